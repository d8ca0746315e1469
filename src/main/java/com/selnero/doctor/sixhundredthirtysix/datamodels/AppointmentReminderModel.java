/*
 * Holds the data for one appointment reminder row as strings with plain accessors: patient
 * profile, name and mobile, the reminder date, a remark and the appointment id.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class AppointmentReminderModel {
    String patient_profile;
    String patient_name;
    String patient_mobile;
    /**
     * The reminder date stays a string exactly as set, so sorting or comparing it as a date needs
     * parsing elsewhere.
     */
    String reminder_date;
    /**
     * Two fields are declared together here; both stay null until their setters run.
     */
    String remark, appointment_id;

    public String getPatient_profile() {
        return patient_profile;
    }

    public void setPatient_profile(String patient_profile) {
        this.patient_profile = patient_profile;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }

    public void setPatient_mobile(String patient_mobile) {
        this.patient_mobile = patient_mobile;
    }

    public String getReminder_date() {
        return reminder_date;
    }

    public void setReminder_date(String reminder_date) {
        this.reminder_date = reminder_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }
}
