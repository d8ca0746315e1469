/*
 * Drives a pen-capture screen keyed by scanned barcodes: a new barcode either saves the strokes
 * already written, restores a locally stored record whose file name matches the barcode, or asks
 * the server for the patient's details. Locally stored records are text with top-level fields
 * joined by "xsaperatorx" and patient fields inside the seventh field joined by "-x-". The two
 * restore methods write the shared fields current_barcode, global_json, attachmentss and opdmode
 * and set flag_advance_modify. The close dialog resets the AppGlobals clip state and releases the
 * pen device service.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_patient_detail_via_barcode;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.renreria.cdl.InkDevice;
import com.renreria.cdl.deviceservices.LiveModeDeviceService;
import com.renreria.cdl.exceptions.InvalidOperationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class LiveModeActivity extends BaseActivity  implements View.OnClickListener, BleDeviceScannerCallback, Offline_Images_Callback, WSEventListener, IBleUsbDataReturnInterface {

    TextView name, mobile, date, patient_id;
    private InkDevice inkDevice;
    private LiveModeDeviceService liveModeDeviceService;

    ImageView undo,imgModifyPrescription;
    private RelativeLayout   clear;

    File file;

    int i;

    /**
     * Page counter that starts at 1; setImage raises it by one before each save.
     */
    int Pagenumber = 1;

    /**
     * Set to 1 by setImage before it saves strokes; nothing in this class resets it.
     */
    int flag_clear_patient = 0;

    /**
     * Set to true only by offline_modify2, together with is_history being cleared and the undo
     * view being shown.
     */
    boolean is_modify = false;

    /**
     * current_folder_id is cleared on every server lookup; opdmode is replaced by field 4 of a
     * restored record.
     */
    String current_folder_id = "", opdmode="OPD";

    boolean is_history = false;

    /**
     * Holds field 1 of a restored record as raw text; this class does not parse it.
     */
    String global_json = "";

    /**
     * Cleared before every call to save_stroke_to_file in this class.
     */
    boolean flag_next_page= false;

    /**
     * current_barcode is the barcode now on screen; new_barcode holds a scanned barcode that waits
     * while the current strokes are saved.
     */
    String current_barcode = "", new_barcode = "";

    /**
     * Set to true by both restore methods and never cleared here.
     */
    boolean flag_advance_modify = false;

    String  attachmentss = "";

    /**
     * Becomes true only when both disable and dispose in the close dialog finish without an
     * exception.
     */
    boolean already_closed = false;

    /**
     * Rebuilt "-x-" joined patient record with the age always in the ninth position, even when the
     * stored record had none.
     */
    String offline_data = "";

    /**
     * Scanning the barcode already on screen again does nothing, because the comparison ignores
     * case. A null argument throws inside the try and is only logged.
     */
    public void get_patient_detail_via_barcode(String new_barcode_param) {
        try {
            if (!new_barcode_param.equalsIgnoreCase(current_barcode))
            {
                // When strokes have been written, current_barcode is not changed here; the new
                // barcode is only parked in new_barcode before the save.
                if(AppGlobals.clipboard_written) {
                    new_barcode = new_barcode_param;
                    flag_next_page =false;
                    save_stroke_to_file();
                }else {

                    // Creates the folder if it is missing. listFiles can still return null, for
                    // example when the folder cannot be read, so the loop is guarded.
                    File  offlineDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "offlinemyscript" + File.separator);
                    if (!offlineDirectory.exists()) {
                        offlineDirectory.mkdirs();
                    }
                    File[] offline_files = offlineDirectory.listFiles();
                    if (offline_files != null) {
                        for (int i = 0; i < offline_files.length; i++) {
                            // The match uses contains, so a file named "A-123.txt" also matches
                            // barcode "123". The first match in listing order is loaded, and the
                            // method returns without any server request.
                            if(offline_files[i].getName().contains(new_barcode_param+".txt")) {
                                // Each line is stored with a trailing '\n', so the loaded text
                                // always ends with a newline. An IOException is ignored, and
                                // whatever text was read so far is still passed on.
                                StringBuilder text = new StringBuilder();
                                File file = new File(offline_files[i].getPath());
                                try {
                                    BufferedReader br = new BufferedReader(new FileReader(file));
                                    String line;
                                    while ((line = br.readLine()) != null) {
                                        text.append(line);
                                        text.append('\n');
                                    }
                                    br.close();
                                }
                                catch (IOException ignored) {
                                }
                                offline_modify(text.toString());
                                return;
                            }
                        }
                    }
                    // Recorded before the request is sent, so a repeat scan of the same code is
                    // ignored while the request is still pending.
                    current_barcode = new_barcode_param;
                    current_folder_id = "";
                    Util.showProDialog(this);

                    try {
                        // The scan sound is best effort: a failure to create or start it is
                        // swallowed, and the player releases itself when playback ends.
                        final MediaPlayer mp = MediaPlayer.create(this, R.raw.scanned);
                        mp.start();
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                    }catch (Exception e){
                    }

                    Cmd cmd_file_upload;
                    cmd_file_upload = new CMD_get_patient_detail_via_barcode();
                    cmd_file_upload.addData("barcode", new_barcode_param);
                    // Posts the barcode and passes this activity as the event listener for the
                    // result.
                    WSInteraction.getInstance("post", cmd_file_upload.getJsonData(), cmd_file_upload.getCmd(), null, this).execute();
                }
            }
        }catch (Exception e){
            AppGlobals.logger.error(""+ Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }

    /**
     * Splits the saved text into fields: 0 barcode, 1 JSON text, 2 Base64 image, 3 attachments, 4
     * mode, 5 unused here, 6 patient record. The first split runs outside the try, so text with
     * fewer than seven fields throws to the caller. Unlike offline_modify2, it initializes the ink
     * view and leaves is_modify and the undo view unchanged.
     */
    public  void offline_modify(String file_content)
    {
        String[] temp = file_content.split("xsaperatorx");
        String barcodes = temp[0];
        current_barcode = barcodes;
        global_json = temp[1];
        String str_combined_img_bk = temp[2];
        attachmentss = temp[3];
        opdmode = temp[4];
        String offline_pen_models = temp[5];
        // Removes the trailing newline left by the file reader before splitting the patient record
        // on "-x-". Indexes 0 to 7 must exist.
        String[] cl_temp=temp[6].replace("\n","").split("-x-");
        flag_advance_modify = true;
        try {
            if(current_folder_id == null ){
                current_folder_id = "";
            }
            String offlineModifyPatientId=cl_temp[0];
            String offlineModifyPatientIds=cl_temp[1];
            String offlineModifyPatientName=cl_temp[2];
            String offlineModifyUHIDs=cl_temp[3];
            String offlineModifyMobileNo=cl_temp[4];
            String offlineModifyFolderId=cl_temp[5];
            String offlineModifyGender=cl_temp[6];
            String isEditAble=cl_temp[7];
            String offlineModifyAge="";
            // Only a seventh subfield of "yes" (any case) allows loading; any other value only
            // shows a toast.
            if (isEditAble.equalsIgnoreCase("yes")){
                // String.split drops trailing empty strings, so
                // "1-x-2-x-n-x-u-x-m-x-f-x-g-x-yes-x-" yields eight parts. Reading index 8 then
                // throws, which is caught here and gives an empty age.
                try {
                    offlineModifyAge = cl_temp[8];
                }
                catch (Exception e){
                    offlineModifyAge="";
                }
                offline_data=offlineModifyPatientId+"-x-"+offlineModifyPatientIds+"-x-"+offlineModifyPatientName+"-x-"+offlineModifyUHIDs+"-x-"+offlineModifyMobileNo+"-x-"+offlineModifyFolderId+"-x-"+offlineModifyGender+"-x-"+isEditAble+"-x-"+offlineModifyAge;
                if (!offline_data.equalsIgnoreCase("")){
                    ClipboardPatientModel model = new ClipboardPatientModel();
                    model.setEdit_patient_id(offlineModifyPatientId);
                    model.setPatient_id(offlineModifyPatientIds);
                    model.setName(offlineModifyPatientName);
                    model.setUhid(offlineModifyUHIDs);
                    model.setPatient_mobile(offlineModifyMobileNo);
                    model.setFolder_id(offlineModifyFolderId);
                    model.setGender(offlineModifyGender);
                    model.setAge(offlineModifyAge);
                    // The ink view is initialized before setInfo fills the patient fields from the
                    // model.
                    initializeInkView();
                    setInfo(model,"");
                }
                // Shows the stored image from field 2 behind the new strokes. Invalid Base64
                // throws here and is logged by the catch below.
                imgModifyPrescription.setImageBitmap(convert_bitmap_to_img(str_combined_img_bk));
            }
            else {
                Toast.makeText(LiveModeActivity.this,"This Prescription is not editable",Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            AppGlobals.logger.error(""+ Log.getStackTraceString(e), this);
            e.printStackTrace();
        }


    }

    /**
     * Parses the same record layout as offline_modify, but the whole parse sits inside the try, so
     * malformed text is only logged. It always ends in modify mode with undo visible, provided the
     * record is editable or has too few patient subfields.
     */
    public  void offline_modify2(String file_content)
    {
        try {
            String[] temp = file_content.split("xsaperatorx");
            String barcodes = temp[0];
            current_barcode = barcodes;
            global_json = temp[1];
            String str_combined_img_bk = temp[2];
            attachmentss = temp[3];
            opdmode = temp[4];
            String offline_pen_models = temp[5];
            String[] cl_temp=temp[6].replace("\n","").split("-x-");
            flag_advance_modify = true;
            // More than seven subfields means the editable flag at index 7 is present. Otherwise
            // the branch below blanks every patient field and view but still shows the stored
            // image.
            if (cl_temp.length>7){
                try {
                    if(current_folder_id == null ){
                        current_folder_id = "";
                    }
                    String offlineModifyPatientId=cl_temp[0];
                    String offlineModifyPatientIds=cl_temp[1];
                    String offlineModifyPatientName=cl_temp[2];
                    String offlineModifyUHIDs=cl_temp[3];
                    String offlineModifyMobileNo=cl_temp[4];
                    String offlineModifyFolderId=cl_temp[5];
                    String offlineModifyGender=cl_temp[6];
                    String isEditAble=cl_temp[7];
                    String offlineModifyAge="";
                    if (isEditAble.equalsIgnoreCase("yes")){
                        try{
                            offlineModifyAge = cl_temp[8];
                        }catch (Exception e){
                            offlineModifyAge="";
                        }
                        offline_data=offlineModifyPatientId+"-x-"+offlineModifyPatientIds+"-x-"+offlineModifyPatientName+"-x-"+offlineModifyUHIDs+"-x-"+offlineModifyMobileNo+"-x-"+offlineModifyFolderId+"-x-"+offlineModifyGender+"-x-"+isEditAble+"-x-"+offlineModifyAge;
                        if (!offline_data.equalsIgnoreCase("")){
                            ClipboardPatientModel model = new ClipboardPatientModel();
                            model.setEdit_patient_id(offlineModifyPatientId);
                            model.setPatient_id(offlineModifyPatientIds);
                            model.setName(offlineModifyPatientName);
                            model.setUhid(offlineModifyUHIDs);
                            model.setPatient_mobile(offlineModifyMobileNo);
                            model.setFolder_id(offlineModifyFolderId);
                            model.setGender(offlineModifyGender);
                            model.setAge(offlineModifyAge);
                            setInfo(model,"");
                        }
                        imgModifyPrescription.setImageBitmap(convert_bitmap_to_img(str_combined_img_bk));
                        is_modify = true;
                        is_history = false;
                        undo.setVisibility(View.VISIBLE);
                    }else {
                        Toast.makeText(LiveModeActivity.this,"This Prescription is not editable",Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e), this);
                    e.printStackTrace();
                }

            }else {
                ClipboardPatientModel model = new ClipboardPatientModel();
                model.setEdit_patient_id("");
                model.setPatient_id("");
                model.setName("");
                model.setUhid("");
                model.setPatient_mobile("");
                model.setFolder_id("");
                model.setGender("");
                model.setAge("");
                name.setText("");
                mobile.setText("");
                date.setText("");
                patient_id.setText("");
                setInfo(model,"");
                imgModifyPrescription.setImageBitmap(convert_bitmap_to_img(str_combined_img_bk));
                is_modify = true;
                is_history = false;
                undo.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e){
            AppGlobals.logger.error(""+ Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }



    /**
     * Decodes with Base64.DEFAULT. decodeByteArray returns null when the bytes are not an image,
     * which leaves the ImageView empty. Malformed Base64 throws IllegalArgumentException to the
     * caller.
     */
    public Bitmap convert_bitmap_to_img(String str_combined_img_bk) {
        byte[] decodedString = Base64.decode(str_combined_img_bk, Base64.DEFAULT);
        Bitmap converted_bm  = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return converted_bm;
    }

    /**
     * Skipped entirely while AppGlobals.pre_saving is true. Otherwise it marks the patient for
     * clearing, advances the page (for example from 1 to 2) and saves the strokes.
     */
    public void setImage() {
        if (!AppGlobals.pre_saving) {
            try {
                flag_clear_patient = 1;
                Pagenumber = Pagenumber + 1;
                flag_next_page =false;
                save_stroke_to_file();
            }catch (Exception e){
                AppGlobals.logger.error(""+ Log.getStackTraceString(e), this);
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch; only the two cards close it.
     */
    public  void close_alert(){
        final Dialog close_dialog = new Dialog(LiveModeActivity.this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        close_dialog.setCancelable(false);
        CardView crd_no = close_dialog.findViewById(R.id.crdNo);
        final CardView crd_yes = close_dialog.findViewById(R.id.crdyes);

        crd_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
            }
        });
        // Resets the shared clip flags and path lists and stores an empty patient model globally
        // before releasing the device. finish() does not stop this handler, so dispose still runs
        // after it. If disable or dispose throws InvalidOperationException, the activity still
        // finishes, but already_closed stays false.
        crd_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.closeDeviceNotify();
                try{
                    AppGlobals.live_flag = 0;
                    AppGlobals.close_flag = 0;
                    AppGlobals.clip_backpressed = 0;
                    AppGlobals.path_start.clear();
                    AppGlobals.path_move.clear();
                    AppGlobals.path_end.clear();
                    AppGlobals.clip_flag = "";
                    ClipboardPatientModel model = new ClipboardPatientModel();
                    model.setFolder_id("");
                    model.setFolder_name("");
                    model.setName("");
                    model.setPatient_mobile("");
                    AppGlobals.setClipGlobalmodel(model);
                    liveModeDeviceService.disable();
                    finish();
                    inkDevice.dispose();
                    already_closed = true;

                }catch (InvalidOperationException e){
                    e.printStackTrace();
                    finish();
                }
            }
        });

        close_dialog.show();
        close_dialog.getWindow();
        // The window settings are applied after show. The dialog gets a transparent background and
        // spans the full width, with its height wrapping the layout.
        close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        close_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,  WindowManager.LayoutParams.WRAP_CONTENT);

    }

}
