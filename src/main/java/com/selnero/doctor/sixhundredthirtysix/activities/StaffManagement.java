/*
 * Lists a hospital's doctors and receptionists, filters them by department or by search text, and
 * opens a full-screen form to add, view or update one. Every server call goes through
 * WSInteraction with this activity as listener, and onWSResultEvent picks a branch by
 * response.action to refill the shared lists and rebuild adapters. When the form dialog opens it
 * requests departments, addresses and countries. Its country, state and city spinners chain
 * further requests, and its inner adapters hold the chosen department, category and addresses
 * until submit builds one manage-profile command. A profile photo from the camera or gallery is
 * uploaded with the S3 TransferUtility, and its key is sent with the form; after a successful save
 * the flat and grouped lists are both fetched again.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.DepartmentAdapterWithDoctorList;
import com.selnero.doctor.sixhundredthirtysix.adapters.HospitalDepartmentAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.HospitalMainAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.HospitalScrollAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AlphaBetList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CategoryListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CategoryListResponse;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CountryModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DepartmentListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DepartmentListWithDoctor;
import com.selnero.doctor.sixhundredthirtysix.datamodels.HospitalDoctorDetailModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.HospitalDoctorListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ReponseStaffDepartmentList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseChildAlphaBetList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDepartmentWithDoctorList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDoctorDepartment;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseStaffAddressList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAddressListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_GET_COUNTRY_LIST;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_HOSPITAL_MANAGE_DOCTOR_PROFILE;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_city_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_state_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_hospital_get_doctor_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_app_category_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_department_alpha_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_get_address_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_get_department_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_get_doctor_list_all;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.AnimatedExpandableListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements WSEventListener so every WSInteraction started here reports back to onWSResultEvent
 * on this instance. Most fields are shared between the list screen and the add/edit dialog. init
 * and show_add_dialog point many of them at views inside the current dialog, so those fields hold
 * the views of the last opened dialog.
 */
public class StaffManagement extends BaseActivity implements WSEventListener {
    ImageView back,refresh;
    String Username;
    private static final int REQUEST_PHONE_CALL = 2345;
    int Thin_app_id;
    ImageView call,searchtype;
    FloatingActionButton fab;
    RecyclerView deptrec,mainrec,siderec;
    HospitalMainAdapter adapter;
    HospitalScrollAdapter adapter2;
   HospitalDepartmentAdapter adapter3;
    EditText search;
    LinearLayoutManager deptLayoutmanager1;
    /**
     * Doctor rows for the flat list. Each hospital_get_doctor_list reply clears and refills it,
     * and it is handed to HospitalMainAdapter; remove deletes from it by position.
     */
    ArrayList<HospitalDoctorListModel> list = new ArrayList<>();
   /**
    * Departments shown in the form dialog, refilled by hospital_get_department_list. The dialog's
    * department filter can replace this reference with its filtered list, so that taps index the
    * visible rows.
    */
   ArrayList<DepartmentListModel> checklistdept = new ArrayList<>();
    /**
     * Departments from hospital_get_doctor_list that feed the horizontal department strip
     * (adapter3) on the main screen.
     */
    ArrayList<DepartmentListModel> listdept = new ArrayList<>();
    /**
     * Alphabet entries for the side recycler, refilled either from the alphabet command or from
     * the doctor list reply.
     */
    ArrayList<AlphaBetList> alphalist = new ArrayList<>();
    int offset = 0;
    LinearLayoutManager drmanager;
    /**
     * Current department filter. It stays "def" until filterDoctor runs. "ALL" (any case) switches
     * the screen to the grouped expandable list, and any other value switches it to the flat list
     * plus the side list.
     */
    String selected_dept = "def";
    AnimatedExpandableListView expListView;
    TextView no_dept;String searchflag;
    private TextView nodatadept,nodataaddress;
    CategoryAdapter category_dapter;
    HospitalDeptAdapter deptAdapter;
    /**
     * Value of the DOCTOR intent extra, or empty when it is absent, passed unchanged into every
     * HospitalMainAdapter.
     */
    String doctors = "";
    /**
     * Addresses returned for the doctor open in the dialog; submit reads its checked rows to build
     * the address id list.
     */
    ArrayList<StaffAddressListModel> tempdetaillist=new ArrayList<>();
    /**
     * Subset of tempdetaillist shown in VIEW mode, holding only the addresses marked associated.
     */
    ArrayList<StaffAddressListModel> addressviewlist=new ArrayList<>();
    /**
     * Departments that each carry a doctor list, for the expandable ALL view; refilled by
     * hospital_get_doctor_list_all.
     */
    ArrayList<DepartmentListWithDoctor> deptList_with_dr = new ArrayList<>();
   /**
    * Department preselected in UPDATE mode. It is taken from the model and given to
    * HospitalDeptAdapter as dep_id.
    */
   int department_id;
    AddressAdapter drAdapter;
    DepartmentAdapterWithDoctorList listAdapter;
    RecyclerView addressrecycle,categoryrecycle,deptrecycel;
    /**
     * Mode of the open dialog (ADD, UPDATE or VIEW), read by the inner adapters and by
     * setRecycler.
     */
    String actiontype;
    ArrayList<CountryModel> ALCountryList = new ArrayList<CountryModel>();
    ArrayList<Integer> tempALCountryList = new ArrayList<Integer>();
    ArrayList<CountryModel> ALStateList = new ArrayList<CountryModel>();
    ArrayList<CountryModel> ALCityList = new ArrayList<CountryModel>();
    ArrayList<CountryModel> ALCategoryList = new ArrayList<CountryModel>();

    /**
     * Both flags stay true until the user taps a department or a category in the dialog. While a
     * flag is true, submit asks the matching adapter for its preselected id instead.
     */
    boolean useDefaultServiceId=true;
    boolean useDefaultCategoryId=true;
    private ScrollView scrollview;
    /**
     * Categories from the latest hospital_get_doctor_list reply; setCategoryRecycler shows them in
     * the dialog.
     */
    ArrayList<CategoryListModel> category_list = new ArrayList<>();

    TextView nodatacategory;
    ImageView submit;
    ImageView profile_back;

    /**
     * Country, state and city ids for the form. The spinners overwrite them on selection, UPDATE
     * and VIEW load them from the model, and submit sends them. An id of 0 marks the placeholder
     * entry.
     */
    int countryModel_id = 0;
    int stateModel_id = 0;
    int ciryModel_id = 0;

    /**
     * Layout state of deptrec. savestate stores it and scrolltostate reapplies it, so the
     * department strip can keep its scroll position.
     */
    private Parcelable recyclerViewState;

    Dialog dialogs;
    private TransferUtility transferUtility;
    private File tempImageHolder;
    TextView percentcount;
    /**
     * Role toggle for the form. When true the form sends role RECEPTIONIST and ll_is_reteptionist
     * is hidden; when false it sends DOCTOR and that section shows.
     */
    private boolean is_staff;
    /**
     * filePath is the local image to upload. compressedRealPath holds a path produced from a
     * re-encoded bitmap. openpath is the media URL of a finished upload, which a photo tap opens
     * in preference to the model's photo.
     */
    private String compressedRealPath,filePath,openpath;
    /**
     * Key of the last started upload. A non-empty value makes submit send the media URL built from
     * it as the profile photo.
     */
    String fileName;
    LinearLayout llstaff,llretep,ll_is_reteptionist;
    private LinearLayout llname;

    EditText edtName,txtCity,
            txtNumber,edtregistraion,
            edtemail,address,edtEducation,edtWorking,
            about_user,txtFees,txtCategory,txtExpMonth,txtExpYear,txtState;
    private TextView onename,twoname,threename,fourname,fivename,sixname,sevenname,eightname,ninename,tenname,
            elevenname,twelvename,thirteenname,fourteenname,txteducation,txtUserName;
    private TextView subscriber_count,country;
    TextView txtstaff,txtretep;
    CircleImageView imgVCCProfile;
    private ImageView ticknameeight,ticknamethree,ticknamefour,ticknamefive,ticknamesix,ticknameseven,
            ticknametwo,ticknameone,ticknamenine,ticknameten,ticknameeleven,ticknametwelve,ticknamethirteen,ticknamefourteen;
    /**
     * Photo value sent on ADD when fileName is empty.
     */
    String imgurl = "";

    private com.github.clans.fab.FloatingActionButton live_chat;
    Dialog add_edit_dialog;
    private ImageView imgleft,imgright,imgleft1,imgright1;
    CheckBox isfeesshow, ismobileshow;
    Spinner countrySpinner, stateSpinner, citySpinner, categorySpinner;
    ArrayList<CountryModel> country_list;
    ArrayList<CountryModel> state_list;
    ArrayList<CountryModel> city_list;
    CountryModel countrymodelspr;
    int country_id=0,state_id=0,city_id=0;
    CountryModel statemodelspr;
    CountryModel citymodelspr;
    /**
     * Category preselected for UPDATE. It is taken from the model only when non-zero and passed to
     * CategoryAdapter.
     */
    int category_id;
   CountryModel categorymodelspr;

    /**
     * Category id sent on submit. A tap in the category list sets it; with no tap, it comes from
     * CategoryAdapter.getDefaultServiceId.
     */
    int selected_category_id;
    int thin_app_id;

    /**
     * Builds the list screen. It wires the back, refresh, search and floating add controls, sets
     * the layout managers of the three recyclers, and starts the first doctor list and country
     * list requests. The adapters are created later in onWSResultEvent, so adapter and adapter3
     * stay null until the first reply.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_doctor_mgmt);
        deptrec=findViewById(R.id.deptrec);
        mainrec=findViewById(R.id.mainrec);

        siderec=findViewById(R.id.siderec);
        final Intent intent = getIntent();
        if(intent.hasExtra("DOCTOR")){doctors=intent.getStringExtra("DOCTOR");}
        expListView = findViewById(R.id.lvExp);
        // Toggles a department group. A collapsed group with an empty doctor list shows a toast
        // instead of expanding. Returning true consumes the click, so the list's own expand
        // handling does not also run.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                if (expListView.isGroupExpanded(groupPosition)) {
                    expListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    if (deptList_with_dr.get(groupPosition).getDoctor_list().size()>0) {
                        expListView.expandGroupWithAnimation(groupPosition);
                    } else {
                        Toast.makeText(StaffManagement.this, ""+getString(R.string.no_doctor), Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }

        });
        back = findViewById(R.id.back);
        refresh = findViewById(R.id.refresh);
        TextView txtheader = findViewById(R.id.txthead);
        no_dept=findViewById(R.id.no_dept);
        searchtype=(ImageView)findViewById(R.id.searchtype);
        search=(EditText)findViewById(R.id.search);
        txtNosharedfiles2=findViewById(R.id.txtNosharedfiles2);
        txtNosharedfiles=findViewById(R.id.txtNosharedfiles);
        searchflag="doctor";
        // The header text depends on the app category and the user role. For a HOSPITAL app, a
        // USER sees the appointment title and an ADMIN sees the management title. Other
        // combinations keep the layout's text, and any exception here is logged rather than
        // thrown.
        try {
            if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                if(AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                    txtheader.setText(""+AppGlobals.getLocalizedString(R.string.doctor_appointment_management,StaffManagement.this));
                }else  if(AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                    txtheader.setText(""+AppGlobals.getLocalizedString(R.string.hospital_hospital_management,StaffManagement.this));

                }
            }
        }catch (Exception e){
            AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
            e.printStackTrace();}
        Util.hideKeyBordOnStartup(StaffManagement.this);


        // Asks for CALL_PHONE at start when it is not granted, using request code
        // REQUEST_PHONE_CALL.
        if (ActivityCompat.checkSelfPermission(StaffManagement.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(StaffManagement.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(StaffManagement.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh reloads from offset 0 with no search text.
                hospital_get_doctor_list("", 0);
            }
        });
        // The clear icon empties the search box. It then restores the list that selected_dept
        // calls for: the grouped list for ALL, otherwise the flat list with the side list.
        searchtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    search.setText("");
                    if (selected_dept.equalsIgnoreCase("ALL")) {
                        mainrec.setVisibility(View.GONE);
                        siderec.setVisibility(View.GONE);
                        expListView.setVisibility(View.VISIBLE);
                    } else {
                        mainrec.setVisibility(View.VISIBLE);
                        siderec.setVisibility(View.VISIBLE);
                        expListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), StaffManagement.this);
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchtype is visible only while the box held text, so this branch runs when the
                // text has just been emptied. It brings back the view that selected_dept calls
                // for.
                if(searchtype.getVisibility()==View.VISIBLE) {
                    if (!Util.hasText(""+s)) {
                        if (selected_dept.equalsIgnoreCase("All")) {
                            mainrec.setVisibility(View.GONE);
                            siderec.setVisibility(View.GONE);
                            expListView.setVisibility(View.VISIBLE);
                        } else {
                            mainrec.setVisibility(View.VISIBLE);
                            siderec.setVisibility(View.VISIBLE);
                            expListView.setVisibility(View.GONE);
                        }
                    }
                }
                if (s.length() > 0) {
                    searchtype.setVisibility(View.VISIBLE);
                } else {
                    searchtype.setVisibility(View.GONE);
                }
                // listdept and list become non-empty only in the reply branches that also build
                // adapter3 and adapter. These size checks therefore keep the filter calls from
                // running before the adapters exist.
                if (listdept.size() > 0) {
                    adapter3.getFilter().filter(s);
                    txtNosharedfiles.setVisibility(View.GONE);
                } else {
                    txtNosharedfiles.setVisibility(View.VISIBLE);
                }
                // A non-empty query always switches to the flat list, even in ALL mode, since only
                // the flat list is filtered here. Example: typing "a" while ALL is shown hides the
                // expandable list and shows mainrec filtered by "a".
                if (list.size() > 0) {
                    if(!Util.hasText(""+s)) {
                        adapter.getFilter().filter(s);
                        txtNosharedfiles2.setVisibility(View.GONE);
                    }else{

                        expListView.setVisibility(View.GONE);
                        mainrec.setVisibility(View.VISIBLE);
                        siderec.setVisibility(View.VISIBLE);
                        adapter.getFilter().filter(s);
                        txtNosharedfiles2.setVisibility(View.GONE);
                    }
                }else{
                    txtNosharedfiles2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The doctor list and the side list scroll vertically; the department strip scrolls
        // horizontally.
        LinearLayoutManager manager = new LinearLayoutManager(StaffManagement.this,LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager deptHorizontalManager = new LinearLayoutManager(StaffManagement.this,LinearLayoutManager.HORIZONTAL,false);
        LinearLayoutManager deptLayoutmanager = new LinearLayoutManager(StaffManagement.this,LinearLayoutManager.VERTICAL,false);
        mainrec.setLayoutManager(manager);
        deptrec.setLayoutManager(deptHorizontalManager);
        siderec.setLayoutManager(deptLayoutmanager);
        fab = findViewById(R.id.fab);
        // The add button shows for ADMIN. For RECEPTIONIST it shows only when
        // SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR is YES, and every other role hides it.
        if(AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
            fab.setVisibility(View.VISIBLE);
        }else if(AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
            if(AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR.equalsIgnoreCase("YES")) {
                fab.setVisibility(View.VISIBLE);
            }else{
                fab.setVisibility(View.GONE);
            }
        }else{
            fab.setVisibility(View.GONE);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ADD opens with a blank model. Its ids are 0, so show_add_dialog keeps the
                // current department_id and category_id.
                HospitalDoctorDetailModel model = new HospitalDoctorDetailModel();
                show_add_dialog("ADD", model);
            }
        });
        // The doctor list request shows a progress dialog and the country list request does not;
        // both reply through onWSResultEvent.
        hospital_get_doctor_list("",0);
        get_country_list();
    }
    /**
     * Posts the app category list command; the reply is parsed as CategoryListResponse and
     * delivered to onWSResultEvent.
     */
    public void get_category_list(){
        Cmd cmd = new CMDget_app_category_list();
        WSInteraction interaction = WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),CategoryListResponse.class,this);
        interaction.execute();
    }
    /**
     * Pairs with savestate. It restores deptrec's scroll position from recyclerViewState, which is
     * null until savestate has run.
     */
    public void scrolltostate() {
        deptrec.getLayoutManager().onRestoreInstanceState(recyclerViewState);

    }
    public void savestate() {recyclerViewState = deptrec.getLayoutManager().onSaveInstanceState();
    }

    /**
     * Applies a department filter chosen on the main screen. Every department's selected flag is
     * cleared and adapter3 is rebuilt, so the strip redraws with nothing highlighted. ALL shows
     * the grouped list and requests departments with their doctors; any other value shows the flat
     * list. In both cases the value is also passed to the flat adapter's filter.
     */
    public void filterDoctor(String val) {
        selected_dept=val;

        try {
            if (listdept.size() > 0) {
                for (int i = 0; i < listdept.size(); i++) {
                    listdept.get(i).setIs_selected(false);
                }
                adapter3 = new HospitalDepartmentAdapter(StaffManagement.this,listdept);
                deptrec.setAdapter(adapter3);
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
        }
        if (val.equalsIgnoreCase("ALL")) {
            mainrec.setVisibility(View.GONE);
            expListView.setVisibility(View.VISIBLE);
            siderec.setVisibility(View.GONE);
            hospital_get_department_with_doctor_list("",0);
        } else {
            mainrec.setVisibility(View.VISIBLE);
            expListView.setVisibility(View.GONE);
            siderec.setVisibility(View.VISIBLE);
        }
        adapter.getFilter().filter(val);
    }
    /**
     * Requests the department alphabet list; the reply refills alphalist and the side recycler.
     */
    public void getalphabetlist(){
        Cmd cmd = new CMDhospital_department_alpha_list();
        WSInteraction interaction = WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponseChildAlphaBetList.class,this);
        interaction.execute();
    }
    /**
     * Loads the departments for the form. The doctor_id argument is sent under the key address_id,
     * with 0 for a new entry. Any open progress dialog is dismissed before a new one is shown.
     */
    public void get_staff_department_list(String search,int offset,String from,int doctor_id){
        Util.dimissProDialog();
        Util.showProDialog(StaffManagement.this);
        Cmd cmd = new CMDhospital_get_department_list();
        cmd.addData("offset",offset);
        cmd.addData("address_id",doctor_id);
        cmd.addData("search",search);
        cmd.addData("request_from",from);
        cmd.addData("user_role",AppGlobals.appointment_user_role);
        WSInteraction interaction = WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ReponseStaffDepartmentList.class,this);
        interaction.execute();
    }
    /**
     * Loads the main screen data. The offset is stored in the field, and one reply fills the
     * alphabet, departments, doctors and categories.
     */
    public void hospital_get_doctor_list(String search,int offset){
        this.offset = offset;
        Util.showProDialog(this);
        Cmd cmd = new CMD_hospital_get_doctor_list();
        cmd.addData("offset",offset);
        cmd.addData("search",search);
        cmd.addData("user_role",AppGlobals.appointment_user_role);
        WSInteraction interaction = WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponseDoctorDepartment.class,this);
        interaction.execute();
    }
    /**
     * Loads departments, each with its doctors, for the grouped view. No progress dialog is shown
     * for this request.
     */
    public void hospital_get_department_with_doctor_list(String search,int offset){
        this.offset = offset;
        Cmd cmd = new CMDhospital_get_doctor_list_all();
        cmd.addData("offset",offset);
        cmd.addData("search",search);
        cmd.addData("user_role",AppGlobals.appointment_user_role);
        WSInteraction interaction = WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponseDepartmentWithDoctorList.class,this);
        interaction.execute();
    }
    /**
     * Deletes a row by position from the flat list and redraws it; pos must be a valid index into
     * list.
     */
    public void remove(int pos){
        list.remove(pos);
        adapter.notifyDataSetChanged();
    }public void remove_from_expandable_list(int groupPosition, int pos){
        deptList_with_dr.get(groupPosition).getDoctor_list().remove(pos);
        expListView.smoothScrollToPosition(groupPosition);
        listAdapter.notifyDataSetChanged();
    }
    /**
     * Attaches a new adapter over deptList_with_dr. A fresh adapter is built on every call, so
     * call it after the list is refilled.
     */
    public void prepareListData(){

        listAdapter = new DepartmentAdapterWithDoctorList(StaffManagement.this, deptList_with_dr);
        expListView.setAdapter(listAdapter);
    }
    /**
     * Single callback for every request. Both progress dialogs are dismissed first, then a branch
     * is chosen by response.action; success and failure each have their own set of branches. Typed
     * replies are read from response.data, while country, state and city replies are parsed from
     * the raw JSON string.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (response.isSuccess()) {
            if (response.action.equals("hospital_get_department_list")) {
                checklistdept.clear();
                try {
                    ReponseStaffDepartmentList resp = (ReponseStaffDepartmentList) response.data;
                    if (resp.getList().size()>0) {
                       for (DepartmentListModel deptListModel: resp.getList()) {
                            checklistdept.add(deptListModel);
                       }
                        // On every reply, each form department gets a new random opaque colour,
                        // which HospitalDeptAdapter uses for the name text.
                        for (int i = 0; i < checklistdept.size(); i++) {
                            Random rnd = new Random();
                            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                            checklistdept.get(i).setColor(color);
                        }
                        // The scroll arrows appear only when there is more than one department to
                        // scroll through.
                        if (checklistdept.size() > 1) {
                            imgleft1.setVisibility(View.VISIBLE);
                            imgright1.setVisibility(View.VISIBLE);
                        } else {
                            imgleft1.setVisibility(View.GONE);
                            imgright1.setVisibility(View.GONE);
                        }
                        if (checklistdept.size() > 0) {
                            nodatadept.setVisibility(View.GONE);
                            deptrecycel.setVisibility(View.VISIBLE);
                            // A new adapter is built for each reply with the current actiontype
                            // and department_id, so its preselection follows the dialog mode.
                            deptAdapter = new HospitalDeptAdapter(StaffManagement.this,checklistdept, actiontype,department_id,StaffManagement.this);
                            deptrecycel.setAdapter(deptAdapter);
                        } else {
                            nodatadept.setVisibility(View.VISIBLE);
                            deptrecycel.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
                }
            }else if (response.action.equals("hospital_get_address_list")) {
                tempdetaillist.clear();
                ResponseStaffAddressList or = (ResponseStaffAddressList) response.data;
    
                if (or.getList()!=null) {
                    for (StaffAddressListModel deptListModel : or.getList()) {
                       tempdetaillist.add(deptListModel);
                    }
                }

                setRecycler();

            }  else if (response.action.equals("hospital_get_doctor_list_all")) {
                deptList_with_dr.clear();
                ResponseDepartmentWithDoctorList or = (ResponseDepartmentWithDoctorList) response.data;
                if (or.getDepartment() != null) {
                    for (DepartmentListWithDoctor doc : or.getDepartment()) {
                        deptList_with_dr.add(doc);
                    }
                }
                prepareListData();
            }else if (response.action.equals("hospital_manage_doctor_profile")) {
                if (add_edit_dialog != null) {
                    add_edit_dialog.dismiss();
                }
                hospital_get_department_with_doctor_list("", 0);
                hospital_get_doctor_list("", 0);
            }else if (response.action.equals("hospital_department_alpha_list")) {
                alphalist.clear();
                ResponseChildAlphaBetList or = (ResponseChildAlphaBetList) response.data;
                if (or.getAlphabet()!=null) {
                    for (AlphaBetList deptListModel : or.getAlphabet()) {
                        alphalist.add(deptListModel);
                    }
                }
                setAlphalist(alphalist);
            }else if (response.action.equals("hospital_get_doctor_list")) {
                alphalist.clear();
                listdept.clear();
                list.clear();

                ResponseDoctorDepartment or = (ResponseDoctorDepartment) response.data;
                if (or.getAlphabet()!=null) {
                    for (AlphaBetList deptListModel : or.getAlphabet()) {
                        alphalist.add(deptListModel);
                    }
                }
                // The side list is replaced only when the reply held at least one alphabet entry.
                if (alphalist.size()>0) {
                    setAlphalist(alphalist);
                }
                if (or.getDepartment()!=null) {
                    for (DepartmentListModel deptListModel : or.getDepartment()) {
                        listdept.add(deptListModel);
                    }
                }
                if (listdept.size() > 0) {
                    txtNosharedfiles.setVisibility(View.GONE);
                    // With exactly one department, the strip is hidden and the search hint
                    // switches to the variant without departments.
                    if(listdept.size()==1){
                        deptrec.setVisibility(View.GONE);
                        search.setHint(""+getString(R.string.search_staff_without_dept));
                    }else{
                        deptrec.setVisibility(View.VISIBLE);
                        search.setHint(""+getString(R.string.search_staff));
                    }
                    // The stored colour is the index modulo 10, not an ARGB value. Example: the
                    // twelfth department (i = 11) gets 1. Every department starts unselected.
                    for (int i = 0; i < listdept.size(); i++) {
                        Random rnd = new Random();
                        int color = i%10;
                        listdept.get(i).setColor(color);
                        listdept.get(i).setIs_selected(false);
                    }
                    adapter3 = new HospitalDepartmentAdapter(StaffManagement.this, listdept);
                    deptrec.setAdapter(adapter3);
                } else {
                    txtNosharedfiles.setVisibility(View.VISIBLE);
                }

                if (or.getList()!=null) {
                    for (HospitalDoctorListModel doc : or.getList()) {
                        list.add(doc);
                    }
                }
                // Every doctor row starts collapsed before a new HospitalMainAdapter is attached.
                if (list.size() > 0) {
                    txtNosharedfiles2.setVisibility(View.GONE);
                    final int N = list.size();
                    for (int i = 0; i < N; i++) {
                        list.get(i).setIs_expand(false);
                    }
                    adapter = new HospitalMainAdapter(StaffManagement.this, list,doctors);
                    mainrec.setAdapter(adapter);
                } else {
                    // The empty message for doctors appears only while the grouped list is hidden,
                    // so it does not cover the ALL view.
                    if(expListView.getVisibility()==View.GONE) {
                        txtNosharedfiles2.setVisibility(View.VISIBLE);
                    }
                }
                // Categories are refilled from the same reply; setCategoryRecycler reads them the
                // next time the form opens.
                category_list.clear();
                if (or.getCategory_list()!=null) {
                    for (CategoryListModel doc : or.getCategory_list()) {
                        category_list.add(doc);
                    }
                }
            } else if (response.action.equals("get_country_list")) {
                try {
                    JSONObject jsonObject = new JSONObject(response.respStr);
                    String status = jsonObject.getString("status");
                    if (Integer.parseInt(status) == 1) {
                        country_list = new ArrayList<>();
                        CountryModel countryModel1 = new CountryModel();
                        countryModel1.setName("Select Country");
                        countryModel1.setId(0);
                        country_list.add(countryModel1);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("country_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            CountryModel countryModel = new CountryModel();
                            countryModel.setName(object.getString("name"));
                            countryModel.setId(object.getInt("id"));
                            country_list.add(countryModel);
                        }
                        SpinnerAdapter adapter = new SpinnerAdapter(getApplicationContext(), country_list);
                        countrySpinner.setAdapter(adapter);
                        // The selection is applied 100 ms after the adapter is set, through a
                        // Handler on this thread. getposition maps countryModel_id to its index
                        // and falls back to 0, the placeholder.
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            countrySpinner.setSelection(getposition(country_list, countryModel_id));
                            }
                        }, 100);
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
                    e.printStackTrace();
                }
            } else if (response.action.equals("get_state_list")) {
                try {
                    JSONObject jsonObject = new JSONObject(response.respStr);
                    String status = jsonObject.getString("status");
                    if (Integer.parseInt(status) == 1) {
                        state_list = new ArrayList<>();
                        CountryModel countryModel1 = new CountryModel();
                        countryModel1.setName("Select State");
                        countryModel1.setId(0);
                        state_list.add(countryModel1);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("state_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CountryModel countryModel = new CountryModel();
                            countryModel.setName(object.getString("name"));
                            countryModel.setId(object.getInt("id"));
                            state_list.add(countryModel);
                        }
                        SpinnerAdapter adapter = new SpinnerAdapter(getApplicationContext(), state_list);
                        stateSpinner.setAdapter(adapter);
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stateSpinner.setSelection(getposition(state_list, stateModel_id));
                            }
                        }, 100);
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
                    e.printStackTrace();
                }
            } else if (response.action.equals("get_city_list")) {
                try {
                    JSONObject jsonObject = new JSONObject(response.respStr);
                    String status = jsonObject.getString("status");
                    if (Integer.parseInt(status) == 1) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("city_list");
                        city_list = new ArrayList<>();
                        CountryModel countryModel1 = new CountryModel();
                        countryModel1.setName("Select City");
                        countryModel1.setId(0);
                        city_list.add(countryModel1);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CountryModel countryModel = new CountryModel();
                            countryModel.setName(object.getString("name"));
                            countryModel.setId(object.getInt("id"));
                            city_list.add(countryModel);
                        }
                        SpinnerAdapter adapter = new SpinnerAdapter(getApplicationContext(), city_list);
                        citySpinner.setAdapter(adapter);
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                citySpinner.setSelection(getposition(city_list, ciryModel_id));
                            }
                        }, 100);

                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
                    e.printStackTrace();
                }
            }
        } else {
            if (response.action.equals("hospital_get_doctor_list")) {
                    ResponseDoctorDepartment or = (ResponseDoctorDepartment) response.data;
                    try {
                        if (or.getAlphabet() != null) {
                            alphalist.clear();
                            if (or.getAlphabet() != null) {
                                for (AlphaBetList deptListModel : or.getAlphabet()) {
                                    alphalist.add(deptListModel);
                                }
                            }
                            if (alphalist.size() > 0) {
                                setAlphalist(alphalist);
                            }
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), StaffManagement.this);
                    }
                    try {
                        if (or.getDepartment() != null) {
                            listdept.clear();
                            if (or.getDepartment() != null) {
                                for (DepartmentListModel deptListModel : or.getDepartment()) {
                                    listdept.add(deptListModel);
                                }
                            }
                            if (listdept.size() > 0) {
                                txtNosharedfiles.setVisibility(View.GONE);
                                if(listdept.size()==1){
                                    deptrec.setVisibility(View.GONE);
                                    search.setHint(""+getString(R.string.search_staff_without_dept));
                                }else{
                                    deptrec.setVisibility(View.VISIBLE);
                                    search.setHint(""+getString(R.string.search_staff));
                                }
                                for (int i = 0; i < listdept.size(); i++) {
                                    Random rnd = new Random();
                                    int color = i%10;
                                    listdept.get(i).setColor(color);
                                    listdept.get(i).setIs_selected(false);
                                }
                                adapter3 = new HospitalDepartmentAdapter(StaffManagement.this, listdept);
                                deptrec.setAdapter(adapter3);
                            } else {
                                txtNosharedfiles.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), StaffManagement.this);
                    }
                    try {
                        if (or.getList() != null) {
                            list.clear();
                            if (or.getList() != null) {
                                for (HospitalDoctorListModel doc : or.getList()) {
                                    list.add(doc);
                                }
                            }
                            if (list.size() > 0) {
                                txtNosharedfiles2.setVisibility(View.GONE);
                            } else {
                                if(expListView.getVisibility()==View.GONE) {
                                    txtNosharedfiles2.setVisibility(View.VISIBLE);
                                }
                            }
                            adapter = new HospitalMainAdapter(StaffManagement.this, list, doctors);
                            mainrec.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), StaffManagement.this);
                    }
            }else  if (response.action.equals("hospital_manage_doctor_profile")) {
                Toast.makeText(StaffManagement.this, ""+response.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (response.action.equals("hospital_get_department_list")) {
                nodatadept.setVisibility(View.VISIBLE);
                deptrecycel.setVisibility(View.GONE);
                imgleft1.setVisibility(View.GONE);
                imgright1.setVisibility(View.GONE);
                nodatadept.setText(""+"No department added yet");
            } else  if (response.action.equals("hospital_get_address_list")) {
                tempdetaillist.clear();
                setRecycler();

            }
        }

    }

    /**
     * Shows the address list in the dialog, with arrows when there is more than one row. In VIEW
     * mode only addresses whose is_associated is YES are listed; e.g. three addresses marked YES,
     * NO and YES show two. Other modes list all of them so they can be checked.
     */
    public void setRecycler(){
        if (tempdetaillist.size()>1){
            imgleft.setVisibility(View.VISIBLE);
            imgright.setVisibility(View.VISIBLE);
        }else{
            imgleft.setVisibility(View.GONE);
            imgright.setVisibility(View.GONE);}
        if (tempdetaillist.size() > 0) {
            nodataaddress.setVisibility(View.GONE);
            addressrecycle.setVisibility(View.VISIBLE);
        if (actiontype.equalsIgnoreCase("VIEW")) {
            addressviewlist.clear();
            for (int i = 0; i <tempdetaillist.size() ; i++) {
            boolean is_associated_with = tempdetaillist.get(i).getIs_associated().equalsIgnoreCase("YES")?true:false;
            if(is_associated_with) {
                addressviewlist.add(tempdetaillist.get(i));
            }
            }
            drAdapter = new AddressAdapter(StaffManagement.this,addressviewlist, actiontype);
            addressrecycle.setAdapter(drAdapter);
        }else{
            drAdapter = new AddressAdapter(StaffManagement.this,tempdetaillist, actiontype);
            addressrecycle.setAdapter(drAdapter);
        }
        }else{
            nodataaddress.setVisibility(View.VISIBLE);
            addressrecycle.setVisibility(View.GONE);
            nodataaddress.setText(""+"No address added yet");
        }
    }
    /**
     * Returns the index of the first entry with this id, or 0 when none matches. Index 0 is the
     * placeholder, so an unknown id selects it. Example: [Select(0), A(5), B(9)] with id 9 gives
     * 2.
     */
    private int getposition(ArrayList<CountryModel> arr,int id){
        for(int i=0;i<arr.size();i++){
            if(arr.get(i).getId()==id){
                return i;
            }
        }
        return 0;
    }
    /**
     * Replaces the side recycler's adapter with a new one over the given list.
     */
    public void setAlphalist(ArrayList<AlphaBetList> list){
        adapter2 = new HospitalScrollAdapter(StaffManagement.this,list);
        siderec.setAdapter(adapter2);
    }

    TextView txtNosharedfiles,txtNosharedfiles2;
    /**
     * Loads the addresses for the doctor from offset 0; ser is not sent. Pass 0 for a new entry.
     */
    public void getAddressList(String ser,int doctor_id){
        Util.showProDialog(this);
        Cmd cmd = new CMDhospital_get_address_list();
        cmd.addData("offset",0);cmd.addData("doctor_id",doctor_id);
        WSInteraction wsinteraction = WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponseStaffAddressList.class,this);
        wsinteraction.execute();
    }

    /**
     * Opens the full-screen form in ADD, UPDATE or VIEW mode. init must run first, because most
     * later steps use the views it assigns. The dialog then requests the department and address
     * lists for the model's doctor (or 0) and the country list, and builds the category list from
     * category_list straight away. Submit hands the chosen ids and form fields to
     * add_hospital_manage_department.
     */
    @SuppressLint("SetTextI18n")
    public void show_add_dialog(final String act_type, final HospitalDoctorDetailModel model) {
        Util.hideKeyBordOnStartup(this);
        actiontype=act_type;
        // Each form starts from the department and category it shows, not from the last form's taps.
        useDefaultServiceId = true;
        useDefaultCategoryId = true;
        add_edit_dialog = new Dialog(StaffManagement.this);
        if (add_edit_dialog != null) {
            openpath="";
            add_edit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            add_edit_dialog.setContentView(R.layout.add_edit_doctor_dialog);
            add_edit_dialog.setCancelable(true);

            init(add_edit_dialog);
            // The transfer utility is set here, so a photo upload can only start after a dialog
            // has been opened.
            transferUtility = Util.getTransferUtility(StaffManagement.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(StaffManagement.this, LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager deptLayoutmanager = new LinearLayoutManager(StaffManagement.this, LinearLayoutManager.HORIZONTAL, false);
           addressrecycle.setLayoutManager(layoutManager);
            // department_id and category_id are overwritten only by a non-zero model id; otherwise
            // they keep their current values.
            if (model!=null){if(model.getDepartment_id()!=0){department_id=model.getDepartment_id();}}
            if (model!=null){if(model.getCategory_id()!=0){category_id=model.getCategory_id();}}
            deptrecycel.setLayoutManager(deptLayoutmanager);

            imgVCCProfile = add_edit_dialog.findViewById(R.id.imgVCCProfile);
            // back is reassigned by init to the dialog's own back view, so this closes only the
            // dialog.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_edit_dialog.dismiss();
                }
            });
            // Runs after init, which fills the step label fields that this method numbers.
            textChanger();
            RelativeLayout rlsubmit = add_edit_dialog.findViewById(R.id.rlsubmit);
            llstaff  = add_edit_dialog.findViewById(R.id.llstaff);
            llretep  = add_edit_dialog.findViewById(R.id.llretep);
            ll_is_reteptionist  = add_edit_dialog.findViewById(R.id.ll_is_reteptionist);
            ImageView cross = add_edit_dialog.findViewById(R.id.cross);
             imgleft = add_edit_dialog.findViewById(R.id.imgleft);
             imgright = add_edit_dialog.findViewById(R.id.imgright);
             imgleft1 = add_edit_dialog.findViewById(R.id.imgleft1);
             imgright1 = add_edit_dialog.findViewById(R.id.imgright1);
             txtretep = add_edit_dialog.findViewById(R.id.txtretep);
            txtstaff = add_edit_dialog.findViewById(R.id.txtstaff);
             nodatadept = add_edit_dialog.findViewById(R.id.nodatadept);
             nodataaddress = add_edit_dialog.findViewById(R.id.nodataaddress);
             ImageView uploadimage = add_edit_dialog.findViewById(R.id.uploadimage);
                   // Tapping the staff box while is_staff is true switches to the doctor role,
                   // shows ll_is_reteptionist and labels the last two steps 11 and 12. A tap when
                   // is_staff is already false does nothing.
                   llstaff.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           if(is_staff){
                               
                               llstaff.setBackground(getResources().getDrawable(R.drawable.green_border_view));
                               llretep.setBackground(getResources().getDrawable(R.drawable.borderrectgray));
                               txtstaff.setTextColor(getResources().getColor(R.color.white));
                               txtretep.setTextColor(getResources().getColor(R.color.secondary_text_color));
                               is_staff=false;
                               ll_is_reteptionist.setVisibility(View.VISIBLE);
                               thirteenname.setText(""+"11");
                               fourteenname.setText(""+"12");}
                       }
                   });

            // The reverse switch. It sets is_staff, hides ll_is_reteptionist and relabels the last
            // two steps 7 and 8.
            llretep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!is_staff){
                      
                        llstaff.setBackground(getResources().getDrawable(R.drawable.borderrectgray));
                        llretep.setBackground(getResources().getDrawable(R.drawable.green_border_view));
                        txtstaff.setTextColor(getResources().getColor(R.color.secondary_text_color));
                        txtretep.setTextColor(getResources().getColor(R.color.white));
                        is_staff=true;
                        ll_is_reteptionist.setVisibility(View.GONE);
                        fourteenname.setText(""+"8");
                        thirteenname.setText(""+"7");}
                }
            });






            final TextView txtheader = add_edit_dialog.findViewById(R.id.header);
            // UPDATE and VIEW fill the form from the model, then request the states for its
            // country and the cities for its state. Each reply selects the stored id 100 ms after
            // its spinner gets an adapter. UPDATE leaves the fields editable; VIEW disables them
            // and hides submit.
            if (act_type.equalsIgnoreCase("UPDATE")) {
                txtheader.setText(""+AppGlobals.getLocalizedString(R.string.update_staff,StaffManagement.this));
                setdata(model);
                rlsubmit.setVisibility(View.VISIBLE);
                changeType(true);
                countryModel_id = model.getCountry_id();
                stateModel_id = model.getState_id();
                ciryModel_id = model.getCity_id();
                get_state_list(countryModel_id);
                get_city_list(stateModel_id);
            } else if (act_type.equalsIgnoreCase("ADD")) {
                txtheader.setText(""+AppGlobals.getLocalizedString(R.string.add_staff,StaffManagement.this));
                changeType(true);
                rlsubmit.setVisibility(View.VISIBLE);
                llstaff.setBackground(getResources().getDrawable(R.drawable.green_border_view));
                llretep.setBackground(getResources().getDrawable(R.drawable.borderrectgray));
                txtstaff.setTextColor(getResources().getColor(R.color.white));
                txtretep.setTextColor(getResources().getColor(R.color.secondary_text_color));
                is_staff=false;
            } else if (act_type.equalsIgnoreCase("VIEW")) {
                txtheader.setText(""+AppGlobals.getLocalizedString(R.string.view_staff,StaffManagement.this));
                setdata(model);
                changeType(false);
                countryModel_id = model.getCountry_id();
                stateModel_id = model.getState_id();
                ciryModel_id = model.getCity_id();
                get_state_list(countryModel_id);
                get_city_list(stateModel_id);
                rlsubmit.setVisibility(View.GONE);
            }
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_edit_dialog.dismiss();
                }
            });
            if (act_type.equalsIgnoreCase("UPDATE") || act_type.equalsIgnoreCase("VIEW")) {                Util.loadImage(imgVCCProfile, model.getProfile_photo(), R.drawable.profileplaceholder);
            }
            if (act_type.equalsIgnoreCase("VIEW")) {
                uploadimage.setVisibility(View.GONE);
            }else{uploadimage.setVisibility(View.VISIBLE);}
            uploadimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();
                }
            });
            // Stops the parent scroll view from taking touch events so the horizontal department
            // list can be swiped. Returning false leaves normal touch handling to the list.
            deptrecycel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            // Tapping the photo opens the uploaded image when openpath is set; otherwise it opens
            // the model's photo, if the model has one.
            imgVCCProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if(Util.hasText(openpath)){
                      Util.showFullImage(openpath, imgVCCProfile, StaffManagement.this, "", null);
                  }else{
                      if (Util.hasText(model.getProfile_photo())) {
                          Util.showFullImage(model.getProfile_photo(), imgVCCProfile, StaffManagement.this, "", null);
                      }
                  }
                }
            });
            final EditText edtsearchdept=add_edit_dialog.findViewById(R.id.edtsearchdept);
            final ImageView canceldept=add_edit_dialog.findViewById(R.id.canceldept);
                    // Filters the department list as the user types; deptAdapter may still be null
                    // before the department reply, hence the check. On the first character, while
                    // the clear icon is still hidden, the form scrolls 400 px further down.
                    edtsearchdept.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if(deptAdapter!=null) {
                                deptAdapter.getFilter().filter(s);
                            }
                            if (edtsearchdept.getText().toString().trim().length() > 0) {
                                if(edtsearchdept.getText().toString().trim().length()==1 && canceldept.getVisibility()==View.GONE){
                                    scrollview.smoothScrollTo(0, scrollview.getScrollY()+400);}
                               canceldept.setVisibility(View.VISIBLE);
                                edtsearchdept.requestFocus();
                                edtsearchdept.setFocusable(true);
                            } else {
                                canceldept.setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
            canceldept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            canceldept.setVisibility(View.GONE);
                            edtsearchdept.setText("");
                        }
                    });
            // These fields were already set by init and are read again from the same dialog.
            addressrecycle = add_edit_dialog.findViewById(R.id.addresslist);
            categoryrecycle = add_edit_dialog.findViewById(R.id.categoryrecycle);
             nodataaddress = add_edit_dialog.findViewById(R.id.nodataaddress);
            LinearLayoutManager layoutmanager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            categoryrecycle.setLayoutManager(layoutmanager);
            final EditText categorytsearch=add_edit_dialog.findViewById(R.id.categorytsearch);
            final ImageView categorycancel=add_edit_dialog.findViewById(R.id.categorycancel);
            nodatacategory = add_edit_dialog.findViewById(R.id.nodatacategory);
            // A category tap turns off useDefaultCategoryId, so submit uses the tapped id instead
            // of the adapter's preselected one.
            categoryrecycle.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selected_category_id = category_dapter.data.get(position).getId();
                    useDefaultCategoryId = false;
                    category_dapter.setSelected(position);
                }
            }));
            final EditText addressedtsearch=add_edit_dialog.findViewById(R.id.addressedtsearch);
            final ImageView addresscancel=add_edit_dialog.findViewById(R.id.addresscancel);
            // Filters the addresses by place or address text. The first character, typed while the
            // clear icon is hidden, jumps the form to the bottom.
            addressedtsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (tempdetaillist.size() > 0) {
                        drAdapter.getFilter().filter(s);
                    }
                    if (addressedtsearch.getText().toString().trim().length() > 0) {
                        if(addressedtsearch.getText().toString().trim().length()==1 && addresscancel.getVisibility()==View.GONE){
                            scrollview.fullScroll(View.FOCUS_DOWN);}
                        addresscancel.setVisibility(View.VISIBLE);
                        addressedtsearch.requestFocus();
                        addressedtsearch.setFocusable(true);
                    } else {
                        addresscancel.setVisibility(View.GONE);
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Clearing resets the address filter to the full list before the text is emptied.
            addresscancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tempdetaillist.size() > 0) {
                        drAdapter.getFilter().filter("");
                    }
                    addressedtsearch.setText("");
                    addresscancel.setVisibility(View.GONE);

                }
            });

            // A tap selects that department. id takes its id from checklistdept, which the
            // department filter keeps equal to the visible rows, so the position matches the row
            // that was tapped.
            deptrecycel.addOnItemTouchListener(new RecyclerItemClickListener(StaffManagement.this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    useDefaultServiceId = false;
                    id = checklistdept.get(position).getId();
                    deptAdapter.setSelected(position);
                }
            }));
            // Posted so it runs after setup, which puts the cursor after any prefilled name.
            edtName.post(new Runnable() {
                public void run() {
                    edtName.setSelection(edtName.getText().length());
                }
            });
            rlsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no department tap, id comes from the adapter's preselected row; with an
                    // empty department list it keeps its current value. The category id follows
                    // the same rule with category_list and category_dapter.
                    if(checklistdept.size()>0){if(useDefaultServiceId){id=deptAdapter.getDefaultServiceId();}}
                    if(category_list.size()>0){if(useDefaultCategoryId){selected_category_id=category_dapter.getDefaultServiceId();}}
                    ArrayList<String> al_doc_list = new ArrayList<>();
                     // Every checked address is marked associated and its id collected, and
                     // StaffAdressManagement.listToString joins the ids. With none checked, the
                     // string stays empty.
                     for(int i=0;i<tempdetaillist.size();i++) {
                        if (tempdetaillist.get(i).is_checked()) {
                            tempdetaillist.get(i).setIs_associated("YES");
                            al_doc_list.add(String.valueOf(tempdetaillist.get(i).getId()));
                        }
                    }
                     String doctor_list = "";
                        String[] listArray = new String[al_doc_list.size()];
                        if ( al_doc_list.size() > 0) {
                            doctor_list = StaffAdressManagement.listToString(al_doc_list.toArray(listArray));
                        }
                    // The chosen department id goes in as department_id, and 0 is passed for
                    // experience.
                    add_hospital_manage_department(act_type, id, model, doctor_list,0,selected_category_id);
                }
            });
            // An existing doctor's id is sent with both the department and the address requests; a
            // new entry sends 0.
            if(model!=null && model.getDoctor_id()!=0){
            get_staff_department_list("",0,"SEARCH",model.getDoctor_id());
            getAddressList("",model.getDoctor_id());}
            else {
                get_staff_department_list("", 0, "SEARCH", 0);
                getAddressList("", 0);
            }
                   // Before a change, while the name holds exactly one character, the form scrolls
                   // down.
                   edtName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (edtName.getText().length() == 1 ) {
                        scrollview.smoothScrollTo(0, scrollview.getMaxScrollAmount()+300);
                    }
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Tapping the address field scrolls the form by the same amount as the name watcher.
            address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        scrollview.smoothScrollTo(0, scrollview.getMaxScrollAmount()+300);
                }
            });
            categorytsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (category_list.size() > 0) {
                       if(category_dapter!=null) {
                           category_dapter.getFilter().filter(s);
                       }
                    }
                    if (categorytsearch.getText().toString().trim().length() > 0) {
                        categorycancel.setVisibility(View.VISIBLE);
                        categorytsearch.requestFocus();
                        categorytsearch.setFocusable(true);
                    } else {
                        categorycancel.setVisibility(View.GONE);
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Emptying the text fires the category watcher with an empty query, which restores the
            // full category list.
            categorycancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tempdetaillist.size() > 0) {
                        if(drAdapter!=null) {
                            drAdapter.getFilter().filter("");
                        }
                    }
                    categorytsearch.setText("");
                    categorycancel.setVisibility(View.GONE);
                }
            });
                // The country reply fills the spinner and selects countryModel_id 100 ms later.
                // The dialog is then shown and sized to fill the screen.
                get_country_list();
                setCategoryRecycler();
                add_edit_dialog.show();
                add_edit_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
                add_edit_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
    }


    /**
     * Shows the categories from category_list in the dialog, with arrows when there is more than
     * one. The adapter gets actiontype and category_id, so UPDATE can preselect the stored
     * category. It uses the same imgleft and imgright arrows as setRecycler, so whichever of the
     * two runs later sets them.
     */
    public void setCategoryRecycler(){
        if (category_list.size()>1){
            imgleft.setVisibility(View.VISIBLE);
            imgright.setVisibility(View.VISIBLE);
        }else{
            imgleft.setVisibility(View.GONE);
            imgright.setVisibility(View.GONE);}
        if (category_list.size() > 0) {
            nodatacategory.setVisibility(View.GONE);
            categoryrecycle.setVisibility(View.VISIBLE);
           category_dapter = new CategoryAdapter(this,category_list,this, actiontype,category_id);
            categoryrecycle.setAdapter(category_dapter);
        }  else{
            nodatacategory.setVisibility(View.VISIBLE);
            categoryrecycle.setVisibility(View.GONE);
            nodatacategory.setText(""+getString(R.string.no_category_added));
        }
    }
   /**
    * Radio-style category list for the form. data is the list shown, which a filter can replace,
    * while mArrayList stays the list given at construction. The selected row's id is recorded in
    * service_id during binding and read back through getDefaultServiceId.
    */
   public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> implements Filterable {
        private ArrayList<CategoryListModel> data;
        private ArrayList<CategoryListModel> mArrayList;
       int share_id,drive_id,pos,service_id;
        String flagnotify;
        StaffManagement activity;
        int category_id;
        boolean is_touch;
        String action_type;
        private Context context;

        @Override
        public int getItemCount() {
            return data.size();
        }

        public CategoryAdapter(Context context, ArrayList<CategoryListModel> data, StaffManagement activity, String action_type, int category_id) {
            this.data = data;
            this.mArrayList = data;
            this.context = context;
            this.activity = activity;
            this.category_id = category_id;
            this.action_type = action_type;
        }
        @Override
        public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.hospital_category_list_item_radio, parent, false);
            return new CategoryAdapter.ViewHolder(view);
        }
        /**
         * The radio is hidden in VIEW mode. A row whose is_selected is YES is checked and its id
         * stored. In UPDATE, until the first tap, category_id decides the check instead and
         * overrides that flag.
         */
        @Override
        public void onBindViewHolder(final CategoryAdapter.ViewHolder holder, final int position) {
            holder.palace.setText(data.get(position).getCategory_name());

            if (action_type.equalsIgnoreCase("VIEW")) {
                holder.selected.setVisibility(View.GONE);
            } else {
                holder.selected.setVisibility(View.VISIBLE);
            }
            boolean is_selected =data.get(position).getIs_selected().equalsIgnoreCase("YES")?true:false;
            if(is_selected){
                data.get(position).setIs_checked(true);
            }
            if (data.get(position).getIs_selected().equalsIgnoreCase("YES")) {
                holder.selected.setChecked(true);
                service_id = data.get(position).getId();
            } else {
                holder.selected.setChecked(false);
            }
            if (action_type.equalsIgnoreCase("UPDATE")) {if(!is_touch){
                    if (category_id == (data.get(position).getId())) {
                        holder.selected.setChecked(true);
                        service_id = (data.get(position).getId());
                    } else {
                        holder.selected.setChecked(false);
                    }
                }
            }
        }

        /**
         * Marks only the tapped row YES, and is_touch ends the UPDATE preselection in
         * onBindViewHolder. mArrayList is category_list itself, so its loop clears every row,
         * including rows hidden by a filter. The tapped row is found by its position in data, the
         * list currently shown.
         */
        public void setSelected(int position) {
            is_touch =true;
            try {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setIs_selected("NO");
                    activity.category_list.get(i).setIs_selected("NO");
                }
                for (int i = 0; i < mArrayList.size(); i++) {
                    mArrayList.get(i).setIs_selected("NO");
                }
                data.get(position).setIs_selected("YES");
                notifyDataSetChanged();
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
                e.printStackTrace();
            }
        }

        /**
         * Returns the id stored during the last bind of a selected row, so it reflects only rows
         * that have been bound. It is 0 if no selected row was bound.
         */
        public int getDefaultServiceId() {
            return service_id;
        }
        /**
         * An empty query restores mArrayList; otherwise only rows whose name contains the query
         * are kept. Example: "ortho" keeps "Orthopaedics".
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    String charString = charSequence.toString().toLowerCase();
                    ArrayList<CategoryListModel> result;
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<CategoryListModel> filteredList = new ArrayList<>();
                        for (CategoryListModel androidVersion : mArrayList) {
                            // The query is lowercased like the name, so case does not matter.
                            if (androidVersion.getCategory_name().toLowerCase().contains(charString) || androidVersion.getCategory_name().contains(charString)) {
                                filteredList.add(androidVersion);
                            }
                        }
                        result = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }
                // data becomes the result, so later positions refer to the filtered rows. No match
                // hides the list and shows the empty message. With exactly one match, the arrows
                // keep their current visibility.
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    data = (ArrayList<CategoryListModel>) filterResults.values;
                    if (data.size() > 0) {
                        if (data.size() > 1) {
                            imgleft.setVisibility(View.VISIBLE);
                            imgright.setVisibility(View.VISIBLE);
                        }
                        nodatacategory.setVisibility(View.GONE);
                        categoryrecycle.setVisibility(View.VISIBLE);
                    } else {
                        imgleft.setVisibility(View.GONE);
                        imgright.setVisibility(View.GONE);
                        nodatacategory.setVisibility(View.VISIBLE);
                        categoryrecycle.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            };
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView palace;
            LinearLayout rlsubitem;
            TextView view,view1;
            private RadioButton selected;

            public ViewHolder(View itemView) {
                super(itemView);
                palace = itemView.findViewById(R.id.palace);
                rlsubitem = itemView.findViewById(R.id.rlsubitem);
                view1 = itemView.findViewById(R.id.view1);
                view = itemView.findViewById(R.id.view);
                selected = itemView.findViewById(R.id.selected);
            }
        }
    }

    /**
     * Department chooser for the form with one selected row, marked by is_associated YES. Like
     * CategoryAdapter, it keeps the shown list in data and the starting list in mArrayList, and
     * records the selected id in service_id during binding.
     */
    public class  HospitalDeptAdapter extends RecyclerView.Adapter<HospitalDeptAdapter.ViewHolder> implements Filterable{
        private ArrayList<DepartmentListModel> data;
        private ArrayList<DepartmentListModel> mArrayList;
        private Context context;
        private LayoutInflater layoutInflater;
        String action_type;
        int dep_id;
        StaffManagement activity;
        int service_id = 0;
       boolean is_touch;

        public HospitalDeptAdapter(Context context, ArrayList<DepartmentListModel> data, String action_type, int dep_id, StaffManagement activity){
            this.data = data;this.mArrayList = data;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            this.action_type = action_type;
            this.dep_id = dep_id;
            this.activity = activity;
        }
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString().toLowerCase();
                    ArrayList<DepartmentListModel> result;
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<DepartmentListModel> filteredList = new ArrayList<>();
                        for (DepartmentListModel androidVersion : mArrayList) {
                            // Example: the query "card" matches "Cardiology", since both the name
                            // and the query are lowercased.
                            if (androidVersion.getName().toLowerCase().contains(charString) || androidVersion.getName().contains(charString)) {
                                filteredList.add(androidVersion);
                            }
                        }
                        result = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }
                // Besides replacing data, the filtered list is stored in checklistdept, so a tap's
                // position in the visible list picks the right department in show_add_dialog.
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    data = (ArrayList<DepartmentListModel>) filterResults.values;
                    activity.checklistdept = (ArrayList<DepartmentListModel>) filterResults.values;
                    if (data.size() > 0) {
                        if(data.size()>1) {
                            imgleft1.setVisibility(View.VISIBLE);
                            imgright1.setVisibility(View.VISIBLE);
                        }
                       nodatadept.setVisibility(View.GONE);
                        deptrecycel.setVisibility(View.VISIBLE);
                    } else {
                        imgleft1.setVisibility(View.GONE);
                        imgright1.setVisibility(View.GONE);
                        nodatadept.setVisibility(View.VISIBLE);
                        nodatadept.setText("No department found related to search");
                        deptrecycel.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }

            };
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.hospital_dept_item, parent, false);
            return new ViewHolder(view);
        }

        /**
         * The radio is hidden in VIEW mode. A row with is_associated YES is checked and its id
         * kept; in UPDATE, before any tap, dep_id decides the check instead. The name is drawn in
         * the colour set on the row.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
                if (action_type.equalsIgnoreCase("VIEW")) {
                    holder.selected.setVisibility(View.GONE);
                } else {
                holder.selected.setVisibility(View.VISIBLE);
                }
                if (data.get(position).getIs_associated().equalsIgnoreCase("YES")) {
                    holder.selected.setChecked(true);
                    service_id = data.get(position).getId();
                } else {
                    holder.selected.setChecked(false);
                }
            if (action_type.equalsIgnoreCase("UPDATE")) {if(!is_touch){
                if (dep_id == (data.get(position).getId())) {
                    holder.selected.setChecked(true);
                    service_id = (data.get(position).getId());
                } else {
                    holder.selected.setChecked(false);
                }
            }
            }
            holder.deptname.setText(data.get(position).getName());
                holder.deptname.setTextColor(data.get(position).getColor());
                Util.loadImage(holder.deptimg, data.get(position).getImage(), R.drawable.profileplaceholder);
        }
        
        /**
         * Clears is_associated on the shown rows, the matching activity rows and the full list,
         * then marks the tapped row YES and redraws. From then on, is_touch stops the dep_id
         * preselection.
         */
        public void setSelected(int position) {
            is_touch =true;
            try {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setIs_associated("NO");
                    activity.checklistdept.get(i).setIs_associated("NO");
                }
                for (int i = 0; i < mArrayList.size(); i++) {
                    mArrayList.get(i).setIs_associated("NO");
                }
                data.get(position).setIs_associated("YES");
                notifyDataSetChanged();
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
                e.printStackTrace();
            }
        }
        /**
         * Id stored during the last bind of a selected row. Submit reads it when no department was
         * tapped.
         */
        public int getDefaultServiceId() {
            return service_id;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView deptimg;
            TextView deptname;
            RadioButton selected;
            RelativeLayout crdmain;
            LinearLayout lloption;
            public ViewHolder(View v) {
                super(v);
                deptimg = (ImageView) v.findViewById(R.id.deptimg);
                deptname = (TextView) v.findViewById(R.id.deptname);
                crdmain=(RelativeLayout)v.findViewById(R.id.crdmain);
                selected = v.findViewById(R.id.checkbox);
                // A tap on the card only sets AppGlobals.filtercategory to 1. Selection is handled
                // by the item touch listener in show_add_dialog.
                crdmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppGlobals.filtercategory=1;
                    }
                });

            }

        }
    }
    /**
     * Checkbox list of addresses for the form. A row counts as chosen through is_checked, which
     * submit reads, and a row arriving with is_associated YES starts checked.
     */
    public class  AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> implements Filterable{
        private ArrayList<StaffAddressListModel> data;
        private ArrayList<StaffAddressListModel> mArrayList;
        int share_id,drive_id,pos;
        String flagnotify;
        String action_type;
        private Context context;

        @Override
        public int getItemCount() {
            return data.size();
        }

        public AddressAdapter(Context context, ArrayList<StaffAddressListModel> data, String action_type) {
            this.data = data;
            this.mArrayList = data;
            this.context = context;
            this.action_type = action_type;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.address_list_item, parent, false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.palace.setText(data.get(position).getPlace());
            holder.address.setText(data.get(position).getAddress());
                Util.loadImage(holder.img,data.get(position).getImage(),R.drawable.children);
            if (action_type.equalsIgnoreCase("VIEW")) {
                holder.checkbox.setVisibility(View.GONE);
            }else{
                holder.checkbox.setVisibility(View.VISIBLE);
            }
            boolean is_selected =data.get(position).getIs_associated().equalsIgnoreCase("YES")?true:false;
            if(is_selected){
                data.get(position).setIs_checked(true);
            }else {
                check_list();
            }
            // The old listener is removed before setChecked. This holder may have been recycled,
            // and setChecked would otherwise fire the listener bound for another position.
            holder.checkbox.setOnCheckedChangeListener(null);
            holder.checkbox.setChecked(data.get(position).is_checked());
            // Ticking or unticking keeps is_checked and is_associated in step for this row, then
            // redraws the list.
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.get(position).setIs_checked(isChecked);
                    holder.checkbox.setChecked(isChecked);
                    if (isChecked) {
                        data.get(position).setIs_associated("YES");
                    }else{
                        data.get(position).setIs_associated("NO");
                    }
                    notifyDataSetChanged();
                }
            });

        }
        private void check_list(){
            for(int i=0;i<data.size();i++){
                if(data.get(i).getIs_associated().equalsIgnoreCase("YES")){
                }
            }
        }

        /**
         * Matches the query against the place or the address text, and an empty query restores the
         * full list. Example: "main" keeps a row whose place is "Main Branch".
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    String charString = charSequence.toString().toLowerCase();
                    ArrayList<StaffAddressListModel> result;
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<StaffAddressListModel> filteredList = new ArrayList<>();
                        for (StaffAddressListModel androidVersion : mArrayList) {
                            // Place, address and query are all lowercased, so case does not matter.
                            if (androidVersion.getPlace().toLowerCase().contains(charString) || androidVersion.getAddress().toLowerCase().contains(charString)) {
                                filteredList.add(androidVersion);
                            }
                        }
                        result = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    data = (ArrayList<StaffAddressListModel>) filterResults.values;
                    if (data.size() > 0) {
                        if(data.size()>1) {
                            imgleft.setVisibility(View.VISIBLE);
                            imgright.setVisibility(View.VISIBLE);
                        }
                        nodataaddress.setVisibility(View.GONE);
                        addressrecycle.setVisibility(View.VISIBLE);
                    } else {
                        imgleft.setVisibility(View.GONE);
                        imgright.setVisibility(View.GONE);
                        nodataaddress.setVisibility(View.VISIBLE);
                        addressrecycle.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            };
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView palace,address;
            private CircleImageView img;
            private LinearLayout lldelete,lledit,llview,lllocation;
            private RelativeLayout rltop;
            LinearLayout rlsubitem;
            TextView view,view1;
            private CheckBox checkbox;
            public ViewHolder(View v) {
                super(v);
                palace = v.findViewById(R.id.palace);
                address=v.findViewById(R.id.address);
                img=v.findViewById(R.id.img);
                rltop = v.findViewById(R.id.rltop);
                rlsubitem = v.findViewById(R.id.rlsubitem);
                lledit = v.findViewById(R.id.lledit);
                lldelete=v.findViewById(R.id.lldelete);
                llview = v.findViewById(R.id.llview);
                lllocation = v.findViewById(R.id.lllocation);
                view1 = v.findViewById(R.id.view1);
                view = v.findViewById(R.id.view);
                checkbox = v.findViewById(R.id.checkbox);
            }
        }
    }


    /**
     * Offers camera, gallery or cancel. The choice is found by comparing option text, so the
     * labels and the comparisons must change together.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(StaffManagement.this);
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
     * Department id chosen in the form. It is set by a tap, or at submit from deptAdapter, and
     * sent as department_id.
     */
    int id=0;
    /**
     * Numbers the form's step labels 1 to 14 in their order; choosing staff or receptionist
     * renumbers the last two afterwards.
     */
    private void textChanger() {
        TextView[] steps = {onename, twoname, threename, fourname, fivename, sixname, sevenname, eightname,
                ninename, tenname, elevenname, twelvename, thirteenname, fourteenname};
        for (int i = 0; i < steps.length; i++) {
            if (steps[i] != null) steps[i].setText("" + (i + 1));
        }
    }

    /**
     * Looks up the form views in the given dialog and stores them in the activity's fields,
     * including back, addressrecycle and deptrecycel, which later code uses. Its spinner listeners
     * form a chain: choosing a country loads its states, and choosing a state loads its cities.
     * Each listener stores its id, and placeholder entries with id 0 are ignored.
     */
    public void init(Dialog dialog) {
        scrollview=dialog.findViewById(R.id.scrollview);
        edtName = dialog.findViewById(R.id.edtName);
         isfeesshow = dialog.findViewById(R.id.isfeesshow);
         ismobileshow = dialog.findViewById(R.id.ismobileshow);
        txtCity = dialog.findViewById(R.id.txtCity);
        txtNumber = dialog.findViewById(R.id.txtNumber);
        addressrecycle = dialog.findViewById(R.id.addresslist);
        deptrecycel = dialog.findViewById(R.id.deptlist);
        onename = dialog.findViewById(R.id.onename);
        twoname = dialog.findViewById(R.id.twoname);
        threename = dialog.findViewById(R.id.threename);
        fourname = dialog.findViewById(R.id.fourname);
        fivename = dialog.findViewById(R.id.fivename);
        sixname = dialog.findViewById(R.id.sixname);
        sevenname = dialog.findViewById(R.id.sevenname);
        eightname = dialog.findViewById(R.id.eightname);
        ninename = dialog.findViewById(R.id.ninename);
        tenname = dialog.findViewById(R.id.tenname);
        elevenname = dialog.findViewById(R.id.elevenname);
        twelvename = dialog.findViewById(R.id.twelvename);
        thirteenname = dialog.findViewById(R.id.thirteenname);
        fourteenname = dialog.findViewById(R.id.fourteenname);
         ticknameone = dialog.findViewById(R.id.ticknameone);
        ticknametwo = dialog.findViewById(R.id.ticknametwo);
        ticknamethree = dialog.findViewById(R.id.ticknamethree);
         ticknamefour = dialog.findViewById(R.id.ticknamefour);
        ticknamefive = dialog.findViewById(R.id.ticknamefive);
        ticknamesix = dialog.findViewById(R.id.ticknamesix);
        ticknameseven = dialog.findViewById(R.id.ticknameseven);
        ticknameeight = dialog.findViewById(R.id.ticknameeight);
        ticknamenine = dialog.findViewById(R.id.ticknamenine);
        ticknameten = dialog.findViewById(R.id.ticknameten);
        ticknameeleven = dialog.findViewById(R.id.ticknameeleven);
        ticknametwelve = dialog.findViewById(R.id.ticknametwelve);
        ticknamethirteen = dialog.findViewById(R.id.ticknamethirteen);
        ticknamefourteen = dialog.findViewById(R.id.ticknamefourteen);
        profile_back = dialog.findViewById(R.id.profile_back);
        country = dialog.findViewById(R.id.country);
        txtFees = dialog.findViewById(R.id.txtFees);
        txtState = dialog.findViewById(R.id.txtState);

        txtExpYear = dialog.findViewById(R.id.txtExpYear);
        txtExpMonth= dialog.findViewById(R.id.txtExpMonth);
        txtCategory = dialog.findViewById(R.id.txtCategory);
        edtWorking = dialog.findViewById(R.id.edtWorking);
        about_user = dialog.findViewById(R.id.about_user);
        address = dialog.findViewById(R.id.address);
        edtregistraion= dialog.findViewById(R.id.edtregistraion);
        edtEducation = dialog.findViewById(R.id.edtEducation);
        edtemail  = dialog.findViewById(R.id.edtemail);
        imgVCCProfile = dialog.findViewById(R.id.image);
        submit = dialog.findViewById(R.id.submit);
        subscriber_count = dialog.findViewById(R.id.subscriber_count);
        txtUserName  = dialog.findViewById(R.id.txtUserName);
        txteducation = dialog.findViewById(R.id.txteducation);
        back = dialog.findViewById(R.id.back);
        countrySpinner= dialog.findViewById(R.id.countrySpinner);
        stateSpinner = dialog.findViewById(R.id.stateSpinner);
        citySpinner= dialog.findViewById(R.id.citySpinner);
        categorySpinner = dialog.findViewById(R.id.categorySpinner);
        llname = dialog.findViewById(R.id.llname);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CountryModel model = (CountryModel) parent.getItemAtPosition(position);
                if (model.getId() != 0) {
                    countryModel_id=model.getId();
                    get_state_list(model.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CountryModel model = (CountryModel) parent.getItemAtPosition(position);
                if (model.getId() != 0) {
                    stateModel_id=model.getId();
                    get_city_list(model.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A city only stores its id; nothing further is requested.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CountryModel model = (CountryModel) parent.getItemAtPosition(position);
                if (model.getId() != 0) {
                    ciryModel_id=model.getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Enables or disables the editable form fields for edit or view mode. txtNumber and the two
     * checkboxes are not in this list.
     */
    public void changeType(boolean enable) {
        edtName.setEnabled(enable);
        address.setEnabled(enable);
        edtemail.setEnabled(enable);
        about_user.setEnabled(enable);
        edtEducation.setEnabled(enable);
        edtregistraion.setEnabled(enable);
        txtFees.setEnabled(enable);
        countrySpinner.setEnabled(enable);
        stateSpinner.setEnabled(enable);
        citySpinner.setEnabled(enable);

        txtExpMonth.setEnabled(enable);
        txtExpYear.setEnabled(enable);
        edtWorking.setEnabled(enable);

    }

    /**
     * Fills the form from the model. A role of DOCTOR or RECEPTIONIST sets the role boxes and
     * is_staff, and any other role leaves them as they were. Fees are shown either way, experience
     * fields of "0" are blanked, and an address or email of the literal text "null" becomes empty.
     */
    private void setdata(HospitalDoctorDetailModel model) {
        edtName.setText("" + model.getName());
        edtEducation.setText("" + model.getEducation());
        edtregistraion.setText("" + model.getRegistration_number());
        if(model.getShow_fees().equalsIgnoreCase("YES")){ isfeesshow.setChecked(true); }else{ isfeesshow.setChecked(false);}
        if(model.getShow_mobile().equalsIgnoreCase("YES")){ ismobileshow.setChecked(true); }else{ ismobileshow.setChecked(false);}
        if(model.getRole().equalsIgnoreCase("DOCTOR")) {
            llstaff.setBackground(getResources().getDrawable(R.drawable.green_border_view));
            llretep.setBackground(getResources().getDrawable(R.drawable.borderrectgray));
            txtstaff.setTextColor(getResources().getColor(R.color.white));
            txtretep.setTextColor(getResources().getColor(R.color.secondary_text_color));
            is_staff=false;
            ll_is_reteptionist.setVisibility(View.VISIBLE);
        }else if(model.getRole().equalsIgnoreCase("RECEPTIONIST")) {
            llstaff.setBackground(getResources().getDrawable(R.drawable.borderrectgray));
            llretep.setBackground(getResources().getDrawable(R.drawable.green_border_view));
            txtstaff.setTextColor(getResources().getColor(R.color.secondary_text_color));
            txtretep.setTextColor(getResources().getColor(R.color.white));
            is_staff=true;
            ll_is_reteptionist.setVisibility(View.GONE);
        }
        if (txtFees.equals("null")){txtFees.setText("");}else {
            if (model.getShow_fees().equalsIgnoreCase("YES")) {
                txtFees.setText(""+ model.getFees());
            }else{txtFees.setText(""+ model.getFees());}
        }
        if (txtExpMonth.equals("null")){
            txtExpMonth.setText("");
        }else{txtExpMonth.setText(""+model.getExperience_month());}
        if (model.getExperience_month().equalsIgnoreCase("0")){
            txtExpMonth.setText("");
        }
        if (txtExpYear.equals("null")){txtExpYear.setText("");}
        else{txtExpYear.setText(""+model.getExperience_year());}
        if (model.getExperience_year().equalsIgnoreCase("0")){txtExpYear.setText(""); }
        if (model.getAddress().equals("null")){
            address.setText("");
        }else{address.setText(""+model.getAddress());}

        if (model.getEmail().equals("null")){edtemail.setText("");}
        else{edtemail.setText(""+model.getEmail());}

        Util.loadImage(imgVCCProfile, model.getProfile_photo(), R.drawable.profileplaceholder);
        txtNumber.setText(""+ model.getDoctor_mobile());
        about_user.setText(""+ model.getDescription());
    }

    /**
     * Builds one manage-profile command for DELETE, ADD or UPDATE. ADD and UPDATE check, in order,
     * the name, a 10-character mobile, the category, the department and the addresses. The first
     * check that fails shows a toast and nothing is sent. The reply carries action
     * hospital_manage_doctor_profile and is handled in onWSResultEvent.
     */
    public void add_hospital_manage_department( String action_type, int department_id, HospitalDoctorDetailModel model, String address_id,int experience,int category_id) {
        String imgPath = "https://media.example/" + fileName;
        // imgPath keeps the media URL only after an upload sets fileName. While fileName is empty,
        // it is null.
        if(!Util.hasText(fileName)){imgPath=null;}
        // DELETE sends only the id, passed in as department_id, with blank address and image, zero
        // latitude and longitude, and the current role.
        if (action_type.equalsIgnoreCase("DELETE")) {
            Util.showProDialog(StaffManagement.this);
            Cmd cmd = new CMD_HOSPITAL_MANAGE_DOCTOR_PROFILE();
            cmd.addData("address", "");
            cmd.addData("doctor_id", department_id);
            cmd.addData("image", "");
            if(is_staff){
                cmd.addData("role", "RECEPTIONIST");
            }else{
                cmd.addData("role", "DOCTOR");
            }
            cmd.addData("latitude", 0);
            cmd.addData("longitude", 0);
            cmd.addData("action_type", action_type);
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        } else  if (action_type.equalsIgnoreCase("ADD")) {
            // Continues only when Util.eTextValidation returns false for the name field with this
            // message.
            if (!Util.eTextValidation(this, edtName, "Please Enter Name")) {
                // The mobile must be exactly 10 characters long: ten digits pass, and eleven show
                // the toast.
                if (txtNumber != null && !txtNumber.equals("") && !txtNumber.equals("null")
                        && txtNumber.getText().length() == 10) {
                    if(category_id!=0){
                        if(department_id!=0){
                            if(Util.hasText(address_id)){
            Util.showProDialog(StaffManagement.this);
            Cmd cmd = new CMD_HOSPITAL_MANAGE_DOCTOR_PROFILE();
            cmd.addData("name", edtName.getText().toString());
            cmd.addData("email", edtemail.getText().toString());
            cmd.addData("address", address.getText().toString());
            cmd.addData("education", edtEducation.getText().toString());
            cmd.addData("registration_number", edtregistraion.getText().toString());
            cmd.addData("doctor_mobile", txtNumber.getText().toString());
            cmd.addData("description", about_user.getText().toString());
            cmd.addData("subscriber_count", subscriber_count.getText().toString());
            cmd.addData("fees", txtFees.getText().toString());
            cmd.addData("department_id", department_id);
            cmd.addData("address_id", address_id);
            cmd.addData("category_id", category_id);
            cmd.addData("action_type", action_type);
            cmd.addData("doctor_id", 0);
                        if(is_staff){
                            cmd.addData("role", "RECEPTIONIST");
                        }else{
                            cmd.addData("role", "DOCTOR");
                        }
            if(ismobileshow.isChecked()){
                cmd.addData("show_mobile","YES");
              }else{
                cmd.addData("show_mobile","NO");
            }
            if(isfeesshow.isChecked()){
                cmd.addData("show_fees","YES");
            }else{
                cmd.addData("show_fees","NO");
            }
            cmd.addData("country_id",countryModel_id);
            cmd.addData("city_id",ciryModel_id);
            cmd.addData("state_id",stateModel_id);
            // Country code and chat are sent with fixed values.
            cmd.addData("country_code", "+91");
            cmd.addData("enable_chat", "YES");
            cmd.addData("current_working", edtWorking.getText().toString());
            // Experience is sent as years.months text. Traced through these checks: year 3 with
            // month 5 gives "3.5", year 3 with an empty month gives "3.0", an empty year with
            // month 5 gives "0.5", and both empty give "0.0".
            if((txtExpYear.getText()!=null && txtExpYear.getText().length()!=0)||(txtExpMonth.getText()!=null && txtExpMonth.getText().length()!=0)) {
                if ((txtExpYear.getText() == null && txtExpYear.getText().length() <= 0) || (txtExpMonth.getText() != null && txtExpMonth.getText().length() != 0)) {
                    if ((txtExpYear.getText() != null && txtExpYear.getText().length() != 0) || (txtExpMonth.getText() == null && txtExpMonth.getText().length() <= 0)) {
                        cmd.addData("experience", txtExpYear.getText().toString() + "." + txtExpMonth.getText().toString());
                    } else {
                        cmd.addData("experience", "0" + "." + txtExpMonth.getText().toString());
                    }
                } else {
                cmd.addData("experience", txtExpYear.getText().toString() + "."+"0");
                }
            }else{
                cmd.addData("experience", "0.0");
            }
                        // After an upload has started, the media URL is sent; otherwise imgurl is
                        // sent.
                        if (fileName!=null && fileName.length()>0) {
                            cmd.addData("profile_photo", imgPath);
                        } else {
                            cmd.addData("profile_photo", imgurl);
                        }
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
                            }else {
                                Toast.makeText(this, "Please select address", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(this, "Please select department", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(this, "Please select category", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (action_type.equalsIgnoreCase("UPDATE")) {
            // For UPDATE, an empty imgPath is swapped for the model's existing photo.
            if (!Util.hasText(imgPath)) {
                imgPath = model.getProfile_photo();
            }
            // UPDATE runs the same checks as ADD, in the same order.
            if (!Util.eTextValidation(this, edtName, "Please Enter Name")) {
                if (txtNumber != null && !txtNumber.equals("") && !txtNumber.equals("null")
                        && txtNumber.getText().length() == 10) {
                    if(category_id!=0){
                        if(department_id!=0){
                            if(Util.hasText(address_id)){
            Util.showProDialog(StaffManagement.this);
            Cmd cmd = new CMD_HOSPITAL_MANAGE_DOCTOR_PROFILE();
            cmd.addData("name", edtName.getText().toString());
            cmd.addData("email", edtemail.getText().toString());
            cmd.addData("address", address.getText().toString());
            cmd.addData("education", edtEducation.getText().toString());
            cmd.addData("registration_number", edtregistraion.getText().toString());
            cmd.addData("doctor_mobile", txtNumber.getText().toString());
            cmd.addData("description", about_user.getText().toString());
            cmd.addData("subscriber_count", subscriber_count.getText().toString());
            cmd.addData("fees", txtFees.getText().toString());
            cmd.addData("department_id", department_id);
            cmd.addData("address_id", address_id);
            cmd.addData("category_id", category_id);
            cmd.addData("action_type", action_type);
            // UPDATE targets the model's doctor id, whereas ADD sends 0.
            cmd.addData("doctor_id", model.getDoctor_id());
            cmd.addData("country_id",countryModel_id);
            cmd.addData("city_id",ciryModel_id);
            cmd.addData("state_id",stateModel_id);
                            if(is_staff){
                                cmd.addData("role", "RECEPTIONIST");
                            }else{
                                cmd.addData("role", "DOCTOR");
                            }
            if(ismobileshow.isChecked()){
                cmd.addData("show_mobile","YES");
            }else{
                cmd.addData("show_mobile","NO");
            }
            if(isfeesshow.isChecked()){
                cmd.addData("show_fees","YES");
            }else{
                cmd.addData("show_fees","NO");
            }

                              cmd.addData("country_code", "+91");
                              cmd.addData("enable_chat", "YES");
                              cmd.addData("current_working", edtWorking.getText().toString());

                                        // Same years.months rule as ADD; e.g. year 2 with an empty
                                        // month gives "2.0".
                                        if((txtExpYear.getText()!=null && txtExpYear.getText().length()!=0)||(txtExpMonth.getText()!=null && txtExpMonth.getText().length()!=0)) {
                                            if ((txtExpYear.getText() == null && txtExpYear.getText().length() <= 0) || (txtExpMonth.getText() != null && txtExpMonth.getText().length() != 0)) {
                                                if ((txtExpYear.getText() != null && txtExpYear.getText().length() != 0) || (txtExpMonth.getText() == null && txtExpMonth.getText().length() <= 0)) {
                                                    cmd.addData("experience", txtExpYear.getText().toString() + "." + txtExpMonth.getText().toString());
                                                } else {
                                                    cmd.addData("experience", "0" + "." + txtExpMonth.getText().toString());
                                                }
                                            } else {
                                                cmd.addData("experience", txtExpYear.getText().toString() + "."+"0");
                                            }
                                        }else{
                                            cmd.addData("experience", "0.0");
                                        }

                            // Both branches send imgPath: the new media URL after an upload, or
                            // else the model's current photo.
                            if (fileName!=null && fileName.length()>0) {
                                cmd.addData("profile_photo", imgPath);
                            } else {
                                cmd.addData("profile_photo", imgPath);
                            }
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
                            }else {
                                Toast.makeText(this, "Please select address ", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(this, "Please select department", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(this, "Please select category", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Requests every country; onWSResultEvent parses the reply from raw JSON.
     */
    public void get_country_list() {
        Cmd cmd = new CMD_GET_COUNTRY_LIST();
        WSInteraction interaction = WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),null,this);
        interaction.execute();
    }
    /**
     * Requests the states of one country; the reply arrives as get_state_list and refills the
     * state spinner.
     */
    public void get_state_list(int country_id) {
        Cmd cmd = new CMD_get_state_list();
        cmd.addData("country_id",country_id);
        WSInteraction interaction = WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),null,this);
        interaction.execute();
    }

    /**
     * Requests the cities of one state; the reply arrives as get_city_list and refills the city
     * spinner.
     */
    public void get_city_list(int state_id) {
        Cmd cmd = new CMD_get_city_list();
        cmd.addData("state_id",state_id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Opens the gallery picker; its result returns with request code 1234.
     */
    private void getImageToUpload() {
        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 1234);
    }

    /**
     * Creates a jpg named "image_" plus the day, month, year, hour, minute and second in a fixed
     * external storage folder. The file is shared with the camera through the app's FileProvider
     * authority, and capture starts with request code 1888. tempImageHolder keeps the file for
     * cameraViewResultHandler.
     */
    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {

        Util.hideKeyBordOnStartup(StaffManagement.this);
        String file_name = "image_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        File f = new File(Environment.getExternalStorageDirectory(), File.separator + "mBroadcast/Sent");
        if (!f.exists()) {
            f.mkdirs();
        }
        tempImageHolder = new File(f, file_name + ".jpg");
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoURI = FileProvider.getUriForFile(StaffManagement.this, "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder);
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(cameraintent, 1888);
    }

    /**
     * Routes camera and gallery results by request code. Each handler runs inside a try, so a
     * failure such as a null Intent from a cancelled gallery pick is logged instead of thrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1888:
                try {
                    cameraViewResultHandler(resultCode);
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
                    e.printStackTrace();
                }
                break;
            case 1234:
                try {
                    galleryViewResultHandler(data.getData(), resultCode);

                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * On RESULT_OK, the picked Uri is resolved to a file path, and the upload starts when that
     * path is non-empty. A path that resolves to null ends here with no message.
     */
    private void galleryViewResultHandler(Uri data, int resultCode) {
        if (resultCode == RESULT_OK) {

            try {
                filePath = getPath(data);

                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {

                    try {
                        filePath = getPath(data);
                    } catch (URISyntaxException e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
                        e.printStackTrace();
                    }
                }

            } catch (URISyntaxException e) {
                AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
                e.printStackTrace();
            }
            if (filePath != null) {
                if (filePath.toString().length() > 0) {
                    beginUpload(filePath);
                }
            }

        } else {
            Util.showCenteredToast(this, "Error getting selected image");
        }
    }


    /**
     * True for Uris from the external storage documents provider.
     */
    @SuppressLint("NewApi")
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
    @SuppressLint("NewApi")
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Resolves a picked Uri to a file path. External storage document Uris return a path directly.
     * Download and media document Uris are first turned into a content Uri, and media ones also
     * get an _id selection. A content Uri is then queried for its DATA column and a file Uri
     * returns its own path; anything else, or a failed query, yields null.
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // Document Uris (API 19+) need to be resolved to their backing content Uri first.
        if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {

            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // The document id has the form volume:relative path, so split[1] is the part
                // appended to the external storage directory.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // A download document id is a number, appended to the public downloads content
                // Uri.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                // Media document ids look like "image:42". split[0] picks the collection, and
                // split[1] becomes the _id argument.
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row is read; an empty result falls through to return null.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), StaffManagement.this);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Parses the string as a Uri and returns the DATA column of the first row. When the query
     * yields no cursor, it returns the Uri's own path.
     */
    private String getRealPathFromURI(String contentUri) {
        Uri contentUri1 = Uri.parse(contentUri);
        Cursor cursor = getContentResolver().query(contentUri1, null, null, null, null);
        if (cursor == null) {
            return contentUri1.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }
    /**
     * Picks a decode sample size for the requested size. When the image is larger, it starts at
     * the smaller of the rounded height and width ratios. It then grows until the sampled pixel
     * count is at most twice the requested count. Example: 4000 x 3000 into 612 x 816 gives
     * round(3000/816) = 4 and round(4000/612) = 7, so 4; 12,000,000 / 16 = 750,000 is within
     * 998,784, so 4 is returned.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Decodes an image to about 1,200,000 pixels. Scale grows until the pixel count divided by
     * scale squared fits. Example: 4000 x 3000 needs scale 4 (750,000), the decode uses 3, and the
     * result is resized to y = sqrt(1,200,000 / (4/3)), about 948 rows, and x about 1264 columns.
     * A small enough image is decoded as is, and an IOException leaves null.
     */
    private Bitmap getBitmap(String path) {
        Bitmap bitmaps = null;
        Uri uri = Uri.parse(path);
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only pass, which loads no pixels; the stream is closed and reopened for the
            // real decode.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            int scale = 1;
            int compressRatio = 1200000;
            while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) >
                    compressRatio) {
                scale++;
            }
            in = getContentResolver().openInputStream(uri);
            if (scale > 1) {
                // Stepping back one leaves the sampled image above the target pixel count, since
                // that scale did not fit in the loop. The exact resize below therefore scales
                // down.
                scale--;
                o = new BitmapFactory.Options();
                o.inSampleSize = scale;
                Bitmap resizedBitmap = BitmapFactory.decodeStream(in, null, o);
                int height = resizedBitmap.getHeight();
                int width = resizedBitmap.getWidth();
                double y = Math.sqrt(compressRatio
                        / (((double) width) / height));
                double x = (y / height) * width;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(resizedBitmap, (int) x,
                        (int) y, true);
                resizedBitmap.recycle();
                resizedBitmap = scaledBitmap;
                System.gc();
                bitmaps = resizedBitmap;
            } else {
                bitmaps = BitmapFactory.decodeStream(in);
            }
            in.close();
        } catch (IOException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);

        }
        return bitmaps;
    }    public String compressImage(String path, String contentType) {
        path = getRealPathFromURI(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bmp = getBitmap(path);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float MAX_HEIGHT = 816.0f;
        float MAX_WIDTH = 612.0f;
        float maxRatio = MAX_WIDTH / MAX_HEIGHT;
        // actualWidth / actualHeight is integer division. Traced: 1600 x 1200 gives 1, above 0.75,
        // so the width becomes 612 and the height (int)(612/1600 x 1200) = 459. A portrait 1200 x
        // 1600 gives 0, so the height becomes 816 and the width 612.
        float imgRatio = actualWidth / actualHeight;
        if (actualHeight > MAX_HEIGHT || actualWidth > MAX_WIDTH) {
            if (imgRatio < maxRatio) {
                imgRatio = MAX_HEIGHT / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) MAX_HEIGHT;
            } else if (imgRatio > maxRatio) {
                imgRatio = MAX_WIDTH / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) MAX_WIDTH;
            } else {
                actualHeight = (int) MAX_HEIGHT;
                actualWidth = (int) MAX_WIDTH;

            }
        }
        // Decoding at this sample size keeps memory low before the exact scale onto the target
        // canvas below.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        try {
            bmp = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError exception) {
            AppGlobals.logger.error(Log.getStackTraceString(exception),StaffManagement.this);
            exception.printStackTrace();

        }
        Bitmap scaledBitmap = null;

        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            AppGlobals.logger.error(Log.getStackTraceString(exception),StaffManagement.this);
            exception.printStackTrace();
        }

        // The decoded bitmap is drawn centred onto a canvas of the target size using these scale
        // factors.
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
            // The EXIF orientation is read from the source file and the result is rotated to
            // match; e.g. ROTATE_90 turns a 612 x 459 result into 459 x 612.
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // Other orientations leave the bitmap unrotated.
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
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
            e.printStackTrace();
        }

        String file_name = "image_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String extension = ".jpg";

        // A content type of VIDEO only changes the file extension to .mp4; the data written is
        // still JPEG.
        if (contentType.equalsIgnoreCase("VIDEO")) {
            extension = ".mp4";
        }

        File f = new File(Environment.getExternalStorageDirectory(), File.separator + "mBroadcast/Sent");
        if (!f.exists()) {
            f.mkdirs();
        }
        File imagepath = new File(f, file_name + extension);
        FileOutputStream out;

        try {
            out = new FileOutputStream(imagepath);
            // The file is written at JPEG quality 80. The returned path comes from the bitmap
            // registered through Util.getImageUri, not from this file.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            compressedRealPath = Util.getRealPathFromURI(Util.getImageUri(this, scaledBitmap, getContentResolver()), this);
        } catch (FileNotFoundException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e),StaffManagement.this);
            e.printStackTrace();
        }

        return compressedRealPath;
    }

    /**
     * Decodes the captured file at one third of its width and height (inSampleSize 3), registers
     * that bitmap through Util to get a path, and uploads it. tempImageHolder is cleared
     * afterwards, so each result needs a fresh capture.
     */
    private void cameraViewResultHandler(int resultCode) {
        if (resultCode == RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 3;
            Bitmap bitmap = BitmapFactory.decodeFile(tempImageHolder.toString(), options);
            compressedRealPath = Util.getRealPathFromURI(Util.getImageUri(this, bitmap, getContentResolver()), this);
            System.out.println("COMPRESSED PATH : " + compressedRealPath);

            filePath = compressedRealPath;

            tempImageHolder = null;
            if (filePath != null) {
                if (filePath.toString().length() > 0) {
                    beginUpload(filePath);
                }
            }
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled by back or outside taps, then uploads the
     * file to the bucket named in the call under a new key stored in fileName. Progress and
     * completion arrive through UploadListener, and the cross button cancels the transfer by its
     * id and closes the dialog.
     */
    private void beginUpload(String filePaths) {
        if (filePaths == null) {
            Toast.makeText(this, "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
            return;
        }

        dialogs = new Dialog(StaffManagement.this);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.progress_download);
        dialogs.setCancelable(false);
        TextView download = dialogs.findViewById(R.id.download);
        dialogs.setTitle("Uploading...");
        download.setText("Uploading...");

        percentcount = dialogs.findViewById(R.id.percentdd);
        ImageView btCancel = dialogs.findViewById(R.id.cross);
        btCancel.setVisibility(View.VISIBLE);
        dialogs.show();

        final File file = new File(filePaths);
        String file_name = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String randInt = String.valueOf(Math.random());
        String[] nameParts = file.getName().split("\\.");
        // The key is "image/", a timestamp, an underscore, the text of Math.random() and the part
        // after the last dot of the file name. Example: photo.jpg gives
        // image/<timestamp>_0.4172….jpg. fileName is set when the upload starts, before it
        // completes.
        fileName = "image/" + file_name + "_" + randInt + "." + nameParts[nameParts.length - 1];
        if (fileName == null) {
            Toast.makeText(this, "Not Valid File", Toast.LENGTH_LONG).show();
            return;
        }

        ObjectMetadata obj = new ObjectMetadata();
        obj.addUserMetadata("key", fileName);
        System.out.println("Content type is========" + obj.getContentType());

        // The key is also copied into the user metadata under "key", and a clone of that metadata
        // is passed to the upload.
        final TransferObserver observer = transferUtility.upload("media-bucket", fileName, file, obj.clone());
        observer.setTransferListener(new UploadListener());

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transferUtility.cancel(observer.getId());
                dialogs.dismiss();
            }
        });
    }
    /**
     * Callbacks for the upload started in beginUpload; they update the shared dialogs and
     * percentcount fields.
     */
    public class UploadListener implements TransferListener {
        @Override
        public void onError(int id, Exception e) {
            Toast.makeText(StaffManagement.this, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
            dialogs.dismiss();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onProgressChanged(int id, long bytesCurrents, long bytesTotals) {
            if (bytesTotals != 0) {
                // Percent done; e.g. 512 of 2048 bytes gives 25. A total of zero is skipped, so no
                // division by zero occurs.
                long percentDones = (bytesCurrents * 100) / bytesTotals;
                percentcount.setText("" + String.valueOf(percentDones) + "%");
            }

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onStateChanged(int id, TransferState state) {
            // On completion the preview shows the local file, and openpath becomes the media URL
            // for the key, so a photo tap opens the uploaded image.
            if (state.name().equals("COMPLETED")) {
                dialogs.cancel();
                imgVCCProfile.setImageURI(Uri.parse(filePath));
                openpath= "https://media.example/" + fileName;
            }

        }
    }
    /**
     * Adapter for the country, state and city spinners over CountryModel. getItem returns the
     * model, and the spinner listeners read its id.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        ArrayList<CountryModel> data;
        LayoutInflater inflter;
        public SpinnerAdapter(Context applicationContext, ArrayList<CountryModel> data) {
            this.context = applicationContext;
            this.data = data;
            inflter = (LayoutInflater.from(applicationContext));
        }
        @Override
        public int getCount() {
            return data.size();
        }
        @Override
        public Object getItem(int i) {
            return data.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and a null name falls back to getCategory_name.
            view = inflter.inflate(R.layout.drop_down_xml2, null);
                TextView textView = (TextView) view.findViewById(R.id.textView);
                textView.setText(data.get(i).getName());
                if(data.get(i).getName()==null){
                    textView.setText(data.get(i).getCategory_name());
                }
            return view;
        }
    }

}
