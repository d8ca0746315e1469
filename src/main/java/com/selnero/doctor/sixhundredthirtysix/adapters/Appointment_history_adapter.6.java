package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.epson.epos2.printer.ReceiveListener;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDUpdateAppointmentPaymentStatus;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_illness_tag_to_patient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_edit_appointment_patient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_patient_illness_tag_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_reschedule_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_send_to_lab;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_twilio_vedio_token;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseIllnessTags;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.Calendar;

public class Appointment_history_adapter extends RecyclerView.Adapter<Appointment_history_adapter.CustomViewHolder> implements WSEventListener, DatePickerDialog.OnDateSetListener, ReceiveListener, Filterable {
    private Context mContext;


    TextView txtNomypersonalspace2;

    TagManagementAdapter tagsadapter2;

    ArrayList<IllnessTagsModel> illnesstagslist = new ArrayList<>();


    String token_number = "0";

    String gender = "MALE";
    String ptype = "CUSTOMER";


    String selected_service_id;
    String address_id;

    Spinner type_spnr, type_spnr2;


    String appointment_user_role;


    Dialog taggDialog;


    RecyclerView tags_list2;
    String to_mobile, to_name, telemedicine_lead_id;

    /**
     * Every request shows a progress dialog first. This adapter is the listener for each one, so
     * its response handler is the place that must close that dialog.
     */
    public void send_to_lab(int appointment_id) {
        Util.showProDialog(mContext);

        Cmd cmd = new CMD_send_to_lab();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("appointment_user_role", appointment_user_role);

        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                null,
                this).execute();
    }

    /**
     * Reschedules as the doctor. It reuses selected_service_id, address_id and token_number from
     * this adapter, so these must be set before the call. token_number starts at "0".
     */
    public void reschedule_appointment(int appointment_id, String booking_date, String slot_time, String doctor_id) {
        Util.showProDialog(mContext);

        Cmd cmd = new CMD_reschedule_book_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("booking_date", booking_date);
        cmd.addData("slot_time", slot_time);
        cmd.addData("doctor_id", doctor_id);
        cmd.addData("service_id", selected_service_id);
        cmd.addData("address_id", address_id);
        cmd.addData("reschedule_by", "DOCTOR");
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("queue_number", token_number);

        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                null,
                this).execute();
    }

    /**
     * Marks the appointment as paid in cash with a status of SUCCESS. The five settings are sent
     * as the opd, ipd, vaccination, other and remember fields.
     */
    public void update_quik_appointment(int appointment_id, String setting_one, String setting_two, String setting_three, String setting_four, String setting_five) {
        Util.showProDialog(mContext);

        Cmd cmd = new CMDUpdateAppointmentPaymentStatus();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("status", "SUCCESS");
        cmd.addData("transaction_id", "CASH");
        cmd.addData("appointment_user_role", appointment_user_role);


        cmd.addData("opd", setting_one);
        cmd.addData("ipd", setting_two);
        cmd.addData("vaccination", setting_three);
        cmd.addData("other", setting_four);
        cmd.addData("remember", setting_five);


        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                null,
                this).execute();
    }


    public void get_twilio_vedio_token(String name, String mobile, String lead_id) {

        // Closes any progress dialog that is still open before a new one is shown, so two of them
        // never stack up.
        Util.dimissProDialog2();
        Util.showProDialog2(mContext);

        Cmd cmd = new CMDget_twilio_vedio_token();
        // The call target is stored in fields before the request goes out, so the response handler
        // can still reach it after the request returns.
        to_mobile = mobile;
        to_name = name;
        telemedicine_lead_id = lead_id;

        cmd.addData("to_mobile", mobile);
        cmd.addData("telemedicine_lead_id", lead_id);
        cmd.addData("module_type", "APPOINTMENT");
        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                null,
                this).execute();

    }


    Dialog edit_dialog;

    private void edit_appoint_dialog(ClipboardPatientModel model) {

        edit_dialog = new Dialog(mContext);
        edit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        edit_dialog.setContentView(R.layout.appoint_edit_dialog);
        // The dialog cannot be cancelled, so it closes only through the close icon or the code
        // that handles the save.
        edit_dialog.setCancelable(false);
        TextView token_count = edit_dialog.findViewById(R.id.token_count);
        ImageView back = edit_dialog.findViewById(R.id.close_add);

        RadioButton radiopatient = edit_dialog.findViewById(R.id.radiopatient);
        RadioButton radiochild = edit_dialog.findViewById(R.id.radiochild);

        EditText edtname = edit_dialog.findViewById(R.id.edtname);
        ImageView clear_name = edit_dialog.findViewById(R.id.clear_name);

        EditText edtnumber = edit_dialog.findViewById(R.id.edtnumber);
        ImageView clear_number = edit_dialog.findViewById(R.id.clear_number);

        EditText edtage = edit_dialog.findViewById(R.id.edtage);
        final ImageView clear_dob = edit_dialog.findViewById(R.id.clear_dob);

        final ImageView img_male = edit_dialog.findViewById(R.id.img_male);
        final ImageView img_female = edit_dialog.findViewById(R.id.img_female);

        CardView crd_done = edit_dialog.findViewById(R.id.crdDone);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                edit_dialog.dismiss();

            }
        });

        radiopatient.setChecked(true);
        token_count.setText(model.getQueue_number());

        edtname.setText(model.getName());
        // Shows only the local number. The dialog checks for 10 characters and sends the field as
        // typed, without the prefix.
        edtnumber.setText(model.getPatient_mobile().replace("+91", ""));

        try {
            if (model.getDob() != null) {
                // The model keeps dob with dashes, while the field works with slashes.
                // add_new_patient_folder2 turns them back into dashes.
                edtage.setText(model.getDob().replace("-", "/"));
            }

            if (model.getGender() != null) {
                if (model.getGender().equalsIgnoreCase("MALE")) {
                    img_male.setImageDrawable(mContext.getResources().getDrawable(R.drawable.male_active));
                    img_female.setImageDrawable(mContext.getResources().getDrawable(R.drawable.female_inactive));
                    gender = "MALE";
                } else {
                    img_male.setImageDrawable(mContext.getResources().getDrawable(R.drawable.male_inactive));
                    img_female.setImageDrawable(mContext.getResources().getDrawable(R.drawable.female_active));
                    gender = "FEMALE";
                }

            } else {
                gender = "MALE";
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();

            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }


        edtage.addTextChangedListener(new TextWatcher() {
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Setting the text below fires this watcher again. The check against current stops
                // that from looping, because the second call sees the text it just wrote.
                if (!s.toString().equals(current)) {
                    // Strips everything except digits, so slashes and leftover placeholder letters
                    // never count as input. The old text is cleaned the same way so the two can be
                    // compared digit for digit.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    int sel = cl;
                    // Advances the caret past the slashes typed so far: one slash after the day
                    // once 2 digits exist, one after the month once 4 exist. For example 5 digits
                    // give a caret at 6, just after "DD/MM/".
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // With fewer than 8 digits the rest is filled from the "DDMMYYYY" mask, so
                    // "1203" becomes "1203YYYY" and shows as "12/03/YYYY". The substrings below
                    // therefore always have 8 characters to read.
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // Month is held to 1..12 and year to 1900..2100 before the day is checked,
                        // so the Calendar is never handed a month or year outside those ranges.
                        if (mon < 1) mon = 1;
                        else if (mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon - 1);
                        if (year < 1900) year = 1900;
                        else if (year > 2100) year = 2100;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        // Rebuilds the 8 digits from the clamped values. For example "31022013"
                        // becomes day 28, giving "28/02/2013".
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    edtage.setText(current);
                    // The caret is capped at the text length, since the count of typed digits plus
                    // slashes can run past the end.
                    edtage.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        img_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_male.setImageDrawable(mContext.getResources().getDrawable(R.drawable.male_active));
                img_female.setImageDrawable(mContext.getResources().getDrawable(R.drawable.female_inactive));
                gender = "MALE";
            }
        });
        img_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_male.setImageDrawable(mContext.getResources().getDrawable(R.drawable.male_inactive));
                img_female.setImageDrawable(mContext.getResources().getDrawable(R.drawable.female_active));
                gender = "FEMALE";
            }
        });

        clear_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtage.setText("");
            }
        });


        clear_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtname.setText("");
            }
        });
        clear_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtnumber.setText("");
            }
        });

        crd_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (edtname.getText() != null && edtname.getText().length() > 0) {
                        // The mobile must be exactly 10 characters. The "+91" prefix is removed
                        // when the field is filled, so it is not counted here.
                        if (edtnumber.getText() != null && edtnumber.getText().length() == 10) {
                            // The patient type comes from the stored model and not from the radio
                            // buttons. A null from getIs_children would end up in the catch below,
                            // and nothing would be saved.
                            if (model.getIs_children().equalsIgnoreCase("NO")) {
                                ptype = "CUSTOMER";
                            } else {
                                ptype = "CHILDREN";
                            }
                            if (edtage.getText() != null && edtage.getText().length() > 0) {

                                // Placeholder letters next to some digits mean the date is only
                                // part typed, and that is refused. An untouched "DD/MM/YYYY" means
                                // no date was given and is sent as an empty dob.
                                if ((edtage.getText().toString().contains("D") || edtage.getText().toString().contains("M") || edtage.getText().toString().contains("Y"))
                                        && (!edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY"))) {
                                    Toast.makeText(mContext, mContext.getString(R.string.valid_patient_dob), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY")) {
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), "", gender, ptype, model);
                                    } else {
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), edtage.getText().toString(), gender, ptype, model);
                                    }
                                }

                            } else {
                                // With an empty date field a child patient must still give a dob,
                                // while an adult is saved with an empty dob.
                                if (ptype.equalsIgnoreCase("CHILDREN")) {
                                    if (edtage.getText() != null && edtage.getText().length() > 0) {

                                        if (edtage.getText().toString().contains("D") || edtage.getText().toString().contains("M") || edtage.getText().toString().contains("Y")) {

                                            Toast.makeText(mContext, mContext.getString(R.string.valid_patient_dob), Toast.LENGTH_SHORT).show();


                                        } else {
                                            add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), edtage.getText().toString(), gender, ptype, model);

                                        }
                                    } else {
                                        Toast.makeText(mContext, mContext.getString(R.string.enter_patient_dob), Toast.LENGTH_SHORT).show();
                                    }
                                } else {

                                    add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), "", gender, ptype, model);
                                }

                            }


                        } else {

                            Toast.makeText(mContext, mContext.getString(R.string.valid_patient_nuber), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.enter_patient_name), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }

            }
        });


        // The window is styled only after show(), since the dialog's window layout is applied when
        // it is displayed.
        edit_dialog.show();
        edit_dialog.getWindow();
        edit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        edit_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    ClipboardPatientModel editedmodel = new ClipboardPatientModel();

    public void add_new_patient_folder2(String new_name, String mobile, String dob, String gender, String patient_type, ClipboardPatientModel model) {


        Util.showProDialog(mContext);
        // The model is edited in place, so the list entry changes at once and before the server
        // answers. editedmodel points at that same object and does not hold a copy.
        editedmodel = model;
        editedmodel.setName(new_name);
        editedmodel.setPatient_mobile(mobile);

        Cmd cmd = new CMD_edit_appointment_patient();
        cmd.addData("patient_name", new_name);
        cmd.addData("patient_mobile", mobile);
        // Dates go to the server as DD-MM-YYYY, so "05/06/1990" is sent as "05-06-1990". An empty
        // dob stays empty.
        String ww = dob.replace("/", "-");
        editedmodel.setDob(ww);
        editedmodel.setGender(gender);
        cmd.addData("dob", ww);
        cmd.addData("gender", gender);
        cmd.addData("patient_id", model.getPatient_id());
        cmd.addData("folder_id", model.getFolder_id());
        cmd.addData("patient_type", patient_type);
        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                null,
                this).execute();

    }


    String patient_type, patient_id;
    String tag_flag = "";
    CardView crdadd, crdreset;
    EditText edt_tag_name, edt_duration, edt_cycle, edt_message;

    /**
     * Builds the tag dialog and asks for the patient's tag list. patient_id and patient_type must
     * be set on this adapter first. The dialog is not shown here, so showing it is left to the
     * code that handles the list response.
     */
    public void Select_tag_dialog() {

        taggDialog = new Dialog(mContext);
        taggDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        taggDialog.setContentView(R.layout.tag_management_dialog);
        taggDialog.setCancelable(true);
        ImageView add_tags = taggDialog.findViewById(R.id.add_tags);
        ImageView back = taggDialog.findViewById(R.id.back);
        crdadd = taggDialog.findViewById(R.id.crdadd);

        final LinearLayout rladd = taggDialog.findViewById(R.id.rladd);


        tags_list2 = taggDialog.findViewById(R.id.tags_list2);
        edt_duration = taggDialog.findViewById(R.id.edt_duration);
        type_spnr = taggDialog.findViewById(R.id.type_spnr);
        type_spnr2 = taggDialog.findViewById(R.id.type_spnr2);
        edt_tag_name = taggDialog.findViewById(R.id.edt_tag_name);
        edt_cycle = taggDialog.findViewById(R.id.edt_cycle);
        edt_message = taggDialog.findViewById(R.id.edt_message);
        crdreset = taggDialog.findViewById(R.id.crdreset);


        final EditText edt_search = taggDialog.findViewById(R.id.edt_search);
        txtNomypersonalspace2 = taggDialog.findViewById(R.id.txtNomypersonalspace2);


        CardView crd_select_tag = taggDialog.findViewById(R.id.crd_select_tag);
        TextView txttagssave = taggDialog.findViewById(R.id.txttagssave);

        // Setting this to "new" marks the dialog as opened to assign tags and not to edit one.
        tag_flag = "new";
        txttagssave.setText(mContext.getResources().getString(R.string.asign_save));
        // Touching search hides the add-tag panel so the results have room. Returning false lets
        // the EditText still take focus and open the keyboard.
        edt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rladd.getVisibility() == View.VISIBLE) {
                    rladd.setVisibility(View.GONE);
                }
                return false;
            }
        });

        crd_select_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppGlobals.selected_list.size() > 0) {
                    Toast.makeText(mContext, AppGlobals.selected_list.size() + " tags selected", Toast.LENGTH_SHORT).show();
                    add_illness_tag_to_patient(patient_id, patient_type);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.select_tag), Toast.LENGTH_SHORT).show();
                }

            }
        });


        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // The filter only runs when tags have loaded. Until then tagsadapter2 may still be
                // unset, and the empty text is shown instead.
                if (illnesstagslist.size() > 0) {
                    tagsadapter2.getFilter().filter(s);
                    txtNomypersonalspace2.setVisibility(View.GONE);
                } else {
                    txtNomypersonalspace2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taggDialog.dismiss();
            }
        });
        add_tags.setVisibility(View.GONE);
        patient_illness_tag_list(patient_type, patient_id);

        // The background is set transparent so the layout's own rounded card shows, and the width
        // fills the screen.
        taggDialog.getWindow();
        taggDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        taggDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends every tag in AppGlobals.selected_list and then clears the list. Once clear has run, a
     * second press has nothing to send until tags are picked again.
     */
    public void add_illness_tag_to_patient(String patient_id, String patient_type) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_add_illness_tag_to_patient();
        cmd.addData("patient_id", patient_id);
        cmd.addData("patient_type", patient_type);

        // Selected tag ids are sent as one comma-separated value
        String ss = "";
        // For example the ids ["3","7","9"] give "3,7,9". An empty list gives "", but the caller
        // only gets here when at least one tag is selected.
        for (int i = 0; i < AppGlobals.selected_list.size(); i++) {
            if (i == 0) {
                ss = AppGlobals.selected_list.get(0);
            } else {
                ss = ss + "," + AppGlobals.selected_list.get(i);
            }
        }
        cmd.addData("tag_id", ss);
        AppGlobals.selected_list.clear();
        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                null,
                this).execute();
    }


    /**
     * The response is parsed as ResponseIllnessTags. The other requests here pass null and get no
     * typed parsing.
     */
    public void patient_illness_tag_list(String patient_type, String patient_id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_patient_illness_tag_list();
        cmd.addData("patient_type", patient_type);
        cmd.addData("patient_id", patient_id);
        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                ResponseIllnessTags.class,
                this).execute();

    }
}
