/*
 * Builds request commands for a patient clipboard screen and sends them to the server. Each method
 * creates a Cmd, fills its key/value data from its arguments and from shared fields, and passes
 * the JSON and command name to WSInteraction together with an expected response class (or null)
 * and this activity as the listener. Most requests call Util.showProDialog first. The shared
 * fields hold the current folder, patient, paging position and list mode, and they feed the
 * request bodies. get_all_patients_folders is the only stateful request: it is gated by
 * api_running, resume_backup and mode_type, and it restarts its paging state whenever it is given
 * offset 0.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.util.Log;
import android.view.View;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_new_patient_folder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_clipboard_add_patient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_all_patients_folders;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_folder_attachment_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_folder_prescription_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_prescription_tag_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_speech_message_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_manage_patient_illness_tag;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_patient_illness_tag_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_send_to_lab;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_show_emergency_on_tracker;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_update_speech_message_play_status;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_child_graph;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseAnnounceList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardPatient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardTags;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseIllnessTags;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponsePatientHistory;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.util.ArrayList;

/**
 * Every WSInteraction.getInstance call below passes this instance as the listener, which is why
 * the class implements WSEventListener.
 */
public class LiveModeActivity extends BaseActivity implements
        WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {

    /**
     * Both lists are emptied together when get_all_patients_folders is called with offset 0.
     */
    ArrayList<ClipboardPatientModel> patientListTop = new ArrayList<>();
    ArrayList<ClipboardPatientModel> patientListToptemp = new ArrayList<>();
    String tag_for = "";
    String current_folder_id = "";
    /**
     * current_patient_type and current_patient_id are read by patient_illness_tag_list, so they
     * must be set before it is called; opdmode is sent as "mode" with every folder list request.
     */
    String current_patient_type = "", current_patient_id = "", opdmode = "OPD";
    /**
     * topFlag stores the toptype of the last folder request. dataflag equal to 1 sends
     * send_doctor_data YES. A nonzero hideloader skips the progress dialog for exactly one folder
     * request and is then set back to 0.
     */
    int topFlag = 0, dataflag = 0, hideloader = 0;
    /**
     * While api_running is true, get_all_patients_folders returns at once. It is set to true
     * before each folder request is sent. While resume_backup is true, folder requests in "old"
     * mode are skipped.
     */
    boolean resume_backup=false,api_running=false;
    ArrayList<Integer> calledPages = new ArrayList<>();

    /**
     * Offset 0 restores count to 7 and page to 0 and clears lastitemcount.
     */
    int offset = 0, count = 7, page = 0, lastitemcount = 0;
    /**
     * Only the value "old" (in any case) lets get_all_patients_folders send a request; with any
     * other value the method does nothing.
     */
    String mode_type = "old";
    /**
     * Used only when toptype is 1: "yes" requests CLOSED appointments, and any other value
     * requests OPEN ones.
     */
    String flag_closed_appoints = "no";
    /**
     * These units are appended to the numbers in manage_patient_illness_tag, so a cycle_time of
     * "5" is sent as "5 Minutes".
     */
    String cycle_type = "Minutes", duration_type = "Minutes";
    int last_appoint_closed = 0;
    /**
     * A one-shot folder id override for get_folder_attachment_list, which empties it after one
     * use.
     */
    String attach_id1 = "";

    /**
     * Requests the patient folder list page that starts at offset1. Passing offset 0 resets all
     * local list and paging state before the request goes out. toptype decides whether the request
     * is paged and filtered by open or closed appointments.
     */
    public void get_all_patients_folders(int offset1, String frag_type, int toptype) {
        try {
            // The check comes before the mode test, so a request still in flight blocks new calls
            // in every mode.
            if (api_running)
                return;
            if (mode_type.equalsIgnoreCase("old")) {
                if(resume_backup)
                    return;
                // The flag is set before the request is built, so a second call that arrives
                // before this one completes returns early.
                api_running=true;
                topFlag = toptype;
                offset = offset1;

                // A zero offset starts the list over
                if (offset1 == 0) {
                    patientListTop.clear();
                    patientListToptemp.clear();
                    lastitemcount = 0;
                    count = 7;
                    calledPages.clear();
                    page = 0;

                }
                // The dialog is suppressed for one call only; e.g. hideloader 1 skips the dialog
                // and sets it back to 0, so the next call shows it again.
                if (hideloader == 0)
                    Util.showProDialog(this);
                else
                    hideloader = 0;

                Cmd cmd = new CMD_get_all_patients_folders();
                cmd.addData("list_for", frag_type);
                cmd.addData("mode", opdmode);
                // This id is always sent, even when its value is 0.
                cmd.addData("last_closed_appointment_id", last_appoint_closed);

                // Only toptype 1 sends an offset and an OPEN/CLOSED filter. Every other toptype
                // sends "ALL" with no offset, so the server receives no paging position.
                if (toptype == 1) {
                    if (flag_closed_appoints.equalsIgnoreCase("yes"))
                        cmd.addData("send_appointment_for", "CLOSED");
                    else
                        cmd.addData("send_appointment_for", "OPEN");
                    cmd.addData("offset", offset);
                    cmd.addData("show_closed_appointment", "YES");

                } else {
                    cmd.addData("send_appointment_for", "ALL");
                    cmd.addData("show_closed_appointment", "YES");
                }
                if (dataflag == 1) {
                    cmd.addData("send_doctor_data", "YES");

                } else {
                    cmd.addData("send_doctor_data", "NO");
                }
                // Hospital builds name the doctor explicitly, compared case-insensitively.
                if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                    cmd.addData("doctor_id", AppGlobals.doctor_id);}

                WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                        ResponseClipboardPatient.class, LiveModeActivity.this);
                ws.execute();
            }
        } catch (Exception e) {
            // An exception is logged and swallowed. The caller is not told, and any flags set
            // before the failure keep their values.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }

    /**
     * Fetches prescriptions for current_folder_id; size is forwarded unchanged as list_size.
     */
    public void get_folder_prescription_list(int size) {
        Cmd cmd = new CMD_get_folder_prescription_list();
        cmd.addData("folder_id", current_folder_id);
        cmd.addData("list_size", size);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponsePatientHistory.class, this);
        ws.execute();
    }

    public void get_folder_attachment_list() {

        Cmd cmd = new CMD_get_folder_attachment_list();
        // When attach_id1 is empty the current folder is used. Otherwise attach_id1 is used once
        // and then cleared, so the next call falls back to current_folder_id.
        if (attach_id1.equalsIgnoreCase(""))
            cmd.addData("folder_id", current_folder_id);
        else {
            cmd.addData("folder_id", attach_id1);
            attach_id1 = "";
        }
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponsePatientHistory.class, this);
        ws.execute();
    }


    public void show_emergency_on_tracker(String appointmentId) {
        Cmd cmd = new CMD_show_emergency_on_tracker();
        cmd.addData("appointment_id", appointmentId);
        // A null response class is passed here and in the other action-only requests below.
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this);
        ws.execute();
    }

    public void send_to_lab(String appointment_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_send_to_lab();
        cmd.addData("appointment_id", appointment_id);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this);
        ws.execute();
    }

    public void add_new_patient_folder(String name, String phone) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_add_new_patient_folder();
        cmd.addData("patient_name", name);
        cmd.addData("patient_mobile", phone);
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
            cmd.addData("doctor_id", AppGlobals.doctor_id);}

        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponseClipboardPatient.class, this);
        ws.execute();
    }

    public void add_new_patient_folder2(String name, String phone, String dob, String gender, String patient_type) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_clipboard_add_patient();
        cmd.addData("patient_name", name);
        cmd.addData("patient_mobile", phone);
        // Slashes in the date become dashes, e.g. "12/05/1990" is sent as "12-05-1990"; the field
        // order is not changed.
        cmd.addData("dob", dob.replace("/", "-"));
        cmd.addData("gender", gender);
        cmd.addData("patient_type", patient_type);
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
            cmd.addData("doctor_id", AppGlobals.doctor_id);}


        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponseClipboardPatient.class, this);
        ws.execute();
    }

    public void get_prescription_tag_list(String tag_for, String gender) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_prescription_tag_list();
        // The request target is kept in the tag_for field as well as sent as request_for.
        this.tag_for = tag_for;
        cmd.addData("request_for", tag_for);
        cmd.addData("gender", gender);

        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponseClipboardTags.class, this);
        ws.execute();
    }

    public void get_speech_message_list() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_speech_message_list();
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponseAnnounceList.class, this);
        ws.execute();
    }

    public void update_speech_message_play_status(String id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_update_speech_message_play_status();
        cmd.addData("speech_id", id);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this);
        ws.execute();
    }

    public void patient_illness_tag_list() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_patient_illness_tag_list();
        cmd.addData("patient_type", current_patient_type);
        cmd.addData("patient_id", current_patient_id);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponseIllnessTags.class, this);
        ws.execute();
    }

    /**
     * Builds cycle_time and course_time as the number, a space, and the unit from cycle_type or
     * duration_type; e.g. "3" with "Minutes" becomes "3 Minutes".
     */
    public void manage_patient_illness_tag(String request_type, String tag_str, String msg, String cycle_time, String course_time) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_manage_patient_illness_tag();
        cmd.addData("action_type", request_type);
        cmd.addData("tag_name", tag_str);
        cmd.addData("message", msg);
        cmd.addData("cycle_time", cycle_time + " " + cycle_type);
        cmd.addData("course_time", course_time + " " + duration_type);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this);
        ws.execute();
    }

    public void getGraphList(int childId) {
        // Unlike the other requests, this one calls Util.dimissProDialog before
        // Util.showProDialog.
        Util.dimissProDialog();
        Util.showProDialog(this);
        Cmd cmd= new CMDget_child_graph();
        cmd.addData("child_id",childId);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this);
        ws.execute();
    }

    /**
     * Uses the same command as manage_patient_illness_tag with action DELETE. The other text
     * fields are sent empty, and the tag is chosen by tag_id, which only this request sends.
     */
    public void delete_tag(String tag_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_manage_patient_illness_tag();
        cmd.addData("action_type", "DELETE");
        cmd.addData("tag_name", "");
        cmd.addData("message", "");
        cmd.addData("cycle_time", "");
        cmd.addData("course_time", "");
        cmd.addData("tag_id", tag_id);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this);
        ws.execute();
    }
}
