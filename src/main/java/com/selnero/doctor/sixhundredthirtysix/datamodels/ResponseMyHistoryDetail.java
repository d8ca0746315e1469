/*
 * Wraps one MyHistoryDetailModel in the field transaction, which the getter returns as the same
 * reference the setter stored.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseMyHistoryDetail {
    MyHistoryDetailModel transaction;

    public MyHistoryDetailModel getTransaction() {
        return transaction;
    }

    public void setTransaction(MyHistoryDetailModel transaction) {
        this.transaction = transaction;
    }
}
