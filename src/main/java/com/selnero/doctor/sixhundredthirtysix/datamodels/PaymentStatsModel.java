package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponsePaymentStats (fields named as the server's JSON keys).
 */
public class PaymentStatsModel {

    private String name;
    private String amount;
    private String date;
    private String mobile;
    private String account;
    private String payment_status;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccount() {
        return account;
    }

    public String getPayment_status() {
        return payment_status;
    }
}
