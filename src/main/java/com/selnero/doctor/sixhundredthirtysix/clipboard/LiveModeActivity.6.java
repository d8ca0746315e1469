/*
 * Captures the prescription drawn on screen as an image and stores it on external storage, picking
 * the file name and format from the current patient folder, appointment, save mode and edit flags.
 * The two saveSignature variants snapshot the ink layout rlinkpath after hiding its editing
 * controls, while save_pen snapshots the pen canvas window. All three check the shared
 * AppGlobals.pre_saving flag and the progress state, so only one save runs at a time. In online
 * mode a save hands off to beginUpload or convert_x_y_to_json; in offline mode it may close the
 * OPD appointment and then resets the ink view. Back-press handling and a barcode confirmation
 * dialog complete the screen.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixreno.support.UgBleFactory;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.smartPen.PenView;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.smart.pen.core.views.MultipleCanvasView;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.renreria.cdlcore.RawPoint;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LiveModeActivity extends BaseActivity implements  WSEventListener,BleDeviceScannerCallback,Offline_Images_Callback, IBleUsbDataReturnInterface ,View.OnClickListener {

    /**
     * Window that holds the pen canvas and the mPenView overlay; save_pen draws this whole frame
     * into the saved bitmap.
     */
    private FrameLayout mLineWindow;
    private MultipleCanvasView mPenCanvasView;
    private PenView mPenView;

    File file;

    Dialog conversion_dialog;

    /**
     * Appended after "xx" in the name of a modified history prescription, e.g. file_id 3 gives a
     * name ending "z_F7xx3.jpg".
     */
    int file_id=0;
    /**
     * When true, a save rewrites an existing prescription instead of making a new page; together
     * with is_history it chooses between modifypath and a fresh "xx" + file_id name. Offline saves
     * and the offline finish step set it back to false.
     */
    boolean is_modify = false;
    /**
     * Holds the full path written by an online save that modifies a history entry; only that
     * branch assigns it.
     */
    String offline_to_online_modify_path="";
    String current_appointment_id="";
    String current_appoint_status="";
    /**
     * Compared case-insensitively with "online"; any other value takes the offline branches, which
     * write locally and may close the appointment. save_pen sets it to "online".
     */
    String modes="offline";
    /**
     * Placed between the two "z" markers in every file name; it must equal "OPD" (any case) for an
     * offline save to close the appointment.
     */
    String opdmode="OPD";

    /**
     * Selects the "xx" + file_id naming for a modify save; offline saves clear it after use.
     */
    boolean is_history=false;
    int nextAppoint = 0;
    String permission_for="";

    /**
     * Only when true can the back button close the quick access panel.
     */
    boolean enableLiveMode = true;
    boolean is_live = false;
    /**
     * When true, save_pen skips the patient folder check.
     */
    boolean smartpen_is_advance = false;
    /**
     * Counts as a selected patient in saveSignature and is used as the id in file names when
     * mode_type is "new".
     */
    String global_number = "";
    String mode_type = "old";
    /**
     * While true, offline saveSignature calls do not close the current appointment.
     */
    boolean flag_next_page = false;
    /**
     * Set to the image written by a new online page in saveSignature(); current_file_myscript
     * points to its matching stroke text file.
     */
    File current_file = null;
    File current_file_myscript = null;
    /**
     * Last captured snapshot; every save attempt overwrites it, with null when the patient check
     * rejects the save.
     */
    Bitmap prev_bitmap;

    MaterialEditText edtname;
    MaterialEditText edtnumber;
    TextView head;
    ImageView hidecircle;
    ImageView hideheight;
    ImageView hideweight;
    LinearLayout llfontsize;
    LinearLayout llfontsize2;
    RelativeLayout rlinkpath;

    RelativeLayout rlLoading,lladddialog,llquick_access;
    /**
     * Emptied at the start of every saveSignature call, including calls rejected by the patient
     * check.
     */
    ArrayList<RawPoint[]> saved_strokes=new ArrayList<>();
    /**
     * Stroke data written as text beside a new online page image.
     */
    String global_json="";

    ImageView closetag,closemilestone,undo;

    /**
     * Snapshots rlinkpath into a bitmap and writes it under the app's prescription image folder.
     * The save mode and edit flags choose the target name and format. An online save then starts
     * the upload. An offline save may close the appointment and then resets the canvas.
     */
    public void saveSignature() {

        try {
            // Returns at once while another save is in progress or a progress dialog is visible,
            // so a second tap cannot start an overlapping write.
            if(AppGlobals.pre_saving || Util.progressVisible())
                return;

            Bitmap bitmap = null;
            saved_strokes.clear();
            // A patient counts as selected when either the clipboard folder id or global_number is
            // non-empty. With both empty nothing is written, and the toast depends on
            // pres_edit_mode, where 1 selects the prescription settings message.
            if(AppGlobals.clipGlobalmodel.getFolder_id().equalsIgnoreCase("") && global_number.equalsIgnoreCase("")) {

                if (AppGlobals.pres_edit_mode == 1){
                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.validate_pres_setting), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.select_patient_first), Toast.LENGTH_SHORT).show();
                }

            } else {
                try {
                    // The editing overlays are hidden before drawing so they do not appear in the
                    // captured image; this method does not show them again.
                    hidecircle.setVisibility(View.GONE);
                    hideheight.setVisibility(View.GONE);
                    hideweight.setVisibility(View.GONE);
                    closemilestone.setVisibility(View.GONE);
                    closetag.setVisibility(View.GONE);
                    llfontsize.setVisibility(View.GONE);
                    llfontsize2.setVisibility(View.GONE);
                    undo.setVisibility(View.GONE);
                    // The bitmap takes the layout's current size; an unmeasured layout has width
                    // or height 0, which makes createBitmap throw, and the catch below turns that
                    // into a snackbar.
                    bitmap = Bitmap.createBitmap(rlinkpath.getWidth(),
                            rlinkpath.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    rlinkpath.draw(canvas);
                    // Set only after the snapshot has been drawn, so a failure while drawing
                    // leaves later saves unblocked.
                    AppGlobals.pre_saving = true;
                    File mypath = new File(Environment.getExternalStorageDirectory() + "/prescription.png");
                    // Timestamp with one-second resolution; two saves for the same patient and
                    // appointment within one second get the same name, and FileOutputStream
                    // replaces the earlier file.
                    String formattedDate = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
                    String cal_global_id = "";
                    // "new" mode names files by global_number; any other mode_type uses the
                    // clipboard folder id.
                    if (mode_type.equalsIgnoreCase("new")) {
                        cal_global_id = global_number;
                    } else {
                        cal_global_id = AppGlobals.getClipGlobalmodel().getFolder_id();
                    }
                    // A null or empty appointment id becomes "0", so the name always has a value
                    // in that slot.
                    String tmp_appointment_id_count = AppGlobals.getClipGlobalmodel().getAppointment_id();
                    if (tmp_appointment_id_count == null) {
                        tmp_appointment_id_count = "0";
                    } else if (tmp_appointment_id_count.equalsIgnoreCase("")) {
                        tmp_appointment_id_count = "0";
                    }

                    // mkdirs also creates the app folder if it is missing.
                    File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator);
                    boolean success = true;
                    if (!folder.exists()) {
                        success = folder.mkdirs();
                    }
                    // With appointment id null, opdmode "OPD" and folder id "F7", the name is
                    // prescription_canvasqt0_<timestamp>zOPDz_F7.jpg.
                    File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator + "prescription_canvasqt" + tmp_appointment_id_count + "_" + formattedDate + "z" + opdmode + "z_" + cal_global_id + ".jpg");

                    try {
                        if (modes.equalsIgnoreCase("online")) {
                            if (is_modify) {
                                // A modified history entry gets a fresh name with "xx" + file_id
                                // appended, and that path is kept in
                                // offline_to_online_modify_path.
                                if (is_history) {

                                    File file1xx = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator + "prescription_canvasqt" + tmp_appointment_id_count + "_" + formattedDate + "z" + opdmode + "z_" + cal_global_id + "xx" + file_id + ".jpg");
                                    offline_to_online_modify_path =Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator + "prescription_canvasqt" + tmp_appointment_id_count + "_" + formattedDate + "z" + opdmode + "z_" + cal_global_id + "xx" + file_id + ".jpg";

                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1xx));
                                } else {
                                    // Overwrites the file at modifypath; modifypath must be set
                                    // beforehand, or new File(null) throws a NullPointerException
                                    // that the catch below only prints.
                                    File file1xx = new File(modifypath);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1xx));
                                }
                            } else {
                                // A new online page is written as JPEG at the timestamped name and
                                // kept as current_file.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1));
                                current_file = file1;

                                // Store the stroke JSON beside the image for later recognition
                                try {

                                    // Uses the image's base name with ".txt" so the stroke JSON
                                    // can be paired with its image; any failure here is swallowed
                                    // and does not stop the upload.
                                    final File file_x_y_file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "myscript" + File.separator + "prescription_canvasqt" + tmp_appointment_id_count + "_" + formattedDate + "z" + opdmode + "z_" + cal_global_id + ".txt");
                                    file_x_y_file.createNewFile();
                                    current_file_myscript = file_x_y_file;

                                    // Opened in append mode, so if a file of that name already
                                    // exists the JSON is added after its content.
                                    FileOutputStream fOut2 = new FileOutputStream(file_x_y_file, true);
                                    OutputStreamWriter myOutWriter =
                                            new OutputStreamWriter(fOut2);
                                    myOutWriter.append(global_json);
                                    myOutWriter.close();
                                    fOut2.flush();
                                    fOut2.close();

                                } catch (Exception ex) {

                                }
                            }
                        } else {
                            // Both flags are cleared here, so the next offline save makes a new
                            // page instead of modifying again.
                            if (is_modify) {
                                if (is_history) {
                                    is_history = false;

                                    File file1xx = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator + "prescription_canvasqt" + tmp_appointment_id_count + "_" + formattedDate + "z" + opdmode + "z_" + cal_global_id + "xx" + file_id + ".jpg");

                                    is_modify = false;
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1xx));
                                } else {
                                    File file1xx = new File(modifypath);
                                    is_modify = false;

                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1xx));
                                }
                            } else {
                                // New offline pages are stored as lossless PNG; the quality value
                                // 100 has no effect for that format.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file1));
                            }

                            if (!flag_next_page) {
                                // Closes the appointment only when an id is set, its status is not
                                // CLOSED or CANCELED (any case) and the mode is OPD. A non-numeric
                                // id makes parseInt throw after the image is already written, and
                                // the catch below only prints it.
                                if (!current_appointment_id.equalsIgnoreCase("") && !current_appoint_status.equalsIgnoreCase("CLOSED") && !current_appoint_status.equalsIgnoreCase("CANCELED") && opdmode.equalsIgnoreCase("OPD")) {
                                    nextAppoint = 1;
                                    closed_book_appointment((Integer.parseInt(current_appointment_id)));
                                }
                            }

                        }

                        View contentView = findViewById(android.R.id.content);
                        if (modes.equalsIgnoreCase("online")) {

                           // Any exception from dismiss, including one from a null dialog, is
                           // ignored so the upload still starts.
                           try{
                               conversion_dialog.dismiss();
                           }catch (Exception e){

                           }

                           // pre_saving stays true on this path, so further saves are refused
                           // while the upload runs.
                           beginUpload();
                        }else{
                            // Offline saves finish here: they unblock saving, clear the modify
                            // flag, reset the ink view and refresh the patient info with an empty
                            // second argument.
                            AppGlobals.pre_saving = false;
                            is_modify=false;

                            initializeInkView();
                            Toast.makeText(LiveModeActivity.this, "file saved", Toast.LENGTH_SHORT).show();
                            setInfo(AppGlobals.getClipGlobalmodel(),"");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                } catch (Exception e) {
                    Util.showSnackBar(findViewById(android.R.id.content), "There was error handling the request");
                }
            }
            // Runs even when the patient check failed, leaving prev_bitmap null.
            prev_bitmap = bitmap;
        } catch (Exception ex) {
            // Only exceptions raised outside the inner try blocks, such as from the guard or the
            // folder-id check, reach this logger.
            AppGlobals.logger.error("" + Log.getStackTraceString(ex), LiveModeActivity.this);
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as saveSignature(), but every file name uses the caller's formattedDate, so
     * several saves can share one timestamp. A new online page goes to a fixed file and no stroke
     * text is written.
     */
    public void saveSignature(String formattedDate) {

        try {
            if(AppGlobals.pre_saving || Util.progressVisible())
                return;

            Bitmap bitmap = null;
            saved_strokes.clear();
            if(AppGlobals.clipGlobalmodel.getFolder_id().equalsIgnoreCase("") && global_number.equalsIgnoreCase("")) {

                if (AppGlobals.pres_edit_mode == 1){
                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.validate_pres_setting), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.select_patient_first), Toast.LENGTH_SHORT).show();
                }

            } else {
                try {
                    hidecircle.setVisibility(View.GONE);
                    hideheight.setVisibility(View.GONE);
                    hideweight.setVisibility(View.GONE);
                    closemilestone.setVisibility(View.GONE);
                    closetag.setVisibility(View.GONE);
                    llfontsize.setVisibility(View.GONE);
                    llfontsize2.setVisibility(View.GONE);
                    undo.setVisibility(View.GONE);
                    bitmap = Bitmap.createBitmap(rlinkpath.getWidth(),
                            rlinkpath.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    rlinkpath.draw(canvas);
                    AppGlobals.pre_saving = true;
                    File mypath = new File(Environment.getExternalStorageDirectory() + "/prescription.png");

                    String cal_global_id = "";
                    if (mode_type.equalsIgnoreCase("new")) {
                        cal_global_id = global_number;
                    } else {
                        cal_global_id = AppGlobals.getClipGlobalmodel().getFolder_id();
                    }
                    String tmp_appointment_id_count = AppGlobals.getClipGlobalmodel().getAppointment_id();
                    if (tmp_appointment_id_count == null) {
                        tmp_appointment_id_count = "0";
                    } else if (tmp_appointment_id_count.equalsIgnoreCase("")) {
                        tmp_appointment_id_count = "0";
                    }

                    File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator);
                    boolean success = true;
                    if (!folder.exists()) {
                        success = folder.mkdirs();
                    }
                    File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator + "prescription_canvasqt" + tmp_appointment_id_count + "_" + formattedDate + "z" + opdmode + "z_" + cal_global_id + ".jpg");

                    try {
                        if (modes.equalsIgnoreCase("online")) {
                            if (is_modify) {
                                if (is_history) {

                                    File file1xx = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator + "prescription_canvasqt" + tmp_appointment_id_count + "_" + formattedDate + "z" + opdmode + "z_" + cal_global_id + "xx" + file_id + ".jpg");
                                    offline_to_online_modify_path =Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator + "prescription_canvasqt" + tmp_appointment_id_count + "_" + formattedDate + "z" + opdmode + "z_" + cal_global_id + "xx" + file_id + ".jpg";

                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1xx));
                                } else {
                                    File file1xx = new File(modifypath);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1xx));
                                }
                            } else {
                                // A new online page goes to prescription.png at the storage root,
                                // which each such save replaces, and current_file is not updated.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(mypath));
                            }
                        } else {
                            if (is_modify) {
                                if (is_history) {
                                    is_history = false;

                                    File file1xx = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator + "prescription_canvasqt" + tmp_appointment_id_count + "_" + formattedDate + "z" + opdmode + "z_" + cal_global_id + "xx" + file_id + ".jpg");

                                    is_modify = false;
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1xx));
                                } else {
                                    File file1xx = new File(modifypath);
                                    is_modify = false;
                                    // Only warns with a toast; the existing file is still
                                    // overwritten on the next line.
                                    if (file1xx.exists()) {
                                            Toast.makeText(LiveModeActivity.this, "File already exist", Toast.LENGTH_SHORT).show();
                                    }
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1xx));
                                }
                            } else {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file1));
                            }

                            // Same closing rule as saveSignature(): skipped while flag_next_page
                            // is true.
                            if (!flag_next_page) {
                                if (!current_appointment_id.equalsIgnoreCase("") && !current_appoint_status.equalsIgnoreCase("CLOSED") && !current_appoint_status.equalsIgnoreCase("CANCELED") && opdmode.equalsIgnoreCase("OPD")) {
                                    nextAppoint = 1;
                                    closed_book_appointment((Integer.parseInt(current_appointment_id)));
                                }
                            }

                        }

                        View contentView = findViewById(android.R.id.content);
                        if (modes.equalsIgnoreCase("online")) {


                            try{
                                conversion_dialog.dismiss();
                            }catch (Exception e){

                            }

                            beginUpload();
                        }else{
                            AppGlobals.pre_saving = false;
                            is_modify=false;

                            initializeInkView();
                            Toast.makeText(LiveModeActivity.this, "file saved", Toast.LENGTH_SHORT).show();
                            setInfo(AppGlobals.getClipGlobalmodel(),"");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                } catch (Exception e) {
                    Util.showSnackBar(findViewById(android.R.id.content), "There was error handling the request");
                }
            }
            prev_bitmap = bitmap;
        } catch (Exception ex) {
            AppGlobals.logger.error("" + Log.getStackTraceString(ex), LiveModeActivity.this);
            ex.printStackTrace();
        }
    }

    /**
     * Saves the smart pen canvas (mLineWindow) instead of rlinkpath, under the SmartPen folder
     * with prescription_canvas_ names that carry no appointment id. When action equals "Print"
     * (any case), it also prints the snapshot.
     */
    public void save_pen(final String action) {


        // The pen overlay is taken out of the window so the snapshot below draws only the canvas
        // underneath.
        mLineWindow.removeView(mPenView);
        if (!AppGlobals.pre_saving && !Util.progressVisible()) {

            // Forces the online mode, so the branches below take their online paths and the later
            // convert step runs.
            is_live=true;
            modes="online";

            Bitmap bitmap = null;
            // Only the clipboard folder id is checked here, not global_number; smartpen_is_advance
            // skips the check entirely.
            if(!smartpen_is_advance && AppGlobals.clipGlobalmodel.getFolder_id().equalsIgnoreCase("")) {

                if (AppGlobals.pres_edit_mode == 1){
                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.validate_pres_setting), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.select_patient_first), Toast.LENGTH_SHORT).show();
                }

            } else {
                try {
                    undo.setVisibility(View.GONE);
                    // The whole pen window is drawn, including the canvas view, since mPenView was
                    // removed above.
                    bitmap = Bitmap.createBitmap(mLineWindow.getWidth(), mLineWindow.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    mLineWindow.draw(canvas);

                    AppGlobals.pre_saving = true;

                    File mypath = new File(Environment.getExternalStorageDirectory() + "/prescription_SmartPen.png");
                    String formattedDate = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
                    // Always the clipboard folder id, e.g. "F7" gives
                    // prescription_canvas_<timestamp>zOPDz_F7.jpg.
                    String cal_global_id = AppGlobals.getClipGlobalmodel().getFolder_id();
                    File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "SmartPen" + File.separator);
                    boolean success = true;
                    if (!folder.exists()) {
                        success = folder.mkdirs();
                    }
                    File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "SmartPen" + File.separator + "prescription_canvas_" + formattedDate + "z" + opdmode + "z_" + cal_global_id + ".jpg");

                    try {
                        if (modes.equalsIgnoreCase("online")) {
                            if (is_modify) {
                                if (is_history) {

                                    File file1xx = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "SmartPen" + File.separator + "prescription_canvas_" + formattedDate + "z" + opdmode + "z_" + cal_global_id + "xx" + file_id + ".jpg");
                                    offline_to_online_modify_path =Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "SmartPen" + File.separator + "prescription_canvas_" + formattedDate + "z" + opdmode + "z_" + cal_global_id + "xx" + file_id + ".jpg";

                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1xx));
                                } else {
                                    File file1xx = new File(modifypath);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1xx));
                                }
                            } else {
                                // A new online pen page goes to prescription_SmartPen.png at the
                                // storage root, replaced by each such save.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(mypath));
                            }
                        } else {
                            if (is_modify) {
                                if (is_history) {
                                    is_history = false;

                                    File file1xx = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "SmartPen" + File.separator + "prescription_canvas_" + formattedDate + "z" + opdmode + "z_" + cal_global_id + "xx" + file_id + ".jpg");

                                    is_modify = false;
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1xx));
                                } else {
                                    File file1xx = new File(modifypath);
                                    is_modify = false;

                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1xx));
                                }
                            } else {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file1));
                            }


                            if (!current_appointment_id.equalsIgnoreCase("") && !current_appoint_status.equalsIgnoreCase("CLOSED") && !current_appoint_status.equalsIgnoreCase("CANCELED") && opdmode.equalsIgnoreCase("OPD")) {
                                    nextAppoint = 1;
                                    closed_book_appointment((Integer.parseInt(current_appointment_id)));
                            }

                        }

                        View contentView = findViewById(android.R.id.content);
                        if (modes.equalsIgnoreCase("online")) {

                           // The progress dialog is shown before conversion starts, and pre_saving
                           // stays true while the bitmap is converted.
                           Util.showProDialog(LiveModeActivity.this);
                           convert_x_y_to_json(bitmap);
                        }else{

                            AppGlobals.pre_saving = false;
                            is_modify=false;
                            mLineWindow.addView(mPenView);
                            mPenCanvasView.cleanAll();

                            Util.showSnackBar(contentView, getString(R.string.save_success));
                            generateofflinepreview();
                        }

                    } catch (Exception e) {
                        // Saving is unblocked again on any write failure, so the user can retry.
                        AppGlobals.pre_saving = false;
                        e.printStackTrace();

                    }
                } catch (Exception ex) {
                    Util.showSnackBar(findViewById(android.R.id.content), "There was error handling the request");
                    // Also unblocks saving when the snapshot itself fails.
                    AppGlobals.pre_saving = false;
                }
            }
            prev_bitmap = bitmap;

            // Prints whatever this call captured; when the patient check failed, prev_bitmap is
            // null and print receives null.
            if(action.equalsIgnoreCase("Print")){
                print(prev_bitmap);
            }

        }

    }

    /**
     * With permission_for "smartpen", back leaves the screen and disconnects the pen. Otherwise,
     * each press closes one layer: the add dialog, then the quick access panel, then close_alert.
     */
    @Override
    public void onBackPressed() {

        if(!permission_for.equalsIgnoreCase("smartpen")) {
            try {
                // Hiding the loading overlay does not use up the press; the checks below still run
                // in the same call.
                if (rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }

            // An open add dialog is closed first and its name and number fields are emptied.
            if (lladddialog.getVisibility() == View.VISIBLE) {
                lladddialog.setVisibility(View.GONE);
                clearDialogData();
            } else {
                // The quick access panel is closed only when live mode is enabled; otherwise
                // close_alert handles the press.
                if (enableLiveMode && llquick_access.getVisibility() == View.VISIBLE) {
                    close_quick_access();
                } else {
                    close_alert();
                }
            }
        }else{
           // The activity is finished first, then the BLE connection is dropped through the
           // UgBleFactory singleton.
           finish();
           UgBleFactory.getInstance().disConnect();
        }
    }

    /**
     * Target path for modify saves that are not history entries; all three save methods read it.
     */
    String modifypath;




    /**
     * Empties the add dialog's number and name fields; onBackPressed calls this when it closes
     * that dialog.
     */
    public void clearDialogData(){
        edtnumber.setText("");
        edtname.setText("");
    }




    /**
     * Shows a non-cancelable confirmation dialog with the scanned code, so only its buttons can
     * close it. Yes resets the ink view and refreshes the patient info; No only dismisses.
     */
    public void getDataFromBarcode(String code){

        final Dialog close_dialog = new Dialog(this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        close_dialog.setCancelable(false);
        CardView yes = (CardView) close_dialog.findViewById(R.id.crdyes);
        CardView no = (CardView) close_dialog.findViewById(R.id.crdNo);
        // This local head is separate from the head field and only labels the dialog.
        TextView head = (TextView) close_dialog.findViewById(R.id.head);
        TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);


        head.setText(getString(R.string.select_barcode_pres));
        // The scanned code is added to the confirmation text after "code: ".
        subhead.setText(getString(R.string.sure_barcode)+"code: "+code);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();

            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the current ink and reloads the patient details before the dialog closes.
                initializeInkView();
                setInfo(AppGlobals.getClipGlobalmodel(),"");
                Toast.makeText(LiveModeActivity.this, "Call Api", Toast.LENGTH_SHORT).show();
                close_dialog.dismiss();

            }
        });

        close_dialog.show();
        Window window = close_dialog.getWindow();
        // The transparent background leaves only the layout's own cards visible.
        close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Stretches the dialog to full screen width while its height fits the content.
        close_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

}
