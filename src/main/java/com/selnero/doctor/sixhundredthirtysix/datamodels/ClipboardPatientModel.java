package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

/**
 * Patient queue entry. Every String field starts as an empty string rather than null, so an unset
 * field reads as "" in comparisons and display. The two lists have no starting value and stay null
 * until set.
 */
public class ClipboardPatientModel
{
    /**
     * last_prescription field  contains last prescription files
     * */
    ArrayList<PreviousFileModel>last_prescription;
    /**
     * number_list field  contains List of that queue numbers
     * */
    ArrayList<FolderChildModel> number_list;
    /**Patient Profile Data */
    String folder_id="";

    public String getPatient_queue_type() {
        return patient_queue_type;
    }

    public void setPatient_queue_type(String patient_queue_type) {
        this.patient_queue_type = patient_queue_type;
    }

    /**
     * folder_name starts as an empty string, like folder_id, and is used as the patient profile
     * data together with it.
     */
    String folder_name="";
    /**
     * is_open is the field used for saved is that patient's is open or close
     * */
    String is_open="";
    /**
     * is_skip is the field used for saved is that patient's is skip or not
     * */
    String is_skip="no";
    /**
     * name and mobile are plain Strings. Their accessors are named getName and getPatient_mobile,
     * so the getter name does not match the field name for mobile.
     */
    String name="";
    String mobile="";

    /**
     * patient_id is the field used for saved that patiend id
     * */
    String patient_id="";

    /**
     * dob and appointment_datetime are kept as raw strings, and this class does no date parsing or
     * validation.
     */
    String dob="";

    String appointment_datetime="";

    /**
     * queue_number is the field used for saved patient queue number
     * */
    String queue_number="";

    /**
     * is_populated is the field used for open patient profile auto or not
     * */
    String is_populated="";

    /**
     * appointment_id is the field used for saved that appointment
     * */
    String appointment_id="";

    /**
     * status is the field used for set and get that appointments status like completed,cancelled,confirmed,reschdule
     * */
    String status="";

    /**
     * selected_appoint is the field used for check that appointment is selected or not
     * */
    String selected_appoint="";

    public String getIs_children() {
        return is_children;
    }

    public void setIs_children(String is_children) {
        this.is_children = is_children;
    }

    /**
     * appointment_time is the field used for set and get that appointments time
     * */
    String appointment_time="";

    /**
     * fees is the field used for set and get that patients fees
     * */
    String fees="";

    /**
     * edit_patient_id is the field used for set and get that patient id to be edit
     * */
    String edit_patient_id="";

    /**
     * list_type is the field used for set and get list_type like active,completed,cancelled,rescheduled
     * */
    String list_type="";

    /**
     * is_children is the field used for set and get that patient is cildren or adult
     * */
    String is_children="";

    /**
     * total_attachment is the field used for set and get that patient is total Attachmnets added
     * */
    String total_attachment="";
    /**
     * payment_status is the field used for set and get that payment done or not
     * */
    String payment_status="";
    /**
     * type has no comment of its own and is kept apart from list_type and patient_queue_type. The
     * setter does no check on the value.
     */
    String type="";
    /**
     * uhid is the field used for set and get  patients uhid
     * of particular A center
     * */
    String uhid="";

    /**
     * history_url is the field used for set and get  that url of patient history
     *
     * */
    String history_url="";

    /**
     * emergency_appointment is the field used for set and get  if appointment is emergency
     *
     * */
    String emergency_appointment ="";
    /**
     * gender and age are Strings, so age is not numeric here, and any ordering by age has to
     * convert it first.
     */
    String gender="";
    String age="";

    /**
     * patient_queue_type is used to set the type of patient like current , future or past.
     * */
    String patient_queue_type = "";

    public String getEmergency_appointment() {
        return emergency_appointment;
    }

    public void setEmergency_appointment(String emergency_appointment) {
        this.emergency_appointment = emergency_appointment;
    }

    public String getHistory_url() {
        return history_url;
    }

    public void setHistory_url(String history_url) {
        this.history_url = history_url;
    }

    public String getUhid() {
        return uhid;
    }

    public void setUhid(String uhid) {
        this.uhid = uhid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getTotal_attachment() {
        return total_attachment;
    }

    public void setTotal_attachment(String total_attachment) {
        this.total_attachment = total_attachment;
    }

    /**
     * This accessor pair is named Is_skipped, but the field behind it is is_skip.
     */
    public String getIs_skipped() {
        return is_skip;
    }

    public void setIs_skipped(String is_skip) {
        this.is_skip = is_skip;
    }

    public String getEdit_patient_id() {
        return edit_patient_id;
    }

    public void setEdit_patient_id(String edit_patient_id) {
        this.edit_patient_id = edit_patient_id;
    }

    public String getList_type() {
        return list_type;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getSelected_appoint() {
        return selected_appoint;
    }

    public void setSelected_appoint(String selected_appoint) {
        this.selected_appoint = selected_appoint;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIs_populated() {
        return is_populated;
    }

    public void setIs_populated(String is_populated) {
        this.is_populated = is_populated;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    /**
     * Returns null until setLast_prescription is called, because the list has no starting value.
     */
    public ArrayList<PreviousFileModel> getLast_prescription() {
        return last_prescription;
    }

    public void setLast_prescription(ArrayList<PreviousFileModel> last_prescription) {
        this.last_prescription = last_prescription;
    }

    public ArrayList<FolderChildModel> getNumber_list() {
        return number_list;
    }

    public void setNumber_list(ArrayList<FolderChildModel> number_list) {
        this.number_list = number_list;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the mobile field. The getter is named Patient_mobile, not Mobile.
     */
    public String getPatient_mobile() {
        return mobile;
    }

    public void setPatient_mobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAppointment_datetime() {
        return appointment_datetime;
    }

    public void setAppointment_datetime(String appointment_datetime) {
        this.appointment_datetime = appointment_datetime;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }
}
