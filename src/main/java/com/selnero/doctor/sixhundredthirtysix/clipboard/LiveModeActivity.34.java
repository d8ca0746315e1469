/*
 * Captures the handwritten prescription canvas as a PNG and sends it to the server as base64 with
 * the patient folder details. It also keeps plain-text copies on external storage so pending
 * prescriptions can be uploaded later. Saved records are .txt files of fields joined by
 * "xsaperatorx" under the app-named folder. upload_offline_recursive reads the first file in
 * offlinemyscript, splits it and passes the parts to upload_recursive; once that folder is empty
 * it hands the files in prescription_renreria to uploadData. Shared fields (barcode, modify filename,
 * modify and history flags) decide which file name is written, and advance_current_filname records
 * the current one.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_Add_file;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_tracker_voice_status;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_save_barcode_prescription;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_update_tracker_voice_status;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.renreria.cdlcore.RawPoint;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the listener to every WSInteraction request here, so server replies for all of these
 * commands come back to this one activity.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener,
        BleDeviceScannerCallback, Offline_Images_Callback,
        IBleUsbDataReturnInterface, View.OnClickListener {

    TextView advance_pres_count;
    TextView advancecount;
    ImageView closemilestone;
    ImageView closetag;
    Dialog conversion_dialog;
    CardView crd_record;
    Dialog description_dialog2;
    Dialog dialogs2;
    ImageView hidecircle;
    ImageView hideheight;
    ImageView hideweight;
    int i;
    ImageView img_recording;
    ListView list;
    LinearLayout llfontsize;
    LinearLayout llfontsize2;
    TextView main_offline_count;
    TextView normal_pres_count;
    RecyclerView rec_announce;
    RelativeLayout rl_loader;
    RelativeLayout rlinkpath;
    TextView txtcount_off_pres;
    TextView txtstatus;
    ImageView undo;
    /**
     * Read only when multipleFIlesCount is above 1; each entry becomes one file_array item whose
     * path is built from its converted name.
     */
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();
    /**
     * When true, the existing file_id is sent as drive_file_id and writeToFile2 adds an "xx" +
     * file_id suffix to the name; otherwise 0 is sent.
     */
    boolean is_history = false;
    ArrayList<RawPoint[]> saved_strokes = new ArrayList<>();
    /**
     * Raw stroke data, sent as raw_string in the single-file entry and stored as the first field
     * of the saved record.
     */
    String global_json = "";
    /**
     * Compared case-insensitively with "yes"; on a match, upload_offline_recursive finishes the
     * activity once both pending folders are empty.
     */
    String flag_clip_scheduled = "";
    /**
     * A non-empty value names the saved record (barcode + ".txt") and takes priority over
     * offline_modify_filename.
     */
    String current_barcode = "";
    String offline_data = "";
    ArrayList<LocalPrescriptionModel> listdialog = new ArrayList<>();
    boolean flag_clip_adv_upload = false;
    /**
     * Name of an existing offlinemyscript file to overwrite. The one-argument writeToFileAdvance
     * deletes it, rewrites under the same name and then clears this field, so it applies to one
     * save only.
     */
    String offline_modify_filename = "";
    /**
     * While set, upload_offline_recursive refreshes the count labels. When nothing is left, it
     * clears this flag, hides the loader and turns the counts green.
     */
    boolean flag_main_upload = false;
    /**
     * Holds the timestamp that ends the last advance record, or the reused file name without .txt.
     */
    String time_stamp_for_audio = "";
    boolean flag_auto_upload = false;
    boolean flag_myscript_offline = false;
    boolean flag_announcement = false;

    int file_id = 0;
    boolean is_modify = false;
    /**
     * Sent as the mode field and embedded between "z" markers in the file names built by
     * writeToFile2.
     */
    String opdmode = "OPD";
    ClipboardPatientModel patientModel;
    String modifypath;
    String Originalfilename;
    double filesize;

    /**
     * Values above 1 make sendRequestToServer2 build one entry per resultlist item instead of a
     * single base64 entry.
     */
    int multipleFIlesCount = 0;

    /**
     * Snapshots rlinkpath into a PNG, base64-encodes it and, for a new prescription, hands it to
     * save_base64_pres. AppGlobals.pre_saving is set here and never cleared in this method, so
     * later calls do nothing until it is reset elsewhere.
     */
    public void savebase64pres() {


        if (!AppGlobals.pre_saving) {

            // Overlay controls are hidden before drawing so they stay out of the snapshot; this
            // method does not make them visible again.
            hidecircle.setVisibility(View.GONE);
            hideheight.setVisibility(View.GONE);
            hideweight.setVisibility(View.GONE);
            closemilestone.setVisibility(View.GONE);

            closetag.setVisibility(View.GONE);
            llfontsize.setVisibility(View.GONE);
            llfontsize2.setVisibility(View.GONE);
            undo.setVisibility(View.GONE);


            // The bitmap matches the view's current size; Bitmap.createBitmap throws if the view
            // has not been laid out and its width or height is 0.
            Bitmap bm = Bitmap.createBitmap(rlinkpath.getWidth(), rlinkpath.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            rlinkpath.draw(canvas);
            // Set before encoding, so the flag stays set even for a modified prescription, where
            // nothing is uploaded.
            AppGlobals.pre_saving = true;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the encoder ignores the quality value 100.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);


            if (is_modify) {

                // a modified prescription is not uploaded from here

            } else {

                save_base64_pres(base64);
            }
        }

    }


    /**
     * Builds a CMD_Add_file request for the current patient folder, attaches the file_array from
     * sendRequestToServer2, writes a local copy of the record and then posts the request.
     */
    public void save_base64_pres(String base64) {


        // Reloaded from AppGlobals on every call, so the folder name and id come from the patient
        // currently held there.
        patientModel = AppGlobals.getClipGlobalmodel();
        Cmd cmd = new CMD_Add_file();
        cmd.addData("role_id", AppPreferences.getInstance(this).getRoleId());
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("folder_name", patientModel.getFolder_name());
        cmd.addData("folder_type", "Public");
        cmd.addData("file_type", "IMAGE");
        cmd.addData("file_path", "");
        cmd.addData("file_size", filesize);
        cmd.addData("memo_text", "");
        cmd.addData("listing_type", "OTHER");
        cmd.addData("is_instruction_bucket", "NO");
        cmd.addData("memo_label", "");
        cmd.addData("file_name", Originalfilename);
        cmd.addData("drive_folder_id", patientModel.getFolder_id());
        cmd.addData("category_id", "6");
        cmd.addData("file_caption", "");
        cmd.addData("mode", opdmode);
        cmd.addData("is_pad_prescription", "YES");

        if (is_history) {
            cmd.addData("drive_file_id", file_id);
        } else {
            cmd.addData("drive_file_id", 0);
        }


        JSONArray jsonArray = sendRequestToServer2(base64);

        // sendRequestToServer2 returns null only after a JSONException; in that case the request
        // goes out without file_array.
        if (jsonArray != null) {
            cmd.addData("file_array", jsonArray);
        }
        // The local copy is written before the request is posted, so it exists whatever the
        // network outcome. Its fields, in order, are global_json, base64, folder id, mode, file_id
        // and offline_data; this overload appends no timestamp field.
        writeToFileAdvance(global_json + "xsaperatorx" + base64 + "xsaperatorx" + patientModel.getFolder_id() + "xsaperatorx" + opdmode + "xsaperatorx" + file_id + "xsaperatorx" + offline_data, "normal");

        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();


    }

    /**
     * Builds the file_array for CMD_Add_file. With more than one file, each entry holds a storage
     * path built from the converted name plus the original name and size. Otherwise a single entry
     * carries the base64 image itself and global_json as raw_string, with empty path and size.
     */
    private JSONArray sendRequestToServer2(String base64) {
        JSONArray jsonArray = new JSONArray();


        try {

            if (multipleFIlesCount > 1) {
                String[] parts = new String[resultlist.size()];
                // Loops over resultlist.size(), not multipleFIlesCount, so the entries follow the
                // list contents.
                for (int i = 0; i < resultlist.size(); i++) {
                    JSONObject o = new JSONObject();
                    parts[i] = "https://storage.example/" + resultlist.get(i).getFile_name_converted();
                    o.put("file_path", parts[i]);
                    o.put("file_name", resultlist.get(i).getFile_name());
                    o.put("file_size", resultlist.get(i).getFile_size());


                    jsonArray.put(o);


                }
            } else {

                JSONObject o = new JSONObject();
                o.put("file_path", "");
                o.put("base64", base64);
                o.put("file_name", Originalfilename + "");
                o.put("file_size", "");
                o.put("raw_string", global_json);
                jsonArray.put(o);

            }


            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a JSONException was thrown.
        return null;

    }


    /**
     * Appends data to a .txt file in the myscript folder, naming it from is_modify and is_history,
     * then calls saveSignature with the same timestamp. For example, appointment 12, mode OPD and
     * folder 34 give prescription_canvasqt12_<timestamp>zOPDz_34.txt; with history and file_id 56,
     * "xx56" goes before ".txt".
     */
    public void writeToFile2(String data) {

        // getExternalStoragePublicDirectory resolves this path under the external storage root,
        // the same root the file paths below are built on.
        File folder2 = Environment.getExternalStoragePublicDirectory(File.separator + getResources().getString(R.string.app_name) + File.separator + "myscript" + File.separator);
        if (!folder2.exists()) {
            folder2.mkdirs();
        }

        File file = null;
        String folderID = AppGlobals.getClipGlobalmodel().getFolder_id();
        SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String currenttimestamp = sdf.format(new Date());
        String appointment_id = AppGlobals.getClipGlobalmodel().getAppointment_id();


        if (is_modify) {

            if (is_history) {

                file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)
                        + File.separator + "myscript" + File.separator + "prescription_canvasqt" + appointment_id + "_"
                        + currenttimestamp + "z" + opdmode + "z_" + folderID + "xx" + file_id + ".txt");

            } else {

                // Derives the text path from the image being modified: a /prescription_renreria/
                // segment becomes myscript and .jpg becomes .txt, so .../prescription_renreria/a.jpg
                // turns into .../myscript/a.txt. String.replace changes every occurrence.
                String localPath = modifypath;

                if (localPath.contains(File.separator + "prescription_renreria" + File.separator)) {
                    localPath = localPath.replace("prescription_renreria", "myscript");
                }

                file = new File(localPath.replace(".jpg", ".txt"));
            }

        } else {

            file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)
                    + File.separator + "myscript" + File.separator + "prescription_canvasqt" + appointment_id + "_"
                    + currenttimestamp + "z" + opdmode + "z_" + folderID + ".txt");
        }

        try {

            file.createNewFile();
            // Opened in append mode, so an existing file with the same name gets the data added at
            // its end.
            FileOutputStream stream_txt = new FileOutputStream(file, true);
            OutputStreamWriter writer_txt = new OutputStreamWriter(stream_txt);
            writer_txt.append(data);
            writer_txt.close();
            stream_txt.flush();
            stream_txt.close();

            // The dialog is dismissed and the strokes cleared only when the write succeeds; after
            // an IOException both stay as they were.
            conversion_dialog.dismiss();
            saved_strokes.clear();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
        }

        try {

            // Any exception from saveSignature is swallowed, so the text file stays written even
            // if that call fails.
            saveSignature(currenttimestamp);
        } catch (Exception e) {

        }
    }


    /**
     * Stores an advance record in offlinemyscript. It first removes any earlier file with the
     * barcode name or with offline_modify_filename, then appends "xsaperatorx" plus a timestamp as
     * the record's last field.
     */
    public void writeToFileAdvance(String data) {

        File folder2 = Environment.getExternalStoragePublicDirectory(File.separator + getResources().getString(R.string.app_name) + File.separator + "offlinemyscript" + File.separator);
        if (!folder2.exists()) {
            folder2.mkdirs();
        }

        File file_old = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)
                + File.separator + "offlinemyscript" + File.separator + current_barcode + ".txt");
        // Deleting first means the append below starts from an empty file when the same name is
        // reused.
        if (file_old.exists()) {
            file_old.delete();
        }

        if (!offline_modify_filename.equalsIgnoreCase("")) {

            File file_old2 = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)
                    + File.separator + "offlinemyscript" + File.separator + offline_modify_filename);
            if (file_old2.exists()) {
                file_old2.delete();
            }

        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String currenttimestamp = sdf.format(new Date());

        time_stamp_for_audio = currenttimestamp;

        File file = null;


        // Name priority: the barcode; otherwise a new dd_MM_yyyy_HH_mm_ss timestamp when no modify
        // name is set; otherwise the modify name itself.
        if (!current_barcode.equalsIgnoreCase("")) {

            file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)
                    + File.separator + "offlinemyscript" + File.separator + current_barcode + ".txt");

            advance_current_filname = current_barcode + ".txt";
            data = data + "xsaperatorx" + currenttimestamp;

        } else {

            if (offline_modify_filename.equalsIgnoreCase("")) {

                file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)
                        + File.separator + "offlinemyscript" + File.separator + currenttimestamp + ".txt");
                advance_current_filname = currenttimestamp + ".txt";
                data = data + "xsaperatorx" + currenttimestamp;

            } else {

                file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)
                        + File.separator + "offlinemyscript" + File.separator + offline_modify_filename);

                advance_current_filname = offline_modify_filename;
                // Reusing a file named T.txt makes T the trailing field, matching the stamp a
                // fresh save would have put in its file name.
                time_stamp_for_audio = offline_modify_filename.replace(".txt", "");

                data = data + "xsaperatorx" + time_stamp_for_audio;

                offline_modify_filename = "";

            }

        }


        try {

            file.createNewFile();
            FileOutputStream stream_txt = new FileOutputStream(file, true);
            OutputStreamWriter writer_txt = new OutputStreamWriter(stream_txt);
            writer_txt.append(data);
            writer_txt.close();
            stream_txt.flush();
            stream_txt.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
        }
    }

    /**
     * Writes the record for the clipboard save path; the second argument only selects this
     * overload and its value is not read. A barcode-named file is removed from clipboard_pres, but
     * the new record goes into offlinemyscript, where upload_offline_recursive reads it. Unlike
     * the one-argument form, it appends no timestamp field and does not consult
     * offline_modify_filename.
     */
    public void writeToFileAdvance(String data, String normal) {

        File folder2 = Environment.getExternalStoragePublicDirectory(File.separator + getResources().getString(R.string.app_name) + File.separator + "clipboard_pres" + File.separator);
        if (!folder2.exists()) {
            folder2.mkdirs();
        }


        File file_old = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)
                + File.separator + "clipboard_pres" + File.separator + current_barcode + ".txt");
        if (file_old.exists()) {
            file_old.delete();
        }


        SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String currenttimestamp = sdf.format(new Date());

        File file = null;


        if (!current_barcode.equalsIgnoreCase("")) {

            file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)
                    + File.separator + "offlinemyscript" + File.separator + current_barcode + ".txt");

            advance_current_filname = current_barcode + ".txt";

        } else {


            file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)
                    + File.separator + "offlinemyscript" + File.separator + currenttimestamp + ".txt");

            // Records the name of the file just written.
            advance_current_filname = currenttimestamp + ".txt";
        }


        try {

            file.createNewFile();
            FileOutputStream stream_txt = new FileOutputStream(file, true);
            OutputStreamWriter writer_txt = new OutputStreamWriter(stream_txt);
            writer_txt.append(data);
            writer_txt.close();
            stream_txt.flush();
            stream_txt.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
        }
    }


    /**
     * Joins the values as quoted, comma-separated text: {3, 45} gives '3','45'. The trailing comma
     * left by the loop is removed, and an empty array gives an empty string.
     */
    public String to_string(int[] arr) {
        if (arr.length > 0) {
            StringBuilder buf = new StringBuilder();
            for (int num : arr) buf.append("'").append(num).append("',");
            buf.deleteCharAt(buf.length() - 1);
            return buf.toString();
        } else {
            return "";
        }
    }

    /**
     * Same output as to_string for long values, e.g. {7} gives '7'.
     */
    public String to_stringl(long[] arr) {
        if (arr.length > 0) {
            StringBuilder buf = new StringBuilder();
            for (long num : arr) buf.append("'").append(num).append("',");
            buf.deleteCharAt(buf.length() - 1);
            return buf.toString();
        } else {
            return "";
        }
    }

    /**
     * mAdvance holds the advance file count from the last call made while flag_main_upload was
     * set; mTotal is reset to 0 when that main upload ends.
     */
    int mTotal = 0;
    int mAdvance = 0;

    /**
     * Set to 1 once the normal prescriptions have been handed to uploadData.
     */
    int offlineupload = 0;
    /**
     * Name of the offlinemyscript file last written or picked for upload.
     */
    String advance_current_filname = "";

    /**
     * Moves the pending-upload queue one step per call. It refreshes the counters, then uploads
     * only the first file if offlinemyscript holds any. When that folder is empty, it passes every
     * file in prescription_renreria to uploadData. When both are empty, it ends the main upload and
     * may finish the activity.
     */
    public void upload_offline_recursive() {

        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "offlinemyscript" + File.separator);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // File.listFiles gives no guaranteed order, so which file counts as first depends on the
        // file system.
        File[] fileArray_myscript = folder.listFiles();

        String folder_renreria_offline = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)
                + File.separator + "prescription_renreria" + File.separator;
        File folder_renreria = new File(folder_renreria_offline);

        if (!folder_renreria.exists()) {
            folder_renreria.mkdirs();
        }

        File[] fileArray_renreria = folder_renreria.listFiles();


        if (flag_main_upload) {

            int total = fileArray_myscript.length + fileArray_renreria.length;
            main_offline_count.setText(String.valueOf(total));

            mAdvance = fileArray_myscript.length;
            normal_pres_count.setText(String.valueOf(fileArray_renreria.length) + " Normal");
            advance_pres_count.setText(String.valueOf(fileArray_myscript.length) + " Advance");
        }

        if (description_dialog2 != null) {

            if (description_dialog2.isShowing()) {
                try {
                    // Pads single digits, so 7 files show as 07 and 12 as 12.
                    if (fileArray_myscript.length < 10) {
                        advancecount.setText("0" + fileArray_myscript.length);
                    } else {
                        advancecount.setText("" + fileArray_myscript.length);
                    }

                } catch (Exception e) {

                }

            }

        } else {

            // The combined total goes to txtcount_off_pres only when description_dialog2 was never
            // created.
            try {

                int sum = fileArray_myscript.length + fileArray_renreria.length;
                txtcount_off_pres.setText("" + sum);
            } catch (Exception e) {

            }


        }

        if (fileArray_myscript.length > 0) {


            try {

                flag_myscript_offline = true;

                File file_offline_myscript = new File(fileArray_myscript[0].getPath());
                // Remembered so the file being uploaded can be identified after the request.
                advance_current_filname = fileArray_myscript[0].getName();

                StringBuilder text = new StringBuilder();
                try {
                    BufferedReader br = new BufferedReader(new FileReader(file_offline_myscript));
                    String line;

                    // readLine drops line breaks, so each one is added back; the last field
                    // therefore ends with a newline, which upload_recursive strips.
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }
                    br.close();
                } catch (IOException e) {
                }

                String global_string = text.toString();
                // Splitting on the separator restores, in order, the fields the writers joined.
                String[] globalarray = global_string.split("xsaperatorx");

                upload_recursive(globalarray);

            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                e.printStackTrace();
            }


        } else {

            try {

                // With the advance folder empty, the progress dialog is closed and the advance
                // flag cleared before moving on.
                Util.dimissProDialog();
                flag_clip_adv_upload = false;


                // If the description dialog exists, only a success toast is shown and the normal
                // folder is not touched from this branch.
                if (description_dialog2 != null) {

                    if (description_dialog2.isShowing()) {

                        Toast.makeText(LiveModeActivity.this, "Prescriptions Uploaded successfully", Toast.LENGTH_SHORT).show();
                    }


                } else {


                    flag_myscript_offline = false;

                    // upload the saved Renreria prescriptions

                    File folder2 = new File(folder_renreria_offline);
                    if (!folder2.exists()) {
                        folder2.mkdirs();
                    }

                    File[] fileArray = folder2.listFiles();

                    if (fileArray.length > 0) {

                        listdialog.clear();

                        if (fileArray != null) {

                            try {

                                for (int p = 0; p < fileArray.length; p++) {

                                    LocalPrescriptionModel local_model = new LocalPrescriptionModel();

                                    local_model.setSelected(false);
                                    local_model.setPath(fileArray[p].getPath());

                                    listdialog.add(local_model);

                                }
                            } catch (Exception e) {

                            }

                        }

                        ArrayList<String> list_upload = new ArrayList<>();

                        for (int i_main = 0; i_main < listdialog.size(); i_main++) {

                            String path_main = listdialog.get(i_main).getPath();
                            list_upload.add(path_main);
                        }

                        // Reverses the listing order before upload; since listFiles order is
                        // unspecified, this reverses whatever order the file system returned.
                        Collections.reverse(list_upload);
                        flag_auto_upload = true;
                        uploadData(list_upload);

                        offlineupload = 1;


                    } else {

                        // Nothing left in either folder: the main-upload state is reset and the
                        // pending dialog cancelled.
                        if (flag_main_upload) {

                            flag_main_upload = false;
                            mTotal = 0;
                            rl_loader.setVisibility(View.GONE);

                            normal_pres_count.setTextColor(getResources().getColor(R.color.green_color));
                            advance_pres_count.setTextColor(getResources().getColor(R.color.green_color));

                            Toast.makeText(LiveModeActivity.this, "Files Uploaded successfully", Toast.LENGTH_SHORT).show();
                        }

                        try {

                            dialogs2.cancel();
                        } catch (Exception e) {

                        }

                        // Only "yes", in any letter case, finishes the activity; otherwise the
                        // method just returns.
                        if (flag_clip_scheduled.equalsIgnoreCase("yes")) {


                            try {

                                finish();
                            } catch (Exception e) {

                            }

                        } else {

                            return;
                        }


                    }


                }


            } catch (Exception e) {

                AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                e.printStackTrace();
            }


        }

    }


    /**
     * Maps the split record onto a CMD_save_barcode_prescription request by position: 0 barcode, 1
     * raw_string, 2 base64, 3 attachment_urls, 4 mode, 5 file_id, 6 offline data, 7 time_stamp. A
     * record with fewer than six fields throws inside the outer try, which logs the error and
     * sends nothing.
     */
    public void upload_recursive(String[] parts) {
        try {
            Cmd cmd = new CMD_save_barcode_prescription();
            cmd.addData("barcode", parts[0]);
            cmd.addData("raw_string", parts[1]);
            cmd.addData("base64", parts[2]);
            cmd.addData("attachment_urls", parts[3]);
            cmd.addData("mode", parts[4]);
            cmd.addData("file_id", parts[5].replace("\n", ""));
            try {
                // A record without an eighth field, such as one from the two-argument
                // writeToFileAdvance, is sent with an empty time_stamp.
                cmd.addData("time_stamp", parts[7].replace("\n", ""));
            } catch (Exception e) {
                cmd.addData("time_stamp", "");
            }
            try {
                // the offline data holds eight "-x-" separated values, the sixth being the folder id
                String[] offline_parts = parts[6].split("-x-");
                String value0 = offline_parts[0];
                String value1 = offline_parts[1];
                String value2 = offline_parts[2];
                String value3 = offline_parts[3];
                String value4 = offline_parts[4];
                String folder_id = offline_parts[5];
                String value6 = offline_parts[6];
                String value7 = offline_parts[7];
                if (!folder_id.equalsIgnoreCase("")) {
                    cmd.addData("folder_id", folder_id);
                }
            } catch (Exception e) {
            }
            // Posted with this activity as listener, so the reply arrives through its
            // WSEventListener callbacks.
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the voice status, sending AppGlobals.doctor_id as appointment_staff_id;
     * the reply comes back through this activity's listener.
     */
    public void get_tracker_voice_status() {
        Cmd cmd = new CMD_get_tracker_voice_status();
        cmd.addData("appointment_staff_id", AppGlobals.doctor_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Sends the same staff id to update the voice status; the reply also arrives through this
     * activity's listener.
     */
    public void update_tracker_voice_status() {
        Cmd cmd = new CMD_update_tracker_voice_status();
        cmd.addData("appointment_staff_id", AppGlobals.doctor_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    Dialog announcement_dialog;

    /**
     * Builds and shows the announcement dialog and binds its record and exit cards. It is not
     * cancelable, so the back key and outside taps do nothing and only the exit card closes it.
     */
    public void record_announcement_dialog() {

        announcement_dialog = new Dialog(this);
        announcement_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        announcement_dialog.setContentView(R.layout.announcement_dialog);
        announcement_dialog.setCancelable(false);

        crd_record = (CardView) announcement_dialog.findViewById(R.id.crd_record);
        CardView crd_exit = (CardView) announcement_dialog.findViewById(R.id.crd_exit);
        img_recording = (ImageView) announcement_dialog.findViewById(R.id.img_recording);
        txtstatus = (TextView) announcement_dialog.findViewById(R.id.txtstatus);

        rec_announce = (RecyclerView) announcement_dialog.findViewById(R.id.rec_announce);

        // Reset before the message list is requested, and that request is made before the dialog
        // is shown.
        flag_announcement = false;

        get_speech_message_list();

        crd_record.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                update_speech_message_play_status("0");


            }


        });

        crd_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                announcement_dialog.dismiss();


            }


        });

        announcement_dialog.show();
        // Window settings come after show(), once the dialog has its window: a transparent
        // background, the DialogTheme2 animation, and full screen width with height fitting the
        // content.
        announcement_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        announcement_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        announcement_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    }


    /**
     * Keeps tempImageHolder across activity recreation under the key tempCameraFile; File is
     * Serializable, and a null value is simply stored as null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempCameraFile", tempImageHolder);
    }

    private File tempImageHolder;


}
