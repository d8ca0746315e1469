/*
 * Turns each server reply into screen, dialog, list, file and preference changes for the live
 * clipboard screen. A single listener method receives every web-service response, matches its
 * action string and runs the branch for that action. Success and failure have separate branch
 * chains. Before any branch runs, a one-shot offline trigger in AppGlobals can close an upload
 * progress dialog or reopen the clipboard mode dialog. Many branches read and then clear
 * activity-wide flags such as topFlag, firstAppointFlag, nextAppoint and is_modify. The code that
 * sends each request must set those flags before the call, because the reply handler relies on
 * them to choose what to refresh or open next.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jjoe64.graphview.GraphView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChildrenListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MainSearchModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultiPresModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponsePenDocList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseSmartpenStats;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SmartpenStatsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.WeightListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseAnnounceList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardPatient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardSearch;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardTags;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseIllnessTags;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseMultiPres;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponsePatientHistory;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseRecordings;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseWeight;
import com.selnero.doctor.sixhundredthirtysix.smartPen.PenView;
import com.selnero.doctor.sixhundredthirtysix.smartPen.SmartPen_offline_image_list_adapter;
import com.selnero.doctor.sixhundredthirtysix.ugbleclipboard.LcqDesignView;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.services.SmartPenService;
import com.smart.pen.core.views.MultipleCanvasView;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for network results, BLE scanning, view clicks, offline pen images and
 * tablet data. The fields below carry state between the moment a request is sent and the moment
 * its reply reaches onWSResultEvent, so the same field is often written in one branch and read in
 * another.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, View.OnClickListener, Offline_Images_Callback , IBleUsbDataReturnInterface {

    /**
     * dialogs2 is the offline-upload progress dialog built in the check_connectivity branch, and
     * several branches close it. dialogs is only cancelled, inside a try, when a main upload
     * finishes, so it may be null at that point without harm to the rest of the branch.
     */
    Dialog ipdDialog,conversion_dialog,dialogs,dialogs2;
    LinearLayoutManager lmanager;
    /**
     * Holds the current S3 transfer. Every cancel path reads its id and passes it to
     * transferUtility.cancel inside a try, so a missing observer or transfer ends quietly in an
     * empty catch.
     */
    TransferObserver observer;
    RecyclerView recimgs;
    TextView count_attached,norecord2;
    TextView advance_pres_count,normal_pres_count;
    /**
     * Reset to 0 after a writing save and after a barcode prescription save, so the next page
     * starts with a fresh file id.
     */
    int file_id=0;
    TransferUtility transferUtility;
    String fileName;
    public TextView select_all;
    public TextView offline_data_not_found;
    SmartPen_offline_image_list_adapter smartPen_offline_image_list_adapter;
    ListView list;
    RecyclerView offline_images_recyclerview;
    android.support.design.widget.FloatingActionButton delete_images, upload_images;

    TagManagementAdapter tagsadapter2;
    /**
     * Both start as empty strings rather than null. The barcode branch turns a null folder id back
     * into "" before use. The barcode save treats "" or "0" as having no folder when naming
     * temporary recordings.
     */
    String current_folder_id="", current_appointment_id="";
    GraphView CIRCUMFERENCEGraph;

    ImageView hidecircle,hideheight,hideweight;
    Dialog pres_dialog;
    CardView signclear,saveSign;
    Dialog confirm_dialog;
    FloatingActionButton appoint_open,appoint_clos;
    TextView percentcount;
    RecyclerView patient_list;
    EditText edtname2, edtnumber2, edtage2,edtsearchauto;
    ImageView cancel, close;
    TextView txtattachcount,txtpage_number;
    ClipboardAdapter2 adaptertop;
    /**
     * When still true at an add_file reply, the source image of the modified prescription is
     * deleted, and the flag is then set back to false.
     */
    boolean is_modify=false;
    ClipboardTagsAdapter tagsadapter;
    RecyclerView rectags,rec_announce;
    private MultipleCanvasView mPenCanvasView;
    private PenView mPenView;

    private PenService mPenService;
    Dialog announcement_dialog;
    Dialog edit_dialog,setting_list_dialog;
    FloatingActionMenu menu1,menu2;
    FloatingActionButton announce_start,announce_stop;
    Clipboardadapter adapter;
    Dialog description_dialog;
    Dialog clipboard_mode_dialog,MainSearchDialog;
    TextView txtCategory,txtEducation,txtAddress,txtName,txtMobile;
    ImageView headerlogo;
    RecyclerView mainRec,recPatient;
    RadioButton  radiopatient;
    CardView crdAddpatient,submit;
    RelativeLayout rlExistPatient,rlLoading;
    SharedPreferences.Editor editor;
    Dialog taggDialog;
    GraphView heightgraph,weightgraph;
    TextView textheight,textweight,textcircumf,txtNomypersonalspace2;
    RecyclerView rec_patient_history, rec_patient_history1;

    /**
     * Filled only when topFlag is 0, and shown in description_dialog through a new
     * Clipboardadapter.
     */
    ArrayList<ClipboardPatientModel> patientList = new ArrayList<>();
    ArrayList<MainSearchModel> searchList = new ArrayList<>();
    ArrayList<WeightListModel> setting_list = new ArrayList<>();
    ArrayList<SmartpenStatsModel> pen_list_stats = new ArrayList<>();
    /**
     * patientListTop collects every page of appointments for the top strip. patientListToptemp
     * holds only the page just received, and is appended to patientListTop and then cleared on the
     * next page.
     */
    ArrayList<ClipboardPatientModel> patientListTop = new ArrayList<>();
    ArrayList<ClipboardPatientModel> patientListToptemp = new ArrayList<>();
    /**
     * historyList feeds the recent-prescription strip. historyList2 holds folder attachments, and
     * the delete-attachment branch removes entries from it directly.
     */
    ArrayList<ClipboardPreviewModel> historyList = new ArrayList<>();
    ArrayList<ClipboardPreviewModel> historyList2 = new ArrayList<>();
    ArrayList<ClipboardPatientModel> existingPatientList = new ArrayList<>();
    /**
     * Runs the delayed steps on the activity's thread: the 5000 ms offline retry, the 5000 ms
     * reveal of the upload cancel button, and the 2000 ms auto-dismiss of the new-patient alert.
     */
    private Handler mHandler = new Handler();
    /**
     * Set to true whenever an appointment is opened automatically. While it is false, an empty
     * appointment list with closeflag2 set hides the top bar and opens quick access instead.
     */
    boolean enableLiveMode = true;
    ArrayList<ClipboardTagsModel> tagslist = new ArrayList<>();
    ArrayList<ClipboardTagsModel> announce_list = new ArrayList<>();
    ArrayList<IllnessTagsModel> illnesstagslist = new ArrayList<>();
    List<ClipboardPreviewModel> preview_prescription = new ArrayList<>();
    ArrayList<ChildrenListModel> childlist = new ArrayList<>();
    ArrayList<String> presArray = new ArrayList<>();

    String category;
    RecyclerView tags_list2;
    RelativeLayout lltopclick;
    RecyclerView top_appoint;

    private RelativeLayout clear;
    File file;
    ImageView imgModifyPrescription;
    ImageView img_female, img_male;
    ImageView imgpreview;
    ImageView imgsign, imgsign2;
    boolean is_advance;
    private LcqDesignView mLcqDesignView;
    private FrameLayout mLineWindow;
    String modifypath;
    RecyclerView rec_recording_online;
    TextView recording_count;
    RelativeLayout rl_loader;
    RelativeLayout rlsignature;
    ImageView searchicon;
    Dialog tags_dialog;
    ImageView undo;
    /**
     * Set back to 0 each time a tag, announcement or illness-tag adapter is rebuilt.
     */
    int txt_id = 0;
    /**
     * Deleted after a successful add_file when both is_modify and is_history are set, and then
     * emptied.
     */
    String offline_to_online_modify_path = "";

    // Handles every web service response by its action and updates the screen, dialogs and lists.
    @Override
    public void onWSResultEvent(final NetworkResponse response) {


        // One-shot trigger: it is cleared before it is handled, so the block runs once for each
        // time the flag is raised, whatever action the response carries.
        if (AppGlobals.offline_trigger) {
            AppGlobals.offline_trigger = false;
            // In pen-retrieve mode the only work is to close the upload progress and cancel its
            // transfer. The clipboard mode dialog is not reopened in this mode.
            if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {

                if (dialogs2 != null) {
                    if(dialogs2.isShowing()) {
                        if (dialogs2 != null && dialogs2.isShowing()) {
                            dialogs2.dismiss();
                            dialogs2.cancel();
                            try {
                                // Cancels the running transfer by id. If no transfer was started,
                                // the failure is swallowed by the empty catch and the rest of the
                                // method still runs.
                                int mint_Id = observer.getId();
                                transferUtility.cancel(mint_Id);
                            } catch (Exception e) {

                            }
                        }
                    }
                }

            } else if (!AppGlobals.clip_flag.equalsIgnoreCase("offline")) {

                // When no prescription save is in progress, the dialog is restored at once.
                // Otherwise the same steps are run 5000 ms later from mHandler.
                if (!AppGlobals.pre_saving) {

                    if (clipboard_mode_dialog != null) {

                        // The dialog is reopened only if it is hidden, so a dialog that is already
                        // showing is not opened a second time.
                        if (!clipboard_mode_dialog.isShowing()) {

                            clipboard_mode_dialog(true, "");
                        }

                        // flag_main_upload is a one-shot marker of a finished main upload. The
                        // loader is hidden, both prescription counts turn green and the transfer
                        // is cancelled.
                        if (flag_main_upload) {

                            flag_main_upload = false;

                            if (rl_loader != null) {
                                rl_loader.setVisibility(View.GONE);
                            }

                            normal_pres_count.setTextColor(getResources().getColor(R.color.green_color));
                            advance_pres_count.setTextColor(getResources().getColor(R.color.green_color));

                            try {
                                int mint_Id = observer.getId();
                                transferUtility.cancel(mint_Id);
                            } catch (Exception e) {
                            }

                            try {
                                // fileName is assigned before dialogs.cancel(), so it is emptied
                                // even when dialogs is null and the cancel throws.
                                fileName = "";
                                dialogs.cancel();
                            } catch (Exception e) {

                            }


                        }

                    } else {
                        clipboard_mode_dialog(true, "");

                    }

                } else {

                    // The runnable reads the fields only when it runs, so any change made to the
                    // dialog or to flag_main_upload during the 5000 ms wait is taken into account.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {


                            if (clipboard_mode_dialog != null) {

                                if (!clipboard_mode_dialog.isShowing()) {

                                    clipboard_mode_dialog(true, "");
                                }

                                if (flag_main_upload) {

                                    flag_main_upload = false;

                                    if (rl_loader != null) {
                                        rl_loader.setVisibility(View.GONE);
                                    }

                                    normal_pres_count.setTextColor(getResources().getColor(R.color.green_color));
                                    advance_pres_count.setTextColor(getResources().getColor(R.color.green_color));

                                    try {
                                        int mint_Id = observer.getId();
                                        transferUtility.cancel(mint_Id);
                                    } catch (Exception e) {
                                    }

                                    try {
                                        fileName = "";
                                        dialogs.cancel();
                                    } catch (Exception e) {

                                    }


                                }

                            } else {
                            // No clipboard mode dialog exists yet, so one is created and shown
                            // with the same arguments.
                            clipboard_mode_dialog(true, "");

                    }

                        }
                    }, 5000);

                }
            }

        }

        // Shared progress dialogs are closed for every reply except save_pen_prescription, and
        // except while flag_clip_adv_upload is set. The save_pen_prescription branches close their
        // own dialogs after they finish.
        if (!response.action.equals("save_pen_prescription") && !flag_clip_adv_upload) {
            Util.dimissProDialog();
            Util.dimissProDialog2();
        }


        // singleflag is cleared on every response, whatever its action or outcome.
        if (singleflag) {
            singleflag = false;
        }

        // Success path. Each else-if compares the action with a case-sensitive equals, so an
        // action that matches no branch is ignored apart from the steps above.
        if (response.isSuccess()) {

            // The connectivity check is a gate. show_pres_or_recording decides what runs once the
            // network is confirmed: 0 shows the upload alert, 1 uploads every offline recording
            // and resets the selector to 0, and 5 starts the offline upload with a progress
            // dialog. Any other value only clears check_internet_called.
            if (response.action.equals("check_connectivity")) {

                try {
                    check_internet_called=false;

                    if(show_pres_or_recording == 0){

                        upload_alert();

                    }else if (show_pres_or_recording == 1) {

                        generateofflinerecordings("all");
                        show_pres_or_recording = 0;
                    }else if (show_pres_or_recording == 5) {

                        // A new dialog is built on every call and replaces the previous dialogs2
                        // reference, so later dismiss and cancel calls reach only the newest
                        // dialog.
                        dialogs2 = new Dialog(LiveModeActivity.this);
                        dialogs2.setContentView(R.layout.progress_item);
                        dialogs2.setCancelable(false);
                        dialogs2.setTitle("Uploading...");

                        RelativeLayout rlmain = (RelativeLayout) dialogs2.findViewById(R.id.rlmain);
                        RelativeLayout rlmain2 = (RelativeLayout) dialogs2.findViewById(R.id.rlmain2);
                        // rlmain is hidden and rlmain2, which holds the percentage text, is shown,
                        // so this dialog shows upload progress instead of a plain spinner.
                        rlmain.setVisibility(View.GONE);
                        rlmain2.setVisibility(View.VISIBLE);
                        // percentcount is kept in a field so the upload code can write progress
                        // values into this dialog's text view.
                        percentcount = (TextView) dialogs2.findViewById(R.id.percentdd);
                        final ImageView view = (ImageView) dialogs2.findViewById(R.id.cancel);
                        final ImageView cancel = (ImageView) dialogs2.findViewById(R.id.cancel2);

                        // the cancel button only appears after a few seconds of uploading
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                try {
                                    if (dialogs2 != null) {
                                        if (dialogs2.isShowing()) {

                                            cancel.setVisibility(View.VISIBLE);

                                        }
                                    }

                                } catch (Exception e) {

                                }

                            }
                        }, 5000);

                        // The cancel button closes the dialog first and then stops the transfer.
                        // flag_stop_uploading is set only if the cancel call did not throw,
                        // because it follows that call inside the same try.
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogs2.cancel();

                                try
                                {
                                    int mint_Id = observer.getId();
                                    transferUtility.cancel(mint_Id);
                                    flag_stop_uploading = true;
                                }
                                catch (Exception e)
                                {

                                }
                            }
                        });

                        // The cancel-id image is shown at once, while the cancel2 button waits for
                        // the delayed runnable above. The text starts at "0 %".
                        view.setVisibility(View.VISIBLE);
                        percentcount.setText("0 %");


                        dialogs2.show();

                        // The upload starts only after the dialog is showing, so the first
                        // progress update already has a visible percentcount.
                        upload_offline_recursive();

                    }


                } catch (Exception e) {
                    // Any failure while building the follow-up is logged with its stack trace.
                    // check_internet_called was already cleared at this point.
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                    e.printStackTrace();
                }

            } else if (response.action.equals("show_emergency_on_tracker")) {
                Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (response.action.equals("send_to_lab")) {
                Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (response.action.equals("get_tracker_voice_status")) {
                // The "data" string of the reply decides which voice button is shown. "INACTIVE",
                // in any letter case, shows announce_stop, and any other value shows
                // announce_start. A JSONException leaves both buttons as they were.
                try {
                    JSONObject josn = new JSONObject(response.respStr);
                    tracker_status = josn.getString("data");

                    if (tracker_status.equalsIgnoreCase("INACTIVE")) {
                        announce_stop.setVisibility(View.VISIBLE);
                        announce_start.setVisibility(View.GONE);
                    } else {
                        announce_stop.setVisibility(View.GONE);
                        announce_start.setVisibility(View.VISIBLE);
                    }
                    // The floating menu closes without animation (false), so the swapped button is
                    // seen the next time the menu opens.
                    menu2.close(false);

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            } else if (response.action.equals("update_tracker_voice_status")) {
                // The reply to a status change shows its message first and then applies the same
                // INACTIVE rule as the status read above.
                Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                try {
                    JSONObject josn = new JSONObject(response.respStr);
                    tracker_status = josn.getString("data");

                    if (tracker_status.equalsIgnoreCase("INACTIVE")) {
                        announce_stop.setVisibility(View.VISIBLE);
                        announce_start.setVisibility(View.GONE);
                    } else {
                        announce_stop.setVisibility(View.GONE);
                        announce_start.setVisibility(View.VISIBLE);
                    }
                    menu2.close(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (response.action.equals("get_all_patients_folders")) {
                // api_running is cleared first, so another page can be requested even if parsing
                // below fails.
                api_running = false;

                // topFlag 0 means a full patient list, which is rebuilt from scratch. topFlag 1
                // with offset 0 means the first page of appointments, which also resets the paging
                // state to count 7, page 0 and no called pages. A later page clears only the
                // temporary page list, so the strip keeps growing.
                if (topFlag == 0) {
                    patientList.clear();
                } else if (offset == 0) {
                    patientListTop.clear();
                    patientListToptemp.clear();
                    lastitemcount = 0;
                    count = 7;
                    calledPages.clear();
                    page = 0;
                } else {
                    patientListToptemp.clear();
                }

                try {
                    ResponseClipboardPatient data = (ResponseClipboardPatient) response.data;
                    // Models whose folder id is null are skipped, so neither list ever holds a
                    // model without a folder id.
                    if (data.getFolder_list().size() > 0) {
                        for (ClipboardPatientModel model : data.getFolder_list()) {
                            if (model.getFolder_id() != null) {
                                if (topFlag == 0) {
                                    patientList.add(model);
                                } else {
                                    patientListToptemp.add(model);
                                }
                            }
                        }
                    }

                    // A page is appended to the strip. A new adapter is created only for offset 0,
                    // and later pages reuse that adapter.
                    if (topFlag == 1) {
                        patientListTop.addAll(patientListToptemp);
                        if (offset == 0) {
                            adaptertop = new ClipboardAdapter2(LiveModeActivity.this, patientListTop, "Appointment", 1);
                            top_appoint.setAdapter(adaptertop);
                        }
                        // appointments arrive in pages of seven
                        if (lastitemcount >= 7) {
                            // lastitemcount was set to 0 for offset 0 just above, so this runs
                            // only for later pages with at least seven items. Example: count 7
                            // refreshes item 6 and becomes 14, and the next page refreshes item 13
                            // and makes it 21.
                            top_appoint.getAdapter().notifyItemChanged(count - 1, patientListTop);
                            count += 7;
                        }
                        // The open/closed marker looks only at the first appointment. An empty
                        // list keeps the previous value of flag_closed_appoints.
                        if (patientListTop.size() > 0) {
                            if (patientListTop.get(0).getStatus().equalsIgnoreCase("CLOSED")) {
                                flag_closed_appoints = "yes";
                            } else {
                                flag_closed_appoints = "no";
                            }
                        }
                        // The button swap happens only on the first page. "no" shows appoint_clos
                        // and "yes" shows appoint_open.
                        if (offset == 0) {
                            if (flag_closed_appoints.equalsIgnoreCase("no")) {
                                appoint_open.setVisibility(View.GONE);
                                appoint_clos.setVisibility(View.VISIBLE);
                            } else {
                                appoint_clos.setVisibility(View.GONE);
                                appoint_open.setVisibility(View.VISIBLE);
                            }
                            menu1.close(false);
                        }
                    }

                    // selected_position stays 0 when no appointment id matches the global model's
                    // id.
                    int selected_position = 0;
                    if (topFlag == 0) {
                        for (int i = 0; i < patientList.size(); i++) {
                            patientList.get(i).setIs_open("close");
                            patientList.get(i).setIs_populated("no");
                        }
                    } else {
                        for (int i = 0; i < patientListTop.size(); i++) {
                            patientListTop.get(i).setIs_open("close");
                            patientListTop.get(i).setIs_populated("no");
                            patientListTop.get(i).setSelected_appoint("NO");
                            // The comparison reads the appointment id of the global model. If that
                            // model or its id is null, the call throws and the catch below skips
                            // all remaining steps of this block.
                            if (AppGlobals.clipGlobalmodel.getAppointment_id().equalsIgnoreCase(patientListTop.get(i).getAppointment_id())) {
                                patientListTop.get(i).setSelected_appoint("YES");
                                selected_position = i;
                            }
                        }
                    }

                    // The list is empty, the close was requested, and live mode is off. The top
                    // bar is hidden and quick access is set up. closeflag2 is cleared either way.
                    if (closeflag2 == 1 && patientListTop.size() == 0) {
                        if (!enableLiveMode) {
                            lltopclick.setVisibility(View.GONE);
                            setupQuickAccess();
                        }
                        closeflag2 = 0;
                    }

                    // Full patient lists go into description_dialog, which is stretched to full
                    // width with a transparent background.
                    if (topFlag != 1) {
                        adapter = new Clipboardadapter(LiveModeActivity.this, patientList, category, 0);
                        patient_list.setAdapter(adapter);
                        description_dialog.show();
                        description_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        description_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        // topFlag returns to 0 after every appointment reply, so a later folder
                        // reply takes the patient-list path unless the caller sets the flag again.
                        topFlag = 0;
                        top_appoint.setVisibility(View.VISIBLE);

                        // open the first appointment that is neither closed, skipped nor an emergency
                        if (firstAppointFlag == 1 && patientListTop.size() == 1) {
                            // With a single appointment, that appointment is opened whatever its
                            // status, skip or emergency flag.
                            enableLiveMode = true;
                            setInfo(patientListTop.get(0), "");
                            firstAppointFlag = 0;
                            top_rec_open = 1;
                        } else if (firstAppointFlag == 1 && patientListTop.size() > 1 && patientListTop.get(0).getStatus().equalsIgnoreCase("CLOSED")) {
                            int position = 0;
                            for (int i = 0; i < patientListTop.size(); i++) {
                                if (!patientListTop.get(i).getStatus().equalsIgnoreCase("CLOSED")
                                        && !patientListTop.get(i).getIs_skipped().equalsIgnoreCase("yes")
                                        && !patientListTop.get(i).getEmergency_appointment().equalsIgnoreCase("YES")) {
                                    position = i;
                                    break;
                                }
                            }
                            enableLiveMode = true;
                            setInfo(patientListTop.get(position), "");
                            firstAppointFlag = 0;
                            top_rec_open = 1;
                            top_appoint.scrollToPosition(position);
                        } else if (firstAppointFlag == 1 && patientListTop.size() > 1
                                && !patientListTop.get(0).getStatus().equalsIgnoreCase("CLOSED")
                                && patientListTop.get(0).getIs_skipped().equalsIgnoreCase("no")
                                && patientListTop.get(0).getEmergency_appointment().equalsIgnoreCase("NO")) {
                            enableLiveMode = true;
                            setInfo(patientListTop.get(0), "");
                            firstAppointFlag = 0;
                            top_rec_open = 1;
                        } else if (firstAppointFlag == 1 && patientListTop.size() > 1 && !patientListTop.get(0).getStatus().equalsIgnoreCase("CLOSED")) {
                            int position = 0;
                            for (int i = 0; i < patientListTop.size(); i++) {
                                if (!patientListTop.get(i).getStatus().equalsIgnoreCase("CLOSED")
                                        && !patientListTop.get(i).getIs_skipped().equalsIgnoreCase("yes")
                                        && !patientListTop.get(i).getEmergency_appointment().equalsIgnoreCase("YES")) {
                                    position = i;
                                    break;
                                }
                            }
                            enableLiveMode = true;
                            setInfo(patientListTop.get(position), "");
                            firstAppointFlag = 0;
                            top_rec_open = 1;
                            top_appoint.scrollToPosition(position);
                        }

                        // nextAppoint is set by the close and cancel branches. It runs after the
                        // first-appointment branches, so one reply can call setInfo twice if both
                        // flags are set. The scan rules match the ones above.
                        if (nextAppoint == 1 && patientListTop.size() > 1) {
                            int position = 0;
                            for (int i = 0; i < patientListTop.size(); i++) {
                                if (!patientListTop.get(i).getStatus().equalsIgnoreCase("CLOSED")
                                        && !patientListTop.get(i).getIs_skipped().equalsIgnoreCase("yes")
                                        && !patientListTop.get(i).getEmergency_appointment().equalsIgnoreCase("YES")) {
                                    position = i;
                                    break;
                                }
                            }
                            setInfo(patientListTop.get(position), "");
                            nextAppoint = 0;
                            top_rec_open = 1;
                            top_appoint.scrollToPosition(position);
                        } else if (nextAppoint == 1 && patientListTop.size() == 1) {
                            setInfo(patientListTop.get(0), "");
                            nextAppoint = 0;
                            top_rec_open = 1;
                        } else if (modeappointflag == 1 && patientListTop.size() == 1) {
                            setInfo(patientListTop.get(0), "");
                            modeappointflag = 0;
                            top_rec_open = 1;
                        } else if (modeappointflag == 1 && patientListTop.size() > 1) {
                            int position = 0;
                            for (int i = 0; i < patientListTop.size(); i++) {
                                if (!patientListTop.get(i).getStatus().equalsIgnoreCase("CLOSED")
                                        && !patientListTop.get(i).getEmergency_appointment().equalsIgnoreCase("YES")) {
                                    position = i;
                                    break;
                                }
                            }
                            setInfo(patientListTop.get(position), "");
                            modeappointflag = 0;
                            top_rec_open = 1;
                            top_appoint.scrollToPosition(position);
                        }

                        // After a reset, the strip scrolls back to the selected appointment.
                        // Position 0 is not scrolled because the list already starts there.
                        if (flag_reset == 1) {
                            flag_reset = 0;
                            try {
                                if (selected_position > 0 && patientListTop.size() >= selected_position) {
                                    top_appoint.scrollToPosition(selected_position);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                }

                try {

                    // Doctor letterhead data is read in a separate try, so it is applied even when
                    // the folder list above failed to parse.
                    JSONObject  json = new JSONObject(response.respStr);

                    String name = json.getJSONObject("doctor_data").getString("name");
                    String mobile = json.getJSONObject("doctor_data").getString("mobile");
                    String address = json.getJSONObject("doctor_data").getString("address");
                    String profile_image = json.getJSONObject("doctor_data").getString("profile_image");
                    String working = json.getJSONObject("doctor_data").getString("working");
                    String category = json.getJSONObject("doctor_data").getString("category");
                    String education = json.getJSONObject("doctor_data").getString("education");
                    String registration_number = json.getJSONObject("doctor_data").getString("registration_number");


                    SharedPreferences preferences = getSharedPreferences("letterhead", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = preferences.edit();

                    // The literal text "null" sent by the server is stored as an empty string.
                    // profile_image is not checked and is stored as received.
                    if (name == null || name.equalsIgnoreCase("null")) {
                        name = "";
                    }
                    if (mobile == null || mobile.equalsIgnoreCase("null")) {
                        mobile = "";
                    }
                    if (address == null || address.equalsIgnoreCase("null")) {
                        address = "";
                    }
                    if (working == null || working.equalsIgnoreCase("null")) {
                        working = "";
                    }
                    if (category == null || category.equalsIgnoreCase("null")) {
                        category = "";
                    }
                    if (education == null || education.equalsIgnoreCase("null")) {
                        education = "";
                    }
                    if (registration_number == null || registration_number.equalsIgnoreCase("null")) {
                        registration_number = "";
                    }
                    editor1.putString("name", name);
                    editor1.putString("mobile", mobile);
                    editor1.putString("address", address);
                    editor1.putString("profile_image", profile_image);
                    editor1.putString("working", working);
                    editor1.putString("category", category);
                    editor1.putString("education", education);
                    editor1.putString("registration_number", registration_number);
                    // commit writes synchronously, so the letterhead preferences are on disk
                    // before the header views are filled from the same values.
                    editor1.commit();


                    txtCategory.setText(category);
                    txtEducation.setText(education);
                    txtAddress.setText(address);
                    txtName.setText(name);
                    txtMobile.setText("Ph: " + mobile);
                    Util.loadImage(headerlogo, profile_image, R.drawable.logo);
                    dataflag = 0;

                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                }

            } else if (response.action.equals("delete_folder_attachment")) {
                Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();


                try {

                    // Removes AppGlobals.cut_from from historyList2 and builds a new adapter
                    // instead of notifying the old one.
                    recimgs.setLayoutManager(lmanager);
                    historyList2.remove(AppGlobals.cut_from);
                    AttachmentAdapter adapt1 = new AttachmentAdapter(LiveModeActivity.this, historyList2);
                    recimgs.setAdapter(adapt1);


                    // The preview switches to the new first attachment. If no attachments are
                    // left, get(0) throws and the return below skips the count update.
                    Util.loadImage(imgpreview, historyList2.get(0).getFile_path(), R.drawable.file_placeholder);
                }
                catch (Exception e)
                {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                    return;
                }


                try {

                    JSONObject  json = new JSONObject(response.respStr);

                    // "total" is the server's attachment count, shown as received. A missing key
                    // leaves the old count in place.
                    String count = json.getString("total");

                    txtattachcount.setText(count);

                } catch (Exception e) {

                }

            } else if (response.action.equals("manage_patient_illness_tag")) {


                // A tag change is confirmed by requesting the illness tag list again, and the list
                // branch below redraws the grid.
                patient_illness_tag_list();
            } else if (response.action.equals("edit_appointment_patient")) {

                try {
                    // The edit dialog closes before parsing, so it closes even if the reply has no
                    // data. The server's folder id and age are written into editedmodel, which is
                    // then reopened.
                    edit_dialog.dismiss();

                    JSONObject json = new JSONObject(response.respStr);

                    String folder_id = json.getJSONObject("data").getString("folder_id");
                    String age = json.getJSONObject("data").getString("age");
                    editedmodel.setFolder_id(folder_id);
                    editedmodel.setAge(age);

                    setInfo(editedmodel, "");



                } catch (Exception e) {

                }


            } else if (response.action.equals("add_illness_tag_to_patient")) {

                try {
                    taggDialog.dismiss();



                } catch (Exception e) {

                }


            } else if (response.action.equals("get_doctor_prescription_signature")) {

                try {
                    JSONObject json = new JSONObject(response.respStr);
                    // The signature is taken from data.detail.signature, cached under SIGNATURE in
                    // the "clippres" preferences and loaded into both signature views. The drawing
                    // controls are then hidden.
                    String signature = json.getJSONObject("data").getJSONObject("detail").getString("signature");
                    SharedPreferences preferences = getSharedPreferences("clippres", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = preferences.edit();
                    editor1.putString("SIGNATURE", signature);
                    editor1.commit();
                    Util.loadImage(imgsign, signature, R.drawable.save_button);
                    Util.loadImage(imgsign2, signature, R.drawable.save_button);
                    signclear.setVisibility(View.GONE);
                    saveSign.setVisibility(View.GONE);
                    rlsignature.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (response.action.equals("send_kiosk_notification")) {

                try {
                    Util.showCenteredToast(LiveModeActivity.this, response.getMessage());

                    // The announcement dialog closes only after the centered toast was shown
                    // without error.
                    announcement_dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (response.action.equals("get_patient_detail_via_barcode")) {

                try {
                    // Turns a null folder id into "", so later comparisons on it cannot hit a
                    // null.
                    if (current_folder_id == null) {
                        current_folder_id = "";
                    }
                    JSONObject  json = new JSONObject(response.respStr);

                    String folder_id = json.getJSONObject("data").getJSONObject("detail").getString("edit_patient_id");
                    String patient_type = json.getJSONObject("data").getJSONObject("detail").getString("patient_type");
                    String patient_id = json.getJSONObject("data").getJSONObject("detail").getString("patient_id");
                    String patient_name = json.getJSONObject("data").getJSONObject("detail").getString("patient_name");
                    String uhid = json.getJSONObject("data").getJSONObject("detail").getString("uhid");
                    String mobile = json.getJSONObject("data").getJSONObject("detail").getString("mobile");
                    String folder_id1 = json.getJSONObject("data").getJSONObject("detail").getString("folder_id");
                    String gender = json.getJSONObject("data").getJSONObject("detail").getString("gender");
                    String is_editable = json.getJSONObject("data").getJSONObject("detail").getString("is_editable");
                    // appointment_id and appointment_status are optional. Each is read in its own
                    // try, and a missing key leaves it as "".
                    String appoint_id="";
                    String appointment_status="";
                    try
                    {
                        appoint_id  = json.getJSONObject("data").getJSONObject("detail").getString("appointment_id");
                    }
                    catch (Exception e)
                    {

                    }

                    try
                    {
                        appointment_status  = json.getJSONObject("data").getJSONObject("detail").getString("appointment_status");
                    }
                    catch (Exception e)
                    {

                    }


                    // Only an editable prescription is loaded. The nine detail values are joined
                    // with "-x-" in a fixed order into offline_data: edit_patient_id, patient_id,
                    // name, uhid, mobile, folder_id, gender, is_editable, age.
                    if (is_editable.equalsIgnoreCase("yes")) {
                        String age = "";
                        try {
                            age = json.getJSONObject("data").getJSONObject("detail").getString("age");
                        }
                        catch (Exception e)
                        {

                        }
                        offline_data = folder_id + "-x-" + patient_id + "-x-" + patient_name + "-x-" + uhid + "-x-" + mobile + "-x-" + folder_id1 + "-x-" + gender + "-x-" + is_editable + "-x-" + age;

                        // file_path is shown in the modify view. A missing key throws before the
                        // model is built, so nothing is loaded.
                        String folder_name = json.getJSONObject("data").getJSONObject("detail").getString("file_path");
                        ClipboardPatientModel models= new ClipboardPatientModel();
                        models.setEdit_patient_id(folder_id);
                        models.setPatient_id(patient_id);
                        models.setName(patient_name);
                        models.setUhid(uhid);
                        models.setPatient_mobile(mobile);
                        models.setFolder_id(folder_id1);
                        models.setGender(gender);
                        models.setAge(age);
                        models.setAppointment_id(appoint_id);
                        models.setStatus(appointment_status);
                        // The global model is replaced before the ink view is reset and setInfo
                        // runs, so both see the scanned patient.
                        AppGlobals.clipGlobalmodel = models;
                        initializeInkView();
                        setInfo(models, "");
                        Util.loadImage(imgModifyPrescription, folder_name, R.drawable.save_button);

                    } else {

                        Toast.makeText(LiveModeActivity.this, "This Prescription is not editable", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                }

            } else if (response.action.equals("clipboard_main_search")) {

                // search_main_flag is cleared and the spinner hidden before parsing, so a failed
                // parse still ends the loading state.
                search_main_flag = 0;
                searchList.clear();
                rlLoading.setVisibility(View.GONE);

                try {
                    ResponseClipboardSearch data = (ResponseClipboardSearch) response.data;
                    if (data.getList().size() > 0) {
                        crdAddpatient.setVisibility(View.GONE);
                        searchicon.setVisibility(View.VISIBLE);
                        for (MainSearchModel model : data.getList()) {
                            searchList.add(model);
                        }
                    } else {

                        // No match was found, so the add-patient card opens with cleared fields,
                        // patient type CUSTOMER and gender MALE.
                        crdAddpatient.setVisibility(View.VISIBLE);
                        edtname2.setText("");
                        edtnumber2.setText("");
                        edtage2.setText("");
                        radiopatient.setChecked(true);
                        ptype = "CUSTOMER";
                        gender = "MALE";
                        img_male.setImageDrawable(getResources().getDrawable(R.drawable.male_active));
                        img_female.setImageDrawable(getResources().getDrawable(R.drawable.female_inactive));
                        String search = edtsearchauto.getText().toString().trim();
                        // a numeric search text is taken as a mobile number, anything else as a name
                        try {
                            // Example: "0123" parses to 123, so the number field shows "123"
                            // without the leading zero. Text like "abc", or a number longer than a
                            // long can hold, goes to the name field instead.
                            long v = Long.parseLong(search);
                            edtnumber2.setText("" + v);
                        } catch (Exception e) {
                            edtname2.setText("" + search);
                        }

                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                }

                try {
                    // The adapter is rebuilt in its own try, so it shows whatever searchList holds
                    // even after a parse failure.
                    MainSearchAdapter adapter2 = new MainSearchAdapter(LiveModeActivity.this, searchList);
                    mainRec.setAdapter(adapter2);
                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                }


            } else if (response.action.equals("pen_get_doctor_list")) {
                try {


                    // The list is rebuilt with an "N/A" placeholder at index 0, followed by the
                    // doctors from the reply.
                    doc_list.clear();
                    DoctorAssignModel d = new DoctorAssignModel();
                    d.setDoc_name("N/A");
                    d.setDoc_mobile(" ");
                    doc_list.add(d);


                    ResponsePenDocList data = (ResponsePenDocList) response.data;
                    if (data.getList().size() > 0) {
                        for (DoctorAssignModel model : data.getList()) {
                            doc_list.add(model);

                            // Doctors with an empty pen MAC are added to the list but never
                            // written to the "assignpen" preferences, which are keyed by MAC.
                            if (!(model.getPen_mac().equalsIgnoreCase(""))) {
                                SharedPreferences preferences = getSharedPreferences("assignpen", MODE_PRIVATE);
                                SharedPreferences.Editor editor1 = preferences.edit();
                                // several pens come as "a##mac,b##mac": each mac is stored with the doctor id and its prefix
                                if (model.getPen_mac().contains("##")) {
                                    String[] pens = model.getPen_mac().split(",");

                                    for (int k = 0; k < pens.length; k++) {
                                        // Example: "A##mac1,B##mac2" for doctor 9 stores key mac1
                                        // with value "9,A" and key mac2 with value "9,B". An entry
                                        // without "##" inside a multi-pen string makes split()[1]
                                        // throw, which the outer catch logs.
                                        editor1.putString(pens[k].split("##")[1], String.valueOf(model.getDoctor_id()) + "," + pens[k].split("##")[0]);

                                    }
                                } else {

                                    // A single MAC maps to the bare doctor id, with no prefix
                                    // part.
                                    editor1.putString(model.getPen_mac(), String.valueOf(model.getDoctor_id()));

                                }


                                editor1.commit();

                            }


                        }
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();

                }
                          try{
                              // The pen list is redrawn even when parsing failed, so the spinner
                              // always gets at least the placeholder doctor.
                              set_pen_list(pen_list);

                          }
                          catch (Exception e)
                          {
                              AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                              e.printStackTrace();
                          }




            } else if (response.action.equals("pen_update_doctor_mac_address")) {
                // flag_refresh is a one-shot request to reload the doctor list after a MAC update.
                if (flag_refresh == 1) {
                    flag_refresh = 0;
                    pen_get_doctor_list();
                }

                    Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

            } else if (response.action.equals("get_prescription_setting_list")) {

                // The list is cleared first, so an empty or failed reply shows no settings.
                setting_list.clear();
                try {
                    ResponseWeight data = (ResponseWeight) response.data;
                    if (data.getList().size() > 0) {
                        for (WeightListModel model : data.getList()) {
                            setting_list.add(model);
                        }
                    }

                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();

                }

                try {
                    // An open dialog gets a new adapter. A hidden dialog is built anew. If
                    // setting_list_dialog is null, isShowing throws and the catch builds the
                    // dialog.
                    if(setting_list_dialog.isShowing()) {

                        set_setting_adapter(setting_list);

                    }else{

                        get_setting_list_dialog(setting_list);
                    }
                }catch (Exception e)
                {
                    get_setting_list_dialog(setting_list);
                }

            } else if (response.action.equals("get_pen_prescription_upload_history")) {

                // Upload statistics are replaced as a whole. A drawing error in set_pen_stats_list
                // is swallowed.
                pen_list_stats.clear();
                try {

                    ResponseSmartpenStats data = (ResponseSmartpenStats) response.data;
                    if (data.getList().size() > 0) {
                        for (SmartpenStatsModel model : data.getList()) {
                            pen_list_stats.add(model);
                        }
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                }
                try {
                    set_pen_stats_list(pen_list_stats);

                }catch (Exception e)
                {

                }


            }
            else if (response.action.equals("get_recording_list")) {

                // Online recordings are replaced. The empty-state label is hidden on every
                // successful reply, including one with no items.
                Recordinglistonline.clear();
                try {
                    ResponseRecordings data = (ResponseRecordings) response.data;
                    if (data.getList().size() > 0) {
                        for (LocalPrescriptionModel model : data.getList()) {
                            Recordinglistonline.add(model);
                        }
                    }

                    norecord2.setVisibility(View.GONE);
                    OnlineRecordingAdapter recAdapter = new OnlineRecordingAdapter(LiveModeActivity.this, Recordinglistonline,1,"online","selected");
                    rec_recording_online.setAdapter(recAdapter);

                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                }

            }else if (response.action.equals("manage_custom_prescription")) {

                Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

            }else if (response.action.equals("appointment_skip")) {

                Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                // After a skip, the first page of appointments is reloaded with topFlag and
                // firstAppointFlag set, so the selection rules above open the next usable
                // appointment.
                topFlag = 1;
                firstAppointFlag = 1;
                get_all_patients_folders(0, "APPOINTMENT",1);


            } else if (response.action.equals("close_appointment")) {

                // nextAppoint is set before reloading, so the reply to the reload opens the next
                // open, unskipped, non-emergency appointment.
                Toast.makeText(LiveModeActivity.this, "" + getString(R.string.appoint_closed), Toast.LENGTH_SHORT).show();

                try {
                    Util.dimissProDialog();
                    Util.dimissProDialog2();
                    nextAppoint = 1;
                    get_all_patients_folders(0, "APPOINTMENT",1);
                }
                catch (Exception e)
                {

                }

                try{
                    // create can return null if the sound cannot be loaded. The resulting
                    // exception is swallowed, and the remaining steps run.
                    MediaPlayer player = MediaPlayer.create(LiveModeActivity.this,R.raw.scanned);
                    player.start(); // no need to call prepare(); create() does that for you

                    //when the sound has finished playing, release the MediaPlayer
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });

                }
                catch (Exception e)
                {

                }

                try {
                    // The patient list dialog is closed so the newly opened appointment is
                    // visible.
                    if (description_dialog != null) {
                        description_dialog.dismiss();
                    }
                }
                catch (Exception e)
                {

                }


            } else if (response.action.equals("manage_prescription_setting")) {

                // After a setting is saved, the dialog closes and the settings list is fetched
                // again, so its reply refreshes or rebuilds the list dialog.
                Toast.makeText(LiveModeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();

                try {
                    pres_dialog.dismiss();
                }catch (Exception e)
                {

                }

                get_prescription_setting_list();
            }else if (response.action.equals("get_doctor_prescription_layout")) {
                // Every layout is marked "NO" (unselected). The "NEW" version shows them in the
                // template list when the dialog is open and opens the dialog otherwise. An empty
                // reply only clears the list.
                prescriptionList.clear();

                try {
                    ResponseMultiPres data = (ResponseMultiPres) response.data;
                    if (data.getList().size() > 0) {
                        for (MultiPresModel model : data.getList()) {
                            prescriptionList.add(model);
                        }


                        for (int i = 0; i < prescriptionList.size(); i++) {
                            prescriptionList.get(i).setSelected("NO");
                        }

                       if(running_version.equalsIgnoreCase("NEW"))
                       {
                           if (ipdDialog != null) {
                               if (ipdDialog.isShowing()) {
                                   set_template_list(prescriptionList);

                               }else{

                                   setipdprescription(prescriptionList);
                               }
                           }else {
                               setipdprescription(prescriptionList);
                           }



                       }else {
                           setPrescriptionList(prescriptionList);
                       }

                    }


                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                }

            } else if (response.action.equals("cancel_appointment")) {

                Toast.makeText(LiveModeActivity.this, "" + getString(R.string.appoint_cancelled), Toast.LENGTH_SHORT).show();

                Util.dimissProDialog();
                Util.dimissProDialog2();
                nextAppoint = 1;
                get_all_patients_folders(0, "APPOINTMENT",1);


            } else if (response.action.equals("get_folder_prescription_list")) {
                // For a SmartPen session, the second strip gets its own horizontal layout manager
                // and is filled by CallSmartPenRecentPatien. Any other session shows historyList
                // in the first strip.
                historyList.clear();
                try {
                    ResponsePatientHistory data = (ResponsePatientHistory) response.data;
                    if (data.getList().size() > 0) {
                        for (ClipboardPreviewModel model : data.getList()) {
                            historyList.add(model);
                        }
                    }


                    // These locals shadow the lmanager field, so the attachment list keeps using
                    // the field's manager.
                    final LinearLayoutManager lmanager = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    final LinearLayoutManager lmanager2 = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    rec_patient_history.setLayoutManager(lmanager);


                    if (permission_for.equalsIgnoreCase("SmartPen")) {

                        rec_patient_history1.setLayoutManager(lmanager2);

                        CallSmartPenRecentPatien();

                    } else {

                        RecentPrescriptionAdapter adapter1 = new RecentPrescriptionAdapter(LiveModeActivity.this, historyList,1);
                        rec_patient_history.setAdapter(adapter1);

                    }

                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();

                }

            } else if (response.action.equals("get_folder_attachment_list")) {
                // Attachments are copied in one step and passed to set_attach_list, which also
                // runs for an empty list.
                historyList2.clear();
                try {
                    ResponsePatientHistory data = (ResponsePatientHistory) response.data;
                    if (data.getList().size() > 0) {
                        historyList2.addAll(data.getList());
                    }

                    set_attach_list(historyList2);

                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();

                }

            } else if (response.action.equals("upload_attachment")) {
                Util.showSnackBar(findViewById(android.R.id.content), "Attachment Uploaded Successfully");

                try {

                    JSONObject  json = new JSONObject(response.respStr);

                    // The server's running attachment count replaces the badge text. A missing
                    // "total" key leaves the badge unchanged.
                    String count = json.getString("total");

                    txtattachcount.setText(count);

                } catch (Exception e) {

                }

            } else if (response.action.equals("writing_save_prescription")) {
                // A writing save resets the page. Example: with 3 previews, the page number shows
                // "4", the next page to write.
                fileName="";

                try {
                    imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
                    undo.setVisibility(View.GONE);
                    file_id=0;
                    txtpage_number.setText(String.valueOf(preview_prescription.size()+1));

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                // Both edit flags are cleared here, before the file cleanup, so a failure below
                // does not leave the screen in edit mode.
                is_modify=false;
                is_history=false;
                try
                {

                    String json = response.respStr;
                    ArrayList<String> temp_list = new ArrayList<>();

                    JSONObject jsonObj = new JSONObject(json);

                    // success_files lists the local paths the server accepted. Only those paths
                    // are deleted, so images that failed stay on disk for a later upload.
                    JSONArray article = jsonObj.getJSONArray("success_files");
                    for (int i = 0; i < article.length(); i++) {


                        String url = (String) article.getString(i);

                        temp_list.add(url);
                    }



                    if(temp_list.size()>0) {

                        // remove the uploaded images and their handwriting text files
                        for (int i=0;i<temp_list.size();i++) {



                            File f1=new File(temp_list.get(i));
                            if(f1.exists()) {
                                f1.delete();
                            }



                            try{


                                // replace swaps every occurrence of the folder segment and turns
                                // ".jpg" into ".txt". The page image and its text file are deleted
                                // together, and a path without those segments is left unchanged.
                                String temp=temp_list.get(i).replace("prescription_renreria","myscript").replace(".jpg",".txt");

                                File f2=new File(temp);
                                if(f2.exists()) {
                                    f2.delete();
                                }


                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }


                        }


                        // Selection state is cleared only when at least one file was accepted.
                        resultlist.clear();
                        multipleFIlesCount=0;
                        selected_list.clear();

                        try {


                            // mTotal counts what is left in the two offline folders. Example: 2
                            // text files and 3 images give 5. A failed listing throws and leaves
                            // mTotal at its old value.
                            java.io.File file2 = new java.io.File(Environment.getExternalStorageDirectory() + java.io.File.separator + getResources().getString(R.string.app_name) + java.io.File.separator + "offlinemyscript" + java.io.File.separator);
                            if(!file2.exists()){
                                file2.mkdirs();

                            }

                            java.io.File[] fp =file2.listFiles();
                            int ddd=fp.length;


                            String paths = Environment.getExternalStorageDirectory() + java.io.File.separator + getResources().getString(R.string.app_name) +java.io.File.separator + "prescription_renreria" +java.io.File.separator;
                            java.io.File file = new java.io.File(paths);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            java.io.File[] files = file.listFiles();


                            mTotal=ddd+files.length;



                        }
                        catch (Exception e)
                        {

                        }


                        // For a recording upload, an open clipboard dialog only refreshes its
                        // audio count. Otherwise the offline list of record_type is rebuilt, and
                        // the online list is fetched unless the type is "all". The recording flags
                        // are cleared afterwards.
                        if(recording_flag.equalsIgnoreCase("yes")) {

                            if (clipboard_mode_dialog != null) {

                                if (clipboard_mode_dialog.isShowing()) {

                                    try {
                                        offline_audio_setup();
                                        recording_count.setText(mAudio + " Audio");

                                    } catch (Exception e) {

                                    }

                                } else {

                                    upload_list.clear();
                                    upload_list_offline.clear();
                                    setOfflinelist(record_type);
                                    if(!record_type.equalsIgnoreCase("all")) {
                                        get_recording_list();
                                    }

                                }

                            }else{

                                upload_list.clear();
                                upload_list_offline.clear();
                                setOfflinelist(record_type);
                                if(!record_type.equalsIgnoreCase("all")) {
                                    get_recording_list();
                                }

                            }
                            recording_flag = "";
                            recording_dialog_flag="";
                            upload_list_offline.clear();

                        }







                    }


                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                }


                // setInfo reloads the patient only for a prescription save, not for a recording
                // upload. recording_flag is cleared after both cases.
                if(!recording_flag.equalsIgnoreCase("yes")) {
                    setInfo(AppGlobals.clipGlobalmodel, "");

                }
                recording_flag = "";




                // A scheduled clipboard save closes the activity once the reply has been handled.
                if (flag_clip_scheduled.equalsIgnoreCase("yes")) {
                    try {
                        finish();
                    } catch (Exception e) {


                    }
                }

            } else if (response.action.equals("add_file")) {
                // fileName, close_flag and pre_saving are reset before anything can throw, so a
                // new save can start even if the cleanup below fails.
                fileName="";
                AppGlobals.close_flag = 0;
                AppGlobals.pre_saving = false;
                Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                try {

                    JSONObject  json = new JSONObject(response.respStr);

                    String status = json.getString("new_patient");

                    // A missing new_patient key throws and is swallowed, so no alert appears. For
                    // "yes" the alert closes itself after 2000 ms.
                    if (status.equalsIgnoreCase("yes")) {

                        AlertDialog.Builder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(LiveModeActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(LiveModeActivity.this);
                        }
                        builder.setTitle("New Patient Added!")
                                .setMessage(response.getMessage())

                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                    }

                                })


                                .setIcon(android.R.drawable.ic_dialog_alert);

                        final AlertDialog dlg=builder.show();

                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                dlg.dismiss();

                            }
                        }, 2000);
                    }
                }
                catch (Exception e)
                {

                }


                try {
                    // The page files just sent are deleted and their references set to null, so a
                    // later save cannot send them again.
                    if (current_file != null) {
                        current_file.delete();
                    }

                } catch (Exception e) {

                }
                current_file = null;


                try {
                    if (current_file_myscript != null) {
                        current_file_myscript.delete();
                    }

                } catch (Exception e) {

                }
                current_file_myscript = null;
                flag_bookmarked = false;
                flag_set_health_tip = false;





                // A modified prescription replaces its source. History edits delete
                // offline_to_online_modify_path, other edits delete modifypath, and both paths are
                // then emptied.
                if (is_modify==true) {

                    String deletepath = "";
                    if(is_history) {
                        is_history=false;
                        deletepath=offline_to_online_modify_path;
                    }else
                    {
                        deletepath=modifypath;
                    }

                    is_modify=false;
                    is_history=false;

                    try {
                        File f1 = new File(deletepath);
                        f1.delete();

                    } catch (Exception e) {

                    }
                    offline_to_online_modify_path="";
                    modifypath="";
                }



                initializeInkView();
                onlinefileflag=0;
                // Without a next-page request, an open OPD appointment is closed and nextAppoint
                // is set, so the close reply opens the following patient. Closed or cancelled
                // appointments, and saves without an appointment, just reload the patient. A
                // non-OPD mode does nothing more here.
                if(flag_next_page==false) {
                    if(!current_appointment_id.equalsIgnoreCase("")) {

                        if (current_appoint_status.equalsIgnoreCase("CLOSED") || current_appoint_status.equalsIgnoreCase("CANCELED")) {
                            setInfo(AppGlobals.clipGlobalmodel, "");

                        }else {

                            if (opdmode.equalsIgnoreCase("OPD")) {
                                nextAppoint = 1;
                                closed_book_appointment(Integer.parseInt(current_appointment_id));
                            }

                        }
                }else{

                        setInfo(AppGlobals.clipGlobalmodel, "");
                    }

                }else{

                    // conv points at the global model itself. The fresh model it first held is
                    // discarded.
                    ClipboardPatientModel conv = new ClipboardPatientModel();
                    conv = AppGlobals.clipGlobalmodel;

                    initializeInkView();
                    if (flag_next_page) {
                        flag_next_page = false;
                        setInfo(conv, "");
                    }

                }


                // The growth graphs and their toggles are hidden until a new child graph reply
                // shows them again.
                heightgraph.setVisibility(View.GONE);
                weightgraph.setVisibility(View.GONE);
                textheight.setVisibility(View.GONE);
                textweight.setVisibility(View.GONE);
                textcircumf.setVisibility(View.GONE);
                CIRCUMFERENCEGraph.setVisibility(View.GONE);
                hidecircle.setVisibility(View.GONE);
                hideheight.setVisibility(View.GONE);
                hideweight.setVisibility(View.GONE);

                if (permission_for.equalsIgnoreCase("SmartPen")) {

                    // The pen view is removed from the line window. The live save_pen_prescription
                    // branch adds it back, so the two must stay in step or addView can fail on a
                    // view that already has a parent.
                    mLineWindow.removeView(mPenView);
                    mPenCanvasView.cleanAll();

                    if(permission_for_clipboard.equalsIgnoreCase("UGEE")) {

                        mLcqDesignView.clearCanvas();
                    }
                }


            } else if (response.action.equals("update_prescription_layout")) {
                // After a layout update the new signature shows at once. sign_api_flag "sign"
                // refetches the signature, and any other value refetches the layouts for
                // seleted_mode.
                presArray.clear();
                resultlist.clear();
                Util.showSnackBar(findViewById(android.R.id.content), "" + response.getMessage());
                Util.loadImage(imgsign, newsign, R.drawable.file_placeholder);


                if(sign_api_flag.equalsIgnoreCase("sign")) {
                    get_doctor_prescription_signature();
                }else {
                    get_doctor_prescription_layout(seleted_mode);
                }

            } else if (response.action.equals("save_barcode_prescription")) {

                // UGEE tablets clear their canvas and coordinates here. Only non-advance saves go
                // on to the appointment close or reload step, using the same rules as add_file.
                if (permission_for_clipboard.equalsIgnoreCase("UGEE")) {
                    mLcqDesignView.clearCanvas();
                    if (!is_advance) {
                        if(!current_appointment_id.equalsIgnoreCase("")) {

                            if (current_appoint_status.equalsIgnoreCase("CLOSED") || current_appoint_status.equalsIgnoreCase("CANCELED")) {
                                setInfo(AppGlobals.clipGlobalmodel, "");

                            }else {

                                if (opdmode.equalsIgnoreCase("OPD")) {
                                    nextAppoint = 1;
                                    closed_book_appointment(Integer.parseInt(current_appointment_id));
                                }

                            }
                    }else{

                            setInfo(AppGlobals.clipGlobalmodel, "");

                        }
                    }

                    AppGlobals.ugee_xy_cord_list.clear();
                    AppGlobals.pre_saving = false;
                    Util.showSnackBar(mLcqDesignView, "Prescription saved successfully");
                }else {


                    // A new advance save deletes its offline copy of advance_current_filname. An
                    // offline advance save also deletes it and then starts the next offline
                    // upload.
                    if (mode_type.equalsIgnoreCase("new")) {

                        try {
                            file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "offlinemyscript" + File.separator + advance_current_filname);

                            if (file != null) {
                                file.delete();
                            }
                        } catch (Exception e) {

                        }
                    }


                    if (flag_myscript_offline) {

                        try {
                            file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "offlinemyscript" + File.separator + advance_current_filname);

                            if (file != null) {
                                file.delete();
                            }
                        } catch (Exception e) {

                        }
                        upload_offline_recursive();


                    }

                    flag_bookmarked = false;
                    flag_set_health_tip = false;

                    // temporary recordings get the folder id, or else the audio time stamp, in their names
                    try {
                        // Example: with folder 42, "temp_1.mp3" becomes "42_1.mp3". With folder ""
                        // or "0", the audio time stamp is used instead. replace changes every
                        // "temp" in the name.
                        String tempo = time_stamp_for_audio;

                        if (current_folder_id.equalsIgnoreCase("") || current_folder_id.equalsIgnoreCase("0")) {
                            tempo = time_stamp_for_audio;
                        } else {
                            tempo = current_folder_id;
                        }


                        String path = Environment.getExternalStorageDirectory().getPath();

                        File dirtempnew = new File(path, File.separator + getResources().getString(R.string.app_name) + File.separator + "recorded_files");
                        if (!dirtempnew.exists()) {

                            dirtempnew.mkdirs();

                        }

                        File[] dirFiles = dirtempnew.listFiles();
                        if (dirFiles != null) {

                            for (int i = 0; i < dirFiles.length; i++) {
                                String name = dirFiles[i].getName();
                                if (name.contains("temp")) {


                                    new File(dirtempnew.getAbsolutePath(), dirFiles[i].getName())
                                            .renameTo(new File(dirtempnew.getAbsolutePath(),
                                                    dirFiles[i].getName().replace("temp", tempo)));
                                }
                            }
                        }


                    } catch (Exception e) {
                    }

                    try {

                        // Same new-patient alert as add_file: it shows only for "yes" and closes
                        // after 2000 ms.
                        JSONObject json = new JSONObject(response.respStr);

                        String status = json.getString("new_patient");

                        if (status.equalsIgnoreCase("yes")) {

                            AlertDialog.Builder builder;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                builder = new AlertDialog.Builder(LiveModeActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                            } else {
                                builder = new AlertDialog.Builder(LiveModeActivity.this);
                            }
                            builder.setTitle("New Patient Added!")
                                    .setMessage(response.getMessage())

                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {


                                        }

                                    })


                                    .setIcon(android.R.drawable.ic_dialog_alert);

                            final AlertDialog dlg = builder.show();

                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    dlg.dismiss();

                                }
                            }, 2000);
                        }
                    } catch (Exception e) {

                    }



                // Advance state is reset in a fixed order. If conversion_dialog.dismiss() throws,
                // everything after it in this block is skipped, including the toast and the queued
                // barcode.
                try
                    {
                        global_json="";
                        saved_strokes.clear();
                        is_modify = false;
                        file_id = 0;
                        conversion_dialog.dismiss();
                        advance_attach_url.clear();

                    try{

                        // The attachment badge returns to its hidden "00" state, in its own try so
                        // a missing view does not stop the reset.
                        advance_attach_url.clear();
                        count_attached.setVisibility(View.GONE);
                        count_attached.setText("00");
                    }catch (Exception e)
                    {

                    }

                        ClipboardPatientModel conv = new ClipboardPatientModel();
                        conv = AppGlobals.clipGlobalmodel;

                        initializeInkView();
                        if (flag_next_page) {
                            flag_next_page = false;
                            setInfo(conv, "");
                        }


                        Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                        // A barcode scanned during the save is loaded now and then cleared. With
                        // none queued, the current barcode is forgotten.
                        if(new_barcode.equalsIgnoreCase("")) {
                            current_barcode = "";
                        }else{

                            get_patient_detail_via_barcode(new_barcode);
                            new_barcode="";
                        }

                }
                    catch (Exception e)
                    {

                    }
                }

                // pre_saving is cleared on every successful barcode save, for UGEE and for the
                // other path alike.
                AppGlobals.pre_saving = false;



            } else if (response.action.equals("get_prescription_tag_list")) {

                // Tags are laid out in a three-column staggered grid with a new adapter on every
                // reply.
                tagslist.clear();
                try {
                    ResponseClipboardTags data = (ResponseClipboardTags) response.data;
                    if (data.getTag_list().size() > 0) {
                        for (ClipboardTagsModel model : data.getTag_list()) {
                            tagslist.add(model);
                        }
                    }

                    txt_id=0;
                    StaggeredGridLayoutManager lmanager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                    rectags.setLayoutManager(lmanager);
                    tagsadapter = new ClipboardTagsAdapter(LiveModeActivity.this, tagslist);
                    rectags.setAdapter(tagsadapter);


                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();

                }

            } else if (response.action.equals("get_speech_message_list")) {

                // Announcements are listed vertically. An empty reply shows an empty list.
                announce_list.clear();
                try {
                    ResponseAnnounceList data = (ResponseAnnounceList) response.data;
                    if (data.getList().size() > 0) {
                        announce_list.addAll(data.getList());
                    }

                    txt_id=0;
                    final LinearLayoutManager lmanager = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.VERTICAL, false);
                    rec_announce.setLayoutManager(lmanager);
                    AnnounceAdapter anAdapter = new AnnounceAdapter(LiveModeActivity.this, announce_list);
                    rec_announce.setAdapter(anAdapter);

                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();

                }
            } else if (response.action.equals("update_speech_message_play_status")) {
                try {
                    Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();

                }
            } else if (response.action.equals("patient_illness_tag_list")) {

                // The no-tags label is hidden only when tags arrive. An empty success leaves it as
                // it was.
                illnesstagslist.clear();
                try {

                    ResponseIllnessTags data = (ResponseIllnessTags) response.data;
                    if (data.getList().size() > 0)
                    {

                        txtNomypersonalspace2.setVisibility(View.GONE);
                        for (IllnessTagsModel model : data.getList()) {
                            illnesstagslist.add(model);
                        }

                    }

                    txt_id = 0;
                    // Illness tags use a two-column grid with the "dialog" adapter variant.
                    StaggeredGridLayoutManager lmanager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    tags_list2.setLayoutManager(lmanager);
                    tagsadapter2 = new TagManagementAdapter(LiveModeActivity.this, illnesstagslist,"dialog");
                    tags_list2.setAdapter(tagsadapter2);


                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();

                }

            } else if (response.action.equals("add_new_patient_folder")) {

                // On success, the first returned folder opens at once. Its patient_id is used as
                // the folder id when present, and folder_id otherwise. An empty list throws at
                // get(0) and only logs.
                existingPatientList.clear();
                try {

                    ResponseClipboardPatient data = (ResponseClipboardPatient) response.data;
                    if (data.getFolder_list().size() > 0)
                    {

                        for (ClipboardPatientModel model : data.getFolder_list()) {
                            existingPatientList.add(model);
                        }
                    }


                    for (int i = 0; i < existingPatientList.size(); i++) {
                        existingPatientList.get(i).setIs_open("close");
                        existingPatientList.get(i).setIs_populated("no");

                    }


                    ClipboardPatientModel model=new ClipboardPatientModel();
                    if(existingPatientList.get(0).getPatient_id()!=null && !existingPatientList.get(0).getPatient_id().equalsIgnoreCase(""))
                    {
                        model.setFolder_id(existingPatientList.get(0).getPatient_id());
                    }else
                    {
                        model.setFolder_id(existingPatientList.get(0).getFolder_id());
                    }

                    model.setFolder_name(existingPatientList.get(0).getFolder_name());
                    model.setName(existingPatientList.get(0).getName());
                    model.setPatient_mobile(existingPatientList.get(0).getPatient_mobile());
                    setInfo(model, "");

                    close_quick_access();


                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                }

            }
            else if (response.action.equals("clipboard_add_patient")) {

                // The new patient opens from the reply's data. The search and edit dialogs close
                // even when parsing fails.
                ClipboardPatientModel model=new ClipboardPatientModel();

                try {

                    JSONObject  json = new JSONObject(response.respStr);

                    String pName = json.getJSONObject("data").getString("patient_name");
                    String age = json.getJSONObject("data").getString("age");
                    String patient_mobile = json.getJSONObject("data").getString("patient_mobile");
                    String dob = json.getJSONObject("data").getString("dob");
                    String gender1 = json.getJSONObject("data").getString("gender");
                    String folder_id = json.getJSONObject("data").getString("folder_id");


                    model.setFolder_name(pName);
                    model.setName(pName);
                    model.setPatient_mobile(patient_mobile);
                    model.setFolder_id(folder_id);
                    model.setAge(age);
                    model.setGender(gender1);
                    setInfo(model, "");

                 } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                }
                if(MainSearchDialog != null){
                    MainSearchDialog.dismiss();
                }

                if(edit_dialog != null){
                    edit_dialog.dismiss();
                }

            } else if (response.action.equals("get_child_graph")) {

                // Each series is copied as strings. optString gives "" for a missing or null
                // entry, so every series keeps its full length.
                childlist.clear();

                heightgraph.setVisibility(View.VISIBLE);

                // growth graph data: height, weight and head circumference
                List<String> list_h_graph = new ArrayList<>();
                List<String> list_w_graph = new ArrayList<>();
                List<String> list_c_graph = new ArrayList<>();

                try {

                    JSONObject json = new JSONObject(response.respStr);

                    JSONArray height = json.getJSONObject("data").getJSONObject("graph_data").getJSONArray("HEIGHT");
                    JSONArray weight = json.getJSONObject("data").getJSONObject("graph_data").getJSONArray("WEIGHT");
                    JSONArray circu = json.getJSONObject("data").getJSONObject("graph_data").getJSONArray("CIRCUMFERENCE");

                    list_c_graph.clear();
                    list_h_graph.clear();
                    list_w_graph.clear();

                    for (int j = 0; j < height.length(); j++) {
                        String value1 = height.optString(j).toString();
                        list_h_graph.add(value1);

                    }
                    for (int j = 0; j < weight.length(); j++) {
                        String value2 = weight.optString(j).toString();
                        list_w_graph.add(value2);

                    }
                    for (int j = 0; j < circu.length(); j++) {
                        String value3 = circu.optString(j).toString();
                        list_c_graph.add(value3);

                    }


                    // All three graphs are drawn before any of them is shown, so a failure in one
                    // drawing leaves every graph hidden except heightgraph, which was made visible
                    // above.
                    drawGraph1(list_h_graph);
                    drawGraph2(list_w_graph);
                    drawGraph3(list_c_graph);

                    heightgraph.setVisibility(View.VISIBLE);
                    weightgraph.setVisibility(View.VISIBLE);
                    CIRCUMFERENCEGraph.setVisibility(View.VISIBLE);
                    textheight.setVisibility(View.VISIBLE);
                    textweight.setVisibility(View.VISIBLE);
                    textcircumf.setVisibility(View.VISIBLE);
                    hidecircle.setVisibility(View.VISIBLE);
                    hideheight.setVisibility(View.VISIBLE);
                    hideweight.setVisibility(View.VISIBLE);


                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();

                }
            }else if (response.action.equals("save_pen_prescription")) {
                // The server message is shown as a toast. The "status" value must be numeric text,
                // or parseInt throws and the catch below skips the rest.
                try {
                    JSONObject jsonObject = new JSONObject(response.respStr);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String msg = jsonObject.getString("message");
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    SharedPreferences preferences = getSharedPreferences("modes", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = preferences.edit();

                     // Unless the save started in advance mode, the advance flag is turned off for
                     // the next save.
                     if(!is_already_advance) {
                       smartpen_is_advance = false;
                    }

                    // A live save clears the in-memory strokes and stores the now empty list under
                    // live_smartPen_xy_cord. The SmartPen canvas is cleared and the pen view added
                    // back.
                    if(is_live){
                        AppGlobals.pre_saving = false;
                        is_live = false;
                        AppGlobals.live_smartPen_xy_cord.clear();
                        editor1.putString("live_smartPen_xy_cord", Util.convert_list_to_string_smartpen_path_live(AppGlobals.live_smartPen_xy_cord, getApplicationContext()));
                        if (permission_for.equalsIgnoreCase("SmartPen")) {
                            mPenCanvasView.cleanAll();
                            mLineWindow.addView(mPenView);
                        }

                        // Same appointment rule as add_file: open OPD appointments are closed and
                        // the next one opened. The rule is skipped while smartpen_is_advance is
                        // set.
                        if (!smartpen_is_advance) {
                            if (!current_appointment_id.equalsIgnoreCase("")) {
                                if (current_appoint_status.equalsIgnoreCase("CLOSED") || current_appoint_status.equalsIgnoreCase("CANCELED")) {
                                    setInfo(AppGlobals.clipGlobalmodel, "");
                                } else {
                                    if (opdmode.equalsIgnoreCase("OPD")) {
                                        nextAppoint = 1;
                                        closed_book_appointment(Integer.parseInt(current_appointment_id));
                                    }
                                }
                            } else {
                                setInfo(AppGlobals.clipGlobalmodel, "");
                            }
                        }
                    }else {

                        // The count is taken before removal. Example: 5 stored pages with 3
                        // uploaded still set total_page to 5.
                        int total_sync_count = AppGlobals.offline_smartPen_prescription_path.size();

                        // drop the uploaded offline pages together with their selection and stroke data
                        for (int i = 0; i < AppGlobals.offline_smartPen_prescription_path.size(); i++) {
                            // The path, selection and stroke lists are parallel by index. Removing
                            // at i and then doing i-- rechecks the item that moved into i.
                            // Example: YES, NO, YES leaves only NO. flag_upload_retrieved removes
                            // every page.
                            if (AppGlobals.offline_smartPen_prescription_path_selected.get(i).equalsIgnoreCase("YES") || flag_upload_retrieved) {
                                File file = new File(AppGlobals.offline_smartPen_prescription_path.get(i));
                                if (file.exists()) {
                                    file.delete();
                                }
                                AppGlobals.offline_smartPen_prescription_path.remove(i);
                                AppGlobals.offline_smartPen_prescription_path_selected.remove(i);
                                // In retrieve mode the stroke list can be shorter than the path
                                // list, so its index is checked first.
                                if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                                    if (i < AppGlobals.offline_smartPen_xy_cord_main.size()) {
                                        AppGlobals.offline_smartPen_xy_cord_main.remove(i);

                                    }
                                } else {
                                    AppGlobals.offline_smartPen_xy_cord_main.remove(i);
                                }


                                i--;
                            }
                        }
                        // All three lists are saved back to the "modes" preferences, so the
                        // remaining offline pages survive a restart.
                        editor1.putString("smartpen_folder_path", Util.convert_list_to_string_smartpen(AppGlobals.offline_smartPen_prescription_path, getApplicationContext()));
                        editor1.putString("smartpen_folder_path_selected", Util.convert_list_to_string_smartpen(AppGlobals.offline_smartPen_prescription_path_selected, getApplicationContext()));
                        editor1.putString("offline_smartPen_xy_cord_main", Util.convert_list_to_string_smartpen_path(AppGlobals.offline_smartPen_xy_cord_main, getApplicationContext()));
                        editor1.putString("is_smart_pen_uploaded", "TRUE");
                        flag_upload_retrieved = false;
                        if (smartPen_offline_image_list_adapter != null) {
                            smartPen_offline_image_list_adapter.notifyDataSetChanged();
                        }
                        AppGlobals.total_page_number = total_sync_count;

                        editor1.putString("total_page", String.valueOf(AppGlobals.total_page_number));
                        editor1.commit();
                        // When no pages are left and is_device_disconnected is true, the pen is
                        // set to command mode and its notes deleted, and the page counters are
                        // zeroed. Otherwise a disconnect toast is shown.
                        if (AppGlobals.offline_smartPen_prescription_path.size() == 0) {
                            if (AppGlobals.is_device_disconnected) {
                                mPenService.modeSelect(((SmartPenService) mPenService).mCMDDataCharacteristic2, SmartPenService.MODE_CMD);
                                mPenService.deleteNotes(((SmartPenService) mPenService).mCMDDataCharacteristic2);
                                AppGlobals.total_page_number = 0;
                                AppGlobals.complete_page = 0;
                                editor1.putString("total_page", String.valueOf(AppGlobals.total_page_number));
                                editor1.putString("complete_page", String.valueOf(AppGlobals.complete_page));
                                editor1.putString("total_page_progress", String.valueOf(AppGlobals.total_page_number));
                                editor1.commit();

                            } else {
                                Toast.makeText(getApplicationContext(), R.string.device_disconnect, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The delete button stays visible while pages or a page count remain.
                        // Retrieve mode always hides it, and both upload controls are hidden after
                        // a sync.
                        if (AppGlobals.offline_smartPen_prescription_path.size() > 0) {
                            delete_images.setVisibility(View.VISIBLE);
                        } else {
                            if (AppGlobals.total_page_number > 0) {
                                delete_images.setVisibility(View.VISIBLE);
                            } else {
                                delete_images.setVisibility(View.GONE);
                            }
                            offline_data_not_found.setVisibility(View.VISIBLE);
                            offline_images_recyclerview.setVisibility(View.GONE);
                        }
                        if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes"))
                        {
                            delete_images.setVisibility(View.GONE);


                        }
                        select_all.setVisibility(View.GONE);
                        upload_images.setVisibility(View.GONE);
                    }

                    editor1.commit();
                    Util.dimissProDialog();
                    Util.dimissProDialog1();
                    // In retrieve mode the pen is disconnected once the save is fully handled.
                    if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                        ((SmartPenService) mPenService).disconnectDevice();
                    }
                }catch (Exception e)
                {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                    e.printStackTrace();
                }


            }

        } else {
            // Failure path. The connectivity flag is cleared first, so a new check can be started.
            check_internet_called=false;
            if (response.action.equals("get_patient_detail_via_barcode")) {

                Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

            }else {

                // With clip_flag "offline", failures are ignored apart from the barcode toast
                // above.
                if (!AppGlobals.clip_flag.equalsIgnoreCase("offline")) {


                    // api_running is cleared. On a failed first page of appointments the strip is
                    // hidden and the FAB menu is set from the last known closed state.
                    if (response.action.equals("get_all_patients_folders")) {
                        api_running = false;
                        if (topFlag == 1 && offset==0) {
                            top_appoint.setVisibility(View.GONE);

                            if (flag_closed_appoints.equalsIgnoreCase("yes")) {
                                appoint_open.setVisibility(View.VISIBLE);
                                appoint_clos.setVisibility(View.GONE);
                                menu1.close(false);
                            } else {
                                appoint_open.setVisibility(View.GONE);
                                appoint_clos.setVisibility(View.VISIBLE);
                                menu1.close(false);
                            }

                        }

                    // A new-mode session still waiting for its first appointment closes quick
                    // access and stops waiting.
                    if(mode_type.equalsIgnoreCase("new") && firstAppointFlag == 1){

                        close_quick_access();
                        firstAppointFlag = 0;

                    }

                    // showtoast is a one-shot request for the failure message. A toast is also
                    // shown for every reply made while topFlag is not 1.
                    if (showtoast == 1) {
                        Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        showtoast = 0;
                    }

                        if (topFlag != 1) {
                            Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    if(closeflag2 == 1) {
                        if (enableLiveMode == false) {
                            lltopclick.setVisibility(View.GONE);
                            setupQuickAccess();
                            closeflag2 = 0;
                            closeflag = 0;
                        }
                    }

                        // A failed folder reply can still carry doctor_data. It is normalised and
                        // stored like the success case. The appointment list is cleared only if
                        // that parse succeeds.
                        try {

                            JSONObject  json = new JSONObject(response.respStr);

                            String name = json.getJSONObject("doctor_data").getString("name");
                            String mobile = json.getJSONObject("doctor_data").getString("mobile");
                            String address = json.getJSONObject("doctor_data").getString("address");
                            String profile_image = json.getJSONObject("doctor_data").getString("profile_image");
                            String working = json.getJSONObject("doctor_data").getString("working");
                            String category = json.getJSONObject("doctor_data").getString("category");
                            String education = json.getJSONObject("doctor_data").getString("education");
                            String registration_number = json.getJSONObject("doctor_data").getString("registration_number");


                            SharedPreferences preferences = getSharedPreferences("letterhead", MODE_PRIVATE);
                            SharedPreferences.Editor editor1 = preferences.edit();

                            if (name == null || name.equalsIgnoreCase("null")) {
                                name = "";
                            }
                            if (mobile == null || mobile.equalsIgnoreCase("null")) {
                                mobile = "";
                            }
                            if (address == null || address.equalsIgnoreCase("null")) {
                                address = "";
                            }
                            if (working == null || working.equalsIgnoreCase("null")) {
                                working = "";
                            }
                            if (category == null || category.equalsIgnoreCase("null")) {
                                category = "";
                            }
                            if (education == null || education.equalsIgnoreCase("null")) {
                                education = "";
                            }
                            if (registration_number == null || registration_number.equalsIgnoreCase("null")) {
                                registration_number = "";
                            }
                            editor1.putString("name", name);
                            editor1.putString("mobile", mobile);
                            editor1.putString("address", address);
                            editor1.putString("profile_image", profile_image);
                            editor1.putString("working", working);
                            editor1.putString("category", category);
                            editor1.putString("education", education);
                            editor1.putString("registration_number", registration_number);
                            editor1.commit();


                            txtCategory.setText(category);
                            txtEducation.setText(education);
                            txtAddress.setText(address);
                            txtName.setText(name);
                            txtMobile.setText("Ph: " + mobile);
                            Util.loadImage(headerlogo, profile_image, R.drawable.logo);
                            dataflag = 0;

                            patientListTop.clear();


                        } catch (Exception e) {

                        }


                    } else if (response.action.equals("get_pen_prescription_upload_history")) {

                        // Failed statistics show an empty list.
                        pen_list_stats.clear();
                        try {
                            set_pen_stats_list(pen_list_stats);

                        }catch (Exception e)
                        {

                        }


                    } else if (response.action.equals("edit_appointment_patient")) {

                        Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();


                    }else if (response.action.equals("pen_update_doctor_mac_address")) {

                        Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();


                    } else if (response.action.equals("pen_get_doctor_list")) {
                        // A failed doctor reply keeps a non-empty list by adding the "N/A"
                        // placeholder only when nothing is there.
                        if(doc_list.size()==0)
                        {
                            DoctorAssignModel d = new DoctorAssignModel();
                            d.setDoc_name("N/A");
                            d.setDoc_mobile(" ");
                            doc_list.add(d);
                        }

                    }else if (response.action.equals("save_barcode_prescription")) {

                        // A failed barcode save closes the conversion and upload dialogs, cancels
                        // the transfer and ends the saving state so the user can retry.
                        if (confirm_dialog != null) {
                            conversion_dialog.dismiss();
                        }

                        if (dialogs2 != null && dialogs2.isShowing()) {
                            dialogs2.dismiss();
                            dialogs2.cancel();
                            try {
                                int mint_Id = observer.getId();
                                transferUtility.cancel(mint_Id);
                            } catch (Exception e) {

                            }
                        }
                        AppGlobals.pre_saving = false;
                        Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                    }else if (response.action.equals("patient_illness_tag_list")) {

                        // With no tags, the grid is emptied and the no-tags label is shown.
                        illnesstagslist.clear();
                        txtNomypersonalspace2.setVisibility(View.VISIBLE);
                        try {

                            txt_id = 0;
                            StaggeredGridLayoutManager lmanager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            tags_list2.setLayoutManager(lmanager);
                            tagsadapter2 = new TagManagementAdapter(LiveModeActivity.this, illnesstagslist,"dialog");
                            tags_list2.setAdapter(tagsadapter2);

                        } catch (Exception e) {
                            AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                            e.printStackTrace();

                        }

                    }  else if (response.action.equals("clipboard_main_search")) {

                        try {

                            // A failed search opens the add-patient card prefilled the same way as
                            // an empty result. A numeric text goes to the mobile field and
                            // anything else to the name field.
                            rlLoading.setVisibility(View.GONE);
                            crdAddpatient.setVisibility(View.VISIBLE);
                            edtname2.setText("");
                            edtnumber2.setText("");
                            edtage2.setText("");
                            radiopatient.setChecked(true);
                            ptype = "CUSTOMER";
                            gender = "MALE";
                            img_male.setImageDrawable(getResources().getDrawable(R.drawable.male_active));
                            img_female.setImageDrawable(getResources().getDrawable(R.drawable.female_inactive));
                            String search = edtsearchauto.getText().toString().trim();
                            try {
                                long v = Long.parseLong(search);
                                edtnumber2.setText("" + v);
                            } catch (Exception e) {
                                edtname2.setText("" + search);
                            }

                            searchList.clear();
                            MainSearchAdapter adapter2 = new MainSearchAdapter(LiveModeActivity.this, searchList);
                            mainRec.setAdapter(adapter2);


                        } catch (Exception e) {
                            AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                            e.printStackTrace();
                        }
                    } else if (response.action.equals("get_folder_prescription_list")) {


                        // The recent strip gets an empty adapter. For SmartPen the same empty
                        // adapter is set on the second strip before it is filled.
                        historyList.clear();
                            final LinearLayoutManager lmanager = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);
                            final LinearLayoutManager lmanager2 = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);
                            ArrayList<ClipboardPreviewModel> array = new ArrayList<>();
                            rec_patient_history.setLayoutManager(lmanager);
                            RecentPrescriptionAdapter adapter1 = new RecentPrescriptionAdapter(LiveModeActivity.this, array,1);
                            rec_patient_history.setAdapter(adapter1);

                        if (permission_for.equalsIgnoreCase("SmartPen")) {
                            rec_patient_history1.setLayoutManager(lmanager2);
                            rec_patient_history1.setAdapter(adapter1);

                            CallSmartPenRecentPatien();
                        }


                    }else if (response.action.equals("get_prescription_tag_list")) {
                            // A failed tag fetch closes the tag dialog and shows the server
                            // message.
                            tags_dialog.dismiss();
                            Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                    } else if (response.action.equals("get_folder_attachment_list")) {
                            Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                    }else if (response.action.equals("get_recording_list")) {
                            // With no online recordings, the empty-state label is shown.
                            norecord2.setVisibility(View.VISIBLE);
                    }  else if (response.action.equals("add_file")) {

                            // add_file failure resets close_flag and pre_saving but keeps the page
                            // files, so the same pages can be saved again.
                            AppGlobals.close_flag = 0;
                             AppGlobals.pre_saving=false;
                            Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                      }else if (response.action.equals("add_new_patient_folder")) {
                        // Existing matches are listed for the user to pick from, and the submit
                        // card is hidden. This differs from the success path, which opens the
                        // first match directly.
                        Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                      existingPatientList.clear();
                      try {

                          ResponseClipboardPatient data = (ResponseClipboardPatient) response.data;
                          if (data.getFolder_list().size() > 0)
                          {

                              for (ClipboardPatientModel model : data.getFolder_list()) {
                                  existingPatientList.add(model);
                              }
                          }


                          for (int i = 0; i < existingPatientList.size(); i++) {
                              existingPatientList.get(i).setIs_open("close");
                              existingPatientList.get(i).setIs_populated("no");

                          }

                          final LinearLayoutManager lmanager = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.VERTICAL, false);
                          rlExistPatient.setVisibility(View.VISIBLE);
                          submit.setVisibility(View.GONE);
                          recPatient.setLayoutManager(lmanager);
                          Clipboardadapter adapter = new Clipboardadapter(LiveModeActivity.this,existingPatientList,"exist",0);
                          recPatient.setAdapter(adapter);


                      } catch (Exception e) {
                          AppGlobals.logger.error(""+ Log.getStackTraceString(e),LiveModeActivity.this);
                          e.printStackTrace();
                      }

                      }else if (response.action.equals("clipboard_add_patient")) {

                          Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();


                      }else if (response.action.equals("get_prescription_setting_list")) {


                        // A failed list fetch after a DELETE closes the settings dialog. Any other
                        // action shows the message instead.
                        if(list_action.equalsIgnoreCase("DELETE")) {
                            try {
                                setting_list_dialog.dismiss();
                            } catch (Exception e) {


                            }
                        }else{

                            Toast.makeText(LiveModeActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                      }else if (response.action.equals("get_doctor_prescription_layout")) {


                        // An empty layout list is passed on, so the template list or dialog opens
                        // with nothing to choose.
                        prescriptionList.clear();

                       if(running_version.equalsIgnoreCase("NEW"))
                       {
                           if (ipdDialog != null) {
                               if (ipdDialog.isShowing()) {
                                   set_template_list(prescriptionList);

                               }else{

                                   setipdprescription(prescriptionList);
                               }
                           }else {
                               setipdprescription(prescriptionList);
                           }



                       }else {
                           setPrescriptionList(prescriptionList);
                       }


                      }else if (response.action.equals("manage_prescription_setting")) {


                       Toast.makeText(LiveModeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();


                      }else if (response.action.equals("send_kiosk_notification")) {

                          Toast.makeText(LiveModeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();


                      }else if (response.action.equals("save_pen_prescription")) {
                          // A failed pen save clears the retrieve flag and deletes no files, so
                          // the offline pages stay for another upload. In retrieve mode the pen is
                          // still disconnected.
                          flag_upload_retrieved = false;
                          try {
                              JSONObject jsonObject = new JSONObject(response.respStr);
                              int status = Integer.parseInt(jsonObject.getString("status"));
                              String msg = jsonObject.getString("message");

                              Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                              if (is_live) {
                                  AppGlobals.pre_saving = false;
                              }
                              if (!is_already_advance) {
                                  smartpen_is_advance = false;
                              }
                              Util.dimissProDialog();
                              Util.dimissProDialog1();
                              if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                                  ((SmartPenService) mPenService).disconnectDevice();
                              }
                          }catch (JSONException e){
                              e.printStackTrace();
                          }


                      }

                }

            }


        }

    }
}
