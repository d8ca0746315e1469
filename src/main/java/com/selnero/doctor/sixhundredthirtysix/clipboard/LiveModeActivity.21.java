/*
 * Runs a screen that lists recent prescription files kept in app folders on external storage,
 * opens offline drafts for editing, switches the saved layout version, and plays, lists and
 * uploads audio recordings. Most methods share state through fields: current_folder_id and
 * permission_for pick which files belong to the current patient, while file_id, is_modify and
 * modifypath record what the save button will write. Preview methods scan a folder, keep at most
 * four newest entries and bind them to a horizontal RecyclerView. The recordings dialog must be
 * built before its list is filled, and playback stop reuses the player created by an earlier start
 * call.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.LocalPrescriptionAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_recording_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseRecordings;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {


    private RelativeLayout clear;

    /**
     * Three horizontal strips: prev_prescription holds preview_prescription,
     * prev_prescriptionoffline holds local folder files, and prev_prescriptionoffline1 gets the
     * same adapter as prev_prescriptionoffline only when permission_for is "SmartPen".
     */
    RecyclerView prev_prescription, prev_prescriptionoffline, prev_prescriptionoffline1;

    /**
     * These belong to the recordings dialog and are looked up again each time
     * generateofflinerecordings builds a new dialog, so they are only valid while that dialog
     * exists.
     */
    RecyclerView rec_recording, rec_recording_online;

    Clipboardadapter adapter;


    String click_flag;
    SharedPreferences.Editor editor;


    TextView txtpage_number;

    CardView crd_upload;

    /**
     * This field is hidden inside advance_preview_generator, setOfflinelist and
     * generateofflinepreview by local variables of the same name.
     */
    File file;


    ImageView ipdimg;
    TextView head;
    ListView list;
    Dialog RecordingDialog;
    /**
     * Main-thread handler that change_version uses to delay the reload of the prescription layout.
     */
    private Handler mHandler = new Handler();
    int i;
    /**
     * One player shared by every play and stop request, offline or online; start replaces it and
     * stop releases it and puts a fresh instance in its place.
     */
    MediaPlayer mediaPlayer;

    ImageView undo;
    ImageView imgModifyPrescription;
    TextView norecord1;
    TextView norecord2;
    TextView online1;

    /**
     * Its size sets the page counter, which always shows one more than the number of previews
     * (three previews show page 4).
     */
    List<ClipboardPreviewModel> preview_prescription = new ArrayList<>();
    /**
     * Zero when a new page is started; otherwise it holds a numeric id parsed from a barcode or
     * from the global model's folder id.
     */
    int file_id = 0;

    int latest_Position = 0;

    /**
     * True only after setprescriptionuri loads an existing image; change_version resets it to
     * false.
     */
    boolean is_modify = false;
    /**
     * Patient folder id compared against parts of file names to decide which recordings and
     * prescriptions belong to the open patient.
     */
    String current_folder_id = "";
    String opdmode = "OPD";
    boolean is_history = false;
    int nextAppoint = 0;
    int resetrefresh = 0;
    /**
     * Chooses the prescription folder in generateofflinepreview; "SmartPen" also enables the
     * recent-patient flag and the second strip.
     */
    String permission_for = "";
    String permission_for_clipboard = "Other";
    boolean is_recent_patient_found = false;
    /**
     * Holds at most four entries, rebuilt from an empty list on every advance_preview_generator
     * call that finds files.
     */
    ArrayList<LocalPrescriptionModel> list_advance_preview = new ArrayList<>();
    String modifypath;
    String offline_modify_filename = "";
    String recording_flag = "";
    String recording_dialog_flag = "";
    /**
     * Offline recordings for the open dialog; setOfflinelist replaces the whole list, and the
     * completion listener clears each entry's playing mark.
     */
    ArrayList<LocalPrescriptionModel> Recordinglist = new ArrayList<>();
    ArrayList<LocalPrescriptionModel> Recordinglistonline = new ArrayList<>();
    /**
     * Paths matching Recordinglist one for one, sent by the upload button and cleared when the
     * dialog closes.
     */
    ArrayList<String> upload_list_offline = new ArrayList<>();
    String record_type = "";
    public LinearLayout patient_detail_layout;

    /**
     * Shows up to four files from the offlinemyscript folder, creating the folder first if it is
     * absent. With six files, listFiles order is reversed and the first four of the reversed list
     * are kept, i.e. the last four in listing order. When the folder is empty the strip is neither
     * shown nor rebound, so any earlier adapter stays in place.
     */
    public void advance_preview_generator() {

        try {
            String folderPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "offlinemyscript" + File.separator;
            File file = new File(folderPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] files = file.listFiles();

            if (files != null && files.length > 0) {
                int applySize = files.length;

                // Caps the preview at four so the loop at 145 never reads past the list.
                if (files.length > 4) {
                    applySize = 4;
                }

                ArrayList<LocalPrescriptionModel> ListSorting = new ArrayList<>();
                list_advance_preview.clear();

                try {
                    for (int i = 0; i < files.length; i++) {
                        LocalPrescriptionModel obj = new LocalPrescriptionModel();
                        obj.setSelected(false);
                        obj.setPath(files[i].getPath());
                        ListSorting.add(obj);
                    }
                } catch (Exception e) {
                }

                // Reversing before taking the first entries puts the end of the listing first.
                Collections.reverse(ListSorting);

                for (int i = 0; i < applySize; i++) {
                    list_advance_preview.add(ListSorting.get(i));
                }

                prev_prescriptionoffline.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                prev_prescriptionoffline.setLayoutManager(layoutManager);
                AdvanceLocalPrescriptionAdapter advanceLocalPrescriptionAdapter = new AdvanceLocalPrescriptionAdapter(LiveModeActivity.this, list_advance_preview);
                prev_prescriptionoffline.setAdapter(advanceLocalPrescriptionAdapter);
            }

        } catch (Exception e) {
            String stackTrace = Log.getStackTraceString(e);
            AppGlobals.logger.error(stackTrace + "", this);
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole draft file as text, adding a newline after every line including the last,
     * and hands it to offline_modify2. An IOException is swallowed, so a missing file still calls
     * offline_modify2 with whatever text was read, possibly empty.
     */
    public void advance_preview_click(final String path) {

        StringBuilder text = new StringBuilder();
        File sourceFile = new File(path);
        // Stored before reading so the file name is kept even when the read fails.
        offline_modify_filename = sourceFile.getName();
        try {
            BufferedReader br = new BufferedReader(new FileReader(sourceFile));

            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
        }

        String url = text.toString();
        offline_modify2(url);
        // Set after offline_modify2 returns, so during that call modifypath still holds its
        // previous value.
        modifypath = path;

    }

    /**
     * With isfinish true the activity finishes at once and the dialog is never shown; otherwise a
     * non-cancelable dialog appears whose exit card finishes the activity, the only way out of it.
     */
    public void clipboard_not_available(final boolean isfinish) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.clipboard_not_available);
        dialog.setCancelable(false);
        CardView exit = (CardView) dialog.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (isfinish) {
            finish();
        } else {
            dialog.show();
        }

        // Window sizing runs on both paths, including the one that never shows the dialog.
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Asks for confirmation, then flips the stored "version" preference between NEW and OLD,
     * clears the saved header, footer and side image, and resets the page so a fresh prescription
     * starts.
     */
    public void change_version() {
        final Dialog close_dialog = new Dialog(this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        close_dialog.setCancelable(false);
        CardView yesvalue, Nobvalue;
        TextView header, subheader;
        yesvalue = (CardView) close_dialog.findViewById(R.id.crdyes);
        Nobvalue = (CardView) close_dialog.findViewById(R.id.crdNo);
        header = (TextView) close_dialog.findViewById(R.id.head);
        subheader = (TextView) close_dialog.findViewById(R.id.subhead);
        header.setText("Change Version?");
        subheader.setText("You sure wanna change version it will reset the data?");
        Nobvalue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
            }
        });

        yesvalue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sharedPrefs = getSharedPreferences("version", Context.MODE_PRIVATE);
                // Read before any write: anything other than NEW, including the empty default on
                // first use, is treated as OLD and switched to NEW.
                String versiontype = sharedPrefs.getString("version", "");

                // Reset the prescription image to the default one
                ipdimg.setImageDrawable(getResources().getDrawable(R.drawable.smartpen_default_prescription));

                SharedPreferences editor = getSharedPreferences("clippres", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor1 = editor.edit();
                // Emptied before setHeader so the header is redrawn with no saved header, footer
                // or side image.
                editor1.putString("TOP_HEADER", "");
                editor1.putString("BOTTOM_FOOTER", "");
                editor1.putString("SIDE_IMAGE", "");
                editor1.commit();

                setHeader();


                if (versiontype.equalsIgnoreCase("NEW")) {

                    SharedPreferences.Editor editor2 = sharedPrefs.edit();
                    editor2.putString("version", "OLD");
                    editor2.commit();

                    imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
                    undo.setVisibility(View.GONE);
                    // Both branches make the same reset: no loaded file, not modifying,
                    // nextAppoint and resetrefresh set to 1, page number moved to one past the
                    // previews, ink view rebuilt and info refilled from the global model; only the
                    // stored value and toast differ.
                    file_id = 0;
                    is_modify = false;
                    nextAppoint = 1;
                    resetrefresh = 1;
                    txtpage_number.setText(String.valueOf(preview_prescription.size() + 1));
                    initializeInkView();
                    setInfo(AppGlobals.getClipGlobalmodel(), "");
                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.version_to_old), Toast.LENGTH_SHORT).show();

                } else {

                    SharedPreferences.Editor editor2 = sharedPrefs.edit();
                    editor2.putString("version", "NEW");
                    editor2.commit();

                    imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
                    undo.setVisibility(View.GONE);
                    file_id = 0;
                    nextAppoint = 1;
                    is_modify = false;
                    resetrefresh = 1;
                    txtpage_number.setText(String.valueOf(preview_prescription.size() + 1));
                    initializeInkView();
                    setInfo(AppGlobals.getClipGlobalmodel(), "");
                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.version_to_new), Toast.LENGTH_SHORT).show();

                }

                // Reloads the layout for the current opdmode 100 ms later, after this click
                // handler has finished and the preferences above are committed.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        get_doctor_prescription_layout(opdmode);
                    }
                }, 100);


                close_dialog.dismiss();
            }
        });

        close_dialog.show();

        Window window = close_dialog.getWindow();
        close_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        close_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Replays every stored segment of AppGlobals.path_end in list order through drawPathPart2; an
     * empty list draws nothing.
     */
    public void drawPreviousPath() {
        if (AppGlobals.path_end.size() > 0) {
            for (int i = 0; i < AppGlobals.path_end.size(); i++) {
                drawPathPart2(AppGlobals.path_end.get(i));
            }
        }
    }

    /**
     * Sends a post request with folder_id set to current_folder_id; this activity is the listener,
     * so the reply arrives through its WSEventListener methods parsed as ResponseRecordings.
     */
    public void get_recording_list() {
        Cmd cmd = new CMD_get_recording_list();
        cmd.addData("folder_id", current_folder_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseRecordings.class, this).execute();
    }

    /**
     * Builds a new recordings dialog on every call. type "selected" lists only this patient's
     * files and also asks the server for online recordings; "all" lists every local file and hides
     * the online label. recording_dialog_flag is "yes" only while a dialog is open.
     */
    public void generateofflinerecordings(String type) {
        record_type = type;
        RecordingDialog = new Dialog(LiveModeActivity.this);
        RecordingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecordingDialog.setContentView(R.layout.recordings_preview_dialog);
        RecordingDialog.setCancelable(false);
        ImageView submit_file;
        recording_dialog_flag = "yes";

        rec_recording = (RecyclerView) RecordingDialog.findViewById(R.id.rec_recording);
        rec_recording_online = (RecyclerView) RecordingDialog.findViewById(R.id.rec_recording_online);
        submit_file = (ImageView) RecordingDialog.findViewById(R.id.cross);
        crd_upload = (CardView) RecordingDialog.findViewById(R.id.crd_upload);
        norecord1 = (TextView) RecordingDialog.findViewById(R.id.norecord1);
        norecord2 = (TextView) RecordingDialog.findViewById(R.id.norecord2);
        online1 = (TextView) RecordingDialog.findViewById(R.id.online);
        // Must come after the findViewById calls above, because setOfflinelist writes to
        // norecord1, norecord2, online1, crd_upload and both lists.
        setOfflinelist(type);
        if (type.equalsIgnoreCase("selected")) {
            get_recording_list();
        }
        if (type.equalsIgnoreCase("all")) {
            online1.setVisibility(View.GONE);
        }
        crd_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads only when at least one local recording is listed, and marks
                // recording_flag so the upload is known to come from this dialog.
                if (Recordinglist.size() > 0) {
                    recording_flag = "yes";
                    uploadData(upload_list_offline);
                }
            }
        });
        submit_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordingDialog.dismiss();
            }
        });

        rec_recording.setVisibility(View.VISIBLE);
        RecordingDialog.show();

        // Closing the dialog in any way stops playback, clears the open flag and drops the pending
        // upload paths.
        RecordingDialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                media_player("", "stop", "offline", "selected");
                recording_dialog_flag = "";
                upload_list_offline.clear();
            }
        });

        RecordingDialog.getWindow();
        RecordingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecordingDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        RecordingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fills the offline recordings list from the recorded_files folder, creating it first when
     * missing. Names containing "temp" are skipped. The path is split on 'x': piece 1 is the
     * folder id and the text after '=' in the last piece, before ".mp3", is the date. For
     * /s/rx42xd=7.mp3 the pieces are /s/r, 42 and d=7.mp3, so folder 42 and date 7. A name without
     * these parts throws, which is logged and shown as a "No Recordings" toast.
     */
    public void setOfflinelist(final String type) {
        try {
            upload_list_offline.clear();
            String folderPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "recorded_files" + File.separator;
            File file = new File(folderPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            File[] files = file.listFiles();

            if (files != null) {
                ArrayList<LocalPrescriptionModel> mSortingList = new ArrayList<>();
                for (int i = 0; i < files.length; i++) {
                    LocalPrescriptionModel obj = new LocalPrescriptionModel();
                    obj.setSelected(false);
                    obj.setPath(files[i].getPath());
                    if (!files[i].getPath().contains("temp")) {
                        String[] arrofstr = files[i].getPath().split("x");
                        String date = arrofstr[arrofstr.length - 1].split(".mp3")[0].split("=")[1];
                        obj.setDate(date);
                        if (type.equalsIgnoreCase("selected")) {
                            // In "selected" mode a file is kept only when piece 1 of its path
                            // equals current_folder_id, ignoring case.
                            if (current_folder_id.equalsIgnoreCase(arrofstr[1])) {
                                mSortingList.add(obj);
                                upload_list_offline.add(obj.getPath());
                            }
                        } else {
                            mSortingList.add(obj);
                            upload_list_offline.add(obj.getPath());
                            // In "all" mode the online label and second no-record text are hidden
                            // once a file is kept, so with no kept files they remain as they were.
                            online1.setVisibility(View.GONE);
                            norecord2.setVisibility(View.GONE);
                        }
                    }

                }

                // Recordinglist is replaced by the new list, not merged, so recordings from an
                // earlier dialog do not carry over.
                Recordinglist = mSortingList;

                LinearLayoutManager layoutManager = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);
                LinearLayoutManager layoutManagerOnline = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);
                rec_recording.setLayoutManager(layoutManager);
                rec_recording_online.setLayoutManager(layoutManagerOnline);

                LocalRecordingAdapter adapter = new LocalRecordingAdapter(LiveModeActivity.this, mSortingList, 1, "offline", type);
                rec_recording.setAdapter(adapter);

                // With nothing kept, the empty message shows and the upload card is hidden but
                // still takes up its space.
                if (Recordinglist.size() == 0) {
                    norecord1.setVisibility(View.VISIBLE);
                    crd_upload.setVisibility(View.INVISIBLE);
                }

            } else {
                try {
                    // If listFiles returns null, the empty message depends on what Recordinglist
                    // held from an earlier call.
                    if (Recordinglist.size() == 0) {
                        norecord1.setVisibility(View.VISIBLE);
                        crd_upload.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

            String stackTrace = Log.getStackTraceString(e);
            AppGlobals.logger.error(stackTrace + "", this);
            e.printStackTrace();
            Toast.makeText(LiveModeActivity.this, "No Recordings", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * mode "start" plays path on a new player; any other mode stops and releases the current
     * player and puts a new idle one in its place. file_mode picks which list the completion
     * listener refreshes and type is passed on to the rebuilt adapter.
     */
    public void media_player(final String path, final String mode, final String file_mode, final String type) {

        if (mode.equalsIgnoreCase("start")) {
            mediaPlayer = new MediaPlayer();
        }


        // On completion every item's playing mark is cleared and a new adapter is set, so no play
        // indicator stays on after the clip ends.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {

                    rec_recording.setVisibility(View.VISIBLE);

                    if (file_mode.equalsIgnoreCase("offline")) {

                        LinearLayoutManager layoutManager = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        rec_recording.setLayoutManager(layoutManager);

                        for (int i = 0; i < Recordinglist.size(); i++) {
                            Recordinglist.get(i).setIs_playing("");
                        }

                        LocalRecordingAdapter adapter = new LocalRecordingAdapter(LiveModeActivity.this, Recordinglist, 1, file_mode, type);
                        rec_recording.setAdapter(adapter);
                    } else {

                        LinearLayoutManager layoutManager = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        rec_recording_online.setLayoutManager(layoutManager);

                        for (int i = 0; i < Recordinglistonline.size(); i++) {
                            Recordinglistonline.get(i).setIs_playing("");
                        }

                        OnlineRecordingAdapter adapter = new OnlineRecordingAdapter(LiveModeActivity.this, Recordinglistonline, 1, file_mode, type);
                        rec_recording_online.setAdapter(adapter);


                    }
                } catch (Exception e) {
                }
            }
        });

        if (mode.equalsIgnoreCase("start")) {
            if ((mediaPlayer.isPlaying()) && mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    // A player that is already playing is stopped, released and replaced before
                    // the new source is set, since setDataSource can only be called on an idle
                    // player.
                    mediaPlayer = new MediaPlayer();
                } catch (Exception e) {

                }

            }
            // prepare is synchronous and runs on the calling thread; failures are only printed, so
            // the item may show as playing with no sound.
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if ((mediaPlayer != null)) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * Lists the patient's saved prescription images, newest four first, and asks for more from
     * get_folder_prescription_list to fill up to four. The folder depends on permission_for and
     * permission_for_clipboard. The folder id is the last '_' piece before ".jpg": for a_42.jpg it
     * is 42, and for a_42xx3.jpg it is 42xx3, which does not match directly but matches through
     * its part before "xx", 42.
     */
    public void generateofflinepreview() {

        try {
            String folderPath = "";
            if ((permission_for.equalsIgnoreCase("SmartPen"))) {
                if (permission_for_clipboard.equalsIgnoreCase("UGEE")) {
                    folderPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "Clipboard" + File.separator;
                } else {
                    folderPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "SmartPen" + File.separator;
                }
            } else {
                folderPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator;
            }

            File file = new File(folderPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] files = file.listFiles();
            ArrayList<LocalPrescriptionModel> mSortingList = new ArrayList<>();
            ArrayList<LocalPrescriptionModel> mFinalList = new ArrayList<>();
            int Loop = 0;

            for (int i = 0; i < files.length; i++) {
                LocalPrescriptionModel obj = new LocalPrescriptionModel();
                obj.setSelected(false);
                obj.setPath(files[i].getPath());
                String[] arrofstr = files[i].getPath().split("_");
                String[] arrofstr2 = arrofstr[arrofstr.length - 1].split(".jpg");
                if (current_folder_id.equalsIgnoreCase(arrofstr2[0])) {
                    mSortingList.add(obj);
                } else {

                    try {
                        // The second match tries only names that contain "xx" and ignores any
                        // split error, so such a file is just left out.
                        String[] arrofstr3 = arrofstr2[0].split("xx");
                        if (arrofstr3.length > 1) {
                            if (current_folder_id.equalsIgnoreCase(arrofstr3[0])) {
                                mSortingList.add(obj);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            Collections.reverse(mSortingList);

            // Loop is the smaller of the match count and four.
            if (mSortingList.size() <= 4) {
                Loop = mSortingList.size();
            } else {
                Loop = 4;
            }

            for (int i = 0; i < Loop; i++) {
                mFinalList.add(i, mSortingList.get(i));
            }

            int size = mFinalList.size();
            // The argument is four minus the local count: 0 local files ask for 4, 1 asks for 3,
            // and 4 or more ask for none. Any local file marks a recent patient as found, but only
            // when permission_for is "SmartPen".
            if (size == 0) {
                if (permission_for.equalsIgnoreCase("SmartPen")) {
                    is_recent_patient_found = false;
                }
                get_folder_prescription_list(4);
            } else if (size == 1) {
                if (permission_for.equalsIgnoreCase("SmartPen")) {
                    is_recent_patient_found = true;
                }
                get_folder_prescription_list(3);
            } else if (size == 2) {
                if (permission_for.equalsIgnoreCase("SmartPen")) {
                    is_recent_patient_found = true;
                }
                get_folder_prescription_list(2);
            } else if (size == 3) {
                if (permission_for.equalsIgnoreCase("SmartPen")) {
                    is_recent_patient_found = true;
                }
                get_folder_prescription_list(1);
            } else {
                if (permission_for.equalsIgnoreCase("SmartPen")) {
                    is_recent_patient_found = true;
                }

            }

            prev_prescriptionoffline.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);
            prev_prescriptionoffline.setLayoutManager(layoutManager);
            LocalPrescriptionAdapter adapter = new LocalPrescriptionAdapter(LiveModeActivity.this, mFinalList, 1);
            prev_prescriptionoffline.setAdapter(adapter);
            // In "SmartPen" mode the second strip gets the same adapter object as the first, so
            // both show the same data, and CallSmartPenRecentPatien runs after both are bound.
            if ((permission_for.equalsIgnoreCase("SmartPen"))) {
                prev_prescriptionoffline1.setLayoutManager(layoutManager2);
                prev_prescriptionoffline1.setAdapter(adapter);
                CallSmartPenRecentPatien();
            }

        } catch (Exception e) {
            String stackTrace = Log.getStackTraceString(e);
            AppGlobals.logger.error(stackTrace + "", this);
            e.printStackTrace();
        }
    }

    /**
     * Fills preview_prescription from the global model with click_flag, binds it, and resets
     * file_id and latest_Position, so the page counter shows one past the previews: two previews
     * show 3.
     */
    public void generatePrescriptionPreview() {
        SetPrescriptionValues(AppGlobals.getClipGlobalmodel(), click_flag);
        LinearLayoutManager layoutManager = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        prev_prescription.setLayoutManager(layoutManager);
        RecentPrescriptionAdapter adapter = new RecentPrescriptionAdapter(LiveModeActivity.this, preview_prescription, 0);
        prev_prescription.setAdapter(adapter);
        file_id = 0;
        latest_Position = 0;
        txtpage_number.setText(preview_prescription.size() + 1 + "");
    }

    /**
     * Marks a barcode-numbered page as loaded: file_id becomes the parsed barcode, so a
     * non-numeric barcode throws NumberFormatException, and undo is shown. Util.loadImage receives
     * save_button as its third argument.
     */
    public void setprescription(String res, String barcode) {
        file_id = Integer.parseInt(barcode);
        undo.setVisibility(View.VISIBLE);
        Util.loadImage(imgModifyPrescription, res, R.drawable.save_button);
    }

    /**
     * Loads an existing image for editing: remembers its path, takes file_id from the global
     * model's folder id, and sets is_modify true and is_history false before showing it. A folder
     * id that is not a number throws before any of the view changes.
     */
    public void setprescriptionuri(String res) {
        Uri imagesUri = Uri.parse(res);
        modifypath = res;
        file_id = Integer.parseInt(AppGlobals.getClipGlobalmodel().getFolder_id());
        is_modify = true;
        is_history = false;
        undo.setVisibility(View.VISIBLE);
        imgModifyPrescription.setImageURI(imagesUri);
        // In "SmartPen" mode the patient details panel is hidden while an image is being modified.
        if ((permission_for.equalsIgnoreCase("SmartPen"))) {
            patient_detail_layout.setVisibility(View.GONE);
        }
    }


}
