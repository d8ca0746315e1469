/*
 * Carries one lab or prescription row: patient and doctor details, appointment and queue data,
 * file status and attached files, medicine day counts, and a group of visibility and state flags.
 * Every accessor reads or writes exactly one field with no checks; the status pair is the one
 * accessor whose name differs from its field. Ids are primitive ints that read 0 when unset, while
 * the medicine day counts, the token flag and the in-house flag are strings. Because the class is
 * Serializable, a whole row can be written through Java serialization as one object.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class LabPrescriptionModel implements Serializable {

    /**
     * id, appointment_id, appointment_customer_id and children_id are ints defaulting to 0.
     * appointment_staff_id, queue_number and appointment_customer_staff_service_id are strings, so
     * an id of either kind needs its matching type when compared.
     */
    private int id;
    /**
     * date, time and appointment_datetime are kept as raw strings, so any ordering or formatting
     * must parse them first.
     */
    private String date;
    private String time;
    private String lab_name;
    private String patient_name;
    private String patient_mobile;
    private boolean is_done_visible;
    private String file_path;
    private int appointment_id;
    private String file_status;
    String status;
    private String doctor_name;
    private int appointment_customer_id;
    private String queue_number;
    private int children_id;
    private String type_from;
    private String drive_folder_id;
    /**
     * is_token_visible and is_inhouse are strings, not booleans, so callers must compare their
     * text instead of testing true or false.
     */
    private String is_token_visible;
    private String is_inhouse;
    /**
     * Primitive booleans default to false, so these flags, like is_done_visible, stay off until
     * their setters run.
     */
    private boolean is_progress_visible,is_receive_status_visible;
    /**
     * file_list is null until setFile_list runs. The getter returns this same list, so adding to
     * or removing from it changes the model directly.
     */
    private ArrayList<FileListModel> file_list;

    /**
     * is_checked_in, is_billing and is_closed follow one pattern: a getter prefixed isIs, a plain
     * setter, and a field declared just after them that starts false.
     */
    public boolean isIs_checked_in() {
        return is_checked_in;
    }

    public void setIs_checked_in(boolean is_checked_in) {
        this.is_checked_in = is_checked_in;
    }

    private boolean is_checked_in;

    public boolean isIs_billing() {
        return is_billing;
    }

    public void setIs_billing(boolean is_billing) {
        this.is_billing = is_billing;
    }

    private boolean is_billing;

    public boolean isIs_closed() {
        return is_closed;
    }

    public void setIs_closed(boolean is_closed) {
        this.is_closed = is_closed;
    }

    private boolean is_closed;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    public String getLab_patient_token_list_id() {
        return lab_patient_token_list_id;
    }

    public void setLab_patient_token_list_id(String lab_patient_token_list_id) {
        this.lab_patient_token_list_id = lab_patient_token_list_id;
    }

    private String lab_patient_token_list_id;

    /**
     * The three medicine day counts are strings, and an unset count is null rather than 0. Any
     * arithmetic across them, such as comparing taken days with prescribed days, must parse each
     * one and handle null.
     */
    public String getMedicine_due_days() {
        return medicine_due_days;
    }

    public void setMedicine_due_days(String medicine_due_days) {
        this.medicine_due_days = medicine_due_days;
    }

    public String getMedicine_taken_days() {
        return medicine_taken_days;
    }

    public void setMedicine_taken_days(String medicine_taken_days) {
        this.medicine_taken_days = medicine_taken_days;
    }

    public String getMedicine_prescribed_days() {
        return medicine_prescribed_days;
    }

    public void setMedicine_prescribed_days(String medicine_prescribed_days) {
        this.medicine_prescribed_days = medicine_prescribed_days;
    }

    String medicine_prescribed_days;
    String medicine_taken_days;
    String medicine_due_days;


    public String getDrive_folder_id() {
        return drive_folder_id;
    }

    public void setDrive_folder_id(String drive_folder_id) {
        this.drive_folder_id = drive_folder_id;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }

    public String getAppointment_staff_id() {
        return appointment_staff_id;
    }

    public void setAppointment_staff_id(String appointment_staff_id) {
        this.appointment_staff_id = appointment_staff_id;
    }

    private String  appointment_staff_id;

    public String getIs_inhouse() {
        return is_inhouse;
    }

    public void setIs_inhouse(String is_inhouse) {
        this.is_inhouse = is_inhouse;
    }

    public String getFile_status() {
        return file_status;
    }

    public void setFile_status(String file_status) {
        this.file_status = file_status;
    }



    public String getAppointment_customer_staff_service_id() {
        return appointment_customer_staff_service_id;
    }

    public void setAppointment_customer_staff_service_id(String appointment_customer_staff_service_id) {
        this.appointment_customer_staff_service_id = appointment_customer_staff_service_id;
    }

    String appointment_customer_staff_service_id;


    public String getAppointment_datetime() {
        return appointment_datetime;
    }

    public void setAppointment_datetime(String appointment_datetime) {
        this.appointment_datetime = appointment_datetime;
    }

    String appointment_datetime;


    public String getChild_number() {
        return child_number;
    }

    public void setChild_number(String child_number) {
        this.child_number = child_number;
    }

    String child_number;
    public ArrayList<FileListModel> getFile_list() {
        return file_list;
    }

    public void setFile_list(ArrayList<FileListModel> file_list) {
        this.file_list = file_list;
    }


    /**
     * These getters reuse the field name without a get or is prefix, so
     * is_receive_status_visible() returns the field of the same name.
     */
    public boolean is_receive_status_visible() {
        return is_receive_status_visible;
    }

    public void setIs_receive_status_visible(boolean is_receive_status_visible) {
        this.is_receive_status_visible = is_receive_status_visible;
    }


    public boolean is_progress_visible() {
        return is_progress_visible;
    }

    public void setIs_progress_visible(boolean is_progress_visible) {
        this.is_progress_visible = is_progress_visible;
    }




    public boolean is_done_visible() {
        return is_done_visible;
    }

    public void setIs_done_visible(boolean is_done_visible) {
        this.is_done_visible = is_done_visible;
    }


    /**
     * getStatus and setStatus read and write file_status, the same field behind getFile_status and
     * setFile_status. A value set through either setter is therefore returned by both getters.
     */
    public String getStatus() {
        return file_status;
    }

    public void setStatus(String status) {
        this.file_status = status;
    }


    public int getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(int appointment_id) {
        this.appointment_id = appointment_id;
    }


    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public int getAppointment_customer_id() {
        return appointment_customer_id;
    }

    public void setAppointment_customer_id(int appointment_customer_id) {
        this.appointment_customer_id = appointment_customer_id;
    }


    public int getChildren_id() {
        return children_id;
    }

    public void setChildren_id(int children_id) {
        this.children_id = children_id;
    }

    public String getType_from() {
        return type_from;
    }

    public void setType_from(String type_from) {
        this.type_from = type_from;
    }

    /**
     * Unlike the other is_ methods, this returns the String field, so its result is text and
     * cannot be used directly as a condition.
     */
    public String is_token_visible() {
        return is_token_visible;
    }

    public void setIs_token_visible(String is_token_visible) {
        this.is_token_visible = is_token_visible;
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

    public String getLab_name() {
        return lab_name;
    }

    public void setLab_name(String lab_name) {
        this.lab_name = lab_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
