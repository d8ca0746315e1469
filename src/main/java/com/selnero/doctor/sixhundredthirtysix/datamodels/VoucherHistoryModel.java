package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseWalletHistory (fields named as the server's JSON keys).
 */
public class VoucherHistoryModel {

    private String amount;
    private String type;
    private String new_wallet_amount;
    private String created;

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getNew_wallet_amount() {
        return new_wallet_amount;
    }

    public String getCreated() {
        return created;
    }
}
