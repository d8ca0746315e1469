package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseAnnualList (fields named as the server's JSON keys).
 */
public class AnnualPayModel {

    private String transaction_status;
    private String date;
    private String amount;

    public String getTransaction_status() {
        return transaction_status;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }
}
