/*
 * Shows a lab's list of patient prescription uploads from the server, with a local text filter and
 * a server-side filter panel for date range, doctor and status. onCreate wires the views and sends
 * two requests, one for the record list and one for the doctor list. Both replies come back
 * through onWSResultEvent, which switches on the response action, refills the shared lists and
 * builds PrescriptionAdapter or SpinnerAdapter. The filter state lives in activity fields (three
 * status flags, the two date texts, doctor_model and is_inhouse) and is read only when Apply or
 * Reset sends a fresh request. The is_inhouse value from each record-list reply decides whether
 * the doctor and status filters are shown and used.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.SlidingImage_Adapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DoctorListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FileListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LabPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ReponsePrescriptionList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDoctorList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDlab_get_doctor_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDlab_get_patient_upload_record_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WSEventListener so that WSInteraction can deliver the reply of every request that
 * names this activity as its listener to onWSResultEvent.
 */
public class LabPrescriptionList extends BaseActivity implements WSEventListener {
    RecyclerView recgrid;
    /**
     * Holds the records of the latest reply. It is cleared and refilled on every record-list reply
     * and is passed by reference to PrescriptionAdapter as its unfiltered list.
     */
    ArrayList<LabPrescriptionModel> prescriptionlist = new ArrayList<>();
    /**
     * Read from the "ID" intent extra, with 0 when the extra is absent, and sent as
     * lab_pharmacy_user_id on every record request.
     */
    int id;
    TextView nodata;

    //slider
    Dialog confirm_dialog;
    /**
     * Static pager state for the image dialog. It is set by init each time slide_image_dialog
     * opens.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static final Integer[] IMAGES = {R.drawable.splash_bg, R.drawable.splash_bg, R.drawable.splash_bg, R.drawable.splash_bg};
    private ImageView back;
    private TextView search, txt_reset;
    private ArrayList<Integer> ImagesArray = new ArrayList<Integer>();
    private static int NUM_PAGES = 0;
    private LinearLayout llspnr, llstatus, lldate, llresset, llapply, llsearch;
    private String request_from = "PATIENT";
    private LinearLayout llstartdate, llenddate;
    private boolean is_expand = false;
    private LinearLayout lltop, llreceive, llprogress, lldone;
    private TextView head;
    /**
     * Stays null until the first record-list reply arrives, then holds that reply's is_inhouse
     * field on both success and failure. It is only ever compared with "YES", ignoring case.
     */
    String is_inhouse;
    private TextView txt_start_date, txt_end_date;
    private String select_status = "";
    /**
     * Each flag is toggled by its status row and turned into a status string only when Apply is
     * pressed.
     */
    private boolean is_receive_selected = false, is_progress_selected = false, is_done_selected = false;
    ImageView cancel;
    EditText edtsearch;
    Spinner spndoctor;
    TextView txt_receive, txt_progress, txt_done;
    /**
     * Holds the spinner's current item and is written by the selection listener in
     * setSpinner_doctor. It stays null until the doctor list has been bound.
     */
    DoctorListModel doctor_model;
    ArrayList<DoctorListModel> doctor_List = new ArrayList<>();
    /**
     * Stays null until the first non-empty record reply and is replaced by a new instance on each
     * later non-empty reply, which is why the filter calls check it for null.
     */
    PrescriptionAdapter recyclerDashboardAdapter;
    private GridSpacingItemDecoration gridSpacingDecoration;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lab_prescription_view_list_dialog);

        recgrid = findViewById(R.id.recgrid);
        cancel=findViewById(R.id.cancel);
        search = findViewById(R.id.txt_apply);
        head = findViewById(R.id.head);
        lltop = findViewById(R.id.llsubtop);
        llspnr = findViewById(R.id.llspnr);
        llstatus = findViewById(R.id.llstatus);
        llresset = findViewById(R.id.llreset);
        llapply = findViewById(R.id.llapply);
        llsearch = findViewById(R.id.llsearch);
        Util.applyRippleEffect(llresset);
        Util.applyRippleEffect(llapply);
        edtsearch = findViewById(R.id.edtsearch);
        llenddate = findViewById(R.id.llenddate);
        lldate = findViewById(R.id.lldate);
        llstartdate = findViewById(R.id.llstartdate);
        txt_start_date = findViewById(R.id.txt_start_date);
        txt_reset = findViewById(R.id.txt_reset);
        edtsearch.setHint("" + AppGlobals.getLocalizedString(R.string.search, LabPrescriptionList.this));
        txt_end_date = findViewById(R.id.txt_end_date);
        id = getIntent().getIntExtra("ID", 0);
        if (getIntent().hasExtra("FROM")) {
            // The "FROM" extra replaces the "PATIENT" default only when the caller supplies it.
            request_from = getIntent().getStringExtra("FROM");
        }

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing the text also fires the text watcher, which filters with an empty query and
        // hides this icon. The explicit filter call runs the same empty-query filter again.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtsearch.setText("");
                if(recyclerDashboardAdapter!=null)
                {
                    recyclerDashboardAdapter.getFilter().filter("");
                }
            }
        });

        spndoctor = findViewById(R.id.spndoctor);
        txt_receive = findViewById(R.id.txt_receive);
        txt_progress = findViewById(R.id.txt_progress);
        txt_done = findViewById(R.id.txt_done);
        llreceive = findViewById(R.id.llreceive);
        llprogress = findViewById(R.id.llprogress);
        lldone = findViewById(R.id.lldone);
        // Each status row works the same way. It flips its flag and swaps between a blue
        // background with white text and a white background with title-coloured text. Nothing is
        // sent until Apply is pressed.
        llreceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_receive_selected) {
                    llreceive.setBackground(getResources().getDrawable(R.drawable.tele_theme_blue));
                    txt_receive.setTextColor(getResources().getColor(R.color.white));
                    is_receive_selected = true;

                } else {
                    is_receive_selected = false;
                    llreceive.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                    txt_receive.setTextColor(getResources().getColor(R.color.title_text_color));
                }
            }
        });
        llprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_progress_selected) {
                    llprogress.setBackground(getResources().getDrawable(R.drawable.tele_theme_blue));
                    is_progress_selected = true;
                    txt_progress.setTextColor(getResources().getColor(R.color.white));
                } else {
                    is_progress_selected = false;
                    llprogress.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                    txt_progress.setTextColor(getResources().getColor(R.color.title_text_color));
                }
            }
        });
        lldone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_done_selected) {
                    lldone.setBackground(getResources().getDrawable(R.drawable.tele_theme_blue));
                    is_done_selected = true;
                    txt_done.setTextColor(getResources().getColor(R.color.white));
                } else {
                    is_done_selected = false;
                    lldone.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                    txt_done.setTextColor(getResources().getColor(R.color.title_text_color));
                }
            }
        });

        // Returns every filter control to its idle look and value, then requests the list again
        // without filters. setSelection(0) lands on the "Select Doctor" placeholder, which has id
        // 0.
        llresset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_done_selected = false;
                lldone.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                txt_done.setTextColor(getResources().getColor(R.color.title_text_color));
                is_progress_selected = false;
                llprogress.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                txt_progress.setTextColor(getResources().getColor(R.color.title_text_color));
                is_receive_selected = false;
                llreceive.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                txt_receive.setTextColor(getResources().getColor(R.color.title_text_color));
                edtsearch.setText("");
                spndoctor.setSelection(0);
                txt_end_date.setText("");
                txt_start_date.setText("");
                // Uses the same arguments as the first request in onCreate: empty search, offset
                // 0, no dates, doctor 0 and all three statuses blank.
                lab_get_patient_upload_record_list(id, "", 0, "", "", 0, "", "", "");
            }
        });
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Filters on every keystroke, locally and without a network call, over the current
            // adapter's full list. The cancel icon is shown only when the trimmed text is
            // non-empty, so typing only spaces leaves it hidden.
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                if (recyclerDashboardAdapter != null) {
                    recyclerDashboardAdapter.getFilter().filter(cs);
                }
                if(edtsearch.getText().toString().trim().length()>0)
                {cancel.setVisibility(View.VISIBLE);}else {cancel.setVisibility(View.GONE);}
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Type 1 makes the picker write into the start date and type 2 into the end date.
        llstartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate(1);
            }
        });
        llenddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate(2);
            }
        });
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        nodata = findViewById(R.id.nodata);

        // Builds a server request from the panel state. For example, with Received and Done
        // selected, status_new is "NEW", status_in_progress is "" and status_closed is "CLOSED".
        llsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status_new;
                String status_in_progress;
                String status_closed;
                int doctor_id;
                if (is_receive_selected) {
                    status_new = "NEW";
                } else {
                    status_new = "";

                }
                if (is_progress_selected) {
                    status_in_progress = "IN_PROGRESS";

                } else {
                    status_in_progress = "";
                }
                if (is_done_selected) {
                    status_closed = "CLOSED";
                } else {
                    status_closed = "";

                }
                // The doctor filter counts only for in-house labs. Putting the literal first means
                // a null is_inhouse, before any reply, quietly yields doctor 0 instead of
                // throwing.
                if ("YES".equalsIgnoreCase(is_inhouse)) {
                    if (doctor_model != null) {
                        doctor_id = doctor_model.getId();
                    } else {
                        doctor_id = 0;
                    }
                } else {
                    doctor_id = 0;
                }
                // The dates are sent exactly as shown, day-month-year without zero padding, or as
                // empty strings when never picked. The search text is not sent, because searching
                // is local.
                lab_get_patient_upload_record_list(id, "", 0, txt_start_date.getText().toString(), txt_end_date.getText().toString(), doctor_id, status_new, status_in_progress, status_closed);
            }
        });
        txt_reset.setText("" + AppGlobals.getLocalizedString(R.string.reset, LabPrescriptionList.this));
        search.setText("" + AppGlobals.getLocalizedString(R.string.apply, LabPrescriptionList.this));
        txt_start_date.setHint("" + AppGlobals.getLocalizedString(R.string.from, LabPrescriptionList.this));
        txt_end_date.setHint("" + AppGlobals.getLocalizedString(R.string.to, LabPrescriptionList.this));
        // The two requests run independently. Each reply is routed by its action in
        // onWSResultEvent, so the order in which they arrive does not matter.
        lab_get_patient_upload_record_list(id, "", 0, "", "", 0, "", "", "");
        lab_get_doctor_list();
    }

    /**
     * Sends no payload beyond what the command builds itself and, unlike the record request, does
     * not check AppGlobals.isOnline first.
     */
    public void lab_get_doctor_list() {
        Cmd cmd = new CMDlab_get_doctor_list();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDoctorList.class, LabPrescriptionList.this).execute();
    }

    /**
     * Binds a new SpinnerAdapter on every call. The listener stores the chosen DoctorListModel, so
     * picking the placeholder gives doctor_model an id of 0.
     */
    private void setSpinner_doctor(ArrayList<DoctorListModel> doctor_list) {
        SpinnerAdapter customAdapter = new SpinnerAdapter(LabPrescriptionList.this, doctor_list);
        spndoctor.setAdapter(customAdapter);
        spndoctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                doctor_model = (DoctorListModel) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Opens the picker on today's date. setMaxDate is applied after show and caps the selection at
     * the current time, so no future date can be picked. Choosing day 5 of month index 2 writes
     * "5-3-" followed by the year, because the month is zero-based and is shifted by one.
     */
    public void startdate(int type) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(
                this,
                android.app.AlertDialog.THEME_HOLO_DARK,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        try {
                            if (type == 1) {
                                txt_start_date.setText(dayOfMonth + "-" + (month + 1) + "-" + year);

                            } else if (type == 2) {
                                txt_end_date.setText(dayOfMonth + "-" + (month + 1) + "-" + year);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, year, month, day);
        dialog.show();
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * For a non-empty list, it shows a single-column vertical staggered grid and a new
     * PrescriptionAdapter over the given list. For an empty list, it hides the grid and shows the
     * localised no_data text, leaving recyclerDashboardAdapter as it was.
     */
    public void setreclist(ArrayList<LabPrescriptionModel> reportlists, String is_inhouse) {
        if (reportlists.size() > 0) {
            recgrid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            StaggeredGridLayoutManager _sGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recgrid.setLayoutManager(_sGridLayoutManager);
            if (gridSpacingDecoration == null) {
                gridSpacingDecoration = new GridSpacingItemDecoration(1, 1, false);
                recgrid.addItemDecoration(gridSpacingDecoration);
            }
            recyclerDashboardAdapter = new PrescriptionAdapter(this, reportlists, is_inhouse);
            recgrid.setAdapter(recyclerDashboardAdapter);
        } else {
            recgrid.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            nodata.setText("" + AppGlobals.getLocalizedString(R.string.no_data, LabPrescriptionList.this));

        }
    }

    /**
     * The first argument is sent as lab_pharmacy_user_id and the sixth as doctor_id. The callers
     * pass empty strings and 0 for unused filters. When offline, only a toast appears and the list
     * on screen stays unchanged.
     */
    public void lab_get_patient_upload_record_list(int doctor_id, String search_text, int offset, String from_date, String to_date, int doctor_id1, String status_open,String status_in_progress,String status_closed) {
        Cmd cmd;
        if (AppGlobals.isOnline) {

            cmd = new CMDlab_get_patient_upload_record_list();
            cmd.addData("lab_pharmacy_user_id", doctor_id);
            cmd.addData("search", search_text);
            cmd.addData("offset", offset);
            cmd.addData("from_date", from_date);
            cmd.addData("to_date", to_date);
            cmd.addData("status_new", status_open);
            cmd.addData("status_in_progress", status_in_progress);
            cmd.addData("status_closed", status_closed);
            cmd.addData("doctor_id", doctor_id1);
            try {
                // A request_from key is added only for the LAB_OWNER role, sent as "LAB", or for
                // the PATIENT role. Any exception thrown here is logged and the request is still
                // sent.
                if (Util.hasText(AppGlobals.lab_role)) {
                    if (AppGlobals.lab_role.equalsIgnoreCase("LAB_OWNER")) {
                        cmd.addData("request_from", "LAB");
                    } else if (AppGlobals.lab_role.equalsIgnoreCase("PATIENT")) {
                        cmd.addData("request_from", "PATIENT");
                    }
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);
                e.printStackTrace();
            }
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ReponsePrescriptionList.class, LabPrescriptionList.this).execute();
        } else {
            Toast.makeText(this, "No Internet Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles every reply for this activity. The outer catch logs anything the inner blocks let
     * through, so a bad reply never crashes the screen.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Dismisses the progress dialog first, whatever the outcome, so it cannot stay on screen
        // after an error.
        Util.dimissProDialog();
        JSONObject object = null;
        try {
            if (response.isSuccess()) {
                if (response.action.equals("lab_get_patient_upload_record_list")) {
                    try {
                        // Reads is_inhouse from the raw response string, separately from the typed
                        // model. If the field is missing, the JSONException leaves the previous
                        // is_inhouse and panel state in place, but the list step below still runs.
                        object = new JSONObject(response.respStr);
                        is_inhouse = object.getString("is_inhouse");
                        if (is_inhouse.equalsIgnoreCase("YES")) {
                            llspnr.setVisibility(View.VISIBLE);
                            llstatus.setVisibility(View.VISIBLE);
                            head.setText(AppGlobals.getLocalizedString(R.string.doctor_subscriberlist, LabPrescriptionList.this));
                        } else {
                            llspnr.setVisibility(View.GONE);
                            llstatus.setVisibility(View.GONE);
                            head.setText(AppGlobals.getLocalizedString(R.string.pres, LabPrescriptionList.this));
                        }
                    } catch (JSONException e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);
                        e.printStackTrace();
                    }

                    try {
                        // Copies the reply's records into the shared list and rebuilds the grid.
                        // If the model or its list is null, the exception is logged and the list
                        // stays cleared without a redraw.
                        prescriptionlist.clear();
                        ReponsePrescriptionList model = (ReponsePrescriptionList) response.data;
                        ArrayList<LabPrescriptionModel> arrayList = model.getList();

                        for (LabPrescriptionModel m : arrayList) {
                            prescriptionlist.add(m);
                        }
                        setreclist(prescriptionlist, is_inhouse);
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);
                        e.printStackTrace();
                    }
                } else if (response.action.equals("lab_get_doctor_list")) {

                    try {
                        doctor_List.clear();
                        // Puts the placeholder with id 0 at position 0 before the server's
                        // doctors. Reset's setSelection(0) and the doctor id of 0 sent for "no
                        // doctor" both rely on this.
                        DoctorListModel d = new DoctorListModel();
                        d.setId(0);
                        d.setName("Select Doctor");
                        doctor_List.add(d);
                        ResponseDoctorList model = (ResponseDoctorList) response.data;
                        ArrayList<DoctorListModel> arrayList = model.getList();
                        for (DoctorListModel m : arrayList) {
                            doctor_List.add(m);
                        }
                        setSpinner_doctor(doctor_List);
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);
                        e.printStackTrace();
                    }

                }
            } else {
                // On failure the reply can still carry is_inhouse, so the panel is set from it and
                // an empty list shows the no_data message.
                if (response.action.equals("lab_get_patient_upload_record_list")) {
                    try {
                        object = new JSONObject(response.respStr);
                        is_inhouse = object.getString("is_inhouse");
                        if (is_inhouse.equalsIgnoreCase("YES")) {
                            head.setText(AppGlobals.getLocalizedString(R.string.doctor_subscriberlist, LabPrescriptionList.this));
                            llspnr.setVisibility(View.VISIBLE);
                            llstatus.setVisibility(View.VISIBLE);
                        } else {
                            llspnr.setVisibility(View.GONE);
                            llstatus.setVisibility(View.GONE);
                            head.setText(AppGlobals.getLocalizedString(R.string.pres, LabPrescriptionList.this));
                        }
                    } catch (JSONException e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);
                        e.printStackTrace();
                    }
                    prescriptionlist.clear();
                    setreclist(prescriptionlist, is_inhouse);
                } else if (response.action.equals("lab_get_doctor_list")) {

                    // On failure the spinner holds only the placeholder, so Apply always sends
                    // doctor 0.
                    try {
                        doctor_List.clear();
                        DoctorListModel d = new DoctorListModel();
                        d.setId(0);
                        d.setName("Select Doctor");
                        doctor_List.add(d);
                        setSpinner_doctor(doctor_List);
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);
            e.printStackTrace();
        }
    }

    /**
     * Keeps two lists. data is what is displayed, and mArrayList is the full list that filtering
     * starts from. Both begin as the same list that was passed in.
     */
    public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.CustomViewHolder> implements Filterable {
        Context context;
        ArrayList<LabPrescriptionModel> data, mArrayList;
        LayoutInflater inflter;
        private RecyclerView mRecyclerView;
        private int selectedPosition = -1;
        private RadioButton lastCheckedRB = null;
        String is_inhouse;

        public PrescriptionAdapter(Context applicationContext, ArrayList<LabPrescriptionModel> data, String is_inhouse1) {
            // When the context is null, the constructor returns early and leaves every field null.
            if (applicationContext == null) return;
            this.context = applicationContext;
            this.data = data;
            this.is_inhouse = is_inhouse1;
            this.mArrayList = data;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public Filter getFilter() {
            // Returns a new Filter on each call. Android's Filter runs performFiltering on a
            // worker thread and publishResults on the UI thread.
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    ArrayList<LabPrescriptionModel> result;
                    // An empty query restores the full list rather than filtering.
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        // fields are compared in lower case, so the query is too
                        String query = charString.toLowerCase();
                        ArrayList<LabPrescriptionModel> filteredList = new ArrayList<>();
                        for (LabPrescriptionModel androidVersion : mArrayList) {
                            // Matches a record when the query is a substring of its lab name,
                            // patient mobile, patient name or date. For example, "ram" matches the
                            // patient "Ram Kumar" because both sides are lower-cased.
                            if (androidVersion.getLab_name().toLowerCase().contains(query) || androidVersion.getPatient_mobile().toLowerCase().contains(query) || androidVersion.getPatient_name().toLowerCase().contains(query) || androidVersion.getDate().toLowerCase().contains(query)) {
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
                    // Swaps in the result and toggles between the grid and the no_data text, so an
                    // empty match shows the same message as an empty reply.
                    data = (ArrayList<LabPrescriptionModel>) filterResults.values;

                    if (data.size() > 0) {
                        nodata.setVisibility(View.GONE);
                        recgrid.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        recgrid.setVisibility(View.GONE);
                        nodata.setText("" + AppGlobals.getLocalizedString(R.string.no_data, LabPrescriptionList.this));
                    }
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @NonNull
        @Override
        public PrescriptionAdapter.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layview = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pharmacy_patient_tracking_list_row, parent, false);

            return new PrescriptionAdapter.CustomViewHolder(layview);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            mRecyclerView = recyclerView;
        }

        /**
         * Every row shows the view_count badge with the queue number. The three day counts get the
         * literal suffix " Days", and a null status or date prints as "null" through string
         * concatenation.
         */
        @Override
        public void onBindViewHolder(@NonNull final PrescriptionAdapter.CustomViewHolder holder, final int position) {
            holder.view_count.setVisibility(View.VISIBLE);
            holder.view_count.setText(data.get(position).getQueue_number() + "");
            holder.status.setText(data.get(position).getStatus() + "");
            holder.date_time.setText(data.get(position).getAppointment_datetime() + "");
            holder.name.setText(data.get(position).getPatient_name());
            holder.taken_day.setText(data.get(position).getMedicine_taken_days() + " Days");
            holder.prescribe_day.setText(data.get(position).getMedicine_prescribed_days() + " Days");
            holder.due_days.setText(data.get(position).getMedicine_due_days() + " Days");

        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across filtering.
            return position;
        }

        /**
         * Caches the row's text views once per inflated row so that binding does not look them up
         * again.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            private TextView  prescribe_day, taken_day, view_count, due_days, status, date_time;

            public CustomViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.name);
                prescribe_day = view.findViewById(R.id.prescribe_day);
                taken_day = view.findViewById(R.id.taken_day);
                view_count = view.findViewById(R.id.view_count);
                status = view.findViewById(R.id.status);
                date_time = view.findViewById(R.id.date_time);
                due_days = view.findViewById(R.id.due_days);
            }
        }
    }

    /**
     * Backs the doctor spinner directly with the list passed in, whose first item is the
     * placeholder.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        ArrayList<DoctorListModel> data;
        LayoutInflater inflter;

        public SpinnerAdapter(Context applicationContext, ArrayList<DoctorListModel> data) {
            this.context = applicationContext;
            this.data = data;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new drop_down_lab row on every call and shows only the doctor's name.
            // BaseAdapter's getDropDownView delegates to getView, so the open list uses the same
            // row layout.
            view = inflter.inflate(R.layout.drop_down_lab, null);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(data.get(i).getName());
            return view;
        }

    }

    /**
     * Opens a full-screen, untitled dialog that pages through the given files, with a back button
     * that only dismisses it.
     */
    public void slide_image_dialog(ArrayList<FileListModel> imagelist) {
        final Dialog dialog = new Dialog(LabPrescriptionList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_slider_dilog);
        LinearLayout dialog_height = dialog.findViewById(R.id.lltop);
        ImageView backuser = dialog.findViewById(R.id.backuser);
        backuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        init(dialog, imagelist);
        dialog.show();
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.windowAnimations = R.style.DialogThemeZoom;
        // The full-size layout is set after show so that it applies to the window the dialog has
        // just created.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Attaches a SlidingImage_Adapter over the given files to the dialog's pager and links the
     * TabLayout to it, so the tabs follow the page position.
     */
    private void init(Dialog dialog, ArrayList<FileListModel> imagelist) {
        for (int i = 0; i < IMAGES.length; i++)
            ImagesArray.add(IMAGES[i]);

        mPager = (ViewPager) dialog.findViewById(R.id.pager);

        mPager.setAdapter(new SlidingImage_Adapter(LabPrescriptionList.this, imagelist));
        TabLayout tabLayout = (TabLayout) dialog.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(mPager);

        // Records how many files the pager holds, for example 3 for a three-file list.
        NUM_PAGES = imagelist.size();

    }
}
