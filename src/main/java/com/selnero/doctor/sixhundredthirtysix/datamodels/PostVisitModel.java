package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * One post-visit chat row of ResponsePostVisitPatient. The adapters read the fields by their JSON names (PostVisitAdapter.fields), so they carry no getters.
 */
public class PostVisitModel {

    private String id;
    private String appointment_id;
    private String appointment_date;
    private String created;
    private String status;
    private String fees;
    private String doctor_id;
    private String doctor_name;
    private String doctor_mobile;
    private String patient_id;
    private String patient_name;
    private String patient_mobile;
}
