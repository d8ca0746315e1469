/*
 * Holds one transaction list of AnnualPayModel items; the getter returns the same reference the
 * setter stored, and it is null until a setter call.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.AnnualPayModel;

import java.util.ArrayList;

public class ResponseAnnualList {

    ArrayList<AnnualPayModel>transaction_list;

    public ArrayList<AnnualPayModel> getTransaction_list() {
        return transaction_list;
    }

    public void setTransaction_list(ArrayList<AnnualPayModel> transaction_list) {
        this.transaction_list = transaction_list;
    }
}
