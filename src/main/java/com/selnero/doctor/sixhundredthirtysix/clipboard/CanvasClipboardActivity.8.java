package com.selnero.doctor.sixhundredthirtysix.clipboard;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.jjoe64.graphview.GraphView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.renreria.cdl.deviceservices.LiveModeDeviceService;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;

/**
 * Canvas screen for writing a prescription with the pen. It implements WSEventListener and keeps a
 * static reference to the current instance, set each time initializeInkView runs.
 */
public class CanvasClipboardActivity extends AppCompatActivity implements WSEventListener {

    public static CanvasClipboardActivity instance;
    private RelativeLayout clear;
    private RelativeLayout transferFilesBtn;
    private RelativeLayout saveprint;
    private Paint mPaint;
    TextView date, txtAddress, txtName, txtMobile;
    RelativeLayout clear_patient;
    RelativeLayout lltopclick;
    private RelativeLayout change_pres;
    ImageView editheader, editsideimg, editfooter;

    TextView name, mobile, patient_id, txtage, txtgender, textcircumf, textheight, textweight;
    EditText edtage, edtfontsize, edtfontsize2;

    int i;
    LinearLayout llpdetail, llright, llleft, llAdd, llfontsize, llfontsize2;
    RelativeLayout rlpatientInfo;
    MaterialEditText edtname, edtnumber;
    RecyclerView prev_prescription, prev_prescriptionoffline;
    ClipboardAdapter2 adaptertop;
    String selected_gender;
    TextView consult;
    TextView token;
    CardView crdcolor, crdsize, crderaser;
    RelativeLayout red, yellow, green, blue, orange, purple, pink, cyan, black;
    RelativeLayout xsmall, small, medium, large, xlarge, xxlarge;
    ImageView eraser1, eraser2, eraser3;
    RelativeLayout inkpath, mode;
    TextView txtpage_number, txtmode;
    ImageView header, footer, sideimg, headerlogo;
    ArrayList<ClipboardPatientModel> patientListTop = new ArrayList<>();
    int Pagenumber = 1;
    boolean enableLiveMode = true;
    LinearLayout rlmid, rltags, rlmilestones;

    List<ClipboardPreviewModel> preview_prescription = new ArrayList<>();

    RelativeLayout rlExistPatient;
    RecyclerView recPatient;
    RelativeLayout llquick_access;
    int file_id = 0;
    boolean is_modify = false;
    int flag_clear_patient = 0;

    RecyclerView rec_patient_history, top_appoint;
    String current_appointment_id = "";
    String current_appoint_status = "";
    RelativeLayout rl_patient_history, rlMainheader, rlmainfooter, rlmainmid, rlcanvas;

    String modes = "offline";

    CardView setMatrix1, setMatrix2;
    RelativeLayout clearall, appoint;
    int top_rec_open = 0, dataflag = 0;
    int closeflag = 0, closeflag2 = 0, showtoast = 0, modeappointflag = 0, onlinefileflag = 0, hideloader = 0;

    WebView txttags, txtmilestones;
    RelativeLayout rlfooterimage, rlheaderlogo;

    float defaultheaderweight = 1.8f;
    float defaultfooterweight = 1.0f;
    float defaultmidweight = 7.2f;
    float defaultsideimgweight = 2.5f;
    int current_size = 2;

    SharedPreferences.Editor editor;
    RelativeLayout rlBoy, rlGirl;

    /**
     * Rebuilds the whole screen with setContentView, so every view field and listener below is
     * looked up and attached again. It runs again after a mode change, a clear-all or a matrix
     * button. Any state that must survive a rebuild has to live in fields or preferences, not in
     * the views.
     */
    public void initializeInkView() {
        setContentView(R.layout.canvas_clipboard);
        instance = this;
        transferFilesBtn = (RelativeLayout) this.findViewById(R.id.transferFilesBtn);

        token = (TextView) this.findViewById(R.id.token);
        consult = (TextView) this.findViewById(R.id.consult);
        saveprint = (RelativeLayout) this.findViewById(R.id.saveprint);
        change_pres = (RelativeLayout) this.findViewById(R.id.change_pres);


        clear_patient = (RelativeLayout) this.findViewById(R.id.clear_patient);

        clear = (RelativeLayout) this.findViewById(R.id.clear);
        undo = (ImageView) this.findViewById(R.id.undo);
        name = (TextView) this.findViewById(R.id.name);
        mobile = (TextView) this.findViewById(R.id.mobile);
        date = (TextView) this.findViewById(R.id.date);
        patient_id = (TextView) this.findViewById(R.id.patient_id);
        inkpath = (RelativeLayout) this.findViewById(R.id.inkpath);
        txtpage_number = (TextView) this.findViewById(R.id.txtpage_number);
        txtmode = (TextView) this.findViewById(R.id.txtmode);
        mode = (RelativeLayout) this.findViewById(R.id.mode);
        headerlogo = (ImageView) this.findViewById(R.id.headerlogo);
        rlfooterimage = (RelativeLayout) this.findViewById(R.id.rlfooterimage);
        rlheaderlogo = (RelativeLayout) this.findViewById(R.id.rlheaderlogo);
        txtCategory = (TextView) this.findViewById(R.id.txtCategory);
        txtEducation = (TextView) this.findViewById(R.id.txtEducation);
        txtAddress = (TextView) this.findViewById(R.id.txtAddress);
        txtName = (TextView) this.findViewById(R.id.txtName);
        txtMobile = (TextView) this.findViewById(R.id.txtMobile);
        rlmid = (LinearLayout) this.findViewById(R.id.rlmid);
        imgsign = (ImageView) this.findViewById(R.id.imgsign);
        txtsign = (TextView) this.findViewById(R.id.txtsign);
        llquick_access = (RelativeLayout) this.findViewById(R.id.llquick_access);
        crd_quick_access = (RelativeLayout) this.findViewById(R.id.crd_quick_access);
        llclose = (LinearLayout) this.findViewById(R.id.llclose);
        quicklist = (RecyclerView) this.findViewById(R.id.quicklist);

        txttags = (WebView) this.findViewById(R.id.txttags);
        txtmilestones = (WebView) this.findViewById(R.id.txtmilestones);
        imgModifyPrescription = (ImageView) this.findViewById(R.id.imgModifyPrescription);
        heightgraph = (GraphView) this.findViewById(R.id.heightgraph);
        weightgraph = (GraphView) this.findViewById(R.id.weightgraph);
        CIRCUMFERENCEGraph = (GraphView) this.findViewById(R.id.CIRCUMFERENCEGraph);
        hideheight = (ImageView) this.findViewById(R.id.hideheight);
        hideweight = (ImageView) this.findViewById(R.id.hideweight);
        hidecircle = (ImageView) this.findViewById(R.id.hidecircle);
        closetag = (ImageView) this.findViewById(R.id.closetag);
        closemilestone = (ImageView) this.findViewById(R.id.closemilestone);
        rlmilestones = (LinearLayout) this.findViewById(R.id.rlmilestones);
        rltags = (LinearLayout) this.findViewById(R.id.rltags);
        lladddialog = (RelativeLayout) this.findViewById(R.id.lladddialog);
        rlFemale = (RelativeLayout) this.findViewById(R.id.rlGirl);
        rlMale = (RelativeLayout) this.findViewById(R.id.rlBoy);
        close = (ImageView) this.findViewById(R.id.close);
        submit = (CardView) this.findViewById(R.id.submit);
        edtname = (MaterialEditText) this.findViewById(R.id.edtname);
        edtnumber = (MaterialEditText) this.findViewById(R.id.edtnumber);

        footer = (ImageView) this.findViewById(R.id.footer);
        header = (ImageView) this.findViewById(R.id.header);
        sideimg = (ImageView) this.findViewById(R.id.sideimg);
        editfooter = (ImageView) this.findViewById(R.id.editfooter);
        editheader = (ImageView) this.findViewById(R.id.editheader);
        editsideimg = (ImageView) this.findViewById(R.id.editsideimg);
        save_edit_pres = (RelativeLayout) this.findViewById(R.id.save_edit_pres);
        cancel_edit_pres = (RelativeLayout) this.findViewById(R.id.cancel_edit_pres);
        edtage = (EditText) this.findViewById(R.id.edtage);
        rlExistPatient = (RelativeLayout) this.findViewById(R.id.rlExistPatient);
        llAdd = (LinearLayout) this.findViewById(R.id.llAdd);
        recPatient = (RecyclerView) this.findViewById(R.id.recPatient);
        txtage = (TextView) this.findViewById(R.id.age);
        txtgender = (TextView) this.findViewById(R.id.gender);
        prev_prescription = (RecyclerView) this.findViewById(R.id.prev_prescription);
        prev_prescriptionoffline = (RecyclerView) this.findViewById(R.id.prev_prescriptionoffline);
        rlsideimg = (RelativeLayout) this.findViewById(R.id.rlsideimg);
        textcircumf = (TextView) this.findViewById(R.id.textcircumf);
        textweight = (TextView) this.findViewById(R.id.textweight);
        textheight = (TextView) this.findViewById(R.id.textheight);
        llfontsize = (LinearLayout) this.findViewById(R.id.llfontsize);
        llfontsize2 = (LinearLayout) this.findViewById(R.id.llfontsize2);
        edtfontsize = (EditText) this.findViewById(R.id.edtfontsize);
        edtfontsize2 = (EditText) this.findViewById(R.id.edtfontsize2);
        btnFont = (TextView) this.findViewById(R.id.btnFont);
        btnFont2 = (TextView) this.findViewById(R.id.btnFont2);
        rl_patient_history = (RelativeLayout) this.findViewById(R.id.rl_patient_history);
        rec_patient_history = (RecyclerView) this.findViewById(R.id.rec_patient_history);
        close_circle = (ImageView) this.findViewById(R.id.close_circle);
        setMatrix1 = (CardView) this.findViewById(R.id.setmatrix1);
        setMatrix2 = (CardView) this.findViewById(R.id.setmatrix2);
        clearall = (RelativeLayout) this.findViewById(R.id.clearall);
        appoint = (RelativeLayout) this.findViewById(R.id.appoint);
        top_appoint = (RecyclerView) this.findViewById(R.id.top_appoint);
        lltopclick = (RelativeLayout) this.findViewById(R.id.lltopclick);
        rlpatientInfo = (RelativeLayout) this.findViewById(R.id.rlpatientInfo);
        llleft = (LinearLayout) this.findViewById(R.id.llleft);
        llright = (LinearLayout) this.findViewById(R.id.llright);
        llpdetail = (LinearLayout) this.findViewById(R.id.llpdetail);
        backup = (TextView) this.findViewById(R.id.backup);
        rlMainheader = (RelativeLayout) this.findViewById(R.id.rlMainheader);
        rlmainfooter = (RelativeLayout) this.findViewById(R.id.rlmainfooter);
        rlmainmid = (RelativeLayout) this.findViewById(R.id.rlmainmid);
        rlcanvas = (RelativeLayout) this.findViewById(R.id.rlcanvas);
        tools = (LinearLayout) this.findViewById(R.id.tools);
        overlay = (RelativeLayout) this.findViewById(R.id.overlay);
        hsv = (ScrollView) this.findViewById(R.id.hsv);
        patientimg = (CircleImageView) this.findViewById(R.id.patientimg);
        LinearLayout save = (LinearLayout) this.findViewById(R.id.save);


        crdcolor = (CardView) this.findViewById(R.id.crdcolor);
        crdsize = (CardView) this.findViewById(R.id.crdsize);

        crderaser = (CardView) this.findViewById(R.id.crderaser);

        red = (RelativeLayout) this.findViewById(R.id.red);
        yellow = (RelativeLayout) this.findViewById(R.id.yellow);
        green = (RelativeLayout) this.findViewById(R.id.green);
        blue = (RelativeLayout) this.findViewById(R.id.blue);
        orange = (RelativeLayout) this.findViewById(R.id.orange);
        purple = (RelativeLayout) this.findViewById(R.id.purple);
        pink = (RelativeLayout) this.findViewById(R.id.pink);
        cyan = (RelativeLayout) this.findViewById(R.id.cyan);
        black = (RelativeLayout) this.findViewById(R.id.black);

        xsmall = (RelativeLayout) this.findViewById(R.id.xsmall);
        small = (RelativeLayout) this.findViewById(R.id.small);
        medium = (RelativeLayout) this.findViewById(R.id.medium);
        large = (RelativeLayout) this.findViewById(R.id.large);
        xlarge = (RelativeLayout) this.findViewById(R.id.xlarge);
        xxlarge = (RelativeLayout) this.findViewById(R.id.xxlarge);

        eraser1 = (ImageView) this.findViewById(R.id.eraser1);
        eraser2 = (ImageView) this.findViewById(R.id.eraser2);
        eraser3 = (ImageView) this.findViewById(R.id.eraser3);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(CanvasClipboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        top_appoint.setLayoutManager(horizontalLayoutManagaer);
        appoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showtoast = 1;
                // When live mode is off, quick access is hidden and lltopclick is shown, so taps
                // outside the strip bring up the select-patient prompt.
                if (enableLiveMode != true) {
                    closeflag = 1;
                    closeflag2 = 1;

                    if (llquick_access.getVisibility() == View.VISIBLE) {
                        llquick_access.setVisibility(View.GONE);
                    }


                    lltopclick.setVisibility(View.VISIBLE);

                    if (top_appoint.getVisibility() == View.GONE) {
                        top_rec_open = 1;
                        // Appointments are fetched only when the cached list is empty. Otherwise
                        // the cached list is just shown.
                        if (patientListTop.size() == 0) {
                            get_all_patients_folders("APPOINTMENT", 1);
                        } else {
                            top_appoint.setVisibility(View.VISIBLE);
                        }

                    } else {
                        top_appoint.setVisibility(View.GONE);
                        top_rec_open = 0;
                        closeflag = 0;
                        setupQuickAccess();
                    }


                } else {
                    if (top_appoint.getVisibility() == View.GONE) {
                        top_rec_open = 1;
                        if (patientListTop.size() == 0) {
                            get_all_patients_folders("APPOINTMENT", 1);
                        } else {
                            top_appoint.setVisibility(View.VISIBLE);
                        }

                    } else {
                        top_appoint.setVisibility(View.GONE);
                        top_rec_open = 0;
                    }
                }

            }
        });
        backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores current_color as a color resource id, not a resolved ARGB value, together
                // with the stroke size.
                SharedPreferences pen = getSharedPreferences("pen", MODE_PRIVATE);
                SharedPreferences.Editor editor = pen.edit();

                editor.putInt("saved_color", current_color);
                editor.putInt("saved_size", current_size);
                editor.commit();
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
                Util.showSnackBar(view, "Pen Preference Saved");
            }
        });
        lltopclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt appears only when live mode is off.
                if (enableLiveMode != true) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), Html.fromHtml("<font color=\"#ffffff\">Select or add patient to continue</font>"), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(CanvasClipboardActivity.this, R.color.red));
                    snackbar.show();

                }

            }
        });
        txtpage_number.setText("1");
        Display display = getWindowManager().getDefaultDisplay();
        // Display size in pixels, captured as final so the matrix listeners can compare it exactly
        // against 720x1280 and 1080x1920.
        final int dw = display.getWidth();
        final int dh = display.getHeight();
        // plus goes back to 1.6 every time this method runs, including the runs started by the
        // matrix buttons below.
        plus = 1.6f;

        SharedPreferences modes_file = getSharedPreferences("modes", MODE_PRIVATE);
        // An empty stored mode counts as "Offline". Later checks use equalsIgnoreCase because the
        // field starts as "offline" while the stored values are "Online" and "Offline".
        modes = modes_file.getString("mode", "");
        if (modes.equalsIgnoreCase("")) {
            modes = "Offline";
        }
        SharedPreferences letterhead = getSharedPreferences("letterhead", MODE_PRIVATE);
        String name = letterhead.getString("name", "");
        String mobile = letterhead.getString("mobile", "");
        String address = letterhead.getString("address", "");
        String profile_image = letterhead.getString("profile_image", "");
        letterhead.getString("working", "");
        String category = letterhead.getString("category", "");

        String education = letterhead.getString("education", "");
        letterhead.getString("registration_number", "");
        // The letterhead text and logo are filled in only when both name and education are stored.
        // Otherwise dataflag is set to 1 and the views keep their layout defaults.
        if (name.equalsIgnoreCase("") || education.equalsIgnoreCase("")) {
            dataflag = 1;
        } else {
            txtCategory.setText(category);
            txtEducation.setText(education);
            txtAddress.setText(address);
            txtName.setText(name);
            txtMobile.setText("Ph: " + mobile);
            Util.loadImage(headerlogo, profile_image, R.drawable.logo);
        }
        txtmode.setText(modes);
        // Any mode other than Offline, ignoring case, is shown in green.
        if (modes.equalsIgnoreCase("Offline")) {
            txtmode.setTextColor(getResources().getColor(R.color.red));
        } else {
            txtmode.setTextColor(getResources().getColor(R.color.green_color));
        }

        Animation animation = AnimationUtils.loadAnimation(CanvasClipboardActivity.this, R.anim.blink);
        mode.startAnimation(animation);
        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves modify mode. file_id 0 and is_modify false mean the next save creates a
                // new page.
                imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
                undo.setVisibility(View.GONE);
                file_id = 0;
                is_modify = false;
                // The new page number is one past the previews already held. For example, 3
                // previews gives page 4.
                txtpage_number.setText(String.valueOf(preview_prescription.size() + 1));
                // setInfo must run after the rebuild, because initializeInkView replaces the views
                // it writes to.
                initializeInkView();
                setInfo(AppGlobals.getClipGlobalmodel(), "");

            }
        });
        rlmid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only acts while the appointment strip is visible, has at least one patient, and
                // a child row is open. All rows are then collapsed and the adapter is recreated so
                // they redraw.
                if (top_appoint.getVisibility() == View.VISIBLE && patientListTop.size() >= 1 && AppGlobals.child_open.equalsIgnoreCase("YES")) {

                    for (int i = 0; i < patientListTop.size(); i++) {
                        patientListTop.get(i).setIs_open("close");
                    }
                    adaptertop = new ClipboardAdapter2(CanvasClipboardActivity.this, patientListTop, "Appointment", 1);
                    top_appoint.setAdapter(adaptertop);
                    // Scrolls to the item before the one that was open, then clears the position
                    // so this happens only once.
                    if (AppGlobals.child_openposition > 0) {

                        top_appoint.scrollToPosition(AppGlobals.child_openposition - 1);
                        AppGlobals.child_openposition = 0;
                    }

                }

            }
        });
        top_appoint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same collapse as the tap on rlmid. Returning false lets the RecyclerView still
                // handle the touch and scroll.
                if (top_appoint.getVisibility() == View.VISIBLE && patientListTop.size() >= 1 && AppGlobals.child_open.equalsIgnoreCase("YES")) {

                    for (int i = 0; i < patientListTop.size(); i++) {
                        patientListTop.get(i).setIs_open("close");
                    }
                    adaptertop = new ClipboardAdapter2(CanvasClipboardActivity.this, patientListTop, "Appointment", 1);
                    top_appoint.setAdapter(adaptertop);
                    if (AppGlobals.child_openposition > 0) {

                        top_appoint.scrollToPosition(AppGlobals.child_openposition - 1);
                        AppGlobals.child_openposition = 0;
                    }

                }
                return false;
            }
        });

        // Scales the pen input for the two supported screen sizes, then rebuilds the view
        setMatrix1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matrix m = new Matrix();
                // Only these two exact pixel sizes react. On any other display the tap does
                // nothing.
                if (dw == 720 && dh == 1280) {
                    // The matrix is set to identity first and then to the scaled one. For example,
                    // 0.9 shrinks the pen input to 90 percent on both axes.
                    m.reset();
                    liveModeDeviceService.setTransformationMatrix(m);
                    m.setValues(new float[]{0.9f, 0, 0, 0, 0.9f, 0, 0, 0, 1.0f});
                    liveModeDeviceService.setTransformationMatrix(m);
                    initializeInkView();

                } else if (dw == 1080 && dh == 1920) {
                    m.reset();

                    liveModeDeviceService.setTransformationMatrix(m);
                    liveModeDeviceService.getTransformationMatrix();
                    // Each tap adds 0.1 to the scale, for example 1.6 to 1.7. The rebuild that
                    // follows sets plus back to 1.6.
                    plus = plus + 0.1f;
                    m.setValues(new float[]{plus, 0, 0, 0, plus, 0, 0, 0, 1.0f});
                    liveModeDeviceService.setTransformationMatrix(m);
                    liveModeDeviceService.getTransformationMatrix();
                    initializeInkView();
                }

            }
        });
        setMatrix2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matrix m = new Matrix();
                if (dw == 720 && dh == 1280) {
                    m.reset();
                    liveModeDeviceService.setTransformationMatrix(m);
                    m.setValues(new float[]{1.1f, 0, 0, 0, 1.1f, 0, 0, 0, 1.0f});
                    liveModeDeviceService.setTransformationMatrix(m);
                    initializeInkView();

                } else if (dw == 1080 && dh == 1920) {

                    m.reset();

                    liveModeDeviceService.setTransformationMatrix(m);
                    // Each tap takes 0.1 off the scale, for example 1.6 to 1.5. The rebuild that
                    // follows sets plus back to 1.6.
                    plus = plus - 0.1f;
                    m.setValues(new float[]{plus, 0, 0, 0, plus, 0, 0, 0, 1.0f});
                    liveModeDeviceService.setTransformationMatrix(m);
                    initializeInkView();
                }

            }
        });
        mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog close_dialog = new Dialog(CanvasClipboardActivity.this);
                close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                close_dialog.setContentView(R.layout.close_clipboard_dialog);
                // The user has to answer yes or no, because a mode change resets the prescription.
                close_dialog.setCancelable(false);
                CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
                CardView crdNo = (CardView) close_dialog.findViewById(R.id.crdNo);
                TextView head = (TextView) close_dialog.findViewById(R.id.head);
                TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);
                head.setText("Change Prescription Mode");
                subhead.setText("Are you sure you wanna change mode it will reset the prescription?");
                crdNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close_dialog.dismiss();
                    }
                });
                crdyes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches between Online and Offline. commit writes synchronously, so the
                        // rebuild that follows reads the new mode from the "modes" preferences.
                        if (modes.equalsIgnoreCase("offline")) {
                            modes = "Online";
                            SharedPreferences pref_mode = getSharedPreferences("modes", MODE_PRIVATE);
                            SharedPreferences.Editor modes_file = pref_mode.edit();
                            modes_file.putString("mode", modes);
                            modes_file.commit();
                            // Marks that the rebuild came from a mode change.
                            modeappointflag = 1;
                            initializeInkView();

                        } else {
                            modes = "Offline";
                            SharedPreferences pref_mode = getSharedPreferences("modes", MODE_PRIVATE);
                            SharedPreferences.Editor modes_file = pref_mode.edit();
                            modes_file.putString("mode", modes);
                            modes_file.commit();
                            modeappointflag = 1;
                            initializeInkView();
                        }
                        // Restores the patient info into the views that the rebuild just replaced.
                        setInfo(AppGlobals.getClipGlobalmodel(), "");
                        close_dialog.dismiss();
                    }
                });
                close_dialog.show();
                close_dialog.getWindow();
                close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                close_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        rl_patient_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_patient_history.setVisibility(View.GONE);
            }
        });
        btnFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtfontsize.getText().toString().trim().length() > 0) {
                    int fontsize = Integer.parseInt(edtfontsize.getText().toString().trim());
                    // Accepts sizes from 2 to 72 inclusive. Blank input is ignored without a
                    // message.
                    if (fontsize > 1 && fontsize < 73) {
                        txttags.getSettings().setDefaultFontSize(fontsize);
                    } else {
                        Toast.makeText(CanvasClipboardActivity.this, "Please enter fontsize between 2-72", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btnFont2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtfontsize2.getText().toString().trim().length() > 0) {
                    int fontsize2 = Integer.parseInt(edtfontsize2.getText().toString().trim());
                    // Same 2 to 72 range as the tags font, applied to the milestones view.
                    if (fontsize2 > 1 && fontsize2 < 73) {
                        txtmilestones.getSettings().setDefaultFontSize(fontsize2);
                    } else {
                        Toast.makeText(CanvasClipboardActivity.this, "Please enter fontsize between 2-72", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The screen starts outside header/footer edit mode on every rebuild.
        edit_prescription(false);
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undo only leaves modify mode and renumbers the page. It does not rebuild the
                // canvas.
                imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
                undo.setVisibility(View.GONE);
                file_id = 0;
                is_modify = false;
                txtpage_number.setText(String.valueOf(preview_prescription.size() + 1));
            }
        });
        rlFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlFemale.setBackground(getResources().getDrawable(R.drawable.borderview));
                rlMale.setBackgroundColor(getResources().getColor(R.color.transparent));
                // selected_gender stays unset until one of the two options is tapped.
                selected_gender = "FEMALE";
            }
        });
        rlMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlMale.setBackground(getResources().getDrawable(R.drawable.borderview));
                rlFemale.setBackgroundColor(getResources().getColor(R.color.transparent));
                selected_gender = "MALE";
            }
        });

        save_edit_pres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode ends only when the header, footer and side image paths are all
                // non-empty. Otherwise the tap does nothing.
                if (!headerPath.equalsIgnoreCase("") && !footerpath.equalsIgnoreCase("") && !sideimagepath.equalsIgnoreCase("")) {
                    edit_prescription(false);
                }
            }
        });
        cancel_edit_pres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_prescription(false);
            }
        });

        editheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage("header");
            }
        });
        editsideimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage("sideimage");
            }
        });
        editfooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage("footer");
            }
        });

        hidecircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidecircle.setVisibility(View.GONE);
                CIRCUMFERENCEGraph.setVisibility(View.GONE);
                textcircumf.setVisibility(View.GONE);
            }
        });

        heightgraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideheight.setVisibility(View.GONE);
                heightgraph.setVisibility(View.GONE);
                textheight.setVisibility(View.GONE);
            }
        });

        weightgraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideweight.setVisibility(View.GONE);
                weightgraph.setVisibility(View.GONE);
                textweight.setVisibility(View.GONE);
            }
        });

        closetag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rltags.setVisibility(View.GONE);
            }
        });
        closemilestone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlmilestones.setVisibility(View.GONE);
            }
        });
        GridLayoutManager layoutManager1 = new GridLayoutManager(CanvasClipboardActivity.this, 1, GridLayoutManager.VERTICAL, false);
        quicklist.setLayoutManager(layoutManager1);

        transferFilesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSignature();
                // The page counter advances after every save.
                Pagenumber++;
                flag_clear_patient = 0;

            }
        });

        saveprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog close_dialog = new Dialog(CanvasClipboardActivity.this);
                close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                close_dialog.setContentView(R.layout.close_clipboard_dialog);
                close_dialog.setCancelable(true);
                CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
                CardView crdNo = (CardView) close_dialog.findViewById(R.id.crdNo);
                TextView head = (TextView) close_dialog.findViewById(R.id.head);
                TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);
                TextView yes = (TextView) close_dialog.findViewById(R.id.yes);
                TextView no = (TextView) close_dialog.findViewById(R.id.no);
                head.setText("Save & Print Prescription");
                subhead.setText("Print with header or without");
                yes.setText("With Header");
                no.setText("Without Header");
                crdNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Saveforprint("noheader");
                        close_dialog.dismiss();
                    }
                });
                crdyes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Saveforprint("withheader");
                        close_dialog.dismiss();
                    }
                });
                close_dialog.show();
                close_dialog.getWindow();
                close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                close_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });


        change_pres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_doctor_prescription_layout();
            }
        });
        clear_patient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (llquick_access.getVisibility() == View.GONE) {
                    setupQuickAccess();
                } else if (llquick_access.getVisibility() == View.VISIBLE) {
                    close_quick_access();
                }

            }
        });

        llclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close_quick_access();
            }
        });
        // Quick access opens on its own only when live mode is off.
        if (enableLiveMode == false) {
            setupQuickAccess();
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lladddialog.setVisibility(View.GONE);
                clearDialogData();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.objectAnimator(submit);
                // The name must be non-empty first, then the number. Only the first missing field
                // is reported.
                if (edtname.getText() == null || edtname.getText().length() <= 0) {
                    Toast.makeText(CanvasClipboardActivity.this, "Please Enter Patient Name", Toast.LENGTH_SHORT).show();
                } else if (edtnumber.getText() == null || edtnumber.getText().length() <= 0) {
                    Toast.makeText(CanvasClipboardActivity.this, "Please Enter Patient Number", Toast.LENGTH_SHORT).show();
                } else {
                    add_new_patient_folder(edtname.getText().toString(), edtnumber.getText().toString());
                }
            }
        });
        // A failure while redrawing earlier strokes is shown as a toast and the rest of the setup
        // still runs.
        try {
            drawPreviousPath();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        setHeader();
        hideloader = 1;
        // For an online file, appointments are refetched only when there is no current appointment
        // or it is closed.
        if (onlinefileflag == 1) {

            if (current_appointment_id.equalsIgnoreCase("") || current_appoint_status.equalsIgnoreCase("closed")) {
                get_all_patients_folders("APPOINTMENT", 1);
            }

        } else {
            get_all_patients_folders("APPOINTMENT", 1);
        }
        SharedPreferences weights = getSharedPreferences("weights", MODE_PRIVATE);
        float headerweight = weights.getFloat("headerweight", 0);
        float footerweight = weights.getFloat("footerweight", 0);
        float midweight = weights.getFloat("midweight", 0);
        float sideweight = weights.getFloat("sideweight", 0);
        // A stored weight of 0 means unset, and a default is used instead. The defaults 1.5, 1,
        // 7.5 and 2.5 replace the field initializers 1.8, 1.0, 7.2 and 2.5. With the defaults,
        // header 1.5 plus mid 7.5 plus footer 1 adds up to 10.
        if (headerweight == 0) {
            defaultheaderweight = 1.5f;
        } else {
            defaultheaderweight = headerweight;
        }
        if (footerweight == 0) {
            defaultfooterweight = 1f;
        } else {
            defaultfooterweight = footerweight;
        }
        if (midweight == 0) {
            defaultmidweight = 7.5f;
        } else {
            defaultmidweight = midweight;
        }
        if (sideweight == 0) {
            defaultsideimgweight = 2.5f;
        } else {
            defaultsideimgweight = sideweight;
        }
        // The weights only take effect because these views sit inside LinearLayouts. The casts
        // require that parent type.
        LinearLayout.LayoutParams footer_params = (LinearLayout.LayoutParams) rlmainfooter.getLayoutParams();
        footer_params.weight = defaultfooterweight;
        rlmainfooter.setLayoutParams(footer_params);
        LinearLayout.LayoutParams header_params = (LinearLayout.LayoutParams) rlMainheader.getLayoutParams();
        header_params.weight = defaultheaderweight;
        rlMainheader.setLayoutParams(header_params);
        LinearLayout.LayoutParams mid_params = (LinearLayout.LayoutParams) rlmainmid.getLayoutParams();
        mid_params.weight = defaultmidweight;
        rlmainmid.setLayoutParams(mid_params);
        LinearLayout.LayoutParams sideimg_params = (LinearLayout.LayoutParams) rlsideimg.getLayoutParams();
        sideimg_params.weight = defaultsideimgweight;
        rlsideimg.setLayoutParams(sideimg_params);

        tools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (hsv.getVisibility() == View.GONE) {
                    hsv.setVisibility(View.VISIBLE);
                    overlay.setVisibility(View.VISIBLE);
                } else {
                    hsv.setVisibility(View.GONE);
                    overlay.setVisibility(View.GONE);
                }

            }
        });


        TextView color = (TextView) findViewById(R.id.color);
        TextView size = (TextView) findViewById(R.id.size);
        final TextView erase = (TextView) findViewById(R.id.erase);
        TextView clear2 = (TextView) findViewById(R.id.clear2);
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crdsize.setVisibility(View.GONE);
                crdcolor.setVisibility(View.VISIBLE);

                crderaser.setVisibility(View.GONE);


            }
        });
        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // current_color holds a resource id and is resolved when used. Each color also
                // reapplies current_size, because the eraser may have left a wider stroke.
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
                crdcolor.setVisibility(View.GONE);
                current_color = R.color.orange;
                mPaint.setColor(getResources().getColor(R.color.orange));
                mPaint.setStrokeWidth(current_size);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });
        clear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DrawingView(getApplicationContext()).reset();
                crdsize.setVisibility(View.GONE);
                crdcolor.setVisibility(View.GONE);
                crderaser.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
                mPaint.setColor(getResources().getColor(current_color));
                mPaint.setStrokeWidth(current_size);
                undo.setVisibility(View.GONE);
            }
        });

        size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crdsize.setVisibility(View.VISIBLE);
                crdcolor.setVisibility(View.GONE);
                crderaser.setVisibility(View.GONE);
            }
        });
        xsmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crdsize.setVisibility(View.GONE);
                // current_size keeps the chosen width so that leaving the eraser can restore it.
                mPaint.setStrokeWidth(1);
                current_size = 1;
                mPaint.setColor(getResources().getColor(current_color));
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });
        small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                crdsize.setVisibility(View.GONE);
                mPaint.setStrokeWidth(2);
                current_size = 2;
                mPaint.setColor(getResources().getColor(current_color));
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });
        medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crdsize.setVisibility(View.GONE);
                mPaint.setStrokeWidth(4);
                current_size = 4;
                mPaint.setColor(getResources().getColor(current_color));
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });
        large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
                crdsize.setVisibility(View.GONE);
                mPaint.setStrokeWidth(16);
                current_size = 16;
                mPaint.setColor(getResources().getColor(current_color));
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
            }
        });
        erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In pen mode this opens the eraser choices. In erase mode it switches back to the
                // pen and restores the saved color and size.
                if (flagedit.equalsIgnoreCase("pen")) {
                    crderaser.setVisibility(View.VISIBLE);
                    crdsize.setVisibility(View.GONE);
                    crdcolor.setVisibility(View.GONE);
                } else {
                    flagedit = "pen";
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

        // The eraser paints with white at a wide stroke
        eraser1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                crderaser.setVisibility(View.GONE);
                mPaint.setStrokeWidth(30);
                mPaint.setColor(Color.WHITE);
                crdsize.setVisibility(View.GONE);
                crdcolor.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
                flagedit = "erase";
                erase.setText("Pen");
            }
        });
        eraser2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                crderaser.setVisibility(View.GONE);
                mPaint.setStrokeWidth(40);
                mPaint.setColor(Color.WHITE);
                crdsize.setVisibility(View.GONE);
                crdcolor.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
                flagedit = "erase";
                erase.setText("Pen");
            }
        });

        eraser3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                crderaser.setVisibility(View.GONE);
                mPaint.setStrokeWidth(50);
                mPaint.setColor(Color.WHITE);
                crdsize.setVisibility(View.GONE);
                crdcolor.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);
                flagedit = "erase";
                erase.setText("Pen");
            }
        });
        // A tap on the overlay closes the color and size pickers and the tool panel.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crdsize.setVisibility(View.GONE);
                crdcolor.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);

            }
        });
        init();
    }

    private LiveModeDeviceService liveModeDeviceService;
    CircleImageView patientimg;
    TextView backup;
    ScrollView hsv;
    RelativeLayout overlay;
    LinearLayout tools;
    ImageView close_circle;
    RelativeLayout crd_quick_access, rlsideimg;
    LinearLayout llclose;

    RecyclerView quicklist;

    float plus;
    GraphView heightgraph, weightgraph, CIRCUMFERENCEGraph;
    ImageView hideheight, hideweight, hidecircle, closetag, closemilestone;
    RelativeLayout lladddialog;
    String headerPath = "";
    RelativeLayout rlFemale, rlMale, save_edit_pres, cancel_edit_pres;
    ImageView close, imgsign, imgModifyPrescription, undo;
    CardView submit;
    TextView btnFont, btnFont2, txtCategory, txtEducation, txtAddress, txtName, txtMobile, txtsign;
}
