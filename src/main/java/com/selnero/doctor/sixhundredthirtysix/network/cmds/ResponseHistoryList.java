/*
 * Holds one recharge list of TransactionHistoryModal items; the getter returns the same reference
 * the setter stored, and reads null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.TransactionHistoryModal;

import java.util.ArrayList;

public class ResponseHistoryList {

    ArrayList<TransactionHistoryModal>recharge_list;

    public ArrayList<TransactionHistoryModal> getRecharge_list() {
        return recharge_list;
    }

    public void setRecharge_list(ArrayList<TransactionHistoryModal> recharge_list) {
        this.recharge_list = recharge_list;
    }
}
