/*
 * Sets up the live-writing prescription screen: init_id binds every view it uses and then wires
 * their click, touch and scroll handlers, so it must run once the layout holding these ids is in
 * place. Saved state is read back from four preference files: "layout" for a draggable overlay
 * image, "modes" for Online/Offline and OPD/IPD/EMR, "letterhead" for the doctor header, and
 * "weights" for the header, middle, footer and side-image sizes. Appointments load page by page
 * into a horizontal list, and touching that list or the middle area collapses an expanded row.
 * Most reset handlers first clear the shared page state (file_id, is_modify, the page label) and
 * only then call initializeInkView and setInfo, so those two calls see the cleared values.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jjoe64.graphview.GraphView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.OnSwipeTouchListener_imp;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.renreria.cdl.deviceservices.LiveModeDeviceService;
import java.util.ArrayList;

/**
 * The screen logic here lives in init_id; the fields below hold the views it looks up, and the
 * handlers share state through them and through the inherited fields they read and write.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener,
        BleDeviceScannerCallback, Offline_Images_Callback,
        IBleUsbDataReturnInterface, OnClickListener {

    GraphView CIRCUMFERENCEGraph;
    CardView MainSearch;
    /**
     * Horizontal distance between the finger's raw screen position and the overlay's left margin,
     * taken at ACTION_DOWN, so the overlay keeps the same grip point while it is dragged.
     */
    private int _xDelta;
    /**
     * Vertical counterpart of _xDelta, measured from the overlay's top margin at ACTION_DOWN.
     */
    private int _yDelta;
    /**
     * Adapter for top_appoint. It is rebuilt over patientListTop each time expanded rows are
     * collapsed, so it always reflects the rows' current open or closed state.
     */
    ClipboardAdapter2 adaptertop;
    CardView alphaminus;
    CardView alphaplus;
    FloatingActionButton appoint_clos;
    FloatingActionButton appoint_open;
    CardView bottom;
    TextView btnFont;
    TextView btnFont2;
    RelativeLayout button_open;
    RelativeLayout cancel_edit_pres;
    private RelativeLayout change_pres;
    private RelativeLayout clear;
    RelativeLayout clear_patient;
    RelativeLayout clearall;
    ImageView close;
    ImageView close_circle;
    ImageView closemilestone;
    ImageView closetag;
    RelativeLayout crd_quick_access;
    CardView crdsave2;
    CardView crdslide;
    RelativeLayout custom_layout;
    TextView date;
    TextView detail_age;
    TextView detail_date;
    TextView detail_gender;
    TextView detail_id;
    TextView detail_mobile;
    TextView detail_name;
    ImageView editfooter;
    ImageView editheader;
    SharedPreferences.Editor editor;
    ImageView editsideimg;
    EditText edtage;
    EditText edtfontsize;
    EditText edtfontsize2;
    MaterialEditText edtname;
    MaterialEditText edtnumber;
    FloatingActionButton fab_custom_layout;
    FloatingActionButton fab_edt_presc;
    FloatingActionButton fab_list;
    FloatingActionButton fab_reset;
    ImageView footer;
    TextView head;
    ImageView header;
    ImageView headerlogo;
    GraphView heightgraph;
    ImageView hidecircle;
    ImageView hideheight;
    ImageView hideweight;
    int i;
    ImageView imgModifyPrescription;
    FloatingActionButton img_list;
    ImageView img_record;
    ImageView imgcustom;
    ImageView imgsign;
    ImageView imgslide;
    RelativeLayout inkpath;
    ImageView ipdimg;
    CardView left;
    private LiveModeDeviceService liveModeDeviceService;
    LinearLayout llAdd;
    RelativeLayout lladddialog;
    LinearLayout llclose;
    LinearLayout llfontsize;
    LinearLayout llfontsize2;
    RelativeLayout llquick_access;
    RelativeLayout lltopclick;
    private RelativeLayout mImageView;
    private ViewGroup mRrootLayout;
    FloatingActionMenu menu1;
    FloatingActionMenu menu2;
    TextView mobile;
    RelativeLayout mode;
    FloatingActionButton mode_emr;
    FloatingActionButton mode_ipd;
    FloatingActionButton mode_offline;
    FloatingActionButton mode_online;
    FloatingActionButton mode_opd;
    /**
     * Cleared to an empty string by the reset and undo handlers along with the other
     * per-prescription paths.
     */
    String modifypath;
    TextView name;
    FloatingActionButton next_page_btn;
    /**
     * Holds the "p_details" value from the "modes" preferences, "Visible" or the default "Gone".
     * The undo handler uses it to decide whether patient_detail_layout is shown in SmartPen mode.
     */
    String p_details;
    public LinearLayout patient_detail_layout;
    TextView patient_id;
    /**
     * Uniform scale applied to the pen transformation matrix on 1080x1920 screens. It starts at
     * 1.6 in init_id and moves by 0.1 on every tap of setMatrix1 or setMatrix2.
     */
    float plus;
    RecyclerView prev_prescription;
    RecyclerView prev_prescriptionoffline;
    RecyclerView quicklist;
    RecyclerView recPatient;
    RecyclerView rec_patient_history;
    FloatingActionButton restore;
    CardView right;
    RelativeLayout rlBoy;
    RelativeLayout rlExistPatient;
    RelativeLayout rlFemale;
    RelativeLayout rlGirl;
    RelativeLayout rlMainheader;
    RelativeLayout rlMale;
    RelativeLayout rl_patient_history;
    RelativeLayout rlattachments;
    RelativeLayout rlexit_edit;
    RelativeLayout rlfooterimage;
    RelativeLayout rlheaderlogo;
    RelativeLayout rlinkpath;
    RelativeLayout rlmainfooter;
    RelativeLayout rlmainmid;
    RelativeLayout rlmid;
    LinearLayout rlmilestones;
    RelativeLayout rlscale;
    RelativeLayout rlsideimg;
    LinearLayout rltags;
    RelativeLayout rltopper;
    RelativeLayout save_edit_pres;
    FloatingActionButton saved_setting;
    /**
     * Set to "FEMALE" or "MALE" by the two gender rows when the user taps one of them.
     */
    String selected_gender;
    CardView setMatrix1;
    CardView setMatrix2;
    TextView set_mode_identify;
    ImageView sideimg;
    CardView submit;
    ImageView tag_alt;
    TextView textcircumf;
    TextView textheight;
    TextView textweight;
    CardView top;
    RecyclerView top_appoint;
    TextView txtAddress;
    TextView txtCategory;
    TextView txtEducation;
    TextView txtMobile;
    TextView txtName;
    TextView txt_record;
    TextView txtage;
    TextView txtattachcount;
    TextView txtgender;
    WebView txtmilestones;
    TextView txtmode;
    TextView txtoffon;
    TextView txtpage_number;
    TextView txtpatient;
    TextView txtsave;
    TextView txtsave_label;
    TextView txtsign;
    WebView txttags;
    ImageView undo;
    RelativeLayout weight_list;
    GraphView weightgraph;
    /**
     * Appointment rows shown in top_appoint. The open and close buttons clear it before
     * refetching, and the collapse logic marks every entry "close".
     */
    ArrayList<ClipboardPatientModel> patientListTop = new ArrayList<>();
    /**
     * Created while the activity is constructed, so its posted runnables run on the main thread,
     * where the views can be touched.
     */
    private Handler mHandler = new Handler();

    /**
     * Looks up every view by id and then attaches the listeners, so each listener can rely on its
     * fields already being assigned. It also restores the saved preferences, which fixes the
     * starting sizes, modes and header before the user does anything.
     */
    public void init_id() {

        tag_alt = (ImageView)findViewById(R.id.tag_alt);
        rltopper = (RelativeLayout)findViewById(R.id.rltopper);
        img_record = (ImageView) findViewById(R.id.img_record);
        img_list = (FloatingActionButton) findViewById(R.id.img_list);
        txt_record = (TextView) findViewById(R.id.txt_record);
        rlinkpath = (RelativeLayout) findViewById(R.id.rlinkpath);
        next_page_btn = (FloatingActionButton) findViewById(R.id.next_page_btn);
        change_pres=(RelativeLayout)findViewById(R.id.change_pres);
        clear_patient=(RelativeLayout)findViewById(R.id.clear_patient);
        clear = (RelativeLayout) findViewById(R.id.clear);
        undo = (ImageView) findViewById(R.id.undo);
        name = (TextView) findViewById(R.id.name);

        mobile = (TextView) findViewById(R.id.mobile);
        date = (TextView) findViewById(R.id.date);
        patient_id = (TextView) findViewById(R.id.patient_id);
        inkpath = (RelativeLayout) findViewById(R.id.inkpath);
        txtpage_number=(TextView)findViewById(R.id.txtpage_number);
        txtmode=(TextView)findViewById(R.id.txtmode);
        mode=(RelativeLayout)findViewById(R.id.mode);
        weight_list=(RelativeLayout)findViewById(R.id.weight_list);


        headerlogo = (ImageView) findViewById(R.id.headerlogo);
        rlfooterimage = (RelativeLayout) findViewById(R.id.rlfooterimage);
        rlheaderlogo = (RelativeLayout) findViewById(R.id.rlheaderlogo);
        txtCategory = (TextView) findViewById(R.id.txtCategory);
        txtEducation = (TextView) findViewById(R.id.txtEducation);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtName = (TextView) findViewById(R.id.txtName);
        txtMobile = (TextView) findViewById(R.id.txtMobile);
        rlmid=(RelativeLayout)findViewById(R.id.rlmid);
        imgsign = (ImageView) findViewById(R.id.imgsign);
        txtsign=(TextView)findViewById(R.id.txtsign);
        llquick_access = (RelativeLayout) findViewById(R.id.llquick_access);
        crd_quick_access = (RelativeLayout) findViewById(R.id.crd_quick_access);

        llclose = (LinearLayout) findViewById(R.id.llclose);
        quicklist = (RecyclerView) findViewById(R.id.quicklist);
        txttags=(WebView)findViewById(R.id.txttags);
        txtmilestones=(WebView)findViewById(R.id.txtmilestones);
        imgModifyPrescription=(ImageView)findViewById(R.id.imgModifyPrescription);

        heightgraph = (GraphView) findViewById(R.id.heightgraph);
        weightgraph = (GraphView) findViewById(R.id.weightgraph);
        CIRCUMFERENCEGraph = (GraphView) findViewById(R.id.CIRCUMFERENCEGraph);
        hideheight = (ImageView) findViewById(R.id.hideheight);
        hideweight = (ImageView) findViewById(R.id.hideweight);
        hidecircle = (ImageView) findViewById(R.id.hidecircle);
        closetag=(ImageView)findViewById(R.id.closetag);
        closemilestone=(ImageView)findViewById(R.id.closemilestone);
        rlmilestones=(LinearLayout)findViewById(R.id.rlmilestones);
        rltags=(LinearLayout)findViewById(R.id.rltags);
        lladddialog=(RelativeLayout)findViewById(R.id.lladddialog);
        // rlFemale is bound to the rlGirl view and rlMale to the rlBoy view; the selection
        // handlers further down work on these two fields.
        rlFemale = (RelativeLayout) findViewById(R.id.rlGirl);
        rlMale = (RelativeLayout) findViewById(R.id.rlBoy);
        close=(ImageView)findViewById(R.id.close);
        submit=(CardView) findViewById(R.id.submit);
        edtname=(MaterialEditText)findViewById(R.id.edtname);
        edtnumber=(MaterialEditText)findViewById(R.id.edtnumber);
        footer = (ImageView) findViewById(R.id.footer);
        header = (ImageView) findViewById(R.id.header);
        sideimg = (ImageView) findViewById(R.id.sideimg);
        editfooter = (ImageView) findViewById(R.id.editfooter);
        editheader = (ImageView) findViewById(R.id.editheader);
        editsideimg = (ImageView) findViewById(R.id.editsideimg);
        save_edit_pres = (RelativeLayout) findViewById(R.id.save_edit_pres);
        cancel_edit_pres = (RelativeLayout) findViewById(R.id.cancel_edit_pres);
        edtage = (EditText) findViewById(R.id.edtage);
        rlExistPatient = (RelativeLayout) findViewById(R.id.rlExistPatient);
        llAdd = (LinearLayout) findViewById(R.id.llAdd);
        recPatient = (RecyclerView) findViewById(R.id.recPatient);
        txtage = (TextView) findViewById(R.id.age);
        txtgender = (TextView) findViewById(R.id.gender);
        prev_prescription = (RecyclerView) findViewById(R.id.prev_prescription);
        prev_prescriptionoffline = (RecyclerView) findViewById(R.id.prev_prescriptionoffline);
        rlsideimg = (RelativeLayout) findViewById(R.id.rlsideimg);
        textcircumf = (TextView) findViewById(R.id.textcircumf);
        textweight = (TextView) findViewById(R.id.textweight);
        textheight = (TextView) findViewById(R.id.textheight);
        llfontsize = (LinearLayout) findViewById(R.id.llfontsize);
        llfontsize2 = (LinearLayout) findViewById(R.id.llfontsize2);
        edtfontsize = (EditText) findViewById(R.id.edtfontsize);
        edtfontsize2 = (EditText) findViewById(R.id.edtfontsize2);

        btnFont = (TextView) findViewById(R.id.btnFont);
        btnFont2 = (TextView) findViewById(R.id.btnFont2);

        rl_patient_history = (RelativeLayout) findViewById(R.id.rl_patient_history);
        rec_patient_history = (RecyclerView) findViewById(R.id.rec_patient_history);
        close_circle = (ImageView) findViewById(R.id.close_circle);

        setMatrix1 = (CardView) findViewById(R.id.setmatrix1);
        setMatrix2 = (CardView) findViewById(R.id.setmatrix2);

        clearall = (RelativeLayout) findViewById(R.id.clearall);
        appoint_clos = (FloatingActionButton) findViewById(R.id.appoint_clos);
        appoint_open = (FloatingActionButton) findViewById(R.id.appoint_open);
        top_appoint = (RecyclerView) findViewById(R.id.top_appoint);
        lltopclick = (RelativeLayout) findViewById(R.id.lltopclick);
        rlMainheader=(RelativeLayout) findViewById(R.id.rlMainheader);
        rlmainfooter=(RelativeLayout) findViewById(R.id.rlmainfooter);
        rlmainmid=(RelativeLayout)findViewById(R.id.rlmainmid);
        MainSearch=(CardView) findViewById(R.id.MainSearch);
        txtpatient=(TextView)findViewById(R.id.txtpatient);
        txtoffon=(TextView)findViewById(R.id.txtoffon);
        txtsave_label=(TextView)findViewById(R.id.txtsave);


        detail_name = (TextView) findViewById(R.id.detail_name);
        detail_gender = (TextView) findViewById(R.id.detail_gender);
        detail_age = (TextView) findViewById(R.id.detail_age);
        detail_id = (TextView) findViewById(R.id.detail_id);
        detail_date = (TextView) findViewById(R.id.detail_date);
        detail_mobile = (TextView) findViewById(R.id.detail_mobile);
        mRrootLayout = (ViewGroup) findViewById(R.id.activity_real_time);
        // The overlay is looked up inside the root layout; its margins, size and alpha are what
        // the drag, resize and save handlers change.
        mImageView = (RelativeLayout) mRrootLayout.findViewById(R.id.imageView);
        rlscale = (RelativeLayout) findViewById(R.id.rlscale);
        crdsave2 = (CardView) findViewById(R.id.crdsave2);
        imgcustom = (ImageView) findViewById(R.id.imgcustom);
        left = (CardView) findViewById(R.id.left);
        right = (CardView) findViewById(R.id.right);
        top = (CardView) findViewById(R.id.top);
        bottom = (CardView) findViewById(R.id.bottom);
        alphaplus = (CardView) findViewById(R.id.alphaplus);
        alphaminus = (CardView) findViewById(R.id.alphaminus);
        custom_layout=(RelativeLayout)findViewById(R.id.custom_layout);
        rlexit_edit = (RelativeLayout) findViewById(R.id.rlexit_edit);
        button_open = (RelativeLayout) findViewById(R.id.button_open);
        mode_offline = (FloatingActionButton) findViewById(R.id.mode_offline);
        mode_online = (FloatingActionButton) findViewById(R.id.mode_online);
        mode_emr = (FloatingActionButton) findViewById(R.id.mode_emr);
        mode_ipd = (FloatingActionButton) findViewById(R.id.mode_ipd);
        mode_opd = (FloatingActionButton) findViewById(R.id.mode_opd);
        fab_list = (FloatingActionButton) findViewById(R.id.fab_list);
        saved_setting=(FloatingActionButton)findViewById(R.id.saved_setting);
        fab_custom_layout = (FloatingActionButton) findViewById(R.id.fab_custom_layout);
        fab_edt_presc = (FloatingActionButton) findViewById(R.id.fab_edt_presc);
        fab_reset=(FloatingActionButton)findViewById(R.id.fab_reset);
        menu1 = (FloatingActionMenu) findViewById(R.id.menu1);
        rlattachments = (RelativeLayout) findViewById(R.id.rlattachments);
        txtattachcount=(TextView)findViewById(R.id.txtattachcount);
        ipdimg=(ImageView)findViewById(R.id.ipdimg);

        // menu2, crdslide, imgslide and restore are bound only when AppGlobals.flag_clip_uploads
        // is true. appoint_clos and appoint_open are looked up a second time here.
        if (AppGlobals.flag_clip_uploads) {
            menu2 = (FloatingActionMenu) findViewById(R.id.menu2);
            appoint_clos = (FloatingActionButton) findViewById(R.id.appoint_clos);
            appoint_open = (FloatingActionButton) findViewById(R.id.appoint_open);
            crdslide = (CardView) findViewById(R.id.crdslide);
            imgslide = (ImageView) findViewById(R.id.imgslide);
            menu2 = (FloatingActionMenu) findViewById(R.id.menu2);
            restore=(FloatingActionButton)findViewById(R.id.restore);
        }

        // Closes menu2 first so the two floating menus are never open together, then toggles menu1
        // open or closed.
        menu1.setOnMenuButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu2.isOpened()) {
                    menu2.close(true);
                }
                if (menu1.isOpened()) {
                    menu1.close(true);
                } else {
                    menu1.open(true);
                }
            }
        });

        // Opens the tag dialog for the patient currently held in AppGlobals.clipGlobalmodel,
        // passing "appoint" as the source, and closes menu2 without animation.
        tag_alt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Select_tag_dialog(AppGlobals.clipGlobalmodel,"appoint");
                menu2.close(false);
            }
        });


        // With SmartPen permission the ink area keeps the size given by the layout. Otherwise the
        // "NEW" running version sizes it from the screen, and any other version shows the custom
        // layout and saved settings buttons instead.
        if (permission_for.equalsIgnoreCase("smartpen")) {

        } else {

            if(running_version.equalsIgnoreCase("NEW")){
                try {

                    // The screen diagonal in inches comes from pixel counts divided by the
                    // physical dpi on each axis. For example, 800x1280 px at 160 dpi gives 5 by 8
                    // inches and a diagonal of sqrt(89), about 9.43.
                    Display display = getWindowManager().getDefaultDisplay();
                    int width = display.getWidth();  // deprecated
                    display.getHeight();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int widthPixels = dm.widthPixels;
                    int heightPixels = dm.heightPixels;
                    float dpi_x = dm.xdpi;
                    float dpi_y = dm.ydpi;
                    // widthPixels and dpi_x are an int and a float, so the division is done in
                    // floating point and fractional inches are kept.
                    float x = (widthPixels/dpi_x),y=(heightPixels/dpi_y);
                    double screenInches = Math.sqrt(x*x+y*y);
                    // The two casts require inkpath and rlinkpath to sit inside RelativeLayouts.
                    // Any exception is caught below and the sizes are left unchanged.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inkpath.getLayoutParams();
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rlinkpath.getLayoutParams();

                    int d_width = AppGlobals.d_width;
                    // Scales the global width into the ink area's height with truncation to int; a
                    // d_width of 1000 becomes 1414.
                    d_width = (int) (d_width*1.4145);

                    // The branch is chosen by the display width in pixels, read through the
                    // deprecated getWidth. At 720 px the height loses 60 px and the right margin
                    // is set to 24 dp; at 1080 px the height loses 55 px and the margin is set to
                    // 12 dp.
                    if (width == 720) {
                        params.height = d_width -60;
                        params1.rightMargin = dpToPx(24);
                    }
                    else if (width == 1080) {
                        params.height = d_width -55 ;
                        params1.rightMargin = dpToPx(12) ;
                    }
                    else if (width == 800) {


                        if (screenInches >= 9) {
                            params.height = d_width;

                        }
                        else if (screenInches < 9) {
                            params.height = d_width - 60;
                            params1.rightMargin = dpToPx(24);
                        }

                    }
                    else {
                        params.height = d_width;

                    }


                    // The edited params only take effect once set back on the views, which
                    // triggers a new layout pass.
                    inkpath.setLayoutParams(params);
                    rlinkpath.setLayoutParams(params1);

                    // In the "NEW" version the custom layout and saved settings buttons are
                    // hidden, so the overlay editor cannot be opened from menu1.
                    fab_custom_layout.setVisibility(View.GONE);
                    saved_setting.setVisibility(View.GONE);
                    menu1.close(true);

                }
                catch(Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                    e.printStackTrace();
                }
            }

            else{
                fab_custom_layout.setVisibility(View.VISIBLE);
                saved_setting.setVisibility(View.VISIBLE);
                menu1.close(true);
            }


        }


        img_record.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });



        // Only when the current patient has a non-empty folder id is
        // generateofflinerecordings("selected") scheduled, 100 ms later, on the main-thread
        // handler. menu2 closes at once in every case.
        img_list.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppGlobals.clipGlobalmodel.getFolder_id().equalsIgnoreCase("")) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            generateofflinerecordings("selected");
                        }
                    }, 100);

                }
                menu2.close(false);
            }
        });


        // The overlay starts at 250x250 pixels. Saved width and height further down replace these
        // values when they are positive.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(250, 250);
        mImageView.setLayoutParams(lParams);

        // Dragging the custom image stores its new margins
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Raw screen coordinates are used because the view itself moves during the drag;
                // coordinates relative to the view would shift along with it.
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                // Masking with ACTION_MASK removes the pointer index bits, so a second finger's
                // events match the POINTER cases and do not move the overlay.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                                .getLayoutParams();
                        // Example: with a left margin of 100 and a touch at raw x 130, _xDelta is
                        // 30. A later move to x 200 sets the margin to 170, keeping the finger 30
                        // px into the view.
                        _xDelta = X - lParams.leftMargin;
                        _yDelta = Y - lParams.topMargin;
                        if (custom_image.equalsIgnoreCase("")) {
                        } else {
                        }

                        break;
                    case MotionEvent.ACTION_UP:

                        if (custom_image.equalsIgnoreCase("")) {
                        } else {
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                                .getLayoutParams();
                        layoutParams.leftMargin = X - _xDelta;
                        // left_margin records the dragged position for the save button. A result
                        // of 0 is turned into 1 because the save handler treats 0 as "not dragged"
                        // and would keep the old default.
                        left_margin = X - _xDelta;

                        if (left_margin == 0) {
                            left_margin = 1;
                        }

                        // The top margin follows the same rule as the left margin: an exact 0 is
                        // stored as 1 so that a drag to the top edge still counts as a change when
                        // saved.
                        layoutParams.topMargin = Y - _yDelta;
                        top_margin = Y - _yDelta;
                        if (top_margin == 0) {
                            top_margin = 1;
                        }
                        // Negative right and bottom margins of 100 dp (for example -200 px at
                        // density 2) let the overlay run past the parent's right and bottom edges
                        // without the RelativeLayout shrinking it.
                        layoutParams.rightMargin = (int) (-100 * Resources
                                .getSystem().getDisplayMetrics().density);
                        layoutParams.bottomMargin = (int) (-100 * Resources
                                .getSystem().getDisplayMetrics().density);
                        view.setLayoutParams(layoutParams);

                        break;
                }
                // The root is invalidated after every event so the moved overlay is redrawn.
                // Returning true consumes the whole gesture, so MOVE and UP keep arriving here.
                mRrootLayout.invalidate();
                return true;
            }
        });
        // A disabled view does not pass touches to its OnTouchListener, so the overlay can only be
        // dragged after custom_layout or fab_custom_layout enables it.
        mImageView.setEnabled(false);

        rlattachments.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                attachment_dialog("");
            }
        });

        alphaplus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opacity rises in steps of 0.1 while it is below 1.0; once it reaches that
                // ceiling a snackbar refuses further increases.
                if(defaultalpha<1.0f){
                    defaultalpha=defaultalpha+0.1f;
                    mImageView.setAlpha(defaultalpha );
                }
                else{
                    Util.showSnackBar(v,"You can not increase more");
                }

            }
        });


        alphaminus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opacity falls in steps of 0.1 while it is above 0.1, then a snackbar refuses
                // further decreases, so the overlay never fades completely through this button.
                if(defaultalpha>0.1){
                    defaultalpha=defaultalpha-0.1f ;
                    mImageView.setAlpha(defaultalpha);
                }
                else{
                    Util.showSnackBar(v,"You can not decrease more");
                }
            }
        });


        // Pressing and holding the right card sets change_flag to "width_inc" and starts the
        // repeating resize task. Releasing stops the task and clears the flag, so the size keeps
        // changing only while the finger is down.
        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        change_flag="width_inc";
                        startRepeatingTask();

                        break;
                    case MotionEvent.ACTION_UP:
                        stopRepeatingTask();
                        change_flag="";
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }
        });

        // The left card works like the right one but sets "width_dec", so holding it shrinks the
        // overlay's width.
        left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        change_flag="width_dec";
                        startRepeatingTask();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopRepeatingTask();
                        change_flag="";
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }
        });

        // The top card holds "height_inc" while pressed, growing the overlay's height until it is
        // released.
        top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        change_flag="height_inc";
                        startRepeatingTask();

                        break;
                    case MotionEvent.ACTION_UP:
                        stopRepeatingTask();
                        change_flag="";
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }

                return true;
            }
        });

        // The bottom card holds "height_dec" while pressed, reducing the overlay's height until it
        // is released.
        bottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        change_flag="height_dec";
                        startRepeatingTask();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopRepeatingTask();

                        change_flag="";
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }
        });


        // Saving copies the drag position into the defaults only when it is non-zero, since 0
        // means no drag happened. It then calls manage_custom_prescription and writes margins,
        // size and alpha to the "layout" preferences.
        crdsave2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(left_margin!=0){
                    default_left_margin=left_margin;
                }
                if(top_margin!=0){
                    default_top_margin=top_margin;
                }


                manage_custom_prescription();
                SharedPreferences pref = getSharedPreferences("layout", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("top_margin", default_top_margin);
                editor.putInt("left_margin", default_left_margin);
                editor.putInt("height", defaultheight);
                editor.putInt("width", defaultwidth);
                editor.putFloat("alpha", defaultalpha);
                // commit writes synchronously, so the values are on disk before the confirmation
                // snackbar appears.
                editor.commit();

                Util.showSnackBar(v, "Layout Saved Successfully");
            }
        });


        // Reads the saved overlay. Missing keys come back as 0, and a 0 value means "not saved":
        // margins fall back to 0, while size and alpha are applied only when positive.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("layout", MODE_PRIVATE);
        int top_margin1 = pref.getInt("top_margin", 0);
        int left_margin1 = pref.getInt("left_margin", 0);
        int height = pref.getInt("height", 0);
        int width = pref.getInt("width", 0);
        Float alpha=pref.getFloat("alpha",0);
        // An empty "image" value means no custom image was chosen. In that case the overlay is
        // neither filled nor made visible here.
        custom_image=pref.getString("image", "");
        default_top_margin=top_margin1;
        default_left_margin=left_margin1;
        if(!custom_image.equalsIgnoreCase("")) {
            Util.loadImage(imgcustom, custom_image,R.drawable.save_button);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setBackgroundResource(R.drawable.save_button);
        }
        // getLayoutParams returns the lParams object set just above, so the restored margins
        // written here are the ones applied when lParams is set again.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams1.leftMargin = left_margin1;
        layoutParams1.topMargin = top_margin1;
        layoutParams1.rightMargin = (int) (-100 * Resources.getSystem().getDisplayMetrics().density);
        layoutParams1.bottomMargin = (int) (-100 * Resources.getSystem().getDisplayMetrics().density);
        mImageView.setLayoutParams(lParams);
        // A saved height replaces the 250 px starting height; for example 400 makes the overlay
        // 400 px tall and becomes defaultheight for the next save.
        if(height>0){
            defaultheight=height;
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams3.height=defaultheight;
            mImageView.setLayoutParams(layoutParams3);
        }
        // A saved width is applied the same way and also becomes defaultwidth.
        if(width>0){
            defaultwidth=width;
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams3.width=defaultwidth;
            mImageView.setLayoutParams(layoutParams3);
        }

        // Alpha is applied only when it is above 0, since 0 is also the value returned when no
        // alpha was ever saved.
        if(alpha>0){
            defaultalpha=alpha;
            mImageView.setAlpha(defaultalpha) ;
        }



        // Enters overlay edit mode: shows the exit, scale and save controls and enables the
        // overlay so its touch listener starts receiving drags.
        custom_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rlexit_edit.setVisibility(View.VISIBLE);
                rlscale.setVisibility(View.VISIBLE);
                crdsave2.setVisibility(View.VISIBLE);
                mImageView.setEnabled(true);

            }
        });

        // Leaves edit mode by hiding the same three controls and disabling the overlay, which
        // stops further dragging.
        rlexit_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rlexit_edit.setVisibility(View.GONE);
                rlscale.setVisibility(View.GONE);
                crdsave2.setVisibility(View.GONE);
                mImageView.setEnabled(false);

            }
        });

        final LinearLayoutManager mLayoutManagertop = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        top_appoint.setLayoutManager(mLayoutManagertop);
        // Any touch on the visible list first collapses expanded rows when AppGlobals.child_open
        // is "YES". It marks every row "close", rebuilds the adapter and scrolls to one before the
        // opened row, so child_openposition 5 scrolls to 4 and is then reset to 0.
        top_appoint.setOnTouchListener(new OnSwipeTouchListener_imp(this) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (top_appoint.getVisibility() == View.VISIBLE) {
                    try {
                        if (patientListTop.size() >= 1 && AppGlobals.child_open.equalsIgnoreCase("YES")) {
                            for (int j = 0; j < patientListTop.size(); j++) {
                                patientListTop.get(j).setIs_open("close");
                            }
                            adaptertop = new ClipboardAdapter2(LiveModeActivity.this, patientListTop, "Appointment", 1);
                            top_appoint.setAdapter(adaptertop);
                            if(AppGlobals.child_openposition>0){
                                top_appoint.scrollToPosition(AppGlobals.child_openposition - 1);
                                AppGlobals.child_openposition=0;
                            }
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                        e.printStackTrace();
                    }
                }
                // The event is always passed on to the swipe listener, so collapsing rows never
                // blocks swipe handling.
                return super.onTouch(v, event);
            }
        });

        // In "new" mode without SmartPen the button does nothing beyond closing menu1. Otherwise
        // it resets all paging state (lists, page, offset, calledPages, count 7) and fetches
        // offset 0 of the appointments.
        appoint_open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menu1.close(false);


                if (mode_type.equalsIgnoreCase("new") && !permission_for.equalsIgnoreCase("SmartPen")) {


                } else {
                    showtoast = 1;
                    // When live mode is off, the quick access panel is hidden and the lltopclick
                    // cover is shown, so taps on the page hit the "select a patient" prompt.
                    // flag_closed_appoints is also set to "yes".
                    if (!enableLiveMode) {

                        try {
                            closeflag = 1;
                            closeflag2 = 1;
                            if (llquick_access.getVisibility() == View.VISIBLE) {
                                llquick_access.setVisibility(View.GONE);
                            }
                            lltopclick.setVisibility(View.VISIBLE);
                            top_rec_open = 1;
                            nextAppoint = 1;
                            topFlag = 1;
                            flag_closed_appoints = "yes";
                            patientListTop.clear();
                            patientListToptemp.clear();
                            lastitemcount = 0;
                            count = 7;
                            calledPages.clear();
                            page = 0;
                            offset = 0;
                            get_all_patients_folders(offset, "APPOINTMENT", 1);
                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                            e.printStackTrace();
                        }
                    } else {
                        // With live mode on, the same paging reset runs without the cover or
                        // closeflag changes, and flag_closed_appoints is "no".
                        try {
                            top_rec_open = 1;
                            nextAppoint = 1;
                            topFlag = 1;
                            flag_closed_appoints = "no";
                            patientListTop.clear();
                            patientListToptemp.clear();
                            lastitemcount = 0;
                            count = 7;
                            calledPages.clear();
                            page = 0;
                            offset = 0;
                            get_all_patients_folders(offset, "APPOINTMENT", 1);
                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                            e.printStackTrace();
                        }
                    }
                }
            }
        });




        // Resets the appointment paging the same way as the open button. Here flag_closed_appoints
        // is "yes" whether or not live mode is enabled.
        appoint_clos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menu1.close(false);
                if (mode_type.equalsIgnoreCase("new") && !permission_for.equalsIgnoreCase("SmartPen")) {


                } else {
                    showtoast = 1;
                    if (!enableLiveMode) {

                        try {
                            closeflag = 1;
                            closeflag2 = 1;
                            if (llquick_access.getVisibility() == View.VISIBLE) {
                                llquick_access.setVisibility(View.GONE);
                            }
                            lltopclick.setVisibility(View.VISIBLE);
                            top_rec_open = 1;
                            nextAppoint = 1;
                            topFlag = 1;
                            flag_closed_appoints = "yes";
                            patientListTop.clear();
                            patientListToptemp.clear();
                            lastitemcount = 0;
                            count = 7;
                            page = 0;
                            offset = 0;
                            get_all_patients_folders(offset, "APPOINTMENT", 1);
                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            top_rec_open = 1;
                            nextAppoint = 1;
                            topFlag = 1;
                            flag_closed_appoints = "yes";
                            patientListTop.clear();
                            patientListToptemp.clear();
                            lastitemcount = 0;
                            count = 7;
                            page = 0;
                            offset = 0;
                            get_all_patients_folders(offset, "APPOINTMENT", 1);
                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


        // Shows or hides the five action panels together, using change_pres's current visibility
        // as the single switch.
        button_open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(change_pres.getVisibility()== View.VISIBLE) {
                    change_pres.setVisibility(View.GONE);
                    mode.setVisibility(View.GONE);
                    clearall.setVisibility(View.GONE);
                    weight_list.setVisibility(View.GONE);
                    custom_layout.setVisibility(View.GONE);
                }
                else{
                    change_pres.setVisibility(View.VISIBLE);
                    mode.setVisibility(View.VISIBLE);
                    clearall.setVisibility(View.VISIBLE);
                    weight_list.setVisibility(View.VISIBLE);
                    custom_layout.setVisibility(View.VISIBLE);
                }

            }
        });

        MainSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main search dialog with 0 as its argument.
                main_search_dialog(0);
            }
        });

        // While live mode is off, tapping the cover shows a long red snackbar asking the user to
        // pick or add a patient. Once live mode is on the tap does nothing.
        lltopclick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enableLiveMode)
                {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(android.R.id.content), Html.fromHtml("<font color=\"#ffffff\">Select or add patient to continue</font>"), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(LiveModeActivity.this, R.color.red));
                    snackbar.show();


                }

            }
        });


        // Page numbering starts at "1"; the reset handlers later set it to the number of previews
        // plus one.
        txtpage_number.setText("1");

        // The screen size is captured once here as finals. The matrix buttons compare against
        // these values, so a later rotation does not change which branch they take.
        Display display1 = getWindowManager().getDefaultDisplay();
        final int dw = display1.getWidth();
        final int dh = display1.getHeight();

        // Starting pen scale for 1080x1920 screens; the first tap of setMatrix1 applies 1.7 and
        // the first tap of setMatrix2 applies 1.5.
        plus = 1.6f;

        // An unset "mode" is treated as "Offline", so a fresh install shows the offline label and
        // button.
        SharedPreferences modePref = getSharedPreferences("modes", MODE_PRIVATE);
        String savedMode = modePref.getString("mode", "");
        if (savedMode.equalsIgnoreCase("")){
            savedMode = "Offline";
        }

        if (savedMode.equalsIgnoreCase("Online"))
        {
            txtoffon.setTextColor(getResources().getColor(R.color.green_color));
            txtoffon.setText(getString(R.string.online));
        }
        else
        {
            txtoffon.setTextColor(getResources().getColor(R.color.colorAccentSetting));
            txtoffon.setText(getString(R.string.offline));
        }

        // The "mode1" key picks the patient type label: an empty value defaults to OPD, "IPD"
        // shows IPD, and any other value shows EMR.
        SharedPreferences mode1 = getSharedPreferences("modes", 0);
        String opd = mode1.getString("mode1", "");
        if (opd.equalsIgnoreCase("")){
            opd = "OPD";
        }

        if(opd.equalsIgnoreCase("OPD")){
            txtpatient.setText(R.string.opd);
        }
        else if(opd.equalsIgnoreCase("IPD")){
            txtpatient.setText(R.string.ipd);
        }
        else{
            txtpatient.setText(R.string.emr);
        }
        SharedPreferences letterheadDetails = getSharedPreferences("letterhead", 0);
        String drname = letterheadDetails.getString("name", "");
        String drmobile = letterheadDetails.getString("mobile", "");
        String dradress = letterheadDetails.getString("address", "");
        String dimg = letterheadDetails.getString("profile_image", "");
        String working=letterheadDetails.getString("working","");
        String category = letterheadDetails.getString("category", "");
        String education = letterheadDetails.getString("education", "");
        String registration_number = letterheadDetails.getString("registration_number", "");

        // The literal string "null" is treated like a missing value, so the header never displays
        // that word.
        if(drname==null||drname.equalsIgnoreCase("null"))
            drname="";
        if(drmobile==null||drmobile.equalsIgnoreCase("null"))
            drmobile="";
        if(dradress==null||dradress.equalsIgnoreCase("null"))
            dradress="";
        if(working==null||working.equalsIgnoreCase("null"))
            working="";
        if(category==null||category.equalsIgnoreCase("null"))
            category="";
        if(education==null||education.equalsIgnoreCase("null"))
            education="";
        if(registration_number==null||registration_number.equalsIgnoreCase("null"))
            registration_number="";

        // When the doctor name or education is empty, the letterhead is left untouched and
        // dataflag is set to 1. Otherwise the name, category, education, address, phone and logo
        // are all filled in.
        if(drname.equalsIgnoreCase("")||education.equalsIgnoreCase("")){

            dataflag = 1;
        }
        else{
            txtCategory.setText(  category);
            txtEducation.setText(  education);
            txtAddress.setText( dradress);
            txtName.setText( drname);
            txtMobile.setText("Ph: " + drmobile);
            Util.loadImage(headerlogo, dimg,R.drawable.logo);

        }


        // modes and opdmode are copied into fields so the mode dialog, prescription layout and
        // reset handlers all read the same restored values.
        modes = savedMode;
        opdmode = opd;


        txtmode.setText(modes);

        // mode_offline is hidden first and shown again only by the Offline branch, so exactly one
        // of the two mode buttons stays visible unless mode_type is "new", which hides both.
        mode_offline.setVisibility(View.GONE);

        if (permission_for.equalsIgnoreCase("smartpen")) {
            set_mode_identify.setText("Advance");
        }

        if (modes.equalsIgnoreCase("Offline")) {
            txtmode.setTextColor(getResources().getColor(R.color.red));
            mode_online.setVisibility(View.GONE);
            mode_offline.setVisibility(View.VISIBLE);
        } else {
            txtmode.setTextColor(getResources().getColor(R.color.green_color));
            mode_online.setVisibility(View.VISIBLE);
            mode_offline.setVisibility(View.GONE);

        }

        if (mode_type.equalsIgnoreCase("new")) {
            mode_offline.setVisibility(View.GONE);
            mode_online.setVisibility(View.GONE);
        }

        // Exactly one of the OPD, IPD and EMR buttons stays visible. Any value other than OPD or
        // IPD, including the empty opdmode set by a reset, falls to EMR.
        if (opdmode.equalsIgnoreCase("OPD")) {
            mode_opd.setVisibility(View.VISIBLE);
            mode_ipd.setVisibility(View.GONE);
            mode_emr.setVisibility(View.GONE);
        } else if (opdmode.equalsIgnoreCase("IPD")) {
            mode_ipd.setVisibility(View.VISIBLE);
            mode_opd.setVisibility(View.GONE);
            mode_emr.setVisibility(View.GONE);
        } else {
            mode_ipd.setVisibility(View.GONE);
            mode_opd.setVisibility(View.GONE);
            mode_emr.setVisibility(View.VISIBLE);
        }



        // For offline clipboards the edit-prescription and signature list buttons are hidden.
        if (AppGlobals.clip_flag.equalsIgnoreCase("offline")) {
            fab_edt_presc.setVisibility(View.GONE);
            fab_list.setVisibility(View.GONE);
        }


        // Both menus start closed, whatever the layout's initial state.
        menu1.close(true);
        menu2.close(true);

        // Starts a new page for the same patient: restores the save icon, hides undo, leaves
        // modify mode and flags a refresh. The page label becomes the number of previews plus one,
        // so 3 previews show "4", before the ink view and patient info are rebuilt.
        clearall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
                    undo.setVisibility(View.GONE);
                    file_id = 0;
                    is_modify = false;
                    resetrefresh = 1;
                    txtpage_number.setText(String.valueOf((preview_prescription.size()+1)));
                    initializeInkView();
                    setInfo(AppGlobals.getClipGlobalmodel(), "");

                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                    e.printStackTrace();
                }

            }
        });





        // Tapping the middle area collapses expanded appointment rows, using the same steps as the
        // list's touch handler, and then closes whichever floating menu is open. Errors while
        // closing the menus are ignored.
        rlmid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (top_appoint.getVisibility() == View.VISIBLE) {

                    try {
                        if (patientListTop.size() >= 1 && AppGlobals.child_open.equalsIgnoreCase("YES")) {
                            for (int j = 0; j < patientListTop.size(); j++) {
                                patientListTop.get(j).setIs_open("close");
                            }
                            adaptertop = new ClipboardAdapter2(LiveModeActivity.this, patientListTop, "Appointment", 1);
                            top_appoint.setAdapter(adaptertop);
                            if(AppGlobals.child_openposition>0){
                                top_appoint.scrollToPosition(AppGlobals.child_openposition - 1);
                                AppGlobals.child_openposition=0;
                            }
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                        e.printStackTrace();
                    }

                }



                try {
                    if (menu1.isOpened()) {
                        menu1.close(true);
                    }

                    if (menu2.isOpened()) {
                        menu2.close(true);
                    }
                }
                catch (Exception e){

                }
            }
        });

        // Loads the next page of appointments each time another 7 items scroll into view
        top_appoint.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mLayoutManagertop instanceof LinearLayoutManager) {

                    // Loads a new page each time the item count up to the last visible row is a
                    // multiple of 7 while scrolling right. For example, last index 6 gives 7 items
                    // and loads page 1, then last index 13 gives 14 items and loads page 2.
                    int lastVisibleItemPosition = mLayoutManagertop.findLastVisibleItemPosition();
                    int items = lastVisibleItemPosition + 1;


                    if ((items % 7) == 0 && dx > 0) {
                        lastitemcount = items;
                        // calledPages holds the item counts already requested, so scrolling back
                        // and forth over the same row does not fetch that page twice.
                        if (!calledPages.contains(items)) {

                            page++;
                            calledPages.add(items);

                            // The offset passed on is the page number, not an item count.
                            offset = page;

                            get_all_patients_folders(offset, "APPOINTMENT", 1);
                        }
                    }


                }
            }

        });


        // Shrinks the pen mapping. It resets to identity first, then on 720x1280 applies a fixed
        // 0.9 scale, and on 1080x1920 raises plus by 0.1 and applies it. Other screen sizes are
        // left unchanged.
        setMatrix1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                Matrix mat = new Matrix();
                if (dw == 720 && dh == 1280) {
                    mat.reset();
                    liveModeDeviceService.setTransformationMatrix(mat);
                    float values[] = {0.9f, 0.0f, 0.0f, 0.0f, 0.9f, 0.0f, 0.0f, 0.0f, 1.0f};
                    mat.setValues(values);
                    // initializeInkView runs after the new matrix is set so the ink view is
                    // rebuilt with the new scale.
                    liveModeDeviceService.setTransformationMatrix(mat);
                    initializeInkView();
                } else if (dw == 1080 && dh == 1920) {
                    mat.reset();
                    liveModeDeviceService.setTransformationMatrix(mat);
                    liveModeDeviceService.getTransformationMatrix();
                    plus = plus+0.1f;

                    float values[] = {plus, 0.0f, 0.0f, 0.0f, plus, 0.0f, 0.0f, 0.0f, 1.0f};
                    mat.setValues(values);
                    liveModeDeviceService.setTransformationMatrix(mat);
                    liveModeDeviceService.getTransformationMatrix();
                    initializeInkView();
                }


            }
        });

        // Enlarges the pen mapping: a fixed 1.1 scale on 720x1280, or plus lowered by 0.1 on
        // 1080x1920. Other sizes are left unchanged.
        setMatrix2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Matrix mat = new Matrix();

                if (dw == 720 && dh == 1280) {
                    mat.reset();
                    liveModeDeviceService.setTransformationMatrix(mat);
                    float values[] = {1.1f, 0.0f, 0.0f, 0.0f, 1.1f, 0.0f, 0.0f, 0.0f, 1.0f};
                    mat.setValues(values);
                    liveModeDeviceService.setTransformationMatrix(mat);
                    initializeInkView();
                } else if (dw == 1080 && dh == 1920) {
                    mat.reset();
                    liveModeDeviceService.setTransformationMatrix(mat);

                    plus = plus-0.1f;

                    float values[] = {plus, 0.0f, 0.0f, 0.0f, plus, 0.0f, 0.0f, 0.0f, 1.0f};
                    mat.setValues(values);
                    liveModeDeviceService.setTransformationMatrix(mat);
                    initializeInkView();
                }

            }
        });

        // Both the weight_list panel and the saved_setting button open the prescription setting
        // list.
        weight_list.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                get_prescription_setting_list();
            }
        });

        // Closes menu1 before opening the signature dialog, so the menu does not remain over it.
        fab_list.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                menu1.close(true);
                add_signature_dialog();
            }
        });


        mode_offline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Mode_Offline();

            }
        });

        mode_online.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Mode_Online();


            }
        });

        // The three patient-type buttons each open their own dialog; only the one matching opdmode
        // is visible.
        mode_emr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Emergency_Dialog();

            }
        });

        mode_opd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Opd_Dialog();

            }
        });

        mode_ipd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Ipd_dialog();

            }
        });

        // Opens the prescription layout for the current patient type (opdmode) and closes menu2.
        fab_edt_presc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                get_doctor_prescription_layout(opdmode);
                menu2.close(true);

            }
        });

        saved_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                get_prescription_setting_list();
                menu1.close(true);

            }
        });

        // In "new" mode the reset also blanks the patient: it passes an empty model to setInfo and
        // clears the folder id, barcode, saved strokes, JSON, attachments and opdmode. Otherwise
        // the global patient is kept and only the page state resets.
        fab_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                if(mode_type.equalsIgnoreCase("new")){

                    imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
                    undo.setVisibility(View.GONE);
                    file_id = 0;
                    is_modify = false;
                    resetrefresh = 1;
                    flag_reset = 1;
                    current_barcode = "";
                    ClipboardPatientModel model = new ClipboardPatientModel();
                    model.setEdit_patient_id("");
                    model.setPatient_id("");
                    model.setName("");
                    model.setUhid("");
                    model.setPatient_mobile("");
                    model.setFolder_id("");
                    model.setGender("");
                    model.setAge("");
                    current_folder_id="";
                    saved_strokes.clear();
                    modifypath="";
                    offline_modify_filename="";
                    current_barcode = "";
                    global_json = "";
                    attachmentss="";
                    opdmode="";
                    flag_advance_modify = false;
                    txtpage_number.setText(String.valueOf((preview_prescription.size()+1)));
                    initializeInkView();
                    setInfo(model, "");
                    menu1.close(true);

                }
                else {
                    imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
                    undo.setVisibility(View.GONE);
                    file_id = 0;
                    is_modify = false;
                    resetrefresh = 1;
                    flag_reset = 1;
                    current_barcode = "";
                    txtpage_number.setText(String.valueOf((preview_prescription.size()+1)));
                    initializeInkView();
                    setInfo(AppGlobals.getClipGlobalmodel(), "");
                    menu1.close(true);
                }
                // Both reset paths end by clearing temporary audio and the bookmark and health-tip
                // flags.
                clear_temp_audio();
                flag_bookmarked = false;
                flag_set_health_tip = false;
            }
        });

        fab_custom_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rlexit_edit.setVisibility(View.VISIBLE);
                rlscale.setVisibility(View.VISIBLE);
                crdsave2.setVisibility(View.VISIBLE);
                mImageView.setEnabled(true);
                menu2.close(true);
            }
        });


        // Asks for confirmation because switching modes resets the prescription. The dialog cannot
        // be cancelled, so the user has to pick Yes or No.
        mode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog close_dialog = new Dialog(LiveModeActivity.this);
                close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                close_dialog.setContentView(R.layout.close_clipboard_dialog);
                close_dialog.setCancelable(false);

                CardView yes = (CardView) close_dialog.findViewById(R.id.crdyes);
                CardView no = (CardView) close_dialog.findViewById(R.id.crdNo);
                TextView head = (TextView) close_dialog.findViewById(R.id.head);
                TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);

                head.setText("Change Prescription Mode");
                subhead.setText("Are you sure you wanna change mode it will reset the prescription?");

                no.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        close_dialog.dismiss();
                    }
                });

                yes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Yes flips the mode: "offline" becomes "Online", and anything else
                        // becomes "Offline". The new value is committed to the "modes"
                        // preferences, modeappointflag is set and the ink view is rebuilt before
                        // setInfo refreshes the patient.
                        if (modes.equalsIgnoreCase("offline")) {

                            modes = "Online";

                            SharedPreferences sharedpreferences = getSharedPreferences("modes", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("mode", modes);
                            editor.commit();
                            modeappointflag = 1;
                            initializeInkView();

                        } else {
                            modes = "Offline";
                            SharedPreferences sharedpreferences = getSharedPreferences("modes", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("mode", modes);
                            editor.commit();
                            modeappointflag = 1;
                            initializeInkView();


                        }

                        setInfo(AppGlobals.getClipGlobalmodel(), "");

                        close_dialog.dismiss();
                    }
                });
                close_dialog.show();
                Window window = close_dialog.getWindow();
                // The transparent background and full-width layout are applied after show, once
                // the dialog window exists.
                close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                close_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });


        // Tapping the patient history panel hides it.
        rl_patient_history.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_patient_history.setVisibility(View.GONE);

            }
        });


        btnFont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // An empty field is ignored. Sizes from 2 to 72 are applied as the tags WebView's
                // default font size, and anything else shows the font_size toast.
                if (edtfontsize.getText().toString().trim().length() > 0) {
                    int fontSize = Integer.parseInt(edtfontsize.getText().toString().trim());
                    if (fontSize > 1 && fontSize < 73) {
                        txttags.getSettings().setDefaultFontSize(fontSize);


                    } else {
                        Toast.makeText(LiveModeActivity.this, "" + getString(R.string.font_size), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        btnFont2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same 2 to 72 range check applies to the milestones WebView.
                if (edtfontsize2.getText().toString().trim().length() > 0) {
                    int fontSize = Integer.parseInt(edtfontsize2.getText().toString().trim());
                    if (fontSize > 1 && fontSize < 73) {
                        txtmilestones.getSettings().setDefaultFontSize(fontSize);


                    } else {
                        Toast.makeText(LiveModeActivity.this, "" + getString(R.string.font_size), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The screen starts outside prescription edit mode before the save and cancel handlers are
        // attached.
        edit_prescription(false);

        // Leaves modify mode in the same way as the reset handlers. With SmartPen the patient
        // detail panel follows the saved "p_details" value, and for offline clipboards every
        // patient field and path is blanked.
        undo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
                undo.setVisibility(View.GONE);
                file_id = 0;
                is_modify = false;
                txtpage_number.setText(String.valueOf((preview_prescription.size()+1)));

                if (permission_for.equalsIgnoreCase("smartpen")) {
                    SharedPreferences settingsmode = getSharedPreferences("modes", MODE_PRIVATE);
                    p_details = settingsmode.getString("p_details", "Gone");
                    if (p_details.equalsIgnoreCase("Visible")) {
                        patient_detail_layout.setVisibility(View.VISIBLE);
                    } else {
                        patient_detail_layout.setVisibility(View.GONE);
                    }
                }

                if (AppGlobals.clip_flag.equalsIgnoreCase("offline")) {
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
                    modifypath="";
                    offline_modify_filename="";
                    current_barcode = "";
                    global_json = "";
                    attachmentss="";
                    opdmode="";
                    flag_advance_modify = false;
                    setInfo(model,"");
                }

            }
        });

        // Selecting a gender outlines its row, clears the other row's background and records the
        // choice in selected_gender.
        rlFemale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rlFemale.setBackground(getResources().getDrawable(R.drawable.borderview));
                rlMale.setBackgroundColor(getResources().getColor(R.color.transparent));
                selected_gender = "FEMALE";
            }
        });

        rlMale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rlMale.setBackground(getResources().getDrawable(R.drawable.borderview));
                rlFemale.setBackgroundColor(getResources().getColor(R.color.transparent));
                selected_gender = "MALE";
            }
        });

        save_edit_pres.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header, footer and side image paths must all be non-empty before leaving edit
                // mode. If any is empty the tap does nothing.
                if(headerPath.equalsIgnoreCase("")||footerpath.equalsIgnoreCase("")||sideimagepath.equalsIgnoreCase("")){

                }else{
                    edit_prescription(false);
                }
            }
        });

        cancel_edit_pres.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                edit_prescription(false);
            }
        });

        // Each edit icon opens the image picker with a key ("header", "sideimage" or "footer")
        // naming the slot to replace.
        editheader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                selectImage("header");
            }
        });

        editsideimg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                selectImage("sideimage");
            }
        });

        editfooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                selectImage("footer");
            }
        });


        // Hiding a chart also removes its label and hide icon. The circumference chart is hidden
        // through its icon, while the height and weight charts hide when the chart itself is
        // tapped.
        hidecircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                hidecircle.setVisibility(View.GONE);
                CIRCUMFERENCEGraph.setVisibility(View.GONE);
                textcircumf.setVisibility(View.GONE);

            }
        });

        heightgraph.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideheight.setVisibility(View.GONE);
                heightgraph.setVisibility(View.GONE);
                textheight.setVisibility(View.GONE);
            }
        });

        weightgraph.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideweight.setVisibility(View.GONE);
                weightgraph.setVisibility(View.GONE);
                textweight.setVisibility(View.GONE);

            }
        });

        // The close icons hide the tags and milestones panels.
        closetag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                rltags.setVisibility(View.GONE);
            }
        });

        closemilestone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                rlmilestones.setVisibility(View.GONE);
            }
        });


        // A one-column vertical grid, which lays the quick access items out as a single list.
        quicklist.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));


        next_page_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // flag_next_page is set and Pagenumber is increased before the strokes are saved,
                // so the save runs with the next page number. menu1 closes even if the save fails.
                flag_next_page = true;
               try{
                   Pagenumber=Pagenumber+1;
                   flag_clear_patient=0;
                   save_stroke_to_file();
               }
               catch (Exception e){
                   AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                   e.printStackTrace();
               }
             menu1.close(false);
            }
        });

        change_pres.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                get_doctor_prescription_layout(opdmode);
            }
        });

        clear_patient.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Toggles the quick access panel. A GONE panel is built and shown, a VISIBLE one is
        // closed, and an INVISIBLE panel is left as it is.
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                if (llquick_access.getVisibility() == View.GONE) {
                    setupQuickAccess();

                } else if (llquick_access.getVisibility() == View.VISIBLE) {
                    close_quick_access();
                }


            }
        });

        llclose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                close_quick_access();
            }
        });

        // Closing the add-patient form also clears its fields, so the next opening starts empty.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                lladddialog.setVisibility(View.GONE);
                clearDialogData();
            }
        });

        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Util.objectAnimator(submit);

                // Both the name and the number must be non-empty before add_new_patient_folder is
                // called with them; otherwise a toast is shown and nothing is created.
                if (edtname.getText() == null || edtname.getText().length() <= 0) {
                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.enter_p_name), Toast.LENGTH_SHORT).show();
                } else if (edtnumber.getText() == null || edtnumber.getText().length() <= 0) {
                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.enter_p_name), Toast.LENGTH_SHORT).show();
                } else {
                    add_new_patient_folder(edtname.getText().toString(), edtnumber.getText().toString());
                }
            }
        });


        // A failure while redrawing the previous path is shown as a toast with its message, and
        // setup continues with the header.
        try {
            drawPreviousPath();
        }catch (Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        setHeader();

        // In "old" mode or with SmartPen the first appointment page is fetched, unless an online
        // file is open for an appointment that is not closed and no reset refresh is pending.
        if (mode_type.equalsIgnoreCase("old") || permission_for.equalsIgnoreCase("SmartPen")) {
            hideloader=1;
            if (onlinefileflag == 1 && !current_appointment_id.equalsIgnoreCase("") && !current_appoint_status.equalsIgnoreCase("closed")&&resetrefresh!=1) {


            } else {
                get_all_patients_folders(0, "APPOINTMENT", 1);
                // resetrefresh is cleared after the fetch so a later setup does not treat the
                // reset as still pending.
                resetrefresh=0;
            }
        }

        SharedPreferences weightpref = getSharedPreferences("weights", MODE_PRIVATE);
        float header_weight = weightpref.getFloat("headerweight", 0);
        float footer_weight = weightpref.getFloat("footerweight", 0);
        float midweight = weightpref.getFloat("midweight", 0);
        float sideiimgweight = weightpref.getFloat("sideweight", 0);

        // A stored weight of 0 means none was saved. The defaults are header 1.5, footer 1, middle
        // 7.5 and side image 2.5.
        if (header_weight == 0) {
            defaultheaderweight = 1.5f;
        } else {
            defaultheaderweight = header_weight;
        }

        if (footer_weight == 0) {
            defaultfooterweight = 1f;
        } else {
            defaultfooterweight = footer_weight;
        }

        if (midweight == 0) {
            defaultmidweight = 7.5f;
        } else {
            defaultmidweight = midweight;
        }

        if (sideiimgweight == 0) {
            defaultsideimgweight = 2.5f;
        } else {
            defaultsideimgweight = sideiimgweight;
        }


        // The casts require these four sections to sit inside LinearLayouts, where weight shares
        // out the free space. Each params object is set back so the new weight takes effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlmainfooter.getLayoutParams();
        params.weight = defaultfooterweight;
        rlmainfooter.setLayoutParams(params);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rlMainheader.getLayoutParams();
        params2.weight = defaultheaderweight;
        rlMainheader.setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) rlmainmid.getLayoutParams();
        params3.weight = defaultmidweight;
        rlmainmid.setLayoutParams(params3);

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) rlsideimg.getLayoutParams();
        params4.weight = defaultsideimgweight;
        rlsideimg.setLayoutParams(params4);

    }
}
