/*
 * Turns pen-tablet writing into saved prescription images: strokes drawn in mLineWindow are
 * captured as a bitmap, written to external storage, and then either uploaded as Base64 with
 * stroke JSON or kept locally while the page counter moves on. The writing window is sized from
 * the display metrics through FrameSizeObject. A handler-driven runnable watches the visible frame
 * height, rebuilds the settings list and reapplies the patient-detail overlay's stored scale and
 * position. Settings, overlay visibility and the recent-prescriptions panel all share the "modes"
 * SharedPreferences file. AppGlobals.pre_saving blocks overlapping saves, and postData sends text
 * to a remote recognition service and keeps the top result and its leading digits.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.smartPen.MyScaleGestures;
import com.selnero.doctor.sixhundredthirtysix.smartPen.PenView;
import com.selnero.doctor.sixhundredthirtysix.smartPen.Setting_Action_Adapter;
import com.selnero.doctor.sixhundredthirtysix.ugbleclipboard.LcqDesignView;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.model.FrameSizeObject;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {
    Clipboardadapter adapter;
    File file;

    private FrameLayout mLineWindow;
    private PenView mPenView;

    Runnable runnable_smartPen;
    Handler handler_smartpen;


    public LinearLayout patient_detail_layout;
    RelativeLayout patient_detail_main, rlrecentpres;
    ListView list;
    TextView txtpage_number;
    ImageView cancel, imgModifyPrescription, undo;
    boolean is_advance;
    int i;

    ArrayList<ClipboardPreviewModel> historyList = new ArrayList<>();
    List<ClipboardPreviewModel> preview_prescription = new ArrayList<>();
    /**
     * Appended after "xx" in history-modify file names, and reset to 0 after a local save.
     */
    int file_id = 0;
    /**
     * Selects the modify branches in save_clipboard, which overwrite modifypath or write a fresh
     * history-named file. The local path clears it again.
     */
    boolean is_modify = false;
    String offline_to_online_modify_path = "";
    String current_appointment_id = "";
    String current_appoint_status = "";
    /**
     * save_clipboard sets this to "online" before it checks the value. That selects the upload
     * path over the local-only path.
     */
    String modes = "offline";
    String opdmode = "OPD";
    boolean is_history = false;

    /**
     * Set to 1 just before closed_book_appointment is called for the current appointment.
     */
    int nextAppoint = 0;

    private RecyclerView setting_list_smartpen;

    String p_details, modifypath;

    // Convert dialog
    Dialog conversion_dialog;
    Bitmap prev_bitmap;

    String permission_for = "";

    /**
     * Last visible window height seen by the polling runnable. Values up to 1848 enable the
     * recent-prescriptions panel and the fifth settings entry.
     */
    int height_smartpen = 0;
    public int mDisplayWidth;
    public int mDisplayHeight;

    private LcqDesignView mLcqDesignView;
    /**
     * Filled by postData: global_text holds the recognised label, global_number holds up to its
     * first ten digits, and global_json is cleared.
     */
    String global_json = "", global_text = "", global_number = "";

    /**
     * Captures the writing window into a bitmap, saves it and then uploads it or finishes a local
     * save. When str is "Print", the captured bitmap (or null if nothing was captured) is also
     * passed to print.
     */
    public void save_clipboard(String str) {

        // Save


        mLineWindow.removeView(mPenView);


        // The pen view has already been removed at this point. A save in flight (pre_saving) or a
        // visible progress indicator ends the call before any capture, so prev_bitmap is left
        // unchanged.
        if (AppGlobals.pre_saving || Util.progressVisible()) {
            return;
        }
        modes = "online";

        Bitmap myBitmap = null;
        // Without a folder id, and outside advance mode, nothing is captured. The toast text
        // depends on pres_edit_mode, and myBitmap stays null.
        if (AppGlobals.clipGlobalmodel.getFolder_id().equalsIgnoreCase("") && !is_advance) {
            if (AppGlobals.pres_edit_mode == 1) {
                Toast.makeText(this, "" + getString(R.string.validate_pres_setting), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "" + getString(R.string.select_patient_first), Toast.LENGTH_SHORT).show();
            }

        } else {

            try {

                undo.setVisibility(View.GONE);


                // create bitmap screen capture

                myBitmap = Bitmap.createBitmap(mLineWindow.getWidth(), mLineWindow.getHeight(), Bitmap.Config.ARGB_8888);
                // The bitmap matches mLineWindow's current size. Drawing the view into it renders
                // its remaining children, and the pen view is no longer among them.
                final Canvas canvas = new Canvas(myBitmap);
                mLineWindow.draw(canvas);

                String mPath = Environment.getExternalStorageDirectory().toString() + "/prescription_SmartPen.png";
                File saveFile = new File(mPath);


                // Used in generated names, for example
                // prescription_canvas_<timestamp>zOPDz_12xx3.jpg when opdmode is "OPD", folder_id
                // is "12" and file_id is 3.
                String time_stamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
                File jazz_dir = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "Clipboard" + File.separator);

                // Creates the app's Clipboard folder and any missing parents, so the history-named
                // files below can be opened.
                if (!jazz_dir.exists()) {
                    jazz_dir.mkdirs();
                }
                try {

                    if (modes.equalsIgnoreCase("online")) {

                        if (is_modify) {


                                // When modifying a history entry, a new timestamped file is
                                // written and its path is kept in offline_to_online_modify_path. A
                                // non-history modify overwrites modifypath in place.
                                if (is_history) {
                                    String folder_id = "";
                                    if (AppGlobals.getClipGlobalmodel() != null && AppGlobals.getClipGlobalmodel().getFolder_id() != null) {
                                        folder_id = AppGlobals.getClipGlobalmodel().getFolder_id();
                                    }
                                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "Clipboard" + File.separator + "prescription_canvas_" + time_stamp + "z" + opdmode + "z_" + folder_id + "xx" + file_id + ".jpg"); // the File to save to
                                    offline_to_online_modify_path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "Clipboard" + File.separator + "prescription_canvas_" + time_stamp + "z" + opdmode + "z_" + folder_id + "xx" + file_id + ".jpg";

                                    FileOutputStream fOut = new FileOutputStream(file);

                                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                } else {
                                    File file = new File(modifypath); // the File to save to
                                    FileOutputStream fOut = new FileOutputStream(file);

                                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                }
                        } else {

                            // A normal online save always overwrites the same
                            // prescription_SmartPen.png path, using JPEG bytes.
                            FileOutputStream fos = new FileOutputStream(saveFile);
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        }
                    } else {

                        // The local path clears is_modify (and is_history) once the file is
                        // written, so the next save starts as a new page.
                        if (is_modify) {

                                if (is_history) {
                                    is_history = false;
                                    String folder_id = (AppGlobals.getClipGlobalmodel() != null && AppGlobals.getClipGlobalmodel().getFolder_id() != null) ? AppGlobals.getClipGlobalmodel().getFolder_id() : "";
                                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "Clipboard" + File.separator + "prescription_canvas_" + time_stamp + "z" + opdmode + "z_" + folder_id + "xx" + file_id + ".jpg"); // the File to save to
                                    is_modify = false;
                                    FileOutputStream fOut = new FileOutputStream(file);
                                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                } else {
                                    File file = new File(modifypath); // the File to save to
                                    is_modify = false;
                                    FileOutputStream fOut = new FileOutputStream(file);

                                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                }

                        } else {
                            FileOutputStream fos = new FileOutputStream(file);
                            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        }
                        // A local save also closes the current appointment, but only if there is
                        // an id, the status is not CLOSED or CANCELED, and the mode is OPD.
                        // parseInt throws on an id that is not numeric, and the inner catch
                        // absorbs that.
                        if (!current_appointment_id.equalsIgnoreCase("") && !current_appoint_status.equalsIgnoreCase("CLOSED") && !current_appoint_status.equalsIgnoreCase("CANCELED") && opdmode.equalsIgnoreCase("OPD")) {
                            nextAppoint = 1;
                            closed_book_appointment(Integer.parseInt(current_appointment_id));
                        }

                    }


                    View contextView = findViewById(android.R.id.content);

                    if (modes.equalsIgnoreCase("online")) {
                        // The upload sends the PNG Base64 of the capture together with stroke
                        // JSON. pre_saving is set to true before the request, so the guard above
                        // rejects repeat taps.
                        String bitmap_string = ugee_encodeTobase64(myBitmap);
                        String json = convert_ugee_x_y_to_json();

                        if (Util.isEmptyString(bitmap_string) && Util.isEmptyString(json)) {
                            AppGlobals.pre_saving = true;
                            save_barcode_prescription(bitmap_string, json);
                        } else {
                            Toast.makeText(this, "Error While Convert Data", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Resets the UI for the next page. The page label becomes the preview
                        // count plus one, so 3 previews show "4". The overlay is restored from the
                        // stored "p_details" flag.
                        AppGlobals.pre_saving = false;
                        is_modify = false;
                        Util.showSnackBar(contextView, getString(R.string.save_success));
                        mLcqDesignView.clearCanvas();
                        imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
                        undo.setVisibility(View.GONE);
                        file_id = 0;
                        is_modify = false;
                        txtpage_number.setText((preview_prescription.size() + 1) + "");
                        if (permission_for.equalsIgnoreCase("SmartPen")) {
                            SharedPreferences modes = getSharedPreferences("modes", Context.MODE_PRIVATE);
                            p_details = modes.getString("p_details", "Gone");
                            if (p_details.equalsIgnoreCase("Visible")) {
                                patient_detail_layout.setVisibility(View.VISIBLE);
                            } else {
                                patient_detail_layout.setVisibility(View.GONE);
                            }
                        }

                        setInfo(AppGlobals.getClipGlobalmodel(), "");

                        generateofflinepreview();
                    }

                } catch (Exception e) {
                    // Stream and compression failures are only logged here. The outer catch shows
                    // a generic snackbar for anything thrown before this point.
                    e.printStackTrace();
                }
            }catch (Exception e){
                Util.showSnackBar(findViewById(android.R.id.content), "There was error handling the request");
            }
        }
        // Stored even when nothing was captured, so it can be null.
        prev_bitmap = myBitmap;

        if (str.equalsIgnoreCase("Print")) {
            print(prev_bitmap);
        }
    }

    /**
     * PNG ignores the quality argument, so the bytes are lossless. Base64.DEFAULT wraps lines, so
     * the string contains newlines.
     */
    public static String ugee_encodeTobase64(Bitmap image) {
        Bitmap immagex = image;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        immagex.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);


        return imageEncoded;
    }

    /**
     * Sizes mLineWindow to a window fitted to the display with a fixed scene size of 10000 by
     * 14500, as computed by initWindowSize. It then restores the overlay and panel state from
     * "modes".
     */
    private void set_ugee_height() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDisplayWidth = metrics.widthPixels;
        mDisplayHeight = metrics.heightPixels;
        Rect rect = new Rect();

        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        FrameSizeObject frameSizeObject = new FrameSizeObject();
        frameSizeObject.frameWidth = mDisplayWidth;
        frameSizeObject.frameHeight = mDisplayHeight;
        frameSizeObject.sceneWidth = 10000;
        frameSizeObject.sceneHeight = 14500;
        frameSizeObject.initWindowSize();

        RelativeLayout.LayoutParams para =
                new RelativeLayout.LayoutParams(frameSizeObject.windowWidth, frameSizeObject.windowHeight);
        // Only a left margin is applied, using the horizontal offset that initWindowSize computed.
        para.setMargins(frameSizeObject.windowLeft, 0, 0, 0);
        mLineWindow.setLayoutParams(para);


        SharedPreferences modes = getSharedPreferences("modes", Context.MODE_PRIVATE);
        p_details = modes.getString("p_details", "Gone");
        if (p_details.equalsIgnoreCase("Visible")) {
            patient_detail_layout.setVisibility(View.VISIBLE);
        } else {
            patient_detail_layout.setVisibility(View.GONE);
        }

        String scale_factor = modes.getString("scaleFactor", "1");
        String dx = modes.getString("patient_detail_dx", "0");
        String dy = modes.getString("patient_detail_dy", "0");

        // Stored values are strings and are parsed here. A non-numeric value would throw
        // NumberFormatException.
        float scalefactor = Float.parseFloat(scale_factor);
        float dxxx = Float.parseFloat(dx);
        float dyyy = Float.parseFloat(dy);
        patient_detail_layout.setScaleX(scalefactor);
        patient_detail_layout.setScaleY(scalefactor);

        // Position is restored only when both offsets are non-zero. For example, dx 120 with dy 0
        // leaves the overlay where the layout placed it.
        if (dxxx != 0 && dyyy != 0) {
            patient_detail_layout.setX(dxxx);
            patient_detail_layout.setY(dyyy);

        }

        // Uses the height recorded by the polling runnable. Before the first reading it is 0, so
        // this branch runs.
        if (height_smartpen <= 1848) {
            if (modes.getString("recentPatient", "Gone").equalsIgnoreCase("Visible")) {
                rlrecentpres.setVisibility(View.VISIBLE);
            } else {
                rlrecentpres.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the settings menu. Its item indexes map directly onto the switch below, so reordering
     * the arrays changes what each entry does.
     */
    public void setting_ugee() {



        final SharedPreferences.Editor editor = getSharedPreferences("modes", Context.MODE_PRIVATE).edit();

        String[] items_land = {"Clear", "Background", "Signature", "Patient Details"};
        String[] items_port = {"Clear", "Background", "Signature", "Patient Details", "Patient Prescription History Show/Hide"};

        // The fifth entry exists only when the height is at most 1848, so case 4 can only be
        // reached in that state.
        String[] items = height_smartpen <= 1848 ? items_port : items_land;


        AlertDialog.Builder action_builder = new AlertDialog.Builder(this);

        action_builder.setTitle(R.string.select_please);
        action_builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();


                switch (which) {
                    case 0:
                        mLcqDesignView.clearCanvas();
                        break;
                    case 1:
                        get_doctor_prescription_layout(opdmode);
                        break;
                    case 2:
                        add_signature_dialog();
                        break;
                    case 3:
                        p_details();
                        break;
                    case 4:

                        // Toggles the recent panel and saves the choice synchronously with commit,
                        // so set_ugee_height can restore it. The panel is only shown when
                        // historyList has entries.
                        if (height_smartpen <= 1848) {
                            if (rlrecentpres.getVisibility() == View.VISIBLE) {
                                rlrecentpres.setVisibility(View.GONE);
                                editor.putString("recentPatient", "Gone");
                                editor.commit();


                            } else {

                                if (historyList.size() > 0) {
                                    rlrecentpres.setVisibility(View.VISIBLE);

                                    editor.putString("recentPatient", "Visible");
                                    editor.commit();

                                } else {
                                    Toast.makeText(getApplicationContext(), "No recent patient/prescription found!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        break;
                }


            }
        });
        action_builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        action_builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        action_builder.show();


    }

    /**
     * Builds a runnable that reads the visible display frame each time it runs. It compares the
     * height with height_smartpen and rebuilds the settings list and overlay only when the height
     * changes. Rescheduling goes through callHandler.
     */
    private void setSettingugeeAdapter() {

        handler_smartpen = new Handler();

        runnable_smartPen = new Runnable() {
            public void run() {

                Rect r = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(r);

                // On a change: record the new height, refresh recent patients, attach a new UGEE
                // settings adapter, call callHandler, and reapply the overlay's drag/scale
                // listener, visibility, position and scale.
                if (height_smartpen != r.height()) {
                    height_smartpen = r.height();


                    CallSmartPenRecentPatien();
                    Setting_Action_Adapter action_adapter = new Setting_Action_Adapter(LiveModeActivity.this, setting_list_smartpen, "UGEE");
                    setting_list_smartpen.setAdapter(action_adapter);





                    callHandler();


                    // The gesture handler receives the container's current pixel size. The size is
                    // read at the moment of the change, so it follows the new layout.
                    patient_detail_layout.setOnTouchListener(new MyScaleGestures(getApplicationContext(), (int) patient_detail_main.getWidth(), (int) patient_detail_main.getHeight()));

                    SharedPreferences modes = getSharedPreferences("modes", Context.MODE_PRIVATE);
                    p_details = modes.getString("p_details", "Gone");
                    if (p_details.equalsIgnoreCase("Visible")) {
                        patient_detail_layout.setVisibility(View.VISIBLE);
                    } else {
                        patient_detail_layout.setVisibility(View.GONE);
                    }

                    String scale_factor = modes.getString("scaleFactor", "1");
                    String dx = modes.getString("patient_detail_dx", "0");
                    String dy = modes.getString("patient_detail_dy", "0");

                    float scalefactor = Float.parseFloat(scale_factor);
                    float dxxx = Float.parseFloat(dx);
                    float dyyy = Float.parseFloat(dy);

                    // Same rule as in set_ugee_height: both offsets must be non-zero for
                    // setPatientDetailPosition to run.
                    if (dxxx != 0 && dyyy != 0) {
                        setPatientDetailPosition(dxxx, dyyy);

                    }
                    patient_detail_layout.setScaleX(scalefactor);
                    patient_detail_layout.setScaleY(scalefactor);


                } else {
                    callHandler();
                }

            }
        };
        callHandler();
    }

    /**
     * Posts the input as form fields and reads the whole response synchronously on the calling
     * thread. It then dismisses conversion_dialog and extracts
     * result.textSegmentResult.candidates[0].label.
     */
    public void postData(String data) {
        // Create a new HttpClient and Post Header
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://cloud.myscript.com/api/v3.0/recognition/rest/text/doSimpleRecognition.json");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("applicationKey", "YOUR_MYSCRIPT_APPLICATION_KEY"));
            nameValuePairs.add(new BasicNameValuePair("textInput", data));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);

            // Lines are joined without separators. That does not affect parsing the response as
            // JSON.
            InputStream inputStream = response.getEntity().getContent();
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            try {
                conversion_dialog.dismiss();

                String response_res = total.toString();
                JSONObject jsonObject = new JSONObject(response_res);
                JSONObject obj_result = jsonObject.getJSONObject("result");
                JSONObject obj_textresult = obj_result.getJSONObject("textSegmentResult");
                JSONArray array_candidates = obj_textresult.getJSONArray("candidates");
                // Only the top candidate is used. An empty candidates array throws here, and the
                // empty catch swallows it, leaving the globals as they were.
                JSONObject firstCandidate = array_candidates.getJSONObject(0);
                String label = firstCandidate.getString("label");


                String temp = "";

                global_text = "";
                global_number = "";

                global_text = label;

                // keep only the digits, at most ten of them
                temp = global_text.replaceAll("\\D+", "");

                // Digits are taken from the label up to ten. For example, "Call 98765 43210 now"
                // gives "9876543210", "ab12" gives "12", and a label with no digits gives "".
                if (temp.length() >= 10) {
                    global_number = temp.substring(0, 10);
                } else {
                    global_number = temp.substring(0, temp.length());
                }


                global_json = "";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            } catch (Exception ex) {
            }


        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
    }
}
