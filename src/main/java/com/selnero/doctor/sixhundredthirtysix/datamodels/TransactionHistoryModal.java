/*
 * Carries one transaction record as eight text fields with plain accessors and no behavior of its
 * own. Prices, SMS counts and storage totals are Strings, so any sum or comparison needs parsing
 * by the caller, and date and time are kept as two separate values that nothing here combines.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class TransactionHistoryModal {

    /**
     * Package-private, so same-package code can bypass the accessors; any field never set reads as
     * null.
     */
    String date, time, recharge_by,transaction_status,total_price,total_sms,
    recharge_for,total_cloud_storage;

    public String getTotal_cloud_storage() {
        return total_cloud_storage;
    }

    public void setTotal_cloud_storage(String total_cloud_storage) {
        this.total_cloud_storage = total_cloud_storage;
    }

    public String getRecharge_for() {

        return recharge_for;
    }

    public void setRecharge_for(String recharge_for) {
        this.recharge_for = recharge_for;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTotal_sms() {
        return total_sms;
    }

    public void setTotal_sms(String total_sms) {
        this.total_sms = total_sms;
    }

    public String getTransaction_status() {
        return transaction_status;
    }

    public void setTransaction_status(String transaction_status) {
        this.transaction_status = transaction_status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRecharge_by() {
        return recharge_by;
    }

    public void setRecharge_by(String recharge_by) {
        this.recharge_by = recharge_by;
    }
}
