/*
 * Saves handwritten prescriptions captured as pen strokes and lets the user pick the clipboard
 * mode: normal, advance or offline. save_stroke_to_file turns saved_strokes into a JSON
 * handwriting request and then chooses saveSignature, writeToFile2 or new_save_prescription based
 * on mode_type and modes. Outside offline mode it first opens conversion_dialog, whose delayed
 * task closes the appointment, resets the page state and renames temporary recordings.
 * clipboard_mode_dialog counts offline prescription and audio files on external storage, offers
 * bulk upload, and stores the chosen mode in the "mode_clip" preferences and AppGlobals.clip_flag.
 * All of these methods share the activity's fields: strokes, ids, barcodes, counters and the
 * selected mode.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.cunoraz.gifview.library.GifView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.renreria.cdlcore.RawPoint;
import java.io.File;
import java.util.ArrayList;

public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {
    /**
     * Handler bound to the thread that constructs the activity; conversion_dialog posts its 5
     * second cleanup task through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Loader dialog for an in-progress save. The delayed cleanup runs only while this dialog is
     * still showing.
     */
    Dialog conversion_dialog;
    int file_id = 0;
    boolean is_modify = false;
    String current_folder_id = "";
    String current_appointment_id = "";
    String modes = "offline";
    /**
     * closeflag is set to 1 by the advance and offline cards before close_quick_access.
     * firstAppointFlag is set to 1 by the normal card. nextAppoint is set to 1 when the delayed
     * cleanup closes an appointment.
     */
    int closeflag = 0;
    int firstAppointFlag = 0;
    int nextAppoint = 0;
    android.content.SharedPreferences.Editor editor;
    /**
     * Strokes of the current page, one array of points per stroke. save_stroke_to_file serializes
     * them and the delayed cleanup in conversion_dialog clears them.
     */
    ArrayList<RawPoint[]> saved_strokes = new ArrayList<RawPoint[]>();
    /**
     * Stroke JSON from the latest save. It is replaced on each save, or extended with the new
     * strokes when flag_advance_modify is set.
     */
    String global_json = "";
    File file;
    int i;
    TextView txtmode_advance;
    Dialog description_dialog2;
    /**
     * Fallback text that replaces "temp" in recording file names after an advance-mode save.
     */
    String time_stamp_for_audio = "";

    private void conversion_dialog() {
        conversion_dialog = new Dialog(this);
        conversion_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conversion_dialog.setContentView(R.layout.dialog_conversion);
        conversion_dialog.setCancelable(false);

        RelativeLayout rlmain = (RelativeLayout) conversion_dialog.findViewById(R.id.rlmain);
        GifView gif = (GifView) conversion_dialog.findViewById(R.id.loder3);
        rlmain.setVisibility(View.GONE);
        gif.setVisibility(View.VISIBLE);

        // Only advance mode renames the temporary recordings after saving
        final boolean advance_mode = !mode_type.equalsIgnoreCase("") && !mode_type.equalsIgnoreCase("old");
        try {
            // The cleanup waits 5 seconds and is skipped entirely if the dialog was dismissed in
            // the meantime, so the page state is then left as is.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (conversion_dialog != null && conversion_dialog.isShowing()) {
                        // An empty appointment id means no appointment is open, so
                        // closed_book_appointment is not called.
                        if (!current_appointment_id.equalsIgnoreCase("")) {
                            nextAppoint = 1;
                            int finish_appoint = 0;
                            try {
                                // A non-numeric id gives 0 instead of throwing; for example "abc"
                                // closes appointment 0.
                                finish_appoint = Integer.parseInt(current_appointment_id);
                            } catch (Exception e) {
                                finish_appoint = 0;
                            }
                            closed_book_appointment(finish_appoint);
                        }
                        // Resets the page so the next prescription starts empty. Ids are cleared
                        // after the appointment above has been closed.
                        global_json = "";
                        saved_strokes.clear();
                        is_modify = false;
                        file_id = 0;
                        current_appointment_id = "";
                        current_folder_id = "";
                        conversion_dialog.dismiss();
                        advance_attach_url.clear();
                        try {
                            advance_attach_url.clear();
                            count_attached.setVisibility(View.GONE);
                            count_attached.setText("00");
                        }catch (Exception e){

                        }
                        if (advance_mode) {
                            try {
                                String timestamp = time_stamp_for_audio;
                                if (!current_folder_id.equalsIgnoreCase("") && !current_folder_id.equalsIgnoreCase("0")) {
                                    timestamp = current_folder_id;
                                }
                                String path = Environment.getExternalStorageDirectory().getPath();
                                File direct = new File(path, File.separator + getResources().getString(R.string.app_name) + File.separator + "recorded_files");
                                if (!direct.exists()) {
                                    direct.mkdirs();
                                }
                                // listFiles returns null when the directory cannot be read, so the
                                // loop is guarded.
                                File list[] = direct.listFiles();
                                if (list != null) {
                                    for (int i = 0; i < list.length; i++) {
                                        // A recording named for example "a_temp.mp3" becomes
                                        // "a_<timestamp>.mp3". Once renamed it no longer contains
                                        // "temp", so offline_audio_setup counts it as finished.
                                        if (list[i].getName().contains("temp")) {
                                            File from = new File(direct.getAbsolutePath(), list[i].getName());      //Old Name
                                            File to = new File(direct.getAbsolutePath(), list[i].getName().replace("temp", timestamp));
                                            from.renameTo(to);
                                        }
                                    }
                                }
                            } catch (Exception ex) {

                            }
                        }
                        // The ink view is reset only after the stroke data has been cleared above.
                        initializeInkView();
                        Toast.makeText(LiveModeActivity.this, "Prescription Saved Offline", Toast.LENGTH_SHORT).show();
                        // A barcode scanned while the save was pending is looked up now and then
                        // cleared. Without one, the current barcode is cleared.
                        if (!new_barcode.equalsIgnoreCase("")) {
                            get_patient_detail_via_barcode(new_barcode);
                            new_barcode = "";
                        } else {
                            current_barcode = "";
                        }
                        // Clears the global saving flag once the whole cleanup has finished.
                        AppGlobals.pre_saving = false;
                    }
                }
            }, 5000);

        } catch (Exception e) {

        }

        // The dialog is shown after the task is posted. The window settings must follow show(),
        // because the window exists only by then.
        conversion_dialog.show();
        conversion_dialog.getWindow();
        conversion_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        conversion_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    ImageView header, close;
    private RelativeLayout clear;
    TextView count_attached;
    /**
     * "old" or "" means normal mode. Any other value, such as "new" set by the advance and offline
     * cards, sends saves to new_save_prescription and enables the recording rename.
     */
    String mode_type = "old";
    ListView list;
    boolean flag_next_page = false;
    /**
     * new_barcode holds a scan that waits for a save to finish; current_barcode is the barcode of
     * the page on screen.
     */
    String current_barcode = "";
    String new_barcode = "";
    boolean flag_advance_modify = false;
    /**
     * Patient fields joined by "-x-", built by the offline card from AppGlobals.clipGlobalmodel.
     */
    String offline_data = "";

    ArrayList<String> advance_attach_url = new ArrayList<String>();
    /**
     * Both are set to "yes" just before recordings are passed to uploadData.
     */
    String recording_flag = "";
    String recording_dialog_flag = "";

    /**
     * Rebuilds upload_list_offline and mAudio from the recorded_files directory, creating the
     * directory if it is absent.
     */
    private void offline_audio_setup() {
        upload_list_offline.clear();
        File file;
        File list[];
        String path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "recorded_files" + File.separator;
        file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        list = file.listFiles();
        if (list != null) {
            ArrayList<LocalPrescriptionModel> recording_list = new ArrayList<>();
            mAudio = 0;
            for (int i = 0; i < list.length; i++) {
                LocalPrescriptionModel data = new LocalPrescriptionModel();
                data.setSelected(false);
                data.setPath(list[i].getPath());
                String name = list[i].getPath();
                // Names containing "temp" belong to an unsaved prescription and are left out of
                // both the count and the upload list.
                if (!name.contains("temp")) {
                    String[] array = name.split("x");
                    // The timestamp is the text after "=" in the last "x"-separated piece, cut
                    // before ".mp3". Example: "rec-x-t=42.mp3" gives "42". split uses a regex, so
                    // "." matches any character. A name with no "=" throws
                    // ArrayIndexOutOfBoundsException, which clipboard_mode_dialog catches and
                    // logs.
                    String time_stamp = array[array.length - 1].split(".mp3")[0].split("=")[1];
                    data.setDate(time_stamp);
                    mAudio++;
                    recording_list.add(data);
                    upload_list_offline.add(data.getPath());
                }
            }
        }
    }

    /**
     * mTotal counts all offline prescription files, mAdvance those in offlinemyscript, and mAudio
     * the finished recordings. Each clipboard_mode_dialog call resets them to 0.
     */
    int mTotal = 0, mAdvance = 0, mAudio = 0;
    /**
     * Paths of finished recordings, as collected by offline_audio_setup.
     */
    ArrayList<String> upload_list_offline = new ArrayList<String>();
    boolean flag_main_upload = false;
    /**
     * Holds the flag from the latest clipboard_mode_dialog call.
     */
    boolean flag_dialog_offline = false;

    /**
     * Bound anew each time the mode dialog is built, so they refer to the latest dialog.
     */
    TextView main_offline_count;
    TextView normal_pres_count;
    TextView advance_pres_count;
    TextView recording_count;
    RelativeLayout rl_loader;

    Dialog clipboard_mode_dialog;

    /**
     * flag true means a poor connection, where the dialog keeps the offline card and hides the
     * normal and advance cards and the close button. click "yes" fills the statistics panel. With
     * any other click value the counters stay 0, so upload-all does nothing and the recording
     * button uses whatever upload_list_offline still holds.
     */
    public void clipboard_mode_dialog(final boolean flag, String click) {
        clipboard_mode_dialog = new Dialog(this);
        clipboard_mode_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        clipboard_mode_dialog.setContentView(R.layout.clipboard_mode_layout);
        clipboard_mode_dialog.setCancelable(true);

        CardView old_mode = (CardView) clipboard_mode_dialog.findViewById(R.id.crdold_mode);
        CardView new_mode = (CardView) clipboard_mode_dialog.findViewById(R.id.crdnew_mode);
        CardView offline_mode = (CardView) clipboard_mode_dialog.findViewById(R.id.crdoffline_mode);

        ImageView close = (ImageView) clipboard_mode_dialog.findViewById(R.id.close);
        TextView txtoffline = (TextView) clipboard_mode_dialog.findViewById(R.id.txtoffline);
        TextView header = (TextView) clipboard_mode_dialog.findViewById(R.id.header);

        main_offline_count = (TextView) clipboard_mode_dialog.findViewById(R.id.main_offline_count);
        normal_pres_count = (TextView) clipboard_mode_dialog.findViewById(R.id.normal_pres_count);
        advance_pres_count = (TextView) clipboard_mode_dialog.findViewById(R.id.advance_pres_count);
        recording_count = (TextView) clipboard_mode_dialog.findViewById(R.id.recording_count);
        rl_loader = (RelativeLayout) clipboard_mode_dialog.findViewById(R.id.rl_loader);

        TextView main_upload_all = (TextView) clipboard_mode_dialog.findViewById(R.id.main_upload_all_pres);
        TextView main_upload_all_rec = (TextView) clipboard_mode_dialog.findViewById(R.id.main_upload_audio);

        RelativeLayout rl_stats = (RelativeLayout) clipboard_mode_dialog.findViewById(R.id.rl_stats);
        mTotal = 0;
        mAdvance = 0;
        mAudio = 0;

        if (click.equalsIgnoreCase("yes")) {
            try {
                rl_stats.setVisibility(View.VISIBLE);
                File file;
                File list[];
                String path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "offlinemyscript" + File.separator;
                file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                list = file.listFiles();

                File file2;
                File list2[];
                String path2 = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator;
                file2 = new File(path2);
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                list2 = file2.listFiles();

                // Example: 3 files in offlinemyscript and 2 in prescription_renreria give a total of
                // 5, with 3 Advance and 2 Normal.
                int x = list.length + list2.length;
                main_offline_count.setText(String.valueOf(x));
                mTotal = x;
                mAdvance = list.length;
                normal_pres_count.setText(String.valueOf(list2.length) + " Normal");
                advance_pres_count.setText(String.valueOf(list.length) + " Advance");

                // Bulk upload is hidden when there is nothing to send or the clipboard is in
                // offline mode.
                if (mTotal == 0 || AppGlobals.clip_flag.equalsIgnoreCase("offline")) {
                    main_upload_all.setVisibility(View.INVISIBLE);
                }

                offline_audio_setup();

                recording_count.setText(mAudio + " Audio");
                if (mAudio != 0 && !AppGlobals.clip_flag.equalsIgnoreCase("offline")) {
                    main_upload_all_rec.setVisibility(View.VISIBLE);
                } else {
                    main_upload_all_rec.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                e.printStackTrace();
            }
        }

        main_upload_all_rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recordings can be uploaded only after every advance prescription has been
                // uploaded, that is, when mAdvance is 0.
                if (mAdvance == 0) {
                    if (upload_list_offline.size() > 0) {
                        recording_flag = "yes";
                        recording_dialog_flag = "yes";
                        uploadData(upload_list_offline);
                    } else {
                        Toast.makeText(LiveModeActivity.this, "No Recordings available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LiveModeActivity.this, "Upload Prescriptions First", Toast.LENGTH_SHORT).show();
                }
            }
        });

        main_upload_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only online with at least one file. It shows the loader and starts
                // upload_offline_recursive, with description_dialog2 reset to null beforehand.
                if (AppGlobals.clip_flag.equalsIgnoreCase("online") && mTotal > 0) {
                    try {
                        check_internet(3);
                        flag_main_upload = true;
                        rl_loader.setVisibility(View.VISIBLE);
                        normal_pres_count.setTextColor(getResources().getColor(R.color.white));
                        advance_pres_count.setTextColor(getResources().getColor(R.color.white));
                        description_dialog2 = null;
                        upload_offline_recursive();
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                        e.printStackTrace();
                    }
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipboard_mode_dialog.dismiss();
            }
        });

        flag_dialog_offline = flag;
        // The dialog stays cancelable, so the back key can still dismiss it when the close button
        // is hidden.
        if (flag) {
            header.setText("Poor Internet Connection");
            txtoffline.setVisibility(View.VISIBLE);
            new_mode.setVisibility(View.GONE);
            old_mode.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
        }

        old_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card writes modetype and modeoffline with commit, which saves synchronously
                // before the dialog closes. It also updates AppGlobals.clip_flag and mode_type.
                SharedPreferences pref_mode = getSharedPreferences("mode_clip", 0);
                SharedPreferences.Editor editor = pref_mode.edit();
                editor.putString("modetype", "old");
                editor.putString("modeoffline", "no");
                AppGlobals.clip_flag = "online";
                mode_type = "old";
                editor.commit();
                clipboard_mode_dialog.dismiss();
                txtmode_advance.setText(getText(R.string.normal));
                //Normal Mode
                ClipboardPatientModel data = new ClipboardPatientModel();
                data.setEdit_patient_id("");
                data.setPatient_id("");
                data.setName("");
                data.setUhid("");
                data.setPatient_mobile("");
                data.setFolder_id("");
                data.setGender("");
                data.setAge("");
                current_barcode = "";
                initializeInkView();
                setInfo(data, "");
                firstAppointFlag = 1;
                get_all_patients_folders(0, "APPOINTMENT", 1);
            }
        });
        new_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref_mode = getSharedPreferences("mode_clip", 0);
                SharedPreferences.Editor editor = pref_mode.edit();
                editor.putString("modetype", "new");
                editor.putString("modeoffline", "no");
                AppGlobals.clip_flag = "online";
                mode_type = "new";
                editor.commit();
                clipboard_mode_dialog.dismiss();
                txtmode_advance.setText(getString(R.string.advance));
                //Advance Mode
                ClipboardPatientModel data = new ClipboardPatientModel();
                data.setEdit_patient_id("");
                data.setPatient_id("");
                data.setName("");
                data.setUhid("");
                data.setPatient_mobile("");
                data.setFolder_id("");
                data.setGender("");
                data.setAge("");
                current_barcode = "";
                current_folder_id = "";
                current_appointment_id = "";
                initializeInkView();
                setInfo(data, "");
                closeflag = 1;
                close_quick_access();
            }
        });
        offline_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref_mode = getSharedPreferences("mode_clip", 0);
                SharedPreferences.Editor editor = pref_mode.edit();
                editor.putString("modetype", "new");
                editor.putString("modeoffline", "yes");
                AppGlobals.clip_flag = "offline";
                mode_type = "new";
                editor.commit();
                clipboard_mode_dialog.dismiss();
                txtmode_advance.setText(getString(R.string.offline));
                //Offline and advance mode
                if (flag && AppGlobals.clipboard_written) {
                    // offline_data is rebuilt only when the global patient has a folder id;
                    // otherwise it keeps its earlier value.
                    if (!AppGlobals.clipGlobalmodel.getFolder_id().equalsIgnoreCase("")) {
                        offline_data = AppGlobals.clipGlobalmodel.getEdit_patient_id() + "-x-" + AppGlobals.clipGlobalmodel.getPatient_id() + "-x-"
                                + AppGlobals.clipGlobalmodel.getName() + "-x-" + AppGlobals.clipGlobalmodel.getUhid() + "-x-"
                                + AppGlobals.clipGlobalmodel.getPatient_mobile() + "-x-" + AppGlobals.clipGlobalmodel.getFolder_id() + "-x-"
                                + AppGlobals.clipGlobalmodel.getGender() + "-x-" + "yes" + "-x-" + AppGlobals.clipGlobalmodel.getAge();
                    }
                    flag_next_page = false;
                    save_stroke_to_file();
                } else {
                    //Advance Mode
                    ClipboardPatientModel data = new ClipboardPatientModel();
                    data.setEdit_patient_id("");
                    data.setPatient_id("");
                    data.setName("");
                    data.setUhid("");
                    data.setPatient_mobile("");
                    data.setFolder_id("");
                    data.setGender("");
                    data.setAge("");
                    current_barcode = "";
                    current_folder_id = "";
                    current_appointment_id = "";
                    initializeInkView();
                    setInfo(data, "");
                    closeflag = 1;
                    close_quick_access();
                }
            }
        });
        clipboard_mode_dialog.show();
        clipboard_mode_dialog.getWindow();
        clipboard_mode_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        clipboard_mode_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Serializes saved_strokes and stores them according to the current mode. An empty list only
     * shows "Blank Prescription" and resets flag_next_page.
     */
    public void save_stroke_to_file() {
        if (saved_strokes.size() > 0) {
            // In offline mode no loader is shown, so the delayed cleanup in conversion_dialog does
            // not run and the strokes are not cleared here.
            if (!AppGlobals.clip_flag.equalsIgnoreCase("offline")) {
                try {
                    conversion_dialog();
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < saved_strokes.size(); i++) {
                int arrlen = saved_strokes.get(i).length;
            }
            if (saved_strokes.size() > 0) {
                String data = "";
                // Fixed request header: US English cursive, multi-line text, followed by the list
                // of stroke components.
                data = "{ \"textParameter\":{ \"language\":\"en_US\", \"textInputMode\":\"CURSIVE\" }, \"inputUnits\":[ { \"textInputType\":\"MULTI_LINE_TEXT\", \"components\":[";
                for (int i = 0; i < saved_strokes.size(); i++) {
                    int arrlen = saved_strokes.get(i).length;
                    int x_array[] = new int[arrlen];
                    int y_array[] = new int[arrlen];
                    for (int j = 0; j < saved_strokes.get(i).length; j++) {
                        x_array[j] = saved_strokes.get(i)[j].x;
                        y_array[j] = saved_strokes.get(i)[j].y;
                        // A stroke is emitted once its last point is copied, so the x and y arrays
                        // are complete. Every object except the last ends with ",". A stroke with
                        // no points adds nothing.
                        if (j == saved_strokes.get(i).length - 1) {
                            data += "{\n" +
                                    "                   \"type\":\"stroke\",\n";
                            data += "\"x\": [" + to_string(x_array) + "], ";
                            data += "\"y\": [" + to_string(y_array) + "] \n";
                            if (i == saved_strokes.size() - 1) {
                                data += "}";
                            } else {
                                data += "},";
                            }
                        }
                    }
                }
                // Example: two strokes give "...components:[{stroke A},{stroke B}]}]}".
                data += "]}]}";
                data = data.replace("'", "");
                if (flag_advance_modify) {
                    if (!global_json.equalsIgnoreCase("")) {
                        global_json += data;
                        // Merges the new document into the old one by replacing the join "]}]}"
                        // plus header with ",". Example: "...[A]}]}" followed by
                        // "{header...[B]}]}" becomes "...[A,B]}]}".
                        global_json = global_json.replace("]}]}{ \"textParameter\":{ \"language\":\"en_US\", \"textInputMode\":\"CURSIVE\" }, \"inputUnits\":[ { \"textInputType\":\"MULTI_LINE_TEXT\", \"components\":[", ",");
                    } else {
                        global_json = data;
                    }
                } else {
                    global_json = data;
                }
                // Normal mode saves online with saveSignature or offline with writeToFile2, then
                // marks the backup flag "0" in backup_pres using apply, which writes
                // asynchronously. Any other mode goes to new_save_prescription.
                if (mode_type.equalsIgnoreCase("") || mode_type.equalsIgnoreCase("old")) {
                    if (modes.equalsIgnoreCase("online")) {
                        saveSignature();
                    } else {
                        writeToFile2(global_json);
                    }
                    SharedPreferences pref = getSharedPreferences("backup_pres", 0);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("flag_backup", "0");
                    editor.apply();
                } else {
                    new_save_prescription();
                }
            }
        } else {
            flag_next_page = false;
            Toast.makeText(LiveModeActivity.this, "Blank Prescription", Toast.LENGTH_SHORT).show();
        }
    }

}
