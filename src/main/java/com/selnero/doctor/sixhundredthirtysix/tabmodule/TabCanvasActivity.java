/*
 * Runs a handwriting prescription screen: a DrawingView placed over a printed-style template
 * (doctor header, patient details, two text columns, optional side image, footer) records finger
 * strokes with one shared Paint, whose colour and width the tool panels change. Saving renders the
 * whole template container llmain2 into PNG files through returnBitmap. When online, the file is
 * then uploaded with the S3 TransferUtility, UploadListener reports completion, and
 * tab_save_prescription tells the server. When the offline switch is on, paths and serialized
 * prescription data are stored locally and tab_update_offline_status is posted instead. Layout
 * weights come from the "weights2" preferences or the server, are applied by
 * setLayoutSettingValues, and are edited in the layout dialog. Every server reply returns through
 * onWSResultEvent, which branches on the action name and decides whether to print, close the
 * appointment or finish.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.print.PrintHelper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDocumentList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_Add_file;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_prescription_setting_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_manage_prescription_setting;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseWeight;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every web-service reply through onWSResultEvent. Many fields below are shared between
 * click handlers, delayed runnables and that reply handler, so the order in which they are set
 * matters more than where they are declared.
 */
public class TabCanvasActivity extends BaseActivity implements WSEventListener {

    /**
     * Name of the preference file that caches layout weights. getLayoutSettingValues and
     * onWSResultEvent pass the same literal text rather than this constant, so a rename must touch
     * all of them.
     */
    public static final String WEIGHTS2 = "weights2";
    ImageView backimg, undo, eraser1, eraser2, eraser3, sideimg;
    TextView btnmode, backup, p_reg_no, token, consult;
    /**
     * Drawing surface created in init and added to rlfullprescription. Its strokes are drawn with
     * mPaint and kept in mBitmap.
     */
    DrawingView dv;
    SharedPreferences mSharedPrefs;
    RelativeLayout rlsideimg;
    /**
     * The one Paint used for every stroke. Colour, size and eraser handlers change it in place,
     * and DrawingView reads it on each onDraw and when a stroke is committed. A change therefore
     * applies to the stroke in progress and to all later strokes, never to strokes already
     * committed.
     */
    private Paint mPaint;
    RelativeLayout black, xlarge, appoint, canvas_click, pres_click, xxlarge;
    /**
     * Bitmap produced by the most recent returnBitmap call. Every call replaces it with a new
     * object, so callers that need an earlier render keep their own reference, for example
     * print_without_bitmap.
     */
    Bitmap generate_prescription;
    TransferUtility transferUtility;
    /**
     * Set by uploadData. Originalfilename is the last path segment of the local file. fileName is
     * the generated upload key, which tab_save_prescription, uploadPrescription and
     * sendRequestToServer append to the stored image address.
     */
    String Originalfilename, fileName, prescription_action;
    /**
     * Replaced in onCreate by the "folder_id" intent extra, which is null when the extra is
     * absent. Offline saves match stored entries on this value.
     */
    String folder_id = "0";
    private String filePath;
    /**
     * Byte count from getFolderSize, scaled to megabytes in uploadData. uploadPrescription and
     * sendRequestToServer send this scaled value.
     */
    double filesize;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 23;
    File file;
    ClipboardPatientModel patientModel;
    RecyclerView top_appoint, data_preview_list;
    TextView txtCategory, txtEducation, txtAddress, txtName, txtMobile, date;
    ImageView headerlogo, footer, imgsign, header;
    TextView patientName, mobile, patientAge, p_address, txtsign;
    RelativeLayout rlfooterimage, rlpatientInfo, rlmid, rlimgfooter, rlheaderlogo;
    LinearLayout saveonline_pres, tools, llprescription, llleft, llright, llright_txt;
    LinearLayout saveonline, llpdetail, rlheaderlogomain;
    LinearLayout upload, change_pres_pres;
    RelativeLayout change_pres;
    RelativeLayout llmain2, red, pink, cyan, orange, purple, green, blue, yellow, rlfullprescription;
    CardView crdsize, crdcolor, crderaser;
    RelativeLayout small, medium, large, sideimgcontainer, data_preview_show;
    ScrollView hsv;
    CircleImageView patientimg;
    View view;
    String signature;
    String token_no, patient_id;
    /**
     * Offscreen bitmap that holds committed strokes. DrawingView.onSizeChanged creates it, so it
     * stays null until the view has been laid out once.
     */
    private Bitmap mBitmap;
    /**
     * current_color holds a colour resource id, not an ARGB value; each use resolves it with
     * getResources().getColor. current_size is the pen width in pixels and is reapplied whenever
     * the pen comes back after a colour change or after the eraser.
     */
    int current_color, current_size = 2;
    /**
     * mode is toggled between 1 and 2 by btnmode, and the online save buttons force it to 2.
     * uploadData sets multipleFIlesCount to the number of paths it receives. sendRequestToServer
     * builds an array entry per file only when that count is above 1.
     */
    int mode = 1, flagMultiple = 0, multipleFIlesCount = 0;
    RelativeLayout xsmall, overlay;
    Dialog pres_dialog;
    /**
     * current_filepath is the path returnBitmap last wrote through its first stream, or null when
     * that write failed. The save and print flows copy it into upload_list right after rendering.
     */
    String current_id, current_filepath;
    /**
     * upload_list carries the single path to upload. resultlist collects one MultipleFilesModel
     * per file accepted by uploadData. The add_file reply deletes those local files and clears
     * these lists.
     */
    ArrayList<LocalPrescriptionModel> selected_list = new ArrayList<>();
    ArrayList<String> upload_list = new ArrayList<>();
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();
    ArrayList<ClipboardPatientModel> patientListTop = new ArrayList<>();
    /**
     * Becomes 1 in onCreate when the doctor's name or education is empty. In that case the doctor
     * text fields and logo are left unfilled.
     */
    int dataflag = 0;
    ImageView tempfullimg;
    /**
     * Either "pen" or "erase". It decides whether the erase button opens the eraser sizes or
     * switches back to the pen.
     */
    String flag = "pen";

    /**
     * Header, middle and footer weights share one vertical layout, and their defaults add up to 10
     * (1.8 + 7.2 + 1.0). The header and footer handlers keep that sum by recomputing the middle
     * weight as 10 minus the other two. The right column weights also pair up: 2.2 + 2.8 = 5.0.
     */
    float defaultheaderweight = 1.8f, defaultfooterweight = 1f, defaultmidweight = 7.2f, defaultleftweight = 2f, defaultrightweight = 2.2f, defaultrightweight_txt = 2.8f;
    /**
     * Despite the name, this is the side image container width in pixels, changed in steps of 10.
     */
    int defaultsideimgweight = 230;
    /**
     * Height in pixels of the patient detail block, changed in steps of 5.
     */
    int defaultpdetailheight = 120;

    /**
     * prescription_path collects with-header PNG paths, prescription_print_path collects no-header
     * print PNG paths, and prescription_data collects serialized prescription strings. Offline
     * saves hand these same list objects to a new TabDataModal, so later changes to the lists also
     * reach that model.
     */
    ArrayList<String> prescription_path = new ArrayList<>();
    ArrayList<String> prescription_print_path = new ArrayList<>();
    ArrayList<String> prescription_data = new ArrayList<>();
    /**
     * Fallback list written to offline storage when Util.get_tab_prescription_file returns null.
     */
    ArrayList<TabDataModal> offline_prescription = new ArrayList<>();
    /**
     * is_online and is_offline are re-read from "demo_preferences" at the start of each save.
     * prescription_id is passed unchanged to every server call that needs it.
     */
    String is_online, prescription_id, is_offline, prescription_encoded_string;
    /**
     * print_bitmap is the render that the successful tab_save_prescription reply prints during an
     * online print.
     */
    Bitmap print_with_bitmap, print_without_bitmap, print_bitmap;
    /**
     * Created by setLayoutSettingValues only when tab_presc_editable is "OFF". setHandlerAuto
     * relies on both being set before it runs.
     */
    Handler handler_auto;
    Runnable runnable_auto;

    /**
     * Request code for the read-storage request. The write request uses
     * MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE.
     */
    private final int STORAGE_PERMISSION_RC = 112;

    /**
     * Binds views, fills patient and doctor fields, registers every tool handler, then calls init,
     * which creates dv and mPaint. The handlers registered before init reference mPaint only when
     * clicked, after onCreate has finished, so they see the initialized Paint. Anything that
     * touches mPaint during onCreate itself has to come after init.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_canvas_fragment);

        // Shared by the save flows (onlineState, offlineState) and onBackPressed, which writes the
        // mode flags back.
        mSharedPrefs = getSharedPreferences("demo_preferences", Context.MODE_PRIVATE);
        llprescription = (LinearLayout) findViewById(R.id.llprescription);
        llmain2 = (RelativeLayout) findViewById(R.id.llmain);
        data_preview_list = (RecyclerView) findViewById(R.id.data_preview_list);
        tools = (LinearLayout) findViewById(R.id.tools);
        overlay = (RelativeLayout) findViewById(R.id.overlay);
        canvas_click = (RelativeLayout) findViewById(R.id.canvas_click);
        pres_click = (RelativeLayout) findViewById(R.id.pres_click);
        hsv = (ScrollView) findViewById(R.id.hsv);

        patientimg = (CircleImageView) findViewById(R.id.patientimg);
        LinearLayout save = (LinearLayout) findViewById(R.id.save);
        LinearLayout save_pres = (LinearLayout) findViewById(R.id.save_pres);
        crdcolor = (CardView) findViewById(R.id.crdcolor);
        crdsize = (CardView) findViewById(R.id.crdsize);

        crderaser = (CardView) findViewById(R.id.crderaser);
        red = (RelativeLayout) findViewById(R.id.red);
        yellow = (RelativeLayout) findViewById(R.id.yellow);
        green = (RelativeLayout) findViewById(R.id.green);
        blue = (RelativeLayout) findViewById(R.id.blue);
        orange = (RelativeLayout) findViewById(R.id.orange);
        purple = (RelativeLayout) findViewById(R.id.purple);
        pink = (RelativeLayout) findViewById(R.id.pink);
        cyan = (RelativeLayout) findViewById(R.id.cyan);
        black = (RelativeLayout) findViewById(R.id.black);
        xsmall = (RelativeLayout) findViewById(R.id.xsmall);
        small = (RelativeLayout) findViewById(R.id.small);
        medium = (RelativeLayout) findViewById(R.id.medium);
        large = (RelativeLayout) findViewById(R.id.large);
        xlarge = (RelativeLayout) findViewById(R.id.xlarge);
        xxlarge = (RelativeLayout) findViewById(R.id.xxlarge);
        data_preview_show = (RelativeLayout) findViewById(R.id.data_preview_show);
        eraser1 = (ImageView) findViewById(R.id.eraser1);
        eraser2 = (ImageView) findViewById(R.id.eraser2);
        eraser3 = (ImageView) findViewById(R.id.eraser3);
        backimg = (ImageView) findViewById(R.id.backimg);
        undo = (ImageView) findViewById(R.id.undo);
        backup = (TextView) findViewById(R.id.backup);
        btnmode = (TextView) findViewById(R.id.btnmode);
        p_reg_no = (TextView) findViewById(R.id.p_reg_no);
        consult = (TextView) findViewById(R.id.consult);
        token = (TextView) findViewById(R.id.token);
        header = (ImageView) findViewById(R.id.header);
        footer = (ImageView) findViewById(R.id.footer);
        sideimg = (ImageView) findViewById(R.id.sideimg);

        rlsideimg = (RelativeLayout) findViewById(R.id.rlsideimg);
        upload = (LinearLayout) findViewById(R.id.upload);
        top_appoint = (RecyclerView) findViewById(R.id.top_appoint);
        appoint = (RelativeLayout) findViewById(R.id.appoint);

        txtCategory = (TextView) findViewById(R.id.txtCategory);
        txtEducation = (TextView) findViewById(R.id.txtEducation);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtName = (TextView) findViewById(R.id.txtName);
        txtMobile = (TextView) findViewById(R.id.txtMobile);
        headerlogo = (ImageView) findViewById(R.id.headerlogo);
        patientName = (TextView) findViewById(R.id.patientName);
        mobile = (TextView) findViewById(R.id.mobile);
        patientAge = (TextView) findViewById(R.id.gender_age);
        p_address = (TextView) findViewById(R.id.p_address);
        date = (TextView) findViewById(R.id.date);
        imgsign = (ImageView) findViewById(R.id.imgsign);
        txtsign = (TextView) findViewById(R.id.txtsign);

        rlheaderlogo = (RelativeLayout) findViewById(R.id.rlheaderlogo);
        rlfooterimage = (RelativeLayout) findViewById(R.id.rlfooterimage);
        rlheaderlogomain = (LinearLayout) findViewById(R.id.rlheaderlogomain);
        rlpatientInfo = (RelativeLayout) findViewById(R.id.rlpatientInfo);
        rlmid = (RelativeLayout) findViewById(R.id.rlmid);
        rlimgfooter = (RelativeLayout) findViewById(R.id.rlimgfooter);
        change_pres = (RelativeLayout) findViewById(R.id.change_pres);
        change_pres_pres = (LinearLayout) findViewById(R.id.change_pres_pres);
        saveonline = (LinearLayout) findViewById(R.id.saveonline);
        saveonline_pres = (LinearLayout) findViewById(R.id.saveonline_pres);
        llpdetail = (LinearLayout) findViewById(R.id.llpdetail);
        llleft = (LinearLayout) findViewById(R.id.llleft);
        llright = (LinearLayout) findViewById(R.id.llright);
        llright_txt = (LinearLayout) findViewById(R.id.llright_txt);
        rlfullprescription = (RelativeLayout) findViewById(R.id.rlfullprescription);
        sideimgcontainer = (RelativeLayout) findViewById(R.id.sideimgcontainer);

        tempfullimg = (ImageView) findViewById(R.id.tempfullimg);
        tempfullimg.setVisibility(View.GONE);

        // onlineState defaults to "ON", so without a stored value the save flows take the upload
        // path. offlineState defaults to empty, so local saving happens only when it is explicitly
        // "ON".
        is_online = mSharedPrefs.getString("onlineState", "ON");
        is_offline = mSharedPrefs.getString("offlineState", "");

        // Extras that are missing come back as null. setHeader, called a few lines below, compares
        // signature, so the doctor_signature extra is read before that call.
        Intent intent = getIntent();
        String patient_name = intent.getStringExtra("patient_name");
        String patient_age = intent.getStringExtra("patient_age");
        String patient_address = intent.getStringExtra("patient_address");
        folder_id = intent.getStringExtra("folder_id");
        String patient_image = intent.getStringExtra("patient_image");
        String patient_gender = intent.getStringExtra("patient_gender");
        String patient_mobile = intent.getStringExtra("patient_mobile");
        intent.getStringExtra("prescription_type");
        token_no = intent.getStringExtra("token_no");
        patient_id = intent.getStringExtra("patient_id");
        prescription_id = intent.getStringExtra("prescription_id");
        signature = intent.getStringExtra("doctor_signature");

        p_reg_no.setText(patient_id);
        token.setText(token_no);
        Util.loadImage(patientimg, patient_image,R.drawable.user_placeholder);
        patientName.setText(patient_name);
        patientAge.setText(patient_gender);
        p_address.setText(patient_address);
        mobile.setText(patient_mobile);

        // Builds a zero-padded day-month-year string. Calendar.MONTH counts from 0, hence the +1.
        // For the 5th day of month index 2, Month is "3" and becomes "03", day becomes "05", and
        // the text reads 05-03- followed by the four-digit year.
        Calendar c = Calendar.getInstance();
        String Month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DATE));

        if (Month.length() == 1)
            Month = "0" + Month;

        if (day.length() == 1)
            day = "0" + day;

        date.setText(day + "-" + Month + "-" + c.get(Calendar.YEAR));
        final LinearLayoutManager LayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        data_preview_list.setLayoutManager(LayoutManager1);

        // Loads header, footer, signature and side image before anything measures the layout.
        // setPrescriptionList later reads the side image container visibility that this sets.
        setHeader();
        // optString returns an empty string for a missing key, so the empty checks below also
        // cover keys absent from prescription_doctor_data.
        JSONObject doctor_data = AppGlobals.prescription_doctor_data;
        String doc_name = doctor_data.optString("name");
        String doc_picture = doctor_data.optString("profile_image");
        String doc_speciality = doctor_data.optString("category");
        String doc_education = doctor_data.optString("education");
        doctor_data.optString("registration_number");
        String doc_address = doctor_data.optString("address");
        String doc_phone = doctor_data.optString("mobile");
        doctor_data.optString("working");
        String doc_fees = doctor_data.optString("fees");
        // Adds the " /-" suffix only when a fee is present, so an empty fee shows as blank text.
        if (!doc_fees.equalsIgnoreCase("")) {
            consult.setText(doc_fees + " /-");
        } else {
            consult.setText(doc_fees);
        }
        // Either an empty name or an empty education skips filling all doctor text and the logo,
        // not only the missing field.
        if (doc_name.equalsIgnoreCase("") || doc_education.equalsIgnoreCase("")) {
            dataflag = 1;
        } else {
            dataflag = 0;
            txtCategory.setText(doc_speciality);
            txtEducation.setText(doc_education);
            txtAddress.setText(doc_address);
            txtName.setText(doc_name);
            txtMobile.setText("Ph: " + doc_phone);

            Util.loadImage(headerlogo,doc_picture,R.drawable.logo);
        }

        // Horizontal manager for the appointment strip; the vertical one above serves the
        // prescription preview list.
        final LinearLayoutManager LayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        change_pres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPrescriptionList();
            }
        });
        change_pres_pres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPrescriptionList();
            }
        });

        // Restores layout weights from preferences or the server. Through setLayoutSettingValues
        // this may also schedule the automatic save or print, which renders llmain2 after 400 ms.
        getLayoutSettingValues();
        top_appoint.setLayoutManager(LayoutManager);
        if (dataflag == 1) {
            appoint.setVisibility(View.GONE);
            top_appoint.setVisibility(View.GONE);
        } else {
            appoint.setVisibility(View.GONE);
            top_appoint.setVisibility(View.GONE);
        }

        // Shows the image stored at prescription_canvas.png on external storage in backimg,
        // reveals undo, and closes the tool panel and its overlay.
        backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imagePath = Environment.getExternalStorageDirectory() + "/prescription_canvas.png";
                backimg.setImageURI(Uri.parse(imagePath));
                undo.setVisibility(View.VISIBLE);
                hsv.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
            }
        });

        // Puts the default drawable back into backimg and hides undo again.
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backimg.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.save_button));
                undo.setVisibility(View.GONE);
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // hsv (the tool panel) and overlay always change visibility together. The overlay's own
        // handler closes both when the user taps outside the panel.
        tools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(hsv.getVisibility() == View.GONE){
                    hsv.setVisibility(View.VISIBLE);
                    overlay.setVisibility(View.VISIBLE);
                }else{
                    hsv.setVisibility(View.GONE);
                    overlay.setVisibility(View.GONE);
                }
            }
        });

        // Sets mode to 2, shows the progress dialog, then runs saveClick 500 ms later on the main
        // thread. The dialog is dismissed by the upload listener or by a server reply handler.
        saveonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 2;
                Util.showProDialog(TabCanvasActivity.this);
                // saveClick renders llmain2 synchronously, so it must run on the main thread;
                // Handler posts to the thread that created it, which here is the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveClick();
                    }
                }, 500);
            }
        });

        saveonline_pres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 2;
                Util.showProDialog(TabCanvasActivity.this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveClick();
                    }
                }, 500);
            }
        });

        // Both save buttons open the with/without header print dialog rather than saving directly.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presc_click();
            }
        });

        save_pres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presc_click();
            }
        });

        // Start colour for the pen. Lines after init overwrite it with blue.
        current_color = R.color.black;
        TextView color = (TextView) findViewById(R.id.color);
        TextView size = (TextView) findViewById(R.id.size);
        TextView erase = (TextView) findViewById(R.id.erase);
        TextView clear = (TextView) findViewById(R.id.clear);

        //OnClickListener for color
        color.setOnClickListener(new View.OnClickListener() {
            // Shows only the colour card and hides the size and eraser cards, so at most one
            // picker is visible at a time.
            @Override
            public void onClick(View v) {
                crdsize.setVisibility(View.GONE);
                crdcolor.setVisibility(View.VISIBLE);
                crderaser.setVisibility(View.GONE);
            }
        });
        // Each colour tile follows the same pattern: store the resource id, set the Paint colour,
        // reapply current_size, and close the panel. Reapplying the size matters after an eraser,
        // which left a 30 to 50 px width in place. The handlers do not change flag.
        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdcolor.setVisibility(View.GONE);
                current_color = R.color.red;
                mPaint.setColor(getResources().getColor(R.color.red));
                mPaint.setStrokeWidth(current_size);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });
        yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdcolor.setVisibility(View.GONE);
                current_color = R.color.yellow;
                mPaint.setColor(getResources().getColor(R.color.yellow));
                mPaint.setStrokeWidth(current_size);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });
        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdcolor.setVisibility(View.GONE);
                current_color = R.color.green;
                mPaint.setColor(getResources().getColor(R.color.green));
                mPaint.setStrokeWidth(current_size);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });
        blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdcolor.setVisibility(View.GONE);
                current_color = R.color.blue;
                mPaint.setColor(getResources().getColor(R.color.blue));
                mPaint.setStrokeWidth(current_size);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });
        purple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdcolor.setVisibility(View.GONE);
                current_color = R.color.purple;
                mPaint.setColor(getResources().getColor(R.color.purple));
                mPaint.setStrokeWidth(current_size);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });
        pink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdcolor.setVisibility(View.GONE);
                current_color = R.color.pink;
                mPaint.setColor(getResources().getColor(R.color.pink));
                mPaint.setStrokeWidth(current_size);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });
        black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdcolor.setVisibility(View.GONE);
                current_color = R.color.black;
                mPaint.setColor(getResources().getColor(R.color.black));
                mPaint.setStrokeWidth(current_size);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });
        cyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdcolor.setVisibility(View.GONE);
                current_color = R.color.cyan;
                mPaint.setColor(getResources().getColor(R.color.cyan));
                mPaint.setStrokeWidth(current_size);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });
        orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdcolor.setVisibility(View.GONE);
                current_color = R.color.orange;
                mPaint.setColor(getResources().getColor(R.color.orange));
                mPaint.setStrokeWidth(current_size);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });

        //OnClickListener for clear
        clear.setOnClickListener(new View.OnClickListener() {
            // Closes all cards and the tool panel and puts the backup image slot back to its
            // default drawable.
            @Override
            public void onClick(View v) {
                if (mBitmap != null) {
                    dv.reset();
                }
                crdsize.setVisibility(View.GONE);
                crdcolor.setVisibility(View.GONE);
                crderaser.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
                // Restores the pen colour and width from current_color and current_size, replacing
                // any eraser's white paint.
                mPaint.setColor(getResources().getColor(current_color));
                mPaint.setStrokeWidth(current_size);
                backimg.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.save_button));
                undo.setVisibility(View.GONE);
            }
        });

        //OnClickListener for size
        size.setOnClickListener(new View.OnClickListener() {
            // Shows only the size card.
            @Override
            public void onClick(View v) {
                crdsize.setVisibility(View.VISIBLE);
                crdcolor.setVisibility(View.GONE);
                crderaser.setVisibility(View.GONE);
            }
        });

        // The size tiles map to widths 2, 4, 6, 8, 12 and 35 px. Each sets both the Paint and
        // current_size, so a later colour pick keeps the size: after large, picking red draws red
        // at 8 px.
        xsmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdsize.setVisibility(View.GONE);
                // The colour is reapplied with the width so that choosing a size while an eraser
                // is active returns to the pen colour.
                mPaint.setStrokeWidth(2);
                current_size = 2;
                mPaint.setColor(getResources().getColor(current_color));
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });

        small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdsize.setVisibility(View.GONE);
                mPaint.setStrokeWidth(4);
                current_size = 4;
                mPaint.setColor(getResources().getColor(current_color));
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });

        medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdsize.setVisibility(View.GONE);
                mPaint.setStrokeWidth(6);
                current_size = 6;
                mPaint.setColor(getResources().getColor(current_color));
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });

        large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdsize.setVisibility(View.GONE);
                mPaint.setStrokeWidth(8);
                current_size = 8;
                mPaint.setColor(getResources().getColor(current_color));
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });

        xlarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdsize.setVisibility(View.GONE);
                mPaint.setStrokeWidth(12);
                current_size = 12;
                mPaint.setColor(getResources().getColor(current_color));
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });

        xxlarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdsize.setVisibility(View.GONE);
                // The largest pen width. It is stored in current_size like the others and survives
                // later colour changes.
                mPaint.setStrokeWidth(35);
                current_size = 35;
                mPaint.setColor(getResources().getColor(current_color));
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });

        //erase
        erase.setOnClickListener(new View.OnClickListener() {
            // In pen mode the button opens the eraser card. In erase mode it switches straight
            // back to the pen, restoring colour and width and setting the label back to "Erase".
            @Override
            public void onClick(View v) {
                if (flag.equalsIgnoreCase("pen")) {
                    crderaser.setVisibility(View.VISIBLE);
                    crdsize.setVisibility(View.GONE);
                    crdcolor.setVisibility(View.GONE);
                } else {
                    // Returning to pen mode resets flag first, so the next tap opens the eraser
                    // card again.
                    flag = "pen";
                    erase.setText("Erase");
                    crderaser.setVisibility(View.GONE);
                    crdsize.setVisibility(View.GONE);
                    crdcolor.setVisibility(View.GONE);
                    overlay.setVisibility(View.GONE);
                    hsv.setVisibility(View.GONE);
                    mPaint.setColor(getResources().getColor(current_color));
                    mPaint.setStrokeWidth(current_size);
                }
            }
        });

        // The three erasers paint with opaque white at widths 30, 40 and 50 px. They do not remove
        // pixels from mBitmap; white strokes are committed over whatever lies beneath. Each sets
        // flag to "erase" and relabels the erase button "Pen".
        eraser1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crderaser.setVisibility(View.GONE);
                mPaint.setStrokeWidth(30);
                // White stays the Paint colour until a pen size, a colour tile, clear or the erase
                // toggle restores current_color.
                mPaint.setColor(Color.WHITE);
                crdsize.setVisibility(View.GONE);
                crdcolor.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
                flag = "erase";
                erase.setText("Pen");
            }
        });

        // Same as eraser1 with a 40 px stroke.
        eraser2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crderaser.setVisibility(View.GONE);
                mPaint.setStrokeWidth(40);
                mPaint.setColor(Color.WHITE);
                crdsize.setVisibility(View.GONE);
                crdcolor.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
                flag = "erase";
                erase.setText("Pen");
            }
        });

        // Same as eraser1 with a 50 px stroke.
        eraser3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crderaser.setVisibility(View.GONE);
                mPaint.setStrokeWidth(50);
                mPaint.setColor(Color.WHITE);
                crdsize.setVisibility(View.GONE);
                crdcolor.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
                flag = "erase";
                erase.setText("Pen");
            }
        });

        //OnClickListener for mode
        btnmode.setOnClickListener(new View.OnClickListener() {
            // Toggles mode between 1 and 2 and shows the matching label: "Instant Mode" for 2 and
            // "Easy Mode" for 1.
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    mode = 2;
                    btnmode.setText("Instant Mode");
                } else {
                    mode = 1;
                    btnmode.setText("Easy Mode");
                }
            }
        });

        // Tapping the dimmed area hides the size and colour cards together with the panel. The
        // eraser card's visibility is left as it is.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdsize.setVisibility(View.GONE);
                crdcolor.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });

        // Must come before the lines below, which call mPaint methods; mPaint is null until init
        // runs.
        init();
        // Both requests run on every launch and do nothing when the permission is already granted.
        getpermissionforWriteExternalStorage();
        getpermissionforStorage();

        // The black setColor is immediately replaced, so the pen starts blue at 2 px and
        // current_color holds the blue resource id.
        mPaint.setStrokeWidth(2);
        current_size = 2;
        mPaint.setColor(getResources().getColor(current_color));
        current_color = R.color.blue;
        mPaint.setColor(getResources().getColor(R.color.blue));
        mPaint.setStrokeWidth(current_size);

        // Shared by every uploadData call; each upload gets its own UploadListener.
        transferUtility = Util.getTransferUtility(this);
        data_preview_show.setVisibility(View.VISIBLE);
        // Shows standard_prescription_data in the preview list with the "large" variant of the
        // adapter.
        GeneratePrescriptionAdapter list = new GeneratePrescriptionAdapter(getApplicationContext(), AppGlobals.standard_prescription_data, null, TabCanvasActivity.this, data_preview_list, "large");
        data_preview_list.setAdapter(list);

        // dv lives inside this container, so the drawing surface starts hidden.
        rlfullprescription.setVisibility(View.GONE);
        // The prescription click area opens the drawing surface over the page for writing; the
        // canvas click area closes it again.
        pres_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlfullprescription.setVisibility(View.VISIBLE);
                pres_click.setVisibility(View.GONE);
                canvas_click.setVisibility(View.VISIBLE);
            }
        });
        canvas_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlfullprescription.setVisibility(View.GONE);
                canvas_click.setVisibility(View.GONE);
                pres_click.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Needs handler_auto and runnable_auto from setLayoutSettingValues. Shows the progress dialog
     * and runs the automatic save or print 400 ms later.
     */
    public void setHandlerAuto() {
        Util.showProDialog(TabCanvasActivity.this);
        handler_auto.postDelayed(runnable_auto, 400);
    }

    public void presc_click() {
        // Asks whether to print with or without the header. Either choice dismisses the dialog at
        // once and calls printNsaveClick 500 ms later with "withheader" or "noheader". Cancelling
        // the dialog prints nothing.
        final Dialog close_dialog = new Dialog(this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.tab_close_clipboard_dialog);
        close_dialog.setCancelable(true);

        CardView yes = (CardView) close_dialog.findViewById(R.id.crdyes);
        CardView no = (CardView) close_dialog.findViewById(R.id.crdNo);
        TextView head = (TextView) close_dialog.findViewById(R.id.head);
        TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);
        TextView yes_text = (TextView) close_dialog.findViewById(R.id.yes);
        TextView no_text = (TextView) close_dialog.findViewById(R.id.no);

        head.setText(getString(R.string.save_pres));
        subhead.setText(getString(R.string.save_with_without));
        yes_text.setText(getString(R.string.with_header));
        no_text.setText(getString(R.string.without_header));

        // "No" means print without the header and footer; returnBitmap hides them and clears the
        // backgrounds for that render.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        printNsaveClick("noheader");
                    }
                }, 500);
                close_dialog.dismiss();
            }
        });

        // "Yes" prints the full page, with the header and footer visible.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        printNsaveClick("withheader");
                    }
                }, 500);
                close_dialog.dismiss();
            }
        });

        // The window background and size are set after show(), once the dialog window exists with
        // its default attributes; setLayout widens it to the full screen width.
        close_dialog.show();
        close_dialog.getWindow();
        close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        close_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setPrescriptionList() {
        // Layout editor dialog. Every plus and minus button changes a weight field and applies it
        // to the activity's views at once, so the effect is visible behind the dialog. Nothing
        // reaches the server or the "weights2" cache until set_weight or the reset confirmation
        // calls manage_prescription_setting.
        pres_dialog = new Dialog(TabCanvasActivity.this);
        pres_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pres_dialog.setContentView(R.layout.tab_select_pres_dialog);
        // Cannot be dismissed by back or an outside tap. Only the close button, or a successful
        // manage_prescription_setting reply (which cancels it), closes it.
        pres_dialog.setCancelable(false);

        CardView save_pres = (CardView) pres_dialog.findViewById(R.id.save_pres);
        ImageView close = (ImageView) pres_dialog.findViewById(R.id.close);
        RecyclerView multi_pres_list = (RecyclerView) pres_dialog.findViewById(R.id.multi_pres);
        CardView editlayout = (CardView) pres_dialog.findViewById(R.id.editlayout);
        CardView headerplus = (CardView) pres_dialog.findViewById(R.id.headerplus);
        CardView headerminus = (CardView) pres_dialog.findViewById(R.id.headerminus);
        CardView footerplus = (CardView) pres_dialog.findViewById(R.id.footerplus);
        CardView footerminus = (CardView) pres_dialog.findViewById(R.id.footerminus);
        CardView sideimgplus = (CardView) pres_dialog.findViewById(R.id.sideimgplus);
        CardView sideimgminus = (CardView) pres_dialog.findViewById(R.id.sideimgminus);
        CardView setweight = (CardView) pres_dialog.findViewById(R.id.set_weight);
        CardView hidesideimg = (CardView) pres_dialog.findViewById(R.id.hidesideimg);
        CardView column1plus = (CardView) pres_dialog.findViewById(R.id.column1plus);
        CardView column1minus = (CardView) pres_dialog.findViewById(R.id.column1minus);
        CardView column2plus = (CardView) pres_dialog.findViewById(R.id.column2plus);
        CardView column2minus = (CardView) pres_dialog.findViewById(R.id.column2minus);
        CardView pdetailplus = (CardView) pres_dialog.findViewById(R.id.pdetailplus);
        CardView pdetailminus = (CardView) pres_dialog.findViewById(R.id.pdetailminus);

        TextView header = (TextView) pres_dialog.findViewById(R.id.header);
        TextView txteditlayout = (TextView) pres_dialog.findViewById(R.id.txteditlayout);
        TextView savepresnote = (TextView) pres_dialog.findViewById(R.id.savepresnote);
        RelativeLayout rleditlayout = (RelativeLayout) pres_dialog.findViewById(R.id.rleditlayout);
        RelativeLayout rlsideimgbuttons = (RelativeLayout) pres_dialog.findViewById(R.id.rlsideimgbuttons);
        TextView txtsideimg = (TextView) pres_dialog.findViewById(R.id.txtsideimg);
        savepresnote.setVisibility(View.VISIBLE);

        // Sends the current weights to the server and caches them locally only when the reply
        // reports success.
        setweight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A setting_id of "0" means the server has no stored layout yet, so ADD is sent.
                // The reply handler then stores the id it returns, so later saves send UPDATE.
                if (AppGlobals.setting_id.equalsIgnoreCase("0")) {
                    manage_prescription_setting("ADD");
                } else {
                    manage_prescription_setting("UPDATE");
                }
            }
        });

        // The patient detail block grows by 5 px per tap from the 120 px default. Unlike the
        // weight controls, neither this nor the minus button is bounded.
        pdetailplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultpdetailheight = defaultpdetailheight + 5;
                RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) llpdetail.getLayoutParams();
                parms.height = defaultpdetailheight;
                llpdetail.setLayoutParams(parms);
            }
        });

        pdetailminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultpdetailheight = defaultpdetailheight - 5;
                RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) llpdetail.getLayoutParams();
                parms.height = defaultpdetailheight;
                llpdetail.setLayoutParams(parms);
            }
        });

        // Sets the side image container back to 230 px, the default width. defaultsideimgweight is
        // left unchanged, so a later plus or minus tap continues from the stored value.
        hidesideimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) sideimgcontainer.getLayoutParams();
                parms.width = 230;
                sideimgcontainer.setLayoutParams(parms);
            }
        });

        // setHeader hides sideimgcontainer when no SIDE_IMAGE is stored, so the side image
        // controls are hidden too because there is nothing to resize.
        if (sideimgcontainer.getVisibility() == View.GONE) {
            txtsideimg.setVisibility(View.GONE);
            rlsideimgbuttons.setVisibility(View.GONE);
            hidesideimg.setVisibility(View.GONE);
        }

        // The dialog layout doubles as a list picker; here the list is hidden and the layout
        // editing section is shown.
        header.setText(getString(R.string.edit_layout));
        txteditlayout.setText(getString(R.string.select_pres));
        multi_pres_list.setVisibility(View.GONE);
        rleditlayout.setVisibility(View.VISIBLE);
        setweight.setVisibility(View.VISIBLE);

        editlayout.setVisibility(View.GONE);
        // Adds 0.1 to the header weight while it is below 5, then recomputes the middle weight so
        // the three still sum to 10. From the defaults: header 1.9, footer 1.0, middle 10 - 2.9 =
        // 7.1. Repeated float steps can leave values such as 1.9000001, which the bound checks and
        // the saved settings carry forward.
        headerplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultheaderweight < 5) {
                    defaultheaderweight = defaultheaderweight + 0.1f;
                    LinearLayout.LayoutParams rlheaderlogomain_parms = (LinearLayout.LayoutParams) rlheaderlogomain.getLayoutParams();
                    rlheaderlogomain_parms.weight = defaultheaderweight;
                    rlheaderlogomain.setLayoutParams(rlheaderlogomain_parms);
                    defaultmidweight = 10 - (defaultfooterweight + defaultheaderweight);
                    LinearLayout.LayoutParams rlmid_parms = (LinearLayout.LayoutParams) rlmid.getLayoutParams();
                    rlmid_parms.weight = defaultmidweight;
                    rlmid.setLayoutParams(rlmid_parms);
                } else {
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        // The left column weight moves by 0.1 and stays roughly between 1.0 and 3.2. Only llleft
        // changes, so the right columns keep their weights and lose or gain relative width.
        column1plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultleftweight < 3.2f) {
                    defaultleftweight = defaultleftweight + 0.1f;
                    LinearLayout.LayoutParams llleft_parms = (LinearLayout.LayoutParams) llleft.getLayoutParams();
                    llleft_parms.weight = defaultleftweight;
                    llleft.setLayoutParams(llleft_parms);
                } else {
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        column1minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultleftweight > 1.0f) {
                    defaultleftweight = defaultleftweight - 0.1f;
                    LinearLayout.LayoutParams llleft_parms = (LinearLayout.LayoutParams) llleft.getLayoutParams();
                    llleft_parms.weight = defaultleftweight;
                    llleft.setLayoutParams(llleft_parms);
                } else {
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });

        // Moves 0.1 of weight from the right text column to the right column, keeping their sum at
        // 5.0. From 2.2/2.8 one tap gives 2.3/2.7. Because the right column is capped near 4.0,
        // the text column stays near 1.0 or above.
        column2plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultrightweight < 4.0f) {
                    defaultrightweight = defaultrightweight + 0.1f;
                    LinearLayout.LayoutParams llright_parms = (LinearLayout.LayoutParams) llright.getLayoutParams();
                    llright_parms.weight = defaultrightweight;
                    llright.setLayoutParams(llright_parms);
                    defaultrightweight_txt = defaultrightweight_txt - 0.1f;
                    LinearLayout.LayoutParams llright_parms_txt = (LinearLayout.LayoutParams) llright_txt.getLayoutParams();
                    llright_parms_txt.weight = defaultrightweight_txt;
                    llright_txt.setLayoutParams(llright_parms_txt);
                } else {
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        // The reverse of column2plus: the right column loses 0.1 and the text column gains 0.1,
        // stopping once the right column reaches about 1.0.
        column2minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultrightweight > 1.0f) {
                    defaultrightweight = defaultrightweight - 0.1f;
                    LinearLayout.LayoutParams llright_parms = (LinearLayout.LayoutParams) llright.getLayoutParams();
                    llright_parms.weight = defaultrightweight;
                    llright.setLayoutParams(llright_parms);
                    defaultrightweight_txt = defaultrightweight_txt + 0.1f;
                    LinearLayout.LayoutParams llright_parms_txt = (LinearLayout.LayoutParams) llright_txt.getLayoutParams();
                    llright_parms_txt.weight = defaultrightweight_txt;
                    llright_txt.setLayoutParams(llright_parms_txt);
                } else {
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });

        // Widens the side image container by 10 px up to 350. Since 230 is a multiple of 10, taps
        // from the default land exactly on 350.
        sideimgplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultsideimgweight < 350) {
                    defaultsideimgweight = defaultsideimgweight + 10;
                    LinearLayout.LayoutParams sideimgcontainer_parms = (LinearLayout.LayoutParams) sideimgcontainer.getLayoutParams();
                    sideimgcontainer_parms.width = defaultsideimgweight;
                    sideimgcontainer.setLayoutParams(sideimgcontainer_parms);
                } else {
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        // Narrows by 10 px while the width is above 0. From 230, twenty-three taps reach exactly
        // 0, leaving the container in the layout with zero width.
        sideimgminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultsideimgweight > 0) {
                    defaultsideimgweight = defaultsideimgweight - 10;
                    LinearLayout.LayoutParams sideimgcontainer_parms = (LinearLayout.LayoutParams) sideimgcontainer.getLayoutParams();
                    sideimgcontainer_parms.width = defaultsideimgweight;
                    sideimgcontainer.setLayoutParams(sideimgcontainer_parms);
                } else {
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });

        // Shrinks the header by 0.1 down to about 0.5 and recomputes the middle weight as 10 minus
        // header and footer, so the middle grows by the same amount.
        headerminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultheaderweight > 0.5f) {
                    defaultheaderweight = defaultheaderweight - 0.1f;
                    LinearLayout.LayoutParams rlheaderlogomain_parms_minus = (LinearLayout.LayoutParams) rlheaderlogomain.getLayoutParams();
                    rlheaderlogomain_parms_minus.weight = defaultheaderweight;
                    rlheaderlogomain.setLayoutParams(rlheaderlogomain_parms_minus);
                    defaultmidweight = 10 - (defaultfooterweight + defaultheaderweight);
                    LinearLayout.LayoutParams rlmid_parms_minus = (LinearLayout.LayoutParams) rlmid.getLayoutParams();
                    rlmid_parms_minus.weight = defaultmidweight;
                    rlmid.setLayoutParams(rlmid_parms_minus);
                } else {
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });

        // Changes the footer weight within roughly 0.5 to 2 and again gives the difference to the
        // middle, keeping the total at 10.
        footerplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultfooterweight < 2f) {
                    defaultfooterweight = defaultfooterweight + 0.1f;
                    LinearLayout.LayoutParams rlimgfooter_parms = (LinearLayout.LayoutParams) rlimgfooter.getLayoutParams();
                    rlimgfooter_parms.weight = defaultfooterweight;
                    rlimgfooter.setLayoutParams(rlimgfooter_parms);
                    defaultmidweight = 10 - (defaultfooterweight + defaultheaderweight);
                    LinearLayout.LayoutParams rlmid_parms_plus = (LinearLayout.LayoutParams) rlmid.getLayoutParams();
                    rlmid_parms_plus.weight = defaultmidweight;
                    rlmid.setLayoutParams(rlmid_parms_plus);
                } else {
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        footerminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultfooterweight > 0.5f) {
                    defaultfooterweight = defaultfooterweight - 0.1f;
                    LinearLayout.LayoutParams rlimgfooter_parms_minus = (LinearLayout.LayoutParams) rlimgfooter.getLayoutParams();
                    rlimgfooter_parms_minus.weight = defaultfooterweight;
                    rlimgfooter.setLayoutParams(rlimgfooter_parms_minus);
                    defaultmidweight = 10 - (defaultfooterweight + defaultheaderweight);
                    LinearLayout.LayoutParams rlmid_parms_minus = (LinearLayout.LayoutParams) rlmid.getLayoutParams();
                    rlmid_parms_minus.weight = defaultmidweight;
                    rlmid.setLayoutParams(rlmid_parms_minus);
                } else {
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });

        // Closes the editor without saving. Changes already applied to the views remain on screen
        // for this session but are not cached or sent.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pres_dialog.dismiss();
            }
        });

        // Despite its id, this button asks to reset the layout. On confirmation every weight
        // returns to its default and the result is saved to the server.
        save_pres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view22) {
                AlertDialog.Builder dialog;
                // The Material alert theme exists only from Lollipop on; older devices get the
                // default builder theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog = new AlertDialog.Builder(TabCanvasActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    dialog = new AlertDialog.Builder(TabCanvasActivity.this);
                }
                dialog.setTitle(getString(R.string.reset_layout_title))
                        .setMessage(getString(R.string.reset_layout_message))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                LinearLayout.LayoutParams rlimgfooter_parms = (LinearLayout.LayoutParams) rlimgfooter.getLayoutParams();
                                // Each reset writes both the view's LayoutParams and the matching
                                // default field, so the values sent next by
                                // manage_prescription_setting match what is shown.
                                rlimgfooter_parms.weight = 1.0f;
                                defaultfooterweight = 1.0f;
                                rlimgfooter.setLayoutParams(rlimgfooter_parms);

                                LinearLayout.LayoutParams rlheaderlogomain_parms = (LinearLayout.LayoutParams) rlheaderlogomain.getLayoutParams();
                                rlheaderlogomain_parms.weight = 1.8f;
                                defaultheaderweight = 1.8f;
                                rlheaderlogomain.setLayoutParams(rlheaderlogomain_parms);

                                // 7.2 is 10 minus the reset header 1.8 and footer 1.0, so the
                                // three-part sum stays 10.
                                defaultmidweight = 7.2f;
                                LinearLayout.LayoutParams rlmid_parms = (LinearLayout.LayoutParams) rlmid.getLayoutParams();
                                rlmid_parms.weight = defaultmidweight;
                                rlmid.setLayoutParams(rlmid_parms);

                                defaultsideimgweight = 230;
                                LinearLayout.LayoutParams sideimgcontainer_parms = (LinearLayout.LayoutParams) sideimgcontainer.getLayoutParams();
                                sideimgcontainer_parms.width = defaultsideimgweight;
                                sideimgcontainer.setLayoutParams(sideimgcontainer_parms);

                                defaultleftweight = 2.0f;
                                LinearLayout.LayoutParams llleft_parms = (LinearLayout.LayoutParams) llleft.getLayoutParams();
                                llleft_parms.weight = defaultleftweight;
                                llleft.setLayoutParams(llleft_parms);

                                defaultrightweight = 2.2f;
                                LinearLayout.LayoutParams llright_parms = (LinearLayout.LayoutParams) llright.getLayoutParams();
                                llright_parms.weight = defaultrightweight;
                                llright.setLayoutParams(llright_parms);

                                defaultrightweight_txt = 2.8f;
                                LinearLayout.LayoutParams llright_parms_txt = (LinearLayout.LayoutParams) llright_txt.getLayoutParams();
                                llright_parms_txt.weight = defaultrightweight_txt;
                                llright_txt.setLayoutParams(llright_parms_txt);

                                // Same ADD or UPDATE choice as set_weight, so a reset on a fresh
                                // install creates the server record.
                                if (AppGlobals.setting_id.equalsIgnoreCase("0")) {
                                    manage_prescription_setting("ADD");
                                } else {
                                    manage_prescription_setting("UPDATE");
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            // Declining leaves every weight unchanged.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        pres_dialog.show();

        pres_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The animation style is set after show(), when the dialog window already exists.
        pres_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        pres_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Online: renders the with-header page, uploads it, and leaves the rest to UploadListener and
     * the tab_save_prescription reply. Offline, with offlineState "ON": renders the no-header
     * page, then 300 ms later the with-header page, records both paths and the data in local
     * storage, and posts tab_update_offline_status. With both switches off nothing is rendered,
     * although local_data is still appended to prescription_data.
     */
    public void saveClick() {
        // Only the print paths are cleared here. prescription_path and prescription_data keep
        // growing until a successful tab_save_prescription reply clears them.
        prescription_print_path.clear();
        prescription_action = "by_save";
        // The timestamp has one-second resolution, so two saves within the same second write to
        // the same file names.
        String date = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        // Folder on external storage that receives every rendered PNG. mkdirs creates missing
        // parent folders too.
        String filePath = Environment.getExternalStorageDirectory() + "/Tablet/Hand Writing";
        File mFolder = new File(filePath);
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }

        // Serialized form of the current prescription entries. The same string goes to local
        // storage and to the server.
        String local_data = Util.convert_list_to_string(AppGlobals.standard_prescription_data, getApplicationContext());
        prescription_data.add(local_data);

        is_online = mSharedPrefs.getString("onlineState", "ON");
        is_offline = mSharedPrefs.getString("offlineState", "");

        if (is_online.equalsIgnoreCase("ON")) {
            // returnBitmap sets current_filepath as a side effect, and the next lines depend on
            // that to know which file to upload.
            returnBitmap("withheader", filePath, date);
            upload_list.clear();
            upload_list.add(0, current_filepath);
            uploadData(upload_list);
        } else {
            if (is_offline.equalsIgnoreCase("ON")) {
                // The no-header render runs first. The with-header render follows as a separate
                // main-thread message after 300 ms, and it also restores the header, footer and
                // white backgrounds.
                print_without_bitmap = returnBitmap("noheader", filePath, date);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        print_with_bitmap = returnBitmap("withheader", filePath, date);

                        // Reads the list of offline prescriptions stored locally. A null result
                        // means none are stored yet, which the else branch below handles.
                        ArrayList<TabDataModal> get_saved_img = Util.get_tab_prescription_file(getApplicationContext());
                        TabDataModal mTabDataModal = new TabDataModal();
                        mTabDataModal.setPatient_name(patientName.getText().toString());
                        mTabDataModal.setFolder_id(folder_id);
                        mTabDataModal.setPrescription_file(prescription_path);
                        mTabDataModal.setPrescription_print_file(prescription_print_path);
                        mTabDataModal.setPrescription_data(prescription_data);
                        mTabDataModal.setPrescription_id(prescription_id);

                        // Finds an existing entry for the same folder_id and appends to its lists,
                        // so one patient folder gathers several prescriptions. Only the first
                        // match is updated.
                        if (get_saved_img != null) {
                            boolean flag = false;
                            for (int i = 0; i < get_saved_img.size(); i++) {
                                if (get_saved_img.get(i).getFolder_id().equalsIgnoreCase(folder_id)) {
                                    // These strings repeat the naming pattern in returnBitmap;
                                    // changing the pattern there requires changing it here as
                                    // well.
                                    get_saved_img.get(i).getPrescription_file().add(filePath + "/tab_prescription" + date + ".png");
                                    get_saved_img.get(i).getPrescription_print_file().add(filePath + "/tab_print_prescription" + date + ".png");
                                    get_saved_img.get(i).getPrescription_data().add(local_data);
                                    flag = true;
                                    break;
                                }
                            }
                            // With no matching folder, the new model is added. It holds this
                            // activity's own path and data lists by reference.
                            if (!flag) {
                                get_saved_img.add(mTabDataModal);
                            }
                            Util.tab_prescription_file(get_saved_img, getApplicationContext());
                        } else {
                            // Starts the stored list from this activity's list when none was
                            // stored before.
                            offline_prescription.add(mTabDataModal);
                            Util.tab_prescription_file(offline_prescription, getApplicationContext());
                        }
                        // Sent after local storage is updated. The reply decides whether the
                        // screen closes.
                        tab_update_offline_status(local_data);
                    }
                }, 300);
            } else {
                Util.dimissProDialog();
            }
        }
    }

    public void printNsaveClick(String str_flag) {
        // Both path lists are cleared, but prescription_data keeps entries from earlier saves in
        // this session until a successful tab_save_prescription reply.
        prescription_path.clear();
        prescription_print_path.clear();
        // The reply handlers check this value: "for_print" prints and restores the template views,
        // while any other value closes the appointment or finishes.
        prescription_action = "for_print";
        String date = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String filePath = Environment.getExternalStorageDirectory() + "/Tablet/Hand Writing";
        File mFolder = new File(filePath);
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }

        String local_data = Util.convert_list_to_string(AppGlobals.standard_prescription_data, getApplicationContext());
        prescription_data.add(local_data);

        is_online = mSharedPrefs.getString("onlineState", "ON");
        is_offline = mSharedPrefs.getString("offlineState", "");

        // Online printing always uploads the with-header render. The chosen variant is kept in
        // print_bitmap and printed only after the server confirms the save.
        if (is_online.equalsIgnoreCase("ON")) {
            if (str_flag.equalsIgnoreCase("withheader")) {
                print_with_bitmap = returnBitmap("withheader", filePath, date);
                print_bitmap = print_with_bitmap;
                upload_list.clear();
                upload_list.add(0, current_filepath);
                uploadData(upload_list);
            } else {
                // For a no-header print, the no-header render is kept for printing and the
                // with-header render for upload is produced 300 ms later.
                print_without_bitmap = returnBitmap("noheader", filePath, date);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        returnBitmap("withheader", filePath, date);
                        upload_list.clear();
                        upload_list.add(0, current_filepath);
                        uploadData(upload_list);
                    }
                }, 300);
                // Runs before the delayed render. returnBitmap always creates a new Bitmap, so the
                // later render does not replace this reference.
                print_bitmap = print_without_bitmap;
            }
        } else {
            // Offline printing does not wait for the server: the page is printed inside the
            // runnable, and the status post follows.
            if (is_offline.equalsIgnoreCase("ON")) {
                print_without_bitmap = returnBitmap("noheader", filePath, date);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // From here to the status post, the runnable follows saveClick's offline
                        // branch exactly.
                        print_with_bitmap = returnBitmap("withheader", filePath, date);

                        ArrayList<TabDataModal> get_saved_img = Util.get_tab_prescription_file(getApplicationContext());
                        TabDataModal mTabDataModal = new TabDataModal();
                        mTabDataModal.setPatient_name(patientName.getText().toString());
                        mTabDataModal.setFolder_id(folder_id);
                        mTabDataModal.setPrescription_file(prescription_path);
                        mTabDataModal.setPrescription_print_file(prescription_print_path);
                        mTabDataModal.setPrescription_data(prescription_data);
                        mTabDataModal.setPrescription_id(prescription_id);

                        if (get_saved_img != null) {
                            boolean flag = false;
                            for (int i = 0; i < get_saved_img.size(); i++) {
                                if (get_saved_img.get(i).getFolder_id().equalsIgnoreCase(folder_id)) {
                                    get_saved_img.get(i).getPrescription_file().add(filePath + "/tab_prescription" + date + ".png");
                                    get_saved_img.get(i).getPrescription_print_file().add(filePath + "/tab_print_prescription" + date + ".png");
                                    get_saved_img.get(i).getPrescription_data().add(local_data);
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                get_saved_img.add(mTabDataModal);
                            }
                            Util.tab_prescription_file(get_saved_img, getApplicationContext());
                        } else {
                            offline_prescription.add(mTabDataModal);
                            Util.tab_prescription_file(offline_prescription, getApplicationContext());
                        }

                        // Prints the variant the user chose. The print finish callback, not the
                        // status reply, closes the appointment or finishes.
                        if (str_flag.equalsIgnoreCase("withheader")) {
                            doPhotoPrint(print_with_bitmap);
                        } else {
                            doPhotoPrint(print_without_bitmap);
                        }

                        // For this "for_print" action, the status reply only restores the template
                        // views.
                        tab_update_offline_status(local_data);
                    }
                }, 300);
            } else {
                Util.dimissProDialog();
            }
        }
    }

    public Bitmap returnBitmap(String str_flag, String filePath, String date) {

        // print_flag is 1 for the no-header variant. It decides which views show, which file gets
        // the dedicated print name, and which path list is updated.
        int print_flag = 0;
        if (str_flag.equalsIgnoreCase("noheader")) {
            print_flag = 1;
            // INVISIBLE keeps the header and footer space in the layout, so the written content
            // stays in the same position as on the with-header page. The transparent backgrounds
            // leave only the content and the patient fields in the render.
            rlheaderlogomain.setVisibility(View.INVISIBLE);
            rlimgfooter.setVisibility(View.INVISIBLE);
            llmain2.setBackgroundColor(getResources().getColor(R.color.transparent));
            llprescription.setBackgroundColor(getResources().getColor(R.color.transparent));
            rlfullprescription.setBackgroundColor(getResources().getColor(R.color.transparent));
            rlpatientInfo.setBackgroundColor(getResources().getColor(R.color.transparent));
            llpdetail.setBackground(getResources().getDrawable(R.color.transparent));
            llleft.setVisibility(View.VISIBLE);
            llright.setVisibility(View.VISIBLE);
            // The side image is hidden in both variants during rendering.
            sideimg.setVisibility(View.GONE);
        } else {
            print_flag = 0;
            rlheaderlogomain.setVisibility(View.VISIBLE);
            rlimgfooter.setVisibility(View.VISIBLE);
            llmain2.setBackgroundColor(getResources().getColor(R.color.white));
            llprescription.setBackgroundColor(getResources().getColor(R.color.white));
            rlpatientInfo.setBackgroundColor(getResources().getColor(R.color.white));
            llpdetail.setBackground(getResources().getDrawable(R.color.white));
            llleft.setVisibility(View.VISIBLE);
            llright.setVisibility(View.VISIBLE);
            sideimg.setVisibility(View.GONE);
            // Reloads the header, footer, signature and side image through Picasso. The loads
            // finish asynchronously, while the render below happens right away with whatever each
            // ImageView already holds.
            setHeader();
        }

        // render the prescription layout into a bitmap
        generate_prescription = Bitmap.createBitmap(llmain2.getWidth(), llmain2.getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap matches llmain2's current measured size. llmain2 must already be laid out,
        // because Bitmap.createBitmap rejects a zero width or height.
        Canvas canvas = new Canvas(generate_prescription);
        // Draws llmain2 and its visible children into the bitmap, in the state set by the branches
        // above.
        llmain2.draw(canvas);

        // Trace with date D. No-header: mFile is tab_prescriptionD.png and mPrintFile is
        // tab_print_prescriptionD.png. With-header: both name tab_prescriptionD.png, so the same
        // file is written twice.
        File mFile = new File(filePath + "/tab_prescription" + date + ".png");
        File mPrintFile = new File(filePath + "/tab_prescription" + date + ".png");
        if (print_flag == 0) {
            mFile = new File(filePath + "/tab_prescription" + date + ".png");
        } else {
            mPrintFile = new File(filePath + "/tab_print_prescription" + date + ".png");
        }

        current_filepath = null;
        try {
            // PNG ignores the quality value of 100.
            FileOutputStream mFileOutputStream = new FileOutputStream(mFile);
            generate_prescription.compress(Bitmap.CompressFormat.PNG, 100, mFileOutputStream);
            mFileOutputStream.close();
            // current_filepath always points at the tab_prescription file, whichever variant was
            // rendered.
            current_filepath = mFile.getPath();

            FileOutputStream mPrintFileOutputStream = new FileOutputStream(mPrintFile);
            generate_prescription.compress(Bitmap.CompressFormat.PNG, 100, mPrintFileOutputStream);
            mPrintFileOutputStream.close();

            // Each call records exactly one path, in the list that matches its variant.
            if(print_flag == 0) {
                prescription_path.add(filePath + "/tab_prescription" + date + ".png");
                prescription_encoded_string = encodeTobase64(generate_prescription);
            }else{
                prescription_print_path.add(filePath + "/tab_print_prescription" + date + ".png");
            }
        } catch (IOException e) {
            // If a file cannot be opened or written, no path is recorded, but the rendered bitmap
            // is still returned and can still be printed.
            e.printStackTrace();
        }
        return generate_prescription;
    }


    //update_offline_status
    public void tab_update_offline_status(String local_data) {
        // Posts the serialized prescription for this prescription_id with type WRITING. The reply
        // comes back to onWSResultEvent under the action "tab_update_offline_status".
        Cmd cmd = new CMD_tab_update_offline_status();
        cmd.addData("offline_string", local_data);
        cmd.addData("prescription_id", prescription_id);
        cmd.addData("prescription_type", "WRITING");
        WSInteraction wssave = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, TabCanvasActivity.this);
        wssave.execute();
    }

    //save tab_prescription
    public void tab_save_prescription(String local_data) {
        // Called from UploadListener after the upload completes. The stored image address is a
        // fixed base address plus fileName, the key uploadData just used. The reply arrives as
        // "tab_save_prescription".
        Util.showProDialog(TabCanvasActivity.this);
        String s1 = "https://example-bucket.s3.example/" + fileName;
        Cmd cmd = new CMD_tab_save_prescription();
        cmd.addData("template_id_string", local_data);
        cmd.addData("prescription_id", prescription_id);
        cmd.addData("prescription_image", s1);
        cmd.addData("folder_id", folder_id);
        cmd.addData("prescription_type", "WRITING");
        WSInteraction wssave = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, TabCanvasActivity.this);
        wssave.execute();
    }

    /**
     * Lists the prescription_db folder under an app-named folder on external storage and prepares
     * the file at index count for upload. The id is the text between the last underscore and
     * ".jpg": "rx_42.jpg" gives "42". The folder must exist (listFiles returns null otherwise) and
     * count must be below the file count.
     */
    public void upload_local(int count) {
        String filePath = Environment.getExternalStorageDirectory()
                + File.separator + getApplicationContext().getResources().getString(R.string.app_name) + File.separator + "prescription_db" + File.separator;
        File[] fileSortArr;
        File rootDir = new File(filePath);
        fileSortArr = rootDir.listFiles();
        Toast.makeText(getApplicationContext(), (fileSortArr.length) + " files locally", Toast.LENGTH_SHORT).show();
        if (fileSortArr.length > 0) {
            String filename = fileSortArr[count].getName();
            current_filepath = fileSortArr[count].getPath();
            String[] arr = filename.split("_");
            current_id = arr[arr.length - 1].split(".jpg")[0];
            upload_list.clear();
            upload_list.add(0, current_filepath);
        }
    }

    /**
     * One instance per upload. It only acts on completion or error; progress updates are ignored.
     */
    private class UploadListener implements TransferListener {
        int local = 0;

        /**
         * Shows a toast and dismisses both progress dialogs, so the save flow ends without a
         * server call.
         */
        @Override
        public void onError(int id, Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_while_uploading), Toast.LENGTH_SHORT).show();
            Util.dimissProDialog();
            Util.dimissProDialog1();
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
        }

        /**
         * The state is compared by enum name. Only COMPLETED continues the chain, re-serializing
         * the current prescription and calling tab_save_prescription.
         */
        @Override
        public void onStateChanged(int id, TransferState state) {
            if (state.name().equals("COMPLETED")) {
                Util.dimissProDialog();

                Util.dimissProDialog1();

                String tab_presc_id = Util.convert_list_to_string(AppGlobals.standard_prescription_data, getApplicationContext());
                tab_save_prescription(tab_presc_id);
            }
        }
    }

    /**
     * Reads the image addresses stored in "prescription_images2". An empty value hides the
     * matching view; otherwise Picasso loads the image with a placeholder. The side image decides
     * whether its whole container is shown, and setPrescriptionList and the side weight controls
     * depend on that.
     */
    public void setHeader() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("prescription_images2", Context.MODE_PRIVATE);
        String top_header_logo = preferences.getString("TOP_HEADER", "");
        String bottom_footer_logo = preferences.getString("BOTTOM_FOOTER", "");
        String side_img = preferences.getString("SIDE_IMAGE", "");

        if (top_header_logo.equalsIgnoreCase("")) {
            header.setVisibility(View.GONE);
        } else {
            Picasso.with(getApplicationContext()).load(top_header_logo).fit().placeholder(R.drawable.mathuria_header).into(header);
            header.setVisibility(View.VISIBLE);
        }

        // Both the signature image and its caption are shown or hidden together.
        if (signature.equalsIgnoreCase("")) {
            imgsign.setVisibility(View.GONE);
            txtsign.setVisibility(View.GONE);
        } else {
            imgsign.setVisibility(View.VISIBLE);
            txtsign.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(signature).fit().placeholder(R.drawable.save_button).into(imgsign);
        }

        if (bottom_footer_logo.equalsIgnoreCase("")) {
            footer.setVisibility(View.GONE);
        } else {
            Picasso.with(getApplicationContext()).load(bottom_footer_logo).placeholder(R.drawable.mathuria_footer).fit().into(footer);
            footer.setVisibility(View.VISIBLE);
        }

        if (side_img.equalsIgnoreCase("")) {
            sideimgcontainer.setVisibility(View.GONE);
        } else {
            Picasso.with(getApplicationContext()).load(side_img).placeholder(R.drawable.mathuria_sideimage).error(R.drawable.user_placeholder).fit().into(sideimg);
            sideimgcontainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adds dv to the template container and creates the Paint. STROKE style draws paths as lines
     * instead of filled shapes, and round joins and caps smooth handwriting at corners and stroke
     * ends.
     */
    private void init() {
        dv = new DrawingView(this);
        rlfullprescription.addView(dv);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Inner view that records finger strokes. The stroke being drawn lives in mPath and is drawn
     * live in onDraw. On lift it is committed into the outer mBitmap through mCanvas using the
     * outer mPaint, and the path is emptied. circlePath draws a 30 px ring around the finger while
     * moving.
     */
    public class DrawingView extends View {

        public int width;
        public int height;
        private Canvas mCanvas;
        private Path mPath;
        private Paint mBitmapPaint;
        Context context;
        private Paint circlePaint;
        private Path circlePath;
        Button save;

        /**
         * circlePaint is a 2 px black outline used only for the finger ring, separate from mPaint,
         * so pen colour changes never affect the ring.
         */
        public DrawingView(Context c) {
            super(c);
            context = c;
            mPath = new Path();
            save = new Button(context);
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
            circlePaint = new Paint();
            circlePath = new Path();
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(Color.BLACK);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeJoin(Paint.Join.MITER);
            circlePaint.setStrokeWidth(2f);
        }

        private int screenW = 100;
        private int screenH = 100;

        /**
         * A fresh transparent bitmap is made for every size change, so committed strokes are
         * discarded whenever the view is resized.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawColor(Color.TRANSPARENT);
        }

        /**
         * Draw order: committed strokes first, then the stroke in progress, then the finger ring
         * on top.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(mPath, mPaint);
            canvas.drawPath(circlePath, circlePaint);

        }

        /**
         * Resets the shared mPaint to library defaults (colour, width, style, caps), so the pen
         * settings must be applied again after this runs.
         */
        public void remove() {

            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
            mPaint.reset();
            mPath.lineTo(mX, mY);
            circlePath.reset();
            mCanvas.drawPath(mPath, mPaint);
            // kill this so we don't double draw
            mPath.reset();

        }

        /**
         * Makes a new Canvas on the same bitmap. CLEAR mode sets every pixel to transparent, so
         * the white fill before it does not remain. Requires mBitmap, which exists only after
         * onSizeChanged.
         */
        public void reset() {

            mCanvas = new Canvas(mBitmap);
            mCanvas.drawColor(Color.WHITE);
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mPath.reset();
            invalidate();
        }

        /**
         * Replaces the bitmap with a 1×1 one and resets path, paint and position. It also sets the
         * outer fileName and filePath to null.
         */
        public void clear() {

            mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mPath = new Path();
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
            fileName = null;
            filePath = null;

            if (mCanvas != null) {
                mCanvas.drawColor(Color.WHITE);
                mPath.reset();
                mY = 0;
                mX = 0;
                invalidate();

            }
        }
        /**
         * mX and mY hold the last accepted touch point. TOUCH_TOLERANCE is the minimum movement in
         * pixels on either axis before the path is extended.
         */
        private float mX, mY;
        private static final float TOUCH_TOLERANCE = 4;

        /**
         * Starts a new stroke at the touch point. Stops llmain2's parent from intercepting the
         * gesture, so the parent does not take the stroke as a scroll.
         */
        private void touch_start(float x, float y) {
            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;

            llmain2.getParent().requestDisallowInterceptTouchEvent(true);
        }

        /**
         * Movements under 4 px on both axes are skipped. Otherwise a quadratic curve runs from the
         * previous point, used as the control point, to the midpoint. From (10,10) to (20,14), dx
         * is 10, so quadTo(10,10,15,12) is added and (20,14) becomes the last point.
         */
        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
                circlePath.reset();
                // Moves the 30 px finger ring to the newly accepted point.
                circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
                llmain2.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        private void touch_up() {
            // Finishes the stroke at the last accepted point and commits it to mBitmap with the
            // Paint as it is at lift time. The ring is removed.
            mPath.lineTo(mX, mY);
            circlePath.reset();
            // commit the path to our offscreen
            mCanvas.drawPath(mPath, mPaint);
            // kill this so we don't double draw
            mPath.reset();
            llmain2.getParent().requestDisallowInterceptTouchEvent(true);
        }

        /**
         * Every event asks the parent not to intercept. Returning true keeps the MOVE and UP
         * events coming to this view. Actions other than DOWN, MOVE and UP are ignored, so a
         * cancelled gesture leaves its partial path uncommitted.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            llmain2.getParent().requestDisallowInterceptTouchEvent(true);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            return true;
        }

    }

    /**
     * Dismisses the progress dialogs before branching on nr.action, so a reply for any action
     * hides a dialog that another request may have opened.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nr) {
        Util.dimissProDialog();

        Util.dimissProDialog2();
        // The add_file reply clears fileName. When files were recorded for upload, it deletes
        // their local copies and resets the upload bookkeeping.
        if (nr.action.equals("add_file")) {

            fileName = "";
            Util.showSnackBar(findViewById(android.R.id.content), "Prescription Uploaded To Patient Folder");
            if (resultlist.size() > 0) {
                for (int i = 0; i < resultlist.size(); i++) {
                    File file = new File(resultlist.get(i).getFile_path());
                    file.delete();
                }
                resultlist.clear();
                multipleFIlesCount = 0;
                selected_list.clear();
                upload_list.clear();
            }

        } else if (nr.action.equals("tab_update_offline_status")) {
            // Replies are read as JSON with a string "status"; 1 means success. A parse failure is
            // only logged, and the screen stays open.
            try {
                final JSONObject jres = new JSONObject(nr.respStr);
                final int status = Integer.parseInt(jres.getString("status"));
                final String message = jres.getString("message");
                Util.dimissProDialog();
                if (status == 1) {
                    // For a print, the printer was already started in the offline flow, so the
                    // template is only put back into its normal look.
                    if (prescription_action.equalsIgnoreCase("for_print")) {
                        rlheaderlogomain.setVisibility(View.VISIBLE);
                        rlimgfooter.setVisibility(View.VISIBLE);
                        llmain2.setBackgroundColor(getResources().getColor(R.color.transparent));
                        llprescription.setBackgroundColor(getResources().getColor(R.color.white));
                        rlpatientInfo.setBackgroundColor(getResources().getColor(R.color.white));
                        llpdetail.setBackground(getResources().getDrawable(R.color.white));
                        llleft.setVisibility(View.VISIBLE);
                        llright.setVisibility(View.VISIBLE);
                        sideimg.setVisibility(View.GONE);
                    } else {
                        // For a plain save, an appointment user closes the appointment first, and
                        // its reply finishes the screen; other users finish right away.
                        if (AppGlobals.tab_user_type.equalsIgnoreCase("APPOINTMENT")) {
                            closed_book_appointment();
                        } else {
                            AppGlobals.close_presription_screen = 1;
                            finish();
                        }
                    }
                    //after saving just clear Tab_Save offline data
                    ArrayList<TabDataModal> Tab_SaveData = Util.get_tab_save_prescription_offline_data(getApplicationContext());
                    // The stored tab-save offline list is emptied by saving an empty list back.
                    Tab_SaveData.clear();
                    Util.tab_save_prescription_offline_data(Tab_SaveData, getApplicationContext());
                }
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (nr.action.equals("tab_save_prescription")) {
            // On success both accumulated lists are cleared, so the next save starts fresh. A
            // print then restores the template and sends print_bitmap to the printer, whose finish
            // callback closes the screen.
            try {
                final JSONObject jres = new JSONObject(nr.respStr);
                final int status = Integer.parseInt(jres.getString("status"));
                final String message = jres.getString("message");
                Util.dimissProDialog();
                if (status == 1) {
                    prescription_path.clear();
                    prescription_data.clear();
                    if (prescription_action.equalsIgnoreCase("for_print")) {
                        rlheaderlogomain.setVisibility(View.VISIBLE);
                        rlimgfooter.setVisibility(View.VISIBLE);
                        llmain2.setBackgroundColor(getResources().getColor(R.color.transparent));
                        llprescription.setBackgroundColor(getResources().getColor(R.color.white));
                        rlpatientInfo.setBackgroundColor(getResources().getColor(R.color.white));
                        llpdetail.setBackground(getResources().getDrawable(R.color.white));
                        llleft.setVisibility(View.VISIBLE);
                        llright.setVisibility(View.VISIBLE);
                        sideimg.setVisibility(View.VISIBLE);
                        // print_bitmap was set by printNsaveClick before the upload started.
                        doPhotoPrint(print_bitmap);
                    } else {
                        if (AppGlobals.tab_user_type.equalsIgnoreCase("APPOINTMENT")) {
                            closed_book_appointment();
                        } else {
                            AppGlobals.close_presription_screen = 1;
                            finish();
                        }
                    }
                    //after saving just clear Tab_Save offline data
                    ArrayList<TabDataModal> Tab_SaveData = Util.get_tab_save_prescription_offline_data(getApplicationContext());
                    Tab_SaveData.clear();
                    Util.tab_save_prescription_offline_data(Tab_SaveData, getApplicationContext());
                }

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (nr.action.equals("close_appointment")) {
            // Success sets close_presription_screen to 1 and finishes the screen; a failure only
            // shows the server's message.
            Util.dimissProDialog();
            try {
                final JSONObject jres = new JSONObject(nr.respStr);
                final int status = Integer.parseInt(jres.getString("status"));
                final String message = jres.getString("message");
                if (status == 1) {
                    AppGlobals.close_presription_screen = 1;
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (nr.action.equals("get_prescription_setting_list")) {
            // On success the server's weights replace the defaults, are cached in "weights2" and
            // are applied. On failure the defaults set by getLayoutSettingValues are applied
            // instead.
            Util.dimissProDialog();
            try {
                final JSONObject jres = new JSONObject(nr.respStr);
                final int status = Integer.parseInt(jres.getString("status"));
                final String message = jres.getString("message");

                if (status == 1) {
                    // Remembering setting_id makes later layout saves send UPDATE instead of ADD.
                    AppGlobals.setting_id = jres.getJSONObject("data").getString("setting_id");

                    defaultheaderweight = Float.parseFloat(jres.getJSONObject("data").getString("top_weight"));
                    defaultfooterweight = Float.parseFloat(jres.getJSONObject("data").getString("bottom_weight"));
                    defaultmidweight = Float.parseFloat(jres.getJSONObject("data").getString("middle_weight"));
                    defaultsideimgweight = Integer.parseInt(jres.getJSONObject("data").getString("side_weight"));
                    defaultleftweight = Float.parseFloat(jres.getJSONObject("data").getString("left_weight"));
                    defaultrightweight = Float.parseFloat(jres.getJSONObject("data").getString("right_weight"));
                    defaultrightweight_txt = Float.parseFloat(jres.getJSONObject("data").getString("right_weight_text"));
                    defaultpdetailheight = Integer.parseInt(jres.getJSONObject("data").getString("patient_detail_height"));

                    // Caching all eight keys lets the next launch skip this server request,
                    // because getLayoutSettingValues finds no zero values.
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("weights2", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putFloat("headerweight", defaultheaderweight);
                    editor.putFloat("footerweight", defaultfooterweight);
                    editor.putFloat("midweight", defaultmidweight);
                    editor.putInt("sideweight", defaultsideimgweight);
                    editor.putFloat("leftweight", defaultleftweight);
                    editor.putFloat("rightweight", defaultrightweight);
                    editor.putFloat("rightweight_txt", defaultrightweight_txt);
                    editor.putInt("pdetailheight", defaultpdetailheight);
                    editor.commit();

                    // Also schedules the automatic save or print when editing is disabled. If
                    // parsing throws first, neither the weights nor that automatic run happen.
                    setLayoutSettingValues();
                } else {
                    setLayoutSettingValues();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (nr.action.equals("manage_prescription_setting")) {
            // Caches the weights only when the server accepts them. The editor dialog closes only
            // on success, so after a failure the user can retry.
            Util.dimissProDialog();
            try {
                final JSONObject jres = new JSONObject(nr.respStr);
                final int status = Integer.parseInt(jres.getString("status"));
                final String message = jres.getString("message");
                if (status == 1) {

                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("weights2", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putFloat("headerweight", defaultheaderweight);
                    editor.putFloat("footerweight", defaultfooterweight);
                    editor.putFloat("midweight", defaultmidweight);
                    editor.putInt("sideweight", defaultsideimgweight);
                    editor.putFloat("leftweight", defaultleftweight);
                    editor.putFloat("rightweight", defaultrightweight);
                    editor.putFloat("rightweight_txt", defaultrightweight_txt);
                    editor.putInt("pdetailheight", defaultpdetailheight);
                    editor.commit();

                    // Only an ADD reply changes the id. An UPDATE keeps the id already held.
                    if (AppGlobals.setting_id.equalsIgnoreCase("0")) {
                        AppGlobals.setting_id = jres.getString("setting_id");
                    }
                    // pres_dialog is set by setPrescriptionList, which is the only place this
                    // request is started.
                    pres_dialog.cancel();
                }
                Toast.makeText(TabCanvasActivity.this, nr.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void closed_book_appointment() {
        // Closes the current appointment (AppGlobals.appointment_id) with the ADMIN role. The
        // reply "close_appointment" finishes the screen.
        Util.showProDialog(getApplicationContext());
        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", AppGlobals.appointment_id);
        cmd.addData("appointment_user_role", "ADMIN");
        WSInteraction wssave = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, TabCanvasActivity.this);
        wssave.execute();
    }

    public void manage_prescription_setting(String actionType) {
        // Sends all eight layout values with setting_id and the module type TAB. action_type is
        // ADD or UPDATE as chosen by the callers.
        Util.showProDialog(TabCanvasActivity.this);
        Cmd cmd = new CMD_manage_prescription_setting();
        cmd.addData("action_type", actionType);
        cmd.addData("top_weight", defaultheaderweight);
        cmd.addData("bottom_weight", defaultfooterweight);
        cmd.addData("left_weight", defaultleftweight);
        cmd.addData("right_weight", defaultrightweight);
        cmd.addData("middle_weight", defaultmidweight);
        cmd.addData("side_weight", defaultsideimgweight);
        cmd.addData("patient_detail_height", defaultpdetailheight);
        cmd.addData("right_weight_text", defaultrightweight_txt);
        cmd.addData("setting_id", AppGlobals.setting_id);
        cmd.addData("module_type", "TAB");
        WSInteraction wssave = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, TabCanvasActivity.this);
        wssave.execute();
    }

    public void get_prescription_setting_list() {
        // Requests the stored TAB layout. The reply is handled under
        // "get_prescription_setting_list".
        Util.showProDialog(TabCanvasActivity.this);
        Cmd cmd = new CMD_get_prescription_setting_list();
        cmd.addData("module_type", "TAB");
        WSInteraction wssave = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseWeight.class, TabCanvasActivity.this);
        wssave.execute();
    }

    /**
     * Asks for read access only when it is not yet granted. The result arrives with request code
     * 112 outside this code.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void getpermissionforStorage()
    {
        String perm = "android.permission.READ_EXTERNAL_STORAGE";
        if (ContextCompat.checkSelfPermission(getApplicationContext(), perm) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(perm);
            requestPermissions(new String[]{perm}, STORAGE_PERMISSION_RC);
        }
    }

    /**
     * Same as getpermissionforStorage for write access, which the PNG saves need.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void getpermissionforWriteExternalStorage()
    {
        String perm = "android.permission.WRITE_EXTERNAL_STORAGE";
        if (ContextCompat.checkSelfPermission(getApplicationContext(), perm) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(perm);
            requestPermissions(new String[]{perm}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * For each path: resolves the real path, measures its size, and accepts files above 0 and up
     * to 25 MB. Each accepted file gets a unique key, a MultipleFilesModel in resultlist, and an
     * S3 upload with its own UploadListener. Class fields keep the values of the last file
     * processed.
     */
    public void uploadData(ArrayList<String> file_path) {
        ArrayList<MultipleFilesModel> list = new ArrayList<>();
        ArrayList<String> path = new ArrayList<>();

        // Set before the loop, so multipleFIlesCount counts the files passed in, including any
        // later rejected.
        flagMultiple = 1;
        multipleFIlesCount = file_path.size();
        for (int i = 0; i < file_path.size(); i++) {
            if (file_path.get(i) == null) {
                Toast.makeText(getApplicationContext(), "File Not Supported", Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
                Util.dimissProDialog1();
                continue;
            }
            // A file Uri has the "file" scheme, so getPath returns its plain path without a
            // content query.
            Uri uri = Uri.fromFile(new File(file_path.get(i)));
            MultipleFilesModel resItem = new MultipleFilesModel();
            String path1 = null;
            try {
                path1 = getPath(uri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            path.add(i, path1);
            resItem.sdcardPath = path1;
            list.add(resItem);

            filePath = resItem.sdcardPath;

            file = new File(filePath);
            // Size in bytes; for a directory, the sum over its contents.
            filesize = getFolderSize(file);
            // size in megabytes
            filesize = 0.000001 * filesize;
            // After scaling by 0.000001, 2,500,000 bytes become 2.5 MB and pass. An empty file
            // gives 0 and is rejected with "File Not Supported".
            if (filesize <= 25 && filesize > 0) {
                String[] ext1 = filePath.split("/");
                Originalfilename = ext1[ext1.length - 1];
                String date = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
                String random = String.valueOf(Math.random());
                String[] str_Array = file.getName().split("\\.");
                // The key is the timestamp, a random fraction and the original extension:
                // "tab_prescriptionD.png" keeps "png" because the split takes the text after the
                // last dot.
                fileName = date + "_" + random + "." + str_Array[str_Array.length - 1];
                if (fileName == null) {
                    Toast.makeText(getApplicationContext(), "Not Valid File", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    ////////////// Use it to add files in Local Bucket ///////////////

                    MultipleFilesModel resultdata = new MultipleFilesModel();
                    // Records what uploadPrescription and sendRequestToServer later send, and what
                    // the add_file reply deletes locally.
                    resultdata.setFile_type("IMAGE");
                    resultdata.setFile_name(Originalfilename);
                    resultdata.setFile_size(filesize);
                    resultdata.setFile_type("IMAGE");
                    resultdata.setFile_name_converted(fileName);
                    resultdata.setFile_path(resItem.sdcardPath);
                    resultlist.add(resultdata);

                    ///////////////// Use it to add files in Repository Bucket ///////////////
                    ObjectMetadata metadata = new ObjectMetadata();
                    // The generated key is also stored as user metadata under "key".
                    metadata.addUserMetadata("key", fileName);
                    System.out.println("Content type is========" + metadata.getContentType());
                    // The upload runs in the background; completion or failure comes back through
                    // UploadListener.
                    transferUtility.upload(
                            "example-bucket",
                            fileName,
                            file, metadata.clone()).setTransferListener(new UploadListener()
                    );
                }
            } else {
                Toast.makeText(getApplicationContext(), "File Not Supported", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Checks the authority of a document Uri from the external storage provider; getPath uses this
     * to pick a path strategy.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Checks for the downloads provider; getPath then rebuilds the Uri as a public downloads
     * content Uri.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Checks for the media provider; getPath then queries the matching MediaStore collection by
     * _id.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Recursive: a file returns its length, and a directory returns the sum over its children.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                size += getFolderSize(child);
            }
        } else {
            size = file.length();
        }
        return size;
    }

    //this function is use for getting path from file
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        // Document Uris exist from API 19. Before that, only the content and file scheme branches
        // below apply.
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4)
        if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
            // An external storage document id looks like "primary:DCIM/a.jpg". The part after the
            // colon is appended to the external storage root. The type before the colon is not
            // checked.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                // The document id is read as a number and appended to the public downloads Uri,
                // which the content query below resolves.
                final String id = DocumentsContract.getDocumentId(uri);
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                // The type before the colon picks the image, video or audio collection. Any other
                // type leaves the Uri as it is but still adds the _id selection.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // Selects the single row whose _id is the numeric part of the document id.
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }

        // Content Uris are resolved by reading the DATA column of the first row.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = getApplicationContext().getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                // Any exception from the query or the column lookup is swallowed, and the method
                // returns null.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File Uris already carry the path.
            return uri.getPath();
        }
        // Reached for other schemes, an empty cursor or a failed query. Callers receive null.
        return null;
    }

    //convert bitmap into a base64 string
    public static String encodeTobase64(Bitmap image) {
        // Compresses to PNG, which ignores the quality value of 90, and returns Base64 text. The
        // DEFAULT flag inserts line breaks into long output.
        Bitmap immagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        immagex.compress(Bitmap.CompressFormat.PNG, 90, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    public void uploadPrescription() {
        // Registers the uploaded image as a prescription file in the patient's drive folder. Uses
        // fileName and filesize from the last uploadData call; the reply arrives as "add_file".
        Util.showProDialog(getApplicationContext());
        String s1 = "https://example-bucket.s3.example/" + fileName;
        patientModel = AppGlobals.getClipGlobalmodel();
        Cmd cmd = new CMD_Add_file();
        cmd.addData("role_id", AppPreferences.getInstance(getApplicationContext()).getRoleId());
        cmd.addData("mobile", AppPreferences.getInstance(getApplicationContext()).getMobileNo());
        cmd.addData("folder_name", "Canvas Repository");

        cmd.addData("folder_type", "Public");
        cmd.addData("file_type", "IMAGE");
        cmd.addData("file_path", s1);
        cmd.addData("file_size", filesize);
        cmd.addData("memo_text", "");
        cmd.addData("listing_type", "OTHER");
        cmd.addData("is_instruction_bucket", "NO");
        cmd.addData("memo_label", "");
        cmd.addData("file_name", Originalfilename);
        cmd.addData("drive_folder_id", folder_id);

        cmd.addData("category_id", "6");
        cmd.addData("file_caption", "");
        cmd.addData("is_pad_prescription", "YES");
        cmd.addData("drive_file_id", 0);
        // The file array is optional: when sendRequestToServer hits a JSON error it returns null
        // and the request is sent without it.
        JSONArray arr = sendRequestToServer();
        if (arr != null) {
            cmd.addData("file_array", arr);
        }
        WSInteraction wssave = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, TabCanvasActivity.this);
        wssave.execute();
    }

    /**
     * Builds the file list for uploadPrescription. With more than one file, each resultlist entry
     * becomes an object whose drive_folder_id comes from its local path: "x_42.jpg" gives "42".
     * Otherwise a single object is built from the last upload's fields.
     */
    private JSONArray sendRequestToServer() {

        JSONArray arr = new JSONArray();
        try {
            if (multipleFIlesCount > 1) {
                for (int i = 0; i < resultlist.size(); i++) {
                    JSONObject jsonobject = new JSONObject();
                    String[] file_path = new String[resultlist.size()];
                    file_path[i] = "https://example-bucket.s3.example/" + resultlist.get(i).getFile_name_converted();
                    jsonobject.put("file_type", "IMAGE");
                    // Splits on underscores, takes the last piece and cuts it at ".jpg". A name
                    // without ".jpg" keeps its whole last piece, extension included.
                    String[] arr1 = resultlist.get(i).getFile_path().split("_");
                    current_id = arr1[arr1.length - 1].split(".jpg")[0];
                    jsonobject.put("drive_folder_id", current_id);
                    jsonobject.put("file_path", file_path[i]);
                    jsonobject.put("file_name", resultlist.get(i).getFile_name());
                    jsonobject.put("file_size", resultlist.get(i).getFile_size());
                    arr.put(jsonobject);
                }
            } else {
                // A single file carries no drive_folder_id; the enclosing request sends
                // drive_folder_id separately.
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("file_type", "IMAGE");
                jsonobject.put("file_path", "https://example-bucket.s3.example/" + fileName);
                jsonobject.put("file_name", Originalfilename + "");
                jsonobject.put("file_size", filesize);
                arr.put(jsonobject);
            }
            return arr;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Each preference is committed separately before leaving: handwriting and custom modes
        // off, standard mode on.
        mSharedPrefs.edit().putString("writtenState", "OFF").commit();
        mSharedPrefs.edit().putString("customState", "OFF").commit();
        mSharedPrefs.edit().putString("standardState", "ON").commit();
        super.onBackPressed();
    }

    private void doPhotoPrint(Bitmap bitmap) {
        PrintHelper photoPrinter = new PrintHelper(this);
        // SCALE_MODE_FIT keeps the whole page visible, fitted to the paper.
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        // When the print job finishes, an appointment user closes the appointment; other users
        // finish the screen with close_presription_screen set to 1.
        photoPrinter.printBitmap("Prescription", bitmap, new PrintHelper.OnPrintFinishCallback() {
            @Override
            public void onFinish() {
                if (AppGlobals.tab_user_type.equalsIgnoreCase("APPOINTMENT")) {
                    closed_book_appointment();
                } else {
                    AppGlobals.close_presription_screen = 1;
                    finish();
                }
            }
        });
    }

    /**
     * A stored 0 stands for a missing value. Each missing value falls back to its default, and any
     * fallback triggers a server request. On a fresh install every key is 0, so the defaults are
     * set and get_prescription_setting_list runs; its reply applies the weights. When all values
     * are present they are applied directly.
     */
    public void getLayoutSettingValues() {

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("weights2", Context.MODE_PRIVATE);
        float headerweight = preferences.getFloat("headerweight", 0);
        float footerweight = preferences.getFloat("footerweight", 0);
        float midweight = preferences.getFloat("midweight", 0);
        int sideweight = preferences.getInt("sideweight", 0);
        float detailweight = preferences.getFloat("detailweight", 0);
        float leftweight = preferences.getFloat("leftweight", 0);
        float rightweight = preferences.getFloat("rightweight", 0);
        float rightweight_txt = preferences.getFloat("rightweight_txt", 0);
        int pdetailheight = preferences.getInt("pdetailheight", 0);

        // Becomes false when any stored value is missing.
        boolean values_validate = true;

        if (headerweight == 0) {
            defaultheaderweight = 1.8f;
            values_validate = false;
        } else {
            defaultheaderweight = headerweight;
        }

        if (footerweight == 0) {
            defaultfooterweight = 1f;
            values_validate = false;
        } else {
            defaultfooterweight = footerweight;
        }

        if (midweight == 0) {
            defaultmidweight = 7.2f;
            values_validate = false;
        } else {
            defaultmidweight = midweight;
        }

        if (sideweight == 0) {
            defaultsideimgweight = 230;
            values_validate = false;
        } else {
            defaultsideimgweight = sideweight;
        }

        if (leftweight == 0) {
            defaultleftweight = 2.0f;
            values_validate = false;
        } else {
            defaultleftweight = leftweight;
        }

        if (rightweight == 0) {
            defaultrightweight = 2.2f;
            values_validate = false;
        } else {
            defaultrightweight = rightweight;
        }

        if (rightweight_txt == 0) {
            defaultrightweight_txt = 2.8f;
            values_validate = false;
        } else {
            defaultrightweight_txt = rightweight_txt;
        }

        if (pdetailheight == 0) {
            defaultpdetailheight = 120;
            values_validate = false;
        } else {
            defaultpdetailheight = pdetailheight;
        }

        // Either path ends in setLayoutSettingValues, directly or from the settings reply.
        if (!values_validate) {
            get_prescription_setting_list();
        } else {
            setLayoutSettingValues();
        }
    }

    /**
     * Applies every stored weight and size to its view. When tab_presc_editable is "OFF", it hides
     * the edit entry points and schedules an automatic run chosen by the global action and header
     * flags: "Save" calls saveClick, anything else prints with or without the header. Otherwise
     * only the prescription click area is shown.
     */
    public void setLayoutSettingValues() {
        LinearLayout.LayoutParams rlimgfooter_parms = (LinearLayout.LayoutParams) rlimgfooter.getLayoutParams();
        rlimgfooter_parms.weight = defaultfooterweight;
        rlimgfooter.setLayoutParams(rlimgfooter_parms);

        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) llpdetail.getLayoutParams();
        parms.height = defaultpdetailheight;
        llpdetail.setLayoutParams(parms);

        LinearLayout.LayoutParams rlheaderlogomain_parms = (LinearLayout.LayoutParams) rlheaderlogomain.getLayoutParams();
        rlheaderlogomain_parms.weight = defaultheaderweight;
        rlheaderlogomain.setLayoutParams(rlheaderlogomain_parms);

        LinearLayout.LayoutParams rlmid_parms = (LinearLayout.LayoutParams) rlmid.getLayoutParams();
        rlmid_parms.weight = defaultmidweight;
        rlmid.setLayoutParams(rlmid_parms);

        LinearLayout.LayoutParams sideimgcontainer_parms = (LinearLayout.LayoutParams) sideimgcontainer.getLayoutParams();
        sideimgcontainer_parms.width = defaultsideimgweight;
        sideimgcontainer.setLayoutParams(sideimgcontainer_parms);

        LinearLayout.LayoutParams llleft_parms = (LinearLayout.LayoutParams) llleft.getLayoutParams();
        llleft_parms.weight = defaultleftweight;
        llleft.setLayoutParams(llleft_parms);

        LinearLayout.LayoutParams llright_parms = (LinearLayout.LayoutParams) llright.getLayoutParams();
        llright_parms.weight = defaultrightweight;
        llright.setLayoutParams(llright_parms);

        LinearLayout.LayoutParams llright_parms_txt = (LinearLayout.LayoutParams) llright_txt.getLayoutParams();
        llright_parms_txt.weight = defaultrightweight_txt;
        llright_txt.setLayoutParams(llright_parms_txt);

        // With editing off, the screen saves or prints by itself without user input, so the run
        // must start after the weights are applied, because the render captures the current
        // layout.
        if (AppGlobals.tab_presc_editable.equalsIgnoreCase("OFF")) {
            pres_click.setVisibility(View.GONE);
            canvas_click.setVisibility(View.GONE);

            // The handler and runnable are replaced on every call. Each call also schedules one
            // more run, so two calls within 400 ms start two runs.
            handler_auto = new Handler();
            runnable_auto = new Runnable() {
                @Override
                public void run() {
                    if (AppGlobals.tab_presc_action.equalsIgnoreCase("Save")) {
                        saveClick();
                    } else {
                        if (AppGlobals.tab_presc_header.equalsIgnoreCase("ON")) {
                            printNsaveClick("withheader");
                        } else {
                            printNsaveClick("noheader");
                        }
                    }
                }
            };
            setHandlerAuto();
        } else {
            // With editing on, the prescription click area is shown and the canvas click area
            // stays hidden.
            pres_click.setVisibility(View.VISIBLE);
            canvas_click.setVisibility(View.GONE);
        }
    }
}
