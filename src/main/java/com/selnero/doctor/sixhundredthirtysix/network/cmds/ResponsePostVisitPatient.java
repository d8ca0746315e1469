/*
 * Holds one appointment list of PostVisitModel items; the getter returns the exact reference the
 * setter stored, so changes through it are shared.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.PostVisitModel;

import java.util.ArrayList;

public class ResponsePostVisitPatient {


    ArrayList<PostVisitModel>appointment_list;

    public ArrayList<PostVisitModel> getAppointment_list() {
        return appointment_list;
    }

    public void setAppointment_list(ArrayList<PostVisitModel> appointment_list) {
        this.appointment_list = appointment_list;
    }

}
