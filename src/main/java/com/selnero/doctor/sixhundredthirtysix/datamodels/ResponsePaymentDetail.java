/*
 * Wraps one PaymentDetailModel in payment_item, stored and returned by reference, and null before
 * setPayment_item is called.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponsePaymentDetail {
    PaymentDetailModel payment_item;

    public PaymentDetailModel getPayment_item() {
        return payment_item;
    }

    public void setPayment_item(PaymentDetailModel payment_item) {
        this.payment_item = payment_item;
    }
}
