/*
 * Runs the live clipboard screen for choosing and editing patients. A picker dialog lists patient
 * folders and filters them as the user types. An edit dialog replaces the main search dialog,
 * checks the patient's name, mobile and date of birth, and posts an edit command. setInfo resets
 * the prescription canvas, graphs and shared AppGlobals state when a patient is chosen. Every
 * server request first shows a progress dialog, then goes through WSInteraction with this activity
 * as the listener that gets the reply. Fields such as patientList, adapter, gender, ptype and
 * editedmodel are shared between the dialogs, listeners and network methods, so the dialogs must
 * exist before the methods that dismiss them run.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.jjoe64.graphview.GraphView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_appointment_skip;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_clipboard_main_search;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_edit_appointment_patient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardSearch;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Besides click handling, the class acts as the WSEventListener for every command posted below,
 * because each call passes this as the listener.
 */
public class LiveModeActivity extends BaseActivity implements View.OnClickListener,WSEventListener,BleDeviceScannerCallback,
        Offline_Images_Callback,IBleUsbDataReturnInterface

{
    private RelativeLayout clear;
    TextView txtpage_number,txtNomypersonalspace;
    /**
     * The adapter shows these rows, and the scroll listener indexes into them with
     * AppGlobals.visibleopenpresc minus one, so that value must stay within the list's size.
     */
    ArrayList<ClipboardPatientModel>  patientList = new ArrayList<>();
    int i;
    /**
     * The scroll and search listeners use adapter without a null check, so it must be assigned
     * before the user scrolls or types in the picker.
     */
    Dialog description_dialog;Clipboardadapter adapter;
    Dialog MainSearchDialog,edit_dialog;
    RecyclerView patient_list;ImageView close_add,cancel,clear_dob,clear_name,clear_number,editfooter,editheader,editsideimg;
    RadioButton radiopatient,radiochild;
    ImageView img_female,img_male,imgModifyPrescription,undo,hidecircle,hideweight,hideheight;
    RelativeLayout save_edit_pres,cancel_edit_pres;
    RelativeLayout lltopclick,lladddialog,clear_patient;
    TextView textweight,textheight,textcircumf,txtage,txtgender;
    MaterialEditText edtname,edtnumber;
    EditText edtage;
    CardView crdDone;
    /**
     * setInfo sets this to false when the model has no folder (unless mode_type is "new") and back
     * to true when a folder is chosen.
     */
    boolean enableLiveMode = true;
    int textview_id=0;
    /**
     * setInfo clears preview_prescription, prev_layout, file_id and latest_Position together, so
     * they always start fresh for a newly chosen patient.
     */
    List<ClipboardPreviewModel> preview_prescription = new ArrayList<>();
    List<RelativeLayout> prev_layout = new ArrayList<>();
    int file_id=0;
    int latest_Position = 0;
    GraphView heightgraph,weightgraph;
    GraphView CIRCUMFERENCEGraph;
    RecyclerView prev_prescription,prev_prescriptionoffline;
    /**
     * setRefresh sets this to 1 just before reloading the appointment folders.
     */
    int hideloader = 0;
    String category,click_flag;
    LinearLayout llSearch;
    EditText edtsearch;
    /**
     * These defaults are overwritten by the edit dialog: gender comes from the model and the icon
     * taps, and ptype comes from the radio buttons when Done is pressed.
     */
    String gender = "MALE";
    String ptype = "CUSTOMER";
    /**
     * Builds the patient picker dialog, wires its scroll and search listeners, and asks for the
     * folder list with get_all_patients_folders(0, category, 0). The category is kept in the field
     * for later use.
     */
    public void description_dialog(final String category) {
        this.category=category;
        description_dialog = new Dialog(LiveModeActivity.this);
        description_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        description_dialog.setContentView(R.layout.clipboard_select_patient);
        TextView txtdesc = (TextView) description_dialog.findViewById(R.id.description);
        edtsearch = (EditText) description_dialog.findViewById(R.id.edtsearch);
        llSearch = (LinearLayout) description_dialog.findViewById(R.id.llSearch);
        patient_list = (RecyclerView) description_dialog.findViewById(R.id.patient_list);
        cancel = (ImageView) description_dialog.findViewById(R.id.cancel);
        txtNomypersonalspace = (TextView) description_dialog.findViewById(R.id.txtNomypersonalspace);
        LinearLayoutManager mLayoutManagerFolders = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.VERTICAL, false);


        patient_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // visibleopenpresc is treated as 1-based: a value of 3 closes the row at index 2.
                // Zero means no row is open, so nothing is touched.
                int toShowPos = AppGlobals.visibleopenpresc-1;
                // Only a downward scroll of more than 50 pixels in one callback collapses the open
                // row, and just that row is rebound.
                if (dy>50) {
                    if(AppGlobals.visibleopenpresc>0) {
                        patientList.get(toShowPos).setIs_open("close");
                        adapter.notifyItemChanged(toShowPos);
                    }
                }
            }
        });

        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke refilters the adapter with the whole current text and hides the
                // empty-space message until the filter result decides otherwise.
                adapter.getFilter().filter(charSequence);
                txtNomypersonalspace.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        patient_list.setLayoutManager(mLayoutManagerFolders);
        // setRefresh makes the same request with the category "APPOINTMENT" and a last argument of
        // 1.
        get_all_patients_folders(0,category,0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(description_dialog!=null){
                    description_dialog.dismiss();
                }

            }
        });
    }
    public void close_dialog()
    {
        description_dialog.dismiss();
    }

    /**
     * Shows the edit header, footer, side image and save/cancel controls and hides the two clear
     * buttons, or does the reverse. Leaving edit mode also resets AppGlobals.pres_edit_mode to 0.
     * Any exception, such as views not yet bound, is logged rather than thrown.
     */
    public void edit_prescription(boolean edit_mode) {
        try{
            if(edit_mode){
                editfooter.setVisibility(View.VISIBLE);
                editheader.setVisibility(View.VISIBLE);
                editsideimg.setVisibility(View.VISIBLE);
                save_edit_pres.setVisibility(View.VISIBLE);
                cancel_edit_pres.setVisibility(View.VISIBLE);
                clear_patient.setVisibility(View.GONE);
                clear.setVisibility(View.GONE);
            }else{
                editfooter.setVisibility(View.GONE);
                editheader.setVisibility(View.GONE);
                editsideimg.setVisibility(View.GONE);
                save_edit_pres.setVisibility(View.GONE);
                cancel_edit_pres.setVisibility(View.GONE);
                clear_patient.setVisibility(View.VISIBLE);
                clear.setVisibility(View.VISIBLE);
                AppGlobals.pres_edit_mode=0;
            }
        }catch (Exception e){
            AppGlobals.logger.error(""+ Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
    }

    /**
     * Dismisses MainSearchDialog, so that dialog must already exist. It then opens a
     * non-cancelable edit dialog filled in from the model. The local views shadow the fields with
     * the same names, so the activity's own fields are left untouched.
     */
    public void edit_search(final ClipboardPatientModel model) {
        MainSearchDialog.dismiss();
        edit_dialog = new Dialog(LiveModeActivity.this);
        edit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        edit_dialog.setContentView(R.layout.appoint_edit_dialog);
        edit_dialog.setCancelable(false);
        final TextView token_count=(TextView)edit_dialog.findViewById(R.id.token_count);
        ImageView close_add=(ImageView)edit_dialog.findViewById(R.id.close_add);
        final RadioButton radiopatient=(RadioButton)edit_dialog.findViewById(R.id.radiopatient);
        final RadioButton radiochild=(RadioButton)edit_dialog.findViewById(R.id.radiochild);
        final EditText edtname=(EditText)edit_dialog.findViewById(R.id.edtname);
        ImageView clear_name=(ImageView)edit_dialog.findViewById(R.id.clear_name);
        final EditText edtnumber=(EditText)edit_dialog.findViewById(R.id.edtnumber);
        ImageView clear_number=(ImageView)edit_dialog.findViewById(R.id.clear_number);
        final EditText edtage=(EditText)edit_dialog.findViewById(R.id.edtage);
        ImageView clear_dob=(ImageView)edit_dialog.findViewById(R.id.clear_dob);
        final ImageView img_male=(ImageView)edit_dialog.findViewById(R.id.img_male);
        final ImageView img_female=(ImageView)edit_dialog.findViewById(R.id.img_female);
        CardView crdDone=(CardView)edit_dialog.findViewById(R.id.crdDone);
        RelativeLayout token_count_layout = (RelativeLayout) edit_dialog.findViewById(R.id.token_count_layout);

        close_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_dialog.dismiss();
            }
        });
        radiopatient.setChecked(true);
        token_count.setText(model.getQueue_number());
        edtname.setText(model.getName());
        // Removing "+91" turns "+919876543210" into the ten digits that the Done check requires.
        // The model's mobile must not be null, because replace is called on it directly.
        String mobile=model.getPatient_mobile().replace("+91","");
        token_count_layout.setVisibility(View.GONE);
        edtnumber.setText(mobile);
        if(model.getDob()!=null) {
            // A stored "12-05-1990" is shown as "12/05/1990". This text is set before the date
            // watcher is attached, so it is not reformatted.
            edtage.setText(model.getDob().replace("-", "/"));
        }
        // Any gender other than "MALE", ignoring case, selects the female icon. A null gender
        // keeps the field at "MALE".
        if(model.getGender()!=null){
            if(model.getGender().equalsIgnoreCase("MALE")){
                img_male.setImageDrawable(getResources().getDrawable(R.drawable.male_active));
                img_female.setImageDrawable(getResources().getDrawable(R.drawable.female_inactive));
                gender="MALE";
            }else{
                img_male.setImageDrawable(getResources().getDrawable(R.drawable.male_inactive));
                img_female.setImageDrawable(getResources().getDrawable(R.drawable.female_active));
                gender="FEMALE";
            }
        }else{
            gender="MALE";
        }


        // Formats the typed digits as DD/MM/YYYY while the user types
        edtage.addTextChangedListener(new TextWatcher() {


            // current holds the last text this watcher wrote. Its own setText re-enters
            // onTextChanged, and the equality check below makes that second call do nothing.
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // Removes everything except digits; for example "12/0" becomes "120".
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    // The cursor sits after the digits plus one slash for each completed pair
                    // before the year. For 3 digits that is position 4 ("12/0|"), for 5 digits
                    // position 7, and for 8 digits position 10.
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Short input is padded with the rest of the template, so "120" becomes
                    // "120MYYYY" and is shown as "12/0M/YYYY".
                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        // Month is clamped to 1..12, so 13 becomes 12.
                        if(mon < 1) mon = 1;
                        else if(mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon-1);

                        // Year is clamped to 1900..2100 before it is set on the calendar.
                        if(year<1900) year = 1900;
                        else if(year>2100) year = 2100;
                        cal.set(Calendar.YEAR, year);

                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        // The day is capped at the real length of the month: "31022013" becomes
                        // day 28, giving "28022013". Formatting the four-digit year with %02d
                        // keeps all four digits, so the string stays eight characters.
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    // Slashes are inserted at fixed offsets 2 and 4, which relies on clean having
                    // at least eight characters at this point.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // The selection is kept within 0..length. current is updated before setText so
                    // that the call back into this watcher is skipped.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    edtage.setText(current);
                    edtage.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        img_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_male.setImageDrawable(getResources().getDrawable(R.drawable.male_active));
                img_female.setImageDrawable(getResources().getDrawable(R.drawable.female_inactive));
                gender="MALE";
            }
        });
        img_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_male.setImageDrawable(getResources().getDrawable(R.drawable.male_inactive));
                img_female.setImageDrawable(getResources().getDrawable(R.drawable.female_active));
                gender="FEMALE";
            }
        });
        // Clearing the field triggers the watcher, which pads the empty text back to "DD/MM/YYYY".
        // This is why Done treats that exact template as "no date entered".
        clear_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtage.setText("");
            }
        });
        clear_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtname.setText("");
            }
        });
        clear_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtnumber.setText("");
            }
        });
        crdDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in this order: the name must not be empty, the number must be exactly
                // 10 characters, and only then is the date of birth checked.
                if(edtname.getText()!=null&&edtname.getText().length()>0){

                    if(edtnumber.getText()!=null&&edtnumber.getText().length()==10){
                        // If neither radio button is checked, ptype keeps its value from the last
                        // use.
                        if(radiopatient.isChecked()){
                            ptype="CUSTOMER";
                        }
                        if(radiochild.isChecked()){
                            ptype="CHILDREN";
                        }

                        // Text that still holds template letters but is not the whole template
                        // counts as a half-typed date and is rejected. The untouched template
                        // sends an empty dob, and a complete date is sent as typed.
                        if(edtage.getText()!=null&&edtage.getText().length()>0) {
                            if((edtage.getText().toString().contains("D")||edtage.getText().toString().contains("M")||edtage.getText().toString().contains("Y"))&&!edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY")) {
                                Toast.makeText(LiveModeActivity.this, "Please Enter Valid DOB", Toast.LENGTH_SHORT).show();
                            }else if(edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY")){
                                add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(),"",gender,ptype,model);
                            }else{
                                add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(),edtage.getText().toString(),gender,ptype,model);
                            }
                        }else{

                            // In this branch the age field is empty, so the inner check takes its
                            // else path and a child patient gets the "Please Enter Patient DOB"
                            // message. Other patient types are sent with an empty dob.
                            if(ptype.equalsIgnoreCase("CHILDREN")) {
                                if (edtage.getText() != null && edtage.getText().length() >0) {
                                    if ((edtage.getText().toString().contains("D")||edtage.getText().toString().contains("M")||edtage.getText().toString().contains("Y"))) {
                                        Toast.makeText(LiveModeActivity.this, "Please Enter Valid Patient DOB", Toast.LENGTH_SHORT).show();
                                    }else{
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(),edtage.getText().toString(),gender,ptype,model);
                                    }
                                }else{
                                    Toast.makeText(LiveModeActivity.this, "Please Enter Patient DOB", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(),"",gender,ptype,model);
                            }
                        }
                    }else{
                        Toast.makeText(LiveModeActivity.this, "Please Enter Valid Patient Number", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(LiveModeActivity.this, "Please Enter Patient Name", Toast.LENGTH_SHORT).show();
                }




            }
        });
        // The background and width are set after show(), so they apply to the window of the dialog
        // now on screen.
        edit_dialog.show();
        edit_dialog.getWindow();
        edit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        edit_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


    }
    /**
     * This holds the model passed to add_new_patient_folder2. That method writes the new name,
     * mobile, dob and gender into the caller's own object before the request is even sent.
     */
    ClipboardPatientModel editedmodel = new ClipboardPatientModel();
    /**
     * Shows the progress dialog, copies the edited values into the model, and posts
     * CMD_edit_appointment_patient using the model's edit patient id and folder id. The progress
     * dialog is not closed here; that is left to the reply.
     */
    public void add_new_patient_folder2(String patientname, String mobile,String age,String gender,String ptype,ClipboardPatientModel edit_patient_model) {
        Util.showProDialog(LiveModeActivity.this);
        this.editedmodel=edit_patient_model;
        editedmodel.setName(patientname);
        editedmodel.setPatient_mobile(mobile);

        Cmd cmd = new CMD_edit_appointment_patient();
        cmd.addData("patient_name", patientname);
        cmd.addData("patient_mobile", mobile);
        // A date "12/05/1990" is sent as "12-05-1990", and an empty age stays empty.
        String dob = age.replace("/","-");

        editedmodel.setDob(dob);
        editedmodel.setGender(gender);
        cmd.addData("dob", dob);
        cmd.addData("gender", gender);
        cmd.addData("patient_id", edit_patient_model.getEdit_patient_id());
        cmd.addData("folder_id", edit_patient_model.getFolder_id());
        cmd.addData("patient_type", ptype);
        // A null response class is passed, so the reply for this command is not mapped to a model
        // type.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null,
                this).execute();

    }

    /**
     * MainSearchDialog must already have been created, because it is dismissed without a null
     * check.
     */
    public void close_search() {
        MainSearchDialog.dismiss();
    }

    public void setRefresh() {
        hideloader=1;
        get_all_patients_folders(0,"APPOINTMENT",1);
    }

    /**
     * setInfo takes the SmartPen path only when permission_for equals "SmartPen", ignoring case.
     * mode_type "new" stops the quick-access screen from opening for a model with no folder.
     */
    String permission_for="";
    String mode_type="old";
    /**
     * Resets the screen for a newly chosen patient. In SmartPen mode it makes sure a global model
     * exists, then calls the one-argument setInfo and undo. Otherwise it clears the page state
     * and, if the model has a folder, loads its prescription and hides the dialogs and graphs
     * before choosing a preview generator.
     */
    public void setInfo(ClipboardPatientModel model, String click_flag) {
        if(permission_for.equalsIgnoreCase("SmartPen")){
            // A null model is replaced by a new instance, stored in AppGlobals, and read back so
            // that both refer to the stored object.
            if(model == null){
                model= new ClipboardPatientModel();
                AppGlobals.setClipGlobalmodel(model);
                model = AppGlobals.getClipGlobalmodel();
            }
            // A missing or empty folder id blanks every identity field, so later code sees empty
            // strings instead of stale values.
            if(model.getFolder_id()==null||model.getFolder_id().equalsIgnoreCase("")){
                model.setFolder_id("");
                model.setAge("");
                model.setAppointment_id("");
                model.setEdit_patient_id("");
                model.setFolder_id("");
                model.setFolder_name("");
                model.setName("");
                model.setPatient_mobile("");
                AppGlobals.setClipGlobalmodel(model);
            }
            setInfo(model);
            undo();

        }else{
            this.click_flag= click_flag;
            preview_prescription.clear();
            latest_Position = 0;
            txtage.setText("");
            txtgender.setText("");
            prev_layout.clear();
            file_id=0;
            txtpage_number.setText("1");
            // Outside SmartPen mode the model and its folder id must not be null, since
            // equalsIgnoreCase is called on it directly.
            if(model.getFolder_id().equalsIgnoreCase("")){
                if(!mode_type.equalsIgnoreCase("new")) {
                    enableLiveMode = false;
                    setupQuickAccess();
                }
            }
            else {
                try {

                    // Any exception from loading values or touching views here is logged, and the
                    // rest of the reset is skipped.
                    SetPrescriptionValues(model, click_flag);
                    if (lltopclick.getVisibility() == View.VISIBLE) {
                        lltopclick.setVisibility(View.GONE);
                    }

                    enableLiveMode = true;
                    AppGlobals.preview_clipboard_bitmap.clear();
                    AppGlobals.preview_clipboard_list.clear();
                    textview_id = 0;
                    prev_prescription.setVisibility(View.GONE);
                    prev_prescriptionoffline.setVisibility(View.GONE);
                    // The prescription image is cleared and undo is hidden only when
                    // AppGlobals.close_flag is 0.
                    if (AppGlobals.close_flag == 0) {
                        imgModifyPrescription.setImageBitmap(null);
                        undo.setVisibility(View.GONE);
                    }

                    // Only a "child" click stores the patient id for graphs and turns graphs on.
                    // Any other flag clears both.
                    if (click_flag.equalsIgnoreCase("child")) {
                        AppGlobals.graphChildId = model.getPatient_id();
                        AppGlobals.enableGraph = true;

                    } else {
                        AppGlobals.graphChildId = "";
                        AppGlobals.enableGraph = false;
                    }

                    // The add panel's data is cleared only when that panel was showing.
                    if (lladddialog.getVisibility() == View.VISIBLE) {
                        lladddialog.setVisibility(View.GONE);
                        clearDialogData();
                    }

                    AppGlobals.setClipGlobalmodel(model);
                    if (description_dialog != null) {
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
                    undo();
                }catch (Exception e){
                    AppGlobals.logger.error(""+Log.getStackTraceString(e),this);
                    e.printStackTrace();
                }

            }

            try {
                // An "offline" clip_flag runs advance_preview_generator and any other value runs
                // generateofflinepreview. Exceptions here, including a null clip_flag, are
                // ignored.
                if (AppGlobals.clip_flag.equalsIgnoreCase("offline")) {
                    advance_preview_generator();
                } else {
                    generateofflinepreview();
                }
            }catch (Exception e){

            }
        }


    }

    /**
     * Posts CMD_appointment_skip with just the appointment id, after showing the progress dialog.
     */
    public void appointment_skip(String appointment_id) {
        Util.showProDialog(LiveModeActivity.this);
        Cmd cmd = new CMD_appointment_skip();
        cmd.addData("appointment_id",appointment_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    /**
     * Posts a clipboard search with the term and type. For the "HOSPITAL" app category it also
     * sends AppGlobals.doctor_id. The reply is parsed as ResponseClipboardSearch.
     */
    public void clipboard_main_search(String search_term,String search_type) {
        Util.showProDialog(LiveModeActivity.this);
        Cmd cmd = new CMD_clipboard_main_search();
        cmd.addData("search",search_term);
        cmd.addData("search_type",search_type);
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
            cmd.addData("doctor_id", AppGlobals.doctor_id);
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseClipboardSearch.class, this).execute();

    }
}
