package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponsePaymentList (fields named as the server's JSON keys).
 */
public class PaymentListModel {

    private String id;
    private String app_payment_transaction_id;
    private String last_date;
    private String title;
    private String discount_enable;
    private String discount_value;
    private String amount;
    private String home_delivery;
    private String show_last_date;
    private String image_path;
    private String total_amount;
    private String payment_type;
    private String amount_type;

    public String getId() {
        return id;
    }

    public String getApp_payment_transaction_id() {
        return app_payment_transaction_id;
    }

    public String getLast_date() {
        return last_date;
    }

    public String getTitle() {
        return title;
    }

    public String getDiscount_enable() {
        return discount_enable;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public String getAmount() {
        return amount;
    }

    public String getHome_delivery() {
        return home_delivery;
    }

    public String getShow_last_date() {
        return show_last_date;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getAmount_type() {
        return amount_type;
    }
}
