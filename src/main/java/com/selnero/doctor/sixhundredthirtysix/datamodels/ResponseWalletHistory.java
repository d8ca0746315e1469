/*
 * Carries a total_amount kept as a String plus an ArrayList of VoucherHistoryModel entries, the
 * two set and read independently.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseWalletHistory {
    /**
     * Nothing here parses or checks the amount text, so callers must convert it themselves before
     * doing arithmetic.
     */
    String total_amount;
    ArrayList<VoucherHistoryModel>user_wallet_history;

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public ArrayList<VoucherHistoryModel> getUser_wallet_history() {
        return user_wallet_history;
    }

    public void setUser_wallet_history(ArrayList<VoucherHistoryModel> user_wallet_history) {
        this.user_wallet_history = user_wallet_history;
    }
}
