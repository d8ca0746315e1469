/*
 * Drives a clipboard live session screen: a tag dialog for attaching illness tags to a patient,
 * server requests for closing or cancelling appointments, adding tags and saving a custom
 * prescription layout, plus a countdown timer, recording file names and saved list scroll state.
 * Every request first shows a progress dialog through Util.showProDialog and then goes out through
 * WSInteraction with this activity as the listener. State is shared through fields and AppGlobals:
 * mode_type, taggings, current_folder_id, the spinner-chosen cycle_type and duration_type, and the
 * global selected tag list. When tagging is not "disabled", closing an appointment opens the tag
 * dialog with "save", and dismissing that dialog sends the close request through call_api.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_illness_tag_to_patient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_manage_custom_prescription;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Implements WSEventListener so that passing this to WSInteraction routes every request's result
 * back to this activity; the pen and BLE interfaces let it receive device callbacks.
 */
public class LiveModeActivity extends BaseActivity implements
        WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {

    int i;

    /**
     * Only the value "disabled", in any letter case, lets closed_book_appointment send the close
     * request straight away; any other value sends the user through the tag dialog first.
     */
    String taggings = "disabled";

    /**
     * When set to "new", the select-tag card is hidden in the tag dialog and getFilename may use
     * the temporary "tempx" name; every other value takes the old-mode paths.
     */
    String mode_type = "old";
    /**
     * Set to "new" each time Select_tag_dialog builds its dialog.
     */
    String tag_flag = "";
    /**
     * Inserted into recording file names by getFilename; in new mode the values "" and "0" count
     * as no folder.
     */
    String current_folder_id = "";

    /**
     * Replaced by a new Dialog on every call to Select_tag_dialog, so the field always refers to
     * the most recently built dialog.
     */
    Dialog taggDialog;

    /**
     * These views belong to the current tag dialog and are reassigned each time it is built; the
     * add and reset listeners read them.
     */
    EditText edt_tag_name, edt_cycle, edt_duration, edt_message;
    CardView crdadd, crdreset;
    Spinner type_spnr, type_spnr2;

    RecyclerView tags_list2;
    RecyclerView top_appoint;
    TextView txtNomypersonalspace2;
    TextView txt_record;
    TagManagementAdapter tagsadapter2;

    /**
     * The search listener filters tagsadapter2 only while this list has entries; while it is
     * empty, the empty-state text is shown whatever the query.
     */
    ArrayList<IllnessTagsModel> illnesstagslist = new ArrayList<>();

    ArrayList<LocalPrescriptionModel> selected_list = new ArrayList<>();

    /**
     * manage_custom_prescription sends these as strings, for example width "250" and top_margin
     * "0".
     */
    int defaultwidth = 250,defaultheight = 250,default_top_margin = 0,default_left_margin = 0;
    float defaultalpha = 1;

    File file;

    /*<<------ Time Calculation ------>>*/

    private Handler customHandler = new Handler();


    /**
     * Set by timer() from SystemClock.uptimeMillis, a monotonic clock that changes to the wall
     * clock do not affect.
     */
    private long startTime = 0L;

    /*<<------ Spinner Adapter ------>>*/

    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> data;
        LayoutInflater inflter;

        public SpinnerAdapter(Context context, ArrayList<String> data) {
            this.context = context;
            this.data = data;
            inflter = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView; with a null
            // parent, the layout params of the row's root are not applied.
            View row = inflter.inflate(R.layout.drop_downon_xml, null);
            ((TextView) row.findViewById(R.id.textView)).setText(data.get(position));
            return row;
        }
    }

    /*<<====== Tag management Dialog ======>>*/

    public void Select_tag_dialog(final ClipboardPatientModel model, String from){
        taggDialog = new Dialog(LiveModeActivity.this);
        taggDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        taggDialog.setContentView(R.layout.tag_management_dialog);
        taggDialog.setCancelable(true);

        final ImageView add_tags = taggDialog.findViewById(R.id.add_tags);
        final ImageView backButton = taggDialog.findViewById(R.id.back);
        crdadd = taggDialog.findViewById(R.id.crdadd);
        final LinearLayout rladd = taggDialog.findViewById(R.id.rladd);
        tags_list2  = taggDialog.findViewById(R.id.tags_list2);
        edt_duration = taggDialog.findViewById(R.id.edt_duration);
        type_spnr = taggDialog.findViewById(R.id.type_spnr);
        type_spnr2 = taggDialog.findViewById(R.id.type_spnr2);
        edt_tag_name = taggDialog.findViewById(R.id.edt_tag_name);
        edt_cycle = taggDialog.findViewById(R.id.edt_cycle);
        edt_message = taggDialog.findViewById(R.id.edt_message);
        crdreset = taggDialog.findViewById(R.id.crdreset);
        EditText add_fol_edt_dialog = taggDialog.findViewById(R.id.edt_search);
        txtNomypersonalspace2 = taggDialog.findViewById(R.id.txtNomypersonalspace2);
        CardView crd_select_tag = taggDialog.findViewById(R.id.crd_select_tag);
        CardView crd_skip = taggDialog.findViewById(R.id.crd_skip);
        TextView txttagssave = taggDialog.findViewById(R.id.txttagssave);

        tag_flag = "new";

        // The skip card is always hidden, and the save button is relabelled with the
        // assign-and-save string.
        crd_skip.setVisibility(View.GONE);
        txttagssave.setText(getString(R.string.assign_n_save));

        if (mode_type.equalsIgnoreCase("new")){
            crd_select_tag.setVisibility(View.GONE);
        }

        // Touching the search field collapses the add-tag form. Returning false lets the touch go
        // on to the EditText, so focus and typing still work.
        add_fol_edt_dialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rladd.getVisibility() == View.VISIBLE){
                    rladd.setVisibility(View.GONE);
                }
                return false;
            }
        });

        crd_select_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is kept in the global AppGlobals.selected_list, and at least one
                // tag must be chosen before the request is sent; otherwise the user gets a toast.
                if (AppGlobals.selected_list.size() > 0){
                    add_illness_tag_to_patient(model.getEdit_patient_id(), model.getType());
                }else {
                    Toast.makeText(LiveModeActivity.this, ""+getString(R.string.select_tag), Toast.LENGTH_SHORT).show();
                }
            }
        });

        add_fol_edt_dialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The filter runs on every keystroke with the full current text, so clearing the
                // field passes an empty query to the filter.
                if (illnesstagslist.size() > 0){
                    tagsadapter2.getFilter().filter(s);

                    txtNomypersonalspace2.setVisibility(View.GONE);
                }else{
                    txtNomypersonalspace2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taggDialog.dismiss();
            }
        });

        // Toggles the add-tag form, and its icon switches between plus and minus to match.
        add_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rladd.getVisibility() == View.VISIBLE){
                    rladd.setVisibility(View.GONE);
                    add_tags.setImageDrawable(getResources().getDrawable(R.drawable.support_add_more));
                }else {
                    rladd.setVisibility(View.VISIBLE);
                    add_tags.setImageDrawable(getResources().getDrawable(R.drawable.support_minus));
                }
            }
        });

        // Reset clears all four inputs and sets both unit spinners back to index 0, the first unit
        // label.
        crdreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_cycle.setText("");
                edt_duration.setText("");
                edt_tag_name.setText("");
                edt_message.setText("");
                type_spnr.setSelection(0);
                type_spnr2.setSelection(0);
            }
        });

        crdadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Validation: a tag name is always required. With cycle and duration both
                    // empty, a plain tag is added and the message is optional. If either one is
                    // filled, cycle, duration and message are all required; for example, name
                    // "Fever", cycle "2" and an empty duration shows the duration toast. The
                    // fields are cleared only after a successful submit.
                    if (edt_tag_name.getText().length() > 0
                            && edt_cycle.getText().length() == 0
                            && edt_duration.getText().length() == 0){

                        manage_patient_illness_tag("ADD", edt_tag_name.getText().toString(), edt_message.getText().toString(), edt_cycle.getText().toString(), edt_duration.getText().toString());

                        edt_cycle.setText("");
                        edt_duration.setText("");
                        edt_tag_name.setText("");
                        edt_message.setText("");
                        type_spnr.setSelection(0);
                        type_spnr2.setSelection(0);
                    }else if (edt_tag_name.getText().length() > 0
                            && (edt_cycle.getText().length() > 0
                            || edt_duration.getText().length() > 0)){

                        // These checks run in order, so only the first missing field is reported:
                        // cycle, then duration, then message.
                        if(edt_cycle.getText().length() > 0){
                            if (edt_duration.getText().length() > 0){
                                if (edt_message.getText().length() > 0){
                                    manage_patient_illness_tag("ADD", edt_tag_name.getText().toString(), edt_message.getText().toString(), edt_cycle.getText().toString(), edt_duration.getText().toString());

                                    edt_cycle.setText("");
                                    edt_duration.setText("");
                                    edt_tag_name.setText("");
                                    edt_message.setText("");
                                    type_spnr.setSelection(0);
                                    type_spnr2.setSelection(0);
                                }else {
                                    Toast.makeText(LiveModeActivity.this, ""+getString(R.string.validate_reminder_message), Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(LiveModeActivity.this, ""+getString(R.string.validate_duration_time), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(LiveModeActivity.this, ""+getString(R.string.validate_cycle_time), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(LiveModeActivity.this, ""+getString(R.string.validate_tag_name), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // Any exception while reading or submitting is logged through
                    // AppGlobals.logger rather than rethrown, so the dialog stays open.
                    AppGlobals.logger.error(""+Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                }
            }
        });
        // Runs on every dismissal: back button, outside touch or back key, since the dialog is
        // cancelable. With from "save", any way of closing it sends the close request.
        // Integer.parseInt throws NumberFormatException for a non-numeric appointment id, and
        // nothing here catches it.
        taggDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (from.equalsIgnoreCase("save")){
                    call_api(Integer.parseInt(model.getAppointment_id()));
                }
            }
        });

        // The unit labels in fixed order; both spinners share this one adapter, so index 0 is the
        // first unit label that reset returns to.
        ArrayList<String> list_array = new ArrayList<>();
        list_array.add(getString(R.string.minutes));
        list_array.add(getString(R.string.hours));
        list_array.add(getString(R.string.days));
        list_array.add(getString(R.string.weeks));
        list_array.add(getString(R.string.months));
        list_array.add(getString(R.string.years));

        SpinnerAdapter adapter = new SpinnerAdapter(LiveModeActivity.this, list_array);
        type_spnr.setAdapter(adapter);
        type_spnr2.setAdapter(adapter);

        // Returning false passes the touch on, so the spinner still opens normally.
        type_spnr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        type_spnr2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        type_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
                // Stores the localized label, not the index; for example, picking position 2
                // stores the string for days.
                cycle_type = list_array.get(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        type_spnr2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
                duration_type = list_array.get(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The dialog is shown before the tag list is requested, and the window is sized only after
        // show().
        taggDialog.show();

        patient_illness_tag_list();

        taggDialog.getWindow();
        taggDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        taggDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /*<<====== Tag management Dialog ======>>*/

    /*<<------ Select Tag ------>>*/

    public void add_illness_tag_to_patient(String patient_id, String type){
        // Sends the selected tag ids as a single comma-joined string together with the patient's
        // id and type.
        try {
            Util.showProDialog(LiveModeActivity.this);
            Cmd cmdEvent = new CMD_add_illness_tag_to_patient();
            cmdEvent.addData("patient_id", patient_id);
            cmdEvent.addData("patient_type",type);

            String tags = "";
            // Joins the ids without a trailing comma: ["3","7"] becomes "3,7", and an empty list
            // gives "".
            for (int i=0; i < AppGlobals.selected_list.size(); i++){
                if (i == 0){
                    tags = (AppGlobals.selected_list.get(0));
                }else {
                    tags += "," + AppGlobals.selected_list.get(i);
                }
            }

            cmdEvent.addData("tag_id", tags);

            // The global selection is cleared once the payload is built and before the request is
            // sent, so it is emptied even if the request later fails.
            AppGlobals.selected_list.clear();

            // The arguments are the method, the JSON body, the command name, null and this as the
            // listener; the response arrives through the WSEventListener callbacks.
            WSInteraction.getInstance(
                    "post",
                    cmdEvent.getJsonData(),
                    cmdEvent.getCmd(),
                    null,
                    this
            ).execute();

        }catch (Exception e){
            AppGlobals.logger.error(""+Log.getStackTraceString(e),LiveModeActivity.this);
            e.printStackTrace();
        }
    }
    /*<<------ Select Tag ------>>*/

    /*<<-========= Closed Book Appointment =========->>*/

    public void call_api(int appointment_id){
        // Sends the same close request as closed_book_appointment, but without a tag_id and
        // without updating last_appoint_closed; it is used when the tag dialog is dismissed.
        Util.showProDialog(LiveModeActivity.this);

        Cmd cmdEvent = new CMD_closed_book_appointment();
        cmdEvent.addData("appointment_id", appointment_id);
        cmdEvent.addData("appointment_user_role", "Admin");
        cmdEvent.addData("request_for", "CLIPBOARD");

        WSInteraction.getInstance(
                "post",
                cmdEvent.getJsonData(),
                cmdEvent.getCmd(),
                null,
                this
        ).execute();
    }

    /**
     * Holds the id of the last appointment closed directly by closed_book_appointment; the
     * tag-dialog path does not change it.
     */
    int last_appoint_closed = 0;

    /**
     * With tagging "disabled", this records the id and closes the appointment with an empty
     * tag_id. Otherwise it opens the tag dialog for AppGlobals.clipGlobalmodel with "save", so the
     * close happens later, when the dialog is dismissed. In that case appoint_id is ignored, and
     * the model's own appointment id is used instead.
     */
    public void closed_book_appointment(int appoint_id){
        if (taggings.equalsIgnoreCase("disabled")){
            Util.showProDialog(LiveModeActivity.this);

            last_appoint_closed = appoint_id;

            Cmd cmdEvent = new CMD_closed_book_appointment();
            cmdEvent.addData("appointment_id", appoint_id);
            cmdEvent.addData("appointment_user_role", "Admin");
            cmdEvent.addData("request_for", "CLIPBOARD");
            cmdEvent.addData("tag_id", "");

            WSInteraction.getInstance(
                    "post",
                    cmdEvent.getJsonData(),
                    cmdEvent.getCmd(),
                    null,
                    this
            ).execute();
        }else {
            Select_tag_dialog(AppGlobals.clipGlobalmodel, "save");
        }
    }
    /*<<-========= Closed Book Appointment =========->>*/

    /*<<------- Timer ------->>*/

    CountDownTimer tmr;

    /**
     * Counts down from the given milliseconds in one-second ticks, showing minutes and leftover
     * seconds. For example, 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, "2 min, 5 sec".
     * tmr holds the most recently started timer.
     */
    public void start_timer(long timmerMilliSeconds){
        tmr = new CountDownTimer(timmerMilliSeconds, 1000) {

            public void onTick(long millisUntilFinished) {
                // Despite its name, this stores the milliseconds still remaining at the latest
                // tick.
                time_passed = millisUntilFinished;
                txt_record.setText(""+String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                ));
            }

            public void onFinish() {
                txt_record.setText("End!");
            }
        }.start();
    }

    /**
     * Records the start time and posts updateTimerThread with zero delay on customHandler. That
     * handler was created when the activity was constructed, so the runnable runs on that thread's
     * looper.
     */
    public void timer(){
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }
    /*<<------- Timer ------->>*/

    /*<<------- Audio Recording ------>>*/

    private String getFilename(){
        String filepath = "";
        File mediaStorageDir = null;
        try{
            filepath = Environment.getExternalStorageDirectory().getPath();
            mediaStorageDir = new File(filepath, File.separator
                    + getResources().getString(R.string.app_name) + File.separator + "recorded_files");

            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

            // The pattern uses only dashes and "=" as separators, so the timestamp contains no
            // slash or colon. It uses the device's default locale and time zone.
            String sDate = new SimpleDateFormat("HH-mm-ss=dd-MM-yyyy").format(new Date());

            if (mode_type.equalsIgnoreCase("new")){
                if (!current_folder_id.equalsIgnoreCase("") && !current_folder_id.equalsIgnoreCase("0")){
                    return (mediaStorageDir.getAbsolutePath() + "/"
                            + "record_x" + current_folder_id + "x" + sDate + ".mp3");
                }else {
                    return (mediaStorageDir.getAbsolutePath() + "/"
                            + "record_xtempx" + sDate + ".mp3");
                }
            }else {
                return (mediaStorageDir.getAbsolutePath() + "/"
                        + "record_x" + current_folder_id + "x" + sDate + ".mp3");
            }
        }catch (Exception e){
            AppGlobals.logger.error(""+Log.getStackTraceString(e),LiveModeActivity.this);
            e.printStackTrace();
            return "";
        }
    }
    /*<<------- Audio Recording ------>>*/

    /*<<----- Cancel Book Appointments ------>>*/

    public void cancel_book_appointment(int appoint_id){
        Util.showProDialog(LiveModeActivity.this);
        Cmd cmdEvent = new CMD_cancel_appointment();
        cmdEvent.addData("appointment_id", appoint_id);
        cmdEvent.addData("cancel_by", "DOCTOR");
        cmdEvent.addData("appointment_user_role", "Admin");

        WSInteraction.getInstance(
                "post",
                cmdEvent.getJsonData(),
                cmdEvent.getCmd(),
                null,
                this
        ).execute();
    }

    /**
     * Sent as "path" by manage_custom_prescription; it stays "" unless something assigns it first.
     */
    String custom_image = "";

    /*<<==== Manage Custom Prescription ===>>*/

    public void manage_custom_prescription(){
        try {
            Util.showProDialog(LiveModeActivity.this);
            Cmd cmdEvent = new CMD_manage_custom_prescription();
            cmdEvent.addData("action_type", "ADD");
            cmdEvent.addData("height", String.valueOf(defaultheight));
            cmdEvent.addData("width", String.valueOf(defaultwidth));
            cmdEvent.addData("alpha", String.valueOf(defaultalpha));
            cmdEvent.addData("path", custom_image);
            cmdEvent.addData("top_margin", String.valueOf(default_top_margin));
            cmdEvent.addData("left_margin", String.valueOf(default_left_margin));
            cmdEvent.addData("module_type", "CLIPBOARD");

            WSInteraction.getInstance(
                    "post",
                    cmdEvent.getJsonData(),
                    cmdEvent.getCmd(),
                    null,
                    this
            ).execute();
        }catch (Exception e){
            AppGlobals.logger.error(""+Log.getStackTraceString(e),LiveModeActivity.this);
            e.printStackTrace();
        }
    }
    /*<<==== Manage Custom Prescription ===>>*/

    long time_passed;

    /**
     * Both start as "Minutes" until a spinner selection replaces them with the localized label
     * chosen.
     */
    String cycle_type="Minutes", duration_type = "Minutes";

    private Parcelable recyclerViewState;

    /**
     * Takes a snapshot of top_appoint's layout manager state so scrolltostate can restore the same
     * scroll position later, for example after the list is refreshed.
     */
    public void savestate(){
        recyclerViewState = top_appoint.getLayoutManager().onSaveInstanceState();
    }
    /**
     * Must follow a call to savestate; before that, recyclerViewState is null and null is passed
     * to the layout manager.
     */
    public void scrolltostate(){
        top_appoint.getLayoutManager().onRestoreInstanceState(recyclerViewState);
    }
}
