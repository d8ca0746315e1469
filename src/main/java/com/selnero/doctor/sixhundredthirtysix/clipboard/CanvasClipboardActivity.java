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
import com.renreria.cdl.deviceservices.DeviceServiceType;
import com.renreria.cdl.deviceservices.LiveModeDeviceService;
import com.renreria.inkcanvas.control.InkController;
import com.renreria.inkcanvas.views.InkView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.print.PrintHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.datamodels.QuickAccessModel;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.webkit.WebSettings;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_new_patient_folder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_all_patients_folders;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_folder_prescription_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_prescription_tag_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_child_graph;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardPatient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardTags;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponsePatientHistory;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.WindowManager;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseMultiPres;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.TypedValue;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.adapters.LocalPrescriptionAdapter;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_prescription_layout;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Random;
import android.app.ActionBar;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import com.selnero.doctor.sixhundredthirtysix.adapters.MultiPrescriptionAdapter;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import com.edmodo.cropper.CropActivity;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_Add_file;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_update_prescription_layout;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_writing_save_prescription;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import java.io.FileNotFoundException;
import java.io.IOException;
import android.support.v7.widget.GridLayoutManager;
import android.view.Display;
import android.view.MotionEvent;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.widget.Button;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.renreria.ink.boundary.BoundaryBuilder;
import com.renreria.ink.path.PathBuilder;
import com.renreria.ink.path.PathChunk;
import com.renreria.ink.path.PathUtils;
import com.renreria.ink.rasterization.BlendMode;
import com.renreria.inkcanvas.Stroke;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The activity is the listener for every server request it sends, so all replies meet in
 * onWSResultEvent. The static instance field points at the running activity once its views are
 * inflated.
 */
public class CanvasClipboardActivity extends AppCompatActivity implements WSEventListener
{

    /**
     * Names of SharedPreferences files. Other methods open the same files with string literals
     * ("pen", "weights", "modes", "letterhead", "tagging"), so renaming one of these constants
     * alone would split the stored values across two files.
     */
    public static final String LETTERHEAD = "letterhead";
    public static final String MODES2 = "modes";
    public static final String PEN = "pen";
    public static final String TAGGING = "tagging";
    public static final String WEIGHTS2 = "weights";
    /**
     * Assigned in initializeInkView once the layout exists and set back to null in onDestroy, so
     * anything reading it must allow for null after the activity is gone.
     */
    public static CanvasClipboardActivity instance;
    TextView date, name, patient_id, mobile, token, backup, btnFont, consult, btnFont2;
    WebView txtmilestones, txttags;
    ImageView btnSearch;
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

    /**
     * Rows of the patient picker dialog, filled by a folder request sent with topflag 0;
     * patientListTop holds the appointment strip instead. The folder reply clears and refills
     * whichever of the two topFlag selects.
     */
    ArrayList<ClipboardPatientModel> patientList = new ArrayList<>();
    ArrayList<ClipboardPreviewModel> historyList = new ArrayList<>();
    ArrayList<ClipboardPatientModel> existingPatientList = new ArrayList<>();
    /**
     * Taken from the app's ink device in initializeInkView. It is null when there is no device,
     * and both matrix buttons return at once in that case.
     */
    private LiveModeDeviceService liveModeDeviceService;
    /**
     * Main-thread handler that runs the 500 ms delayed steps ending the quick-access slide
     * animations and releasing openingflag and closingflag.
     */
    private Handler mHandler = new Handler();

    /**
     * Page counter starting at 1; setImage and the transfer button advance it and resetPagenumber
     * puts it back to 1.
     */
    int Pagenumber = 1;

    /**
     * True once a patient folder is loaded. While it is false, close_quick_access refuses to close
     * the panel unless closeflag or edit mode 1 allow it, and a tap on the top bar shows the red
     * select-patient snackbar.
     */
    boolean enableLiveMode = true;
    Clipboardadapter adapter;
    Dialog pres_dialog, dialogs,description_dialog,description_dialog2, tags_dialog,taggDialog;
    QuickAccessadapter quickAdapter;
    int relative_layout_id = 0, imageview_id = 0, textview_id = 0;
    /**
     * Upload mode, always compared ignoring case. initializeInkView overwrites it from the "modes"
     * file with "Offline" as the fallback, and saveSignature uploads only when it equals "online".
     */
    String modes = "offline";
    /**
     * Holds "disabled" or "enabled"; taggingdialog flips it and stores the new value in the
     * "tagging" file.
     */
    String taggings = "disabled";
    /**
     * Server previews of the loaded patient. Its size plus one is shown as the next page number in
     * several places, and setInfo clears it when a patient is loaded.
     */
    List<ClipboardPreviewModel> preview_prescription = new ArrayList<>();
    List<RelativeLayout> prev_layout = new ArrayList<>();
    ArrayList<ChildrenListModel> childlist = new ArrayList<>();
    public int year = 12;
    private InkController inkController;
    private InkView inkView;
    private InkDevice inkDevice;
    /**
     * Request codes for the gallery picks of the three letterhead parts. onActivityResult forwards
     * each pick to CropActivity, and every crop answers with request code 302.
     */
    int HEADER_REQUEST = 1055, FOOTER_REQUEST = 1033, SIDEIMAGE_REQUEST = 1011;
    /**
     * Uploaded image keys read by index in update_prescription_layout: 0 top, 1 bottom, 2 left, so
     * it must hold at least three entries. The update_prescription_layout reply clears it.
     */
    ArrayList<String> presArray = new ArrayList<>();
    int pre_count = 0;
    int startCalled = 1;
    int moveCalled = 1;
    int endCalled = 1;
    /**
     * The last page bitmap captured by saveSignature, or null when that call refused to save.
     */
    Bitmap prev_bitmap;
    int delete_id = 0;
    int txt_id = 0;

    boolean singleflag = false;

    /**
     * Pen paint shared by the activity and the DrawingView. The color, size and eraser buttons
     * change it in place; strokes already committed to the bitmap keep the look they were drawn
     * with.
     */
    private Paint mPaint;
    /**
     * Backing bitmap of the DrawingView; its onSizeChanged creates it at the view size and clear()
     * swaps in a 1 by 1 bitmap.
     */
    private Bitmap mBitmap;
    /**
     * Appointment id and status of the loaded patient, set by SetPrescriptionValues and empty for
     * a plain folder. A save closes the appointment only while the status is neither CLOSED nor
     * CANCELED.
     */
    String current_appointment_id = "",current_appoint_status = "";
    /**
     * Page captured by Saveforprint for doPhotoPrint. printflag tells the save path to print it
     * once saving finishes, and whichever path prints clears the flag.
     */
    Bitmap print_bitmap;
    ClipboardTagsAdapter tagsadapter;
    /**
     * Tags from the last tag-list reply; buildLabel gives each chip a one-based view id that
     * indexes this list.
     */
    ArrayList<ClipboardTagsModel> tagslist = new ArrayList<>();
    int flag_clear_patient = 0;
    int i;
    File tempImageHolder;
    /**
     * topFlag records which list the pending folder request fills: 0 the picker dialog, 1 the
     * appointment strip. It is set when the request is sent and read when the reply arrives;
     * top_rec_open notes that the strip was opened.
     */
    int topFlag = 0, close_pos = 0,top_rec_open = 0;
    int dataflag = 0;
    /**
     * closeflag lets close_quick_access close the panel without a patient. closeflag2 marks that
     * the strip was opened with no patient, so an empty reply returns to quick access. showtoast
     * asks the failure branch for one message toast, firstAppointFlag asks the next appointment
     * reply to open an appointment by itself, and nextAppoint asks it to move to the next open
     * appointment after one was closed.
     */
    int closeflag = 0,closeflag2 = 0, showtoast = 0,firstAppointFlag = 0,nextAppoint = 0;
    /**
     * Set when the upload mode is switched, so the appointment reply that follows the rebuild
     * reopens an appointment.
     */
    int modeappointflag = 0;

    /**
     * Last path segment of the file being uploaded, sent to the server as file_name; fileName
     * holds the generated S3 key.
     */
    String Originalfilename;
    String current_id;
    long currentprogress;
    /**
     * The DrawingView created by init(); the clear2 button resets its bitmap.
     */
    DrawingView dv;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPref;
    File file;
    String fileName;
    private String filePath;
    File[] filesdialog;
    double filesize;
    float minus;
    float plus;
    /**
     * Local file chosen for replacement through setprescriptionuri; the offline save writes the
     * new page over this path.
     */
    String modifypath;
    /**
     * Observer of the most recently started upload; both cancel buttons cancel the transfer with
     * this observer's id.
     */
    TransferObserver observer;
    TransferUtility transferUtility;
    ClipboardPatientModel patientModel;
    String saved_footer;
    String saved_header;
    String saved_sideimage;
    String selected_gender;
    String type;

    int flagMultiple = 0;
    /**
     * Number of files in the current batch that passed the size check. The batch is finished when
     * successes plus failures reach it, and sendRequestToServer uses it to pick the batch form of
     * the file array.
     */
    int multipleFIlesCount = 0;
    int offlineupload = 0;
    /**
     * Local files ticked in the upload dialog, kept in step by selectedlist and cleared whenever
     * setdialoglist rebuilds the list.
     */
    ArrayList<LocalPrescriptionModel> selected_list = new ArrayList<>();
    /**
     * Metadata of the batch files that were started; onError removes failed ones, so uploadMulti
     * registers only files that reached S3.
     */
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();
    /**
     * Maps each transfer id to its resultlist entry, so a failure callback can remove exactly the
     * file that failed.
     */
    HashMap<Integer, MultipleFilesModel> uploadEntries = new HashMap<>();
    /**
     * 1 while a single online upload is running; initializeInkView then refetches the appointment
     * strip only when no open appointment is loaded.
     */
    int onlinefileflag = 0;
    /**
     * Animation guards: each is 1 for the 500 ms of a quick-access slide, during which another
     * open or close call does nothing.
     */
    int openingflag = 0;
    int closingflag = 0;
    /**
     * When 1, the next get_all_patients_folders call skips the progress dialog and sets it back to
     * 0.
     */
    int hideloader = 0;
    /**
     * Height in pixels of the patient detail block; the dialog buttons change it by 20 px, and
     * onCreate and setWeight read and store it.
     */
    int defaultpdetailheight = 160;
    /**
     * Pen width in pixels; the size buttons set it, and it is stored as saved_size in the "pen"
     * file.
     */
    int current_size = 2;
    /**
     * A color resource id, not a color value. Every use resolves it with getColor, and it is
     * stored as saved_color, so the stored number is only meaningful for the same build of
     * resources.
     */
    int current_color = R.color.blue;
    /**
     * Either "pen" or "erase". The erase button opens the eraser sizes in pen mode and switches
     * back to the pen in erase mode.
     */
    String flagedit = "pen";
    boolean printflag = false;
    /**
     * Letterhead layouts from the server; every entry is marked unselected before the dialog is
     * built.
     */
    ArrayList<MultiPresModel> prescriptionList = new ArrayList<>();
    /**
     * Local prescription files listed in the upload dialog.
     */
    ArrayList<LocalPrescriptionModel> listdialog = new ArrayList<>();
    String upload_type = "";
    /**
     * Crop results for the three letterhead parts in the current edit; save_edit_pres leaves edit
     * mode only when all three are non-empty.
     */
    String headerPath = "";
    String footerpath = "";
    String sideimagepath = "";

    /**
     * Reads the pen settings, inflates and wires the page through initializeInkView, then either
     * shows the patient still held in AppGlobals or fetches appointments so one can be opened
     * automatically. The layout weights are applied afterwards because they need the views bound
     * by initializeInkView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        // Clears the graph and preview state held in AppGlobals so the new screen starts with no
        // child graph and no previews from an earlier page.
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

        // Both keys default to 0, which is treated below as "nothing saved".
        SharedPreferences pdetailpen = getApplicationContext().getSharedPreferences(PEN, MODE_PRIVATE);
        saved_size = pdetailpen.getInt("saved_size", saved_size);
        saved_color = pdetailpen.getInt("saved_color", saved_color);

        // fall back to defaults when no pen settings were saved
        if(saved_color <= 0)
        {
            // saved_color holds a resource id, and resource ids are positive, so zero or below
            // means nothing usable was stored.
            current_color = R.color.blue;
        }
        else
        {
            current_color = saved_color;
        }

        // A saved width of 0 means none was stored. The fallback of 1 px is the xsmall pen, while
        // the field initializer gives 2.
        if(saved_size == 0)
        {
            current_size = 1;
        }
        else
        {
            current_size = saved_size;
        }

        // Off until a patient is loaded; the branch below turns it on when AppGlobals still holds
        // a folder.
        enableLiveMode = false;

        // TransferUtility used for every S3 upload; onResume fetches it again.
        transferUtility = Util.getTransferUtility(this);

        /**
         * Setup Android Plugin for WILL SDK.
         */
        initializeInkView();

        // A non-empty folder id in AppGlobals means a patient is still selected, so that patient
        // is shown again instead of asking for appointments.
        if( !AppGlobals.clipGlobalmodel.getFolder_id().equalsIgnoreCase(""))
        {
            enableLiveMode = true;
            setInfo(AppGlobals.clipGlobalmodel, "");

            // With close_flag at 1 the page preview is restored from AppGlobals.backup_bitmap
            // instead of being cleared.
            if(AppGlobals.close_flag == 1)
            {
                imgModifyPrescription.setImageBitmap(AppGlobals.backup_bitmap);
            }
        }
        else
        {
            // Asks the appointment reply to open an appointment on its own; the topFlag 1 branch
            // of onWSResultEvent reads and clears this flag.
            firstAppointFlag = 1;

            get_all_patients_folders("APPOINTMENT", 1);
        }

        // With no automatic appointment pending, quick access is closed at once;
        // close_quick_access itself refuses while no patient is loaded.
        if(firstAppointFlag == 0)
        {
            close_quick_access();
        }


        // Layout weights stored by the prescription dialog. A missing key reads as 0, which
        // selects the built-in value in the checks below.
        SharedPreferences sharedpref2 = getApplicationContext().getSharedPreferences(WEIGHTS2, MODE_PRIVATE);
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
            // These fallbacks run after initializeInkView, which uses 1.5 for the header and 7.5
            // for the middle, so on a first launch the fields end up as 1.8 and 7.2.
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



        // pdetailheight is a pixel height, not a weight; 160 matches the field initializer and the
        // value the layout reset uses.
        if (pdetailheight == 0) {
            defaultpdetailheight = 160;
        } else {
            defaultpdetailheight = pdetailheight;
        }


        // Applies the values to the views. The middle value goes to rlmid here, while
        // initializeInkView and the dialog's header and footer buttons size rlmainmid.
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



        init();

    }


    /**
     * Loads the letterhead images whose URLs saveCurrentModel stored in "prescription_images2"; an
     * empty string hides the matching part. Picasso loads each URL asynchronously, sizing it to
     * the target view with fit() and showing the placeholder until the image arrives.
     */
    public void setHeader() {


        SharedPreferences sp = getSharedPreferences(
                "prescription_images2", Context.MODE_PRIVATE);
        String header_url = sp.getString("TOP_HEADER", "");
        String footer_url = sp.getString("BOTTOM_FOOTER", "");
        String sideimage = sp.getString("SIDE_IMAGE", "");
        String signature = sp.getString("SIGNATURE", "");

        if (header_url.equalsIgnoreCase("")) {
            header.setVisibility(View.GONE);
        } else {

            Picasso.with(CanvasClipboardActivity.this).load(header_url).fit().placeholder(R.drawable.mathuria_header).into(header);
            header.setVisibility(View.VISIBLE);
        }

        if (signature.equalsIgnoreCase("")) {
            imgsign.setVisibility(View.GONE);
            txtsign.setVisibility(View.GONE);
        } else {
            imgsign.setVisibility(View.VISIBLE);
            txtsign.setVisibility(View.VISIBLE);

            Picasso.with(CanvasClipboardActivity.this).load(signature).fit().placeholder(R.drawable.save_button).into(imgsign);
        }


        // The footer check runs the other way from the others: rlfooterimage is shown while no
        // footer URL is stored and hidden once a URL is loaded into footer.
        if (footer_url.equalsIgnoreCase("")) {
            rlfooterimage.setVisibility(View.VISIBLE);

        } else {
            Picasso.with(CanvasClipboardActivity.this).load(footer_url).placeholder(R.drawable.mathuria_footer).fit().into(footer);
            rlfooterimage.setVisibility(View.GONE);
        }

        if (sideimage.equalsIgnoreCase("")) {

            rlsideimg.setVisibility(View.GONE);
        } else {

            Picasso.with(CanvasClipboardActivity.this).load(sideimage)
                    .placeholder(R.drawable.mathuria_sideimage).error(R.drawable.user_placeholder).fit().into(sideimg);
            rlsideimg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clears the static reference so no code reaches a destroyed activity through instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }


    /**
     * Fetches the TransferUtility again each time the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        transferUtility = Util.getTransferUtility(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }




    /**
     * Captures the page for printing and then saves it through saveSignature. With "noheader" the
     * header, side image, footer and side columns are hidden and the backgrounds made transparent,
     * so only the writing and patient details are captured; any other flag keeps the full
     * letterhead. With no patient folder loaded only a toast is shown.
     */
    public void Saveforprint(String click_flag) {
        if (!AppGlobals.clipGlobalmodel.getFolder_id().equalsIgnoreCase("")) {
            SharedPreferences cropsave = getSharedPreferences("prescription_images2", Context.MODE_PRIVATE);
            Bitmap bitmap;
            Canvas canvas;
            String side_path = cropsave.getString("SIDE_IMAGE", "");


            // Edit controls are hidden before the capture so they do not appear on the printed
            // page.
            hidecircle.setVisibility(View.GONE);
            hideheight.setVisibility(View.GONE);
            hideweight.setVisibility(View.GONE);
            closemilestone.setVisibility(View.GONE);
            closetag.setVisibility(View.GONE);
            llfontsize.setVisibility(View.GONE);
            llfontsize2.setVisibility(View.GONE);
            undo.setVisibility(View.GONE);
            if (click_flag.equalsIgnoreCase("noheader")) {
                inkpath.setBackgroundColor(getResources().getColor(R.color.transparent));
                rlMainheader.setVisibility(View.INVISIBLE);
                // The side image is touched only when one is configured, so a layout without one
                // stays GONE instead of being made VISIBLE by the restore below.
                if (!side_path.equalsIgnoreCase("")) {
                    rlsideimg.setVisibility(View.INVISIBLE);
                }
                rlmainfooter.setVisibility(View.INVISIBLE);
                llleft.setVisibility(View.INVISIBLE);
                llright.setVisibility(View.INVISIBLE);

                rlpatientInfo.setBackgroundColor(getResources().getColor(R.color.transparent));
                llpdetail.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            // draw() renders inkpath in its current state, so every hiding step must come before
            // it. The bitmap takes the size of inkpath, so the view must already be laid out,
            // since createBitmap throws for a zero width or height.
            bitmap = Bitmap.createBitmap(inkpath.getWidth(), inkpath.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            inkpath.draw(canvas);
            SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
            Date now = new Date();
            String strDate = sdf.format(now);
            String iud = AppGlobals.getClipGlobalmodel().getFolder_id();
            // The print file has a fixed name and is overwritten on every print.
            File print_dir = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_print" + File.separator);
            if (!print_dir.exists()) {
                print_dir.mkdirs();
            }
            File f = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_print" + File.separator + "prescription_print" + ".jpg");
            try {
                FileOutputStream printOut = new FileOutputStream(f);
                try {
                    // The quality argument has no effect for PNG, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, printOut);
                } finally {
                    printOut.close();
                }
                // print_bitmap and printflag are set only after the file was written; if writing
                // fails, no print follows the save.
                print_bitmap = bitmap;
                printflag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Restores the views hidden above; llpdetail gets its border drawable back rather than
            // a plain color.
            if (click_flag.equalsIgnoreCase("noheader")) {
                inkpath.setBackgroundColor(getResources().getColor(R.color.white));
                rlMainheader.setVisibility(View.VISIBLE);
                if (!side_path.equalsIgnoreCase("")) {
                    rlsideimg.setVisibility(View.VISIBLE);
                }
                rlmainfooter.setVisibility(View.VISIBLE);
                llleft.setVisibility(View.VISIBLE);
                llright.setVisibility(View.VISIBLE);
                rlpatientInfo.setBackgroundColor(getResources().getColor(R.color.white));
                llpdetail.setBackground(getResources().getDrawable(R.drawable.borderviewprescription));


            }
            // Saves the same page the normal way. The print runs when that save finishes: straight
            // after the local write in offline mode, or after the add_file reply in online mode.
            saveSignature();



        } else {
            Toast.makeText(getApplicationContext(), "Please select patient first", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends print_bitmap to the Android print framework, scaled to fit the paper; with no captured
     * page only a snackbar is shown.
     */
    private void doPhotoPrint() {
        if (print_bitmap != null) {
            PrintHelper photoPrinter = new PrintHelper(this);
            photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            photoPrinter.printBitmap("Prescription", print_bitmap);
        } else {
            Util.showSnackBar(findViewById(R.id.parent), "Please save prescription first");
        }
    }

    /**
     * Back first closes the add-patient form, then the quick-access panel while a patient is
     * loaded, and only after that asks whether to leave.
     */
    @Override
    public void onBackPressed() {
        if (lladddialog.getVisibility() == View.VISIBLE) {
            lladddialog.setVisibility(View.GONE);
            clearDialogData();
        } else if (enableLiveMode && llquick_access.getVisibility() == View.VISIBLE) {
            close_quick_access();
        } else {
            close_alert();
        }

    }

    public void clearDialogData() {
        edtnumber.setText("");
        edtname.setText("");
    }

    /**
     * Moves on to the next page and saves the current prescription.
     */
    public void setImage() {
        // Skipped while a save is running. Pagenumber is advanced before saveSignature is called
        // and is not changed back if that call refuses to save.
        if (!AppGlobals.pre_saving) {
            flag_clear_patient = 1;
            Pagenumber = Pagenumber + 1;
            saveSignature();
        }
    }

    /**
     * Asks before leaving. Confirming clears the live, close and back-press flags and the recorded
     * path lists in AppGlobals and stores a blank patient, so the next launch takes the no-patient
     * branch of onCreate.
     */
    public void close_alert() {
        final Dialog close_dialog = new Dialog(CanvasClipboardActivity.this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        close_dialog.setCancelable(false);

        CardView crdNo = (CardView) close_dialog.findViewById(R.id.crdNo);
        CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
        crdNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                close_dialog.dismiss();


            }
        });
        crdyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    AppGlobals.live_flag = 0;
                    AppGlobals.close_flag = 0;
                    AppGlobals.clip_backpressed = 0;
                    AppGlobals.path_start.clear();

                    AppGlobals.path_move.clear();

                    AppGlobals.path_end.clear();
                    ClipboardPatientModel model = new ClipboardPatientModel();
                    // A blank folder id is the value onCreate, Saveforprint and saveSignature test
                    // to mean that no patient is selected.
                    model.setFolder_id("");
                    model.setFolder_name("");
                    model.setName("");
                    model.setPatient_mobile("");
                    AppGlobals.setClipGlobalmodel(model);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        close_dialog.show();
        Window Mwindow = close_dialog.getWindow();
        close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        close_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Captures inkpath and stores it as the current page. Online, the JPEG goes to one fixed file
     * at the storage root and beginUpload takes over; offline, it is written to the local
     * prescription folder under a name that carries the folder id, the views are rebuilt and the
     * previews refreshed. Refused while a save or progress dialog is active, while no patient is
     * loaded and while layout editing is on.
     */
    public void saveSignature() {
        if (!AppGlobals.pre_saving && !Util.progressVisible()) {
            Bitmap bitmap = null;
            // pres_edit_mode 1 has its own message; any other non-zero mode falls through to the
            // select-patient message.
            if (AppGlobals.clipGlobalmodel.getFolder_id().equalsIgnoreCase("") || AppGlobals.pres_edit_mode != 0) {


                if (AppGlobals.pres_edit_mode == 1) {
                    Toast.makeText(getApplicationContext(), "Please save Prescription Settings first", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select patient first", Toast.LENGTH_SHORT).show();
                }

            } else {
                // The overlay buttons and font panels are hidden so they are not captured with the
                // writing.
                hidecircle.setVisibility(View.GONE);
                hideheight.setVisibility(View.GONE);
                hideweight.setVisibility(View.GONE);
                closemilestone.setVisibility(View.GONE);
                closetag.setVisibility(View.GONE);
                llfontsize.setVisibility(View.GONE);
                llfontsize2.setVisibility(View.GONE);
                undo.setVisibility(View.GONE);
                bitmap = Bitmap.createBitmap(inkpath.getWidth(), inkpath.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                inkpath.draw(canvas);
                // Set only after the bitmap is drawn. It blocks re-entry into this method and into
                // setImage. The offline branch below, or a failed write, clears it again.
                AppGlobals.pre_saving = true;

                SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                Date now = new Date();
                String strDate = sdf.format(now);


                // Online pages always use this one path, and beginUpload reads the same path, so
                // the two must change together.
                File folder = new File(Environment.getExternalStorageDirectory() + "/prescription.png");

                File prescription_dir = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator);
                if (!prescription_dir.exists()) {
                    prescription_dir.mkdirs();
                }

                // Offline name: prescription_canvas_, the time stamp, an underscore, the folder id
                // and .jpg. generateofflinepreview and uploadMulti read the folder id back as the
                // text after the last underscore, so a folder id must not contain one.
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator + "prescription_canvas_" + strDate + "_" + AppGlobals.getClipGlobalmodel().getFolder_id() + ".jpg");

                try {
                    if (modes.equalsIgnoreCase("online")) {

                        writeJpeg(bitmap, folder);
                    } else {

                        // is_modify, set by setbitmap, setprescriptionuri or sethistory, means the
                        // page replaces an earlier one instead of adding a plain new file.
                        if (is_modify) {

                            // A page chosen from the patient history becomes a new file whose name
                            // adds xx and file_id after the folder id. For folder 42 and file 7
                            // the name ends in _42xx7.jpg, which uploadMulti later reads back as
                            // drive_folder_id 42 and file_id 7.
                            if (is_history) {
                                is_history = false;
                                File folderu = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator + "prescription_canvas_" + strDate + "_" + AppGlobals.getClipGlobalmodel().getFolder_id() + "xx" + file_id + ".jpg");

                                is_modify = false;
                                writeJpeg(bitmap, folderu);


                            } else {
                                // A local file chosen through setprescriptionuri is overwritten in
                                // place at modifypath.
                                File folderu = new File(modifypath);

                                is_modify = false;
                                writeJpeg(bitmap, folderu);
                            }
                        } else {
                            writeJpeg(bitmap, f);

                        }
                        // An offline save closes the loaded appointment at once if it is still
                        // open; nextAppoint makes the following appointment reply open the next
                        // one.
                        if (!current_appointment_id.equalsIgnoreCase("") && !current_appoint_status.equalsIgnoreCase("CLOSED") &&
                                !current_appoint_status.equalsIgnoreCase("CANCELED")) {

                            nextAppoint = 1;
                            closed_book_appointment(Integer.parseInt(current_appointment_id));

                        }
                    }

                    View parentLayout = findViewById(android.R.id.content);
                    if (modes.equalsIgnoreCase("online")) {
                        beginUpload();

                    } else {
                        // printflag set by Saveforprint is consumed here, before the views are
                        // rebuilt.
                        if (printflag) {
                            printflag = false;
                            doPhotoPrint();
                        }
                        AppGlobals.pre_saving = false;
                        is_modify = false;
                        // initializeInkView re-inflates the layout, which wipes the drawing;
                        // setInfo then shows the same patient on the fresh views and the previews
                        // are rebuilt.
                        initializeInkView();
                        Util.showSnackBar(parentLayout, "Your prescription has been saved locally");
                        setInfo(AppGlobals.getClipGlobalmodel(),"");
                        generateofflinepreview();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while writing releases pre_saving so the user can try the save
                    // again.
                    AppGlobals.pre_saving = false;
                    Toast.makeText(getApplicationContext(), "Prescription could not be saved", Toast.LENGTH_SHORT).show();
                }
            }
            // Recorded even when the save was refused, in which case it becomes null.
            prev_bitmap = bitmap;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 and always closes the stream; an IOException
     * reaches the caller, whose catch releases pre_saving.
     */
    private void writeJpeg(Bitmap bitmap, File target) throws IOException {
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * Slides in the quick-access panel and fills its menu. Hospital accounts get five entries;
     * others get six, with the vaccine entry at index 3. The type strings are what
     * QuickAccessadapter receives, and the number of visible growth graphs is recorded in
     * AppGlobals.visiblegraphs.
     */
    public void setupQuickAccess() {
        // openingflag blocks a second call for 500 ms, the delay after which the posted task
        // resets it.
        if (openingflag == 0) {
            openingflag = 1;
            llquick_access.setVisibility(View.VISIBLE);
            Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.slide_from_right1);
            crd_quick_access.startAnimation(anim2);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openingflag = 0;
                }
            }, 500);

            ArrayList<QuickAccessModel> quickList = new ArrayList<QuickAccessModel>();
            if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                for (int i = 0; i <= 4; i++) {
                    QuickAccessModel quickAccessModel = new QuickAccessModel();
                    if (i == 0) {
                        quickAccessModel.setName("Add Patient");
                        quickAccessModel.setType("Add");
                    } else if (i == 1) {
                        quickAccessModel.setName("Medical Records");
                        quickAccessModel.setType("Folder");
                    } else if (i == 2) {
                        quickAccessModel.setName("My Appointment");
                        quickAccessModel.setType("Appointment");
                    } else if (i == 3) {
                        quickAccessModel.setName("Upload Prescription");
                        quickAccessModel.setType("offline");
                    } else if (i == 4) {
                        quickAccessModel.setName("Exit");
                        quickAccessModel.setType("exit");
                    }
                    quickList.add(i, quickAccessModel);
                }

            } else {
                for (int i = 0; i <= 5; i++) {
                    QuickAccessModel quickAccessModel = new QuickAccessModel();
                    if (i == 0) {
                        quickAccessModel.setName("Add Patient");
                        quickAccessModel.setType("Add");
                    } else if (i == 1) {
                        quickAccessModel.setName("Medical Records");
                        quickAccessModel.setType("Folder");
                    } else if (i == 2) {
                        quickAccessModel.setName("My Appointment");
                        quickAccessModel.setType("Appointment");
                    } else if (i == 3) {
                        quickAccessModel.setName("Vaccine Child");
                        quickAccessModel.setType("Vaccination");
                    } else if (i == 4) {
                        quickAccessModel.setName("Upload Prescription");
                        quickAccessModel.setType("offline");
                    } else if (i == 5) {
                        quickAccessModel.setName("Exit");
                        quickAccessModel.setType("exit");
                    }
                    quickList.add(i, quickAccessModel);
                }

            }
            // count the growth graphs currently shown
            int number_of_graph = 0;
            if (heightgraph.getVisibility() == View.VISIBLE) {
                number_of_graph = number_of_graph + 1;
            }
            if (weightgraph.getVisibility() == View.VISIBLE) {
                number_of_graph = number_of_graph + 1;
            }
            if (CIRCUMFERENCEGraph.getVisibility() == View.VISIBLE) {
                number_of_graph = number_of_graph + 1;
            }
            // Example: with the height and weight graphs shown and the circumference graph hidden,
            // visiblegraphs becomes 2.
            AppGlobals.visiblegraphs = number_of_graph;
            quickAdapter = new QuickAccessadapter(this, quickList);
            quicklist.setAdapter(quickAdapter);
        }
    }

    /**
     * Opens the tag picker. For CHILD_MILESTONE the gender choice shows first and the request
     * waits for a tap on boy or girl; any other kind is requested at once with an empty gender.
     * The list is filled later by the get_prescription_tag_list reply, which also creates
     * tagsadapter.
     */
    public void tags_dialog(final String tag_for) {
        tags_dialog = new Dialog(CanvasClipboardActivity.this);
        tags_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tags_dialog.setContentView(R.layout.clipboard_tags_dialog);
        tags_dialog.setCancelable(true);
        rectags = (RecyclerView) tags_dialog.findViewById(R.id.rectags);
        rlSelectGender = (RelativeLayout) tags_dialog.findViewById(R.id.rlSelectGender);
        rlGirl = (RelativeLayout) tags_dialog.findViewById(R.id.rlGirl);
        rlBoy = (RelativeLayout) tags_dialog.findViewById(R.id.rlBoy);
        edtSearch = (EditText) tags_dialog.findViewById(R.id.edtSearch);
        btnSearch = (ImageView) tags_dialog.findViewById(R.id.btnSearch);
        TextView header = (TextView) tags_dialog.findViewById(R.id.header);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tagsadapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        if (tag_for.equalsIgnoreCase("CHILD_MILESTONE")) {
            rlSelectGender.setVisibility(View.VISIBLE);
            header.setText("Child Milestone");
            edtSearch.setHint("Search Milestones Tags");
        } else {
            rlSelectGender.setVisibility(View.GONE);
            get_prescription_tag_list(tag_for, "");
            header.setText("Health Tags");
            edtSearch.setHint("Search Health Tags");
        }
        rlBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is sent as MALE or FEMALE, and the chooser hides once the request is
                // made.
                get_prescription_tag_list(tag_for, "MALE");
                rlSelectGender.setVisibility(View.GONE);
            }
        });
        rlGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_prescription_tag_list(tag_for, "FEMALE");
                rlSelectGender.setVisibility(View.GONE);
            }
        });
        tags_dialog.show();
        Window Mwindow = tags_dialog.getWindow();
        tags_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tags_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * current_folder_id is the folder of the loaded patient and filters the local previews;
     * tag_for holds the kind of the last tag request so setTags knows which panel to fill;
     * category and click_flag keep the last picker category and setInfo flag.
     */
    String current_folder_id,category,tag_for="",click_flag;

    /**
     * Slides the panel out unless no patient is loaded, in which case a red snackbar asks for one.
     * Edit mode 1 or closeflag 1 allow closing without a patient, and closeflag is cleared
     * whenever the panel does close.
     */
    public void close_quick_access() {
        if(closingflag==0) {
            if (!enableLiveMode && AppGlobals.pres_edit_mode != 1 && closeflag != 1) {
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), Html.fromHtml("<font color=\"#ffffff\">Select or add patient to continue</font>"), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(CanvasClipboardActivity.this, R.color.red));
                snackbar.show();
            } else {
                closingflag = 1;
                closeflag = 0;
                Animation animation = AnimationUtils.loadAnimation(CanvasClipboardActivity.this,
                        R.anim.slide_to_right1);
                crd_quick_access.startAnimation(animation);
                // GONE is set only after the 500 ms slide, and closingflag stays 1 until then so
                // another call cannot start a second animation.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        llquick_access.setVisibility(View.GONE);
                        closingflag = 0;
                    }
                }, 500);
            }
        }
    }

    /**
     * Takes the same steps as the back key, so it may only close a panel instead of leaving.
     */
    public void finishActivity() {
        onBackPressed();
    }

    /**
     * Builds the patient picker for a category but does not show it. The dialog is shown by the
     * get_all_patients_folders reply with topFlag 0, after that reply has set a Clipboardadapter
     * on patient_list.
     */
    public void description_dialog(String category) {
        this.category = category;
        description_dialog = new Dialog(CanvasClipboardActivity.this);
        description_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        description_dialog.setContentView(R.layout.clipboard_select_patient);
        TextView description = description_dialog.findViewById(R.id.description);
        edtsearch = description_dialog.findViewById(R.id.edtsearch);
        llSearch= description_dialog.findViewById(R.id.llSearch);
        patient_list = description_dialog.findViewById(R.id.patient_list);
        cancel= description_dialog.findViewById(R.id.cancel);
        txtNomypersonalspace= description_dialog.findViewById(R.id.txtNomypersonalspace);

        LinearLayoutManager layoutManager = new LinearLayoutManager(CanvasClipboardActivity.this, LinearLayoutManager.VERTICAL, false);

        patient_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView,dx,dy);
                    // Collapse the currently opened prescription once the list scrolls down far enough
                    if (dy > 50) {
                        // visibleopenpresc is one-based with 0 meaning nothing open, so a value of
                        // 3 collapses row index 2.
                        if (AppGlobals.visibleopenpresc > 0) {
                            patientList.get(AppGlobals.visibleopenpresc-1).setIs_open("close");
                            adapter.notifyItemChanged(AppGlobals.visibleopenpresc-1);
                        }
                    }

            }
        });
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filters the adapter set by the folder reply and hides the empty-list notice on
                // every keystroke.
                adapter.getFilter().filter(s);
                txtNomypersonalspace.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        patient_list.setLayoutManager(layoutManager);
        // topflag 0 sends the reply to the picker dialog built above.
        get_all_patients_folders(category,0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(description_dialog!=null){
                    description_dialog.dismiss();
                }
            }
        });
    }

    /**
     * Requires description_dialog to have been built by description_dialog() first.
     */
    public void close_dialog() {
        description_dialog.dismiss();
    }

    /**
     * Switches between letterhead editing, where the edit icons and save and cancel show and the
     * transfer and clear buttons hide, and normal writing. Leaving edit mode also sets
     * AppGlobals.pres_edit_mode to 0, which lets saveSignature save again.
     */
    public void edit_prescription(boolean open_mode){

        if (open_mode){
            editfooter.setVisibility(View.VISIBLE);
            editheader.setVisibility(View.VISIBLE);
            editsideimg.setVisibility(View.VISIBLE);
            save_edit_pres.setVisibility(View.VISIBLE);
            cancel_edit_pres.setVisibility(View.VISIBLE);
            transferFilesBtn.setVisibility(View.GONE);
            clear_patient.setVisibility(View.GONE);
            clear.setVisibility(View.GONE);
        }
        else{
            editfooter.setVisibility(View.GONE);
            editheader.setVisibility(View.GONE);
            editsideimg.setVisibility(View.GONE);
            save_edit_pres.setVisibility(View.GONE);
            cancel_edit_pres.setVisibility(View.GONE);
            transferFilesBtn.setVisibility(View.VISIBLE);
            clear_patient.setVisibility(View.VISIBLE);
            clear.setVisibility(View.VISIBLE);
            AppGlobals.pres_edit_mode=0;
        }


    }

    /**
     * Loads a patient into the page. It clears the previews and the age and gender labels; for a
     * real folder it fills the header through SetPrescriptionValues, stores the model in
     * AppGlobals, closes open dialogs and panels and hides the graphs. An empty folder id instead
     * turns live mode off and opens quick access. Both paths end by rebuilding the local preview
     * strip.
     */
    public void setInfo(ClipboardPatientModel  item,String click_flag) {
        this.click_flag=click_flag;
        preview_prescription.clear();
        latest_Position = 0;
        txtage.setText("");
        txtgender.setText("");
        prev_layout.clear();
        file_id = 0;
        txtpage_number.setText("1");
        if(item.getFolder_id().equalsIgnoreCase("")){
            enableLiveMode=false;
            setupQuickAccess();
        }
        else {
            SetPrescriptionValues(item,click_flag);
            if(lltopclick.getVisibility()==View.VISIBLE){
                lltopclick.setVisibility(View.GONE);
            }
            enableLiveMode=true;
            AppGlobals.preview_clipboard_bitmap.clear();
            AppGlobals.preview_clipboard_list.clear();
            textview_id = 0;
            prev_prescription.setVisibility(View.GONE);
            prev_prescriptionoffline.setVisibility(View.GONE);
            if(AppGlobals.close_flag==0) {
                imgModifyPrescription.setImageBitmap(null);
                undo.setVisibility(View.GONE);
            }

            // Only "child" enables the growth graphs, keyed by the patient id; every other flag
            // turns them off.
            if(click_flag.equalsIgnoreCase("child")) {
                AppGlobals.graphChildId=item.getPatient_id();
                AppGlobals.enableGraph=true;
            }
            else {
                AppGlobals.graphChildId="";
                AppGlobals.enableGraph=false;
            }
            if(lladddialog.getVisibility()==View.VISIBLE){
                lladddialog.setVisibility(View.GONE);
                clearDialogData();
            }
            // The model is stored before close_quick_access runs, and enableLiveMode was set above
            // so that call is allowed to close the panel.
            AppGlobals.setClipGlobalmodel(item);
            if(description_dialog!=null){
                description_dialog.dismiss();
            }
            close_quick_access();
            heightgraph.setVisibility(View.GONE);
            weightgraph.setVisibility(View.GONE);
            textheight.setVisibility(View.GONE);
            textweight.setVisibility(View.GONE);
            textcircumf.setVisibility(View.GONE);
            CIRCUMFERENCEGraph.setVisibility(View.GONE);
            hidecircle.setVisibility(View.GONE);
            hideheight.setVisibility(View.GONE);
            hideweight.setVisibility(View.GONE);
            // undo() clears any modify selection and sets the page number for the new patient.
            undo();
        }

        // Exceptions from the preview step are swallowed so setInfo always finishes.
        try {
            generateofflinepreview();

        }catch (Exception e){

        }
    }

    /**
     * Requests patient folders of a list kind such as "APPOINTMENT". topflag 1 targets the
     * appointment strip and includes closed appointments; topflag 0 targets the picker.
     * send_doctor_data is YES while dataflag is 1, which asks for the letterhead details, and
     * hospital accounts add the doctor id.
     */
    public void get_all_patients_folders(String list_flag,int topflag) {
        this.topFlag=topflag;
        // hideloader is used once: one request runs without the progress dialog and the next one
        // shows it again.
        if(hideloader==0) {
            Util.showProDialog(this);
        }else {
            hideloader=0;
        }
        Cmd cmd= new CMD_get_all_patients_folders();
        cmd.addData("list_for",list_flag);
        if(topflag==1)
            cmd.addData("show_closed_appointment","YES");
        else
            cmd.addData("show_closed_appointment","NO");
        if(dataflag==1)
            cmd.addData("send_doctor_data","YES");
        else
            cmd.addData("send_doctor_data","NO");
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
            cmd.addData("doctor_id",AppGlobals.doctor_id);
        }

        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), ResponseClipboardPatient.class, this).execute();

    }

    /**
     * Asks for up to list_size previews of current_folder_id; generateofflinepreview picks
     * list_size so local and server previews add up to four.
     */
    public void get_folder_prescription_list(int list_size) {
        Cmd cmd= new CMD_get_folder_prescription_list();
        cmd.addData("folder_id",current_folder_id);
        cmd.addData("list_size",list_size);
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), ResponsePatientHistory.class, this).execute();

    }

    /**
     * Creates a folder for a new patient. On success the reply loads the first returned folder; on
     * failure it lists the returned folders as existing patients.
     */
    public void add_new_patient_folder(String patient_name,String patient_mobile) {
        Util.showProDialog(this);
        Cmd cmd= new CMD_add_new_patient_folder();
        cmd.addData("patient_name",patient_name);
        cmd.addData("patient_mobile",patient_mobile);
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
            cmd.addData("doctor_id",AppGlobals.doctor_id);
        }
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), ResponseClipboardPatient.class, this).execute();

    }

        /**
         * tag_for is set before sending so setTags and the failure branch act on the same kind.
         */
        public void get_prescription_tag_list(String request_for,String gender) {
        Util.showProDialog(this);
        Cmd cmd= new CMD_get_prescription_tag_list();
        tag_for=request_for;
        cmd.addData("request_for",request_for);
        cmd.addData("gender",gender);
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), ResponseClipboardTags.class, this).execute();

    }

    /**
     * Passes no response class, so the get_child_graph branch parses the raw reply text itself.
     * Any progress dialog is dismissed before a new one is shown.
     */
    public void getGraphList(int child_id) {
        Util.dimissProDialog();
        Util.showProDialog(this);
        Cmd cmd= new CMDget_child_graph();
        cmd.addData("child_id",child_id);
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), null, this).execute();

    }

    /**
     * Closes an appointment as Admin. The close_appointment branch of onWSResultEvent refetches
     * the strip with nextAppoint set when no picker dialog exists.
     */
    public void closed_book_appointment(int open_appointment_id) {
        Util.showProDialog(this);
        Cmd cmd= new CMD_closed_book_appointment();
        cmd.addData("appointment_id",open_appointment_id);
        cmd.addData("appointment_user_role","Admin");
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), null, this).execute();

    }

    /**
     * Shows the tag dialog layout on its own; no list request is sent, so it stays unfilled.
     */
    private void taggingDialog(final int pos) {
        taggDialog=new Dialog(CanvasClipboardActivity.this);
        taggDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        taggDialog.setContentView(R.layout.clipboard_tags_dialog);
        taggDialog.setCancelable(true);
        taggDialog.show();

        final Window window = taggDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Cancels an appointment on behalf of the doctor; the cancel_appointment branch refetches the
     * strip with nextAppoint set so the next appointment loads.
     */
    public void cancel_book_appointment(int open_appointment_id) {
        Util.showProDialog(this);
        Cmd cmd= new CMD_cancel_appointment();
        cmd.addData("appointment_id",open_appointment_id);
        cmd.addData("cancel_by","DOCTOR");
        cmd.addData("appointment_user_role","Admin");
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), null, this).execute();

    }



    /**
     * Shows the chosen tag's HTML description in the matching WebView panel: tags for
     * PRESCRIPTION_TAG, milestones for CHILD_MILESTONE, chosen by tag_for from the last request.
     * An empty base URL is passed, network images are blocked, and caching and form saving are
     * off.
     */
    public void setTags(ClipboardTagsModel item) {
        tags_dialog.dismiss();
        if(tag_for.equalsIgnoreCase("PRESCRIPTION_TAG")) {
            rltags.setVisibility(View.VISIBLE);
            txttags.getSettings().setJavaScriptEnabled(true);
            txttags.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            txttags.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            txttags.getSettings().setAppCacheEnabled(false);
            txttags.getSettings().setBlockNetworkImage(true);
            txttags.getSettings().setLoadsImagesAutomatically(true);
            txttags.getSettings().setGeolocationEnabled(false);
            txttags.getSettings().setNeedInitialFocus(false);
            txttags.getSettings().setSaveFormData(false);
            txttags.loadDataWithBaseURL("", item.getDescription(), "text/html", "UTF-8", "");
        }
        else if(tag_for.equalsIgnoreCase("CHILD_MILESTONE")) {
            rlmilestones.setVisibility(View.VISIBLE);
            txtmilestones.getSettings().setJavaScriptEnabled(true);
            txtmilestones.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            txtmilestones.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            txtmilestones.getSettings().setAppCacheEnabled(false);
            txtmilestones.getSettings().setBlockNetworkImage(true);
            txtmilestones.getSettings().setLoadsImagesAutomatically(true);
            txtmilestones.getSettings().setGeolocationEnabled(false);
            txtmilestones.getSettings().setNeedInitialFocus(false);
            txtmilestones.getSettings().setSaveFormData(false);
            txtmilestones.loadDataWithBaseURL("", item.getDescription(), "text/html", "UTF-8", "");
        }

        // With a patient loaded the quick-access panel also slides out; unlike close_quick_access,
        // closingflag is not set here.
        if(enableLiveMode){
            Animation animation = AnimationUtils.loadAnimation(CanvasClipboardActivity.this,
                    R.anim.slide_to_right1);
            crd_quick_access.startAnimation(animation);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    llquick_access.setVisibility(View.GONE);
                }
            }, 500);
        }
    }


    /**
     * Handles every server reply, branching first on success and then on response.action. Progress
     * dialogs are dismissed first for every reply.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        Util.dimissProDialog2();
        // Cleared for every reply, so any reply drops a pending page replacement chosen earlier.
        is_modify = false;

        if (response.isSuccess()) {
            if (response.action.equals("get_all_patients_folders")) {

                // topFlag, set when the request was sent, picks which list this reply replaces.
                if (topFlag == 0) {
                    patientList.clear();

                } else {
                    patientListTop.clear();

                }

                try {
                    ResponseClipboardPatient data = (ResponseClipboardPatient) response.data;

                    if (data.getFolder_list().size() > 0) {
                        for (ClipboardPatientModel current : data.getFolder_list()) {

                            if (topFlag == 0) {
                                patientList.add(current);

                            } else {
                                patientListTop.add(current);

                            }
                        }
                    }

                    // Every row starts collapsed and unpopulated; strip rows also start
                    // unselected, and SetPrescriptionValues marks the selected appointment later.
                    if (topFlag == 0) {
                        for (int i = 0; i < patientList.size(); i++) {
                            patientList.get(i).setIs_open("close");
                            patientList.get(i).setIs_populated("no");
                        }

                    } else {
                        for (int i = 0; i < patientListTop.size(); i++) {
                            patientListTop.get(i).setIs_open("close");
                            patientListTop.get(i).setIs_populated("no");
                            patientListTop.get(i).setSelected_appoint("NO");
                        }
                    }

                    // An empty strip after it was opened with no patient loaded sends the user
                    // back to quick access.
                    if ((closeflag2 == 1) && (patientListTop.size() == 0)) {
                        if (enableLiveMode == false) {

                            lltopclick.setVisibility(View.GONE);

                            setupQuickAccess();
                        }
                        closeflag2 = 0;
                    }

                    if (topFlag == 1) {

                        // topFlag returns to 0 once the strip is filled.
                        topFlag = 0;

                        top_appoint.setVisibility(View.VISIBLE);

                        adaptertop = new ClipboardAdapter2(CanvasClipboardActivity.this, patientListTop, "Appointment", 1);

                        top_appoint.setAdapter(adaptertop);

                        // First-launch choice. One appointment is opened directly. With several,
                        // if the first is CLOSED the first row that is not CLOSED opens, else the
                        // first row. Example: statuses CLOSED, CLOSED and any other value open
                        // index 2 and scroll to it; if all are CLOSED, index 0 opens.
                        if ((firstAppointFlag == 1) && (patientListTop.size() == 1)) {

                            enableLiveMode = true;

                            setInfo(patientListTop.get(0), "");

                            firstAppointFlag = 0;

                            top_rec_open = 1;

                        } else if ((firstAppointFlag == 1) && (patientListTop.size() > 1) && (patientListTop.get(0).getStatus().equalsIgnoreCase("CLOSED"))) {

                            // open the first appointment that is not closed, else the first one
                            int tp = 0;

                            boolean allClosed = true;

                            for (int i = 0; i < patientListTop.size(); i++) {
                                if (!patientListTop.get(i).getStatus().equalsIgnoreCase("CLOSED")) {

                                    allClosed = false;

                                    tp = i;

                                    break;
                                }

                            }

                            if (allClosed == true) {
                                tp = 0;
                            }

                            enableLiveMode = true;

                            setInfo(patientListTop.get(tp), "");

                            firstAppointFlag = 0;

                            top_rec_open = 1;

                            top_appoint.scrollToPosition(tp);

                        } else if ((firstAppointFlag == 1) && (patientListTop.size() > 1) && (patientListTop.get(0).getStatus().equalsIgnoreCase("CLOSED") == false)) {

                            enableLiveMode = true;

                            setInfo(patientListTop.get(0), "");

                            firstAppointFlag = 0;

                            top_rec_open = 1;
                        }

                        // After an appointment was closed or canceled, the same first-not-CLOSED
                        // search picks the next one, and nextAppoint is cleared once used.
                        if ((nextAppoint == 1) && (patientListTop.size() > 1)) {

                            // open the first appointment that is not closed, else the first one
                            int next = 0;

                            boolean allClosed = true;

                            for (int i = 0; i < patientListTop.size(); i++) {
                                if (!patientListTop.get(i).getStatus().equalsIgnoreCase("CLOSED")) {

                                    allClosed = false;

                                    next = i;

                                    break;
                                }

                            }

                            if (allClosed == true) {
                                next = 0;
                            }

                            setInfo(patientListTop.get(next), "");

                            nextAppoint = 0;

                            top_rec_open = 1;

                            top_appoint.scrollToPosition(next);

                        } else if ((nextAppoint == 1) && (patientListTop.size() == 1)) {

                            setInfo(patientListTop.get(0), "");

                            nextAppoint = 0;

                            top_rec_open = 1;

                        } else if ((modeappointflag == 1) && (patientListTop.size() == 1)) {

                            // After a mode switch the strip reopens an appointment in the same
                            // way, guided by modeappointflag.
                            setInfo(patientListTop.get(0), "");

                            modeappointflag = 0;

                            top_rec_open = 1;

                        } else if ((modeappointflag == 1) && (patientListTop.size() > 1)) {

                            // open the first appointment that is not closed, else the first one
                            int next = 0;

                            boolean allClosed = true;

                            for (int i = 0; i < patientListTop.size(); i++) {
                                if (!patientListTop.get(i).getStatus().equalsIgnoreCase("CLOSED")) {

                                    allClosed = false;

                                    next = i;

                                    break;
                                }

                            }

                            if (allClosed == true) {
                                next = 0;
                            }

                            setInfo(patientListTop.get(next), "");

                            modeappointflag = 0;

                            top_rec_open = 1;

                            top_appoint.scrollToPosition(next);
                        }

                    } else {

                        // topFlag 0: fills the picker and only now shows the dialog that
                        // description_dialog built.
                        adapter = new Clipboardadapter(CanvasClipboardActivity.this, patientList, category, 0);
                        patient_list.setAdapter(adapter);

                        description_dialog.show();
                        description_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        description_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    }

                } catch (Exception e) {
                }

                // Doctor details are read from the raw reply whether or not they were asked for;
                // when doctor_data is absent getJSONObject throws and the catch leaves the
                // letterhead as it was. The values are cached in the "letterhead" file that
                // initializeInkView reads on the next inflate.
                try {
                    JSONObject jr = new JSONObject(response.respStr);
                    String name = jr.getJSONObject("doctor_data").getString("name");
                    String mobile = jr.getJSONObject("doctor_data").getString("mobile");
                    String address = jr.getJSONObject("doctor_data").getString("address");
                    String profile_image = jr.getJSONObject("doctor_data").getString("profile_image");
                    String working = jr.getJSONObject("doctor_data").getString("working");
                    String category = jr.getJSONObject("doctor_data").getString("category");
                    String education = jr.getJSONObject("doctor_data").getString("education");
                    String registration_number = jr.getJSONObject("doctor_data").getString("registration_number");

                    SharedPreferences setpref = getSharedPreferences("letterhead", MODE_PRIVATE);
                    SharedPreferences.Editor editor = setpref.edit();
                    editor.putString("name", name);
                    editor.putString("mobile", mobile);
                    editor.putString("address", address);
                    editor.putString("profile_image", profile_image);
                    editor.putString("working", working);
                    editor.putString("category", category);
                    editor.putString("education", education);
                    editor.putString("registration_number", registration_number);
                    editor.commit();

                    txtCategory.setText(category);
                    txtEducation.setText(education);

                    txtAddress.setText(address);
                    txtName.setText(name);
                    txtMobile.setText("Ph: " + mobile);

                    Util.loadImage(headerlogo, profile_image, R.drawable.logo);

                    // With the details stored, later requests stop asking for them.
                    dataflag = 0;

                } catch (Exception e) {
                }
            } else if (response.action.equals("close_appointment")) {

                Toast.makeText(CanvasClipboardActivity.this, "Appointment has been closed", Toast.LENGTH_SHORT).show();

                // When no picker dialog exists the strip is refetched with nextAppoint set so the
                // next open appointment loads; otherwise the picker is only dismissed.
                if (description_dialog == null) {
                    Util.dimissProDialog();

                    Util.dimissProDialog2();
                    nextAppoint = 1;
                    get_all_patients_folders("APPOINTMENT", 1);
                }

                try {
                    if (description_dialog != null) {
                        description_dialog.dismiss();
                    }
                } catch (Exception e) {
                }

            } else if (response.action.equals("get_doctor_prescription_layout")) {
                // Every layout starts unselected. The dialog opens here only for a non-empty list;
                // the failure branch opens it with an empty one.
                prescriptionList.clear();

                try {
                    ResponseMultiPres data = (ResponseMultiPres) response.data;

                    if (data.getList().size() > 0) {
                        for (MultiPresModel current : data.getList()) {
                            prescriptionList.add(current);
                        }

                        for (int i = 0; i < prescriptionList.size(); i++) {
                            prescriptionList.get(i).setSelected("NO");
                        }

                        setPrescriptionList(prescriptionList);
                    }
                } catch (Exception e) {
                }
            } else if (response.action.equals("cancel_appointment")) {
                // A canceled appointment is followed like a closed one: the strip is refetched and
                // nextAppoint opens the next appointment.
                Toast.makeText(CanvasClipboardActivity.this, "Appointment has been canceled", Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
                Util.dimissProDialog2();
                nextAppoint = 1;
                get_all_patients_folders("APPOINTMENT", 1);

            } else if (response.action.equals("get_folder_prescription_list")) {
                historyList.clear();

                try {
                    ResponsePatientHistory responseMedicine = (ResponsePatientHistory) response.data;

                    if (responseMedicine.getList().size() > 0) {
                        for (ClipboardPreviewModel current : responseMedicine.getList()) {
                            historyList.add(current);
                        }
                    }

                    // The history strip gets a horizontal list of the server previews; mode 1 is
                    // passed to the adapter.
                    LinearLayoutManager mlayout = new LinearLayoutManager(CanvasClipboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    rec_patient_history.setLayoutManager(mlayout);
                    RecentPrescriptionAdapter mAdapter = new RecentPrescriptionAdapter(CanvasClipboardActivity.this, historyList, 1);
                    rec_patient_history.setAdapter(mAdapter);
                } catch (Exception e) {
                }
            } else if (response.action.equals("writing_save_prescription")) {

                // Batch registration finished. The modify preview is reset, the page number moves
                // on, and each local path named in success_files is deleted, so files the server
                // did not confirm stay for another upload.
                fileName = "";

                try {
                    imgModifyPrescription.setImageDrawable(getResources().getDrawable(
                            R.drawable.save_button));

                    undo.setVisibility(View.GONE);

                    file_id = 0;

                    txtpage_number.setText(String.valueOf(preview_prescription.size() + 1));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Util.showSnackBar(findViewById(android.R.id.content), "Local prescriptions uploaded to patient folder");

                is_modify = false;

                try {
                    List<String> success_files = new ArrayList<String>();
                    JSONObject jr = new JSONObject(response.respStr);
                    JSONArray jArray = jr.getJSONArray("success_files");

                    for (int i = 0; i < jArray.length(); i++) {
                        success_files.add(jArray.getString(i));
                    }

                    // The batch state is cleared only when at least one file was confirmed.
                    if (success_files.size() > 0) {
                        for (int j = 0; j < success_files.size(); j++) {
                            new File(success_files.get(j)).delete();
                        }

                        resultlist.clear();
                        multipleFIlesCount = 0;
                        selected_list.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // setInfo rebuilds the previews, which no longer include the deleted files.
                setInfo(AppGlobals.clipGlobalmodel, "");

            } else if (response.action.equals("add_file")) {
                // Single page registered. The views are rebuilt, and if the loaded appointment is
                // still open it is closed so the next appointment reply moves on; otherwise the
                // same patient is loaded again.
                fileName = "";
                AppGlobals.close_flag = 0;
                AppGlobals.pre_saving = false;
                Util.showSnackBar(findViewById(android.R.id.content), "prescription uploaded to patient folder");

                initializeInkView();

                onlinefileflag = 0;

                if (!current_appointment_id.equalsIgnoreCase("")) {

                    if (current_appoint_status.equalsIgnoreCase("CLOSED") || current_appoint_status.equalsIgnoreCase("CANCELED")) {

                        setInfo(AppGlobals.clipGlobalmodel, "");

                    } else {
                        nextAppoint = 1;
                        closed_book_appointment(Integer.parseInt(current_appointment_id));
                    }

                } else {
                    setInfo(AppGlobals.clipGlobalmodel, "");
                }

                heightgraph.setVisibility(View.GONE);
                weightgraph.setVisibility(View.GONE);
                textheight.setVisibility(View.GONE);
                textweight.setVisibility(View.GONE);
                textcircumf.setVisibility(View.GONE);
                CIRCUMFERENCEGraph.setVisibility(View.GONE);
                hidecircle.setVisibility(View.GONE);
                hideheight.setVisibility(View.GONE);
                hideweight.setVisibility(View.GONE);

                // A print asked for through Saveforprint runs only now, after the page was
                // registered.
                if (printflag) {
                    doPhotoPrint();
                    printflag = false;
                }

            } else if (response.action.equals("update_prescription_layout")) {

                // The keys have been sent, so presArray is emptied and the server message shown.
                presArray.clear();

                Util.showSnackBar(findViewById(android.R.id.content), "" + response.getMessage());

            } else if (response.action.equals("get_prescription_tag_list")) {
                tagslist.clear();

                try {
                    ResponseClipboardTags data = (ResponseClipboardTags) response.data;

                    if (data.getTag_list().size() > 0) {
                        for (ClipboardTagsModel current : data.getTag_list()) {
                            tagslist.add(current);
                        }
                    }

                    // txt_id restarts at 0 so buildLabel ids start at 1 again and match tagslist
                    // positions.
                    txt_id = 0;

                    // Tags are laid out in a three-column staggered grid.
                    StaggeredGridLayoutManager mlayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                    rectags.setLayoutManager(mlayoutManager);

                    tagsadapter = new ClipboardTagsAdapter(CanvasClipboardActivity.this, tagslist);

                    rectags.setAdapter(tagsadapter);


                } catch (Exception e) {
                }
            } else if (response.action.equals("add_new_patient_folder")) {
                existingPatientList.clear();
                try {
                    ResponseClipboardPatient data = (ResponseClipboardPatient) response.data;
                    if (data.getFolder_list().size() > 0) {
                        for (ClipboardPatientModel current : data.getFolder_list()) {
                            existingPatientList.add(current);
                        }
                    }

                    for (int i = 0; i < existingPatientList.size(); i++) {
                        existingPatientList.get(i).setIs_open("close");
                        existingPatientList.get(i).setIs_populated("no");
                    }

                    ClipboardPatientModel model = new ClipboardPatientModel();
                    // The first returned folder becomes the current patient; its patient id is
                    // used as the folder id when it is present and non-empty.
                    if (existingPatientList.get(0).getPatient_id() != null && !existingPatientList.get(0).getPatient_id().equalsIgnoreCase("")) {
                        model.setFolder_id(existingPatientList.get(0).getPatient_id());
                    } else {
                        model.setFolder_id(existingPatientList.get(0).getFolder_id());
                    }
                    model.setFolder_name(existingPatientList.get(0).getFolder_name());
                    model.setName(existingPatientList.get(0).getName());
                    model.setPatient_mobile(existingPatientList.get(0).getPatient_mobile());

                    setInfo(model, "");

                    close_quick_access();

                } catch (Exception e) {
                }
            } else if (response.action.equals("get_child_graph")) {

                // Growth graph data: the height graph is made visible before parsing, and the rest
                // of the graph views only after all three graphs are drawn.
                childlist.clear();

                heightgraph.setVisibility(View.VISIBLE);

                List<String> mlistheight = new ArrayList<>();
                List<String> mlistweight = new ArrayList<>();
                List<String> mlistcirc = new ArrayList<>();
                try {
                    JSONObject jr = new JSONObject(response.respStr);
                    // Each array holds comma-separated strings, one per point. drawGraph1 to
                    // drawGraph3 read the first year entries by index, so each array must hold at
                    // least that many.
                    JSONArray HEIGHT_ARRAY = jr.getJSONObject("data").getJSONObject("graph_data").getJSONArray("HEIGHT");
                    JSONArray WEIGHT_ARRAY = jr.getJSONObject("data").getJSONObject("graph_data").getJSONArray("WEIGHT");
                    JSONArray CIRCUMFERENCE_ARRAY = jr.getJSONObject("data").getJSONObject("graph_data").getJSONArray("CIRCUMFERENCE");

                    mlistcirc.clear();
                    mlistheight.clear();
                    mlistweight.clear();

                    for (int i = 0; i < HEIGHT_ARRAY.length(); i++) {

                        mlistheight.add(HEIGHT_ARRAY.optString(i).toString());
                    }

                    for (int j = 0; j < WEIGHT_ARRAY.length(); j++) {
                        mlistweight.add(WEIGHT_ARRAY.optString(j).toString());
                    }

                    for (int k = 0; k < CIRCUMFERENCE_ARRAY.length(); k++) {
                        mlistcirc.add(CIRCUMFERENCE_ARRAY.optString(k).toString());
                    }

                    drawGraph1(mlistheight);
                    drawGraph2(mlistweight);
                    drawGraph3(mlistcirc);

                    heightgraph.setVisibility(View.VISIBLE);
                    weightgraph.setVisibility(View.VISIBLE);
                    CIRCUMFERENCEGraph.setVisibility(View.VISIBLE);
                    textheight.setVisibility(View.VISIBLE);
                    textweight.setVisibility(View.VISIBLE);
                    textcircumf.setVisibility(View.VISIBLE);
                    hidecircle.setVisibility(View.VISIBLE);
                    hideheight.setVisibility(View.VISIBLE);
                    hideweight.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Failures: for a strip request the strip hides, an automatic first-appointment
            // attempt gives up and closes quick access, and the server message appears for picker
            // requests or once when showtoast asked for it.
            if (response.action.equals("get_all_patients_folders")) {

                if (topFlag == 1) {
                    top_appoint.setVisibility(View.GONE);
                }

                if (firstAppointFlag == 1) {

                    close_quick_access();

                    firstAppointFlag = 0;

                }

                if (showtoast == 1) {
                    Toast.makeText(CanvasClipboardActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                    showtoast = 0;
                }

                if (topFlag != 1) {
                    Toast.makeText(CanvasClipboardActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                }

                if ((closeflag2 == 1) && (enableLiveMode == false)) {
                    lltopclick.setVisibility(View.GONE);
                    setupQuickAccess();
                    closeflag2 = 0;
                    closeflag = 0;
                }

                try {
                    JSONObject jr = new JSONObject(response.respStr);
                    String name = jr.getJSONObject("doctor_data").getString("name");
                    String mobile = jr.getJSONObject("doctor_data").getString("mobile");
                    String address = jr.getJSONObject("doctor_data").getString("address");
                    String profile_image = jr.getJSONObject("doctor_data").getString("profile_image");
                    String working = jr.getJSONObject("doctor_data").getString("working");
                    String category = jr.getJSONObject("doctor_data").getString("category");
                    String education = jr.getJSONObject("doctor_data").getString("education");
                    String registration_number = jr.getJSONObject("doctor_data").getString("registration_number");
                    SharedPreferences setpref = getSharedPreferences("letterhead", MODE_PRIVATE);
                    SharedPreferences.Editor editor = setpref.edit();
                    editor.putString("name", name);
                    editor.putString("mobile", mobile);
                    editor.putString("address", address);
                    editor.putString("profile_image", profile_image);
                    editor.putString("working", working);
                    editor.putString("category", category);
                    editor.putString("education", education);
                    editor.putString("registration_number", registration_number);
                    editor.commit();

                    txtCategory.setText(category);
                    txtEducation.setText(education);

                    txtAddress.setText(address);
                    txtName.setText(name);
                    txtMobile.setText("Ph: " + mobile);

                    Util.loadImage(headerlogo, profile_image, R.drawable.logo);

                    dataflag = 0;
                    // The strip list is cleared only when the doctor details in the failed reply
                    // parse; when they do not, the catch keeps the old rows.
                    patientListTop.clear();
                } catch (Exception e) {
                }

            } else if (response.action.equals("get_folder_prescription_list"))

            {
                // An empty adapter replaces the old history, so a failed lookup shows nothing.
                historyList.clear();
                LinearLayoutManager mlayout = new LinearLayoutManager(CanvasClipboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
                ArrayList<ClipboardPreviewModel> list = new ArrayList<>();
                rec_patient_history.setLayoutManager(mlayout);
                RecentPrescriptionAdapter mAdapter = new RecentPrescriptionAdapter(CanvasClipboardActivity.this, list, 1);
                rec_patient_history.setAdapter(mAdapter);
            } else if (response.action.equals("get_prescription_tag_list")) {
                // The tag picker is closed because its list could not be loaded.
                tags_dialog.dismiss();
                Toast.makeText(CanvasClipboardActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

            } else if (response.action.equals("add_file")) {

                // pre_saving is released so the page can be saved again; the drawing is kept.
                AppGlobals.close_flag = 0;

                AppGlobals.pre_saving = false;

                Toast.makeText(CanvasClipboardActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

            } else if (response.action.equals("add_new_patient_folder")) {
                // A failed add shows the returned folders as existing patients in place of the
                // submit button, so the user can pick a match.
                Toast.makeText(CanvasClipboardActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                existingPatientList.clear();
                try {
                    ResponseClipboardPatient data = (ResponseClipboardPatient) response.data;
                    if (data.getFolder_list().size() > 0) {
                        for (ClipboardPatientModel current : data.getFolder_list()) {
                            existingPatientList.add(current);
                        }
                    }

                    for (int i = 0; i < existingPatientList.size(); i++) {
                        existingPatientList.get(i).setIs_open("close");
                        existingPatientList.get(i).setIs_populated("no");
                    }

                    LinearLayoutManager homeLinearLayoutManager = new LinearLayoutManager(CanvasClipboardActivity.this, LinearLayoutManager.VERTICAL, false);
                    rlExistPatient.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                    recPatient.setLayoutManager(homeLinearLayoutManager);
                    Clipboardadapter patientsAdapter = new Clipboardadapter(CanvasClipboardActivity.this, existingPatientList, "exist", 0);
                    recPatient.setAdapter(patientsAdapter);
                } catch (Exception e) {
                }
            } else if (response.action.equals("get_doctor_prescription_layout")) {
                // An empty list still opens the dialog, which then starts on the layout controls.
                prescriptionList.clear();
                setPrescriptionList(prescriptionList);
            }
        }
    }

    /**
     * Batch upload counters reset by uploadData: total_size is the number of paths, local the
     * callbacks seen so far, that is failures plus successes, and position counts callbacks as
     * well.
     */
    int total_size = 0, successcount = 0, failedcount = 0, local = 0, position = 0;


    /**
     * Builds a tag chip whose view id is its one-based position, so a click passes tagslist.get(id
     * - 1) to setTags. The background is mutated before its stroke is set, so the random border
     * colour stays on this chip and does not spread to others sharing the drawable.
     */
    private TextView buildLabel(String text) {
        txt_id++;
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);

        final TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding((int) dpToPx(16), (int) dpToPx(8),
                (int) dpToPx(16), (int) dpToPx(8));
        textView.setBackgroundResource(R.drawable.label_bg);
        textView.setId(txt_id);
        textView.setLayoutParams(layoutParams);

        // Set a random border color
        final GradientDrawable gradientDrawable = (GradientDrawable) textView
                .getBackground().mutate().getCurrent();
        Random rnd = new Random();
        gradientDrawable.setStroke(1,
                Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
                        rnd.nextInt(256)));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTags(tagslist.get(textView.getId() - 1));
            }
        });

        return textView;
    }


    /**
     * Converts dp to pixels for the current screen density; at density 2, 16 dp gives 32 px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds the dialog list from the prescription_renreria folder. It also clears the current
     * selection, because the adapter is recreated around the new list.
     */
    public void setdialoglist() {
        listdialog.clear();
        filesdialog = null;

        String path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        // listFiles returns every file in the folder, so the dialog lists local pages of all
        // patients, not only the loaded one; it returns null when the folder cannot be read.
        filesdialog = f.listFiles();

        try {
            if (filesdialog != null) {
                for (int i = 0; i < filesdialog.length; i++) {
                    LocalPrescriptionModel df = new LocalPrescriptionModel();
                    df.setSelected(false);

                    df.setPath(filesdialog[i].getPath());
                    listdialog.add(df);
                }
            }
        } catch (Exception e) {

        }

        // With no files left the dialog closes.
        if (listdialog.size() == 0) {
            description_dialog2.dismiss();
        }
        // The list is shown in reversed order; Upload All reverses the paths again before sending
        // them.
        Collections.reverse(listdialog);

        selected_list.clear();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CanvasClipboardActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerdialog.setLayoutManager(mLayoutManager);
        LocalPrescriptionAdapter mAdapter = new LocalPrescriptionAdapter(CanvasClipboardActivity.this, listdialog, 0);
        recyclerdialog.setAdapter(mAdapter);
    }

    /**
     * Confirms and then flips the tagging state, storing the new value in the "tagging" file; the
     * dialog title and text follow the current state.
     */
    public void taggingdialog() {
        final Dialog close_dialog = new Dialog(this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        close_dialog.setCancelable(false);
        CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
        CardView crdNo = (CardView) close_dialog.findViewById(R.id.crdNo);
        TextView head = (TextView) close_dialog.findViewById(R.id.head);
        TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);

        if (taggings.equalsIgnoreCase("disabled")) {
            head.setText("Enable Tagging ");
            subhead.setText("Are you sure you wanna enable tagging?");

        } else {
            head.setText("Disable Tagging ");
            subhead.setText("Are you sure you wanna disable tagging?");

        }
        crdNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
            }
        });
        crdyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taggings.equalsIgnoreCase("disabled")) {
                    taggings = "enabled";

                    SharedPreferences pref = getSharedPreferences("tagging", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("tagging", taggings);
                    editor.commit();

                } else {
                    taggings = "disabled";
                    SharedPreferences pref = getSharedPreferences("tagging", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("tagging", taggings);
                    editor.commit();
                }
                close_dialog.dismiss();
            }
        });
        close_dialog.show();
        Window window = close_dialog.getWindow();
        close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Dialog for sending offline pages: Upload sends the ticked files and Upload All sends every
     * file listed. Both pass local paths to uploadData and set offlineupload. The dialog is shown
     * only when the folder holds files.
     */
    public void upload_alert() {

        description_dialog2 = new Dialog(this);

        description_dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        description_dialog2.setContentView(R.layout.local_pres);
        description_dialog2.setCancelable(true);

        recyclerdialog = (RecyclerView) description_dialog2.findViewById(R.id.recycler);

        TextView upload = (TextView) description_dialog2.findViewById(R.id.upload);
        TextView uploadAll = (TextView) description_dialog2.findViewById(R.id.uploadAll);

        setdialoglist();
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_list.size() > 0) {
                    ArrayList<String> paths = new ArrayList<String>();
                    for (int k = 0; k < selected_list.size(); k++) {
                        paths.add(selected_list.get(k).getPath());
                    }
                    uploadData(paths);
                    offlineupload = 1;
                    description_dialog2.dismiss();
                } else {
                    Toast.makeText(CanvasClipboardActivity.this, "Please select at least 1 prescription", Toast.LENGTH_SHORT).show();
                }


            }
        });
        uploadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> paths = new ArrayList<String>();
                for (int k = 0; k < listdialog.size(); k++) {
                    paths.add(listdialog.get(k).getPath());
                }
                Collections.reverse(paths);
                uploadData(paths);
                offlineupload=1;
                description_dialog2.dismiss();

            }
        });
        // filesdialog was filled by the setdialoglist call above.
        if (filesdialog == null || filesdialog.length == 0) {
            Toast.makeText(CanvasClipboardActivity.this, "No local prescriptions", Toast.LENGTH_SHORT).show();
        } else
            description_dialog2.show();


        Window window2 = description_dialog2.getWindow();
        description_dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window2.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Dismisses the upload dialog and refreshes the local preview strip; failures, such as the
     * dialog not yet built, are ignored.
     */
    public void closeDialog() {
        try {
            description_dialog2.dismiss();
            generateofflinepreview();
        } catch (Exception e) {

        }

    }

    /**
     * Merges the adapter's tick state into selected_list: ticked items are added once and unticked
     * ones removed. contains and remove compare with equals, which is identity unless
     * LocalPrescriptionModel overrides it.
     */
    public void selectedlist(ArrayList<LocalPrescriptionModel> selected_list2) {

        for (int k = 0; k < selected_list2.size(); k++) {
            if (selected_list2.get(k).isSelected()) {
                if (!selected_list.contains(selected_list2.get(k)))
                    selected_list.add(selected_list2.get(k));
            } else if (selected_list.size() > 0) {
                selected_list.remove(selected_list2.get(k));
            }
        }
    }


    /**
     * Starts the single online upload of the fixed page file. A file over 25 MB or empty is
     * refused and pre_saving released; otherwise a progress dialog with a cancel button appears
     * and the S3 transfer starts with an UploadListener, whose COMPLETED callback calls
     * uploadPrescription because singleflag is true.
     */
    private void beginUpload() {
        singleflag=true;
        Originalfilename = null;
        onlinefileflag = 1;

        String path = Environment.getExternalStorageDirectory() + "/prescription" + ".png";
        file = new File(path);


        long size = getFolderSize(file);
        // Example: 3,500,000 bytes give 3.5 and are accepted; anything above 25,000,000 bytes is
        // refused.
        filesize = (double) size * 0.000001;//to convert bytes to mb

        if (filesize > 25 || size <= 0) {
            Toast.makeText(CanvasClipboardActivity.this, "File Not Supported", Toast.LENGTH_SHORT).show();
            AppGlobals.pre_saving = false;
        } else {


            dialogs = new Dialog(CanvasClipboardActivity.this);
            dialogs.setContentView(R.layout.progress_item);

            dialogs.setCancelable(false);
            dialogs.setTitle("Uploading...");

            percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
            ImageView cancel = (ImageView) dialogs.findViewById(R.id.cancel);

            cancel.setVisibility(View.VISIBLE);


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    AppGlobals.pre_saving = false;
                    try {

                        int localID = observer.getId();

                        transferUtility.cancel(localID);

                        dialogs.cancel();
                    } catch (Exception e) {

                    }
                }
            });
            dialogs.show();
            String[] values = path.split("/");

            // Originalfilename is the last path segment, prescription.png for this fixed path.
            Originalfilename = values[values.length - 1];

            DateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
            Date date = new Date();

            // The S3 key joins the time stamp, an underscore, Math.random() as text, a dot and the
            // file's extension, so for this file it ends in something like _0.4821.png.
            fileName = dateFormat.format(date) + "_" + String.valueOf(Math.random()) + "." + file.getName().split("\\.")[file.getName().split("\\.").length - 1];


            if (fileName == null) {
                Toast.makeText(CanvasClipboardActivity.this, "Not Valid File", Toast.LENGTH_LONG).show();
                return;
            }
            ObjectMetadata md = new ObjectMetadata();
            // The key is also stored as user metadata, and md.clone() gives the transfer its own
            // copy of the metadata.
            md.addUserMetadata("key", fileName);

            System.out.println("Content type is========" + md.getContentType());
            observer = transferUtility.upload(
                    "selnero",
                    fileName,
                    file, md.clone());
            observer.setTransferListener(new UploadListener());
        }//end of else
    }


    /**
     * Uploads several local pages. Each path goes through a file Uri back to a path, is
     * size-checked (files over 25 MB or empty are skipped and taken off multipleFIlesCount) and is
     * started as its own S3 transfer recorded in resultlist and uploadEntries. UploadListener
     * counts the batch callbacks and calls uploadMulti once every accepted file is accounted for.
     */
    public void uploadData(ArrayList<String> uris) {
        successcount = 0;
        failedcount = 0;
        local = 0;
        position = 0;
        singleflag = false;

        int count = 0;
        ArrayList<MultipleFilesModel> list = new ArrayList<>();
        ArrayList<String> imagePath = new ArrayList<>();
        flagMultiple = 1;
        resultlist.clear();
        uploadEntries.clear();
        multipleFIlesCount = uris.size();


        count = uris.size();


        total_size = count;


        double size = 0;
        if (dialogs != null) {
            dialogs = null;
        }
        dialogs = new Dialog(this);
        dialogs.setContentView(R.layout.progress_item);
        dialogs.setCancelable(false);
        dialogs.setTitle("Uploading...");

        percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
        ImageView cancel = (ImageView) dialogs.findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);
        percentcount.setText("0 %");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {

                    int localID = observer.getId();
                    transferUtility.cancel(localID);

                    dialogs.cancel();

                } catch (Exception e) {

                }
            }
        });
        dialogs.show();

        for (int i = 0; i < uris.size(); i++) {
            // Uri.fromFile gives a file Uri, so getPath returns the path unchanged through its
            // file branch.
            Uri uri = Uri.fromFile(new File(uris.get(i)));

            MultipleFilesModel mpm = new MultipleFilesModel();
            String path = null;
            try {
                path = getPath(uri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            imagePath.add(i, path);
            mpm.sdcardPath = path;

            list.add(mpm);
            filePath = mpm.sdcardPath;

            file = new File(filePath);

            size = getFolderSize(file);//returns folder size for which the file is to be uploaded
            filesize = size * 0.000001;//to convert bytes to mb

            if (filesize > 25 || size <= 0) {
                Toast.makeText(CanvasClipboardActivity.this, "File Not Supported", Toast.LENGTH_SHORT).show();
                multipleFIlesCount--;
            } else {
                String[] values = filePath.split("/");

                Originalfilename = values[values.length - 1];

                DateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                Date date = new Date();

                fileName = dateFormat.format(date) + "_" + String.valueOf(Math.random()) + "." + file.getName().split("\\.")[file.getName().split("\\.").length - 1];


                if (fileName == null) {
                    Toast.makeText(CanvasClipboardActivity.this, "Not Valid File", Toast.LENGTH_LONG).show();
                    return;
                }
                MultipleFilesModel h = new MultipleFilesModel();
                h.setFile_type("IMAGE");
                h.setFile_name(Originalfilename);
                h.setFile_size(filesize);
                h.setFile_type("IMAGE");
                h.setFile_name_converted(fileName);
                h.setFile_path(mpm.sdcardPath);
                resultlist.add(h);

                ObjectMetadata md = new ObjectMetadata();
                md.addUserMetadata("key", fileName);
                System.out.println("Content type is========" + md.getContentType());
                observer = transferUtility.upload(
                        "selnero",
                        fileName,
                        file, md.clone());
                // The entry is stored under its transfer id so onError can remove exactly this
                // file.
                uploadEntries.put(observer.getId(), h);
                observer.setTransferListener(new UploadListener());

            }
        }
        // When every file was rejected no transfer callback will arrive, so the dialog closes
        // here.
        if (multipleFIlesCount == 0) {
            dialogs.dismiss();
        }
    }


    /**
     * Returns the bytes of a file, or the recursive sum over a directory's contents. A missing
     * file reports 0, which the callers treat as unsupported. Example: a folder holding files of
     * 100 and 250 bytes returns 350.
     */
    public static long getFolderSize(File dir) {
        if (dir.isDirectory()) {
            long result = 0;
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // Recursive call if it's a directory
                result += getFolderSize(fileList[i]);
            }
            return result;
        } else {
            // Sum the file size in bytes
            return dir.length();
        }
    }

    /**
     * Authority checks for the three document providers getPath resolves.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Turns a Uri into a file system path. Document Uris from the storage, downloads and media
     * providers are rewritten first; content Uris are then queried for the DATA column and file
     * Uris return their own path. Returns null when nothing matches or the query fails.
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A storage document id has the form primary:Pictures/a.jpg; the part after the
                // colon is appended to the external storage root, so the volume name before it is
                // not used.
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                // Downloads are rewritten to the public downloads content Uri with the numeric id
                // appended and then resolved by the content query below; Long.valueOf throws for a
                // non-numeric id.
                final String id = DocumentsContract.getDocumentId(uri);
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                // A media id such as image:31 selects the images table and the row whose _id is
                // 31.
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
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                // getColumnIndexOrThrow throws when DATA is absent; the catch turns that into a
                // null result, and the cursor is closed in every case.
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
            return uri.getPath();
        }
        return null;
    }


    /**
     * Fetches the doctor's letterhead layouts; the reply opens setPrescriptionList.
     */
    public void get_doctor_prescription_layout() {
        Util.showProDialog(CanvasClipboardActivity.this);
        Cmd cmd = new CMD_get_doctor_prescription_layout();
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
        }
        WSInteraction wsi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseMultiPres.class, CanvasClipboardActivity.this);
        wsi.execute();
    }

    /**
     * Layout weights of the page parts, overwritten from the "weights" file by onCreate and
     * initializeInkView and changed by the dialog buttons. Header, middle and footer share one
     * column of 10 units: the header and footer buttons recompute the middle as 10 minus both.
     */
    float defaultheaderweight=1.80f,defaultfooterweight=1.0f,defaultmidweight=7.20f,defaultsideimgweight=2.50f,
            defaultdetailweight=7.5f,defaultleftweight=2.0f,defaultrightweight=2.1f;

    /**
     * Builds and shows the prescription dialog, wiring up its buttons for resizing layout sections,
     * resetting weights and prescriptions, and selecting prescriptions.
     */
    public void setPrescriptionList(final ArrayList<MultiPresModel> list) {
        // A new dialog is built on each call. The weight buttons change the live page views
        // directly, so the page resizes while the dialog is open.
        pres_dialog = new Dialog(this);
        pres_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pres_dialog.setContentView(R.layout.tab_select_pres_dialog);
        pres_dialog.setCancelable(true);

        final CardView saveButton = (CardView) pres_dialog.findViewById(R.id.save_pres);
        final ImageView closeButton = (ImageView) pres_dialog.findViewById(R.id.close);
        final RecyclerView multiPres = (RecyclerView) pres_dialog.findViewById(R.id.multi_pres);

        final CardView editLayoutCard=(CardView) pres_dialog.findViewById(R.id.editlayout);
        final CardView headerPlus=(CardView) pres_dialog.findViewById(R.id.headerplus);
        final CardView headerMinus=(CardView) pres_dialog.findViewById(R.id.headerminus);
        final CardView footerPlus=(CardView) pres_dialog.findViewById(R.id.footerplus);
        final CardView footerMinus=(CardView) pres_dialog.findViewById(R.id.footerminus);
        final CardView sideImgPlus=(CardView) pres_dialog.findViewById(R.id.sideimgplus);
        final CardView sideImgMinus=(CardView) pres_dialog.findViewById(R.id.sideimgminus);
        final CardView hideSideImgButton=(CardView) pres_dialog.findViewById(R.id.hidesideimg);
        final CardView setWeight=(CardView) pres_dialog.findViewById(R.id.set_weight);
        final TextView sideImgText = (TextView) pres_dialog.findViewById(R.id.txtsideimg);
        final RelativeLayout sideImgButtons=(RelativeLayout) pres_dialog.findViewById(R.id.rlsideimgbuttons);
        final CardView column1Plus=(CardView) pres_dialog.findViewById(R.id.column1plus);
        final CardView column1Minus=(CardView) pres_dialog.findViewById(R.id.column1minus);
        final CardView column2Plus=(CardView) pres_dialog.findViewById(R.id.column2plus);
        final CardView column2Minus=(CardView) pres_dialog.findViewById(R.id.column2minus);
        final CardView pdetailPlus=(CardView) pres_dialog.findViewById(R.id.pdetailplus);
        final CardView pdetailMinus=(CardView) pres_dialog.findViewById(R.id.pdetailminus);

        final TextView headerdialog=(TextView) pres_dialog.findViewById(R.id.header);
        final TextView txteditlayout=(TextView)pres_dialog.findViewById(R.id.txteditlayout);
        final RelativeLayout rleditlayout=(RelativeLayout) pres_dialog.findViewById(R.id.rleditlayout);

        setWeight.setVisibility(View.VISIBLE);
        // Without a side image its label, buttons and hide control are hidden.
        if(rlsideimg.getVisibility()==View.GONE){
            sideImgText.setVisibility(View.GONE);
            sideImgButtons.setVisibility(View.GONE);
            hideSideImgButton.setVisibility(View.GONE);
        }

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // The card toggles between the layout list and the edit controls; the list view is refused
        // when there are no layouts.
        editLayoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(multiPres.getVisibility()==View.VISIBLE) {
                    headerdialog.setText("Edit Layout");
                    txteditlayout.setText("Select Prescription");
                    multiPres.setVisibility(View.GONE);
                    rleditlayout.setVisibility(View.VISIBLE);
                    setWeight.setVisibility(View.VISIBLE);
                }else if(list.size()>0){
                    headerdialog.setText("Select Prescription");
                    txteditlayout.setText("Edit Layout");
                    multiPres.setVisibility(View.VISIBLE);
                    rleditlayout.setVisibility(View.GONE);
                    setWeight.setVisibility(View.GONE);
                }else{
                    Util.showSnackBar(v, "No Prescriptions Found");
                }
            }
        });

        // Stores the current values under the keys onCreate reads, so the adjusted layout is
        // applied on the next launch.
        setWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("weights", Context.MODE_PRIVATE).edit();
                editor.putFloat("headerweight",defaultheaderweight);
                editor.putFloat("footerweight",defaultfooterweight);
                editor.putFloat("midweight",defaultmidweight);
                editor.putFloat("sideweight",defaultsideimgweight);
                editor.putFloat("detailweight",defaultdetailweight);
                editor.putFloat("leftweight",defaultleftweight);
                editor.putFloat("rightweight",defaultrightweight);
                editor.putInt("pdetailheight",defaultpdetailheight);
                editor.commit();

                Util.showSnackBar(v,"Layout set to default successfully");
            }
        });

        pdetailPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap changes the detail block height by 20 px.
                defaultpdetailheight+=20;
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams)llpdetail.getLayoutParams());
                layoutParams.height=defaultpdetailheight;
                llpdetail.setLayoutParams(layoutParams);

            }
        });

        pdetailMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultpdetailheight-=20;
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams)llpdetail.getLayoutParams());
                layoutParams.height=defaultpdetailheight;
                llpdetail.setLayoutParams(layoutParams);
            }
        });

        column1Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left column is moved in steps of 0.1 only while it is inside its range:
                // below 3.2 to grow and above 1 to shrink. The right column uses the same limits.
                if(defaultleftweight<3.2f){
                    defaultleftweight+=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)llleft.getLayoutParams());
                    layoutParams.weight=defaultleftweight;
                    llleft.setLayoutParams(layoutParams);
                }else{
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        column1Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(defaultleftweight>1){
                    defaultleftweight-=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)llleft.getLayoutParams());
                    layoutParams.weight=defaultleftweight;
                    llleft.setLayoutParams(layoutParams);
                }else{
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });

        column2Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(defaultrightweight<3.2f){
                    defaultrightweight+=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)llright.getLayoutParams());
                    layoutParams.weight=defaultrightweight;
                    llright.setLayoutParams(layoutParams);
                }else{
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        column2Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(defaultrightweight>1){
                    defaultrightweight-=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)llright.getLayoutParams());
                    layoutParams.weight=defaultrightweight;
                    llright.setLayoutParams(layoutParams);
                }else{
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });

        hideSideImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A weight of 0 gives the side image no share of its row, which hides it without
                // changing its visibility.
                defaultsideimgweight=0;
                LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlsideimg.getLayoutParams());
                layoutParams.weight=defaultsideimgweight;
                rlsideimg.setLayoutParams(layoutParams);
            }
        });

        // With no layouts the dialog opens on the edit controls.
        if(list.size() == 0){
            headerdialog.setText("Edit Layout");
            txteditlayout.setText("Select Prescription");
            multiPres.setVisibility(View.GONE);
            rleditlayout.setVisibility(View.VISIBLE);
            setWeight.setVisibility(View.VISIBLE);
        }

        headerPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: header 1.5 and footer 1.0 become header 1.6 and middle 10 - 2.6 = 7.4
                // after one tap, keeping the column total at 10.
                if(defaultheaderweight<5){
                    defaultheaderweight+=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlMainheader.getLayoutParams());
                    layoutParams.weight=defaultheaderweight;
                    rlMainheader.setLayoutParams(layoutParams);

                    defaultmidweight=10-(defaultfooterweight+defaultheaderweight);
                    LinearLayout.LayoutParams midparams = ((LinearLayout.LayoutParams)rlmainmid.getLayoutParams());
                    midparams.weight=defaultmidweight;
                    rlmainmid.setLayoutParams(midparams);
                }else{
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        headerMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header shrinks only while it is above 0.5; the middle again takes what
                // header and footer leave of 10.
                if(defaultheaderweight>0.5){
                    defaultheaderweight-=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlMainheader.getLayoutParams());
                    layoutParams.weight=defaultheaderweight;
                    rlMainheader.setLayoutParams(layoutParams);

                    defaultmidweight=10-(defaultfooterweight+defaultheaderweight);
                    LinearLayout.LayoutParams midparams = ((LinearLayout.LayoutParams)rlmainmid.getLayoutParams());
                    midparams.weight=defaultmidweight;
                    rlmainmid.setLayoutParams(midparams);
                }else{
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });

        sideImgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(defaultsideimgweight<5){
                    defaultsideimgweight+=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlsideimg.getLayoutParams());
                    layoutParams.weight=defaultsideimgweight;
                    rlsideimg.setLayoutParams(layoutParams);
                }else{
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        sideImgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    defaultsideimgweight-=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlsideimg.getLayoutParams());
                    layoutParams.weight=defaultsideimgweight;
                    rlsideimg.setLayoutParams(layoutParams);
            }
        });

        footerPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer grows only below 2 and shrinks only above 0.5, and the middle is
                // recomputed the same way as for the header.
                if(defaultfooterweight<2){
                    defaultfooterweight+=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlmainfooter.getLayoutParams());
                    layoutParams.weight=defaultfooterweight;
                    rlmainfooter.setLayoutParams(layoutParams);

                    defaultmidweight=10-(defaultfooterweight+defaultheaderweight);
                    LinearLayout.LayoutParams midparams = ((LinearLayout.LayoutParams)rlmainmid.getLayoutParams());
                    midparams.weight=defaultmidweight;
                    rlmainmid.setLayoutParams(midparams);
                }else{
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        footerMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(defaultfooterweight>0.5){
                    defaultfooterweight-=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlmainfooter.getLayoutParams());
                    layoutParams.weight=defaultfooterweight;
                    rlmainfooter.setLayoutParams(layoutParams);

                    defaultmidweight=10-(defaultfooterweight+defaultheaderweight);
                    LinearLayout.LayoutParams midparams = ((LinearLayout.LayoutParams)rlmainmid.getLayoutParams());
                    midparams.weight=defaultmidweight;
                    rlmainmid.setLayoutParams(midparams);
                }else{
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pres_dialog.dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The save card resets. In list view it clears the three stored image URLs and
                // reloads the letterhead; in edit view it restores the built-in weights and stores
                // them.
                if(multiPres.getVisibility()==View.VISIBLE) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(CanvasClipboardActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(CanvasClipboardActivity.this);
                    }
                    builder.setTitle("Reset Prescription?")
                            .setMessage("Are you sure you wanna reset the prescription?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferences.Editor editor = getSharedPreferences("prescription_images2", Context.MODE_PRIVATE).edit();
                                    editor.putString("TOP_HEADER", "");
                                    editor.putString("BOTTOM_FOOTER", "");
                                    editor.putString("SIDE_IMAGE", "");
                                    editor.commit();

                                    Util.showSnackBar(v, "Prescription Cleared Successfully");
                                    setHeader();
                                    pres_dialog.dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    pres_dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }else{
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(CanvasClipboardActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(CanvasClipboardActivity.this);
                        }
                        builder.setTitle("Reset Layout?")
                                .setMessage("Are you sure you wanna reset the layout?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        float weightf;
                                        float weightfo;

                                        // Reset values: footer 1.0, header 1.5, middle 7.5, side
                                        // image 2.5, columns 2.0 and 2.1 and a 160 px detail
                                        // block; 1.0 + 1.5 + 7.5 keeps the column at 10.
                                        weightf=1.0f;
                                        defaultfooterweight=1.0f;

                                        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlmainfooter.getLayoutParams());
                                        layoutParams.weight=weightf;
                                        rlmainfooter.setLayoutParams(layoutParams);

                                        weightfo=1.5f;
                                        defaultheaderweight=1.5f;

                                        LinearLayout.LayoutParams layoutParams2 = ((LinearLayout.LayoutParams)rlMainheader.getLayoutParams());
                                        layoutParams2.weight=weightfo;
                                        rlMainheader.setLayoutParams(layoutParams2);

                                        defaultmidweight=7.5f;

                                        LinearLayout.LayoutParams layoutParams3 = ((LinearLayout.LayoutParams)rlmainmid.getLayoutParams());
                                        layoutParams3.weight=defaultmidweight;
                                        rlmainmid.setLayoutParams(layoutParams3);

                                        defaultsideimgweight=2.5f;
                                        LinearLayout.LayoutParams layoutParams4 = ((LinearLayout.LayoutParams)rlsideimg.getLayoutParams());
                                        layoutParams4.weight=defaultsideimgweight;
                                        rlsideimg.setLayoutParams(layoutParams4);

                                        defaultdetailweight=7.5f;

                                        defaultpdetailheight=160;
                                        RelativeLayout.LayoutParams layoutParams5 = ((RelativeLayout.LayoutParams)llpdetail.getLayoutParams());
                                        layoutParams5.height=defaultpdetailheight;
                                        llpdetail.setLayoutParams(layoutParams5);

                                        defaultleftweight=2.0f;
                                        LinearLayout.LayoutParams layoutParams6 = ((LinearLayout.LayoutParams)llleft.getLayoutParams());
                                        layoutParams6.weight=defaultleftweight;
                                        llleft.setLayoutParams(layoutParams6);

                                        defaultrightweight=2.1f;
                                        LinearLayout.LayoutParams layoutParams7 = ((LinearLayout.LayoutParams)llright.getLayoutParams());
                                        layoutParams7.weight=defaultrightweight;
                                        llright.setLayoutParams(layoutParams7);

                                        SharedPreferences.Editor editor = getSharedPreferences("weights", Context.MODE_PRIVATE).edit();
                                        editor.putFloat("headerweight",defaultheaderweight);
                                        editor.putFloat("footerweight",defaultfooterweight);
                                        editor.putFloat("midweight",defaultmidweight);
                                        editor.putFloat("sideweight",defaultsideimgweight);
                                        editor.putFloat("detailweight",defaultdetailweight);
                                        editor.putFloat("leftweight",defaultleftweight);
                                        editor.putFloat("rightweight",defaultrightweight);
                                        editor.putInt("pdetailheight",defaultpdetailheight);
                                        editor.commit();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            });

        multiPres.setLayoutManager(manager);
        if(list.size() > 0) {
            // The adapter, in "LIVE" mode, is attached only when layouts exist.
            multiPres.setAdapter(new MultiPrescriptionAdapter(this, list,"LIVE"));
        }

        pres_dialog.show();
        pres_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        pres_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        pres_dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Accepts a layout when at least one of top, left and bottom is non-empty, and stores them as
     * TOP_HEADER, SIDE_IMAGE and BOTTOM_FOOTER, the keys setHeader and Saveforprint read. The
     * three getters must not return null, since equalsIgnoreCase is called on each.
     */
    public void saveCurrentModel(MultiPresModel multiPresModel) {

        if (multiPresModel == null || (multiPresModel.getTop().equalsIgnoreCase("") && multiPresModel.getLeft().equalsIgnoreCase("") && multiPresModel.getBottom().equalsIgnoreCase(""))) {
            View view = findViewById(android.R.id.content);
            Util.showSnackBar(view, "Please select prescription");
        } else {

            SharedPreferences settings = getSharedPreferences("prescription_images2", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("TOP_HEADER", multiPresModel.getTop());
            editor.putString("BOTTOM_FOOTER", multiPresModel.getBottom());
            editor.putString("SIDE_IMAGE", multiPresModel.getLeft());
            editor.commit();

            View view = findViewById(android.R.id.content);
            Util.showSnackBar(view, "Prescription Selected Successfully");
            setHeader();
            pres_dialog.dismiss();
        }
    }


    /**
     * Sends the first three presArray keys, each joined to the media base address, as top, bottom
     * and left, with right sent empty; the reply clears presArray.
     */
    public void update_prescription_layout() {
        Util.showProDialog(this);
        String type_top = "https://media-bucket.example/" + presArray.get(0);
        String type_bottom = "https://media-bucket.example/" + presArray.get(1);
        String type_left = "https://media-bucket.example/" + presArray.get(2);
        Cmd cmd = new CMD_update_prescription_layout();
        cmd.addData("top", type_top);
        cmd.addData("bottom", type_bottom);
        cmd.addData("left", type_left);
        cmd.addData("right", "");

        WSInteraction wsInteraction = WSInteraction.getInstance(
                "post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }


    /**
     * Registers a finished batch: one JSON object per uploaded file with its public path, name,
     * size and local path, plus drive_folder_id and file_id read from the local file name. The
     * reply deletes the local files the server confirms.
     */
    public void uploadMulti() {
        Cmd cmd = new CMD_writing_save_prescription();
        Util.showProDialog(this);
        JSONArray jsonArray = new JSONArray();


        try {
            for (int i = 0; i < resultlist.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                String[] type_valuecurrent = new String[resultlist.size()];
                type_valuecurrent[i] = "https://media-bucket.example/" + resultlist.get(i).getFile_name_converted();
                jsonObject.put("file_path",type_valuecurrent[i]);
                String file_path = resultlist.get(i).getFile_path();
                // Example: a path ending in _42xx7.jpg gives 42xx7, split into drive_folder_id 42
                // and file_id 7; a path ending in _42.jpg gives drive_folder_id 42 and file_id 0.
                String splitstring2[] = file_path.split("_");
                String splitstring_file[] = splitstring2[splitstring2.length - 1].split(".jpg");

                try {
                    String splitstring[] = splitstring_file[0].split("xx");
                    if (splitstring.length > 1) {
                        jsonObject.put("file_id", splitstring[1]);
                        // current_id ends up holding the folder id of the last file processed.
                        current_id = splitstring[0];
                        jsonObject.put("drive_folder_id", current_id);
                    } else {
                        jsonObject.put("file_id", "0");
                        current_id = splitstring_file[0];
                        jsonObject.put("drive_folder_id", current_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                jsonObject.put("local_file_path", file_path);
                jsonObject.put("file_name", resultlist.get(i).getFile_name());
                jsonObject.put("file_size", resultlist.get(i).getFile_size());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cmd.addData("file_array", jsonArray);


        WSInteraction wsInteraction = WSInteraction.getInstance(
                "post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * Registers the single uploaded page in the current patient's folder as a pad prescription.
     * drive_file_id is file_id while a page is being replaced and 0 otherwise, and file_array adds
     * the file in list form, or the whole batch when multipleFIlesCount is above 1.
     */
    public void uploadPrescription()
    {
        Util.showProDialog(this);
        String type_value = "https://media-bucket.example/" + fileName;
        patientModel = AppGlobals.getClipGlobalmodel();

        Cmd cmd = new CMD_Add_file();
        cmd.addData("role_id", AppPreferences.getInstance(this).getRoleId());
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("folder_name", patientModel.getFolder_name());
        cmd.addData("folder_type", "Public");
        cmd.addData("file_type", "IMAGE");
        cmd.addData("file_path", type_value);
        cmd.addData("file_size", filesize);
        cmd.addData("memo_text", "");
        cmd.addData("listing_type", "OTHER");
        cmd.addData("is_instruction_bucket", "NO");
        cmd.addData("memo_label", "");
        cmd.addData("file_name", Originalfilename);
        cmd.addData("drive_folder_id", patientModel.getFolder_id());
        cmd.addData("category_id", "6");
        cmd.addData("file_caption", "");
        cmd.addData("is_pad_prescription", "YES");


        // is_modify is read when the S3 upload completes, not when the save started.
        if (is_modify) {
            cmd.addData("drive_file_id", file_id);
        } else {
            cmd.addData("drive_file_id", 0);
        }

        JSONArray jsonArray = sendRequestToServer();

        if (jsonArray != null) {
            cmd.addData("file_array", jsonArray);
        }

        WSInteraction wsInteraction = WSInteraction.getInstance(
                "post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * Builds the file_array for uploadPrescription; it sends nothing itself and returns null only
     * when building the JSON fails.
     */
    private JSONArray sendRequestToServer() {

        JSONArray jsonArray = new JSONArray();

        try {
            if (multipleFIlesCount > 1) {

                for (int i = 0; i < resultlist.size(); i++) {

                    JSONObject jsonObject = new JSONObject();
                    String[] type_valuecurrent = new String[resultlist.size()];
                    type_valuecurrent[i] = "https://media-bucket.example/" + resultlist.get(i).getFile_name_converted();
                    jsonObject.put("file_path",type_valuecurrent[i]);
                    jsonObject.put("file_name", resultlist.get(i).getFile_name());
                    jsonObject.put("file_size", resultlist.get(i).getFile_size());
                    jsonArray.put(jsonObject);
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("file_path", "https://media-bucket.example/" + fileName);
                jsonObject.put("file_name", "" + Originalfilename);
                jsonObject.put("file_size", filesize);
                jsonArray.put(jsonObject);

            }

            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Starts page counting again from 1.
     */
    public void resetPagenumber()
    {
        Pagenumber = 1;
    }

    // Function to check and request permission.
    private final static int REQUESTER = 333;

    /**
     * Only the REQUESTER code is handled; a denial shows a toast and a grant does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUESTER:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * True when the camera permission is already granted.
     */
    private boolean checkCameraPermissionForMarsMallow(Context context) {

        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks for the camera permission under REQUESTER; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestCameraPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUESTER);
    }

    /**
     * Offers a gallery pick for one letterhead part. image_type header, footer or sideimage picks
     * the request code and is kept in type for the crop result; fileName is cleared.
     */
    private void selectImage(String image_type) {
        fileName = null;
        this.type = image_type;
        final CharSequence[] options = {"Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(CanvasClipboardActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (image_type.equalsIgnoreCase("header")) {
                        startActivityForResult(pickPhoto, HEADER_REQUEST);
                    } else if (image_type.equalsIgnoreCase("footer")) {
                        startActivityForResult(pickPhoto, FOOTER_REQUEST);

                    } else if (image_type.equalsIgnoreCase("sideimage")) {
                        startActivityForResult(pickPhoto, SIDEIMAGE_REQUEST);

                    }


                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * A gallery pick is passed to CropActivity with the part's aspect ratio: 7:2 for the header,
     * 14:3 for the footer and 2:7 for the side image. Every crop answers with code 302, and the
     * part is told apart by the type field set in selectImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent results) {
        super.onActivityResult(requestCode, resultCode, results);
        if (requestCode == HEADER_REQUEST && resultCode == RESULT_OK) {
            Intent intent = new Intent(CanvasClipboardActivity.this, CropActivity.class);
            intent.setData(results.getData());
            intent.putExtra("xRatio", 7);
            intent.putExtra("yRatio", 2);
            intent.putExtra("save_path", Util.getAppDirectory("IMAGE", CanvasClipboardActivity.this).getAbsolutePath());
            startActivityForResult(intent, 302);
        } else if (requestCode == FOOTER_REQUEST && resultCode == RESULT_OK) {
            Intent intent = new Intent(CanvasClipboardActivity.this, CropActivity.class);
            intent.setData(results.getData());
            intent.putExtra("xRatio", 14);
            intent.putExtra("yRatio", 3);
            intent.putExtra("save_path", Util.getAppDirectory("IMAGE", CanvasClipboardActivity.this).getAbsolutePath());
            startActivityForResult(intent, 302);
        } else if (requestCode == SIDEIMAGE_REQUEST && resultCode == RESULT_OK) {
            Intent intent = new Intent(CanvasClipboardActivity.this, CropActivity.class);
            intent.setData(results.getData());
            intent.putExtra("xRatio", 2);
            intent.putExtra("yRatio", 7);
            intent.putExtra("save_path", Util.getAppDirectory("IMAGE", CanvasClipboardActivity.this).getAbsolutePath());
            startActivityForResult(intent, 302);
        }

        // Any failure while handling the crop result is caught and clears type.
        if (requestCode == 302) {
            try {
                galleryViewResultHandler(results.getData(), resultCode);
            } catch (Exception e) {
                e.printStackTrace();
                type = null;
            }
        }
    }

    /**
     * Shows the cropped image on the page and saves a scaled copy through save_prescription. The
     * side image is passed as "sideimg", the spelling save_prescription checks.
     */
    private void galleryViewResultHandler(Uri fileUri, int resultCode) {
        if (resultCode == RESULT_OK) {
            String files = fileUri.getPath();

            if (type.equalsIgnoreCase("header")) {
                headerPath = files;
                header.setImageURI(Uri.parse(headerPath));


                save_prescription(headerPath, "header");


            } else if (type.equalsIgnoreCase("footer")) {
                footerpath = files;
                footer.setImageURI(Uri.parse(footerpath));

                save_prescription(footerpath, "footer");


            } else if (type.equalsIgnoreCase("sideimage")) {
                sideimagepath = files;
                sideimg.setImageURI(Uri.parse(sideimagepath));

                save_prescription(sideimagepath, "sideimg");

            }


            if ((headerPath != null && headerPath.toString().length() > 0) ||
                    (footerpath != null && footerpath.toString().length() > 0) ||
                    (sideimagepath != null && sideimagepath.toString().length() > 0)) {

            }
        } else {
            Util.showCenteredToast(this, "Error getting selected image");

        }
    }


    String headerRealPath, footerRealPath, sideimgRealPath;

    /**
     * Returns the DATA column of a content Uri, or the Uri's own path when the resolver gives no
     * cursor.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }


    /**
     * Scales an image to fit within 612 by 816 px keeping its aspect ratio, applies its EXIF
     * rotation, writes it as MY_Prescription/<part>.jpg and adds it to the media store, returning
     * the path reported for that media entry.
     */
    public String save_prescription(String type_value, String type) {

        String imgPath = getRealPathFromURI(type_value);

        Bitmap bitmap = null;


        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the image size; no pixels are loaded.
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(imgPath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float max_w_h = maxWidth/maxHeight ; //0.75
        // Example: 2000 x 1000 has ratio 2.0, above 0.75, so width becomes 612 and height 1000 x
        // 0.306 = 306. 1224 x 1632 has exactly 0.75 and becomes 612 x 816. Images within both
        // limits keep their size.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < max_w_h) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > max_w_h) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }

        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            // The full image is decoded at its original size, since no sample size is set; the
            // shrinking happens when it is drawn below.
            bitmap = BitmapFactory.decodeFile(imgPath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        Bitmap scaledBitmap = null;

        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // The bitmap is drawn centred at full size and the matrix scales it about the middle of
        // the target, so its edges land exactly on the target's edges.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix1 = new Matrix();
        scaleMatrix1.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix1);
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        // rotate according to the EXIF orientation of the source image
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            // Any other orientation, including the default, leaves the matrix as identity and the
            // image unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix1 = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix1.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix1.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix1.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // createBitmap with the matrix returns a rotated copy; with the identity matrix the
            // content is unchanged.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix1, true);
        } catch (IOException e) {

            e.printStackTrace();
        }





        String type_value_val = "";
        // The part decides the file name, so each part has one file that every edit overwrites.
        if (type.equalsIgnoreCase("header")) {
            type_value_val = "prescription_header";
        } else if (type.equalsIgnoreCase("footer")) {
            type_value_val = "prescription_footer";
        } else if (type.equalsIgnoreCase("sideimg")) {
            type_value_val = "prescription_sideImage";
        }

        String type_val_fetch = Environment.getExternalStorageDirectory().toString()
                + File.separator + getResources().getString(R.string.app_name) + File.separator + "MY_Prescription";

        //create storage directories, if they don't exist
        File f = new File(type_val_fetch);
        if (!f.exists()) {
            f.mkdirs();
        }

        //create a new file, to save the scaled image
        File myFile = new File(f, type_value_val + ".jpg");

        FileOutputStream out = null;
        String filename = "";

        try {
            out = new FileOutputStream(myFile);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The returned path is the one Util reports for the media entry of the scaled bitmap,
            // and it is also kept in the field for that part.
            Uri tempuri = Util.getImageUri(this, scaledBitmap, this.getContentResolver());

            if (type.equalsIgnoreCase("header")) {
                headerRealPath = Util.getRealPathFromURI(tempuri, this);
                filename = headerRealPath;

            } else if (type.equalsIgnoreCase("footer")) {
                footerRealPath = Util.getRealPathFromURI(tempuri, this);
                filename = footerRealPath;

            } else if (type.equalsIgnoreCase("sideimg")) {
                sideimgRealPath = Util.getRealPathFromURI(tempuri, this);
                filename = sideimgRealPath;

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filename;
    }




    /**
     * Drops a chosen earlier page: the preview returns to the save icon, file_id and is_modify are
     * cleared and the page number is again one past the preview count.
     */
    private void undo() {
        imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
        undo.setVisibility(View.GONE);
        file_id = 0;
        is_modify = false;

        txtpage_number.setText(String.valueOf((preview_prescription.size() + 1)));
    }


    /**
     * Closes the tool panels and gives mPaint back the stored pen colour and width, which an
     * eraser may have replaced.
     */
    public void clearCanvas() {
        DrawingView drawingView = new DrawingView(getApplicationContext());
        drawingView.reset();
        crdsize.setVisibility(View.GONE);
        crdcolor.setVisibility(View.GONE);
        crderaser.setVisibility(View.GONE);
        hsv.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
        mPaint.setColor(getResources().getColor(current_color));
        mPaint.setStrokeWidth(current_size);
        undo.setVisibility(View.GONE);
    }



    /**
     * Inflates the page layout and binds every view and listener. setContentView replaces the
     * whole view tree, so each call also wipes the drawing, which the save, clear-all, mode and
     * matrix paths rely on. It ends by loading the letterhead, fetching the appointment strip
     * without a progress dialog, applying stored weights and creating the drawing surface with
     * init().
     */
    public void initializeInkView() {
        setContentView(R.layout.canvas_clipboard);
        // instance is set only after the new layout exists.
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
        // rlFemale and rlMale bind the girl and boy ids of the add-patient form in this layout;
        // tags_dialog binds rlGirl and rlBoy from its own dialog layout.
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
        // Toggles the appointment strip and fetches it only when it is empty. With no patient
        // loaded it also hides quick access and sets closeflag and closeflag2, so quick access can
        // be closed later and an empty reply brings it back; hiding the strip then reopens quick
        // access.
        appoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showtoast = 1;
                if (enableLiveMode != true) {
                    closeflag = 1;
                    closeflag2 = 1;

                    if (llquick_access.getVisibility() == View.VISIBLE) {
                        llquick_access.setVisibility(View.GONE);
                    }


                    lltopclick.setVisibility(View.VISIBLE);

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
        // Stores the current pen colour resource id and width in the "pen" file that onCreate
        // reads.
        backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        final int dw = display.getWidth();
        final int dh = display.getHeight();
        // plus is reset to 1.6 on every inflate. The matrix handlers call initializeInkView after
        // using it, so on a 1080 x 1920 display each tap applies 1.7 (setMatrix1) or 1.5
        // (setMatrix2) rather than adding up.
        plus = 1.6f;

        SharedPreferences modes_file = getSharedPreferences("modes", MODE_PRIVATE);
        // A missing mode means Offline. The mode is shown in txtmode, red for Offline and green
        // otherwise.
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
        // Without a stored name or education the letterhead is requested from the server by
        // setting dataflag.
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
        if (modes.equalsIgnoreCase("Offline")) {
            txtmode.setTextColor(getResources().getColor(R.color.red));
        } else {
            txtmode.setTextColor(getResources().getColor(R.color.green_color));
        }

        Animation animation = AnimationUtils.loadAnimation(CanvasClipboardActivity.this, R.anim.blink);
        mode.startAnimation(animation);
        // Clears the page: resets the modify state, rebuilds the views and loads the current
        // patient again.
        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
                undo.setVisibility(View.GONE);
                file_id = 0;
                is_modify = false;
                txtpage_number.setText(String.valueOf(preview_prescription.size() + 1));
                initializeInkView();
                setInfo(AppGlobals.getClipGlobalmodel(), "");

            }
        });
        // While an appointment row is expanded (AppGlobals.child_open YES), a tap on the page or
        // the strip collapses every row by rebuilding the adapter and scrolls back to the row
        // whose one-based position is in child_openposition.
        rlmid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

            }
        });
        top_appoint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
                // Returns false so the strip still receives the touch and scrolls.
                return false;
            }
        });

        // The pad's live-mode service, as LiveModeActivity gets it, when the app has made a pad
        // client; without one there is no pen input to scale and the service stays null.
        inkDevice = ((AppGlobals) getApplication()).getInkDevice();
        liveModeDeviceService = inkDevice == null ? null : (LiveModeDeviceService) inkDevice.getDeviceService(DeviceServiceType.LIVE_MODE_DEVICE_SERVICE);
        // Scales the pen input for the two supported screen sizes, then rebuilds the view
        setMatrix1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matrix m = new Matrix();
                // Only these two exact pixel sizes react, and only with a pad. On any other
                // display, or without a pad, the tap does nothing.
                if (liveModeDeviceService == null) return;
                if (dw == 720 && dh == 1280) {
                    m.reset();
                    liveModeDeviceService.setTransformationMatrix(m);
                    // A 3 x 3 matrix in row order: scale 0.9 on both axes and no translation;
                    // setMatrix2 uses 1.1.
                    m.setValues(new float[]{0.9f, 0, 0, 0, 0.9f, 0, 0, 0, 1.0f});
                    liveModeDeviceService.setTransformationMatrix(m);
                    initializeInkView();

                } else if (dw == 1080 && dh == 1920) {
                    m.reset();

                    liveModeDeviceService.setTransformationMatrix(m);
                    liveModeDeviceService.getTransformationMatrix();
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
                if (liveModeDeviceService == null) return;
                if (dw == 720 && dh == 1280) {
                    m.reset();
                    liveModeDeviceService.setTransformationMatrix(m);
                    m.setValues(new float[]{1.1f, 0, 0, 0, 1.1f, 0, 0, 0, 1.0f});
                    liveModeDeviceService.setTransformationMatrix(m);
                    initializeInkView();

                } else if (dw == 1080 && dh == 1920) {

                    m.reset();

                    liveModeDeviceService.setTransformationMatrix(m);
                    plus = plus - 0.1f;
                    m.setValues(new float[]{plus, 0, 0, 0, plus, 0, 0, 0, 1.0f});
                    liveModeDeviceService.setTransformationMatrix(m);
                    initializeInkView();
                }

            }
        });
        // After confirmation flips between Online and Offline, stores the new mode, rebuilds the
        // views and loads the patient again; modeappointflag makes the following appointment reply
        // reopen an appointment.
        mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog close_dialog = new Dialog(CanvasClipboardActivity.this);
                close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                close_dialog.setContentView(R.layout.close_clipboard_dialog);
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
                        // equalsIgnoreCase matches both the stored "Offline" and the field's
                        // initial "offline".
                        if (modes.equalsIgnoreCase("offline")) {
                            modes = "Online";
                            SharedPreferences pref_mode = getSharedPreferences("modes", MODE_PRIVATE);
                            SharedPreferences.Editor modes_file = pref_mode.edit();
                            modes_file.putString("mode", modes);
                            modes_file.commit();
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
                // Only sizes from 2 to 72 are applied to the tags WebView's default font size;
                // btnFont2 does the same for the milestones view.
                if (edtfontsize.getText().toString().trim().length() > 0) {
                    int fontsize = Integer.parseInt(edtfontsize.getText().toString().trim());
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
                    if (fontsize2 > 1 && fontsize2 < 73) {
                        txtmilestones.getSettings().setDefaultFontSize(fontsize2);
                    } else {
                        Toast.makeText(CanvasClipboardActivity.this, "Please enter fontsize between 2-72", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Starts in normal writing mode, which also resets pres_edit_mode.
        edit_prescription(false);
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Editing ends only when all three images were cropped since the activity started.
        save_edit_pres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Tapping a graph hides it together with its title and close icon.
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

        // Saves the page, then advances Pagenumber and clears flag_clear_patient; setImage instead
        // advances first and sets the flag.
        transferFilesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSignature();
                Pagenumber++;
                flag_clear_patient = 0;

            }
        });

        // Asks whether to print with the letterhead: the No card prints without it ("noheader"),
        // Yes prints with it.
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
        // Toggles the quick-access panel.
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
        // Opens quick access at once when no patient is loaded.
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

        // Requires a name and a mobile number before adding a folder; the reply either loads the
        // new patient or lists existing matches.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.objectAnimator(submit);
                if (edtname.getText() == null || edtname.getText().length() <= 0) {
                    Toast.makeText(CanvasClipboardActivity.this, "Please Enter Patient Name", Toast.LENGTH_SHORT).show();
                } else if (edtnumber.getText() == null || edtnumber.getText().length() <= 0) {
                    Toast.makeText(CanvasClipboardActivity.this, "Please Enter Patient Number", Toast.LENGTH_SHORT).show();
                } else {
                    add_new_patient_folder(edtname.getText().toString(), edtnumber.getText().toString());
                }
            }
        });
        // Redraws the paths recorded in AppGlobals.path_end into the ink view; any failure is
        // shown as a toast.
        try {
            drawPreviousPath();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        setHeader();
        // Makes the request below run without the progress dialog.
        hideloader = 1;
        // During a single online upload the strip is refetched only when no appointment is loaded
        // or it is closed; otherwise the add_file reply closes the appointment and the strip
        // follows from that reply.
        if (onlinefileflag == 1) {

            if (current_appointment_id.equalsIgnoreCase("") || current_appoint_status.equalsIgnoreCase("closed")) {
                get_all_patients_folders("APPOINTMENT", 1);
            }

        } else {
            get_all_patients_folders("APPOINTMENT", 1);
        }
        // Weights read here fall back to 1.5, 1, 7.5 and 2.5 and size rlmainmid; onCreate applies
        // its own values afterwards.
        SharedPreferences weights = getSharedPreferences("weights", MODE_PRIVATE);
        float headerweight = weights.getFloat("headerweight", 0);
        float footerweight = weights.getFloat("footerweight", 0);
        float midweight = weights.getFloat("midweight", 0);
        float sideweight = weights.getFloat("sideweight", 0);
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

        // Toggles the tool panel and the overlay that closes it when tapped.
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
        // Each colour button stores its colour resource in current_color and sets it on mPaint
        // with the current width, then closes the panels. The width is set again because an eraser
        // may have changed it.
        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
        // Empties the drawing bitmap and restores the pen after any eraser.
        clear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dv.reset();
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
        // Size buttons set both mPaint and current_size: 1, 2, 4, 8, 12 and 16 px, keeping the
        // chosen colour.
        xsmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crdsize.setVisibility(View.GONE);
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
        // In pen mode opens the eraser sizes; in erase mode returns to the pen with the stored
        // colour and width.
        erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // The three erasers use widths 30, 40 and 50 px; flagedit becomes "erase" so the
                // button now reads Pen.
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
        // Tapping the overlay closes the size and colour cards and the tool panel.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crdsize.setVisibility(View.GONE);
                crdcolor.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
                hsv.setVisibility(View.GONE);

            }
        });
        // Adds a fresh drawing surface to the new layout and rebuilds the pen paint.
        init();
    }

    /**
     * file_id is the server id of the page being replaced, 0 for a new page; latest_Position is
     * the one-based position of a chosen preview. is_modify marks a replacement and is_history
     * marks one chosen from the patient history.
     */
    int flag = 0, file_id = 0, latest_Position = 0;
    boolean is_modify = false, is_history = false;

    /**
     * Replays every path chunk kept in AppGlobals.path_end onto the ink view, in list order.
     */
    public void drawPreviousPath() {
        if (AppGlobals.path_end.size() > 0) {
            for (int i = 0; i < AppGlobals.path_end.size(); i++) {
                drawPathPart2(AppGlobals.path_end.get(i));
            }
        }
    }

    /**
     * Shows up to four local pages of the loaded folder and asks the server for the rest. Files
     * match current_folder_id by the text after the last underscore, with or without an xx suffix;
     * the matches are reversed and the first four kept. The server request asks for 4 minus the
     * local count, and with four local pages none is sent.
     */
    public void generateofflinepreview() {
        final int min;
        ArrayList<LocalPrescriptionModel> localPrescriptionModels = new ArrayList<>();
        ArrayList<LocalPrescriptionModel> localPrescriptionModels1 = new ArrayList<>();

        LocalPrescriptionModel prescriptionModel;

        // Directory of the locally saved prescription images on external storage.
        String path_images = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator;

        File folder = new File(path_images);
        File[] files = folder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        for (int i = 0; i < files.length; i++) {
            prescriptionModel = new LocalPrescriptionModel();
            prescriptionModel.setSelected(false);
            prescriptionModel.setPath(files[i].getPath());
            // The folder id is the last "_" part of the file name, optionally followed by "xx" and a suffix.
            String[] name = files[i].getPath().split("_");
            String[] folder_id = name[name.length - 1].split(".jpg");

            // Example: ..._42.jpg gives 42 and matches folder 42 directly; ..._42xx7.jpg gives
            // 42xx7 and matches through its part before xx.
            if (current_folder_id.equalsIgnoreCase(folder_id[0])) {
                localPrescriptionModels.add(prescriptionModel);
            } else {
                try {
                    String[] xx = folder_id[0].split("xx");
                    if (xx.length > 1) {
                        if (current_folder_id.equalsIgnoreCase(xx[0])) {
                            localPrescriptionModels.add(prescriptionModel);
                        }
                    }
                } catch (Exception e) {

                }

            }
        }

        Collections.reverse(localPrescriptionModels);
        if (localPrescriptionModels.size() <= 4)
            min = localPrescriptionModels.size();
        else
            min = 4;

        for (int i = 0; i < min; i++) {
            localPrescriptionModels1.add(i, localPrescriptionModels.get(i));
        }
        // Example: two local pages ask the server for two more; none asks for four.
        int size = localPrescriptionModels1.size();
        if (size == 0) {
            get_folder_prescription_list(4);
        } else if (size == 1) {
            get_folder_prescription_list(3);
        } else if (size == 2) {
            get_folder_prescription_list(2);
        } else if (size == 3) {
            get_folder_prescription_list(1);
        }
        prev_prescriptionoffline.setVisibility(View.VISIBLE);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(CanvasClipboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        prev_prescriptionoffline.setLayoutManager(horizontalLayoutManager);
        LocalPrescriptionAdapter adapter =
                new LocalPrescriptionAdapter(CanvasClipboardActivity.this, localPrescriptionModels1, 1);
        prev_prescriptionoffline.setAdapter(adapter);


    }

    /**
     * Refreshes the header and shows preview_prescription in the server strip, then clears the
     * modify position and sets the page number to one past the preview count.
     */
    public void generatePrescriptionPreview() {

        SetPrescriptionValues(AppGlobals.getClipGlobalmodel(), click_flag);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(CanvasClipboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        prev_prescription.setLayoutManager(horizontalLayoutManager);
        RecentPrescriptionAdapter adapter =
                new RecentPrescriptionAdapter(CanvasClipboardActivity.this, preview_prescription, 0);
        prev_prescription.setAdapter(adapter);
        file_id = 0;
        latest_Position = 0;
        txtpage_number.setText(String.valueOf(preview_prescription.size() + 1));

    }
    /**
     * Loads an earlier page into the preview and records its server id; parseInt throws for a
     * non-numeric id. is_modify is not set here.
     */
    public void setprescription(String path, String fileid) {
        file_id = Integer.parseInt(fileid);
        undo.setVisibility(View.VISIBLE);
        Util.loadImage(imgModifyPrescription, path, R.drawable.save_button);
    }

    /**
     * Chooses a local file for replacement: the next offline save writes over modifypath. file_id
     * becomes the folder id, so that id must be numeric.
     */
    public void setprescriptionuri(String uri_path) {
        Uri images = Uri.parse(uri_path);
        modifypath = uri_path;
        file_id = Integer.parseInt(AppGlobals.getClipGlobalmodel().getFolder_id());
        is_modify = true;
        undo.setVisibility(View.VISIBLE);
        imgModifyPrescription.setImageURI(images);
    }

    /**
     * Chooses the preview at index pos for replacement; the page number shows pos + 1.
     */
    public void setbitmap(Bitmap bitmap, int id, int pos) {
        imgModifyPrescription.setImageBitmap(bitmap);
        is_modify = true;
        file_id = id;
        latest_Position = pos + 1;
        undo.setVisibility(View.VISIBLE);
        txtpage_number.setText(String.valueOf(latest_Position));
    }

    /**
     * Chooses a page from the patient history; the next offline save stores it as a new file
     * tagged with xx and file_id, and the page number shows 1.
     */
    public void sethistory(String path, int id) {
        is_history = true;
        Util.loadImage(imgModifyPrescription, path, R.drawable.file_placeholder);
        is_modify = true;
        file_id = id;
        undo.setVisibility(View.VISIBLE);
        txtpage_number.setText("1");
        rl_patient_history.setVisibility(View.GONE);
    }

    /**
     * Plots height rows of comma-separated fields: field 0 is the x value, field 1 the measured
     * value, and fields 2 and 6 give the two reference lines that are drawn. A measured value of 0
     * means no measurement and leaves that point out. Each row needs at least eight fields, since
     * field 7 is parsed too.
     */
    public void drawGraph1(List<String> height) {
        heightgraph.removeAllSeries();
        LineGraphSeries<DataPoint> data_height_series, data_m2sd_series, data_p2sd_series, data_m3sd_series, data_p3sd_series, actual_height_series;
        DataPoint height_line_series[] = new DataPoint[year];
        DataPoint m2sd_line_series[] = new DataPoint[year];
        DataPoint p2sd_line_series[] = new DataPoint[year];
        DataPoint m3sd_line_series[] = new DataPoint[year];
        DataPoint p3sd_line_series[] = new DataPoint[year];
        List<Float> heightnewvalue = new ArrayList<>();
        List<Integer> months = new ArrayList<>();

        // The first pass counts measured points so the array for them is sized exactly, with no
        // empty slot.
        for (int i = 0; i < year; i++) {
            String[] height_data = height.get(i).split(",");
            float actual_height_value = Float.parseFloat(height_data[1]);
            if (actual_height_value != 0.0) {
                heightnewvalue.add(actual_height_value);
                months.add(Integer.parseInt(height_data[0]) * 31 + Integer.parseInt(height_data[7]));
            }

        }
        DataPoint actual_height_line_series[] = new DataPoint[heightnewvalue.size()];
        int z = 0;

        for (int i = 0; i < year; i++) {
            flag = year / 12;
            String[] height_data = height.get(i).split(",");
            float actual_height_value = Float.parseFloat(height_data[1]);
            float height_m3sd_value = Float.parseFloat(height_data[2]);
            float height_m2sd_value = Float.parseFloat(height_data[3]);
            float height_p2sd_value = Float.parseFloat(height_data[4]);
            float height_p3sd_value = Float.parseFloat(height_data[5]);
            float height_value = Float.parseFloat(height_data[6]);
            int height_year = Integer.parseInt(height_data[0]);
            int height_month = Integer.parseInt(height_data[7]);

            height_line_series[i] = new DataPoint(height_year, height_m3sd_value);
            m2sd_line_series[i] = new DataPoint(height_year, height_m2sd_value);
            p2sd_line_series[i] = new DataPoint(height_year, height_p2sd_value);
            m3sd_line_series[i] = new DataPoint(height_year, height_p3sd_value);
            p3sd_line_series[i] = new DataPoint(height_year, height_value);
            if (actual_height_value != 0.0) {
                actual_height_line_series[z] = new DataPoint(height_year, actual_height_value);
                z++;
            }
        }

        // Three series are added: field 2, field 6 and the measured points. The reference lines
        // use point radius 0, so only measured points show dots. Example: a row starting 3,95.5
        // adds (3, 95.5) to the measured line.
        data_m3sd_series = new LineGraphSeries<DataPoint>(height_line_series);
        heightgraph.addSeries(data_m3sd_series);
        data_m3sd_series.setDrawDataPoints(true);
        data_m3sd_series.setDataPointsRadius(0);
        data_m3sd_series.setColor(getResources().getColor(R.color.m2sd_color));

        data_p2sd_series = new LineGraphSeries<DataPoint>(p3sd_line_series);
        heightgraph.addSeries(data_p2sd_series);
        data_p2sd_series.setDrawDataPoints(true);
        data_p2sd_series.setDataPointsRadius(0);
        data_p2sd_series.setColor(getResources().getColor(R.color.p2sd_color));

        actual_height_series = new LineGraphSeries<DataPoint>(actual_height_line_series);
        heightgraph.addSeries(actual_height_series);
        actual_height_series.setDrawDataPoints(true);
        actual_height_series.setDataPointsRadius(4);
        actual_height_series.setColor(getResources().getColor(R.color.actual_color));

        heightgraph.getViewport().setScrollable(true);

        heightgraph.setBackgroundColor(getResources().getColor(R.color.white));
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(heightgraph);
        String[] vertlabels = new String[year];
        heightgraph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        heightgraph.setLegendRenderer(new LegendRenderer(heightgraph));

    }

    /**
     * Same scheme as drawGraph1 for weight: x from field 0 read as a float, measured value in
     * field 1, reference lines from fields 2 and 6; rows need seven fields here.
     */
    public void drawGraph2(List<String> weight) {
        weightgraph.removeAllSeries();
        LineGraphSeries<DataPoint> data_weight_series, data_weight_m2sd_series, data_weight_p2sd_series, data_weight_m3sd_series, data_weight_p3sd_series, actual_weight_series;
        DataPoint weight_line_series[] = new DataPoint[year];
        DataPoint weight_m2sd_line_series[] = new DataPoint[year];
        DataPoint weight_p2sd_line_series[] = new DataPoint[year];
        DataPoint weight_m3sd_line_series[] = new DataPoint[year];
        DataPoint weight_p3sd_line_series[] = new DataPoint[year];
        List<Float> weightnewvalue = new ArrayList<>();

        for (int i = 0; i < year; i++) {
            String[] weight_data = weight.get(i).split(",");
            float weight_actual_value = Float.parseFloat(weight_data[1]);
            if (weight_actual_value != 0.0) {
                weightnewvalue.add(weight_actual_value);
            }
        }

        DataPoint actual_weight_line_series[] = new DataPoint[weightnewvalue.size()];
        int z = 0;

        for (int i = 0; i < year; i++) {

            String[] weight_data = weight.get(i).split(",");
            float weight_value = Float.parseFloat(weight_data[0]);
            float weight_actual_value = Float.parseFloat(weight_data[1]);
            float weight_m3sd_value = Float.parseFloat(weight_data[2]);
            float weight_m2sd_value = Float.parseFloat(weight_data[3]);
            float weight_p2sd_value = Float.parseFloat(weight_data[4]);
            float weight_p3sd_value = Float.parseFloat(weight_data[5]);
            float act_value = Float.parseFloat(weight_data[6]);
            weight_line_series[i] = new DataPoint(weight_value, weight_m3sd_value);
            weight_m2sd_line_series[i] = new DataPoint(weight_value, weight_m2sd_value);
            weight_p2sd_line_series[i] = new DataPoint(weight_value, weight_p2sd_value);
            weight_m3sd_line_series[i] = new DataPoint(weight_value, weight_p3sd_value);
            weight_p3sd_line_series[i] = new DataPoint(weight_value, act_value);
            if (weight_actual_value != 0.0) {
                actual_weight_line_series[z] = new DataPoint(weight_value, weight_actual_value);
                z++;
            }
        }

        data_weight_m3sd_series = new LineGraphSeries<DataPoint>(weight_line_series);
        weightgraph.addSeries(data_weight_m3sd_series);
        data_weight_m3sd_series.setDrawDataPoints(true);
        data_weight_m3sd_series.setDataPointsRadius(0);
        data_weight_m3sd_series.setColor(getResources().getColor(R.color.m2sd_color));

        data_weight_p2sd_series = new LineGraphSeries<DataPoint>(weight_p3sd_line_series);
        weightgraph.addSeries(data_weight_p2sd_series);
        data_weight_p2sd_series.setDrawDataPoints(true);
        data_weight_p2sd_series.setDataPointsRadius(0);
        data_weight_p2sd_series.setColor(getResources().getColor(R.color.p2sd_color));

        actual_weight_series = new LineGraphSeries<DataPoint>(actual_weight_line_series);
        weightgraph.addSeries(actual_weight_series);
        actual_weight_series.setDrawDataPoints(true);
        actual_weight_series.setDataPointsRadius(4);
        actual_weight_series.setColor(getResources().getColor(R.color.actual_color));

        weightgraph.getViewport().setScrollable(true);
        weightgraph.setBackgroundColor(getResources().getColor(R.color.white));
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(weightgraph);
        weightgraph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
    }

    /**
     * Same scheme again for head circumference: x from field 0, measured value field 1, reference
     * lines fields 2 and 6, and a measured value of 0 is skipped.
     */
    public void drawGraph3(List<String> CIRCUMFERENCE) {
        CIRCUMFERENCEGraph.removeAllSeries();
        LineGraphSeries<DataPoint> data_CIRCUMFERENCE_series, data_CIRCUMFERENCE_m2sd_series, data_CIRCUMFERENCE_p2sd_series, data_CIRCUMFERENCE_m3sd_series, data_CIRCUMFERENCE_p3sd_series, actual_CIRCUMFERENCE_series;
        DataPoint CIRCUMFERENCE_line_series[] = new DataPoint[year];
        DataPoint CIRCUMFERENCE_m2sd_line_series[] = new DataPoint[year];
        DataPoint CIRCUMFERENCE_p2sd_line_series[] = new DataPoint[year];
        DataPoint CIRCUMFERENCE_m3sd_line_series[] = new DataPoint[year];
        DataPoint CIRCUMFERENCE_p3sd_line_series[] = new DataPoint[year];
        List<Float> CIRCUMFERENCEnewvalue = new ArrayList<>();

        for (int i = 0; i < year; i++) {
            String[] CIRCUMFERENCE_data = CIRCUMFERENCE.get(i).split(",");
            float CIRCUMFERENCE_actual_value = Float.parseFloat(CIRCUMFERENCE_data[1]);
            if (CIRCUMFERENCE_actual_value != 0.0) {
                CIRCUMFERENCEnewvalue.add(CIRCUMFERENCE_actual_value);

            }

        }
        DataPoint actual_CIRCUMFERENCE_line_series[] = new DataPoint[CIRCUMFERENCEnewvalue.size()];
        int z = 0;

        for (int i = 0; i < year; i++) {
            String[] CIRCUMFERENCE_data = CIRCUMFERENCE.get(i).split(",");
            float CIRCUMFERENCE_value = Float.parseFloat(CIRCUMFERENCE_data[0]);
            float CIRCUMFERENCE_actual_value = Float.parseFloat(CIRCUMFERENCE_data[1]);
            float CIRCUMFERENCE_m2sd_value = Float.parseFloat(CIRCUMFERENCE_data[3]);
            float CIRCUMFERENCE_m3sd_value = Float.parseFloat(CIRCUMFERENCE_data[2]);
            float CIRCUMFERENCE_p2sd_value = Float.parseFloat(CIRCUMFERENCE_data[4]);
            float CIRCUMFERENCE_p3sd_value = Float.parseFloat(CIRCUMFERENCE_data[5]);
            float act_value = Float.parseFloat(CIRCUMFERENCE_data[6]);
            CIRCUMFERENCE_m2sd_line_series[i] = new DataPoint(CIRCUMFERENCE_value, CIRCUMFERENCE_m2sd_value);
            CIRCUMFERENCE_line_series[i] = new DataPoint(CIRCUMFERENCE_value, CIRCUMFERENCE_m3sd_value);
            CIRCUMFERENCE_m3sd_line_series[i] = new DataPoint(CIRCUMFERENCE_value, CIRCUMFERENCE_p3sd_value);
            CIRCUMFERENCE_p2sd_line_series[i] = new DataPoint(CIRCUMFERENCE_value, CIRCUMFERENCE_p2sd_value);
            CIRCUMFERENCE_p3sd_line_series[i] = new DataPoint(CIRCUMFERENCE_value, act_value);
            if (CIRCUMFERENCE_actual_value != 0.0) {
                actual_CIRCUMFERENCE_line_series[z] = new DataPoint(CIRCUMFERENCE_value, CIRCUMFERENCE_actual_value);
                z++;
            }
        }

        data_CIRCUMFERENCE_m3sd_series = new LineGraphSeries<DataPoint>(CIRCUMFERENCE_line_series);
        CIRCUMFERENCEGraph.addSeries(data_CIRCUMFERENCE_m3sd_series);
        data_CIRCUMFERENCE_m3sd_series.setDrawDataPoints(true);
        data_CIRCUMFERENCE_m3sd_series.setDataPointsRadius(0);
        data_CIRCUMFERENCE_m3sd_series.setColor(getResources().getColor(R.color.m2sd_color));

        data_CIRCUMFERENCE_p2sd_series = new LineGraphSeries<DataPoint>(CIRCUMFERENCE_p3sd_line_series);
        CIRCUMFERENCEGraph.addSeries(data_CIRCUMFERENCE_p2sd_series);
        data_CIRCUMFERENCE_p2sd_series.setDrawDataPoints(true);
        data_CIRCUMFERENCE_p2sd_series.setDataPointsRadius(0);
        data_CIRCUMFERENCE_p2sd_series.setColor(getResources().getColor(R.color.p2sd_color));

        actual_CIRCUMFERENCE_series = new LineGraphSeries<DataPoint>(actual_CIRCUMFERENCE_line_series);
        CIRCUMFERENCEGraph.addSeries(actual_CIRCUMFERENCE_series);
        actual_CIRCUMFERENCE_series.setDrawDataPoints(true);
        actual_CIRCUMFERENCE_series.setDataPointsRadius(4);
        actual_CIRCUMFERENCE_series.setColor(getResources().getColor(R.color.actual_color));

        CIRCUMFERENCEGraph.getViewport().setScrollable(true);
        CIRCUMFERENCEGraph.setBackgroundColor(getResources().getColor(R.color.white));
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(CIRCUMFERENCEGraph);
        CIRCUMFERENCEGraph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
    }


    //Cards
    CardView submit;


    //Lists
    ArrayList<ClipboardPatientModel> patientListTop = new ArrayList<ClipboardPatientModel>();





    //Adapter
    ClipboardAdapter2 adaptertop;


    /**
     * Fills the page header from a patient model and syncs the appointment strip. The appointment
     * id and status are kept only when both are non-empty. The strip is rebuilt collapsed: with no
     * appointment every row is unselected and it scrolls to AppGlobals.scrollposition or the first
     * open row; with one, the row with the same id is marked selected.
     */
    public void SetPrescriptionValues(ClipboardPatientModel patient_details , String folder_type){




        current_folder_id = patient_details.getFolder_id();
        current_appointment_id = "";
        current_appoint_status = "";

        // Both values must be present and non-empty; otherwise the patient is treated as a plain
        // folder and saves close no appointment.
        if (patient_details.getAppointment_id() != null && patient_details.getStatus() != null
                && !patient_details.getAppointment_id().equalsIgnoreCase("")
                && !patient_details.getStatus().equalsIgnoreCase("")){

            current_appointment_id = patient_details.getAppointment_id();
            current_appoint_status = patient_details.getStatus();

        }




        if (patientListTop.size() > 0) {


            if (current_appointment_id.equalsIgnoreCase("")) {

                int scroll_position = -1;
                for (int i = 0; i < patientListTop.size(); i++) {

                    patientListTop.get(i).setIs_open("close");
                    patientListTop.get(i).setIs_populated("no");
                    patientListTop.get(i).setSelected_appoint("NO");

                    if (!patientListTop.get(i).getStatus().equalsIgnoreCase("closed")) {
                        // scroll_position starts at -1, meaning not found, so only the first
                        // non-closed row sets it. The scroll below runs only
                        // when the target index is above 0.
                        if (scroll_position == -1) {
                            scroll_position = i;

                        }


                    }

                }

                adaptertop = new ClipboardAdapter2(this, patientListTop, "Appointment", 1);
                top_appoint.setAdapter(adaptertop);
                // AppGlobals.scrollposition is one-based and consumed once.
                if (AppGlobals.scrollposition > 0) {
                    top_appoint.scrollToPosition(AppGlobals.scrollposition - 1);
                    AppGlobals.scrollposition = 0;
                } else {
                    if (scroll_position > 0) {
                        top_appoint.scrollToPosition(scroll_position);
                    }

                }

            } else {
                for (int i = 0; i < patientListTop.size(); i++) {

                    if (patientListTop.get(i).getAppointment_id().equalsIgnoreCase(current_appointment_id)) {
                        patientListTop.get(i).setSelected_appoint("YES");
                        patientListTop.get(i).setIs_open("close");
                        patientListTop.get(i).setIs_populated("no");
                    } else {
                        patientListTop.get(i).setSelected_appoint("NO");
                        patientListTop.get(i).setIs_open("close");
                        patientListTop.get(i).setIs_populated("no");
                    }

                }

                adaptertop = new ClipboardAdapter2(this, patientListTop, "Appointment", 1);
                top_appoint.setAdapter(adaptertop);


                if (AppGlobals.scrollposition > 0) {



                    top_appoint.scrollToPosition(AppGlobals.scrollposition - 1);

                    AppGlobals.scrollposition = 0;

                }
            }
        }






        txtage.setText("");
        txtgender.setText("");




        final Calendar c = Calendar.getInstance();


        name.setText(patient_details.getName());
        mobile.setText(patient_details.getPatient_mobile());

        // The date label shows the current date in dd-MM-yyyy form.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = sdf.format(c.getTime());

        date.setText(formattedDate);

        try{
            // Token and fee labels keep their previous text when the model has no value.
            if (patient_details.getQueue_number()!= null && !patient_details.getQueue_number().equalsIgnoreCase("")){
                token.setText(patient_details.getQueue_number());
            }
        }catch (Exception e){

        }

        try{
            if (patient_details.getFees()!= null && !patient_details.getFees().equalsIgnoreCase("")){
                consult.setText(patient_details.getFees());
            }
        }catch (Exception e){

        }




        // For folder_type "child" this is entered even when age or gender is null, so each
        // value is checked for null before use below.
        if (folder_type.equalsIgnoreCase("child")  || (patient_details.getAge() != null && patient_details.getGender() != null)
                ) {

            if (patient_details.getAge() != null && !patient_details.getAge().equalsIgnoreCase("")) {
                txtage.setText("" + patient_details.getAge());

            }
            if (patient_details.getGender() != null && !patient_details.getGender().equalsIgnoreCase("")) {
                txtgender.setText("" + patient_details.getGender());

            }


        }



        // The patient id label falls back to the folder id when the patient id is null or empty.
        if (patient_details.getPatient_id() != null ) {
           if (patient_details.getPatient_id().equalsIgnoreCase("")){
               patient_id.setText(patient_details.getFolder_id());

           } else {
               patient_id.setText(patient_details.getPatient_id());

           }
        } else {
            patient_id.setText(patient_details.getFolder_id());

        }








    }

    /**
     * Opens the inline add-patient form with empty fields and the submit button showing, hiding
     * any existing-patient list a failed add left behind.
     */
    public void add_patient_dialog_show() {


        edtname.setText("");
        edtnumber.setText("");

        submit.setVisibility(View.VISIBLE);

        rlExistPatient.setVisibility(View.GONE);

        lladddialog.setVisibility(View.VISIBLE);


    }






    /**
     * Replays a recorded path chunk: renders its end phase on inkView, then builds a black Stroke
     * from the chunk's points and stride and adds it to the ink controller's stroke list so it
     * stays with the other strokes.
     */
    public void drawPathPart2 (PathChunk pathChunk) {

        inkView.renderStroke(PathUtils.Phase.END, pathChunk, null);

        BoundaryBuilder boundaryBuilder = new BoundaryBuilder();
        boundaryBuilder.setFlatteningTolerance(0.003125f);

        Stroke stroke = new Stroke(pathChunk.totalPointsSize());
        stroke.copyPoints(pathChunk.points(), 0, pathChunk.totalPointsSize());
        stroke.setStride(pathChunk.stride());

        if (pathChunk.pathFormat().hasProperty(PathBuilder.PropertyName.Width)) {
            // Width comes with each point.
            stroke.setWidth(Float.NaN);
        } else {
            // Constant width taken from the stroke paint.
            stroke.setWidth(inkView.getStrokePaint().getWidth());
        }
        stroke.setColor(getResources().getColor(R.color.black));
        stroke.setInterval(0.0f, 1.0f);
        stroke.setBlendMode(BlendMode.BLENDMODE_NORMAL);

        // Bounds and the Bezier outline are computed before the stroke is added, using the
        // boundary builder's tolerance.
        stroke.calculateBounds();
        stroke.calculateBezierPath(boundaryBuilder);

        inkController.getInkContext().getStrokesList().add(stroke);

        inkView.invalidate();
    }



    /**
     * Creates a drawing surface inside rlcanvas and the shared pen paint: anti-aliased stroke
     * style with round joins and caps, using current_size and current_color.
     */
    private void init() {

        dv = new DrawingView(CanvasClipboardActivity.this);
        rlcanvas.addView(dv);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(current_size);

        mPaint.setColor(getResources().getColor(current_color));

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    /**
     * Finger drawing surface. Each touch sequence builds a smoothed Path that is drawn live and
     * committed to the bitmap on ACTION_UP; onDraw shows the bitmap, the live path and a circle
     * around the finger.
     */
    public class DrawingView extends View {

        public int width;
        public  int height;
        private int  screenW = 100;
        private int  screenH = 100;

        Context context;
        private Paint       mBitmapPaint;
        private Canvas      mCanvas;
        private Path        mPath;
        private Paint       circlePaint;
        private Path        circlePath;


        /**
         * Moves shorter than 4 px on both axes are ignored, so finger jitter does not add curve
         * segments.
         */
        private static final float TOUCH_TOLERANCE = 4;
        private float mX, mY;


        Button save;


        public DrawingView(Context c) {
            super(c);
            context=c;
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

        // override onSizeChanged
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // A new bitmap is made whenever the view size changes, which also discards what was
            // drawn before.
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawColor(Color.TRANSPARENT);

        }

        /**
         * Commits the current path after calling mPaint.reset(), so the shared pen loses its
         * colour and width and they must be set again afterwards.
         */
        public void remove(){



            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
            mPaint.reset();
            mPath.lineTo(mX, mY);
            circlePath.reset();
            // commit the path to our offscreen

            mCanvas.drawPath(mPath,  mPaint);
            // kill this so we don't double draw
            mPath.reset();

        }

        /**
         * Fills the bitmap white and then clears it with CLEAR, so it ends fully transparent and
         * the page behind shows through.
         */
        public void reset(){
            mCanvas = new Canvas(mBitmap);

            mCanvas.drawColor(Color.WHITE); // FILLS IT WITH WHITE..
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // THIS CLEARS IT
            mPath.reset();
            invalidate();


        }

        /**
         * Swaps in a 1 x 1 bitmap, new path and paint, and clears the activity's fileName and
         * filePath.
         */
        public void clear(){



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
                mX= 0;
                invalidate();



            }


        }



        /**
         * Draws the committed bitmap, then the stroke in progress with the current pen, then the
         * finger circle.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);




            canvas.drawBitmap( mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(mPath,  mPaint);
            canvas.drawPath( circlePath,  circlePaint);


        }

        /**
         * Starts a new path at the touch point and keeps the parent from intercepting the gesture.
         */
        private void touch_start(float x, float y) {
            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
            inkpath.getParent().requestDisallowInterceptTouchEvent(true);

        }
        /**
         * Each accepted move adds a quadratic curve from the last point towards the midpoint of
         * the last and new points. Example: from (10, 10), a move to (12, 13) is ignored, while a
         * move to (15, 10) adds a curve ending at (12.5, 10).
         */
        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
                mX = x;
                mY = y;

                circlePath.reset();
                circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
                inkpath.getParent().requestDisallowInterceptTouchEvent(true);


            }
        }
        /**
         * Finishes at the last point, draws the path onto the bitmap with the current pen and
         * resets it, so later pen changes do not affect it.
         */
        private void touch_up() {
            mPath.lineTo(mX, mY);

            circlePath.reset();
            mCanvas.drawPath(mPath,  mPaint);
            mPath.reset();

            inkpath.getParent().requestDisallowInterceptTouchEvent(true);
        }

        /**
         * Returns true so the view keeps receiving MOVE and UP. The parent of inkpath is told not
         * to intercept, so a scrolling container does not take the stroke.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x  = event.getX();
            float y  = event.getY();

            inkpath.getParent().requestDisallowInterceptTouchEvent(true);

            switch (event.getAction()) {



                case MotionEvent.ACTION_DOWN:
                    touch_start(x,y);
                    invalidate();

                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x,y);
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
     * Listener shared by single and batch uploads, told apart by singleflag. Batch callbacks count
     * successes and failures until they reach multipleFIlesCount, then uploadMulti registers the
     * files that reached S3; a single upload calls uploadPrescription when it completes.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            // A batch failure drops its entry; if it was the last callback, the remaining files
            // are registered, and with none left only the dialog closes.
            if (!singleflag){
                position++;
                failedcount = failedcount + 1;
                local = failedcount + successcount;


                try{
                    // The entry removed is the one recorded for this transfer id, so only the
                    // file that failed leaves the list.
                    resultlist.remove(uploadEntries.get(id));
                }catch (Exception e2){

                }



                if (local == multipleFIlesCount) {


                    dialogs.dismiss();




                    if (resultlist.size()>0){
                        Util.dimissProDialog();
                        Util.dimissProDialog1();
                        uploadMulti();
                    }



                }




            } else {
                // A single failure releases pre_saving so the page can be saved again.
                Toast.makeText(CanvasClipboardActivity.this,"Error while prescription uploading !",Toast.LENGTH_SHORT).show();

                Util.dimissProDialog();
                Util.dimissProDialog1();

                AppGlobals.pre_saving = false;
            }



        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            // Example: 250,000 of 1,000,000 bytes shows 25 %. Batch progress is shown per
            // completed file in onStateChanged instead.
            if (singleflag){
                currentprogress = (current * 100) / total;
                percentcount.setText(currentprogress  + " %");

            }



        }

        @Override
        public void onStateChanged(int id, TransferState newState) {

            // Only COMPLETED is acted on; other states such as IN_PROGRESS pass through without
            // effect.
            if (newState.name().equals("COMPLETED")) {

                if (!singleflag){

                    position++;

                    successcount = successcount + 1;
                    local = failedcount + successcount;

                    // Counts successes only, so with 2 of 4 done and 1 failed the label shows 50 %
                    // even though 3 callbacks have arrived.
                    int percentval = (successcount * 100) / multipleFIlesCount;

                    percentcount.setText(percentval + " %");


                    // With every callback in, the label shows 100 % regardless of failures, the
                    // dialog closes and the batch is registered.
                    if (local == multipleFIlesCount) {
                        local = 0;
                        printflag = false;

                        percentcount.setText("100 %");

                        dialogs.dismiss();


                        Util.dimissProDialog();
                        Util.dimissProDialog1();



                        uploadMulti();


                    }
                } else {
                    Util.dimissProDialog();

                    Util.dimissProDialog1();


                    dialogs.dismiss();
                    // The single page is registered on the server only after S3 reports the upload
                    // complete.
                    uploadPrescription();


                }


            }


        }


    }


}
