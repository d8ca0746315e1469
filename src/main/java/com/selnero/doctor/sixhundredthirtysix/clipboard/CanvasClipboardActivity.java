package com.selnero.doctor.sixhundredthirtysix.clipboard;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.jjoe64.graphview.GraphView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChildrenListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultiPresModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;
import com.renreria.cdl.InkDevice;
import com.renreria.cdl.deviceservices.LiveModeDeviceService;
import com.renreria.inkcanvas.control.InkController;
import com.renreria.inkcanvas.views.InkView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Canvas screen for writing a prescription by pen. Page layout proportions and pen settings are
 * restored from SharedPreferences. Patient data arrives through AppGlobals and web-service
 * callbacks.
 */
public class CanvasClipboardActivity extends AppCompatActivity implements WSEventListener
{

    public static final String LETTERHEAD = "letterhead";
    public static final String MODES2 = "modes";
    public static final String PEN = "pen";
    public static final String TAGGING = "tagging";
    public static final String WEIGHTS2 = "weights";
    /**
     * Static handle to the running screen. onDestroy sets it back to null so a destroyed activity
     * is not kept reachable.
     */
    public static CanvasClipboardActivity instance;
    TextView date, name, patient_id, mobile, token, backup, btnFont, consult, btnFont2;
    WebView txtmilestones, txttags;
    ImageView btnSearch;
    CardView submit;
    private RelativeLayout saveprint;
    ImageView header, headerlogo, editfooter, editheader, close_circle, hidecircle, footer, sideimg, editsideimg, closemilestone,hideheight,hideweight,
    undo,eraser1,eraser2,eraser3,cancel,close,closetag;
    CardView setMatrix1,setMatrix2,crdsize,crdcolor,crderaser;
    RecyclerView patient_list, top_appoint, prev_prescription, rec_patient_history, recPatient,quicklist,rectags,recyclerdialog,prev_prescriptionoffline;
    RelativeLayout rlpatientInfo, rlmainfooter, rlMainheader, rlcanvas, rl_patient_history, rlExistPatient, cancel_edit_pres, save_edit_pres, lladddialog, clear_patient, crd_quick_access,
    rlmainmid,rlsideimg,clearall,rlfooterimage,rlheaderlogo,llquick_access,lltopclick,red,blue,black,orange,green,yellow,large,medium,small,pink,xlarge,purple,xxlarge,xsmall,cyan,appoint,mode,
    inkpath,overlay,rlBoy,rlFemale,rlGirl,rlMale,rlSelectGender;
    private RelativeLayout change_pres, clear, transferFilesBtn;
    LinearLayout llAdd, llleft, llSearch, llfontsize,llfontsize2, llpdetail, llprescription,rlmilestones,rltags,tools,rlmid,llclose,llright;
    TextView txtName, txtAddress, txtCategory, txtMobile, txtEducation, txtgender, txtage, txtNomypersonalspace,txtsign,txtpage_number,txtmode,percentcount,textcircumf,textheight,textweight;
    GraphView weightgraph, heightgraph,CIRCUMFERENCEGraph;
    EditText edtSearch, edtsearch, edtage,edtfontsize,edtfontsize2;
    MaterialEditText edtname, edtnumber;
    ImageView imgsign, imgview, imgModifyPrescription;
    ScrollView hsv;
    CircleImageView patientimg;

    ArrayList<ClipboardPatientModel> patientList = new ArrayList<>();
    ArrayList<ClipboardPatientModel> patientListTop = new ArrayList<>();
    ArrayList<ClipboardPreviewModel> historyList = new ArrayList<>();
    ArrayList<ClipboardPatientModel> existingPatientList = new ArrayList<>();
    private LiveModeDeviceService liveModeDeviceService;
    private Handler mHandler = new Handler();

    int Pagenumber = 1;

    boolean enableLiveMode = true;
    ClipboardAdapter2 adaptertop;
    Clipboardadapter adapter;
    Dialog pres_dialog, dialogs,description_dialog,description_dialog2, tags_dialog,taggDialog;
    QuickAccessadapter quickAdapter;
    int relative_layout_id = 0, imageview_id = 0, textview_id = 0;
    String category;
    String modes = "offline";
    String taggings = "disabled";
    List<ClipboardPreviewModel> preview_prescription = new ArrayList<>();
    List<RelativeLayout> prev_layout = new ArrayList<>();
    ArrayList<ChildrenListModel> childlist = new ArrayList<>();
    public int year = 12;
    int flag = 0;
    String tag_for = "";
    private InkController inkController;
    private InkView inkView;
    private InkDevice inkDevice;
    int HEADER_REQUEST = 1055, FOOTER_REQUEST = 1033, SIDEIMAGE_REQUEST = 1011;
    ArrayList<String> presArray = new ArrayList<>();
    int pre_count = 0;
    boolean is_modify = false;
    int startCalled = 1;
    int moveCalled = 1;
    int endCalled = 1;
    Bitmap prev_bitmap;
    int delete_id = 0;
    int txt_id = 0;
    int file_id = 0;
    int latest_Position = 0;

    boolean singleflag = false;

    private Paint mPaint;
    private Bitmap mBitmap;
    String current_appointment_id = "",current_appoint_status = "";
    Bitmap print_bitmap;
    ClipboardTagsAdapter tagsadapter;
    ArrayList<ClipboardTagsModel> tagslist = new ArrayList<>();
    int flag_clear_patient = 0;
    int i;
    File tempImageHolder;

    boolean is_history = false;
    int topFlag = 0, close_pos = 0,top_rec_open = 0;
    int dataflag = 0;
    int closeflag = 0,closeflag2 = 0, showtoast = 0,firstAppointFlag = 0,nextAppoint = 0;
    int modeappointflag = 0;

    String Originalfilename;
    String click_flag;
    String current_folder_id;
    String current_id;
    long currentprogress;
    DrawingView dv;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPref;
    File file;
    String fileName;
    private String filePath;
    File[] filesdialog;
    double filesize;
    String footerRealPath;
    String headerRealPath;
    String sideimgRealPath;
    float minus;
    float plus;
    String modifypath;
    TransferObserver observer;
    TransferUtility transferUtility;
    ClipboardPatientModel patientModel;
    String saved_footer;
    String saved_header;
    String saved_sideimage;
    String selected_gender;
    String type;

    int flagMultiple = 0;
    int multipleFIlesCount = 0;
    int offlineupload = 0;
    ArrayList<LocalPrescriptionModel> selected_list = new ArrayList<>();
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();
    int onlinefileflag = 0;
    int openingflag = 0;
    int closingflag = 0;
    int hideloader = 0;
    float defaultheaderweight = 1.8F;
    float defaultfooterweight = 1.0F;
    float defaultmidweight = 7.2F;
    float defaultsideimgweight = 2.5F;
    float defaultdetailweight = 7.5F;
    float defaultleftweight = 2.0F;
    float defaultrightweight = 2.1F;
    int defaultpdetailheight = 160;
    /**
     * onCreate always overwrites this, with 1 when no size was saved, so the 2 here is never used.
     */
    int current_size = 2;
    /**
     * Holds a color resource id, not a resolved ARGB value. saved_color in the PEN preferences is
     * read back into this same field.
     */
    int current_color = R.color.blue;
    String flagedit = "pen";
    boolean printflag = false;
    ArrayList<MultiPresModel> prescriptionList = new ArrayList<>();
    ArrayList<LocalPrescriptionModel> listdialog = new ArrayList<>();
    String upload_type = "";
    int total_size = 0;
    int successcount = 0;
    int failedcount = 0;
    int local = 0;
    int position = 0;
    String headerPath = "";
    String footerpath = "";
    String sideimagepath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        // AppGlobals are static and survive earlier visits to this screen. Graph and preview state
        // is reset here so nothing from a previous patient shows through.
        AppGlobals.graphChildId = "";
        AppGlobals.visiblegraphs = 0;
        AppGlobals.clip_backpressed = 1;
        AppGlobals.CanvasClipflag = 1;
        AppGlobals.enableGraph = false;


        AppGlobals.preview_clipboard_list.clear();
        AppGlobals.preview_clipboard_bitmap.clear();

        textview_id = 0;
        int saved_size = 0;
        int saved_color = 0;

        // Mode 0 is Context.MODE_PRIVATE. Both keys default to 0, which is treated below as
        // "nothing saved".
        SharedPreferences pdetailpen = getApplicationContext().getSharedPreferences(PEN, 0);
        saved_size = pdetailpen.getInt("saved_size", saved_size);
        saved_color = pdetailpen.getInt("saved_color", saved_color);

        // fall back to defaults when no pen settings were saved
        if(saved_color <= 0)
        {
            // A stored resource id of 0 or less is taken as unset, and the pen falls back to blue.
            current_color = R.color.blue;
        }
        else
        {
            current_color = saved_color;
        }

        // A saved size of 0 means unset, so the pen starts at size 1 rather than the field's
        // initial 2.
        if(saved_size == 0)
        {
            current_size = 1;
        }
        else
        {
            current_size = saved_size;
        }

        // Live mode stays off unless a patient folder is already selected below.
        enableLiveMode = false;

        // Fetched before any upload can start. onResume fetches it again after the activity comes
        // back.
        transferUtility = Util.getTransferUtility(this);

        /**
         * Setup Android Plugin for WILL SDK.
         */
        initializeInkView();

        // A non-empty folder id means a patient was already open. That patient is shown directly,
        // and the bitmap saved on close is put back when close_flag is 1. Otherwise the first page
        // of appointments is requested.
        if( !AppGlobals.clipGlobalmodel.getFolder_id().equalsIgnoreCase(""))
        {
            enableLiveMode = true;
            setInfo(AppGlobals.clipGlobalmodel, "");

            if(AppGlobals.close_flag == 1)
            {
                imgModifyPrescription.setImageBitmap(AppGlobals.backup_bitmap);
            }
        }
        else
        {
            // Set only on the appointment branch. It stops close_quick_access below so the
            // quick-access list stays open for picking an appointment.
            firstAppointFlag = 1;

            get_all_patients_folders("APPOINTMENT", 1);
        }

        if(firstAppointFlag == 0)
        {
            close_quick_access();
        }


        // Stored layout weights. Each defaults to 0, and 0 means the user never resized that area.
        SharedPreferences sharedpref2 = getApplicationContext().getSharedPreferences(WEIGHTS2, 0);
        float headerweight = 0.0f;
        float footerweight = 0.0f;
        float midweight = 0.0f;
        float sideweight = 0.0f;
        float detailweight = 0.0f;
        float leftweight = 0.0f;
        float rightweight = 0.0f;
        int pdetailheight = 0;
        headerweight = sharedpref2.getFloat("headerweight", headerweight);
        footerweight = sharedpref2.getFloat("footerweight", footerweight);
        midweight = sharedpref2.getFloat("midweight", midweight);
        sideweight = sharedpref2.getFloat("sideweight", sideweight);
        detailweight = sharedpref2.getFloat("detailweight", detailweight);
        leftweight = sharedpref2.getFloat("leftweight", leftweight);
        rightweight = sharedpref2.getFloat("rightweight", rightweight);
        pdetailheight = sharedpref2.getInt("pdetailheight", pdetailheight);

        // a stored value of 0 means the layout was never customised
        if (headerweight == 0.0f) {
            defaultheaderweight = 1.8f;
        } else {
            defaultheaderweight = headerweight;
        }


        if (footerweight == 0.0f) {
            defaultfooterweight = 1.0f;
        } else {
            defaultfooterweight = footerweight;
        }


        if (midweight == 0.0f) {
            defaultmidweight = 7.2f;
        } else {
            defaultmidweight = midweight;
        }


        if (sideweight == 0.0f) {
            defaultsideimgweight = 2.5f;
        } else {
            defaultsideimgweight = sideweight;
        }

        if (detailweight == 0.0f) {
            defaultdetailweight = 7.5f;
        } else {
            defaultdetailweight = detailweight;
        }

        if (leftweight == 0.0f) {
            defaultleftweight = 2.0f;
        } else {
            defaultleftweight = leftweight;
        }


        if (rightweight == 0.0f) {
            defaultrightweight = 2.1f;
        } else {
            defaultrightweight = rightweight;
        }



        // Unlike the weights, this is an absolute height in pixels, so the default of 160 does not
        // scale with screen density.
        if (pdetailheight == 0) {
            defaultpdetailheight = 160;
        } else {
            defaultpdetailheight = pdetailheight;
        }


        // The casts need rlmainfooter, rlMainheader, rlmid, rlsideimg, llleft and llright to sit
        // directly inside a LinearLayout, and llpdetail inside a RelativeLayout. A layout change
        // that moves them throws ClassCastException here.
        LinearLayout.LayoutParams weightt_mainfooter = (LinearLayout.LayoutParams) rlmainfooter.getLayoutParams();
        weightt_mainfooter.weight = defaultfooterweight;
        rlmainfooter.setLayoutParams(weightt_mainfooter);

        RelativeLayout.LayoutParams param_pdetail = (RelativeLayout.LayoutParams) llpdetail.getLayoutParams();
        param_pdetail.height = defaultpdetailheight;
        llpdetail.setLayoutParams(param_pdetail);

        LinearLayout.LayoutParams weightt_header = (LinearLayout.LayoutParams) rlMainheader.getLayoutParams();
        weightt_header.weight = defaultheaderweight;
        rlMainheader.setLayoutParams(weightt_header);

        LinearLayout.LayoutParams weightt_mid = (LinearLayout.LayoutParams) rlmid.getLayoutParams();
        weightt_mid.weight = defaultmidweight;
        rlmid.setLayoutParams(weightt_mid);

        LinearLayout.LayoutParams weightt_side = (LinearLayout.LayoutParams) rlsideimg.getLayoutParams();
        weightt_side.weight = defaultsideimgweight;
        rlsideimg.setLayoutParams(weightt_side);

        LinearLayout.LayoutParams weightt_left = (LinearLayout.LayoutParams) llleft.getLayoutParams();
        weightt_left.weight = defaultleftweight;
        llleft.setLayoutParams(weightt_left);

        LinearLayout.LayoutParams weightt_right = (LinearLayout.LayoutParams) llright.getLayoutParams();
        weightt_right.weight = defaultrightweight;
        llright.setLayoutParams(weightt_right);



        // Runs after the saved proportions are applied, so init works on views that already have
        // their final weights.
        init();

    }


    /**
     * Loads header, footer, side image and signature URLs from "prescription_images2". An empty
     * string means no image was configured for that slot.
     */
    public void setHeader() {


        SharedPreferences sp = getSharedPreferences(
                "prescription_images2", Context.MODE_PRIVATE);
        String header_url = sp.getString("TOP_HEADER", "");
        String footer_url = sp.getString("BOTTOM_FOOTER", "");
        String sideimage = sp.getString("SIDE_IMAGE", "");
        String signature = sp.getString("SIGNATURE", "");

        // Without a header URL the header view is hidden entirely instead of showing the
        // placeholder.
        if (header_url.equalsIgnoreCase("")) {
            header.setVisibility(View.GONE);
        } else {

            // The placeholder drawable is shown while Picasso downloads. fit() scales the image to
            // the view's measured size.
            Picasso.with(CanvasClipboardActivity.this).load(header_url).fit().placeholder(R.drawable.mathuria_header).into(header);
            header.setVisibility(View.VISIBLE);
        }

        // The signature image and its caption are always shown or hidden together.
        if (signature.equalsIgnoreCase("")) {
            imgsign.setVisibility(View.GONE);
            txtsign.setVisibility(View.GONE);
        } else {
            imgsign.setVisibility(View.VISIBLE);
            txtsign.setVisibility(View.VISIBLE);

            Picasso.with(CanvasClipboardActivity.this).load(signature).fit().placeholder(R.drawable.save_button).into(imgsign);
        }


        // The footer works the other way round from the header. With no URL, rlfooterimage is made
        // visible. With a URL, the image is loaded into footer and rlfooterimage is hidden.
        if (footer_url.equalsIgnoreCase("")) {
            rlfooterimage.setVisibility(View.VISIBLE);

        } else {
            Picasso.with(CanvasClipboardActivity.this).load(footer_url).placeholder(R.drawable.mathuria_footer).fit().into(footer);
            rlfooterimage.setVisibility(View.GONE);
        }

        // Hiding rlsideimg also drops it from its parent's weight sharing, so the remaining
        // columns take its space.
        if (sideimage.equalsIgnoreCase("")) {

            rlsideimg.setVisibility(View.GONE);
        } else {

            // error() sets the image shown if the download fails, separate from the placeholder
            // shown during loading.
            Picasso.with(CanvasClipboardActivity.this).load(sideimage)
                    .placeholder(R.drawable.mathuria_sideimage).error(R.drawable.user_placeholder).fit().into(sideimg);
            rlsideimg.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Re-created on every resume so uploads started after returning use a TransferUtility
        // bound to this context.
        transferUtility = Util.getTransferUtility(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
