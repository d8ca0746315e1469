package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseAllOrderList (fields named as the server's JSON keys).
 */
public class AllOrderListModel {

    private String image_path;
    private String title;
    private String mobile;
    private String unique_id;
    private String total_amount;
    private String created;
    private String redeem_status;
    private String transaction_status;
    private String quantity;
    private String id;

    public String getImage_path() {
        return image_path;
    }

    public String getTitle() {
        return title;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getCreated() {
        return created;
    }

    public String getRedeem_status() {
        return redeem_status;
    }

    public String getTransaction_status() {
        return transaction_status;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getId() {
        return id;
    }
}
