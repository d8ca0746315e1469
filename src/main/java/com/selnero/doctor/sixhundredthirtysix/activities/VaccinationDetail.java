/*
 * Shows one child's vaccination record, lets staff give, reschedule or update it with up to three
 * photos, and lists the child's done vaccinations. onCreate binds the views, marks the record read
 * in ChatDao, wires the listeners and posts a get_child_vaccination_detail request.
 * onWSResultEvent parses the reply into the done list and into setdata, which stores the server
 * image URLs and the status that the checkbox and update paths read later. Photos come from the
 * camera or the gallery through onActivityResult, are shrunk or resolved to a file path, and are
 * uploaded with TransferUtility; UploadListener then records each object key in the slot that
 * imageCount names. Giving, rescheduling or updating posts update_child_vaccination with the date
 * in txtStartDate, the remark and one URL per slot, and a successful reply finishes the activity.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.edmodo.cropper.CropActivity;
import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DoneVaccinationListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_child_vaccination_detail;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDupdate_child_vaccination;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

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
 * Registers itself as the WSEventListener on every WSInteraction it starts, so the detail request
 * and the update request both report back through onWSResultEvent. The two are told apart there by
 * response.action.
 */
public class VaccinationDetail extends BaseActivity implements WSEventListener {
    private TextView txtvaccineName,subtitle,txtdatevacc,selectdatevacc,give,txt_prvous_history;
    private TextView txtchildName,txtdose,txtdueDate,txtdescription,status ,first,second,third,vacDate,txtStartDate,rescheduleDate,guideline,imgtext;
    private ImageView btnDatePicker,back,imgVCCProfile,imgVCCProfile1,imgVCCProfile2;
    private EditText remark;
    private LinearLayout lldate,llgive,llrescheduledate, llreschedule,llgivendate,llimage;
    private TextView header;
    ListView tablelistview;
    private TransferUtility transferUtility;
    /**
     * filePath holds the local path of the picture that is being previewed and uploaded.
     * compressedRealPath is the path that compressImage or cameraViewResultHandler produce. Both
     * are overwritten by each new pick, so they only describe the latest image.
     */
    private String filePath,compressedRealPath;
    /**
     * filename1..3 hold the S3 object keys of pictures uploaded in this session, one per photo
     * slot, and stay null until an upload completes. fileName is the key of the upload in
     * progress; UploadListener copies it into one of the three when the transfer completes.
     */
    String filename1,filename2,filename3,fileName;
    /**
     * The file the camera app is asked to write into. It must survive until onActivityResult with
     * code 1888, because cameraViewResultHandler decodes the picture from it and then clears it.
     */
    private File tempImageHolder;
    /**
     * Which photo slot (1, 2 or 3) the current pick belongs to. The slot click listeners set it,
     * and the preview code and UploadListener read it. resetData sets it to 0, which matches no
     * slot.
     */
    private int imageCount;
    private CheckBox chkreschedule;
    
    LinearLayout lldonevac;
    TabLayout tabLayout;
    ViewPager viewPager;
    int index;
   
    /**
     * Record id from the "ID" extra. It is sent with both the detail request and the update
     * request, and it is used to mark the record read.
     */
    public int vac_id;
    /**
     * Filled from the detail response only. The floating button passes folder_name as the title,
     * and allow_add_file "YES" selects the DELETE flag instead of UNSHARE.
     */
    String folder_name,allow_add_file;
    int folder_id;
    private FloatingActionButton fab_add_folder;
    private ArrayList<DoneVaccinationListModel> donevaccinelist = new ArrayList<>();
    RecycleAdapterAdapter mAdapter;
    GridLayoutManager mLayoutManager1;
    RecyclerView recyclerView;
    /**
     * Date that the picker opens on, in day-month-year form split by "-". onWSResultEvent sets it
     * to the reschedule date when there is one and to the due date otherwise.
     */
    String due_date_vaccine;
    int child_id;
    /**
     * Status text from the last detail response, for example "PENDING". The reschedule checkbox
     * reads it to decide whether the give/update button stays visible.
     */
    private String strstatus;
    
    /**
     * Image URLs the server already holds for this record, copied in by setdata. When no new
     * upload exists for a slot, updateVaccine falls back to these.
     */
    private String firstFile,secondFile,thirdFile;
    private TextView txt_child_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_detail);
        
        try{
            // getIntExtra yields 0 when an extra is missing. In that case the read-status update
            // and the detail request below are sent with id 0.
            vac_id=getIntent().getIntExtra("ID", 0);
            child_id=getIntent().getIntExtra("CHILD_ID", 0);
            transferUtility = Util.getTransferUtility(this);

        }catch(Exception e){
            AppGlobals.logger.error(""+ Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
        // Runs outside the try, so it uses whatever child_id and vac_id hold even if reading the
        // extras failed. The literal 1 and "VACCINATION" are passed through unchanged to the DAO.
        ChatDao.getInstance(getApplicationContext()).updateVaccinetReadStatus(1, child_id, vac_id,"VACCINATION");

        // Must precede fieldForAdmin and every setOnClickListener below, since those dereference
        // the view fields that initialize assigns.
        initialize();   

        String childName=getIntent().getStringExtra("NAME");

        fieldForAdmin();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Defaults the chosen date to today in d-M-yyyy form without zero padding. Calendar.MONTH
        // is 0-based, so month index 2 is written as 3. Because of this default, the non-empty
        // date check in the update methods passes unless the text is replaced.
        txtStartDate.setText(day + "-" + (month + 1) + "-" + year);
        fab_add_folder =(FloatingActionButton)findViewById(R.id.add_folder) ;
        // Opens the document folder linked to this record. folder_name, folder_id and
        // allow_add_file come from the detail response, and onWSResultEvent shows this button only
        // when folder_id is not 0. CID is fixed at 0 and CASE at "Other".
        fab_add_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent doc_folder = new Intent(VaccinationDetail.this, DocumentDetailActivity.class);
                doc_folder.putExtra("title", folder_name);
                doc_folder.putExtra("ID",folder_id);
                if(allow_add_file.equalsIgnoreCase("YES")){
                    doc_folder.putExtra("FLAG","DELETE");
                }else{
                    doc_folder.putExtra("FLAG","UNSHARE");
                }
                doc_folder.putExtra("WHERE","DOCUMENT");
                doc_folder.putExtra("CASE","Other");
                doc_folder.putExtra("CID",0);
                startActivity(doc_folder);
                
            }
        });
        btnDatePicker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate();
            }
        });
        
        
        // One button serves three actions, and the choice depends on its current label. The
        // reschedule label asks for confirmation first, the update label calls updateVaccine, and
        // any other label (the give label) sends a GIVE update. The labels are set by the checkbox
        // listener and by setdata.
        llgive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                
                if(give.getText().toString().equalsIgnoreCase(""+ AppGlobals.resources.getString(R.string.reschedule))){
                    show_chat_dialog();
                }
                else if(give.getText().toString().equalsIgnoreCase(""+ AppGlobals.resources.getString(R.string.update_vaccine))){
                    updateVaccine();
                }
                else{
                    give_Vaccination(false);
                }
            }
        });
        
        
        guideline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                
                // The instruction screen is keyed by a channel id kept as a string under
                // DEFAULT_CHANNEL_ID in the "MyPrefs" preferences. It is parsed to int twice: once
                // for the intent, and once to mark that channel's messages read with id 0L.
                SharedPreferences prefs = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
                String param = prefs.getString("DEFAULT_CHANNEL_ID", null);

                Intent instruction=new Intent(VaccinationDetail.this,InstructionActivity.class);
                instruction.putExtra("ID",Integer.parseInt(param));
                instruction.putExtra("PARENT","instruction");
                startActivity(instruction);
                
                ChatDao.getInstance(VaccinationDetail.this).updateReadStatus(1, 0L, Integer.parseInt(param));
            }
        });
        
        
        // Only staff can pick photos. Each slot listener records its slot number in imageCount
        // before the picker opens, so the preview and the uploaded key later land in the slot that
        // was tapped.
        imgVCCProfile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(Util.is_staff()){
                    imageCount = 1;
                    selectImage();
                }
            }
        });
        
        imgVCCProfile1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(Util.is_staff()){
                    imageCount = 2;
                    selectImage();
                }
            }
        });
        imgVCCProfile2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(Util.is_staff()){
                    imageCount = 3;
                    selectImage();
                }
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        
        // Switches the screen between reschedule mode (checked) and give/update mode (unchecked).
        // Checking it hides the photo area, relabels the button for rescheduling and opens the
        // date picker right away. Unchecking it restores the photo area and the give or update
        // label.
        chkreschedule.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The labels go through getLocalizedString, while the llgive click compares
                    // against AppGlobals.resources strings. The two must resolve to the same text
                    // for the reschedule branch to be taken.
                    give.setText(""+AppGlobals.getLocalizedString(R.string.reschedule, VaccinationDetail.this));
                    txtdatevacc.setText(""+AppGlobals.getLocalizedString(R.string.reschedule_vaccine, VaccinationDetail.this));
                    llimage.setVisibility(View.GONE);
                    imgtext.setVisibility(View.GONE);
                    
                    // strstatus is set only in setdata after the detail response arrives. Until
                    // then it is null and is treated as not pending.
                    if("PENDING".equalsIgnoreCase(strstatus)){
                        llgive.setVisibility(View.VISIBLE);
                    }else{
                        llgive.setVisibility(View.GONE);
                    }
                    // Opens the picker at due_date_vaccine when it is set, so a reschedule starts
                    // from the current due or reschedule date.
                    startdate();
                } else {
                    
                    llimage.setVisibility(View.VISIBLE);
                    imgtext.setVisibility(View.VISIBLE);
                    
                    give.setText(""+AppGlobals.getLocalizedString(R.string.give_vaccine, VaccinationDetail.this));
                    // For staff on a record that is no longer pending, the label becomes update,
                    // so the llgive click routes to updateVaccine. Non-staff never see the button.
                    if(Util.is_staff()){
                        
                        if("PENDING".equalsIgnoreCase(strstatus)){
                            llgive.setVisibility(View.VISIBLE);
                        }else{
                            give.setText(""+AppGlobals.getLocalizedString(R.string.update_vaccine, VaccinationDetail.this));
                        }
                    }else{
                        llgive.setVisibility(View.GONE);
                    }
                }
            }
        });
        
        // Sent after every listener is in place. The progress dialog it opens is closed at the
        // start of onWSResultEvent.
        get_Vaccine_Detail();
        Util.hideKeyBordOnStartup(this);
    }    
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isTaskRoot()) {
            Intent drawer=new Intent(VaccinationDetail.this,DrawerActivity.class);
            startActivity(drawer);
            finish();
        } else {
            finish();
        }
    }
    
    /**
     * Confirmation step for the reschedule label. Only "yes" sends anything: it calls
     * give_Vaccination(true), which posts a RESCHEDULE update. "No" and the cross just dismiss the
     * dialog, and so does tapping outside it, because the dialog is cancelable.
     */
    private void show_chat_dialog() {
        
        Util.hideKeyBordOnStartup(VaccinationDetail.this);
        final Dialog dialog = new Dialog(VaccinationDetail.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);

        ImageView cross=(ImageView)dialog.findViewById(R.id.cross);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);

        msg.setText(""+ AppGlobals.getLocalizedString(R.string.reschedulemsg, this));
        yes.setText(""+AppGlobals.getLocalizedString(R.string.yes, VaccinationDetail.this));
        no.setText(""+AppGlobals.getLocalizedString(R.string.no, VaccinationDetail.this));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                give_Vaccination(true);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cross.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Staff can pick a date, use the action button and edit the remark; other users get a
     * read-only view. setdata and the checkbox listener change llgive again later, so this sets
     * only the starting state.
     */
    public void fieldForAdmin () {
        if(Util.is_staff()){
            btnDatePicker.setVisibility(View.VISIBLE);
            llgive.setVisibility(View.VISIBLE);
            remark.setEnabled(true);
        }else{
            btnDatePicker.setVisibility(View.GONE);
            llgive.setVisibility(View.GONE);
            remark.setEnabled(false);
        }
    }
    /**
     * Binds every view field and fills the static labels with localized strings. Only the second
     * block of labels sits in a try, so a failing lookup there leaves those labels unset while the
     * bound views stay usable.
     */
    private void initialize() {
        lldonevac=(LinearLayout)findViewById(R.id.lldonevac);
        llimage=(LinearLayout)findViewById(R.id.llimage);   
        lldate=(LinearLayout)findViewById(R.id.lldate);
        tablelistview = (ListView)findViewById(R.id.list);
        recyclerView=(RecyclerView)findViewById(R.id.recycle);
        txtchildName = (TextView) findViewById(R.id.childName);
        guideline = (TextView) findViewById(R.id.guideline);
        imgtext = (TextView) findViewById(R.id.imgtext);
        
        vacDate = (TextView) findViewById(R.id.vacDate);
        subtitle = (TextView) findViewById(R.id.subtitle);
        header = (TextView) findViewById(R.id.header);
        
        rescheduleDate = (TextView) findViewById(R.id.rescheduleDate);
        txtdatevacc = (TextView) findViewById(R.id.txtdatevacc);
        selectdatevacc = (TextView) findViewById(R.id.selectdatevacc);
        selectdatevacc.setText(AppGlobals.getLocalizedString(R.string.select_vaccine_date, this));
        give = (TextView) findViewById(R.id.give);
        txt_prvous_history  = (TextView) findViewById(R.id.txt_prvous_history);

        txtdatevacc.setText(""+AppGlobals.getLocalizedString(R.string.reschedule_vaccine, VaccinationDetail.this));
        give.setText(""+AppGlobals.getLocalizedString(R.string.give_vaccine, VaccinationDetail.this));
        txt_prvous_history.setText(""+AppGlobals.getLocalizedString(R.string.txt_prvous_history, VaccinationDetail.this));
        
        remark = (EditText) findViewById(R.id.remark);
        
        txtvaccineName = (TextView) findViewById(R.id.vaccineName);
        txtdose = (TextView) findViewById(R.id.dose);
        txtdueDate = (TextView) findViewById(R.id.dueDate);
        txtdescription = (TextView) findViewById(R.id.description);
        txtStartDate = (TextView) findViewById(R.id.txtStartDate);
        status = (TextView) findViewById(R.id.status);
        first = (TextView) findViewById(R.id.first);
        second = (TextView) findViewById(R.id.second);
        third = (TextView) findViewById(R.id.third);
        
        // Html.fromHtml turns the sup tags into superscript spans, giving ordinal labels for the
        // three photo slots.
        first.setText(Html.fromHtml("1<sup>st</sup>")); 
        second.setText(Html.fromHtml("2<sup>nd</sup>")); 
        third.setText(Html.fromHtml("3<sup>rd</sup>")); 
        
        btnDatePicker = (ImageView) findViewById(R.id.btnDatePicker);
        back = (ImageView) findViewById(R.id.back);
        llgive=(LinearLayout)findViewById(R.id.llgive);
        llrescheduledate=(LinearLayout)findViewById(R.id.llrescheduledate);
        llreschedule=(LinearLayout)findViewById(R.id.llreschedule);
        llgivendate=(LinearLayout)findViewById(R.id.llgivendate);
        
        imgVCCProfile=(ImageView)findViewById(R.id.imgVCCProfile);
        imgVCCProfile1=(ImageView)findViewById(R.id.imgVCCProfile1);
        imgVCCProfile2=(ImageView)findViewById(R.id.imgVCCProfile2);
        chkreschedule = (CheckBox) findViewById(R.id.chkreschedule);
        // The reschedule checkbox and its row are shown only to staff. setdata may hide the row
        // again for records that are not pending.
        if(Util.is_staff()){
            chkreschedule.setVisibility(View.VISIBLE);
            llreschedule.setVisibility(View.VISIBLE);
        }else{
            chkreschedule.setVisibility(View.GONE);
            llreschedule.setVisibility(View.GONE);
        }
        
         txt_child_name = (TextView) findViewById(R.id.txt_child_name);
        final TextView txt_vaccine_name = (TextView) findViewById(R.id.txt_vaccine_name);
        final TextView txt_dose = (TextView) findViewById(R.id.txt_dose);
        final  TextView txt_reschedule_date = (TextView) findViewById(R.id.reschedule_date);
        final TextView txt_due_date = (TextView) findViewById(R.id.due_date);
        final TextView txt_given_date = (TextView) findViewById(R.id.given_date);
        final TextView txt_dose_description = (TextView) findViewById(R.id.dose_description);
        final  TextView txt_vaccine_status = (TextView) findViewById(R.id.txt_vaccine_status);
         final  TextView txt_remark = (TextView) findViewById(R.id.txt_remark);
       
        

        try{    
            txt_child_name.setText(""+AppGlobals.getLocalizedString(R.string.childname, this));
            txt_vaccine_name.setText(""+AppGlobals.getLocalizedString(R.string.vaccine_name, this));
            txt_dose.setText(""+AppGlobals.getLocalizedString(R.string.dose, this));
            txt_reschedule_date.setText(""+AppGlobals.getLocalizedString(R.string.reschedule_date, this));
            txt_due_date.setText(""+AppGlobals.getLocalizedString(R.string.due_date, this));
            txt_given_date.setText(""+AppGlobals.getLocalizedString(R.string.given_date, this));
            txt_dose_description.setText(""+AppGlobals.getLocalizedString(R.string.dose_description, this));
            txt_vaccine_status.setText(""+AppGlobals.getLocalizedString(R.string.vaccine_status, this));
            txt_remark.setText(""+AppGlobals.getLocalizedString(R.string.remark, this));
            
            imgtext.setText(""+AppGlobals.getLocalizedString(R.string.uploadimg, this));
        }catch(Exception e){
            AppGlobals.logger.error(""+ Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
        
    }
    
    /**
     * Posts child_id and vac_id as a get_child_vaccination_detail command. WSInteraction delivers
     * the reply to onWSResultEvent, which closes the progress dialog opened here.
     */
    public void get_Vaccine_Detail() {
        Util.showProDialog2(this);

        Cmd cmd=new CMDget_child_vaccination_detail();
        cmd.addData("child_id", child_id);
        cmd.addData("vac_id", vac_id);
        WSInteraction interaction=WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null,this);
        interaction.execute();

    }

    /**
     * Used for records that were already given. It sends update_type RESCHEDULE, with the date and
     * remark. For each image slot it prefers a key uploaded in this session and falls back to the
     * URL the server sent. Example: if filename1 is null and firstFile has text, firstFile is sent
     * as vac_image unchanged.
     */
    private void updateVaccine() {
        
        if(txtStartDate.getText().length()>0){
            // These first values are replaced just below. A slot becomes the base URL plus its key
            // only when the key is non-null, non-empty and not the text "null"; otherwise it
            // becomes "". Example: filename2 "image/a.jpg" gives the base URL followed by
            // "image/a.jpg".
            String vac_image="https://vaccine-images.example/"+filename1;
            String vac_image2="https://vaccine-images.example/"+filename2;
            String vac_image3="https://vaccine-images.example/"+filename3;
            
            if(filename1!=null && !filename1.equals("") && !filename1.equals("null")){
                vac_image="https://vaccine-images.example/"+filename1;
            }else{
                vac_image="";
            }
            if(filename2!=null && !filename2.equals("") && !filename2.equals("null")){
                vac_image2="https://vaccine-images.example/"+filename2;
            }else{
                vac_image2="";
            }
            
            if(filename3!=null && !filename3.equals("") && !filename3.equals("null")){
                vac_image3="https://vaccine-images.example/"+filename3;
            }else{
                vac_image3="";
            }
            
            Util.showProDialog2(this);

            Cmd cmd=new CMDupdate_child_vaccination();
            cmd.addData("child_id", child_id);
            cmd.addData("vac_id", vac_id);
            
            // In each slot, Util.hasText decides between the newly built URL and the URL
            // that came from the server (firstFile etc.). When both branches fail, "" is sent for
            // that slot.
            if(Util.hasText(vac_image))
                cmd.addData("vac_image",vac_image );
            else{
                if(Util.hasText(firstFile)){
                    cmd.addData("vac_image",firstFile );
                }else{
                    cmd.addData("vac_image","");
                }
            }
            if(Util.hasText(vac_image2))
                cmd.addData("vac_image2",vac_image2 );
            else{
                if(Util.hasText(secondFile)){
                    cmd.addData("vac_image2",secondFile );
                }else{
                    cmd.addData("vac_image2","");
                }
            }
            if(Util.hasText(vac_image3))
                cmd.addData("vac_image3",vac_image3 );
            else{
                if(Util.hasText(thirdFile)){
                    cmd.addData("vac_image3",thirdFile );
                }else{
                    cmd.addData("vac_image3","");
                }
            }
            // Sent exactly as shown on screen, in d-M-yyyy form without zero padding, either from
            // today's default or from the picker.
            cmd.addData("date", txtStartDate.getText()+"");
            cmd.addData("remark", remark.getText()+"");
            cmd.addData("update_type", "RESCHEDULE");

            WSInteraction interaction=WSInteraction.getInstance("post", cmd.getJsonData(),
                    cmd.getCmd(), null, this);
            interaction.execute();
            
        }else{
            Toast.makeText(this,"Please Select Vaccination Date", Toast.LENGTH_SHORT).show();
        }
    }
    
    
    /**
     * Shared by the reschedule confirmation (true) and the give label (false). The two branches
     * build the same request and differ only in update_type: RESCHEDULE or GIVE. Unlike
     * updateVaccine, a slot with no upload in this session is sent as "" and there is no fallback
     * to the server URLs.
     */
    public void give_Vaccination(boolean reschedule) {
        
        if(reschedule){
            // txtStartDate is filled in onCreate, so this check fails only if its text has been
            // cleared; in that case a toast is shown and nothing is sent.
            if(txtStartDate.getText().length()>0){
                String vac_image="https://vaccine-images.example/"+filename1;
                String vac_image2="https://vaccine-images.example/"+filename2;
                String vac_image3="https://vaccine-images.example/"+filename3;
                
                if(filename1!=null && !filename1.equals("") && !filename1.equals("null")){
                    vac_image="https://vaccine-images.example/"+filename1;
                }else{
                    vac_image="";
                }
                if(filename2!=null && !filename2.equals("") && !filename2.equals("null")){
                    vac_image2="https://vaccine-images.example/"+filename2;
                }else{
                    vac_image2="";
                }
                
                if(filename3!=null && !filename3.equals("") && !filename3.equals("null")){
                    vac_image3="https://vaccine-images.example/"+filename3;
                }else{
                    vac_image3="";
                }
                Util.showProDialog2(this);

                Cmd cmd=new CMDupdate_child_vaccination();
                cmd.addData("child_id", child_id);
                cmd.addData("vac_id", vac_id);
                cmd.addData("vac_image", vac_image);
                cmd.addData("vac_image2", vac_image2);
                cmd.addData("vac_image3", vac_image3);
                cmd.addData("date", txtStartDate.getText()+"");
                cmd.addData("remark", remark.getText()+"");
                cmd.addData("update_type", "RESCHEDULE");

                WSInteraction interaction=WSInteraction.getInstance("post", cmd.getJsonData(),
                        cmd.getCmd(), null, this);
                interaction.execute();
                
            }else{
                Toast.makeText(this,"Please Select Vaccination Date", Toast.LENGTH_SHORT).show();
            }
            
        }
        else{
            
            if(txtStartDate.getText().length()>0){
                String vac_image="https://vaccine-images.example/"+filename1;
                String vac_image2="https://vaccine-images.example/"+filename2;
                String vac_image3="https://vaccine-images.example/"+filename3;
                
                if(filename1!=null && !filename1.equals("") && !filename1.equals("null")){
                    vac_image="https://vaccine-images.example/"+filename1;
                }else{
                    vac_image="";
                }
                if(filename2!=null && !filename2.equals("") && !filename2.equals("null")){
                    vac_image2="https://vaccine-images.example/"+filename2;
                }else{
                    vac_image2="";
                }
                
                if(filename3!=null && !filename3.equals("") && !filename3.equals("null")){
                    vac_image3="https://vaccine-images.example/"+filename3;
                }else{
                    vac_image3="";
                }
                Util.showProDialog2(this);

                Cmd cmd=new CMDupdate_child_vaccination();
                cmd.addData("child_id", child_id);
                cmd.addData("vac_id", vac_id);
                cmd.addData("vac_image", vac_image);
                cmd.addData("vac_image2", vac_image2);
                cmd.addData("vac_image3", vac_image3);
                cmd.addData("date", txtStartDate.getText()+"");
                cmd.addData("remark", remark.getText()+"");
                cmd.addData("update_type", "GIVE");

                WSInteraction interaction=WSInteraction.getInstance("post", cmd.getJsonData(),
                        cmd.getCmd(), null, this);
                interaction.execute();
                
            }else{
                Toast.makeText(this,"Please Select Vaccination Date", Toast.LENGTH_SHORT).show();
            }
        }
    }
    

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        try {
            Util.dimissProDialog2();
            if (response.isSuccess()) {
                String respStr = response.respStr;
                if (response.action.equals("get_child_vaccination_detail")){
                    try {
                        // Cleared before parsing so that a repeated detail response replaces the
                        // list instead of appending to it. The adapter holds this same list
                        // instance.
                        donevaccinelist.clear();
                        JSONObject jsonObject=new JSONObject(respStr);
                        // Every field is read with getString or getInt, which throw JSONException
                        // when a key is missing. That jumps to the catch below, so no later step
                        // runs, including setdata.
                        JSONArray array=jsonObject.getJSONObject("data").getJSONArray("done_vaccination");
                        String childName=jsonObject.getJSONObject("data").getJSONObject("detail").getString("child_name");
                        String vac_name=jsonObject.getJSONObject("data").getJSONObject("detail").getString("vac_name");
                        String vac_dose=jsonObject.getJSONObject("data").getJSONObject("detail").getString("dose");
                        String remark=jsonObject.getJSONObject("data").getJSONObject("detail").getString("remark");
                        String due_date=jsonObject.getJSONObject("data").getJSONObject("detail").getString("due_date");
                        String status=jsonObject.getJSONObject("data").getJSONObject("detail").getString("status");
                        String reschedule_date=jsonObject.getJSONObject("data").getJSONObject("detail").getString("reschedule_date");
                     
                        // These locals hide the fields of the same names. setdata is what copies
                        // them into the fields that updateVaccine reads.
                        String firstFile=jsonObject.getJSONObject("data").getJSONObject("detail").getString("vac_image");
                        String secondFile=jsonObject.getJSONObject("data").getJSONObject("detail").getString("vac_image_2");
                        String thirdFile=jsonObject.getJSONObject("data").getJSONObject("detail").getString("vac_image_3");
                        String detail=jsonObject.getJSONObject("data").getJSONObject("detail").getString("title");
                        String vac_given_date=jsonObject.getJSONObject("data").getJSONObject("detail").getString("vac_done_date");
                        String vaccination_remark=jsonObject.getJSONObject("data").getJSONObject("detail").getString("vaccination_remark");
                        
                        
                        header.setText(childName);
                        folder_name=jsonObject.getJSONObject("data").getJSONObject("detail").getString("folder_name");
                        allow_add_file=jsonObject.getJSONObject("data").getJSONObject("detail").getString("allow_add_file");
                        // A folder_id of 0 means no linked folder, and the button that opens
                        // DocumentDetailActivity is hidden.
                        folder_id=jsonObject.getJSONObject("data").getJSONObject("detail").getInt("folder_id");

                        if(folder_id != 0){
                            fab_add_folder.setVisibility(View.VISIBLE);
                        }else{
                            fab_add_folder.setVisibility(View.GONE);
                        }
                        
                        // A reschedule date replaces the due date as the picker's starting date.
                        // The text "null", like null or empty, counts as no reschedule date, which
                        // also hides its row.
                        if(reschedule_date!=null && !reschedule_date.equalsIgnoreCase("") && !reschedule_date.equals("null")){
                            llrescheduledate.setVisibility(View.VISIBLE);
                            rescheduleDate.setText(reschedule_date);
                            due_date_vaccine = reschedule_date;
                        }else{
                            llrescheduledate.setVisibility(View.GONE);
                            due_date_vaccine = due_date;
                        }
                        
                        // Each done-vaccination entry becomes one DoneVaccinationListModel. A
                        // missing key in any entry aborts the whole parse through the
                        // JSONException catch.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object=array.getJSONObject(i);
                            DoneVaccinationListModel model=new DoneVaccinationListModel();
                            model.setId(object.getInt("id"));
                            model.setVac_date(object.getString("vac_date"));
                            model.setRemark(object.getString("remark"));
                            model.setVac_name(object.getString("vac_name"));
                            model.setVac_image(object.getString("vac_image"));
                            model.setVac_image_2(object.getString("vac_image_2"));
                            model.setVac_image_3(object.getString("vac_image_3"));
                            model.setVac_dose(object.getString("vac_dose"));
                            model.setStatus(object.getString("status"));
                            model.setGiven_date(object.getString("given_date"));
                            model.setVac_image_count(object.getInt("vac_image_count"));

                            donevaccinelist.add(model);
                        }
                        // Both branches call setRecycle1, which builds a new adapter when the list
                        // has items and hides the list when it is empty.
                        if(donevaccinelist.size()>0){
                            recyclerView.setVisibility(View.VISIBLE);
                            lldonevac.setVisibility(View.VISIBLE);
                            setRecycle1(donevaccinelist);
                        }else{
                            donevaccinelist.clear();
                            setRecycle1(donevaccinelist);
                            recyclerView.setVisibility(View.GONE);
                            lldonevac.setVisibility(View.GONE);
                        }
                        
                        setdata(childName,vac_name,vac_dose,remark,due_date,status,firstFile,secondFile,thirdFile,detail,vac_given_date,vaccination_remark);
                    } catch (JSONException e) {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e),this);
                        e.printStackTrace();
                    }
                
                }else if (response.action.equals("update_child_vaccination")){
                    // A successful update closes this screen and clears the upload state. It also
                    // sets AppGlobals.vaccinationtabcount to 1 unless it already holds 2, which
                    // other screens read.
                    try {
                        finish();
                        resetData();
                        if(AppGlobals.vaccinationtabcount!=2){
                            AppGlobals.vaccinationtabcount = 1;
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e),this);
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e){
            AppGlobals.logger.error(""+ Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
    }

    /**
     * Clears the upload keys, the server image URLs and the slot choice. After this, an update
     * request would send "" for every image slot.
     */
    private void resetData() {
        filename1 = "";
        filename2 = "";
        filename3 = "";
        fileName = "";
        firstFile = "";
        secondFile = "";
        thirdFile = "";
        imageCount = 0;
    }

    /**
     * A GridLayoutManager with span count 1 and HORIZONTAL orientation gives a single row that
     * scrolls sideways. A new adapter is built on every call and wraps the list passed in, which
     * is donevaccinelist.
     */
    private void setRecycle1(ArrayList<DoneVaccinationListModel> childList) {
        if(childList.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            mLayoutManager1 = new GridLayoutManager(this, 1,GridLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager1);
            mAdapter = new RecycleAdapterAdapter(this,childList);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(mLayoutManager1);
        }else{
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for the done-vaccination row. Each item shows name, dose, status, dates and an image
     * count. Tapping the image opens the photos, and tapping the item opens that record in a new
     * VaccinationDetail. Its OnItemTouchListener methods intercept nothing.
     */
    public class RecycleAdapterAdapter extends Adapter<RecycleAdapterAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener {
        private ArrayList<DoneVaccinationListModel> mDataSet;
        private Context mContext;
        Handler mhandler=new Handler();

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView givendate;
            public final View mView;
            public TextView vaccinename;
            private ImageView vaccineimg;
            private TextView dosename,remnark,date,imagecount;
            private TextView status;
            private LinearLayout llmain;
            ImageView img1;

            public ViewHolder(View itemView) {
                super(itemView);
                mView = itemView;
                
                vaccinename = (TextView)mView.findViewById(R.id.vaccinename);
                givendate = (TextView)mView.findViewById(R.id.givendate);
                vaccineimg =  (ImageView) mView.findViewById(R.id.vaccineimg);
                dosename = (TextView) mView.findViewById(R.id.dosename);
                remnark = (TextView) mView.findViewById(R.id.remnark);
                date = (TextView) mView.findViewById(R.id.date);
                imagecount = (TextView) mView.findViewById(R.id.imagecount);
                status = (TextView) mView.findViewById(R.id.status);
                llmain = (LinearLayout) mView.findViewById(R.id.llmain);
                
                // With an image count of 1, a separate ZoomActivity is started for each slot whose
                // URL passes Util.hasText. Any other count shows multi_dialog, where the user
                // picks one image.
                vaccineimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mDataSet.get(getAdapterPosition()).getVac_image_count()==1){
                            
                            if (Util.hasText(mDataSet.get(getAdapterPosition()).getVac_image())) {
                                Intent intmsg = new Intent();
                                intmsg.setClass(VaccinationDetail.this, ZoomActivity.class);
                                intmsg.putExtra("TYPE", "IMAGE");

                                intmsg.putExtra("Pos", 0);
                                intmsg.putExtra("IMAGE", mDataSet.get(getAdapterPosition()).getVac_image());

                                startActivity(intmsg);
                            }
                            if (Util.hasText(mDataSet.get(getAdapterPosition()).getVac_image_2())) {
                                Intent intmsg = new Intent();
                                intmsg.setClass(VaccinationDetail.this, ZoomActivity.class);
                                intmsg.putExtra("TYPE", "IMAGE");

                                intmsg.putExtra("Pos", 0);
                                intmsg.putExtra("IMAGE", mDataSet.get(getAdapterPosition()).getVac_image_2());

                                startActivity(intmsg);
                            }
                            if (Util.hasText(mDataSet.get(getAdapterPosition()).getVac_image_3())) {
                                Intent intmsg = new Intent();
                                intmsg.setClass(VaccinationDetail.this, ZoomActivity.class);
                                intmsg.putExtra("TYPE", "IMAGE");

                                intmsg.putExtra("Pos", 0);
                                intmsg.putExtra("IMAGE", mDataSet.get(getAdapterPosition()).getVac_image_3());

                                startActivity(intmsg);
                            }
                        }else{
                            multi_dialog(getAdapterPosition());
                        }
                    }
                });
                // Opens the tapped done record in a fresh VaccinationDetail for the same child and
                // finishes this one, so opening entries one after another does not stack up
                // screens.
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent detailIntent=new Intent(VaccinationDetail.this,VaccinationDetail.class);
                        detailIntent.putExtra("ID", mDataSet.get(getAdapterPosition()).getId());
                        detailIntent.putExtra("CHILD_ID", child_id);
                        detailIntent.putExtra("NAME", "fdafds");
                        startActivity(detailIntent);
                        finish();
                    }
                });
            }
        }

        public RecycleAdapterAdapter(Context mContext, ArrayList<DoneVaccinationListModel> mDataSet) {
            this.mContext = mContext;
            this.mDataSet = mDataSet;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View v = LayoutInflater.from(mContext).inflate(R.layout.vaccinationnamelistitem, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                // Prefixed with "" so the String overload of setText is used;
                // TextView.setText(int) would treat the count as a resource id.
                holder.imagecount.setText(""+mDataSet.get(position).getVac_image_count());
                String vaccineName= mDataSet.get(position).getVac_name();

                holder.vaccinename.setText(vaccineName);

                Util.loadImage(holder.vaccineimg, mDataSet.get(position).getVac_image(), R.drawable.vaccine);

                if(Util.hasText(mDataSet.get(position).getRemark())){
                    holder.remnark.setVisibility(View.VISIBLE);
                    holder.remnark.setText(mDataSet.get(position).getRemark());
                }else{
                    holder.remnark.setVisibility(View.GONE);
                }

                if(Util.hasText(mDataSet.get(position).getVac_dose())){
                    holder.dosename.setVisibility(View.VISIBLE);
                    holder.dosename.setText(mDataSet.get(position).getVac_dose());
                }else{
                    holder.dosename.setVisibility(View.GONE);
                }
                
                if(Util.hasText(mDataSet.get(position).getStatus())){
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(mDataSet.get(position).getStatus());
                }else{
                    holder.status.setVisibility(View.GONE);
                }
                if(Util.hasText(mDataSet.get(position).getGiven_date())){
                    holder.givendate.setText("Given Date : "+mDataSet.get(position).getGiven_date());
                }else{
                    holder.givendate.setText("Given Date : N/A");
                }
                holder.date.setText("Due Date : "+mDataSet.get(position).getVac_date());
            }catch(Exception e){
                AppGlobals.logger.error(""+ Log.getStackTraceString(e),VaccinationDetail.this);
                e.printStackTrace();
            }
        }
        @Override
        public int getItemCount()
        {
            return mDataSet.size();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        /**
         * Shows only the images that pass Util.hasText, and each one opens ZoomActivity at
         * its own URL.
         */
        private void multi_dialog(final int pos) {
            Util.hideKeyBordOnStartup(VaccinationDetail.this);
            final Dialog dialog = new Dialog(VaccinationDetail.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.multi_image_dialog);
            dialog.setCancelable(true);

            ImageView cross=(ImageView)dialog.findViewById(R.id.cross);
            ImageView img1 = (ImageView) dialog.findViewById(R.id.img1);
            ImageView img2 = (ImageView) dialog.findViewById(R.id.img2);
            ImageView img3 = (ImageView) dialog.findViewById(R.id.img3);
            
            
            if(Util.hasText(mDataSet.get(pos).getVac_image())){
                img1.setVisibility(View.VISIBLE);
            }else{
                img1.setVisibility(View.GONE);
            }
            
            if(Util.hasText(mDataSet.get(pos).getVac_image_2())){
                img2.setVisibility(View.VISIBLE);
            }else{
                img2.setVisibility(View.GONE);
            }
            
            if(Util.hasText(mDataSet.get(pos).getVac_image_3())){
                img3.setVisibility(View.VISIBLE);
            }else{
                img3.setVisibility(View.GONE);
            }
            
            // Images load into all three views, even hidden ones, with ic_profile as the
            // placeholder when a URL is empty or fails.
            Util.loadImage(img1, mDataSet.get(pos).getVac_image(), R.drawable.ic_profile);
            Util.loadImage(img2, mDataSet.get(pos).getVac_image_2(), R.drawable.ic_profile);
            Util.loadImage(img3, mDataSet.get(pos).getVac_image_3(), R.drawable.ic_profile);
            
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intmsg = new Intent();
                    intmsg.setClass(VaccinationDetail.this, ZoomActivity.class);
                    intmsg.putExtra("TYPE", "IMAGE");

                    // Pos is 0 for every slot, because each ZoomActivity receives a single IMAGE
                    // URL.
                    intmsg.putExtra("Pos", 0);
                    intmsg.putExtra("IMAGE", mDataSet.get(pos).getVac_image());

                    startActivity(intmsg);
                }
            });
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intmsg = new Intent();
                    intmsg.setClass(VaccinationDetail.this, ZoomActivity.class);
                    intmsg.putExtra("TYPE", "IMAGE");

                    intmsg.putExtra("Pos", 0);
                    intmsg.putExtra("IMAGE", mDataSet.get(pos).getVac_image_2());

                    startActivity(intmsg);
                }
            });
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intmsg = new Intent();
                    intmsg.setClass(VaccinationDetail.this, ZoomActivity.class);
                    intmsg.putExtra("TYPE", "IMAGE");

                    intmsg.putExtra("Pos", 0);
                    intmsg.putExtra("IMAGE", mDataSet.get(pos).getVac_image_3());

                    startActivity(intmsg);
                }
            });
            
            cross.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
    @SuppressWarnings("deprecation")
    private void setdata(final String childName, final String vaccineName, final String dose, 
            final String description, final String due_date, final String status, final String firstFile, 
            final String secondFile, final String thirdFile, final String detail, final String vac_given_date,
            final String remark_vaccine) {
        try{
            this.firstFile=firstFile;
            this.secondFile=secondFile;
            this.thirdFile=thirdFile;
            
            txtchildName.setText(childName);
           
            txtvaccineName.setText(vaccineName);
            txtdose.setText(dose);
            txtdueDate.setText(due_date);

            // The text "null" from the JSON is treated like an empty description.
            if(description != null && !description.equals("") && !description.equals("null")){
                txtdescription.setText(description);
            }else{
                txtdescription.setText("");
            }
            this.status.setText(status);
            this.strstatus = status;

            
            subtitle.setText(detail);
            if(remark_vaccine != null && !remark_vaccine.equals("") && !remark_vaccine.equals("null")){
                remark.setText(""+remark_vaccine);
            }else{
                remark.setText("");
            }
            if(Util.is_staff()){
                lldate.setVisibility(View.VISIBLE);
            }else{
                lldate.setVisibility(View.GONE);
            }
            // status comes from getString in the caller, so it is non-null here.
            if(status.equalsIgnoreCase("PENDING")){
                this.status.setTextColor(Color.RED);
                if(Util.is_staff()){
                    llreschedule.setVisibility(View.VISIBLE);
                }else{
                    llreschedule.setVisibility(View.GONE);
                }
                vacDate.setVisibility(View.GONE);
                if(Util.is_staff()){
                    lldate.setVisibility(View.VISIBLE);
                }else{
                    lldate.setVisibility(View.GONE);
                }
                
                imgtext.setVisibility(View.VISIBLE);
                llgivendate.setVisibility(View.GONE);
               
                if(Util.is_staff()){
                    llgive.setVisibility(View.VISIBLE);
                }
            }else{
                llreschedule.setVisibility(View.GONE);
                this.status.setTextColor(Color.GREEN);
                vacDate.setVisibility(View.VISIBLE);
                llgivendate.setVisibility(View.VISIBLE);
                // The given date is shown when Util.hasText passes, and "N/A" is shown
                // otherwise.
                if(Util.hasText(vac_given_date))
                    vacDate.setText(""+vac_given_date);
                else
                    vacDate.setText("N/A");
                
                if(Util.is_staff()){
                    give.setText(""+AppGlobals.getLocalizedString(R.string.update_vaccine, VaccinationDetail.this));
                }
            }
            llimage.setVisibility(View.VISIBLE);
            // Loads the photos the server already has into the three slots, with the children
            // drawable as the placeholder. A new upload later replaces a slot's preview.
            Util.loadImage(imgVCCProfile, firstFile, R.drawable.children);
            Util.loadImage(imgVCCProfile1, secondFile, R.drawable.children);
            Util.loadImage(imgVCCProfile2, thirdFile, R.drawable.children);
        }catch(Exception e){
            AppGlobals.logger.error(""+ Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
    }
    /**
     * Opens a date picker that starts on due_date_vaccine when it has text, and on today
     * otherwise. The string is split on "-" as day, month and year. Example: the parts "9", "4"
     * and a year give day 9 and month 4, which is passed as month index 3, since DatePickerDialog
     * months are 0-based.
     */
    public void startdate() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // 1-based, like the month parsed from the due date below
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        if(Util.hasText(due_date_vaccine)) {
            String dates[] = due_date_vaccine.split("-");
            year = Integer.parseInt(dates[2]);
            month = Integer.parseInt(dates[1]);
            day = Integer.parseInt(dates[0]);

        }
        DatePickerDialog start_dialog = new DatePickerDialog(VaccinationDetail.this, 2,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        try {
                            // monthOfYear is 0-based, so adding 1 gives the same d-M-yyyy form
                            // that onCreate writes.
                            txtStartDate.setText(dayOfMonth + "-" + (monthOfYear+1) + "-"
                                    + year);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, year, month - 1, day);
        start_dialog.show();
    }
    /**
     * fileName is cleared before each new pick. The chosen option string picks the camera, the
     * gallery or a plain dismiss.
     */
    private void selectImage() {
        fileName=null;
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    getImageFromCamera();
                } else if (options[item].equals("Choose from Gallery")) {
                    getImageToUpload();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The request code decides the route. Above Android M, code 1240 goes straight to
     * galleryViewResultHandler. On M and below, code 1234 first goes through CropActivity, whose
     * result comes back as 1240.
     */
    private void getImageToUpload() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        if (SDK_INT > Build.VERSION_CODES.M) {
            startActivityForResult(i, 1240);
        } else {
            startActivityForResult(i, 1234);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {
        Util.hideKeyBordOnStartup(VaccinationDetail.this);
        String randomValue = "image_"
                + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss")
                .format(new Date());
        File file = new File(Environment.getExternalStorageDirectory()
                .toString() + File.separator + "mBroadcast/Sent");
        if (!file.exists()) {
            file.mkdirs();
        }

         tempImageHolder = new File(file, randomValue + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(VaccinationDetail.this,
                "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1888);
    }
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                Intent i = new Intent(this,
                        CropActivity.class);
                i.setData(data.getData());
                i.putExtra("save_path", Util.getAppDirectory("IMAGE",
                        this).getAbsolutePath());

                startActivityForResult(i, 1240);
            }
        }

        try {
            switch (requestCode) {
                case 1888:
                    cameraViewResultHandler(resultCode);
                    break;
                case 1240:
                    galleryViewResultHandler(data.getData(), resultCode);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }

    /**
     * Above Android M the picked URI is resolved to a file path with getPath; otherwise the image
     * is passed through compressImage. The result is previewed in the slot imageCount names and
     * then uploaded. A cancelled pick only shows a toast.
     */
    private void galleryViewResultHandler(Uri uri, int resultCode) {

        if (resultCode == RESULT_OK) {
            filePath = uri.getPath();

            int SDK_INT = android.os.Build.VERSION.SDK_INT;
            if (SDK_INT > Build.VERSION_CODES.M) {

                try {
                    filePath = getPath(uri);
                }
                catch(URISyntaxException e){
                    e.printStackTrace();
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),this);
                }
                } else {

                filePath = compressImage(filePath, "IMAGE");
            }
            if (imageCount == 1) {
                imgVCCProfile.setImageURI(Uri.parse(filePath));
            } else if (imageCount == 2) {
                imgVCCProfile1.setImageURI(Uri.parse(filePath));
            } else if (imageCount == 3) {
                imgVCCProfile2.setImageURI(Uri.parse(filePath));

            }

            // The progress dialog opened here is closed by UploadListener when the upload
            // completes or fails, or by beginUpload when there is no path.
            Util.showProDialog(this);
            if (filePath != null && filePath.toString().length() > 0) {
                beginUpload(filePath);
            }

        } else {
            Util.showCenteredToast(this, "Error getting selected image");
        }
    }

    /**
     * Authority checks used by getPath to tell document-provider URIs apart.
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

    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        try {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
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
                selectionArgs = new String[] {
                        split[1]
                };
            }
        }
        // Content URIs are resolved by reading the DATA column of the first row. File URIs already
        // carry the path. Any other scheme, or a failed query, ends with the null at the bottom.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                AppGlobals.logger.error(""+ Log.getStackTraceString(e),this);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        }catch (NumberFormatException e){
            e.printStackTrace();
            AppGlobals.logger.error(""+ Log.getStackTraceString(e),this);

        }

        return null;
    }

    /**
     * When the resolver returns no cursor, the URI's own path is returned. Otherwise it returns
     * the DATA column of the first row, and the cursor is closed before returning.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }
    /**
     * Picks the power-free subsample factor for BitmapFactory, using the size stored in options by
     * a bounds-only decode. Example: a 3000x4000 image with a 612x816 target gives
     * round(4000/816)=5 and round(3000/612)=5, so 5. Then 12,000,000/25 = 480,000 is below the cap
     * of 612*816*2 = 998,784, so it stays 5. An exception yields 0.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {

        int inSampleSize = 1;

        try {
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {

            inSampleSize = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // use the smaller of the two ratios
            if (inSampleSize > widthRatio) {
                inSampleSize = widthRatio;
            }
        }

        // width * height is multiplied as int before it is stored as float.
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        } catch (Exception e) {
            inSampleSize = 0;
            AppGlobals.logger.error(""+ Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
        return inSampleSize;
    }
    /**
     * Resolves the path, reads the bounds, and fits the size within 612x816 keeping the aspect
     * ratio. It then decodes subsampled, scales into a bitmap of the exact size, applies the EXIF
     * rotation, and writes a JPEG at quality 80 to a timestamped file. The returned path is not
     * that file but the one Util.getRealPathFromURI gives for the URI from Util.getImageUri.
     */
    public String compressImage(String filePath, String type) {
        String currentImagePath;
        currentImagePath = getRealPathFromURI(filePath);
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are decoded and bmp is null; only outWidth and
        // outHeight are filled.
        Bitmap bmp = BitmapFactory.decodeFile(currentImagePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;
        // Example: a 1000x2000 image has ratio 0.5, below 612/816 = 0.75. So the height is capped
        // at 816 and the width becomes (int)(816/2000*1000) = 408. Images already within both
        // limits keep their size.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            bmp = BitmapFactory.decodeFile(currentImagePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the second decode, options.outWidth and outHeight hold the subsampled size. These
        // ratios therefore stretch the decoded bitmap to exactly actualWidth x actualHeight,
        // pivoting on the centre where it is drawn.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try {
            exif = new ExifInterface(currentImagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // Any other orientation leaves the matrix as identity, so the bitmap copy is unrotated.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // createBitmap with a rotation matrix returns a new bitmap; for 90 and 270 degrees its
            // width and height are swapped.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the name's extension depends on type. The data is always written as JPEG.
        String randomValue = "image_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String extension;
        if (type.equalsIgnoreCase("VIDEO")) {
            extension = ".mp4";
        } else {
            extension = ".jpg";
        }

        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/Sent");
        if (!file.exists()) {
            file.mkdirs();
        }
        File mainfile = new File(file, randomValue + extension);
        try {
            FileOutputStream out = new FileOutputStream(mainfile);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            Uri tempUri = Util.getImageUri(this, scaledBitmap, getContentResolver());

            compressedRealPath = Util.getRealPathFromURI(tempUri, this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return compressedRealPath;
    }
    /**
     * Decodes the camera file at a quarter of its width and height (one sixteenth of the pixels).
     * It passes the result through Util.getImageUri to get a path, previews it in the chosen slot
     * and uploads it. A cancelled capture does nothing.
     */
    private void cameraViewResultHandler(int resultCode) {
        if (resultCode == RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            Bitmap realImage = BitmapFactory.decodeFile(tempImageHolder.toString(), options);
            compressedRealPath = Util.getRealPathFromURI(Util.getImageUri(this, realImage, getContentResolver()), this);

            System.out.println("COMPRESSED PATH : "+compressedRealPath);
            filePath = compressedRealPath;
            tempImageHolder = null;

            if (imageCount == 1) {
                imgVCCProfile.setImageURI(Uri.parse(filePath));
            } else if (imageCount == 2) {
                imgVCCProfile1.setImageURI(Uri.parse(filePath));
            } else if (imageCount == 3) {
                imgVCCProfile2.setImageURI(Uri.parse(filePath));
            }
            
            Util.showProDialog(this);
            if (filePath != null && filePath.toString().length() > 0) {
                beginUpload(filePath);
            }
        }

    }
    /**
     * Builds the key "image/" + timestamp + "_" + a Math.random string + "." + the text after the
     * last dot of the file name. Example: a file "p.jpg" with random 0.25 gives
     * "image/<timestamp>_0.25.jpg". The key stays in fileName until UploadListener copies it, so
     * fileName and imageCount must not change before the transfer completes.
     */
    private void beginUpload(String filePath) {
        try {
            if (filePath == null) {
                Util.dimissProDialog();
                Toast.makeText(this,"Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
                return;
            }
            File file = new File(filePath);
            final String randomValue = String.valueOf(Math.random());

            String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new java.util.Date());
            String[] names = file.getName().split("\\.");
            fileName = "image/"+timeStamp+ "_" + randomValue + "." + names[names.length - 1];
            if (fileName == null) {
                Toast.makeText(this,"Not Valid File",Toast.LENGTH_LONG).show();
                return;
            }

            ObjectMetadata metadata = new ObjectMetadata();
            // The key is also stored as user metadata named "key". A clone of the metadata object
            // is what goes to the upload.
            metadata.addUserMetadata("key", fileName);
            System.out.println("Content type is========" + metadata.getContentType());

            TransferObserver observer;
            // TransferUtility runs the transfer in the background. The observer reports progress
            // and state changes to UploadListener on the listener below.
            observer = transferUtility.upload("selnero", fileName, file, metadata.clone());

            observer.setTransferListener(new UploadListener());

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }
    /**
     * Reports upload progress for the current pick. An error closes the dialog and shows a toast.
     * Progress updates are ignored.
     */
    private class UploadListener implements TransferListener {
        @Override
        public void onError(int id, Exception e) {
            Util.dimissProDialog();
            Toast.makeText(VaccinationDetail.this,"Error while file uploading !",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent,long bytesTotal) {
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {

            // Only the COMPLETED state is acted on; any other state is ignored here.
            if (newState.name().equals("COMPLETED")) {
                Toast.makeText(VaccinationDetail.this,"Uploaded successfully",Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
                
                // The key is assigned to the slot that imageCount names at completion time. From
                // then on, updateVaccine and give_Vaccination send it as that slot's URL.
                if (imageCount == 1) {
                    filename1 = fileName;
                } else if (imageCount == 2) {
                    filename2 = fileName;
                } else if (imageCount == 3) {
                    filename3 = fileName;
                }
            }
        }
    
    }
    }
