/*
 * Lists a hospital's addresses in a searchable list and lets the user add, edit, view or delete
 * one through a full-screen dialog. The dialog also picks a country, state and city from server
 * suggestions, a map location, departments and a photo. Each server request is a Cmd sent through
 * WSInteraction with this activity as listener, and onWSResultEvent routes every reply by its
 * action name: it rebuilds the address list, the department strip or a suggestion list, or closes
 * the dialog after a save or delete and reloads. The dialog views, the chosen country_id, state_id
 * and city_id, latitude, longitude and the upload key fileName are activity fields shared by the
 * dialog listeners, the reply handler and add_hospital_manage_department. Camera or gallery photos
 * are resolved to a local path and uploaded with TransferUtility before a save sends their URL.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.Time_line_adapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentAddressModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CountryModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DepartmentListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ReponseStaffDepartmentList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseStaffAddressList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAddressListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_GET_COUNTRY_LIST;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_city_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_state_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_get_address_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_get_department_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_manage_address;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.GPSTracker;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that listens for every request it sends. onCreate wires the list screen and asks for
 * the first page, and show_add_dialog builds the add, edit or view dialog on demand.
 */
public class StaffAdressManagement extends BaseActivity implements WSEventListener {

    /**
     * Main address list. Only setRecycler gives it an adapter, and setRecycler also switches
     * between it and the txtNosharedfiles empty view.
     */
    RecyclerView recycler_doctor_circle;
    private ImageView mainback;
    private TextView txtNosharedfiles;
    /**
     * Adapter of the main list. setRecycler creates it only when doclist has rows, so code that
     * filters through it first checks that doclist is non-empty.
     */
    StaffListAdapter drAdapter;
    /**
     * Runs the delayed steps of the dialog's search-bar slide animations on the main thread.
     */
    private Handler mHandler = new Handler();
    private EditText edtsearch;
    LinearLayoutManager drmanager;
    /**
     * Rows the main list shows. StaffListAdapter is built with this same list object as both its
     * shown list and its unfiltered list, so removing a row here changes what the adapter filters
     * over.
     */
    ArrayList<StaffAddressListModel> doclist = new ArrayList<>();
    ArrayList<StaffAddressListModel> mArrayList = new ArrayList<>();
    /**
     * Copy of page taken when an address list request is sent. When it is 0, the reply handler
     * treats the reply as a fresh first page and clears everything before refilling.
     */
    int offset;
    /**
     * Collects every model from address list replies. A first-page reply clears it, refills it and
     * copies it whole into doclist.
     */
    ArrayList<StaffAddressListModel> tempdetaillist = new ArrayList<>();
    RelativeLayout crdsearch;
    /**
     * Paging counters. resetPaginatordata sets page to 0, lastitemcount to 0 and count to 20, and
     * page is the offset that getAddressList sends.
     */
    int page, lastitemcount = 0, count = 20;
    private ImageView imgsearch;
    FloatingActionButton fab;
    GPSTracker gps;
    CircleImageView imgVCCProfile;
    private EditText address, edtpin, edtemergency, edtecontactno;
    AutoCompleteTextView country_name, state_name, city_name;
    RecyclerView list;
    private TextView total_count;
    private ImageView imgleft, imgright;
    /**
     * Each dialog field has a hint label (onename to eightname) and a tick image (ticknameone to
     * tickname8), and the two are shown opposite to each other: the tick appears when the field
     * holds a usable value. Going by the listeners below, 1 is country, 2 state, 3 address, 4
     * city, 5 contact number, 6 pin code, 7 emergency number and 8 departments.
     */
    private ImageView ticknameone, tickname2, tickname3, tickname4, tickname5, tickname6, tickname7, tickname8;
    private TextView onename, twoname, nodatadept, threename, fourname, fivename, sixname, sevenname, eightname;
    private RelativeLayout llbottom;
    TextView percentcount;
    /**
     * Departments from the latest department reply. In the edit modes the department adapter holds
     * this same list, so its checkbox changes set is_checked on these models, which the submit
     * handler reads. deptViewList keeps only the associated ones for VIEW mode.
     */
    ArrayList<DepartmentListModel> serviceList = new ArrayList<>();
    ArrayList<DepartmentListModel> deptViewList = new ArrayList<>();
    int id = 0;
    boolean default_Service_id = true;
    EditText eedtsearch;
    String mobi;
    DepartmentListAdapter adapter;
    /**
     * File the camera app is told to write into. cameraViewResultHandler decodes it and then sets
     * this field to null.
     */
    private File tempImageHolder;
    /**
     * filePath is the local path handed to beginUpload. compressedRealPath is the path of an image
     * saved through Util.getImageUri. openpath is the remote URL set once an upload completes, and
     * the dialog's profile image shows it full-size when the model has no image.
     */
    private String compressedRealPath, filePath, openpath;
    /**
     * Mode of the dialog opened last ("ADD", "UPDATE" or "VIEW"). setDepartmentList reads it later
     * to choose between showing all departments and only the associated ones.
     */
    String Username, action_type;
    /**
     * Storage key of the last upload started. add_hospital_manage_department builds the image URL
     * from it, and a successful manage-address reply sets it to "" so a later save does not send
     * it again.
     */
    String fileName;
    int thin_app_id;
    String selected_country, selected_state, selected_city, selected_address, selected_zipcode;
    Dialog dialogs;
    RelativeLayout rlmain;
    AlphaListAdapter alphaAdapter;
    LinearLayoutManager alphamanager;
    Dialog add_edit_dialog;
    /**
     * Row whose delete request is in flight. A successful manage-address reply removes it from
     * doclist, and either outcome sets this back to null.
     */
    StaffAddressListModel pending_delete;
    int address_id;
    private TransferUtility transferUtility;
    ScrollView scrollview;
    /**
     * Suggestion adapters of the three AutoCompleteTextViews, rebuilt each time the matching list
     * reply arrives.
     */
    ArrayAdapter<String> country_adapter, city_adapter, state_adapter;
    /**
     * Parsed reply models. country_list, state_list and city_list hold their names at the same
     * indexes, which is how a picked suggestion name is mapped back to its id.
     */
    ArrayList<AppointmentAddressModel> country = new ArrayList<>();
    ArrayList<AppointmentAddressModel> state = new ArrayList<>();
    ArrayList<AppointmentAddressModel> city = new ArrayList<>();
    List<String> city_list, country_list, state_list;
    /**
     * Ids of the chosen country, state and city as strings, with "0" meaning nothing is chosen.
     * The save checks reject null, "" and "0", and typing in a field resets its id to "0" until a
     * suggestion is picked.
     */
    String country_id = "0", state_id = "0", city_id = "0", update_country_id = "0", update_state_id = "0", update_city_id = "0";
    RecyclerView siderec;
    /**
     * Map location of the address. Both being 0 means no location was picked, which blocks a save.
     * The map result sets them, or the model does when editing.
     */
    double latitude, longitude;
    private TextView showall;

    /**
     * Wires the list screen and sends the country list and first address page requests. It shows
     * the GPS settings prompt when the GPS provider is off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_address_mgmt);

        recycler_doctor_circle = (RecyclerView) findViewById(R.id.mainrec);
        mainback = (ImageView) findViewById(R.id.back);
        txtNosharedfiles = (TextView) findViewById(R.id.txtNosharedfiles);
        total_count = (TextView) findViewById(R.id.total_count);
        edtsearch = (EditText) findViewById(R.id.edtsearch);
        // Shared TransferUtility, used by beginUpload and by the upload dialog's cancel button.
        transferUtility = Util.getTransferUtility(StaffAdressManagement.this);
        imgsearch = (ImageView) findViewById(R.id.imgsearch);
        fab = findViewById(R.id.fab);
        gps = new GPSTracker(StaffAdressManagement.this);
        siderec = (RecyclerView) findViewById(R.id.siderec);


        // Clear-search icon. The search watcher shows it only while the query has text.
        final ImageView cancel = (ImageView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          // drAdapter exists only after setRecycler has seen a
                                          // non-empty doclist, so the filter is reset only then.
                                          // An empty filter query restores the adapter's full
                                          // list.
                                          if (doclist.size() > 0) {
                                              drAdapter.getFilter().filter("");
                                          }
                                          edtsearch.setText("");
                                      }
                                  }
        );
        // Requested before any dialog exists. The reply fills country and country_list, and
        // show_add_dialog builds its country adapter from country_list.
        get_country_list();
        alphamanager = new LinearLayoutManager(StaffAdressManagement.this, LinearLayoutManager.VERTICAL, false);
        // This check only prompts; the screen still loads. Adding and editing check the GPS
        // provider again and refuse to open the dialog while it is off.
        LocationManager manager = (LocationManager) StaffAdressManagement.this.getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gps.showSettingsAlert();

        }
        mainback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Page 0 makes the first getAddressList reply take the first-page path, which clears and
        // rebuilds the list.
        page = 0;
        // setRecycler reuses this layout manager on every rebuild of the main list.
        drmanager = new LinearLayoutManager(StaffAdressManagement.this, LinearLayoutManager.VERTICAL, false);

        ArrayList<String> name = new ArrayList<>();
        imgsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtsearch.setVisibility(View.VISIBLE);
            }
        });

        // Opens the dialog in ADD mode with a new empty model, but only when the GPS provider is
        // enabled; otherwise it shows the settings prompt. Any exception is logged instead of
        // reaching the caller.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        StaffAddressListModel m = new StaffAddressListModel();
                        show_add_dialog("ADD", m);
                    } else {
                        gps.showSettingsAlert();

                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);

                }

            }
        });

        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on each keystroke. The doclist check keeps drAdapter from being used
                // before setRecycler has created it.
                if (doclist.size() > 0) {
                    drAdapter.getFilter().filter(s);
                }
                if (edtsearch.getText().toString().trim().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Loads the first page. The empty search text is not put into the request.
        getAddressList("");
    }

    /**
     * Requests the departments for one address. The reply is parsed into
     * ReponseStaffDepartmentList and handled under "hospital_get_department_list", which refills
     * serviceList and redraws the department strip through setDepartmentList.
     */
    public void get_staff_department_list(String search, int offset, String request_from, int address_id) {
        Cmd cmd = new CMDhospital_get_department_list();
        cmd.addData("offset", offset);
        cmd.addData("address_id", address_id);
        cmd.addData("search", search);
        cmd.addData("request_from", request_from);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ReponseStaffDepartmentList.class, StaffAdressManagement.this);
        interaction.execute();
    }


    /**
     * Builds and shows the full-screen dialog for type "ADD", "UPDATE" or "VIEW", compared
     * case-insensitively. Every call looks up all dialog views into activity fields anew, so the
     * reply handlers, set_data and setsSelectedText act on the most recently built dialog. UPDATE
     * and VIEW fill the fields from model, and VIEW also disables them; ADD resets the chosen ids
     * and the location. In every mode it ends by requesting the department list for the model's
     * id.
     */
    private void show_add_dialog(final String type, final StaffAddressListModel model) {
        Util.hideKeyBordOnStartup(StaffAdressManagement.this);
        ImageView cross;
        add_edit_dialog = new Dialog(StaffAdressManagement.this);
        if (add_edit_dialog != null) {


            // Cleared so that tapping the profile image in a new dialog cannot show an earlier
            // dialog's upload.
            openpath = "";
            add_edit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            add_edit_dialog.setContentView(R.layout.add_edit_staff_address);
            add_edit_dialog.setCancelable(true);

            // Kept for setDepartmentList, which runs later when the department reply arrives.
            action_type = type;

            address = (EditText) add_edit_dialog.findViewById(R.id.edaddress);


            crdsearch = (RelativeLayout) add_edit_dialog.findViewById(R.id.crdsearch);
            llbottom = (RelativeLayout) add_edit_dialog.findViewById(R.id.llbottom);
            scrollview = (ScrollView) add_edit_dialog.findViewById(R.id.scrollview);
            edtecontactno = (EditText) add_edit_dialog.findViewById(R.id.edtscontact);
            edtemergency = (EditText) add_edit_dialog.findViewById(R.id.edtemergency);
            edtpin = (EditText) add_edit_dialog.findViewById(R.id.edtpin);
            country_name = (AutoCompleteTextView) add_edit_dialog.findViewById(R.id.country_name);
            state_name = (AutoCompleteTextView) add_edit_dialog.findViewById(R.id.state_name);
            city_name = (AutoCompleteTextView) add_edit_dialog.findViewById(R.id.city_name);
            // With a threshold of 1 the suggestion dropdown opens after the first typed character.
            country_name.setThreshold(1);
            city_name.setThreshold(1);
            state_name.setThreshold(1);
            list = (RecyclerView) add_edit_dialog.findViewById(R.id.list);
            ticknameone = (ImageView) add_edit_dialog.findViewById(R.id.ticknameone);
            imgleft = (ImageView) add_edit_dialog.findViewById(R.id.imgleft);
            imgright = (ImageView) add_edit_dialog.findViewById(R.id.imgright);
            tickname2 = (ImageView) add_edit_dialog.findViewById(R.id.tickname2);
            tickname3 = (ImageView) add_edit_dialog.findViewById(R.id.tickname3);
            tickname4 = (ImageView) add_edit_dialog.findViewById(R.id.tickname4);
            tickname5 = (ImageView) add_edit_dialog.findViewById(R.id.tickname5);
            tickname6 = (ImageView) add_edit_dialog.findViewById(R.id.tickname6);
            tickname7 = (ImageView) add_edit_dialog.findViewById(R.id.tickname7);
            tickname8 = (ImageView) add_edit_dialog.findViewById(R.id.tickname8);
            onename = (TextView) add_edit_dialog.findViewById(R.id.onename);
            twoname = (TextView) add_edit_dialog.findViewById(R.id.twoname);
            nodatadept = (TextView) add_edit_dialog.findViewById(R.id.nodatadept);
            fourname = (TextView) add_edit_dialog.findViewById(R.id.fourname);
            threename = (TextView) add_edit_dialog.findViewById(R.id.threename);
            fivename = (TextView) add_edit_dialog.findViewById(R.id.fivename);
            sixname = (TextView) add_edit_dialog.findViewById(R.id.sixname);
            sevenname = (TextView) add_edit_dialog.findViewById(R.id.sevenname);
            eightname = (TextView) add_edit_dialog.findViewById(R.id.eightname);
            eedtsearch = (EditText) add_edit_dialog.findViewById(R.id.edtsearch);
            final ImageView cancel = (ImageView) add_edit_dialog.findViewById(R.id.cancel);
            ImageView mapView = (ImageView) add_edit_dialog.findViewById(R.id.map);
            // ADD opens LocationActivity with 0,0 and UPDATE opens it with the model's
            // coordinates, both under request code 1. onActivityResult then stores latitude and
            // longitude and fills the address field. The VIEW branch opens an external map
            // instead.
            mapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(StaffAdressManagement.this, LocationActivity.class);
                    if (type.equalsIgnoreCase("ADD")) {
                        i.putExtra("ACTION", type);
                        i.putExtra("LATITUDE", "0");
                        i.putExtra("LONGITUDE", "0");
                        startActivityForResult(i, 1);
                    } else if (type.equalsIgnoreCase("VIEW")) {
                        try {
                            // Builds a map query of the form loc:LAT,LNG (ADDRESS). For example,
                            // latitude 12.97, longitude 77.59 and address "Main Road" give
                            // loc:12.97,77.59 (Main Road).
                            String strUri = "http://maps.google.com/maps?q=loc:" + model.getLatitude() + ","
                                    + model.getLongitude() + " (" + model.getAddress() + ")";
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
                            // The intent is pinned to the maps app's activity, so when that app is
                            // missing startActivity throws and the catch only logs it.
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            startActivity(intent);
                        } catch (Exception e) {
                            AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);
                        }
                    } else {
                        i.putExtra("LATITUDE", model.getLatitude());
                        i.putExtra("LONGITUDE", model.getLongitude());
                        i.putExtra("ACTION", type);
                        startActivityForResult(i, 1);
                    }
                }
            });
            // Any non-empty contact number counts as filled for tick 5.
            edtecontactno.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (edtecontactno.getText().toString().length() > 0) {
                        fivename.setVisibility(View.GONE);
                        tickname5.setVisibility(View.VISIBLE);
                    } else {
                        fivename.setVisibility(View.VISIBLE);
                        tickname5.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            edtpin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The pin code tick needs exactly six characters: "56001" keeps the label,
                    // "560001" shows the tick, and "5600011" shows the label again.
                    if (edtpin.getText().toString().length() == 6) {
                        sixname.setVisibility(View.GONE);
                        tickname6.setVisibility(View.VISIBLE);
                    } else {
                        sixname.setVisibility(View.VISIBLE);
                        tickname6.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            edtemergency.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Any non-empty emergency number counts as filled for tick 7.
                    if (edtemergency.getText().toString().length() > 0) {
                        sevenname.setVisibility(View.GONE);
                        tickname7.setVisibility(View.VISIBLE);
                    } else {
                        sevenname.setVisibility(View.VISIBLE);
                        tickname7.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            address.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Uses the untrimmed length, so an address made only of spaces still shows the
                    // tick.
                    if (charSequence.length() > 0) {
                        threename.setVisibility(View.GONE);
                        tickname3.setVisibility(View.VISIBLE);
                    } else {
                        tickname3.setVisibility(View.GONE);
                        threename.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            eedtsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // adapter is created only when the department reply had rows, so filtering
                    // waits until serviceList is non-empty.
                    if (serviceList.size() > 0) {
                        adapter.getFilter().filter(s);
                    }
                    if (eedtsearch.getText().toString().trim().length() > 0) {
                        // On the first character the scroll view jumps to the bottom, where the
                        // department strip is, and focus goes back to the search box so typing
                        // continues.
                        if (eedtsearch.getText().toString().trim().length() == 1) {
                            scrollview.fullScroll(scrollview.FOCUS_DOWN);
                            eedtsearch.requestFocus();
                            eedtsearch.setFocusable(true);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Horizontal strip of departments. Nested scrolling is off so the strip does not take
            // part in the dialog's vertical scrolling.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(Time_line_adapter.mContext, LinearLayoutManager.HORIZONTAL, false);
            list.setLayoutManager(mLayoutManager);
            list.setNestedScrollingEnabled(false);
            imgVCCProfile = (CircleImageView) add_edit_dialog.findViewById(R.id.imgVCCProfile);
            RelativeLayout sub = (RelativeLayout) add_edit_dialog.findViewById(R.id.rlsubmit);
            rlmain = (RelativeLayout) add_edit_dialog.findViewById(R.id.rlmain);
            cross = (ImageView) add_edit_dialog.findViewById(R.id.cross);
            ImageView upload = (ImageView) add_edit_dialog.findViewById(R.id.uploadimage);
            TextView header = (TextView) add_edit_dialog.findViewById(R.id.header);
            final ImageView searchimg = (ImageView) add_edit_dialog.findViewById(R.id.searchimg);


            // UPDATE shows the editing controls and takes the location from the model. getLatitude
            // and getLongitude must hold numeric text, because Double.parseDouble throws on
            // anything else.
            if (type.equalsIgnoreCase("UPDATE")) {

                header.setText("" + AppGlobals.getLocalizedString(R.string.edit_address, StaffAdressManagement.this));
                searchimg.setVisibility(View.VISIBLE);
                sub.setVisibility(View.VISIBLE);
                set_enable_disable_data(true);

                crdsearch.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.VISIBLE);
                latitude = Double.parseDouble(model.getLatitude());
                longitude = Double.parseDouble(model.getLongitude());
            } else if (type.equalsIgnoreCase("ADD")) {
                latitude = 0;
                longitude = 0;
                country_id = "0";
                state_id = "0";
                city_id = "0";
                header.setText("" + AppGlobals.getLocalizedString(R.string.add_address, StaffAdressManagement.this));
                searchimg.setVisibility(View.VISIBLE);
                sub.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.VISIBLE);
                crdsearch.setVisibility(View.VISIBLE);
                set_enable_disable_data(true);
            } else if (type.equalsIgnoreCase("VIEW")) {
                header.setText("" + AppGlobals.getLocalizedString(R.string.view_address, StaffAdressManagement.this));
                searchimg.setVisibility(View.GONE);
                sub.setVisibility(View.GONE);
                mapView.setVisibility(View.GONE);
                set_enable_disable_data(false);
                crdsearch.setVisibility(View.GONE);
            }

            // Slides the department search bar in, then after 500 ms removes the animation and
            // shows its cancel icon.
            searchimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation anim = AnimationUtils.loadAnimation(StaffAdressManagement.this, R.anim.slide_from_left_splas);
                    crdsearch.startAnimation(anim);
                    crdsearch.setVisibility(View.VISIBLE);
                    searchimg.setVisibility(View.GONE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            crdsearch.clearAnimation();
                            cancel.setVisibility(View.VISIBLE);

                        }
                    }, 500);


                }


            });
            // Clears the department filter and the query, then slides the bar out. After 500 ms it
            // hides the bar and restores the search icon, so the slide-out can play before the bar
            // disappears.
            cancel.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              try {
                                                  if (serviceList.size() > 0) {
                                                      adapter.getFilter().filter("");
                                                  }
                                                  eedtsearch.setText("");
                                                  Animation anim = AnimationUtils.loadAnimation(StaffAdressManagement.this, R.anim.slide_to_right1);
                                                  crdsearch.startAnimation(anim);
                                                  mHandler.postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          searchimg.setVisibility(View.VISIBLE);
                                                          crdsearch.setVisibility(View.GONE);
                                                          crdsearch.clearAnimation();
                                                          cancel.setVisibility(View.GONE);
                                                      }
                                                  }, 500);


                                              } catch (Exception e) {
                                                  AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);

                                              }

                                          }
                                      }

            );

            // Closing with the cross keeps the chosen ids. The next ADD dialog resets them, and
            // the next UPDATE dialog overwrites them in set_data.
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    add_edit_dialog.dismiss();
                }
            });

            // set_data also sends the state and city list requests for the model's country and
            // state.
            if (type.equalsIgnoreCase("UPDATE") || type.equalsIgnoreCase("VIEW")) {
                Util.loadImage(imgVCCProfile, model.getImage(), R.drawable.profileplaceholder);
                set_data(model);
            }
            if (type.equalsIgnoreCase("VIEW")) {
                upload.setVisibility(View.GONE);
            } else {
                upload.setVisibility(View.VISIBLE);
            }

            upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImage();
                }
            });


            // Shows the model's own image full-size when it has one; otherwise it shows the image
            // uploaded in this dialog, if there is one.
            imgVCCProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Util.hasText(model.getImage())) {
                        Util.showFullImage(model.getImage(), imgVCCProfile, StaffAdressManagement.this, "", null);
                    } else {
                        if (Util.hasText(openpath)) {
                            Util.showFullImage(openpath, imgVCCProfile, StaffAdressManagement.this, "", null);
                        }
                    }
                }
            });

            // Collects the ids of every checked department into a comma string and passes
            // everything to add_hospital_manage_department, which validates and sends. For
            // example, checked ids 4 and 9 give "4,9". With no checks the string is "" and the
            // save stops with "Please Select Department".
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int address_id = 0;
                    if (model != null) {
                        address_id = model.getId();
                    }
                    ArrayList<String> dept_list = new ArrayList<>();
                    for (int i = 0; i < serviceList.size(); i++) {
                        if (serviceList.get(i).is_checked()) {
                            // Checked rows are marked associated as they are collected, so the
                            // shared models match what is sent.
                            serviceList.get(i).setIs_associated("YES");
                            dept_list.add(String.valueOf(serviceList.get(i).getId()));
                        }
                    }
                    String selectedstring = "";
                    String[] strArray = new String[dept_list.size()];
                    if (dept_list.size() > 0) {
                        selectedstring = listToString(dept_list.toArray(strArray));
                    }
                    add_hospital_manage_department(type, address_id, "", model, selectedstring);

                }
            });
            // Picking a suggestion first replaces the field's text, which fires the country text
            // watcher below; that sets country_id to "0" and clears and disables state and city.
            // This listener then runs and finds the picked name in country, which is
            // index-parallel to country_list. It restores country_id, re-enables the state field
            // and requests that country's states.
            country_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Scrolls the dialog 200 px past the field's own scroll offset to bring the
                    // next fields into view.
                    scrollview.scrollTo(0, (country_name.getScrollY() + 200));
                    String s = country_adapter.getItem(position);
                    ticknameone.setVisibility(View.VISIBLE);
                    onename.setVisibility(View.GONE);
                    for (int i = 0; i < country_list.size(); i++) {
                        if (country.get(i).getCountry().equals(s)) {
                            country_id = country.get(i).getCountry_id();
                            // Drops the previous country's states so a stale name cannot be picked
                            // before the new reply arrives.
                            if (state_list != null || state.size() > 0) {
                                state_list.clear();
                                state.clear();
                            }
                            setsSelectedText(state_name, true);
                            ticknameone.setVisibility(View.VISIBLE);
                            onename.setVisibility(View.GONE);
                            get_state_list(country_id);
                            break;
                        }
                    }

                }
            });
            // Same flow one level down. The state watcher has already zeroed state_id and cleared
            // the city field, so this restores state_id from the picked name, re-enables city and
            // requests its cities.
            state_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String s = state_adapter.getItem(position);
                    scrollview.scrollTo(0, (state_name.getScrollY() + 400));
                    for (int i = 0; i < state_list.size(); i++) {
                        if (state.get(i).getState().equals(s)) {
                            state_id = state.get(i).getState_id();
                            if (city_list != null) {
                                city_list.clear();
                                city.clear();
                            }
                            setsSelectedText(city_name, true);
                            tickname2.setVisibility(View.VISIBLE);
                            twoname.setVisibility(View.GONE);
                            get_city_list(state_id);
                            break;
                        }
                    }


                }
            });
            // Maps the picked city name back to its id. The loop does not stop at the first match,
            // so with duplicate names the last one's id wins.
            city_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String s = city_adapter.getItem(position);
                        for (int i = 0; i < city_list.size(); i++) {
                            if (city.get(i).getCity().equals(s)) {
                                city_id = city.get(i).getCity_id();
                                tickname4.setVisibility(View.VISIBLE);
                                fourname.setVisibility(View.GONE);
                            }
                        }


                }
            });
            // Any edit of the country text discards the chosen id and clears and disables state
            // and city through setsSelectedText. Typed text that was never picked from the list
            // therefore fails the "Please select country" check.
            country_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int after) {
                    country_id = "0";
                    setsSelectedText(state_name, false);
                    setsSelectedText(city_name, false);
                    onename.setVisibility(View.VISIBLE);
                    ticknameone.setVisibility(View.GONE);
                    // On the first typed character, foucusonview scrolls the dialog down past this
                    // field.
                    if (country_name.getText().length() == 1) {
                        foucusonview(country_name);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });
            // Editing the state discards state_id and clears and disables the city field.
            state_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    state_id = "0";
                    setsSelectedText(city_name, false);
                    tickname2.setVisibility(View.GONE);
                    twoname.setVisibility(View.VISIBLE);
                    if (state_name.getText().length() == 1) {
                        foucusonview(state_name);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Editing the city only discards city_id and resets its tick.
            city_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    city_id = "0";
                    tickname4.setVisibility(View.GONE);
                    fourname.setVisibility(View.VISIBLE);
                    if (city_name.getText().length() == 1) {
                        // On the first character the dialog smooth-scrolls far enough down to
                        // reach the end of the scroll view.
                        scrollview.smoothScrollTo(0, scrollview.getMaxScrollAmount() + 500);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // country_list is still null if the country reply has not arrived. An empty list lets
            // the adapter be built now, and the reply later sets a new adapter built from the
            // filled list.
            if (country_list == null) {
                country_list = new ArrayList<>();
            }
            country_adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, country_list);
            country_name.setAdapter(country_adapter);
            // Asks for the departments of this address id, or of id 0 when model is null. The
            // reply fills the strip through setDepartmentList.
            if (model != null) {
                get_staff_department_list("", 0, "SEARCH", model.getId());
            } else {
                get_staff_department_list("", 0, "SEARCH", 0);
            }
            // The window background, animation and full-screen size are set after show, once the
            // dialog's window holds its content.
            add_edit_dialog.show();
            add_edit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            add_edit_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
            add_edit_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Posts the scroll so it runs after the pending layout pass, when v's bottom edge is known. It
     * then scrolls the dialog's scroll view to 300 px below that edge.
     */
    private void foucusonview(final View v) {

        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, v.getBottom() + 300);
            }
        });
    }

    /**
     * Copies model into the dialog fields and sets each field's tick. Setting the country text
     * fires its watcher, which zeroes country_id and clears and disables state and city; the state
     * and city texts then fire their own watchers the same way. That is why the fields are
     * re-enabled and the ids restored only after all three texts are set.
     */
    private void set_data(StaffAddressListModel model) {
        address.setText("" + model.getAddress());
        edtecontactno.setText("" + model.getContact_number());
        edtpin.setText("" + model.getPincode());
        edtemergency.setText("" + model.getEmergency_number());
        country_name.setText(model.getCountry_name());
        // Posted so the cursor moves to the end after the new text has been laid out.
        country_name.post(new Runnable() {
            @Override
            public void run() {
                country_name.setSelection(country_name.getText().length());
            }
        });
        state_name.setText(model.getState_name());
        city_name.setText(model.getPlace());
        // Re-enables state and city to match country, undoing the disable done by the country
        // watcher.
        state_name.setEnabled(country_name.isEnabled());
        city_name.setEnabled(country_name.isEnabled());
        // The watchers fired by the setText calls above set these ids to "0", so they are restored
        // from the model here, after the texts are set.
        country_id = model.getCountry_id();
        state_id = model.getState_id();
        city_id = model.getCity_id();
        // Loads suggestions for the model's country and state so the user can change state or city
        // without picking the country again.
        get_state_list(country_id);
        get_city_list(state_id);
        // Country, state and city are marked filled without checking the model's values.
        onename.setVisibility(View.GONE);
        ticknameone.setVisibility(View.VISIBLE);
        twoname.setVisibility(View.GONE);
        tickname2.setVisibility(View.VISIBLE);
        fourname.setVisibility(View.GONE);
        tickname4.setVisibility(View.VISIBLE);
        if (Util.hasText(model.getAddress())) {
            threename.setVisibility(View.GONE);
            tickname3.setVisibility(View.VISIBLE);
        } else {
            threename.setVisibility(View.VISIBLE);
            tickname3.setVisibility(View.GONE);
        }
        // The contact tick needs text that is non-empty after trimming.
        if (Util.hasText(model.getContact_number()) && model.getContact_number().trim().length() > 0) {
            fivename.setVisibility(View.GONE);
            tickname5.setVisibility(View.VISIBLE);
        } else {
            fivename.setVisibility(View.VISIBLE);
            tickname5.setVisibility(View.GONE);
        }
        // Same six-character rule as the pin watcher, applied to the trimmed model value.
        if (Util.hasText(model.getPincode()) && model.getPincode().trim().length() == 6) {
            sixname.setVisibility(View.GONE);
            tickname6.setVisibility(View.VISIBLE);
        } else {
            sixname.setVisibility(View.VISIBLE);
            tickname6.setVisibility(View.GONE);
        }
        if (Util.hasText(model.getEmergency_number())) {
            if (model.getEmergency_number().trim().length() > 0) {
                sevenname.setVisibility(View.GONE);
                tickname7.setVisibility(View.VISIBLE);
            } else {
                sevenname.setVisibility(View.VISIBLE);
                tickname7.setVisibility(View.GONE);
            }
        } else {
            sevenname.setVisibility(View.VISIBLE);
            tickname7.setVisibility(View.GONE);
        }

    }

    /**
     * Turns editing of all seven text fields on or off together. VIEW passes false.
     */
    private void set_enable_disable_data(boolean key) {
        address.setEnabled(key);
        edtecontactno.setEnabled(key);
        edtpin.setEnabled(key);
        edtemergency.setEnabled(key);
        city_name.setEnabled(key);
        country_name.setEnabled(key);
        state_name.setEnabled(key);
    }

    /**
     * Joins the strings with commas by appending a comma after each one and deleting the last. For
     * example, {"4", "9"} builds "4,9," and returns "4,9". An empty array returns "" without using
     * the builder.
     */
    public static String listToString(String[] ss) {
        String finalString = "";
        if (ss.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : ss) {
                sb.append(s).append(",");
            }
            finalString = sb.deleteCharAt(sb.length() - 1).toString();
        }
        return finalString;
    }

    /**
     * Redraws the department strip from serviceList, building a new adapter each call. The scroll
     * arrows show when there is more than one department. VIEW mode lists only departments whose
     * is_associated is "YES" (case-insensitive), and the other modes list all of them with
     * checkboxes.
     */
    public void setDepartmentList() {
        if (serviceList.size() > 1) {
            imgleft.setVisibility(View.VISIBLE);
            imgright.setVisibility(View.VISIBLE);
        } else {
            imgleft.setVisibility(View.GONE);
            imgright.setVisibility(View.GONE);
        }
        if (serviceList.size() > 0) {
            nodatadept.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            // For example, three departments with one associated show one row in VIEW mode, while
            // the arrows stay visible because they follow serviceList's size.
            if (action_type.equalsIgnoreCase("VIEW")) {
                deptViewList.clear();
                for (int i = 0; i < serviceList.size(); i++) {
                    if (serviceList.get(i).getIs_associated().equalsIgnoreCase("YES")) {
                        deptViewList.add(serviceList.get(i));
                    }
                }

                adapter = new DepartmentListAdapter(StaffAdressManagement.this, deptViewList, action_type);
                list.setAdapter(adapter);
            } else {
                adapter = new DepartmentListAdapter(StaffAdressManagement.this, serviceList, action_type);
                list.setAdapter(adapter);
            }
        } else {
            // With no departments the strip is hidden and the message is shown instead.
            nodatadept.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            nodatadept.setText("No department added yet");
        }
    }


    /**
     * true enables the field and sets its hint colour and left padding. false empties it, disables
     * it, and clears its error and focus. Emptying fires that field's own watcher, so clearing the
     * state field also clears and disables the city field.
     */
    public void setsSelectedText(AutoCompleteTextView t, boolean b) {
        if (b == true) {
            t.setEnabled(true);
            t.setHintTextColor(getResources().getColor(R.color.secondary_text_color));
            t.setPadding(5, 0, 0, 0);
        } else {
            t.setText("");
            t.setEnabled(false);
            t.setError(null);
            t.clearFocus();
            t.setHintTextColor(getResources().getColor(R.color.secondary_text_color));
        }
    }

    /**
     * Validates the dialog and sends one CMDhospital_manage_address request for "DELETE", "ADD" or
     * "UPDATE"; any other action does nothing. Each failed check shows a toast and stops. Every
     * send shows the progress dialog, which onWSResultEvent dismisses when the
     * "hospital_manage_address" reply arrives.
     */
    public void add_hospital_manage_department(String action_type, int address_id, String image, StaffAddressListModel m, String dept_list) {
        // file_path is the public URL of the uploaded key, or null depending on
        // Util.hasText(fileName).
        String file_path = "https://media-bucket.example/" + fileName;
        if (!Util.hasText(fileName))
            file_path = null;
        // DELETE skips validation. It sends the id, the given image, the ids currently held and a
        // zero location.
        if (action_type.equalsIgnoreCase("DELETE")) {
            Util.showProDialog(StaffAdressManagement.this);
            Cmd cmd = new CMDhospital_manage_address();
            cmd.addData("address", "");
            cmd.addData("address_id", address_id);
            cmd.addData("image", image);
            cmd.addData("country_id", country_id);
            cmd.addData("state_id", state_id);
            cmd.addData("city_id", city_id);
            cmd.addData("latitude", 0);
            cmd.addData("longitude", 0);
            cmd.addData("action_type", action_type);
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, StaffAdressManagement.this);
            interaction.execute();
        } else if (action_type.equalsIgnoreCase("ADD")) {
            if (country_id == null || country_id.equals("") || country_id.equals("0")) {
                Toast.makeText(StaffAdressManagement.this, "Please select country", Toast.LENGTH_SHORT).show();
            } else if (state_id == null || state_id.equals("") || state_id.equals("0")) {
                Toast.makeText(StaffAdressManagement.this, "Please select state", Toast.LENGTH_SHORT).show();
            } else if (!Util.eTextValidation(StaffAdressManagement.this, address, "Please Enter Address")) {
                // A new ADD dialog sets 0,0, so the user must pick a point on the map before
                // saving.
                if (latitude == 0 && longitude == 0) {
                    Toast.makeText(StaffAdressManagement.this, "Please pick address from map", Toast.LENGTH_SHORT).show();
                } else if (city_id == null || city_id.equals("") || city_id.equals("0")) {
                    Toast.makeText(StaffAdressManagement.this, "Please select city", Toast.LENGTH_SHORT).show();
                } else if (!Util.eTextValidation(StaffAdressManagement.this, edtecontactno, "Please Enter Contact Number")) {
                    if (!Util.eTextValidation(StaffAdressManagement.this, edtpin, "Please Enter Pin Code")) {
                        if (Util.hasText(dept_list)) {
                            Util.showProDialog(StaffAdressManagement.this);
                            Cmd cmd = new CMDhospital_manage_address();
                            cmd.addData("address", address.getText().toString());
                            cmd.addData("address_id", address_id);
                            cmd.addData("image", file_path);
                            cmd.addData("country_id", country_id);
                            cmd.addData("state_id", state_id);
                            cmd.addData("city_id", city_id);
                            cmd.addData("department_string", dept_list);
                            cmd.addData("latitude", latitude);
                            cmd.addData("longitude", longitude);
                            // The city field's text is sent as the place.
                            cmd.addData("place", city_name.getText().toString());
                            cmd.addData("pincode", edtpin.getText().toString());
                            cmd.addData("contact_number", edtecontactno.getText().toString());
                            cmd.addData("emergency_number", edtemergency.getText().toString());
                            cmd.addData("action_type", action_type);
                            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, StaffAdressManagement.this);
                            interaction.execute();
                        } else {
                            Toast.makeText(StaffAdressManagement.this, "Please Select Department", Toast.LENGTH_SHORT).show();

                        }
                    }

                }
            }
        } else if (action_type.equalsIgnoreCase("UPDATE")) {
            // Keeps the model's existing image URL when nothing has been uploaded since the last
            // successful save.
            String path = file_path;
            if (!Util.hasText(path))
                path = m.getImage();
            if (country_id == null || country_id.equals("") || country_id.equals("0")) {
                Toast.makeText(StaffAdressManagement.this, "Please select country", Toast.LENGTH_SHORT).show();
            } else if (state_id == null || state_id.equals("") || state_id.equals("0")) {
                Toast.makeText(StaffAdressManagement.this, "Please select state", Toast.LENGTH_SHORT).show();
            } else if (city_id == null || city_id.equals("") || city_id.equals("0")) {
                Toast.makeText(StaffAdressManagement.this, "Please select city", Toast.LENGTH_SHORT).show();
            } else if (!Util.eTextValidation(StaffAdressManagement.this, edtecontactno, "Please Enter Contact Number")) {
                if (!Util.eTextValidation(StaffAdressManagement.this, address, "Please Enter Address")) {
                    if (latitude == 0 && longitude == 0) {
                        Toast.makeText(StaffAdressManagement.this, "Please pick address from map", Toast.LENGTH_SHORT).show();
                    } else if (!Util.eTextValidation(StaffAdressManagement.this, edtpin, "Please Enter Pin Code")) {
                        if (Util.hasText(dept_list)) {
                            Util.showProDialog(StaffAdressManagement.this);
                            Cmd cmd = new CMDhospital_manage_address();
                            cmd.addData("address", address.getText().toString());
                            cmd.addData("address_id", address_id);
                            cmd.addData("image", path);
                            cmd.addData("country_id", country_id);
                            cmd.addData("state_id", state_id);
                            cmd.addData("city_id", city_id);
                            cmd.addData("department_string", dept_list);
                            cmd.addData("latitude", latitude);
                            cmd.addData("longitude", longitude);
                            cmd.addData("action_type", action_type);
                            cmd.addData("pincode", edtpin.getText().toString());
                            cmd.addData("contact_number", edtecontactno.getText().toString());
                            cmd.addData("emergency_number", edtemergency.getText().toString());
                            cmd.addData("place", city_name.getText().toString());
                            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, StaffAdressManagement.this);
                            interaction.execute();
                        } else {
                            Toast.makeText(StaffAdressManagement.this, "Please Select Department", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests every country. No response class is given, so onWSResultEvent parses the reply from
     * its raw JSON text.
     */
    public void get_country_list() {

        Cmd cmd = new CMD_GET_COUNTRY_LIST();
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, StaffAdressManagement.this);
        interaction.execute();
    }

    /**
     * Requests one country's states. The reply replaces state, state_list and the state adapter.
     */
    public void get_state_list(String country_id) {

        Cmd cmd = new CMD_get_state_list();
        cmd.addData("country_id", country_id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, StaffAdressManagement.this);
        interaction.execute();
    }

    /**
     * Requests one state's cities. The reply replaces city, city_list and the city adapter.
     */
    public void get_city_list(String state_id) {

        Cmd cmd = new CMD_get_city_list();
        cmd.addData("state_id", state_id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, StaffAdressManagement.this);
        interaction.execute();

    }


    /**
     * Drops the row locally once the server has confirmed the delete.
     */
    private void remove(int pos) {
        // A full refresh is used because every row after pos moves down one index.
        doclist.remove(pos);
        drAdapter.notifyDataSetChanged();
    }

    /**
     * Offers camera, gallery or cancel. The listener matches the choice by its label text, so the
     * labels in the array and in the checks must stay identical.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(StaffAdressManagement.this);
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

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    /**
     * Returns the paging counters to their start values and empties the collected rows.
     */
    private void resetPaginatordata() {

        count = 20;
        page = 0;
        lastitemcount = 0;
        tempdetaillist.clear();

    }

    /**
     * Shows the progress dialog and requests the address page at page, saving that value in offset
     * for the reply handler. The search argument is not part of the request; searching is done
     * locally through the adapter's filter.
     */
    public void getAddressList(String search) {
        offset = page;
        Util.showProDialog(StaffAdressManagement.this);
        Cmd cmd = new CMDhospital_get_address_list();
        cmd.addData("offset", page);
        // doctor_id is always sent as 0.
        cmd.addData("doctor_id", 0);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseStaffAddressList.class, this);
        interaction.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void updateItem(int position) {
        drAdapter.notifyItemChanged(position);
    }

    /**
     * Handles every reply sent with this activity as listener. It first dismisses the progress
     * dialog, then branches on success and on output.action. Successful replies rebuild the
     * address list, the department strip or a suggestion list, or finish a save or delete. Failed
     * ones empty the first page or the strip, or drop the pending delete.
     */
    @Override
    public void onWSResultEvent(NetworkResponse output) {
        Util.dimissProDialog();
        if (output.isSuccess()) {

            if (output.action.equals("hospital_get_address_list")) {
                // A first-page reply starts from empty lists, so rows are not duplicated after a
                // reload.
                if (offset == 0) {
                    tempdetaillist.clear();
                    doclist.clear();
                    resetPaginatordata();
                }
                ResponseStaffAddressList get_short_code_list = (ResponseStaffAddressList) output.data;
                for (StaffAddressListModel model : get_short_code_list.getList()) {
                    tempdetaillist.add(model);
                }
                if (lastitemcount >= 10) {
                    ArrayList<StaffAddressListModel> newarray = new ArrayList<>();
                    newarray = tempdetaillist;
                    int minus = newarray.size() - count;
                    if (minus > 19) {
                        int mm = doclist.size();
                        doclist.addAll(newarray.subList(count, count + 20));
                        count += 20;
                        recycler_doctor_circle.getAdapter().notifyItemRangeInserted(mm, 20);
                    } else if (minus > 0 && minus < 20) {
                        doclist.addAll(newarray.subList(count, count + minus));
                        count += minus;
                        recycler_doctor_circle.getAdapter().notifyItemRangeInserted(doclist.size() - minus, minus);
                    }
                }
                // The whole collected page goes into doclist and a new adapter is built.
                // setRecycler shows the empty view when there are no rows.
                if (offset == 0) {
                    doclist.addAll(tempdetaillist);
                    setRecycler();
                }
            } else if (output.action.equals("hospital_get_department_list")) {
                // Cleared first, so the strip shows only this reply's departments.
                serviceList.clear();
                ReponseStaffDepartmentList get_short_code_list = (ReponseStaffDepartmentList) output.data;
                for (DepartmentListModel model : get_short_code_list.getList()) {
                    serviceList.add(model);
                }
                setDepartmentList();
            } else {
                // This reply answers ADD, UPDATE and DELETE alike. On success the pending row is
                // dropped locally, the list is reloaded from the first page, and the dialog is
                // closed with its country, state and city ticks reset. The ids and the upload key
                // are cleared for the next dialog.
                if (output.action.equals("hospital_manage_address")) {
                    if (pending_delete != null && doclist.contains(pending_delete)) {
                        remove(doclist.indexOf(pending_delete));
                    }
                    pending_delete = null;
                    // Reloading after every successful save or delete replaces the local rows with
                    // the server's list.
                    getAddressList("");
                    if (add_edit_dialog != null) {
                        add_edit_dialog.dismiss();
                        onename.setVisibility(View.VISIBLE);
                        ticknameone.setVisibility(View.GONE);
                        twoname.setVisibility(View.VISIBLE);
                        tickname2.setVisibility(View.GONE);
                        fourname.setVisibility(View.VISIBLE);
                        tickname4.setVisibility(View.GONE);
                    }
                    city_id = "0";
                    state_id = "0";
                    country_id = "0";
                    fileName = "";
                    filePath = "";
                } else if (output.action.equals("get_country_list")) {
                    try {
                        // These replies have no response class, so the raw text is parsed. status
                        // is read with getString and parsed as an int, and only status 1 updates
                        // the list. optString gives "" for a missing name or id.
                        JSONObject jsonObject = new JSONObject(output.respStr);
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        if (status == 1) {
                            country.clear();
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray jsonArray2 = data.getJSONArray("country_list");
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                                AppointmentAddressModel patientDetailsModel = new AppointmentAddressModel();
                                patientDetailsModel.setCountry(jsonObject2.optString("name"));
                                patientDetailsModel.setCountry_id(jsonObject2.optString("id"));
                                country.add(patientDetailsModel);
                            }
                            // A new name list and adapter replace the old ones, keeping country
                            // and country_list index-parallel for the item-click lookup.
                            country_list = new ArrayList<>();

                            for (int i = 0; i < country.size(); i++) {
                                country_list.add(country.get(i).getCountry());
                            }
                            country_adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, country_list);
                            country_name.setAdapter(country_adapter);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);

                        e.printStackTrace();
                    }
                } else if (output.action.equals("get_state_list")) {
                    try {
                        JSONObject jsonObject = new JSONObject(output.respStr);
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        if (status == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray jsonArray2 = data.getJSONArray("state_list");
                            state.clear();
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                                AppointmentAddressModel patientDetailsModel = new AppointmentAddressModel();
                                patientDetailsModel.setState(jsonObject2.optString("name"));
                                patientDetailsModel.setState_id(jsonObject2.optString("id"));
                                state.add(patientDetailsModel);
                            }
                            state_list = new ArrayList<>();

                            for (int i = 0; i < state.size(); i++) {
                                state_list.add(state.get(i).getState());
                            }
                            state_adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, state_list);
                            state_name.setAdapter(state_adapter);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);
                        e.printStackTrace();
                    }
                } else if (output.action.equals("get_city_list")) {
                    try {
                        JSONObject jsonObject = new JSONObject(output.respStr);
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        if (status == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray jsonArray2 = data.getJSONArray("city_list");
                            city.clear();
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                                AppointmentAddressModel patientDetailsModel = new AppointmentAddressModel();
                                patientDetailsModel.setCity(jsonObject2.optString("name"));
                                patientDetailsModel.setCity_id(jsonObject2.optString("id"));
                                city.add(patientDetailsModel);
                            }
                            city_list = new ArrayList<>();

                            for (int i = 0; i < city.size(); i++) {
                                city_list.add(city.get(i).getCity());
                            }
                            city_adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, city_list);
                            city_name.setAdapter(city_adapter);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);

                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A failed first page empties the list and shows the empty view. Failures for later
            // pages leave the list as it is.
            if (output.action.equals("hospital_get_address_list")) {
                if (offset == 0) {
                    doclist.clear();
                    resetPaginatordata();
                    setRecycler();
                }
            } else if (output.action.equals("hospital_get_department_list")) {
                serviceList.clear();
                setDepartmentList();
            } else if (output.action.equals("hospital_manage_address")) {
                pending_delete = null;
            }

        }
    }

    /**
     * Shows doclist, or the empty view when doclist has no rows. Each time rows exist a new
     * adapter is created over doclist. With no rows, any earlier adapter stays attached but
     * hidden.
     */
    public void setRecycler() {

        recycler_doctor_circle.setLayoutManager(drmanager);
        if (doclist.size() > 0) {
            recycler_doctor_circle.setVisibility(View.VISIBLE);
            txtNosharedfiles.setVisibility(View.GONE);
            drAdapter = new StaffListAdapter(StaffAdressManagement.this, doclist);
            recycler_doctor_circle.setAdapter(drAdapter);
        } else {
            recycler_doctor_circle.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws every row, then smooth-scrolls to the expanded row so it comes into view.
     */
    private void scroll_recycle(int position) {
        drAdapter.notifyDataSetChanged();
        recycler_doctor_circle.smoothScrollToPosition(position);
    }

    /**
     * Opens the gallery picker. Its result returns under request code 1234 to
     * galleryViewResultHandler.
     */
    private void getImageToUpload() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1234);
    }

    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {

        Util.hideKeyBordOnStartup(StaffAdressManagement.this);

        // Names the file by day, month, year and time to the second, so two photos taken in the
        // same second get the same name.
        String timeStamp = "image_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());

        // Fixed folder under external storage, created when missing.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/Sent");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        tempImageHolder = new File(mediaStorageDir, timeStamp + ".jpg");

        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to tempImageHolder through a FileProvider content URI. The authority
        // string must match a provider declared for the app, or getUriForFile throws.
        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(StaffAdressManagement.this, "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder));
        startActivityForResult(camera_intent, 1888);
    }

    /**
     * Routes results by request code: 1 from LocationActivity, 1234 from the gallery and 1888 from
     * the camera. Any exception is logged, not rethrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        try {
            // Location result, where LAT and LONGI default to 0 when missing. The city name lookup
            // runs on a new thread, and its text is set back through runOnUiThread because views
            // may only be touched from the UI thread.
            if (RESULT_OK == resultCode && requestCode == 1) {
                latitude = imageReturnedIntent.getDoubleExtra("LAT", 0);
                longitude = imageReturnedIntent.getDoubleExtra("LONGI", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String addressname = Util.getLocationCityName(latitude, longitude);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    address.setText(addressname);

                                }
                            });
                        } catch (Exception e) {
                            AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);

                            e.printStackTrace();
                        }
                    }
                }).start();


            }

            // Image results reach their handlers whether or not the user confirmed, because each
            // handler checks resultCode itself.
            switch (requestCode) {
                case 1234:
                    galleryViewResultHandler(imageReturnedIntent.getData(), resultCode);
                    break;
                case 1888:
                    cameraViewResultHandler(resultCode);
                    break;
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);

            e.printStackTrace();
        }
    }


    /**
     * Turns the picked content URI into a file path with getPath and uploads it when the path is
     * non-empty. A pick that was not confirmed shows a toast instead.
     */
    private void galleryViewResultHandler(Uri pickedUri, int resultCode) {

        if (resultCode == Activity.RESULT_OK) {

            try {
                filePath = getPath(pickedUri);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    try {
                        filePath = getPath(pickedUri);
                    } catch (URISyntaxException e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);

                        e.printStackTrace();
                    }

                }

            } catch (URISyntaxException e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);

                e.printStackTrace();
            }

            // A null or empty path means getPath could not resolve the pick, so nothing is
            // uploaded.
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
     * These three helpers tell document URIs apart by their provider authority, so getPath can
     * choose a decoding rule.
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
     * Resolves a URI to a file path. From KitKat on, document URIs are handled first: external
     * storage documents give a path directly, download documents become a public downloads content
     * URI, and media documents become a query on a media table by _id. Content URIs are then
     * looked up in the DATA column, file URIs return their path, and anything else returns null.
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
            // A document id like "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
            // giving the external storage root plus "/DCIM/a.jpg". The volume part is not checked.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                // The document id must be numeric here, because Long.valueOf throws on anything
                // else and that exception leaves getPath.
                final String id = DocumentsContract.getDocumentId(uri);
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                // A media id like "image:42" selects the images table with _id = 42. A type other
                // than image, video or audio keeps the document URI with the same selection.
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
                cursor = getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                // getColumnIndexOrThrow throws when the provider has no DATA column; the catch
                // logs it and the method returns null.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // An empty cursor falls through and returns null. The cursor is closed on every
                // path.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);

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
     * Returns the DATA column of the first row for a content URI. When the query gives no cursor,
     * it returns the URI's own path.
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
     * Picks a decoder sample size for the requested box. It starts from the smaller of the rounded
     * height and width ratios, then raises it until the sampled pixel count is at most twice the
     * requested area. For a 4000x1000 image and a 1000x1000 box the ratios are 1 and 4, so it
     * starts at 1. 4,000,000 pixels exceed 2,000,000, and at 2 they drop to 1,000,000, so it
     * returns 2.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Decodes the image at url to about 1,200,000 pixels. A bounds-only pass reads the size, and
     * the scale rises until the sampled area is within that limit. The image is then decoded one
     * step finer and resized to exactly that area at the same aspect ratio. For 4000x3000 the loop
     * stops at scale 4 (750,000 pixels), decoding uses 3, and the resize gives about 1264x948. It
     * returns null on I/O errors.
     */
    private Bitmap getBitmap(String url) {

        Uri uri = Uri.parse(url);
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            // The bounds-only decode consumes the stream, so the stream is closed here and
            // reopened before the real decode.
            in.close();
            int scale = 1;


            while ((options.outWidth * options.outHeight) * (1 / Math.pow(scale, 2)) > 1200000) {
                scale++;

            }

            Bitmap b = null;
            in = getContentResolver().openInputStream(uri);
            // A scale of 1 means the image is already within the limit, so it is decoded at full
            // size.
            if (scale > 1) {
                scale--;
                // scale to max possible inSampleSize that still yields an image
                // larger than target
                options = new BitmapFactory.Options();
                options.inSampleSize = scale;

                b = BitmapFactory.decodeStream(in, null, options);

                // resize to desired dimensions
                int height = b.getHeight();
                int width = b.getWidth();

                // y is the height whose area at the decoded aspect ratio equals 1,200,000, from
                // width*height = 1,200,000 with width/height kept; x then follows from y.
                double y = Math.sqrt(1200000
                        / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, (int) x,
                        (int) y, true);

                // The larger decode is freed as soon as the scaled copy exists.
                b.recycle();
                b = scaledBitmap;

                System.gc();
            } else {
                b = BitmapFactory.decodeStream(in);
            }

            in.close();

            return b;
        } catch (IOException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);
            return null;
        }
    }

    public String compressImage(String filePath, String type) {


        String filename = getRealPathFromURI(filePath);
        // The target box is 612 by 816, whose width-to-height ratio is the 0.75 compared against
        // below.
        int destinationWidth = 612;
        int destinationHeight = 816;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;


        Bitmap scaledBitmap = getBitmap(filename);


        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float ratioBitmap = actualWidth / actualHeight;
        if (actualHeight > destinationHeight || actualWidth > destinationWidth) {

            if (ratioBitmap < 0.75f) {

                actualWidth = (int) ((destinationHeight / (float) actualHeight) * actualWidth);
                actualHeight = destinationHeight;
            } else if (ratioBitmap > 0.75f) {
                actualHeight = (int) ((destinationWidth / (float) actualWidth) * actualHeight);
                actualWidth = destinationWidth;
            } else {
                actualHeight = destinationHeight;
                actualWidth = destinationWidth;
            }
        }

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        try {
            scaledBitmap = BitmapFactory.decodeFile(filename, options);
        } catch (OutOfMemoryError exception) {
            AppGlobals.logger.error(Log.getStackTraceString(exception), StaffAdressManagement.this);

            exception.printStackTrace();

        }
        Bitmap canvasBitmap;
        try {
            canvasBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            AppGlobals.logger.error(Log.getStackTraceString(exception), StaffAdressManagement.this);

            exception.printStackTrace();
            canvasBitmap = null;
        }
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(canvasBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(scaledBitmap, middleX - scaledBitmap.getWidth() / 2, middleY - scaledBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


        ExifInterface exif;
        try {
            exif = new ExifInterface(filename);
            // Any other orientation leaves the matrix as identity, so the copy below is not rotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);

            // Only the three rotation tags change the matrix. The bitmap is then copied through
            // it, so a 90 or 270 tag swaps its width and height.
            Matrix matrix = new Matrix();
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
            canvasBitmap = Bitmap.createBitmap(canvasBitmap, 0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight(), matrix, true); // rotating bitmap


        } catch (IOException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);

            e.printStackTrace();


        }
        // The output gets ".mp4" for type VIDEO and ".jpg" otherwise, in the same folder the
        // camera uses, and the bitmap is written as JPEG at quality 80.
        String timeStamp = "image_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String ext = ".jpg";
        if (type.equalsIgnoreCase("VIDEO")) {
            ext = ".mp4";
        }
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/Sent");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        File compressedpath = new File(mediaStorageDir, timeStamp + ext);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(compressedpath);
            canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

            compressedRealPath = Util.getRealPathFromURI(Util.getImageUri(StaffAdressManagement.this, canvasBitmap, getContentResolver()), StaffAdressManagement.this);
        } catch (FileNotFoundException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), StaffAdressManagement.this);

            e.printStackTrace();
        }


        return compressedRealPath;
    }


    /**
     * On a confirmed capture, decodes the camera file at reduced size, saves it through
     * Util.getImageUri, resolves that to a path and uploads it. tempImageHolder is cleared
     * afterwards.
     */
    private void cameraViewResultHandler(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 3 asks for about a third of the width and height; the decoder may
            // round the sample size down to a power of two.
            options.inSampleSize = 3;
            Uri uri = Util.getImageUri(StaffAdressManagement.this, BitmapFactory.decodeFile(tempImageHolder.toString(), options), getContentResolver());
            compressedRealPath = Util.getRealPathFromURI(uri, StaffAdressManagement.this);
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
     * Shows a progress dialog that Back cannot dismiss, builds the object key and starts the
     * upload, with UploadListener reporting progress. fileName is set before the transfer begins,
     * and the dialog's cross cancels the transfer by its observer id.
     */
    private void beginUpload(String filePath) {
        if (filePath == null) {

            Toast.makeText(this, "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();

            return;
        }
        dialogs = new Dialog(StaffAdressManagement.this);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.progress_download);
        dialogs.setCancelable(false);
        TextView download = (TextView) dialogs.findViewById(R.id.download);
        dialogs.setTitle("Uploading...");
        download.setText("Uploading...");
        percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
        ImageView cross = (ImageView) dialogs.findViewById(R.id.cross);
        cross.setVisibility(View.VISIBLE);
        dialogs.show();
        File file = new File(filePath);
        String dateString = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());


        String ran = String.valueOf(Math.random());


        // The extension is the part after the last dot. A name without a dot makes the whole name
        // the extension, so "IMG" gives a key ending in ".IMG".
        String str[] = file.getName().split("\\.");

        // The key has the form image/TIME_RANDOM.EXT, where RANDOM is the Math.random value, which
        // makes two uploads in the same second unlikely to share a key.
        fileName = "image/" + dateString + "_" + ran + "." + str[str.length - 1];
        if (fileName == null) {
            Toast.makeText(this, "Not Valid File", Toast.LENGTH_LONG).show();
            return;
        }

        // Initializing MetaData control the HTTP head request field
        ObjectMetadata metadata = new ObjectMetadata();
        //set the user metadata, this is the field that will appear in the HTTP head when viewing the file in the server side
        metadata.addUserMetadata("key", fileName);
        System.out.println("Content type is========" + metadata.getContentType());

        // Uploads the file under fileName with a copy of the metadata that holds the key.
        final TransferObserver observer = transferUtility.upload("selnero", fileName, file, metadata.clone());
        observer.setTransferListener(new UploadListener());
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transferUtility.cancel(observer.getId());
                dialogs.dismiss();
            }
        });
    }


    /**
     * Receives callbacks for the upload started in beginUpload and updates the progress dialog
     * shared through dialogs and percentcount.
     */
    public class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            Toast.makeText(StaffAdressManagement.this, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
            dialogs.dismiss();
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            if (total != 0) {
                // Integer percent: 512 of 2048 bytes gives 25. A zero total is skipped, so there
                // is no division by zero.
                long percent = ((current * 100) / total);
                percentcount.setText(String.valueOf(percent) + "%");
            }
        }

        @Override
        public void onStateChanged(int id, TransferState state) {

            // On completion the dialog closes, the profile image shows the local file, and
            // openpath is set to the remote URL built from the key.
            if (state.name().equals("COMPLETED")) {
                dialogs.cancel();
                imgVCCProfile.setImageURI(Uri.parse(filePath));
                openpath = "https://media-bucket.example/" + fileName;
            }
        }
    }


    /**
     * Spinner adapter over CountryModel rows. It inflates a new view for every row instead of
     * reusing the one passed in, and shows the category name when the name is null.
     */
    public class SpinnerAdapter extends BaseAdapter {

        LayoutInflater inflter;
        Context context;
        ArrayList<CountryModel> data = new ArrayList<>();

        public SpinnerAdapter(Context context, ArrayList<CountryModel> list) {
            this.context = context;
            data = list;
            inflter = LayoutInflater.from(context);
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
            view = inflter.inflate(R.layout.drop_down_xml2, null);
            TextView names = (TextView) view.findViewById(R.id.textView);
            names.setText(data.get(i).getName());
            if (data.get(i).getName() == null) {
                names.setText(data.get(i).getCategory_name());
            }
            return view;
        }
    }

    /**
     * Department rows, each with a checkbox that is hidden in VIEW mode. serviceList is what is
     * shown and mArrayList is the list the adapter was built with; both start as the caller's
     * list, and the filter only ever replaces serviceList. Filtered lists hold the same model
     * objects, so checks made while filtered still reach the models the submit handler reads.
     */
    public class DepartmentListAdapter extends RecyclerView.Adapter<DepartmentListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, Filterable {


        ArrayList<DepartmentListModel> serviceList = new ArrayList<>();
        ArrayList<DepartmentListModel> mArrayList = new ArrayList<>();
        private Context mContext;
        ArrayList<Integer> selectedStrings = new ArrayList<Integer>();
        int count = 1;
        int service_id = 0;
        String action_type;


        public DepartmentListAdapter(Context applicationContext, ArrayList<DepartmentListModel> list, String action_type) {
            mContext = applicationContext;
            serviceList = list;
            mArrayList = list;
            this.action_type = action_type;


        }

        @Override
        public DepartmentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(mContext).inflate(R.layout.address_department_list_item, parent, false);

            return new ViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.dr_name.setText(serviceList.get(position).getName());
            if (action_type.equalsIgnoreCase("VIEW")) {
                holder.checkbox.setVisibility(View.GONE);
            } else {
                holder.checkbox.setVisibility(View.VISIBLE);

            }
            // is_associated is the source of truth: every bind copies it into is_checked, and the
            // checkbox listener below writes both. A bound associated row shows the department
            // tick, and an unassociated one asks check_list whether the tick should be hidden.
            if (serviceList.get(position).getIs_associated().equalsIgnoreCase("YES")) {
                serviceList.get(position).setIs_checked(true);
                eightname.setVisibility(View.GONE);
                tickname8.setVisibility(View.VISIBLE);
            } else {
                serviceList.get(position).setIs_checked(false);
                check_list();
            }

            // The listener is removed before setChecked so that restoring a recycled checkbox does
            // not fire the previous row's listener.
            holder.checkbox.setOnCheckedChangeListener(null);
            holder.checkbox.setChecked(serviceList.get(position).is_checked());
            Util.loadImage(holder.img, serviceList.get(position).getImage(), R.drawable.children);
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    serviceList.get(position).setIs_checked(isChecked);

                    holder.checkbox.setChecked(isChecked);

                    count++;
                    if (isChecked) {
                        serviceList.get(position).setIs_associated("YES");
                    } else {
                        serviceList.get(position).setIs_associated("NO");
                    }


                }
            });
        }

        /**
         * Hides the department tick only when no row in the shown list is associated. It never
         * shows the tick itself.
         */
        private void check_list() {
            boolean anyAssociated = false;
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).getIs_associated().equalsIgnoreCase("YES")) {
                    anyAssociated = true;
                }
            }
            if (!anyAssociated) {
                eightname.setVisibility(View.VISIBLE);
                tickname8.setVisibility(View.GONE);
            }
        }


        @Override
        public int getItemCount() {
            return serviceList.size();
        }


        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String charString = constraint.toString().toLowerCase();
                    ArrayList<DepartmentListModel> result;
                    if (charString.isEmpty()) {
                        // An empty query restores the list the adapter was built with. Matching
                        // lowercases both the names and the query.
                        result = mArrayList;
                    } else {
                        ArrayList<DepartmentListModel> filteredList = new ArrayList<>();
                        for (DepartmentListModel androidVersion : mArrayList) {
                            if (androidVersion.getName().toLowerCase().contains(charString)) {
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
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The filtered list becomes the shown list, so positions captured by the row
                    // listeners refer to it.
                    serviceList = (ArrayList<DepartmentListModel>) results.values;
                    notifyDataSetChanged();


                }
            };
        }


        public void setSelected(int position) {
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout rlmain;
            public TextView dr_name;
            private CheckBox checkbox;
            public ImageView img;
            RadioButton selected;
            public final View mView;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                rlmain = (RelativeLayout) view.findViewById(R.id.rlmain);
                dr_name = (TextView) view.findViewById(R.id.dr_name);
                checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                img = (ImageView) view.findViewById(R.id.img);
                selected = (RadioButton) view.findViewById(R.id.select);

                int service_id = getAdapterPosition();

            }
        }
    }

    /**
     * Letter list that colours the selected row and leaves the rest black. Tapping a row resets
     * the paging data and redraws every row to move the highlight.
     */
    public class AlphaListAdapter extends RecyclerView.Adapter<AlphaListAdapter.CustomViewHolder> {
        Context context;
        ArrayList<String> data;
        private int selectedPosition = -1;
        LayoutInflater inflter;

        public AlphaListAdapter(Context mContext, ArrayList<String> list) {
            if (mContext == null) return;
            context = mContext;
            data = list;
            inflter = LayoutInflater.from(context);

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {


            return super.getItemViewType(position);
        }

        @Override
        public AlphaListAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.alphalistitem, parent, false);
            return new AlphaListAdapter.CustomViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(CustomViewHolder holder, int position) {
            if (selectedPosition == position) {
                holder.names.setTextColor(Color.parseColor("#ff5726"));
            } else {
                holder.names.setTextColor(Color.parseColor("#000000"));
            }
            holder.names.setText(data.get(position).toString());


        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView names;
            private RelativeLayout llmain;

            public CustomViewHolder(View itemView) {
                super(itemView);

                names = (TextView) itemView.findViewById(R.id.name);
                llmain = (RelativeLayout) itemView.findViewById(R.id.llmain);

                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resetPaginatordata();
                        selectedPosition = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }


    /**
     * Main address rows. data is the shown list and mArrayList the list it was built with; both
     * start as doclist, and filtering replaces only data. Each row expands to show view, edit,
     * location and delete actions.
     */
    public class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.ViewHolder> implements Filterable {
        private ArrayList<StaffAddressListModel> data;
        int pos;
        int share_id;
        Dialog confirm_dialog;
        String flagnotify;
        int drive_id;
        private ArrayList<StaffAddressListModel> mArrayList = new ArrayList<>();
        private Context context;


        public StaffListAdapter(Context context, ArrayList<StaffAddressListModel> detaillist) {
            this.data = detaillist;
            this.mArrayList = detaillist;
            this.context = context;


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.address_list_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.palace.setText(data.get(position).getPlace());
            holder.address.setText(data.get(position).getAddress());
            Util.loadImage(holder.img, data.get(position).getImage(), R.drawable.children);

            // is_expand is stored on the model, so a row keeps its expanded state across rebinding
            // and filtering.
            if (!data.get(position).is_expand()) {
                holder.rlsubitem.setVisibility(View.GONE);
                holder.view.setVisibility(View.VISIBLE);
            } else {
                holder.rlsubitem.setVisibility(View.VISIBLE);
                holder.view.setVisibility(View.GONE);
            }
            holder.rltop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expanding refreshes all rows and scrolls to this one; collapsing only
                    // redraws this row.
                    if (!data.get(position).is_expand()) {
                        data.get(position).setIs_expand(true);
                        holder.lldelete.requestFocus();
                        holder.lldelete.setFocusable(true);
                        scroll_recycle(position);
                    } else {
                        data.get(position).setIs_expand(false);
                    }
                    notifyItemChanged(position);


                }
            });
            // Editing needs the GPS provider on, as adding does; otherwise the settings prompt
            // opens.
            holder.lledit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        show_add_dialog("UPDATE", data.get(position));
                    } else {
                        gps.showSettingsAlert();

                    }
                }
            });
            holder.llview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show_add_dialog("VIEW", data.get(position));

                }
            });
            // Opens the map screen with the row's coordinates, but with no ACTION extra and
            // without waiting for a result.
            holder.lllocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(StaffAdressManagement.this, LocationActivity.class);
                    i.putExtra("LATITUDE", data.get(position).getLatitude());
                    i.putExtra("LONGITUDE", data.get(position).getLongitude());

                    startActivity(i);
                }
            });
            holder.lldelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show_confirm_dialog(position);
                }
            });
        }


        @Override
        public int getItemCount() {
            return data.size();
        }


        /**
         * Asks for confirmation before deleting. The request itself is sent by
         * add_hospital_manage_department with action DELETE.
         */
        private void show_confirm_dialog(final int position) {
            Util.hideKeyBordOnStartup(StaffAdressManagement.this);
            confirm_dialog = new Dialog(StaffAdressManagement.this);
            confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirm_dialog.setContentView(R.layout.hospital_confirm_dialog);
            confirm_dialog.setCancelable(true);

            CardView yes_btn = (CardView) confirm_dialog.findViewById(R.id.crdyes);

            CardView no_btn = (CardView) confirm_dialog.findViewById(R.id.crdNo);

            yes_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes by the row's server id. The row is removed from the full list once
                    // the server confirms the delete.
                    pending_delete = data.get(position);
                    add_hospital_manage_department("DELETE", data.get(position).getId(), "", data.get(position), "");
                    confirm_dialog.dismiss();

                }
            });
            no_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm_dialog.dismiss();
                }
            });
            // Background, animation and size are set after show, as for the add dialog.
            confirm_dialog.show();
            confirm_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirm_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
            confirm_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        /**
         * An empty query restores mArrayList. Any other query fills a new list with matching rows
         * and leaves mArrayList unchanged.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String charString = constraint.toString().toLowerCase();
                    ArrayList<StaffAddressListModel> result;
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<StaffAddressListModel> filteredList = new ArrayList<>();
                        for (StaffAddressListModel androidVersion : mArrayList) {
                            // Matches place or address after lowercasing both them and the query.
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
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    data = (ArrayList<StaffAddressListModel>) results.values;
                    // Shows the address list's empty view when the search matches nothing.
                    if (data.size() > 0) {
                        txtNosharedfiles.setVisibility(View.GONE);
                        recycler_doctor_circle.setVisibility(View.VISIBLE);
                    } else {
                        txtNosharedfiles.setVisibility(View.VISIBLE);
                        recycler_doctor_circle.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();

                }
            };
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView palace, address;
            private CircleImageView img;
            private RelativeLayout rltop;
            TextView view1, view;
            private LinearLayout llview, lllocation, lledit, lldelete;
            LinearLayout rlsubitem;

            public ViewHolder(View itemView) {
                super(itemView);
                palace = (TextView) itemView.findViewById(R.id.palace);
                address = (TextView) itemView.findViewById(R.id.address);
                img = (CircleImageView) itemView.findViewById(R.id.img);
                rltop = (RelativeLayout) itemView.findViewById(R.id.rltop);
                rlsubitem = (LinearLayout) itemView.findViewById(R.id.rlsubitem);
                lledit = (LinearLayout) itemView.findViewById(R.id.lledit);
                lldelete = (LinearLayout) itemView.findViewById(R.id.lldelete);
                llview = (LinearLayout) itemView.findViewById(R.id.llview);
                lllocation = (LinearLayout) itemView.findViewById(R.id.lllocation);
                view1 = (TextView) itemView.findViewById(R.id.view1);
                view = (TextView) itemView.findViewById(R.id.view);
            }
        }
    }
}
