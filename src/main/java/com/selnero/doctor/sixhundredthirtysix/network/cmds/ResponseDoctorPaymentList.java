/*
 * Holds one payment list of PayDoctorModel items; the getter returns the exact reference the
 * setter stored, null until a setter call.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.PayDoctorModel;

import java.util.ArrayList;

public class ResponseDoctorPaymentList {

    ArrayList<PayDoctorModel>payment_list;

    public ArrayList<PayDoctorModel> getPayment_list() {
        return payment_list;
    }

    public void setPayment_list(ArrayList<PayDoctorModel> payment_list) {
        this.payment_list = payment_list;
    }
}
