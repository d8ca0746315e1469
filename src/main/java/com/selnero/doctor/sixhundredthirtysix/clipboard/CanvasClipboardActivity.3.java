package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jjoe64.graphview.GraphView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardTagsModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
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
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import java.util.ArrayList;
import java.util.List;

public class CanvasClipboardActivity extends AppCompatActivity implements WSEventListener {

    LinearLayout rlmilestones,rltags,llSearch;
    RecyclerView prev_prescription,prev_prescriptionoffline;
    RelativeLayout red,llquick_access,crd_quick_access,cancel_edit_pres,save_edit_pres,lltopclick,
            clear_patient,lladddialog;
    ImageView undo;
    GraphView heightgraph,weightgraph,CIRCUMFERENCEGraph;
    TextView txtage,txtgender,txtpage_number,txtNomypersonalspace;
    ImageView imgModifyPrescription,editheader,editfooter,editsideimg,hideweight,hideheight
            ,hidecircle,cancel;
    WebView txtmilestones,txttags;
    EditText edtsearch;
    ArrayList<ClipboardPatientModel> patientList = new ArrayList<>();
    private Handler mHandler = new Handler();
    boolean enableLiveMode = true;
    int textview_id = 0;
    List<ClipboardPreviewModel> preview_prescription = new ArrayList<>();
    List<RelativeLayout> prev_layout = new ArrayList<>();
    String current_folder_id,category,tag_for="",click_flag;
    Clipboardadapter adapter;
    Dialog description_dialog,tags_dialog,taggDialog;
    int file_id=0,i,latest_Position=0,topFlag=0,dataflag=0,closeflag=0,closingflag=0,hideloader=0;
    RecyclerView patient_list;
    private RelativeLayout clear,transferFilesBtn;
    TextView textheight,textweight,textcircumf;

    public void close_quick_access() {
        // closingflag is set to 1 while the slide-out animation runs and reset by the delayed
        // runnable. Repeated calls during those 500 ms are ignored, so the animation cannot
        // restart or stack.
        if(closingflag==0) {
            // Closing is blocked only when there is no live patient, no prescription is being
            // edited, and closeflag has not forced it. In that case the user is told to pick a
            // patient and the panel stays open.
            if (!enableLiveMode && AppGlobals.pres_edit_mode != 1 && closeflag != 1) {
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), Html.fromHtml("<font color=\"#ffffff\">Select or add patient to continue</font>"), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(CanvasClipboardActivity.this, R.color.red));
                snackbar.show();
            } else {
                closingflag = 1;
                // closeflag acts as a one-shot override. It is cleared here so the next close is
                // checked against the live-mode rule again.
                closeflag = 0;
                Animation animation = AnimationUtils.loadAnimation(CanvasClipboardActivity.this,
                        R.anim.slide_to_right1);
                crd_quick_access.startAnimation(animation);
                // The 500 ms delay lets the slide animation play before the panel is removed.
                // Hiding it at once would cut the animation off.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        llquick_access.setVisibility(View.GONE);
                        closingflag = 0;
                    }
                }, 500);
            }
        }
    }

    public void finishActivity() {
        onBackPressed();
    }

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
                        if (AppGlobals.visibleopenpresc > 0) {
                            // AppGlobals.visibleopenpresc is stored one-based, so 0 means nothing
                            // is open and the row index is the value minus one. A value of 3
                            // closes row 2 of patientList.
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
                // Each keystroke re-filters through the adapter. This needs adapter to be set
                // before the user types, or the call fails on null.
                adapter.getFilter().filter(s);
                txtNomypersonalspace.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        patient_list.setLayoutManager(layoutManager);
        // Loading starts after the layout manager is attached, so results arriving later have
        // somewhere to render. The dialog is never shown here, so its display is left to the
        // caller or the response path.
        get_all_patients_folders(category,0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field may be replaced by a later call. The null check guards
                // dismissal on the current field, not necessarily the dialog holding this button.
                if(description_dialog!=null){
                    description_dialog.dismiss();
                }
            }
        });
    }

    public void close_dialog() {
        description_dialog.dismiss();
    }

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
            // Leaving edit mode resets the global edit flag. close_quick_access then applies the
            // normal live-mode check again.
            AppGlobals.pres_edit_mode=0;
        }


    }

    public void setInfo(ClipboardPatientModel  item,String click_flag) {
        this.click_flag=click_flag;
        // All per-patient paging state is reset up front: previews, layouts, file id and page
        // number, which starts at "1". Nothing from the previous patient is carried over.
        preview_prescription.clear();
        latest_Position = 0;
        txtage.setText("");
        txtgender.setText("");
        prev_layout.clear();
        file_id = 0;
        txtpage_number.setText("1");
        // An empty folder id means the item has no patient folder. Live mode is turned off and the
        // quick-access panel is shown instead of loading the folder.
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
            // The modified-prescription image and the undo button are cleared only when
            // AppGlobals.close_flag is 0. Otherwise the current drawing survives a patient switch.
            if(AppGlobals.close_flag==0) {
                imgModifyPrescription.setImageBitmap(null);
                undo.setVisibility(View.GONE);
            }

            // Growth graphs are enabled only for items opened with the "child" flag. Any other
            // flag clears the graph child id so graphs from a previous child are not reused.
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
            // The global patient model is set before close_quick_access runs. enableLiveMode is
            // already true here, so the close is allowed unless closingflag is still set from an
            // earlier call.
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
            undo();
        }

        // The offline preview is built for both branches. Any exception from it is dropped, so a
        // failed preview never stops patient selection.
        try {
            generateofflinepreview();

        }catch (Exception e){

        }
    }

    public void get_all_patients_folders(String list_flag,int topflag) {
        this.topFlag=topflag;
        // hideloader suppresses the progress dialog for a single request and is then reset. The
        // next call shows the loader again unless the flag is set anew.
        if(hideloader==0) {
            Util.showProDialog(this);
        }else {
            hideloader=0;
        }
        Cmd cmd= new CMD_get_all_patients_folders();
        cmd.addData("list_for",list_flag);
        // topflag 1 asks the server to include closed appointments. Any other value, including 0
        // from description_dialog, excludes them.
        if(topflag==1)
            cmd.addData("show_closed_appointment","YES");
        else
            cmd.addData("show_closed_appointment","NO");
        // dataflag is read at request time. It must be set before calling, because this method
        // never changes it.
        if(dataflag==1)
            cmd.addData("send_doctor_data","YES");
        else
            cmd.addData("send_doctor_data","NO");
        // doctor_id is sent only when the app category is HOSPITAL, compared case-insensitively.
        // Other categories rely on the server to know the doctor.
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
            cmd.addData("doctor_id",AppGlobals.doctor_id);
        }

        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), ResponseClipboardPatient.class, this).execute();

    }

    public void get_folder_prescription_list(int list_size) {
        Cmd cmd= new CMD_get_folder_prescription_list();
        cmd.addData("folder_id",current_folder_id);
        cmd.addData("list_size",list_size);
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), ResponsePatientHistory.class, this).execute();

    }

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

        public void get_prescription_tag_list(String request_for,String gender) {
        Util.showProDialog(this);
        Cmd cmd= new CMD_get_prescription_tag_list();
        // tag_for records which kind of list was requested. setTags uses it to decide whether the
        // description goes into the tags view or the milestones view.
        tag_for=request_for;
        cmd.addData("request_for",request_for);
        cmd.addData("gender",gender);
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), ResponseClipboardTags.class, this).execute();

    }

    public void getGraphList(int child_id) {
        // Any loader still showing is dismissed before a new one is opened, so two progress
        // dialogs are never stacked.
        Util.dimissProDialog();
        Util.showProDialog(this);
        Cmd cmd= new CMDget_child_graph();
        cmd.addData("child_id",child_id);
        // No response class is passed for graph, close and cancel requests. Their results are not
        // parsed into a typed response here.
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), null, this).execute();

    }

    public void closed_book_appointment(int open_appointment_id) {
        Util.showProDialog(this);
        Cmd cmd= new CMD_closed_book_appointment();
        cmd.addData("appointment_id",open_appointment_id);
        cmd.addData("appointment_user_role","Admin");
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), null, this).execute();

    }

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

    public void cancel_book_appointment(int open_appointment_id) {
        Util.showProDialog(this);
        Cmd cmd= new CMD_cancel_appointment();
        cmd.addData("appointment_id",open_appointment_id);
        cmd.addData("cancel_by","DOCTOR");
        cmd.addData("appointment_user_role","Admin");
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), null, this).execute();

    }



    public void setTags(ClipboardTagsModel item) {
        // tags_dialog must have been created before this call, or dismiss fails on null.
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
            // An empty base URL with the text/html type renders the server-supplied description
            // inline. A tag_for value that matches neither branch leaves both views untouched.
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

        // Unlike close_quick_access, this closes the panel without the closingflag guard, and only
        // when a live patient is selected.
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

}
