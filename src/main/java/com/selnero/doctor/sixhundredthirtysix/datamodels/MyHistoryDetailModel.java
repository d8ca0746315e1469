package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Part of ResponseMyHistoryDetail (fields named as the server's JSON keys).
 */
public class MyHistoryDetailModel {

    private String image_path;
    private String title;
    private String created;
    private String quantity;
    private String discount_value;
    private String discount_type;
    private String discounted_price;
    private String amount;
    private int total_amount;
    private String transaction_status;
    private String unique_id;
    private String reson;
    private String payment_type;

    public String getImage_path() {
        return image_path;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated() {
        return created;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public String getAmount() {
        return amount;
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public String getTransaction_status() {
        return transaction_status;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getReson() {
        return reson;
    }

    public String getPayment_type() {
        return payment_type;
    }
}
