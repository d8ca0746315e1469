package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseDoctorPaymentList (fields named as the server's JSON keys).
 */
public class PayDoctorModel {

    private String total_price;
    private String date;
    private String time;
    private String transaction_status;
    private String remark;
    private String sender_name;
    private String payment_sender;

    public String getTotal_price() {
        return total_price;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getTransaction_status() {
        return transaction_status;
    }

    public String getRemark() {
        return remark;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getPayment_sender() {
        return payment_sender;
    }
}
