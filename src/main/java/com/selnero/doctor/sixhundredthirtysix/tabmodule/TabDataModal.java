/*
 * A plain mutable holder of String, int, JSONArray and list fields, with one getter and one setter
 * for each and no other logic. One class serves rows of many kinds, so an instance usually has
 * only some fields filled and the rest still null, or 0 for the int fields. Each setter keeps the
 * exact reference it is given and each getter hands back that same reference, so lists and JSON
 * arrays are shared with the caller, not copied. Three list fields hold further instances of this
 * class, so one object can carry a nested group of rows. TabGeneralVitalsAdapter reads the vital
 * icon, name, value and unit of each instance to fill one row.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineSubList;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Only the implicit no-argument constructor exists, so every field starts as null or 0. Fields can
 * be set in any order, because no setter reads or changes any field but its own.
 */
public class TabDataModal {
    /**
     * Identifiers are kept as raw strings throughout the class; nothing here parses, trims or
     * checks them when they are set.
     */
    private String user_type;
    private String patient_id;
    /**
     * reminder_date is plain text, not a date type, so any sorting or comparison by date must be
     * done by the caller after parsing it.
     */
    private String reminder_id, reminder_date, reminder_message, vital_id, patient_vital_id;
    /**
     * has_subcategory is a String rather than a boolean, so callers compare its text. A null means
     * the setter was never called for this instance.
     */
    private String pres_catg_id, pres_catg_name, pres_catg_icon, has_subcategory, catg_icon, catg_name,
            pres_sub_catg_id, pres_sub_catg_name, pres_sub_catg_icon, template_id, template_name;
    /**
     * dob and age are stored separately and never derived from each other here, so updating one
     * leaves the other as it was.
     */
    private String dob;
    private String patient_image;

    private String patient_name;
    /**
     * TabGeneralVitalsAdapter shows "NA" in place of any of these three when it is empty or spells
     * "null" in any letter case, so that text is treated as missing rather than displayed.
     */
    private String vital_value, vital_name, vital_unit;

    /**
     * These amounts are all strings and no code here computes one from another; for example,
     * due_amount is not recalculated when charged_amount or paid_amount changes, so the caller
     * keeps them consistent.
     */
    private String address, due_amount, payment_receipt_url, created, paid_amount, charged_amount, price, name, id;
    /**
     * Holds nested instances of this same class, so a single entry can carry its own list of child
     * entries.
     */
    private ArrayList<TabDataModal> service_list;

    private String parent_mobile;

    /**
     * template_id_string is a separate field from template_id, and neither setter touches the
     * other.
     */
    private String step_title, tag_id, step_id, tag_title, tag_value, template_id_string, array_string;
    /**
     * As ints these default to 0, so a value of 0 cannot be told apart from one that was never
     * set.
     */
    private int step_position, sub_local_id;
    /**
     * An org.json JSONArray is mutable; because it is stored by reference, later changes through
     * any holder of it show up here as well.
     */
    private JSONArray tags_list;

    private String keyword_title;

    /**
     * template_array is a String, unlike template_list, which holds a JSONArray; nothing converts
     * between the two forms.
     */
    private String template, template_array, template_alias_name;

    private String label;

    private String sub_category_is_delete;

    private JSONArray template_list;

    /**
     * Like step_position and sub_local_id, this starts at 0 until setLocal_id is called.
     */
    private int local_id;

    /**
     * Selection state is kept as text, not as booleans, so the meaning of each value is decided by
     * whoever reads it.
     */
    private String steps_selected, tag_selected, tag_selected_value, vital_columns_name;

    /**
     * A list whose elements are themselves JSON arrays, giving two levels of nesting held by
     * reference.
     */
    private ArrayList<JSONArray> arrayList;

    /**
     * Both lists hold further instances of this class, so one instance can act as the parent of a
     * group of rows.
     */
    private ArrayList<TabDataModal> template_array_list, health_array_list;

    private String is_bookmark;

    private String description;

    private String item_selected;

    private String reminder_key;

    private String appointment_id, vital_icon, vital_graph_url;

    private String folder_id, file_path;

    private String prescription_id;

    /**
     * Three independent string lists; setting one has no effect on the other two.
     */
    private ArrayList<String> prescription_file, prescription_data, prescription_print_file;


    private String step_status;
    /**
     * Kept apart from vital_value, so setting one leaves the other unchanged.
     */
    private String vital_value_empty;

    private String is_skip, is_payed;
    private String appointment_status;

    private String age;

    /**
     * The list is stored as given, so adding to or removing from it elsewhere changes what
     * getVaccine_list returns.
     */
    private ArrayList<VaccineSubList> vaccine_list;

    private String composition;
    private String company_name;
    private String medicine_notes;
    private String medicine_type;

    /**
     * Passed straight to Util.loadImage by TabGeneralVitalsAdapter, which falls back to
     * R.drawable.user_placeholder.
     */
    public String getVital_icon() {
        return vital_icon;
    }

    public void setVital_icon(String vital_icon) {
        this.vital_icon = vital_icon;
    }

    public String getVital_name() {
        return vital_name;
    }

    public void setVital_name(String vital_name) {
        this.vital_name = vital_name;
    }

    public String getVital_unit() {
        return vital_unit;
    }

    public void setVital_unit(String vital_unit) {
        this.vital_unit = vital_unit;
    }

    public String getVital_value() {
        return vital_value;
    }

    public void setVital_value(String vital_value) {
        this.vital_value = vital_value;
    }

    public String getReminder_id() {
        return reminder_id;
    }

    public void setReminder_id(String reminder_id) {
        this.reminder_id = reminder_id;
    }

    public String getReminder_date() {
        return reminder_date;
    }

    public void setReminder_date(String reminder_date) {
        this.reminder_date = reminder_date;
    }

    public String getReminder_message() {
        return reminder_message;
    }

    public void setReminder_message(String reminder_message) {
        this.reminder_message = reminder_message;
    }

    public String getVital_id() {
        return vital_id;
    }

    public void setVital_id(String vital_id) {
        this.vital_id = vital_id;
    }

    public String getPatient_vital_id() {
        return patient_vital_id;
    }

    public void setPatient_vital_id(String patient_vital_id) {
        this.patient_vital_id = patient_vital_id;
    }

    public String getPres_catg_id() {
        return pres_catg_id;
    }

    public void setPres_catg_id(String pres_catg_id) {
        this.pres_catg_id = pres_catg_id;
    }

    public String getPres_catg_name() {
        return pres_catg_name;
    }

    public void setPres_catg_name(String pres_catg_name) {
        this.pres_catg_name = pres_catg_name;
    }

    public String getPres_catg_icon() {
        return pres_catg_icon;
    }

    public void setPres_catg_icon(String pres_catg_icon) {
        this.pres_catg_icon = pres_catg_icon;
    }

    public String getHas_subcategory() {
        return has_subcategory;
    }

    public void setHas_subcategory(String has_subcategory) {
        this.has_subcategory = has_subcategory;
    }

    public String getCatg_icon() {
        return catg_icon;
    }

    public void setCatg_icon(String catg_icon) {
        this.catg_icon = catg_icon;
    }

    public String getCatg_name() {
        return catg_name;
    }

    public void setCatg_name(String catg_name) {
        this.catg_name = catg_name;
    }

    public String getPres_sub_catg_id() {
        return pres_sub_catg_id;
    }

    public void setPres_sub_catg_id(String pres_sub_catg_id) {
        this.pres_sub_catg_id = pres_sub_catg_id;
    }

    public String getPres_sub_catg_name() {
        return pres_sub_catg_name;
    }

    public void setPres_sub_catg_name(String pres_sub_catg_name) {
        this.pres_sub_catg_name = pres_sub_catg_name;
    }

    public String getPres_sub_catg_icon() {
        return pres_sub_catg_icon;
    }

    public void setPres_sub_catg_icon(String pres_sub_catg_icon) {
        this.pres_sub_catg_icon = pres_sub_catg_icon;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPatient_image() {
        return patient_image;
    }

    public void setPatient_image(String patient_image) {
        this.patient_image = patient_image;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getStep_title() {
        return step_title;
    }

    public void setStep_title(String step_title) {
        this.step_title = step_title;
    }

    public String getStep_id() {
        return step_id;
    }

    public void setStep_id(String step_id) {
        this.step_id = step_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_title() {
        return tag_title;
    }

    public void setTag_title(String tag_title) {
        this.tag_title = tag_title;
    }

    /**
     * Returns the live array, not a copy, so edits made through the result change this object's
     * state.
     */
    public JSONArray getTags_list() {
        return tags_list;
    }

    public void setTags_list(JSONArray tags_list) {
        this.tags_list = tags_list;
    }

    public String getSteps_selected() {
        return steps_selected;
    }

    public void setSteps_selected(String steps_selected) {
        this.steps_selected = steps_selected;
    }

    public String getTag_selected() {
        return tag_selected;
    }

    public void setTag_selected(String tag_selected) {
        this.tag_selected = tag_selected;
    }

    public int getStep_position() {
        return step_position;
    }

    public void setStep_position(int step_position) {
        this.step_position = step_position;
    }

    public String getKeyword_title() {
        return keyword_title;
    }

    public void setKeyword_title(String keyword_title) {
        this.keyword_title = keyword_title;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTemplate_array() {
        return template_array;
    }

    public void setTemplate_array(String template_array) {
        this.template_array = template_array;
    }

    public String getSub_category_is_delete() {
        return sub_category_is_delete;
    }

    public void setSub_category_is_delete(String sub_category_is_delete) {
        this.sub_category_is_delete = sub_category_is_delete;
    }

    public JSONArray getTemplate_list() {
        return template_list;
    }

    public void setTemplate_list(JSONArray template_list) {
        this.template_list = template_list;
    }

    /**
     * Returns the same list reference that was set, or null if setArrayList was never called.
     */
    public ArrayList<JSONArray> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<JSONArray> arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * Returns the live list; adding to it changes this object's children.
     */
    public ArrayList<TabDataModal> getTemplate_array_list() {
        return template_array_list;
    }

    public void setTemplate_array_list(ArrayList<TabDataModal> template_array_list) {
        this.template_array_list = template_array_list;
    }

    public String getIs_bookmark() {
        return is_bookmark;
    }

    public void setIs_bookmark(String is_bookmark) {
        this.is_bookmark = is_bookmark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getItem_selected() {
        return item_selected;
    }

    public void setItem_selected(String item_selected) {
        this.item_selected = item_selected;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getVital_graph_url() {
        return vital_graph_url;
    }

    public void setVital_graph_url(String vital_graph_url) {
        this.vital_graph_url = vital_graph_url;
    }


    public String getTemplate_id_string() {
        return template_id_string;
    }

    public void setTemplate_id_string(String template_id_string) {
        this.template_id_string = template_id_string;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public ArrayList<String> getPrescription_file() {
        return prescription_file;
    }

    public void setPrescription_file(ArrayList<String> prescription_file) {
        this.prescription_file = prescription_file;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public ArrayList<String> getPrescription_data() {
        return prescription_data;
    }

    public void setPrescription_data(ArrayList<String> prescription_data) {
        this.prescription_data = prescription_data;
    }

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    public String getVital_columns_name() {
        return vital_columns_name;
    }

    public void setVital_columns_name(String vital_columns_name) {
        this.vital_columns_name = vital_columns_name;
    }

    public String getTemplate_alias_name() {
        return template_alias_name;
    }

    public void setTemplate_alias_name(String template_alias_name) {
        this.template_alias_name = template_alias_name;
    }

    public String getArray_string() {
        return array_string;
    }

    public void setArray_string(String array_string) {
        this.array_string = array_string;
    }

    /**
     * Returns the live nested list, or null until setHealth_array_list is called.
     */
    public ArrayList<TabDataModal> getHealth_array_list() {
        return health_array_list;
    }

    public void setHealth_array_list(ArrayList<TabDataModal> health_array_list) {
        this.health_array_list = health_array_list;
    }

    public ArrayList<String> getPrescription_print_file() {
        return prescription_print_file;
    }

    public void setPrescription_print_file(ArrayList<String> prescription_print_file) {
        this.prescription_print_file = prescription_print_file;
    }

    public String getStep_status() {
        return step_status;
    }

    public void setStep_status(String step_status) {
        this.step_status = step_status;
    }

    public String getVital_value_empty() {
        return vital_value_empty;
    }

    public void setVital_value_empty(String vital_value_empty) {
        this.vital_value_empty = vital_value_empty;
    }

    public String getIs_skip() {
        return is_skip;
    }

    public void setIs_skip(String is_skip) {
        this.is_skip = is_skip;
    }

    public String getIs_payed() {
        return is_payed;
    }

    public void setIs_payed(String is_payed) {
        this.is_payed = is_payed;
    }

    public String getAppointment_status() {
        return appointment_status;
    }

    public void setAppointment_status(String appointment_status) {
        this.appointment_status = appointment_status;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Returns 0 for an instance whose local id was never set.
     */
    public int getLocal_id() {
        return local_id;
    }

    public void setLocal_id(int local_id) {
        this.local_id = local_id;
    }

    public String getReminder_key() {
        return reminder_key;
    }

    public void setReminder_key(String reminder_key) {
        this.reminder_key = reminder_key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the same list object passed to setService_list, or null before that call.
     */
    public ArrayList<TabDataModal> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<TabDataModal> service_list) {
        this.service_list = service_list;
    }

    public String getCharged_amount() {
        return charged_amount;
    }

    public void setCharged_amount(String charged_amount) {
        this.charged_amount = charged_amount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getPayment_receipt_url() {
        return payment_receipt_url;
    }

    public void setPayment_receipt_url(String payment_receipt_url) {
        this.payment_receipt_url = payment_receipt_url;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDue_amount() {
        return due_amount;
    }

    public void setDue_amount(String due_amount) {
        this.due_amount = due_amount;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getParent_mobile() {
        return parent_mobile;
    }

    public void setParent_mobile(String parent_mobile) {
        this.parent_mobile = parent_mobile;
    }

    public String getTag_value() {
        return tag_value;
    }

    public void setTag_value(String tag_value) {
        this.tag_value = tag_value;
    }

    public int getSub_local_id() {
        return sub_local_id;
    }

    public void setSub_local_id(int sub_local_id) {
        this.sub_local_id = sub_local_id;
    }

    public String getTag_selected_value() {
        return tag_selected_value;
    }

    public void setTag_selected_value(String tag_selected_value) {
        this.tag_selected_value = tag_selected_value;
    }

    /**
     * Returns the stored list reference itself, or null until setVaccine_list is called.
     */
    public ArrayList<VaccineSubList> getVaccine_list() {
        return vaccine_list;
    }

    public void setVaccine_list(ArrayList<VaccineSubList> vaccine_list) {
        this.vaccine_list = vaccine_list;
    }

    public String getComposition() {
        return composition;
    }

    public void setComposition(String composition) {
        this.composition = composition;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getMedicine_notes() {
        return medicine_notes;
    }

    public void setMedicine_notes(String medicine_notes) {
        this.medicine_notes = medicine_notes;
    }

    public String getMedicine_type() {
        return medicine_type;
    }

    public void setMedicine_type(String medicine_type) {
        this.medicine_type = medicine_type;
    }
}
