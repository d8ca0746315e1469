package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.jjoe64.graphview.GraphView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.QuickAccessModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen that captures the ink canvas as an image, saves it as a prescription and can print it. It
 * also hosts the quick-access panel and the tags dialog.
 */
public class CanvasClipboardActivity extends AppCompatActivity implements WSEventListener {

    private Handler mHandler = new Handler();
    Bitmap prev_bitmap;
    int file_id = 0;
    boolean is_modify = false;
    String current_appointment_id = "";
    String current_appoint_status = "";
    String modes = "offline";
    boolean is_history = false;
    int nextAppoint = 0;
    int openingflag = 0;
    Bitmap print_bitmap;
    boolean printflag = false;
    boolean enableLiveMode = true;
    String modifypath;
    File file;
    int i;
    private RelativeLayout clear;
    RelativeLayout lladddialog;
    MaterialEditText edtname;
    MaterialEditText edtnumber;
    RelativeLayout rlMainheader;
    RelativeLayout rlsideimg;
    RelativeLayout rlmainfooter;
    LinearLayout llleft;
    LinearLayout llright;
    RelativeLayout rlpatientInfo;
    LinearLayout llpdetail;
    RelativeLayout inkpath;
    ImageView hidecircle, hideheight, hideweight, closemilestone, closetag;
    LinearLayout llfontsize, llfontsize2;
    ImageView undo;
    ImageView header;
    RelativeLayout llquick_access;
    RelativeLayout crd_quick_access;
    GraphView heightgraph;
    GraphView weightgraph;
    GraphView CIRCUMFERENCEGraph;
    QuickAccessadapter quickAdapter;
    RecyclerView quicklist;
    Dialog tags_dialog;
    RecyclerView rectags;
    RelativeLayout rlSelectGender;
    RelativeLayout rlGirl;
    RelativeLayout rlBoy;
    EditText edtSearch;
    ImageView btnSearch;
    ClipboardTagsAdapter tagsadapter;


    /**
     * Captures the canvas for printing, then runs a normal save. The "noheader" flag removes the
     * header, side image, footer, margins and backgrounds from the print image only.
     */
    public void Saveforprint(String click_flag) {
        if (!AppGlobals.clipGlobalmodel.getFolder_id().equalsIgnoreCase("")) {
            SharedPreferences cropsave = getSharedPreferences("prescription_images2", Context.MODE_PRIVATE);
            Bitmap bitmap;
            Canvas canvas;
            String side_path = cropsave.getString("SIDE_IMAGE", "");


            // These controls are hidden before capture so they stay out of the printed image.
            hidecircle.setVisibility(View.GONE);
            hideheight.setVisibility(View.GONE);
            hideweight.setVisibility(View.GONE);
            closemilestone.setVisibility(View.GONE);
            closetag.setVisibility(View.GONE);
            llfontsize.setVisibility(View.GONE);
            llfontsize2.setVisibility(View.GONE);
            undo.setVisibility(View.GONE);
            if (click_flag.equalsIgnoreCase("noheader")) {
                // Hiding is done before inkpath.draw so the bitmap lacks these parts. The matching
                // block after the capture restores them before saveSignature, so the saved copy
                // keeps them.
                inkpath.setBackgroundColor(getResources().getColor(R.color.transparent));
                rlMainheader.setVisibility(View.INVISIBLE);
                // The side image is only toggled when a path is stored for it, so a canvas without
                // one is left as is.
                if (!side_path.equalsIgnoreCase("")) {
                    rlsideimg.setVisibility(View.INVISIBLE);
                }
                rlmainfooter.setVisibility(View.INVISIBLE);
                llleft.setVisibility(View.INVISIBLE);
                llright.setVisibility(View.INVISIBLE);

                rlpatientInfo.setBackgroundColor(getResources().getColor(R.color.transparent));
                llpdetail.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            bitmap = Bitmap.createBitmap(inkpath.getWidth(), inkpath.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            inkpath.draw(canvas);
            SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
            Date now = new Date();
            String strDate = sdf.format(now);
            String iud = AppGlobals.getClipGlobalmodel().getFolder_id();
            File fj = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_print" + File.separator);
            if (!fj.exists()) {
                fj.mkdirs();
            }
            // Always the same file name, so each print capture replaces the previous one.
            File f = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_print" + File.separator + "prescription_print" + ".jpg");
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
                // Kept in memory for doPhotoPrint. printflag makes saveSignature start printing
                // once its save is done.
                print_bitmap = bitmap;
                printflag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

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
            // Called after the layout is restored, so the saved prescription includes the header
            // and footer.
            saveSignature();



        } else {
            Toast.makeText(getApplicationContext(), "Please select patient first", Toast.LENGTH_SHORT).show();
        }
    }

    int Pagenumber = 1;


    /**
     * Scales the last captured print bitmap to fit the page. Without a capture, the user is asked
     * to save first.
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

    @Override
    public void onBackPressed() {
        // Back closes the innermost open layer first: the add dialog, then quick access (only in
        // live mode). Only when neither is open does it ask to leave the screen.
        if (lladddialog.getVisibility() == View.VISIBLE) {
            lladddialog.setVisibility(View.GONE);
            // Clearing the fields here means the next opening of the dialog starts empty.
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
        // Ignored while a save is in flight, so a page is not counted twice.
        if (!AppGlobals.pre_saving) {
            flag_clear_patient = 1;
            Pagenumber = Pagenumber + 1;
            saveSignature();
        }
    }

    /**
     * Asks before leaving. Confirming clears the stored stroke lists and replaces the global
     * patient with an empty one. That empty patient makes later saves ask for a patient again.
     */
    public void close_alert() {
        final Dialog close_dialog = new Dialog(CanvasClipboardActivity.this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        // Not cancelable, so only the Yes or No cards can close it.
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
     * Renders the canvas and saves it. In online mode it writes to a single fixed file and uploads
     * it. Otherwise it writes a timestamped file in the app folder and resets the canvas. It does
     * nothing while a save is running or a progress indicator is showing.
     */
    public void saveSignature() {
        if (!AppGlobals.pre_saving && !Util.progressVisible()) {
            Bitmap bitmap = null;
            // A save needs a selected patient (non-empty folder id) and no prescription-settings
            // edit in progress. Edit mode 1 gets its own message; any other non-zero mode falls
            // through to the patient message.
            if (AppGlobals.clipGlobalmodel.getFolder_id().equalsIgnoreCase("") || AppGlobals.pres_edit_mode != 0) {


                if (AppGlobals.pres_edit_mode == 1) {
                    Toast.makeText(getApplicationContext(), "Please save Prescription Settings first", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select patient first", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Editing controls are hidden before drawing so they do not appear in the saved
                // image. This method never makes them visible again.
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
                // setImage. Only the offline branch below clears it again.
                AppGlobals.pre_saving = true;

                SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                Date now = new Date();
                String strDate = sdf.format(now);


                File folder = new File(Environment.getExternalStorageDirectory() + "/prescription.png");

                File fj = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator);
                if (!fj.exists()) {
                    fj.mkdirs();
                }

                // With the pattern below, folder id 42 gives a name like
                // prescription_canvas_dd_MM_yyyy_HH_mm_ss_42.jpg. Two saves in the same second for
                // the same patient therefore share a name.
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator + "prescription_canvas_" + strDate + "_" + AppGlobals.getClipGlobalmodel().getFolder_id() + ".jpg");

                try {
                    if (modes.equalsIgnoreCase("online")) {

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(folder));
                    } else {

                        // A modified prescription either overwrites modifypath or, when it came
                        // from history, gets a new timestamped file. is_modify is cleared before
                        // writing in both cases.
                        if (is_modify) {

                            if (is_history) {
                                is_history = false;
                                // The folder id, "xx" and file_id are appended, so folder 42 with
                                // file_id 7 ends in _42xx7.jpg.
                                File folderu = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator + "prescription_canvas_" + strDate + "_" + AppGlobals.getClipGlobalmodel().getFolder_id() + "xx" + file_id + ".jpg");

                                is_modify = false;
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(folderu));


                            } else {
                                File folderu = new File(modifypath);

                                is_modify = false;
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(folderu));
                            }
                        } else {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(f));

                        }
                        // After an offline save, an open appointment is sent for closing.
                        // Appointments that are already CLOSED or CANCELED, or that have an empty
                        // id, are left alone.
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
                        // printflag is set by Saveforprint, so a print request fires once, after
                        // the saved file is written.
                        if (printflag) {
                            printflag = false;
                            doPhotoPrint();
                        }
                        AppGlobals.pre_saving = false;
                        is_modify = false;
                        initializeInkView();
                        Util.showSnackBar(parentLayout, "Your prescription has been saved locally");
                        setInfo(AppGlobals.getClipGlobalmodel(),"");
                        generateofflinepreview();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Stays null when the guard above rejected the save.
            prev_bitmap = bitmap;
        }
    }

    int flag_clear_patient = 0;

    public void setupQuickAccess() {
        // openingflag debounces the panel. Taps within 500 ms of opening are ignored, so the slide
        // animation and list are not restarted.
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

            // The Hospital category omits the vaccination entry, giving 5 items instead of 6. Each
            // item's index follows its position, which is why it is passed explicitly to add.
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
            AppGlobals.visiblegraphs = number_of_graph;
            quickAdapter = new QuickAccessadapter(this, quickList);
            quicklist.setAdapter(quickAdapter);
        }
    }

    /**
     * Opens the tag picker. Child milestones wait for a gender tap before loading tags. Other tag
     * types load immediately with an empty gender.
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
                // Filtering goes through tagsadapter, which must already be set when the user
                // types.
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
                get_prescription_tag_list(tag_for, "MALE");
                // The gender chooser hides after a choice, so the tag list can be shown.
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
        // Full width with content height, over a transparent background, so the layout's own card
        // shape shows through.
        tags_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }


}
