/*
 * Holds one list of PaymentStatsModel items; getList returns the stored reference itself, which
 * stays null until setList runs.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.PaymentStatsModel;

import java.util.ArrayList;

public class ResponsePaymentStats {

    ArrayList<PaymentStatsModel>list;

    public ArrayList<PaymentStatsModel> getList() {
        return list;
    }

    public void setList(ArrayList<PaymentStatsModel> list) {
        this.list = list;
    }

}
