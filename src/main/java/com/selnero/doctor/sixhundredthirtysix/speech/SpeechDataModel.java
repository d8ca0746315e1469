/*
 * Holds one record of speech and template data as a plain mutable bean. Every field keeps its
 * null, zero or false default until a setter assigns it, and each getter hands back the stored
 * value unchanged. Several fields are lists of this same type, so one instance can own nested
 * instances and form a tree of any depth. Two accessor pairs share the expansion flag, so a write
 * through either pair is seen by both readers. No method validates, parses or copies, and toString
 * exposes only the key name.
 */
package com.selnero.doctor.sixhundredthirtysix.speech;

import java.util.ArrayList;

/**
 * No constructor is declared, so the implicit no-argument one is the only way to create an
 * instance, and all state arrives through setters or direct field writes.
 */
public class SpeechDataModel {
    /**
     * Fields carry no access modifier, so classes in this package can read and write them directly
     * and skip the setters; any logic later added to a setter will not cover those writes.
     */
    String key_name;
    String key_comments;
    String key_action;
    String key_value;
    /**
     * This is the first of four self-typed lists, and each starts as null rather than empty, so a
     * caller that iterates one must check for null first.
     */
    ArrayList<SpeechDataModel> key_list;
    String hint;
    String line_number;
    String template_id;
    String template_name;
    String template_array;
    /**
     * Flags and numbers such as this one, age, fee and the accuracy field below are kept as text.
     * No method here converts them, so a caller that compares them or does arithmetic must parse
     * them and handle null or non-numeric text itself.
     */
    String is_bookmark;
    String pres_catg_id;
    String pres_sub_catg_id;
    String template_alias_name;
    String pres_catg_name;
    String pres_sub_catg_name;
    String reg_number;
    String patient_name;
    String gender;
    String age;
    String mobile_number;
    String token_number;
    String fee;
    String is_command_training_complete;
    String command_name_first;
    String command_name_second;
    String command_name_third;
    String command_trainig_accuracy;
    String medicine_name;
    String medicine_template;
    String medicine_frequency;
    String medicine_strength;
    String title;
    String description;
    /**
     * Together with other_template_list and value_list, these hold child records of this same
     * type, and a child may hold children of its own. Nothing here stops an instance from being
     * added to its own list, so a recursive walk cannot rely on the structure being acyclic.
     */
    ArrayList<SpeechDataModel> medicine_template_list;
    ArrayList<SpeechDataModel> other_template_list;
    ArrayList<SpeechDataModel> value_list;
    /**
     * Holds the array reference that was passed in. setSuggestionList keeps the caller's array, so
     * later edits to that array show through getSuggestionList.
     */
    String[] suggestionList;
    /**
     * Defaults to 0 and changes only through setCount. Nothing here keeps it in step with the size
     * of any list.
     */
    int count;
    String folder_id;
    /**
     * Defaults to false and is read by both getIsExpanded and isExpanded.
     */
    boolean isExpanded;
    /**
     * Defaults to 0 until setHeight is called. No range is enforced, so a negative value is stored
     * as given.
     */
    int height;

    public String getKey_name () {
        return key_name;
    }

    public void setKey_name (String key_name) {
        this.key_name = key_name;
    }

    public String getKey_comments () {
        return key_comments;
    }

    public void setKey_comments (String key_comments) {
        this.key_comments = key_comments;
    }

    public String getKey_value () {
        return key_value;
    }

    public void setKey_value (String key_value) {
        this.key_value = key_value;
    }

    public ArrayList<SpeechDataModel> getKey_list () {
        return key_list;
    }

    /**
     * Keeps the list reference itself, so adding to the passed list after this call also changes
     * what getKey_list returns. Passing null puts the field back to its default.
     */
    public void setKey_list (ArrayList<SpeechDataModel> key_list) {
        this.key_list = key_list;
    }

    public String getHint () {
        return hint;
    }

    public void setHint (String hint) {
        this.hint = hint;
    }

    public String getLine_number () {
        return line_number;
    }

    public void setLine_number (String line_number) {
        this.line_number = line_number;
    }

    public String getKey_action () {
        return key_action;
    }

    public void setKey_action (String key_action) {
        this.key_action = key_action;
    }

    public String getTemplate_id () {
        return template_id;
    }

    public void setTemplate_id (String template_id) {
        this.template_id = template_id;
    }

    public String getTemplate_name () {
        return template_name;
    }

    public void setTemplate_name (String template_name) {
        this.template_name = template_name;
    }

    public String getTemplate_array () {
        return template_array;
    }

    public void setTemplate_array (String template_array) {
        this.template_array = template_array;
    }

    public String getIs_bookmark () {
        return is_bookmark;
    }

    public void setIs_bookmark (String is_bookmark) {
        this.is_bookmark = is_bookmark;
    }

    public String getPres_catg_id () {
        return pres_catg_id;
    }

    public void setPres_catg_id (String pres_catg_id) {
        this.pres_catg_id = pres_catg_id;
    }

    public String getPres_sub_catg_id () {
        return pres_sub_catg_id;
    }

    public void setPres_sub_catg_id (String pres_sub_catg_id) {
        this.pres_sub_catg_id = pres_sub_catg_id;
    }

    public String getTemplate_alias_name () {
        return template_alias_name;
    }

    public void setTemplate_alias_name (String template_alias_name) {
        this.template_alias_name = template_alias_name;
    }

    public String getPres_catg_name () {
        return pres_catg_name;
    }

    public void setPres_catg_name (String pres_catg_name) {
        this.pres_catg_name = pres_catg_name;
    }

    public String getPres_sub_catg_name () {
        return pres_sub_catg_name;
    }

    public void setPres_sub_catg_name (String pres_sub_catg_name) {
        this.pres_sub_catg_name = pres_sub_catg_name;
    }

    public String getReg_number () {
        return reg_number;
    }

    public void setReg_number (String reg_number) {
        this.reg_number = reg_number;
    }

    public String getPatient_name () {
        return patient_name;
    }

    public void setPatient_name (String patient_name) {
        this.patient_name = patient_name;
    }

    public String getGender () {
        return gender;
    }

    public void setGender (String gender) {
        this.gender = gender;
    }

    public String getAge () {
        return age;
    }

    public void setAge (String age) {
        this.age = age;
    }

    public String getMobile_number () {
        return mobile_number;
    }

    public void setMobile_number (String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getToken_number () {
        return token_number;
    }

    public void setToken_number (String token_number) {
        this.token_number = token_number;
    }

    public String getFee () {
        return fee;
    }

    public void setFee (String fee) {
        this.fee = fee;
    }

    public String getIs_command_training_complete () {
        return is_command_training_complete;
    }

    public void setIs_command_training_complete (String is_command_training_complete) {
        this.is_command_training_complete = is_command_training_complete;
    }

    public String getCommand_name_first () {
        return command_name_first;
    }

    public void setCommand_name_first (String command_name_first) {
        this.command_name_first = command_name_first;
    }

    public String getCommand_name_second () {
        return command_name_second;
    }

    public void setCommand_name_second (String command_name_second) {
        this.command_name_second = command_name_second;
    }

    public String getCommand_name_third () {
        return command_name_third;
    }

    public void setCommand_name_third (String command_name_third) {
        this.command_name_third = command_name_third;
    }

    public String getCommand_trainig_accuracy () {
        return command_trainig_accuracy;
    }

    public void setCommand_trainig_accuracy (String command_trainig_accuracy) {
        this.command_trainig_accuracy = command_trainig_accuracy;
    }

    public String getMedicine_name () {
        return medicine_name;
    }

    public void setMedicine_name (String medicine_name) {
        this.medicine_name = medicine_name;
    }

    public String getMedicine_template () {
        return medicine_template;
    }

    public void setMedicine_template (String medicine_template) {
        this.medicine_template = medicine_template;
    }

    public String getMedicine_frequency () {
        return medicine_frequency;
    }

    public void setMedicine_frequency (String medicine_frequency) {
        this.medicine_frequency = medicine_frequency;
    }

    public String getMedicine_strength () {
        return medicine_strength;
    }

    public void setMedicine_strength (String medicine_strength) {
        this.medicine_strength = medicine_strength;
    }

    public String getTitle () {
        return title;
    }

    public void setTitle (String title) {
        this.title = title;
    }

    public String getDescription () {
        return description;
    }

    public void setDescription (String description) {
        this.description = description;
    }

    public ArrayList<SpeechDataModel> getMedicine_template_list () {
        return medicine_template_list;
    }

    /**
     * Stores the reference in the same way as setKey_list, so the caller and this record share one
     * list.
     */
    public void setMedicine_template_list (ArrayList<SpeechDataModel> medicine_template_list) {
        this.medicine_template_list = medicine_template_list;
    }

    public ArrayList<SpeechDataModel> getOther_template_list () {
        return other_template_list;
    }

    public void setOther_template_list (ArrayList<SpeechDataModel> other_template_list) {
        this.other_template_list = other_template_list;
    }

    /**
     * Reads the same field as isExpanded below, so the two getters always return the same value.
     */
    public boolean getIsExpanded () {
        return isExpanded;
    }

    /**
     * Writes the same field as setExpanded, so either setter may be used; for example,
     * setIsExpanded(true) makes both isExpanded() and getIsExpanded() return true.
     */
    public void setIsExpanded (boolean IsExpand) {
        this.isExpanded = IsExpand;
    }

    public ArrayList<SpeechDataModel> getValue_list () {
        return value_list;
    }

    public void setValue_list (ArrayList<SpeechDataModel> value_list) {
        this.value_list = value_list;
    }

    public String[] getSuggestionList () {
        return suggestionList;
    }

    /**
     * No defensive copy is made, and a null argument is stored as null.
     */
    public void setSuggestionList (String[] suggestionList) {
        this.suggestionList = suggestionList;
    }


    public int getCount () {
        return count;
    }

    public void setCount (int count) {
        this.count = count;
    }

    public String getFolder_id () {
        return folder_id;
    }

    public void setFolder_id (String folder_id) {
        this.folder_id = folder_id;
    }

    /**
     * This is the is-prefixed boolean getter paired with setExpanded, and it reads the one field
     * that getIsExpanded also reads.
     */
    public boolean isExpanded () {
        return isExpanded;
    }

    public void setExpanded (boolean expanded) {
        isExpanded = expanded;
    }

    public int getHeight () {
        return height;
    }

    /**
     * The value is stored exactly as given, with no link to any list size or to count.
     */
    public void setHeight (int height) {
        this.height = height;
    }

    /**
     * Returns key_name alone, so a record whose key name was never set renders as null. Two
     * records with equal key names print the same even when their other fields differ.
     */
    @Override
    public String toString () {
        return key_name;
    }
}
