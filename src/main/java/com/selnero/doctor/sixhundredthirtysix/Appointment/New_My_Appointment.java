/*
 * Shows a doctor's appointments in one of two modes, chosen in onResume from the appointment role
 * held in AppGlobals. For admin, staff and receptionist roles, new_get_doctor_appointment_list
 * fetches the doctor profile and the date, service, address and filter chips together with the
 * appointment list, and shows them in collapsible sections inside a collapsing app bar. For any
 * other role, get_appointment_customer_list fetches a page of the customer's own bookings into a
 * ListView backed by CustomStaffAdapter. All of these requests go through WSInteraction with a
 * listener. onWSResultEvent dispatches on the response's action name, and the field action_by
 * records which chip triggered a reload, so only the sections after that chip are rebuilt. The
 * inner adapter runs its own cancel, time-slot and reschedule requests and, on success, asks the
 * fragment to reload page 0.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.Quick_Payment_Activity;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredthirtysix.adapters.DateListAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.TimeSlotAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CustomerList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MyCustomerListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseMyCustomer;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.Dashboard;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetCustomerAppointmentList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_time_slot;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_reschedule_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the WSEventListener for its own two list requests, so both responses arrive in
 * onWSResultEvent below and are told apart by networkResponse.action.
 */
public class New_My_Appointment extends Fragment implements WSEventListener {

    /**
     * At most one of these two containers is visible. A successful doctor-list response shows
     * admin_list_layout, setList shows user_list_layout, and a failed first doctor load hides
     * both.
     */
    RelativeLayout user_list_layout,admin_list_layout;

    RecyclerView service_recyler, address_recyler,date_recyler,filter_recycler,appointment_list_recycler;
    New_Quick_Appointment_Service_Adapter new_quick_appointment_service_adapter;
    New_Quick_Appointment_Address_Adapter new_quick_appointment_address_adapter;
    New_Quick_Appointment_Date_Adapter new_quick_appointment_date_adapter;
    New_Quick_Appointment_Filter_Adapter new_quick_appointment_filter_adapter;
    New_Quick_Doctor_Appointment_List_Adapter new_quick_doctor_appointment_list_adapter;

    CoordinatorLayout coordinator_layout;
    RelativeLayout main_layout;
    LinearLayout date_time_layout,show_fee_layout;

    /**
     * Rebuilt from scratch by getServiceList, getAddressList, getDateList and getFilterList on
     * each response. The chip click handlers index these lists with the adapter position, so each
     * list must be the same object its adapter was built from.
     */
    ArrayList<NewQuickAppointmentModel> service_list;
    ArrayList<NewQuickAppointmentModel> address_list;
    ArrayList<NewQuickAppointmentModel> date_list;
    ArrayList<NewQuickAppointmentModel> filter_list;

    /**
     * Each section has a pair of header views and exactly one of each pair is visible. The
     * handlers read the visibility of the *_is_collapse view as the section's current state, and
     * the is_*_collapse methods are the only code that swaps a pair.
     */
    RelativeLayout doctor_service_is_expand, doctor_service_is_collapse,
                    doctor_address_is_expand,doctor_address_is_collapse,
                    doctor_date_time_is_collapse,doctor_date_time_is_expand,
                    doctor_filter_is_expand,doctor_filter_is_collapse,
                    doctor_appointment_list_is_collapse,doctor_appointment_list_is_expand;
    TextView service_name,appointment_list_title;

    TextView selected_service_name,selected_address_name,selected_date_time_name,selected_filter_name,
            service_not_available,address_not_available;
    /**
     * The selected_* strings are only display text. service_id, address_id and send_date_to_server
     * are the values sent back to the server. send_date_to_server stays null until a date entry
     * has been parsed, either from a response or from a date click.
     */
    String selected_service,selected_address,selected_date,selected_filter;
    String service_id,address_id,send_date_to_server;

    TextView doctor_name_txt,doctor_education_txt,doctor_experience_txt,doctor_fees_txt;
    String doctor_name,doctor_education,doctor_profile_photo,doctor_experience,doctor_fees,doctor_show_fees;
    CircleImageView doctor_image;

    AppBarLayout appbarlayout;
    CollapsingToolbarLayout collapsing_layout;

    TextView ConfigureAppointmentSetting;
    LinearLayout schedule;

    ArrayList<StaffAppointmentModel> appointment_list = new ArrayList<>();
    ArrayList<ClipboardPatientModel> appointment_list_data=new ArrayList<>();
    /**
     * Sent as appointment_status on every doctor-list request. getFilterList sets it back to the
     * TOTAL entry, and a filter click replaces it with the chip's tag name.
     */
    String appointment_status = "TOTAL";
    /**
     * action_by tells onWSResultEvent how much of the screen to rebuild. "All" rebuilds
     * everything, and "date", "service", "address" and "filter" each rebuild only the sections
     * that come after that chip.
     */
    String first_load = "YES",action_by = "All";

    ListView list;
    String appointment_user_role;
    ArrayList<MyCustomerListModel> customerList = new ArrayList<>();
    CustomStaffAdapter adapter;
    CustomerList model;
    String appointment_id = "0";
    private TextView txtNoChannel;
    private ProgressBar progressBar;
    private View footerLayout;
    /**
     * offset holds the page requested by get_appointment_customer_list, so the response knows
     * whether to clear customerList first (offset 0) or append to it.
     */
    int offset, customer_id;
    /**
     * value is the list index that setList scrolls to after it attaches a new adapter.
     */
    public int offsetCounter, value;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_my_appointment, container, false);
        admin_list_layout=(RelativeLayout)view.findViewById(R.id.admin_list_layout);
        user_list_layout=(RelativeLayout)view.findViewById(R.id.user_list_layout);
        // Read from the hosting activity's intent, so it is null when that activity was started
        // without the "appointment_id" extra.
        appointment_id = getActivity().getIntent().getStringExtra("appointment_id");
        service_name = (TextView)view.findViewById(R.id.service_name);
        list = (ListView) view.findViewById(R.id.list);
        txtNoChannel = (TextView)view.findViewById(R.id.no_patient_list);
        // Inflated with no parent; the progress bar inside it is looked up once and kept in a
        // field.
        footerLayout = inflater.inflate(R.layout.listview_footer, null);
        progressBar = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);


        coordinator_layout = (CoordinatorLayout) view.findViewById(R.id.coordinator_layout);
        main_layout = (RelativeLayout) view.findViewById(R.id.main_layout);
        date_time_layout = (LinearLayout)view.findViewById(R.id.date_time_layout);
        doctor_image = (CircleImageView) view.findViewById(R.id.doctor_image);
        appbarlayout = (AppBarLayout) view.findViewById(R.id.appbarlayout);
        schedule = (LinearLayout) view.findViewById(R.id.schedule);
        appointment_list_title = (TextView)view.findViewById(R.id.appointment_list_title);
        collapsing_layout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_layout);
        ConfigureAppointmentSetting = (TextView)view.findViewById(R.id.ConfigureAppointmentSetting);


        selected_address_name = (TextView)view.findViewById(R.id.selected_address_name);
        selected_service_name = (TextView)view.findViewById(R.id.selected_service_name);
        selected_date_time_name = (TextView)view.findViewById(R.id.selected_date_time_name);
        selected_filter_name = (TextView)view.findViewById(R.id.selected_filter_name);
        service_not_available = (TextView)view.findViewById(R.id.service_not_available);
        address_not_available = (TextView)view.findViewById(R.id.address_not_available);


        doctor_name_txt = (TextView) view.findViewById(R.id.doctor_name);
        show_fee_layout = (LinearLayout) view.findViewById(R.id.show_fee_layout);
        doctor_education_txt = (TextView) view.findViewById(R.id.doctor_education);
        doctor_experience_txt = (TextView) view.findViewById(R.id.doctor_experience);
        doctor_fees_txt = (TextView) view.findViewById(R.id.doctor_fee);

        doctor_service_is_expand = (RelativeLayout)view.findViewById(R.id.doctor_service_is_expand);
        doctor_service_is_collapse = (RelativeLayout)view.findViewById(R.id.doctor_service_is_collapse);
        doctor_address_is_expand = (RelativeLayout)view.findViewById(R.id.doctor_address_is_expand);
        doctor_address_is_collapse = (RelativeLayout)view.findViewById(R.id.doctor_address_is_collapse);
        doctor_date_time_is_expand = (RelativeLayout)view.findViewById(R.id.doctor_date_time_is_expand);
        doctor_date_time_is_collapse = (RelativeLayout)view.findViewById(R.id.doctor_date_time_is_collapse);
        doctor_filter_is_expand = (RelativeLayout)view.findViewById(R.id.doctor_filter_is_expand);
        doctor_filter_is_collapse = (RelativeLayout)view.findViewById(R.id.doctor_filter_is_collapse);
        doctor_appointment_list_is_expand = (RelativeLayout)view.findViewById(R.id.doctor_appointment_list_is_expand);
        doctor_appointment_list_is_collapse = (RelativeLayout)view.findViewById(R.id.doctor_appointment_list_is_collapse);

        service_recyler    = (RecyclerView) view.findViewById(R.id.service_recyler);
        address_recyler    = (RecyclerView) view.findViewById(R.id.address_recyler);
        date_recyler       = (RecyclerView) view.findViewById(R.id.date_recyler);
        filter_recycler    = (RecyclerView) view.findViewById(R.id.filter_recycler);
        appointment_list_recycler    = (RecyclerView) view.findViewById(R.id.appointment_list_recycler);


        // Each RecyclerView gets its own FlowLayoutManager because a layout manager can be
        // attached to only one RecyclerView at a time. Auto-measure lets the chip rows wrap to
        // their content height inside the scrolling header.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);

        FlowLayoutManager flowLayoutManager1 = new FlowLayoutManager();
        flowLayoutManager1.setAutoMeasureEnabled(true);

        FlowLayoutManager flowLayoutManager2 = new FlowLayoutManager();
        flowLayoutManager2.setAutoMeasureEnabled(true);

        FlowLayoutManager flowLayoutManager3 = new FlowLayoutManager();
        flowLayoutManager3.setAutoMeasureEnabled(true);

        service_recyler.setLayoutManager(flowLayoutManager);
        address_recyler.setLayoutManager(flowLayoutManager1);
        filter_recycler.setLayoutManager(flowLayoutManager2);

        // Dates scroll sideways in a single row, while appointments stack vertically.
        LinearLayoutManager horizontalLayoutManagaer=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        LinearLayoutManager verticalLayoutManagaer=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);


        date_recyler.setLayoutManager(horizontalLayoutManagaer);
        appointment_list_recycler.setLayoutManager(verticalLayoutManagaer);

        // Opens the schedule screen and zeroes AppGlobals.stafftabCount8. Since onResume reloads
        // only when that counter is 1, coming back from the schedule reloads the list only if the
        // counter has been set to 1 in the meantime.
        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), New_Quick_Appointment_Doctor_Schedule_Activity.class);
                startActivity(intent);
                AppGlobals.stafftabCount8 = 0;
            }
        });


        // Handles a tap on a date chip. The entry's date string is split on "##": fields 0 to 2
        // are joined with hyphens for display and field 4 is kept for the server. For example,
        // "a##b##c##d##e" shows "a-b-c" and sends "e". A value with fewer than five fields throws
        // ArrayIndexOutOfBoundsException, which is caught and logged, and no request is sent.
        date_recyler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position){
                try {

                    String date_array [] = date_list.get(position).getDate().split("##");

                    String date   = date_array[0];
                    String month  = date_array[1];
                    String day    = date_array[2];

                    send_date_to_server = date_array[4];

                    selected_date =  date +"-"+month +"-"+ day;
                    selected_date_time_name.setText(selected_date);

                     // The adapter is told only when the tapped date is not already marked
                     // selected, so tapping the current date leaves the adapter alone but still
                     // reloads.
                     if(!date_list.get(position).getSelected_date().equals("YES")) {
                         new_quick_appointment_date_adapter.setSelected(position,"YES",false);
                     }


                    // With action_by set to "date", the response rebuilds services, addresses,
                    // filters and appointments but keeps the date chips and their highlight. The
                    // literal "0" is sent for both service and address, and first_load is "NO".
                    action_by = "date";
                   new_get_doctor_appointment_list(send_date_to_server,"0","0","NO");

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        }));

        // Handles a tap on a status filter chip. The chip's visible text becomes the label, and
        // the model's filter tag name becomes appointment_status for this and later requests. The
        // request keeps the current date, service and address, and because action_by is "filter"
        // the response replaces only the appointment list.
        filter_recycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position){
                try {

                    TextView filter_selected = view.findViewById(R.id.txttags_selected);

                    selected_filter =  filter_selected.getText().toString();
                    selected_filter_name.setText(selected_filter);
                     appointment_status =  filter_list.get(position).getFilter_tag_name();

                    if(service_list.size() < 0 || address_list.size() < 0) {
                        if (doctor_address_is_collapse.getVisibility() == View.GONE) {
                            is_address_collapse(false);
                        }
                        if (doctor_service_is_collapse.getVisibility() == View.GONE) {
                            is_service_collapse(false);
                        }
                        if (doctor_date_time_is_collapse.getVisibility() == View.GONE) {
                            is_date_time_collapse(false);
                        }
                    }


                    // A null tag_selected throws NullPointerException here; the catch below logs
                    // it, and no request is sent.
                    String is_selected =  filter_list.get(position).getTag_selected();

                    if(!is_selected.equals("YES")) {
                        new_quick_appointment_filter_adapter.setSelected(position);
                    }

                    action_by = "filter";
                    new_get_doctor_appointment_list(send_date_to_server,service_id,address_id,"NO");

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        }));


        // Handles a tap on a service chip. It updates the label, puts the chosen service's amount
        // in the fee line with a zoom animation (cleared 550 ms later), and hides the date panel
        // if it is open. It then reloads with this service_id and address "0". Only
        // Resources.NotFoundException is caught here, so any other runtime exception thrown by the
        // handler propagates.
        service_recyler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position){
                try {


                     TextView service_selected = view.findViewById(R.id.txttags_selected);

                     selected_service =  service_selected.getText().toString();
                     selected_service_name.setText(selected_service);

                    // When the date header's collapse view is GONE, the date panel is open.
                    // Calling is_date_time_collapse(false) shows that header again and hides
                    // date_time_layout.
                    if(doctor_date_time_is_collapse.getVisibility() == View.GONE) {
                        is_date_time_collapse(false);
                    }

                    String is_selected =  service_list.get(position).getTag_selected();
                     service_id       = service_list.get(position).getService_id();

                    String service_fees  = service_list.get(position).getService_amount();
                    doctor_fees_txt.setText(service_fees+" /-");

                    Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom);
                    show_fee_layout.startAnimation(startAnimation);
                    clear_animation_for("FEES");

                    if(!is_selected.equals("YES")) {
                        new_quick_appointment_service_adapter.setSelected(position,"YES",false);
                    }

                    // With action_by "service", the response rebuilds addresses, filters and
                    // appointments, so the address selection falls back to the first address
                    // returned.
                    action_by = "service";
                    new_get_doctor_appointment_list(send_date_to_server,service_id,"0","NO");


                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        }));


        // Handles a tap on an address chip. It hides the open date and service panels, records
        // address_id from the tapped model, and reloads with the current date, service and this
        // address. With action_by "address", only the filters and the appointment list are
        // rebuilt.
        address_recyler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position){
                try {
                    TextView address_selected = view.findViewById(R.id.address_selected);

                    selected_address =  address_selected.getText().toString();
                    selected_address_name.setText(selected_address);

                    if(doctor_date_time_is_collapse.getVisibility() == View.GONE) {
                        is_date_time_collapse(false);
                    }if(doctor_service_is_collapse.getVisibility() == View.GONE) {
                        is_service_collapse(false);
                    }

                    String is_selected =  address_list.get(position).getTag_selected();
                    address_id         =  address_list.get(position).getAddress_id();

                    if(!is_selected.equals("YES")) {
                        new_quick_appointment_address_adapter.setSelected(position);
                    }

                    action_by = "address";
                    new_get_doctor_appointment_list(send_date_to_server,service_id,address_id,"NO");

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        }));

        // Tapping the service header opens the address, service and filter sections, each one only
        // if its collapse view is showing. The date section is left as it is.
        doctor_service_is_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(doctor_address_is_collapse.getVisibility() == View.VISIBLE) {
                   is_address_collapse(true);
               }if(doctor_service_is_collapse.getVisibility() == View.VISIBLE) {
                   is_service_collapse(true);
                }if(doctor_filter_is_collapse.getVisibility() == View.VISIBLE) {
                   is_filter_collapse(true);
                }

            }
        });

        // Tapping the address header opens the address and filter sections only.
        doctor_address_is_collapse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

               if(doctor_address_is_collapse.getVisibility() == View.VISIBLE) {
                    is_address_collapse(true);
                }if(doctor_filter_is_collapse.getVisibility() == View.VISIBLE) {
                   is_filter_collapse(true);
               }
            }
        });

        // Tapping the date header opens every closed section, through the same routine that
        // onResume uses.
        doctor_date_time_is_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_time_collapse_click();
            }
        });

        doctor_filter_is_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(doctor_filter_is_collapse.getVisibility() == View.VISIBLE) {
                    is_filter_collapse(true);
                }

            }
        });

        // AppBarLayout reports 0 when fully expanded and minus the total scroll range when fully
        // collapsed. For a range of 600, an offset of -600 shows the list's collapse header, while
        // 0 or -300 shows its expand header. Each branch checks the current visibility first, so
        // repeated offset callbacks do not restart the animation.
        appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    // Collapsed
                    if(doctor_appointment_list_is_collapse.getVisibility() == View.GONE) {
                        is_appointment_list_collapse(false);
                    }
                } else if (verticalOffset == 0) {
                    // Expanded
                    if(doctor_appointment_list_is_collapse.getVisibility() == View.VISIBLE) {
                        is_appointment_list_collapse(true);
                    }
                } else {
                    // Somewhere in between
                    if(doctor_appointment_list_is_collapse.getVisibility() == View.VISIBLE) {
                        is_appointment_list_collapse(true);
                    }
                }
            }
        });




        return view;
    }

    /**
     * With true, it hides the collapse header and shows the expand header and the service chips.
     * With false, it does the reverse. Slide animations start on all three views before their
     * visibility changes, and clear_animation_for removes them 550 ms later. A missing animation
     * resource is caught and logged, and in that case the visibility is left unchanged.
     */
    public void is_service_collapse(boolean designation){
        try {
            if(designation) {
                    Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    doctor_service_is_expand.startAnimation(startAnimation);

                    Animation startAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    service_recyler.startAnimation(startAnimation1);

                    Animation startAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    doctor_service_is_collapse.startAnimation(startAnimation2);

                doctor_service_is_collapse.setVisibility(View.GONE);
                doctor_service_is_expand.setVisibility(View.VISIBLE);

                service_recyler.setVisibility(View.VISIBLE);
                clear_animation_for("SERVICE");
            }else {
                    Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    doctor_service_is_collapse.startAnimation(startAnimation);

                    Animation startAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    doctor_service_is_expand.startAnimation(startAnimation1);

                    Animation startAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    service_recyler.startAnimation(startAnimation2);

                doctor_service_is_collapse.setVisibility(View.VISIBLE);
                doctor_service_is_expand.setVisibility(View.GONE);
                service_recyler.setVisibility(View.GONE);

                clear_animation_for("SERVICE");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Follows the same pattern as is_service_collapse, applied to the address headers and the
     * address chip list.
     */
    public void is_address_collapse(boolean designation){
        try {
            if(designation) {
                    Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    doctor_address_is_expand.startAnimation(startAnimation);

                    Animation startAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    address_recyler.startAnimation(startAnimation1);

                    Animation startAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    doctor_address_is_collapse.startAnimation(startAnimation2);

                doctor_address_is_collapse.setVisibility(View.GONE);
                doctor_address_is_expand.setVisibility(View.VISIBLE);

                address_recyler.setVisibility(View.VISIBLE);
                clear_animation_for("ADDRESS");
            } else{
                    Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    doctor_address_is_collapse.startAnimation(startAnimation);

                    Animation startAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    doctor_address_is_expand.startAnimation(startAnimation1);

                    Animation startAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    address_recyler.startAnimation(startAnimation2);

                doctor_address_is_collapse.setVisibility(View.VISIBLE);
                doctor_address_is_expand.setVisibility(View.GONE);
                address_recyler.setVisibility(View.GONE);
                clear_animation_for("ADDRESS");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }


    /**
     * Follows the same pattern for the date headers, but the body it shows or hides is
     * date_time_layout rather than a RecyclerView.
     */
    public void is_date_time_collapse(boolean designation){
        try {
            if(designation) {
                    Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    doctor_date_time_is_expand.startAnimation(startAnimation);

                    Animation startAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    date_time_layout.startAnimation(startAnimation1);

                    Animation startAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    doctor_date_time_is_collapse.startAnimation(startAnimation2);

                doctor_date_time_is_collapse.setVisibility(View.GONE);
                doctor_date_time_is_expand.setVisibility(View.VISIBLE);
                date_time_layout.setVisibility(View.VISIBLE);
                clear_animation_for("DATETIME");
            }else {
                    Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    doctor_date_time_is_collapse.startAnimation(startAnimation);

                    Animation startAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    doctor_date_time_is_expand.startAnimation(startAnimation1);

                    Animation startAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    date_time_layout.startAnimation(startAnimation2);

                doctor_date_time_is_collapse.setVisibility(View.VISIBLE);
                doctor_date_time_is_expand.setVisibility(View.GONE);
                date_time_layout.setVisibility(View.GONE);
                clear_animation_for("DATETIME");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Follows the same pattern for the filter headers and the filter chip list.
     */
    public void is_filter_collapse(boolean designation){
        try {
            if(designation) {
                    Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    doctor_filter_is_expand.startAnimation(startAnimation);

                    Animation startAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    filter_recycler.startAnimation(startAnimation1);

                    Animation startAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    doctor_filter_is_collapse.startAnimation(startAnimation2);

                doctor_filter_is_collapse.setVisibility(View.GONE);
                doctor_filter_is_expand.setVisibility(View.VISIBLE);

                filter_recycler.setVisibility(View.VISIBLE);
                clear_animation_for("FILTER");
            } else{
                     Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    doctor_filter_is_collapse.startAnimation(startAnimation);

                    Animation startAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    doctor_filter_is_expand.startAnimation(startAnimation1);

                    Animation startAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    filter_recycler.startAnimation(startAnimation2);

                doctor_filter_is_collapse.setVisibility(View.VISIBLE);
                doctor_filter_is_expand.setVisibility(View.GONE);
                filter_recycler.setVisibility(View.GONE);
                clear_animation_for("FILTER");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Swaps only the two appointment-list header views and never touches
     * appointment_list_recycler's visibility; that visibility is set by getAppointmentList
     * according to whether the list is empty.
     */
    public void is_appointment_list_collapse(boolean designation){

        try {
            if(designation) {
                    Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    doctor_appointment_list_is_expand.startAnimation(startAnimation);


                    Animation startAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    doctor_appointment_list_is_collapse.startAnimation(startAnimation2);

                doctor_appointment_list_is_collapse.setVisibility(View.GONE);
                doctor_appointment_list_is_expand.setVisibility(View.VISIBLE);



                clear_animation_for("APPOINTMENTLIST");
            } else {
                    Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    doctor_appointment_list_is_collapse.startAnimation(startAnimation);

                    Animation startAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    doctor_appointment_list_is_expand.startAnimation(startAnimation1);

                doctor_appointment_list_is_collapse.setVisibility(View.VISIBLE);
                doctor_appointment_list_is_expand.setVisibility(View.GONE);

                clear_animation_for("APPOINTMENTLIST");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Opens each of the address, service, date and filter sections whose collapse header is
     * visible. Each check is independent, so sections that are already open are left alone and are
     * not re-animated.
     */
    public void date_time_collapse_click(){
        try {
            if(doctor_address_is_collapse.getVisibility() == View.VISIBLE) {
                is_address_collapse(true);
            }if(doctor_service_is_collapse.getVisibility() == View.VISIBLE) {
                is_service_collapse(true);
            }if(doctor_date_time_is_collapse.getVisibility() == View.VISIBLE) {
                is_date_time_collapse(true);
            }if(doctor_filter_is_collapse.getVisibility() == View.VISIBLE) {
                is_filter_collapse(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * The Runnable is posted to a Handler built on the calling thread's Looper (here the main
     * thread) and runs after 550 ms, once the slide animations have had time to finish. The key is
     * matched without regard to case. An unknown key clears nothing.
     */
    public void clear_animation_for(String clear_animation) {
        new Handler().postDelayed(new Runnable() { @Override public void run() {
            try {
                if(clear_animation.equalsIgnoreCase("SERVICE")){
                    doctor_service_is_collapse.clearAnimation();
                    doctor_service_is_expand.clearAnimation();
                    service_recyler.clearAnimation();
                }else if(clear_animation.equalsIgnoreCase("ADDRESS")){
                    doctor_address_is_collapse.clearAnimation();
                    doctor_address_is_expand.clearAnimation();
                    address_recyler.clearAnimation();
                }else if(clear_animation.equalsIgnoreCase("DATETIME")){
                    doctor_date_time_is_collapse.clearAnimation();
                    doctor_date_time_is_expand.clearAnimation();
                    date_time_layout.clearAnimation();
                }else if(clear_animation.equalsIgnoreCase("FILTER")){
                    doctor_filter_is_collapse.clearAnimation();
                    doctor_filter_is_expand.clearAnimation();
                    filter_recycler.clearAnimation();
                }else if(clear_animation.equalsIgnoreCase("APPOINTMENTLIST")){
                    doctor_appointment_list_is_collapse.clearAnimation();
                    doctor_appointment_list_is_expand.clearAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } }, 550);
    }

    /**
     * Marks the module's chat entries read, shows the progress dialog, and posts the doctor-list
     * command with the date, service, address, current appointment_status and first_load flag. The
     * matching response comes back to onWSResultEvent under the action
     * "new_get_doctor_appointment_list". The parameters service_id, address_id and first_load hide
     * the fields of the same names.
     */
    public void new_get_doctor_appointment_list(String booking_date, String service_id, String address_id,String first_load){

        ChatDao.getInstance(getActivity()).updateReadStatusWithModuleType(1, "APPOINTMENT");
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_new_get_doctor_appointment_list();
        cmd.addData("booking_date", booking_date);
        cmd.addData("service_id", service_id);
        cmd.addData("address_id", address_id);
        cmd.addData("appointment_status", appointment_status);
        cmd.addData("first_load",first_load);

        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        // Both progress dialogs are dismissed before the action is checked, so any response closes
        // whichever one is showing.
        Util.dimissProDialog();
        Util.dimissProDialog1();
        if (networkResponse.action.equals("new_get_doctor_appointment_list")){
            try {
                JSONObject respObj = new JSONObject(networkResponse.respStr);
                // status arrives as a string and is parsed. A non-numeric value throws
                // NumberFormatException, which the outer catch logs without showing a toast.
                int status = Integer.parseInt(respObj.getString("status"));
                String message = respObj.getString("message");
                if (status == 1) {
                    admin_list_layout.setVisibility(View.VISIBLE);
                    user_list_layout.setVisibility(View.GONE);
                    coordinator_layout.setVisibility(View.VISIBLE);
                    ConfigureAppointmentSetting.setVisibility(View.GONE);
                    // The rebuild depends on action_by. "All" rebuilds the profile, dates,
                    // services, addresses, filters and appointments. "date" rebuilds the last four
                    // of those, "service" rebuilds addresses, filters and appointments, "address"
                    // rebuilds filters and appointments, and "filter" rebuilds appointments only.
                    // Each rebuilt chip list resets its own selection to the first entry or to
                    // TOTAL, so the chip that was tapped and the chips before it keep their
                    // selection.
                    if(action_by.equalsIgnoreCase("All")) {
                        doctor_name = respObj.getJSONObject("data").getJSONObject("profile").getString("doctor_name");
                        doctor_education = respObj.getJSONObject("data").getJSONObject("profile").getString("education");
                        doctor_profile_photo = respObj.getJSONObject("data").getJSONObject("profile").getString("profile_photo");
                        doctor_experience = respObj.getJSONObject("data").getJSONObject("profile").getString("experience");
                        doctor_fees = respObj.getJSONObject("data").getJSONObject("profile").getString("fees");
                        doctor_show_fees = respObj.getJSONObject("data").getJSONObject("profile").getString("show_fees");

                        doctor_name_txt.setText(doctor_name);
                        doctor_education_txt.setText(doctor_education);
                        doctor_experience_txt.setText(doctor_experience);

                        // The fee line appears only when the profile's show_fees is YES, compared
                        // without regard to case; any other value hides it.
                        if(doctor_show_fees.equalsIgnoreCase("YES")){
                            show_fee_layout.setVisibility(View.VISIBLE);
                            doctor_fees_txt.setText(doctor_fees+" /-");
                        }else{
                            show_fee_layout.setVisibility(View.GONE);
                        }

                        Util.loadImage(doctor_image, doctor_profile_photo, R.drawable.user_placeholder);

                    // These five calls are inside the "All" branch, so the date chips are built
                    // only on a full load and are never replaced by a chip-triggered reload.
                    getDateList(null,respObj);

                    getServiceList(null,respObj);

                    getAddressList(null,respObj);

                    getFilterList(null,respObj);

                    getAppointmentList(null,respObj);

                    }else if(action_by.equalsIgnoreCase("date")){
                        getServiceList(null,respObj);

                        getAddressList(null,respObj);

                        getFilterList(null,respObj);

                        getAppointmentList(null,respObj);
                    }else if(action_by.equalsIgnoreCase("service")){

                        getAddressList(null,respObj);

                        getFilterList(null,respObj);

                        getAppointmentList(null,respObj);

                    }else if(action_by.equalsIgnoreCase("address")){

                        getFilterList(null,respObj);

                        getAppointmentList(null,respObj);

                    }else if(action_by.equalsIgnoreCase("filter")){
                        getAppointmentList(null,respObj);
                    }

                }else if(action_by.equalsIgnoreCase("All")) {
                    admin_list_layout.setVisibility(View.GONE);
                    user_list_layout.setVisibility(View.GONE);
                    coordinator_layout.setVisibility(View.GONE);
                    ConfigureAppointmentSetting.setVisibility(View.VISIBLE);
                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                            ConfigureAppointmentSetting.setText(getString(R.string.doctor_not_available));
                        } else {
                            ConfigureAppointmentSetting.setText(getString(R.string.configure_appointment_setting));
                        }
                    } else {
                        if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
                            ConfigureAppointmentSetting.setText(getString(R.string.configure_appointment_setting));
                        } else {
                            ConfigureAppointmentSetting.setText(getString(R.string.doctor_not_available));
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (networkResponse.action.equals("get_customer_appointment_list")) {
            try {
                if (offset == 0) {
                    customerList.clear();
                }

                for (MyCustomerListModel t : ((ResponseMyCustomer) networkResponse.data).getAppointment_list()) {
                    customerList.add(t);
                }

                setList();

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        }
    }
    //Date selection list

    public void getDateList(JSONArray data,JSONObject respObj){
        try {

            JSONArray dayList = respObj.getJSONObject("data").getJSONArray("day_list");
            date_list = new ArrayList<>();
            for (int j = 0; j < dayList.length(); j++) {
                JSONObject day_item = dayList.getJSONObject(j);
                NewQuickAppointmentModel item_data = new NewQuickAppointmentModel();
                item_data.setDate(day_item.optString("date"));
                item_data.setSelected_date(day_item.optString("is_selected"));
                item_data.setIs_date_blocked(day_item.optString("is_date_blocked"));
                date_list.add(item_data);

                if(day_item.optString("is_selected").equalsIgnoreCase("YES")){

                    String date_array [] = day_item.optString("date").split("##");

                    String date   = date_array[0];
                    String month  = date_array[1];
                    String day    = date_array[2];

                    send_date_to_server = date_array[4];

                     selected_date =  date +"-"+month +"-"+ day;
                    selected_date_time_name.setText(selected_date);

                }

            }

            new_quick_appointment_date_adapter = new New_Quick_Appointment_Date_Adapter(getActivity(), date_list,null);
            date_recyler.setAdapter(new_quick_appointment_date_adapter);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }

    }

    //service selection list

    public void getServiceList(JSONArray data,JSONObject respObj){
        // The first service in the response is always the selected one: its id goes into
        // service_id and its name into the label. With an empty list, the "not available" text
        // replaces the chips, no new adapter is set, and service_id keeps its previous value.
        try {
            JSONArray serviceList = respObj.getJSONObject("data").getJSONArray("service_list");
            service_list = new ArrayList<>();
            for (int j = 0; j < serviceList.length(); j++) {
                JSONObject service_item = serviceList.getJSONObject(j);
                NewQuickAppointmentModel item_data = new NewQuickAppointmentModel();
                item_data.setService_id(service_item.optString("service_id"));
                item_data.setTag_name(service_item.optString("name"));
                item_data.setService_amount(service_item.optString("service_amount"));

                if(j == 0){
                    service_id = service_item.optString("service_id");
                    selected_service = service_item.optString("name");
                    selected_service_name.setText(selected_service);
                    item_data.setTag_selected("YES");
                }else {
                    item_data.setTag_selected("NO");
                }
                service_list.add(item_data);
            }

            if (service_list.size() > 0) {
                service_not_available.setVisibility(View.GONE);
                service_recyler.setVisibility(View.VISIBLE);
            new_quick_appointment_service_adapter = new New_Quick_Appointment_Service_Adapter(getActivity(), service_list);
            service_recyler.setAdapter(new_quick_appointment_service_adapter);
            }else {
                service_not_available.setVisibility(View.VISIBLE);
                service_recyler.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }

    }


    //address selection

    public void getAddressList(JSONArray data,JSONObject respObj){
        // Uses the same first-entry rule for addresses, storing the first address_id. An empty
        // list shows address_not_available instead of the chips and leaves address_id as it was.
        try {

            JSONArray addressList = respObj.getJSONObject("data").getJSONArray("address_list");
            address_list = new ArrayList<>();
            for (int j = 0; j < addressList.length(); j++) {
                JSONObject address_item = addressList.getJSONObject(j);
                NewQuickAppointmentModel item_data = new NewQuickAppointmentModel();
                item_data.setAddress_id(address_item.optString("address_id"));
                item_data.setAddress(address_item.optString("address"));
                if(j == 0){
                    address_id = address_item.optString("address_id");
                    selected_address = address_item.optString("address");
                    selected_address_name.setText(selected_address);
                    item_data.setTag_selected("YES");
                }else {
                    item_data.setTag_selected("NO");
                }
                address_list.add(item_data);
            }

            if (address_list.size() > 0) {
                address_recyler.setVisibility(View.VISIBLE);
                address_not_available.setVisibility(View.GONE);
                new_quick_appointment_address_adapter = new New_Quick_Appointment_Address_Adapter(getActivity(), address_list);
                address_recyler.setAdapter(new_quick_appointment_address_adapter);
            }else {
                address_recyler.setVisibility(View.GONE);
                address_not_available.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }

    }

    //Filter selection list
    public void getFilterList(JSONArray data,JSONObject respObj){

        // Pre-selects the entry whose filter_name equals TOTAL (compared without regard to case)
        // and copies that name into appointment_status. If no entry matches, nothing is
        // highlighted and appointment_status keeps whatever value it had.
        try {
            JSONArray FilterList = respObj.getJSONObject("data").getJSONArray("filter_list");
            filter_list = new ArrayList<>();
            for (int j = 0; j < FilterList.length(); j++) {
                JSONObject filter_item = FilterList.getJSONObject(j);
                NewQuickAppointmentModel item_data = new NewQuickAppointmentModel();
                item_data.setFilter_tag_name(filter_item.optString("filter_name"));
                item_data.setFilter_count(filter_item.optString("filter_count"));
                if(filter_item.optString("filter_name").equalsIgnoreCase("TOTAL")){
                    appointment_status = filter_item.optString("filter_name");
                    item_data.setTag_selected("YES");
                }else {
                    item_data.setTag_selected("NO");
                }
                filter_list.add(item_data);
            }
            new_quick_appointment_filter_adapter = new New_Quick_Appointment_Filter_Adapter(getActivity(), filter_list);
            filter_recycler.setAdapter(new_quick_appointment_filter_adapter);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    //appointment list
    public void getAppointmentList(JSONArray data,JSONObject respObj){

        // Fills two lists in step, so index i of each refers to the same booking. appointment_list
        // holds the full display model, and appointment_list_data holds the patient summary passed
        // to the list adapter alongside it. appointment_id is read with getInt, so a missing or
        // non-numeric id throws JSONException and abandons the rebuild with both lists partly
        // filled; the recycler then keeps its old adapter.
        try {

            JSONArray appointmentList = respObj.getJSONObject("data").getJSONArray("appointment_list");
            appointment_list = new ArrayList<>();
            appointment_list_data = new ArrayList<>();
            for (int j = 0; j < appointmentList.length(); j++) {
                JSONObject appointment_item = appointmentList.getJSONObject(j);
                StaffAppointmentModel item_data = new StaffAppointmentModel();
                item_data.setPatient_name(appointment_item.optString("customer_name"));
                item_data.setPatient_profile(appointment_item.optString("customer_profile"));
                item_data.setPatient_mobile(appointment_item.optString("customer_mobile"));
                item_data.setService_amount(appointment_item.optString("service_amount"));
                item_data.setAppointment_datetime(appointment_item.optString("appointment_datetime"));
                item_data.setCancel(appointment_item.optString("cancel"));
                item_data.setReschedule(appointment_item.optString("reschedule"));
                item_data.setPayment_status(appointment_item.optString("payment_status"));
                item_data.setAddress_id(appointment_item.optString("address_id"));
                item_data.setDoctor_id(appointment_item.optString("doctor_id"));
                item_data.setAppointment_time(appointment_item.optString("appointment_time"));
                item_data.setService_duration(appointment_item.optString("service_duration"));
                item_data.setStatus(appointment_item.optString("status"));
                item_data.setAppointment_id(appointment_item.getInt("appointment_id"));
                item_data.setService_name(appointment_item.optString("service_name"));
                item_data.setBooking_validity_attempt(appointment_item.optString("booking_validity_attempt"));
                item_data.setPatient_id(appointment_item.optString("customer_id"));
                item_data.setQueue_number(appointment_item.optString("queue_number"));
                item_data.setPayment_via(appointment_item.optString("payment_via"));

                item_data.setFolder_id(appointment_item.optString("folder_id"));
                item_data.setChildren_id(appointment_item.optString("children_id"));
                item_data.setChildren_appointment(appointment_item.optString("children_appointment"));

                item_data.setShow_fees(appointment_item.optString("show_fees"));
                item_data.setPay(appointment_item.optString("pay"));
                item_data.setIs_skip(appointment_item.optString("is_skip"));
                item_data.setHistory_url(appointment_item.optString("history_url"));
                item_data.setEmergency_appointment(appointment_item.optString("emergency_appointment"));
                appointment_list.add(item_data);

                ClipboardPatientModel clipboardPatientModel = new ClipboardPatientModel();
                clipboardPatientModel.setFolder_name(appointment_item.optString("customer_name"));
                clipboardPatientModel.setName(appointment_item.optString("customer_name"));
                clipboardPatientModel.setPatient_mobile(appointment_item.optString("customer_mobile"));
                clipboardPatientModel.setFolder_id(appointment_item.optString("folder_id"));
                clipboardPatientModel.setAge(appointment_item.optString("customer_dob"));
                clipboardPatientModel.setGender(appointment_item.optString("customer_gender"));
                clipboardPatientModel.setQueue_number(appointment_item.optString("queue_number"));
                clipboardPatientModel.setIs_children(appointment_item.optString("children_appointment"));
                // For a child's booking, the patient id in the summary is the children_id;
                // otherwise it is the customer_id.
                if(appointment_item.optString("children_appointment").equalsIgnoreCase("YES")) {
                    clipboardPatientModel.setPatient_id(appointment_item.optString("children_id"));
                }else {
                    clipboardPatientModel.setPatient_id(appointment_item.optString("customer_id"));
                }
                appointment_list_data.add(clipboardPatientModel);

            }
            if (appointment_list.size() > 0) {
                appointment_list_recycler.setVisibility(View.VISIBLE);
                appointment_list_title.setText(getString(R.string.appointment_list));

                // The adapter also receives the current status filter, server date and service id,
                // plus this fragment, so that it can ask for the same view to be reloaded.
                new_quick_doctor_appointment_list_adapter = new New_Quick_Doctor_Appointment_List_Adapter(getActivity(), appointment_list,appointment_list_data,appointment_status,send_date_to_server,service_id,this);
                appointment_list_recycler.setAdapter(new_quick_doctor_appointment_list_adapter);

                // With rows to show, the collapsing header scrolls away and stays collapsed until
                // the list returns to the top, and the app bar starts expanded.
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)  collapsing_layout.getLayoutParams();
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                collapsing_layout.setLayoutParams(params);
                appbarlayout.setExpanded(true);

            }else{
                appointment_list_title.setText(getString(R.string.appointment_not_available));
                appointment_list_recycler.setVisibility(View.GONE);

                // With no rows, scroll flags of 0 pin the header in place and the app bar is
                // collapsed. The list header is then switched to its collapse view, because the
                // offset listener may not fire for a bar that cannot scroll.
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)  collapsing_layout.getLayoutParams();
                params.setScrollFlags(0);
                collapsing_layout.setLayoutParams(params);
                appbarlayout.setExpanded(false);

                if(doctor_appointment_list_is_collapse.getVisibility() == View.GONE) {
                    is_appointment_list_collapse(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Stores the page offset for the response handler and posts the customer-list command with the
     * fragment's appointment_user_role field. Passing ResponseMyCustomer.class makes the response
     * arrive already parsed in networkResponse.data.
     */
    public void get_appointment_customer_list(int offset) {
        this.offset = offset;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDGetCustomerAppointmentList();
        cmd.addData("offset", offset);
        cmd.addData("appointment_user_role", appointment_user_role);

        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseMyCustomer.class, this);
        wsInteraction.execute();
    }


    /**
     * Switches to the customer layout and builds a new adapter over customerList every time, then
     * scrolls to index value. Chat entries are marked read only when there is at least one row; an
     * empty list shows the no-data text instead.
     */
    public void setList() {
        admin_list_layout.setVisibility(View.GONE);
        user_list_layout.setVisibility(View.VISIBLE);
        if (customerList.size() > 0) {
            list.setVisibility(View.VISIBLE);
            txtNoChannel.setVisibility(View.GONE);
            adapter = new CustomStaffAdapter(getActivity(), customerList, this);
            this.list.setAdapter(adapter);
            this.list.setSelection(value);
            list.setTextFilterEnabled(true);
            ChatDao.getInstance(getActivity()).updateReadStatusWithModuleType(1, "APPOINTMENT");
        } else {
            list.setVisibility(View.GONE);
            txtNoChannel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reload happens only when AppGlobals.stafftabCount8 is 1, and the counter is zeroed first
     * so that later resumes skip it. All sections are opened. Any role other than ADMIN, STAFF or
     * RECEPTIONIST loads page 0 of the customer list; those three roles do a full doctor-list load
     * with an empty date, "0" ids and first_load YES. A null role throws, and the catch logs it.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (AppGlobals.stafftabCount8 == 1) {
                AppGlobals.stafftabCount8 = 0;
                date_time_collapse_click();
                if (!AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")
                        && !AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")
                        && !AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                    get_appointment_customer_list(0);
                } else {
                    action_by = "All";
                    new_get_doctor_appointment_list("", "0", "0", "YES");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Serves as the list adapter for the customer view and as the listener for the cancel,
     * time-slot and reschedule requests. Its fields hold the reschedule dialog's state between the
     * slot request and the user's choices, so only one reschedule flow can be in progress per
     * adapter.
     */
    public class CustomStaffAdapter extends BaseAdapter implements WSEventListener {
        /**
         * All three lists start as the same object passed to the constructor. Filtering replaces
         * data only, while mOriginalValues remains the source that every filter pass searches.
         */
        private ArrayList<MyCustomerListModel> mOriginalValues, mDisplayedValues;
        ArrayList<MyCustomerListModel> data;
        private Context mContext;
        TextView date ,day ,month,textView;
        Spinner doctor_spinner,service_spinner,address_spinner;
        ArrayAdapter<String> doctor_adapter,service_adapter,address_adapter;
        DateListAdapter dateListAdapter;
        TimeSlotAdapter timeSlotAdapter;
        RecyclerView date_list_view;
        GridView date_slot_view;
        Dialog dialog;
        Dashboard context;
        TextView slot_not_available;
        LinearLayout time_slot_icon_layout;
        /**
         * default_date and time_slot use "Blank" to mean not chosen yet. default_date is set from
         * the server's selected day and is used when the user never taps a date.
         */
        String default_date = "Blank";
        /**
         * first_loading decides whether the next slot response builds the dialog (true) or only
         * refreshes the slot grid (false). is_spinner_call being true makes the three spinner
         * listeners ignore selections that the code itself triggers.
         */
        boolean first_loading = true,is_spinner_call = true;
        /**
         * Index of the slot the user picked in time_slot_list, or -1 when none is picked.
         */
        int last_selected_item = -1;
        List<FeedItem> date_list,time_slot_list;
        String load_doctor_list = "YES";
        String service_duration,selecte_date;
        String appointment_date,doctor_id,service_id,address_id,time_slot = "Blank";
        /**
         * reschedule_date stays "Blank" until a date or doctor choice fills it, and the reschedule
         * button then falls back to default_date. token_number is the queue number of the chosen
         * slot, with "0" meaning none.
         */
        String reschedule_date = "Blank",token_number = "0";
        String selected_service_id,appointment_user_role,show_user_to_vaccination,vaccination,document_managment,show_user_to_document;

        List<String> doctor_string_list;
        List<String> service_string_list;
        List<String> address_string_list;
        int appointment_id,position;
        /**
         * Indexes of the server-marked doctor, service, address and date within the parsed lists.
         * They are used to preselect the spinners and date chips when the dialog is first built.
         */
        int doctor_position = 0,service_position = 0,address_position = 0,date_position = 0;
        List<NewQuickAppointmentModel> doctor_list;
        New_My_Appointment fragment;

        /**
         * All role and feature flags are read once from the "MyPrefs" shared preferences. An
         * absent key gives null, and getView and the popup menu call equalsIgnoreCase on these
         * values directly, so those keys must be stored before the list is shown.
         */
        public CustomStaffAdapter(Context context, ArrayList<MyCustomerListModel> result, New_My_Appointment fragment) {
            mContext = context;
            data = result;

            mOriginalValues = result;
            mDisplayedValues = result;
            this.fragment = fragment;
            layoutInflater = LayoutInflater.from(this.mContext);
            SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
             appointment_user_role = prefs.getString("appointment_user_role", null);

             show_user_to_vaccination = prefs.getString("SHOW_USER_TO_VACCINATION", null);
             vaccination = prefs.getString("VACCINATION", null);

            document_managment = prefs.getString("DOCUMENT_MANAGEMENT", null);
             show_user_to_document = prefs.getString("SHOW_DOCUMENT_TO_USER", null);

        }

        @Override
        public int getCount() {
            // Counts data, which publishResults replaces with the filtered list, so the row count
            // follows the current filter.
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
        /**
         * Caches the row's child views in the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        public class ViewHolder {

            private ImageView doctor_image;
            private TextView stafname,doctor_address,price,status,date,time,designation,pay,payment_status,payment_via_txt,patient_name,reschedule,cancel,token_count;
            private LinearLayout function_layout;
            private RelativeLayout token_count_layout,rlfees;
            private ImageView more;

        }

        private LayoutInflater layoutInflater;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated and its holder filled only when there is no recycled view;
            // otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();

                    convertView = layoutInflater.inflate(R.layout.new_quick_user_appointment_list, parent, false);

                holder.doctor_image = (ImageView) convertView.findViewById(R.id.doctor_image);

                holder.more = (ImageView) convertView.findViewById(R.id.more);
                holder.stafname = (TextView) convertView.findViewById(R.id.stafname);
                holder.payment_via_txt = (TextView) convertView.findViewById(R.id.payment_via_txt);

                holder.doctor_address= (TextView) convertView.findViewById(R.id.doctor_address);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.designation = (TextView) convertView.findViewById(R.id.designation);
                holder.pay = (TextView) convertView.findViewById(R.id.pay);
                holder.payment_status = (TextView) convertView.findViewById(R.id.payment_status);
                holder.patient_name = (TextView) convertView.findViewById(R.id.patient_name);
                holder.reschedule = (TextView) convertView.findViewById(R.id.reschedule);
                holder.cancel = (TextView) convertView.findViewById(R.id.cancel);
                holder.function_layout = (LinearLayout) convertView.findViewById(R.id.click_layout);
                holder.token_count=(TextView)convertView.findViewById(R.id.token_count);
                holder.token_count_layout=(RelativeLayout)convertView.findViewById(R.id.token_count_layout);
                holder.rlfees=(RelativeLayout)convertView.findViewById(R.id.rlfees);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            //set data
            String profile_photo    = data.get(position).getDoctor_image();
            Util.loadImage(holder.doctor_image, profile_photo,R.drawable.user_placeholder);

            holder.stafname.setText(data.get(position).getStaff_name());
            holder.doctor_address.setText(data.get(position).getAddress());
            // The amount is shown followed by " /-".
            holder.price.setText(data.get(position).getService_amount()+" /-");
            holder.date.setText(""+data.get(position).getAppointment_datetime());
            holder.time.setText(""+data.get(position).getAppointment_time());
            holder.designation.setText(""+data.get(position).getDesignation());
            // Only a payment status of "Pending" (compared without regard to case) shows the
            // pending text; any other value, including an empty one, shows the success text.
            if(data.get(position).getPayment_status().equalsIgnoreCase("Pending")){
                holder.payment_status.setText(""+mContext.getResources().getString(R.string.payment_pending));
            }else{
                holder.payment_status.setText(""+mContext.getResources().getString(R.string.payment_success));
            }
            holder.patient_name.setText(""+data.get(position).getCustomer_name());
            holder.payment_via_txt.setText(""+data.get(position).getPayment_via());
            String booking_status    = data.get(position).getStatus();
            final String cancel_value = data.get(position).getCancel();
            final String reschedule_value = data.get(position).getReschedule();
            final String payment_status_value = data.get(position).getPayment_status();

            final String queue_number = data.get(position).getQueue_number();
            // A queue number of "0" or empty hides the token badge. A null queue number or booking
            // status throws inside this try, which skips all the button setup below for the row,
            // so a recycled row keeps its previous button visibility.
            try {
                if(queue_number.equals("0") || queue_number.equals("")){
                    holder.token_count_layout.setVisibility(View.GONE);
                }else{
                    holder.token_count_layout.setVisibility(View.VISIBLE);
                    holder.token_count.setText(queue_number);
                }
                // A booked row starts with all three buttons at weight 3, and the first matching
                // rule then hides some of them. For example, cancel NO, reschedule YES and payment
                // PENDING fall through to the cancel-NO rule, giving weight 2 with reschedule and
                // pay showing. Cancel NO, reschedule NO and SUCCESS hide the whole bar. Because
                // the first match wins, the order of these tests matters.
                if (booking_status.equalsIgnoreCase("BOOKED")) {
                    holder.function_layout.setVisibility(View.VISIBLE);
                    holder.function_layout.setWeightSum(3);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.reschedule.setVisibility(View.VISIBLE);
                    holder.pay.setVisibility(View.VISIBLE);
                    holder.cancel.setText(mContext.getString(R.string.cancel));

                    holder.cancel.setEnabled(true);
                    holder.cancel.setClickable(true);

                    // In hospital apps, show_fees NO hides pay. The final pay visibility is set
                    // again by the getPay check near the end of getView, which runs after this
                    // block.
                    if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                            holder.pay.setVisibility(View.VISIBLE);
                        } else {
                            holder.pay.setVisibility(View.GONE);
                        }
                    }

                    if(cancel_value.equalsIgnoreCase("NO")&& reschedule_value.equalsIgnoreCase("NO") && payment_status_value.equalsIgnoreCase("SUCCESS")){
                        holder.function_layout.setVisibility(View.GONE);
                    }else if (cancel_value.equalsIgnoreCase("NO")&& reschedule_value.equalsIgnoreCase("NO")) {
                        holder.function_layout.setWeightSum(1);
                        holder.cancel.setVisibility(View.GONE);
                        holder.reschedule.setVisibility(View.GONE);
                    }else if (reschedule_value.equalsIgnoreCase("NO") && payment_status_value.equalsIgnoreCase("SUCCESS")) {
                        holder.function_layout.setWeightSum(1);
                        holder.reschedule.setVisibility(View.GONE);
                        holder.pay.setVisibility(View.GONE);
                    } else if (cancel_value.equalsIgnoreCase("NO") && payment_status_value.equalsIgnoreCase("SUCCESS")) {
                        holder.function_layout.setWeightSum(1);
                        holder.cancel.setVisibility(View.GONE);
                        holder.pay.setVisibility(View.GONE);
                    } else if (cancel_value.equalsIgnoreCase("NO")) {
                        holder.function_layout.setWeightSum(2);
                        holder.cancel.setVisibility(View.GONE);
                    }else if (reschedule_value.equalsIgnoreCase("NO")) {
                        holder.function_layout.setWeightSum(2);
                        holder.reschedule.setVisibility(View.GONE);
                    }else if (payment_status_value.equalsIgnoreCase("SUCCESS")) {
                        holder.function_layout.setWeightSum(2);
                        holder.pay.setVisibility(View.GONE);
                    }
                } else if (booking_status.equalsIgnoreCase("CANCELED")) {
                    holder.function_layout.setVisibility(View.VISIBLE);
                    holder.function_layout.setWeightSum(1);
                    holder.reschedule.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.cancel.setText(mContext.getString(R.string.canceled));
                     holder.cancel.setEnabled(false);
                     holder.cancel.setClickable(false);
                } else if (booking_status.equalsIgnoreCase("CLOSED")) {
                    holder.function_layout.setVisibility(View.VISIBLE);
                    holder.function_layout.setWeightSum(1);
                    holder.reschedule.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.cancel.setText(mContext.getString(R.string.closeds));
                    holder.cancel.setEnabled(false);
                    holder.cancel.setClickable(false);
                }else {
                    holder.function_layout.setVisibility(View.VISIBLE);
                    holder.function_layout.setWeightSum(1);
                    holder.reschedule.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.cancel.setText(mContext.getString(R.string.expired));
                    holder.cancel.setEnabled(false);
                    holder.cancel.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }

            // Starts the payment screen with this row's amount, the appointment id as a string and
            // a "patient_list" marker. The adapter is then refreshed right away, without waiting
            // for the payment result.
            holder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Quick_Payment_Activity.class);
                    intent.putExtra("price", data.get(position).getService_amount());
                    intent.putExtra("appointment_id", String.valueOf(data.get(position).getAppointment_id()));
                    intent.putExtra("patient_list", "patient_list");
                    startActivity(intent);
                    notifyDataSetChanged();
                }
            });

            // Clears every choice left from an earlier reschedule and copies the row's doctor,
            // address, service, duration and date into the adapter fields. It then requests slots
            // with the doctor list. Because first_loading is true, the response builds the dialog
            // rather than refreshing an existing one.
            holder.reschedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    first_loading = true;
                    time_slot = "Blank";
                    token_number = "0";
                    reschedule_date = "Blank";
                    default_date = "Blank";
                    last_selected_item = -1;

                    appointment_id = data.get(position).getAppointment_id();
                    doctor_id = data.get(position).getDoctor_id();
                    address_id = data.get(position).getAddress_id();
                    appointment_date = data.get(position).getAppointment_datetime();
                    service_duration = data.get(position).getService_duration();
                    service_id = data.get(position).getService_id();

                    String formate_date  = Util.set_appointment_date(appointment_date);

                    get_time_slote(doctor_id,address_id,formate_date,service_duration);

                }
            });


            // Builds a confirmation dialog with a message box and a character counter. The limit
            // is read from decrease_count's initial text, so that text must be numeric. Each edit
            // shows the typed length and the remainder: with a starting text of 200 and 15
            // characters typed, the counter shows 15 and 185.
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
                    LayoutInflater replyLayoutInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View reply_layout=replyLayoutInflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                    builder.setView(reply_layout);

                    final LinearLayout warning_layout = (LinearLayout)reply_layout.findViewById(R.id.warning_layout);
                    final LinearLayout cancel_layout = (LinearLayout)reply_layout.findViewById(R.id.cancel_layout);
                    cancel_layout.setVisibility(View.VISIBLE);
                    warning_layout.setVisibility(View.GONE);

                    final TextView increase_count = (TextView)reply_layout.findViewById(R.id.increase_count);
                    final TextView decrease_count = (TextView)reply_layout.findViewById(R.id.decrease_count);

                    TextView dialog_title = (TextView)reply_layout.findViewById(R.id.dialog_title);
                    dialog_title.setText(mContext.getString(R.string.cancel_appointment));

                    final EditText message = reply_layout.findViewById(R.id.message_cancel_appointment);
                    int total_character_count = Integer.parseInt(decrease_count.getText().toString());

                    message.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String total_count = String.valueOf(s.length());
                            increase_count.setText(total_count);
                            decrease_count.setText(String.valueOf(total_character_count-s.length()));
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });


                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the cancel request with the message as typed, which may be
                            // empty. The result arrives in this adapter's onWSResultEvent as
                            // "cancel_appointment".
                            cancel_book_appointment(data.get(position).getAppointment_id(), message.getText().toString());
                        }
                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

            // The overflow menu is hidden when the user may see neither vaccination nor documents;
            // this block never makes it visible again.
            if(show_user_to_document.equalsIgnoreCase("NO") && show_user_to_vaccination.equalsIgnoreCase("NO")){
                holder.more.setVisibility(View.GONE);
            }
            final ViewHolder finalHolder = holder;
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Menu items depend on the role. ADMIN gets follow-up and settings, STAFF gets
                    // follow-up only, and both follow the VACCINATION and DOCUMENT_MANAGEMENT
                    // flags. Any other role gets neither follow-up nor settings and follows the
                    // SHOW_USER_TO_VACCINATION and SHOW_DOCUMENT_TO_USER flags.
                    // CustomStaffAdapter.this.vaccination reaches the preference field, because
                    // the local MenuItem named vaccination hides it.
                    PopupMenu popup = new PopupMenu(mContext, finalHolder.more);
                    popup.getMenuInflater()
                            .inflate(R.menu.menu_appointment, popup.getMenu());
                    Menu popupMenu = popup.getMenu();
                    final MenuItem vaccination = popupMenu.findItem(R.id.action_patient);
                    final MenuItem medical_report = popupMenu.findItem(R.id.action_medical_report);
                    final MenuItem follow_up = popupMenu.findItem(R.id.appointment_reminder);
                    final MenuItem configure_appointment_setting = popupMenu.findItem(R.id.appointment_setting);

                    if(appointment_user_role.equalsIgnoreCase("ADMIN")){
                        follow_up.setVisible(true);
                        configure_appointment_setting.setVisible(true);
                        if(CustomStaffAdapter.this.vaccination.equalsIgnoreCase("YES")){
                            vaccination.setVisible(true);
                        }else{
                            vaccination.setVisible(false);
                        }

                        if(document_managment.equalsIgnoreCase("YES")){
                            medical_report.setVisible(true);
                        }else{
                            medical_report.setVisible(false);
                        }
                    }else if(appointment_user_role.equalsIgnoreCase("STAFF")){
                        follow_up.setVisible(true);
                        configure_appointment_setting.setVisible(false);
                        if(CustomStaffAdapter.this.vaccination.equalsIgnoreCase("YES")){
                            vaccination.setVisible(true);
                        }else{
                            vaccination.setVisible(false);
                        }
                        if(document_managment.equalsIgnoreCase("YES")){
                            medical_report.setVisible(true);
                        }else{
                            medical_report.setVisible(false);
                        }
                    } else {
                        follow_up.setVisible(false);
                        configure_appointment_setting.setVisible(false);

                        if(show_user_to_vaccination.equalsIgnoreCase("YES")){
                            vaccination.setVisible(true);
                        }else{
                            vaccination.setVisible(false);
                        } if(show_user_to_document.equalsIgnoreCase("YES")){
                            medical_report.setVisible(true);
                        }else{
                            medical_report.setVisible(false);
                        }

                    }

                    // Setup menu item selection
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Both actions open their screen with the row's mobile number. Every
                            // other item is consumed by returning true without doing anything.
                            switch (menuItem.getItemId()) {
                                case R.id.action_patient:

                                    Intent intent_vaccine = new Intent(mContext, VaccineChildrenList.class);
                                    intent_vaccine.putExtra("MOBILE", data.get(position).getMobile());
                                    mContext.startActivity(intent_vaccine);

                                    return true;

                                case R.id.action_medical_report:

                                    Intent i = new Intent(mContext, NewDocumentMain.class);
                                    i.putExtra("MOBILE", data.get(position).getMobile());
                                    mContext.startActivity(i);

                                    return true;
                                default:
                                    return true;
                            }
                        }
                    });
                    // Show the menu
                    popup.show();
                }
            });

            // This decides the final visibility of the pay button from the row's pay flag and of
            // the fee block from its show_fees flag, after the status rules above.
            if(data.get(position).getPay().equalsIgnoreCase("YES")) {
                holder.pay.setVisibility(View.VISIBLE);
            }else {
                holder.pay.setVisibility(View.GONE);
            }
            if(data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                holder.rlfees.setVisibility(View.VISIBLE);
            }else {
                holder.rlfees.setVisibility(View.GONE);
            }
            return convertView;
        }


        /**
         * Filter runs performFiltering off the main thread and publishResults on it. An empty
         * constraint restores mOriginalValues. Otherwise the lowercased constraint is matched
         * against the lowercased customer name first and then against the appointment date text:
         * "Ab" becomes "ab" and matches a name containing "AB". Each match is copied into a new
         * model, so a row is added at most once even when both fields match.
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    data = (ArrayList<MyCustomerListModel>) results.values;

                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<MyCustomerListModel> filteredArrT = new ArrayList<>();

                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<MyCustomerListModel>(data);
                    }

                    if (constraint == null || constraint.length() == 0) {

                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            // These locals hide the data field inside the loop. A null customer
                            // name or date throws here and ends the filter pass.
                            String data = mOriginalValues.get(i).getCustomer_name();
                            String data1 = mOriginalValues.get(i).getAppointment_datetime();
                            if (data.toLowerCase().contains(constraint.toString())) {
                                filteredArrT.add(new MyCustomerListModel(mOriginalValues.get(i).getAppointment_id(), mOriginalValues.get(i).getService_name(), mOriginalValues.get(i).getStaff_name(), mOriginalValues.get(i).getCustomer_name(), mOriginalValues.get(i).getAppointment_datetime(),mOriginalValues.get(i).getService_amount(),mOriginalValues.get(i).getStatus(),mOriginalValues.get(i).getAppointment_time(),mOriginalValues.get(i).getDesignation(),mOriginalValues.get(i).getPayment_status(),mOriginalValues.get(i).getCancel(),mOriginalValues.get(i).getReschedule(),mOriginalValues.get(i).getAddress(),mOriginalValues.get(i).getDoctor_image(),mOriginalValues.get(i).getService_duration(),mOriginalValues.get(i).getAddress_id(),mOriginalValues.get(i).getDoctor_id()));

                            } else if (data1.toLowerCase().contains(constraint.toString())) {
                                filteredArrT.add(new MyCustomerListModel(mOriginalValues.get(i).getAppointment_id(), mOriginalValues.get(i).getService_name(), mOriginalValues.get(i).getStaff_name(), mOriginalValues.get(i).getCustomer_name(), mOriginalValues.get(i).getAppointment_datetime(),mOriginalValues.get(i).getService_amount(),mOriginalValues.get(i).getStatus(),mOriginalValues.get(i).getAppointment_time(),mOriginalValues.get(i).getDesignation(),mOriginalValues.get(i).getPayment_status(),mOriginalValues.get(i).getCancel(),mOriginalValues.get(i).getReschedule(),mOriginalValues.get(i).getAddress(),mOriginalValues.get(i).getDoctor_image(),mOriginalValues.get(i).getService_duration(),mOriginalValues.get(i).getAddress_id(),mOriginalValues.get(i).getDoctor_id()));
                            }

                        }
                        results.count = filteredArrT.size();
                        results.values = filteredArrT;
                    }
                    return results;
                }
            };
        }

        /**
         * Handles the responses for the time-slot, reschedule and cancel requests, dispatched on
         * the action name. load_doctor_list is read when the response arrives rather than when the
         * request was sent, so this relies on only one slot request being outstanding at a time.
         */
        @Override
        public void onWSResultEvent(NetworkResponse networkResponse) {

            if (networkResponse.action.equals("get_doctor_time_slot")) {

                Util.dimissProDialog();
                try {
                    JSONObject respObj = new JSONObject(networkResponse.respStr);
                    int status = Integer.parseInt(respObj.getString("status"));
                    if (status == 1) {

                        // The doctor tree is rebuilt only for requests sent by get_time_slote.
                        // Later slot requests from get_time_slote_by_date send "NO" and reuse the
                        // lists that are already parsed.
                        if(load_doctor_list.equalsIgnoreCase("YES")) {
                            doctor_list = new ArrayList<>();
                            String is_new_appointment = respObj.getJSONObject("data").getString("new_appointment");
                            JSONObject doctor_json = respObj.getJSONObject("data").getJSONObject("doctor_list");

                            // When new_appointment is YES, each doctor holds dates, which hold
                            // services, which hold addresses. Otherwise each doctor holds services
                            // directly, which hold addresses. Positions follow the order returned
                            // by keys().
                            if (is_new_appointment.equalsIgnoreCase("YES")) {

                                Iterator<String> doctor_key = doctor_json.keys();
                                doctor_string_list = new ArrayList<>();

                                while (doctor_key.hasNext()) {

                                    ArrayList<FeedItem> all_day_list = new ArrayList<>();
                                    NewQuickAppointmentModel itemData = new NewQuickAppointmentModel();
                                    String key_value = doctor_key.next();
                                    JSONObject value_data = doctor_json.getJSONObject(key_value);
                                    itemData.setDoctor_id(value_data.getString("doctor_id"));
                                    itemData.setDoctor_name(value_data.getString("doctor_name"));
                                    doctor_string_list.add(value_data.getString("doctor_name"));

                                    Iterator<String> date_key = value_data.getJSONObject("date").keys();


                                    while (date_key.hasNext()) {
                                        ArrayList<NewQuickAppointmentModel> all_service_list = new ArrayList<>();
                                        // A new name list is made for each date (and, below, for
                                        // each service), so every model keeps its own list. The
                                        // field ends up pointing at the last one built.
                                        service_string_list = new ArrayList<>();
                                        FeedItem feedItem1 = new FeedItem();
                                        String date_key_value = date_key.next();
                                        JSONObject day_data = value_data.getJSONObject("date").getJSONObject(date_key_value);
                                        feedItem1.setDate(day_data.optString("date"));
                                        feedItem1.setSelected_date(day_data.optString("is_selected"));
                                        feedItem1.setIs_date_blocked(day_data.optString("is_date_blocked"));

                                        Iterator<String> service_key = day_data.getJSONObject("service").keys();
                                        while (service_key.hasNext()) {
                                            ArrayList<NewQuickAppointmentModel> mtime_list = new ArrayList<>();
                                            address_string_list = new ArrayList<>();
                                            NewQuickAppointmentModel item_data = new NewQuickAppointmentModel();

                                            String service_key_value = service_key.next();
                                            JSONObject service_data = day_data.getJSONObject("service").getJSONObject(service_key_value);
                                            item_data.setService_id(service_data.getString("service_id"));
                                            item_data.setService_name(service_data.getString("service_name"));
                                            service_string_list.add(service_data.getString("service_name"));


                                            Iterator<String> address_key = service_data.getJSONObject("address").keys();
                                            while (address_key.hasNext()) {

                                                NewQuickAppointmentModel address_data_item = new NewQuickAppointmentModel();

                                                String address_key_value = address_key.next();

                                                JSONObject address_data = service_data.getJSONObject("address").getJSONObject(address_key_value);
                                                address_data_item.setAddress_id(address_data.getString("address_id"));
                                                address_data_item.setAddress(address_data.getString("address"));
                                                address_string_list.add(address_data.getString("address"));
                                                mtime_list.add(address_data_item);

                                                // address_position is an index within its own
                                                // service's address list. Every is_selected YES
                                                // overwrites it and address_id, so when several
                                                // entries are marked across the tree, the last one
                                                // parsed wins. The same rule applies to
                                                // service_position, date_position and
                                                // doctor_position.
                                                if(address_data.getString("is_selected").equalsIgnoreCase("YES")){
                                                    address_position = mtime_list.size() - 1;
                                                    address_id = address_data.getString("address_id");
                                                }

                                            }
                                            item_data.setAddress_string_list(address_string_list);
                                            item_data.setAddress_array_list(mtime_list);
                                            all_service_list.add(item_data);

                                            if(service_data.getString("is_selected").equalsIgnoreCase("YES")){
                                                service_position = all_service_list.size() - 1;
                                                selected_service_id = service_data.getString("service_id");
                                            }
                                        }
                                        feedItem1.setService_string_list(service_string_list);
                                        feedItem1.setService_array_list(all_service_list);
                                        all_day_list.add(feedItem1);

                                        if(day_data.getString("is_selected").equalsIgnoreCase("YES")){
                                            date_position = all_day_list.size() - 1;
                                            // The selected day's date string is converted through
                                            // Util.set_appointment_date and kept as the fallback
                                            // booking date for the reschedule button.
                                            default_date  = Util.set_appointment_date(day_data.optString("date"));
                                        }
                                    }

                                    itemData.setDates_array_list(all_day_list);
                                    doctor_list.add(itemData);

                                    if(value_data.getString("is_selected").equalsIgnoreCase("YES")){
                                        doctor_position = doctor_list.size()-1;
                                        doctor_id = value_data.getString("doctor_id");
                                    }
                                }
                            } else {

                                Iterator<String> doctor_key = doctor_json.keys();
                                doctor_string_list = new ArrayList<>();

                                while (doctor_key.hasNext()) {

                                    ArrayList<NewQuickAppointmentModel> all_day_list = new ArrayList<>();
                                    service_string_list = new ArrayList<>();
                                    NewQuickAppointmentModel itemData = new NewQuickAppointmentModel();

                                    String key_value = doctor_key.next();
                                    JSONObject value_data = doctor_json.getJSONObject(key_value);
                                    itemData.setDoctor_id(value_data.getString("doctor_id"));
                                    itemData.setDoctor_name(value_data.getString("doctor_name"));
                                    doctor_string_list.add(value_data.getString("doctor_name"));

                                    Iterator<String> dat_key = value_data.getJSONObject("service").keys();

                                    while (dat_key.hasNext()) {

                                        ArrayList<NewQuickAppointmentModel> mtime_list = new ArrayList<>();
                                        address_string_list = new ArrayList<>();
                                        NewQuickAppointmentModel item_data = new NewQuickAppointmentModel();
                                        String date_key_value = dat_key.next();

                                        JSONObject day_data = value_data.getJSONObject("service").getJSONObject(date_key_value);
                                        item_data.setService_id(day_data.getString("service_id"));
                                        item_data.setService_name(day_data.getString("service_name"));
                                        service_string_list.add(day_data.getString("service_name"));


                                        Iterator<String> times_key = day_data.getJSONObject("address").keys();
                                        while (times_key.hasNext()) {
                                            NewQuickAppointmentModel time_data_item = new NewQuickAppointmentModel();
                                            String time_key_value = times_key.next();

                                            JSONObject time_data = day_data.getJSONObject("address").getJSONObject(time_key_value);
                                            time_data_item.setAddress_id(time_data.getString("address_id"));
                                            time_data_item.setAddress(time_data.getString("address"));
                                            address_string_list.add(time_data.getString("address"));

                                            mtime_list.add(time_data_item);

                                            if(time_data.getString("is_selected").equalsIgnoreCase("YES")){
                                                address_position =  mtime_list.size() - 1;
                                                address_id = time_data.getString("address_id");
                                            }
                                        }
                                        item_data.setAddress_string_list(address_string_list);
                                        item_data.setAddress_array_list(mtime_list);
                                        all_day_list.add(item_data);

                                        if(day_data.getString("is_selected").equalsIgnoreCase("YES")){
                                            service_position = all_day_list.size() - 1;
                                            selected_service_id = day_data.getString("service_id");
                                        }
                                    }

                                    itemData.setService_string_list(service_string_list);
                                    itemData.setService_array_list(all_day_list);
                                    doctor_list.add(itemData);

                                    if(value_data.getString("is_selected").equalsIgnoreCase("YES")){
                                        doctor_position = doctor_list.size() -1;
                                        doctor_id = value_data.getString("doctor_id");
                                    }
                                }

                            }

                        }

                        // Every slot starts UNSELECTED except those with status BLOCKED, which are
                        // marked SELECTED. The grid click handler then ignores a BLOCKED and
                        // SELECTED slot.
                        JSONArray slotList = respObj.getJSONObject("data").getJSONArray("slot_list");
                        time_slot_list = new ArrayList<>();
                        for (int j = 0; j < slotList.length(); j++) {
                            JSONObject timeSlot = slotList.getJSONObject(j);
                            FeedItem item_data = new FeedItem();
                            item_data.setSlot(timeSlot.optString("slot"));
                            item_data.setStatus(timeSlot.optString("status"));
                            item_data.setShow_appointment_time(timeSlot.optString("show_appointment_time"));
                            item_data.setShow_appointment_token(timeSlot.optString("show_appointment_token"));
                            item_data.setQueue_number(timeSlot.optString("queue_number"));
                            item_data.setSet_selected_slot("UNSELECTED");

                            if(timeSlot.optString("status").equalsIgnoreCase("BLOCKED")){
                                item_data.setSet_selected_slot("SELECTED");
                            }

                            time_slot_list.add(item_data);
                        }

                        // Without the date-first layout, the date chips come from the flat
                        // day_list. The first day marked YES sets position and default_date only
                        // while default_date is still "Blank", so a date fixed from the doctor
                        // tree is kept.
                        if(AppGlobals.advance_quick_appointment.equalsIgnoreCase("NO")) {
                            JSONArray dayList = respObj.getJSONObject("data").getJSONArray("day_list");
                            date_list = new ArrayList<>();
                            for (int j = 0; j < dayList.length(); j++) {
                                JSONObject day_item = dayList.getJSONObject(j);
                                FeedItem item_data = new FeedItem();
                                item_data.setDate(day_item.optString("date"));
                                item_data.setSelected_date(day_item.optString("is_selected"));
                                item_data.setIs_date_blocked(day_item.optString("is_date_blocked"));

                                selecte_date = day_item.optString("is_selected");

                                date_list.add(item_data);

                                if (selecte_date.equals("YES") && default_date.equalsIgnoreCase("Blank")) {
                                    position = j;
                                    default_date = Util.set_appointment_date(day_item.optString("date"));
                                }
                            }
                        }

                        // The first slot response after a reschedule tap builds and shows the
                        // dialog. Responses after a spinner or date change only swap the slot
                        // grid's adapter.
                        if(first_loading){
                            setTimeSlotAdapter();
                        }else{
                            time_slot_adpter();
                        }


                    } else {
                        // For a failed slot response, the dialog shows the no-slot text in place
                        // of the grid and moves the date chip highlight back to date_position.
                        if (time_slot_list.size() >= 0) {
                            slot_not_available.setVisibility(View.VISIBLE);
                            date_slot_view.setVisibility(View.GONE);
                            time_slot_icon_layout.setVisibility(View.GONE);
                            if(dateListAdapter != null){
                                dateListAdapter.setSelected(date_position);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            } else if (networkResponse.action.equals("reschedule_appointment")) {

                Util.dimissProDialog();
                try {
                    JSONObject respObj = new JSONObject(networkResponse.respStr);
                    int status = Integer.parseInt(respObj.getString("status"));
                    String message = respObj.getString("message");

                    if (status == 1) {
                        dialog.cancel();
                        fragment.get_appointment_customer_list(0);
                    } else {
                        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            } else if (networkResponse.action.equals("cancel_appointment")) {

                Util.dimissProDialog();
                try {
                    JSONObject respObj = new JSONObject(networkResponse.respStr);
                    int status = Integer.parseInt(respObj.getString("status"));
                    String message = respObj.getString("message");
                    if (status == 1) {
                        fragment.get_appointment_customer_list(0);
                    } else {
                        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        }
        /**
         * Always sends "CUSTOMER" as cancel_by together with the role from preferences; the result
         * is handled in onWSResultEvent.
         */
        public void cancel_book_appointment(int appointment_id, String message){

            Util.showProDialog(mContext);
            Cmd cmd = new CMD_cancel_appointment();
            cmd.addData("appointment_id", appointment_id);
            cmd.addData("cancel_by", "CUSTOMER");
            cmd.addData("appointment_user_role", appointment_user_role);
            cmd.addData("message", message);

            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsInteraction.execute();
        }

        /**
         * Sets load_doctor_list to YES before sending, so the response rebuilds the doctor tree.
         * The service id sent is the adapter's service_id field taken from the row, not
         * selected_service_id, and appointment_id is the field set by the reschedule click.
         */
        public void get_time_slote(String doctor_id, String address_id,String booking_date, String  slot_duration){
            Util.showProDialog(mContext);
            load_doctor_list = "YES";
            Cmd cmd = new CMD_get_doctor_time_slot();
            cmd.addData("doctor_id", doctor_id);
            cmd.addData("service_slot_duration", slot_duration);
            cmd.addData("address_id", address_id);
            cmd.addData("service_id", service_id);
            cmd.addData("booking_date", booking_date);
            cmd.addData("appointment_id", appointment_id);
            cmd.addData("load_doctor_list", load_doctor_list);
            cmd.addData("appointment_user_role", appointment_user_role);

            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsInteraction.execute();
        }


        /**
         * Builds the reschedule dialog from the parsed lists. In date-first mode, it rewires the
         * layout rules so that the date card sits under the doctor spinner, the service spinner
         * under the date card and the slot area under the address spinner. It also takes the date
         * chips from the selected doctor. The spinners are then filled and preselected while
         * is_spinner_call is still true, so those selections do not trigger requests.
         */
        public void setTimeSlotAdapter() {
            dialog=new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.reschedule_book_appointment);

            LinearLayoutManager date_list_manager = new LinearLayoutManager(mContext,
                    LinearLayoutManager.HORIZONTAL, false);

            date_list_view = (RecyclerView) dialog.findViewById(R.id.doctor_date_list);
            date_slot_view = (GridView)dialog.findViewById(R.id.doctor_schedule_list);
            slot_not_available = (TextView) dialog.findViewById(R.id.slot_not_available);
            time_slot_icon_layout = (LinearLayout) dialog.findViewById(R.id.time_slot_icon_layout);
            Button reschedule_button = (Button) dialog.findViewById(R.id.reschedule_button);

            doctor_spinner = (Spinner)dialog.findViewById(R.id.doctor_spinner);
            service_spinner = (Spinner)dialog.findViewById(R.id.service_spinner);
            address_spinner = (Spinner)dialog.findViewById(R.id.address_spinner);

            date_list_view.setLayoutManager(date_list_manager);

            if(AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")){

                final RelativeLayout sample_doctor_spinner_layout = (RelativeLayout) dialog.findViewById(R.id.service_spinner_layout);
                final RelativeLayout card1 = (RelativeLayout) dialog.findViewById(R.id.card2);
                final RelativeLayout time_slot = (RelativeLayout) dialog.findViewById(R.id.time_slot);

                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) card1.getLayoutParams();
                params2.addRule(RelativeLayout.BELOW,R.id.doctor_spinner_layout);

                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) sample_doctor_spinner_layout.getLayoutParams();
                params3.addRule(RelativeLayout.BELOW,R.id.card2);

                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) time_slot.getLayoutParams();
                params4.addRule(RelativeLayout.BELOW,R.id.address_spinner_layout);

                // doctor_position must be a valid index into doctor_list; an empty doctor list
                // throws here before the dialog is shown.
                date_list = doctor_list.get(doctor_position).getDates_array_list();

            }

            dateListAdapter = new DateListAdapter(mContext, date_list,null);
            date_list_view.setAdapter(dateListAdapter);

            timeSlotAdapter = new TimeSlotAdapter(mContext, time_slot_list);
            date_slot_view.setAdapter(timeSlotAdapter);
            setDoctorAdapter();

            try{
                if(AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                    // In date-first mode, the services come from the selected date and the
                    // addresses from the selected service on that date. Otherwise both come from
                    // the selected doctor. Any index error is logged, and the dialog is still
                    // shown with empty spinners.
                    List<String> service_array = date_list.get(date_position).getService_string_list();
                    setServiceAdapter(service_array);

                    List<String> service_addressList = date_list.get(date_position).getService_array_list().get(service_position).getAddress_string_list();
                    setAddressAdapter(service_addressList);
                }else{
                    List<String> service_array = doctor_list.get(doctor_position).getService_string_list();
                    setServiceAdapter(service_array);

                    List<String> address_array = doctor_list.get(doctor_position).getService_array_list().get(service_position).getAddress_string_list();
                    setAddressAdapter(address_array);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }

            doctor_spinner.setSelection(doctor_position);
            service_spinner.setSelection(service_position);
            address_spinner.setSelection(address_position);

            if (time_slot_list.size() < 1) {
                slot_not_available.setVisibility(View.VISIBLE);
                date_slot_view.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);
            } else {
                slot_not_available.setVisibility(View.GONE);
                date_slot_view.setVisibility(View.VISIBLE);
                time_slot_icon_layout.setVisibility(View.VISIBLE);
            }

            // A touch on any spinner marks the next selection as the user's own by clearing
            // is_spinner_call and first_loading. Returning false lets the spinner handle the touch
            // normally.
            doctor_spinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    first_loading = false;
                    is_spinner_call = false;
                    return false;
                }
            });

            service_spinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    first_loading = false;
                    is_spinner_call = false;
                    return false;
                }
            });


            address_spinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    first_loading = false;
                    is_spinner_call = false;
                    return false;
                }
            });



            // Looks up the chosen doctor by name, so the first doctor with a matching name wins.
            // In date-first mode it resets to that doctor's first day, builds reschedule_date from
            // fields 0, 2 and 3 of the day's date string (for example "a##b##c##d" gives "a-c-d"),
            // and refills the date, service and address controls from that day and its first
            // service. No slot request is sent until an address is chosen.
            doctor_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if(!is_spinner_call) {
                            String selected_doctor_name = parent.getItemAtPosition(position).toString();
                            if(AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")){
                                for (int j = 0; j < doctor_list.size(); j++) {
                                    if (doctor_list.get(j).getDoctor_name().equals(selected_doctor_name)) {
                                        doctor_id = doctor_list.get(j).getDoctor_id();

                                        date_list = doctor_list.get(j).getDates_array_list();


                                        int day_position = 0;
                                        dateListAdapter.setSelected(day_position);

                                        String date_from_server = date_list.get(day_position).getDate();

                                        String date_array [] = date_from_server.split("##");
                                        String date   = date_array[0];
                                        String month  = date_array[2];
                                        String day    = date_array[3];

                                        reschedule_date =  date +"-"+month +"-"+ day;

                                        dateListAdapter = new DateListAdapter(mContext, date_list, null);
                                        date_list_view.setAdapter(dateListAdapter);

                                        List<String> service_array = doctor_list.get(j).getDates_array_list().get(day_position).getService_string_list();
                                        setServiceAdapter(service_array);

                                        List<String> service_adressList = doctor_list.get(j).getDates_array_list().get(day_position).getService_array_list().get(0).getAddress_string_list();
                                        setAddressAdapter(service_adressList);

                                        break;
                                    }
                                }
                            }else{
                                for (int j = 0; j < doctor_list.size(); j++) {
                                    if (doctor_list.get(j).getDoctor_name().equals(selected_doctor_name)) {
                                        doctor_id = doctor_list.get(j).getDoctor_id();

                                        List<String> service_array = doctor_list.get(j).getService_string_list();
                                        setServiceAdapter(service_array);

                                        List<String> address_array = doctor_list.get(j).getService_array_list().get(0).getAddress_string_list();
                                        setAddressAdapter(address_array);

                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // In date-first mode it searches the services of the date at date_position; otherwise
            // it searches only the services of the doctor whose id equals doctor_id. The first
            // service with the chosen name sets selected_service_id and refills the address
            // spinner.
            service_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if(!is_spinner_call) {
                            String selected_service_name = parent.getItemAtPosition(position).toString();
                            if(AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")){
                                for (int j = 0; j < date_list.get(date_position).getService_array_list().size(); j++) {
                                    if (date_list.get(date_position).getService_array_list().get(j).getService_name().equals(selected_service_name)) {
                                        selected_service_id = date_list.get(date_position).getService_array_list().get(j).getService_id();

                                        List<String> service_adressList = date_list.get(date_position).getService_array_list().get(j).getAddress_string_list();
                                        setAddressAdapter(service_adressList);

                                        break;
                                    }
                                }
                            }else{
                                for (int j = 0; j < doctor_list.size(); j++) {
                                    if (!doctor_list.get(j).getDoctor_id().equals(doctor_id)) continue;
                                    for(int k=0 ; k<doctor_list.get(j).getService_array_list().size();k++) {
                                        if (doctor_list.get(j).getService_array_list().get(k).getService_name().equals(selected_service_name)) {
                                            selected_service_id = doctor_list.get(j).getService_array_list().get(k).getService_id();

                                            List<String> address_array = doctor_list.get(j).getService_array_list().get(k).getAddress_string_list();
                                            setAddressAdapter(address_array);

                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Selecting an address sets address_id, requests fresh slots and sets is_spinner_call
            // back to true, so later code-driven selections are ignored until the next touch.
            // Outside date-first mode it also clears the chosen slot and rebuilds reschedule_date
            // from fields 0, 2 and 3 of the first date entry. The method returns after the first
            // name match.
            address_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if(!is_spinner_call) {
                            String selected_address_name = parent.getItemAtPosition(position).toString();
                            if(AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")){
                                for (int j = 0; j < date_list.get(date_position).getService_array_list().size(); j++) {
                                    for(int k=0 ; k<date_list.get(date_position).getService_array_list().get(j).getAddress_array_list().size();k++) {
                                        if (date_list.get(date_position).getService_array_list().get(j).getAddress_array_list().get(k).getAddress().equals(selected_address_name)) {
                                            address_id = date_list.get(date_position).getService_array_list().get(j).getAddress_array_list().get(k).getAddress_id();
                                            get_time_slote_by_date(Util.set_appointment_date(reschedule_date));
                                            is_spinner_call  =true;

                                            return;
                                        }
                                    }
                                }
                            }else {
                                for (int j = 0; j < doctor_list.size(); j++) {
                                    if (!doctor_list.get(j).getDoctor_id().equals(doctor_id)) continue;
                                    for (int k = 0; k < doctor_list.get(j).getService_array_list().size(); k++) {
                                        for (int l = 0; l < doctor_list.get(j).getService_array_list().get(k).getAddress_array_list().size(); l++) {
                                            if (doctor_list.get(j).getService_array_list().get(k).getAddress_array_list().get(l).getAddress().equals(selected_address_name)) {
                                                address_id = doctor_list.get(j).getService_array_list().get(k).getAddress_array_list().get(l).getAddress_id();
                                                time_slot = "Blank";
                                                token_number = "0";
                                                first_loading = false;
                                                last_selected_item = -1;

                                                String date_from_server = date_list.get(0).getDate();

                                                String date_array[] = date_from_server.split("##");
                                                String date = date_array[0];
                                                String month = date_array[2];
                                                String day = date_array[3];

                                                reschedule_date =  date +"-"+month +"-"+ day;

                                                get_time_slote_by_date(Util.set_appointment_date(reschedule_date));

                                                is_spinner_call  =true;
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Handles a tap on a date chip. It clears the chosen slot, records date_position and
            // highlights the chip. reschedule_date is built from the chip's visible date and month
            // text plus field 3 of the stored date string. In date-first mode only the service and
            // address spinners are refilled, and slots load once an address is chosen; otherwise
            // slots are requested straight away.
            date_list_view.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        is_spinner_call  = false;
                        time_slot = "Blank";
                        token_number = "0";
                        first_loading = false;
                        last_selected_item = -1;
                        date_position = position;

                        if(date_list.get(position).getSelected_date().equals("YES")) {
                            dateListAdapter.setSelected(position);
                        }else {
                            dateListAdapter.setSelected(position);
                        }

                        date = (TextView) view.findViewById(R.id.dates);
                        day = (TextView) view.findViewById(R.id.days);
                        month = (TextView) view.findViewById(R.id.months);

                        String date_selected = date.getText().toString();

                        String date_array = date_list.get(position).getDate();

                        String date_array1[] = date_array.split("##");
                        String year = date_array1[3];

                        String moth = month.getText().toString();
                        reschedule_date = date_selected + "-" + moth + "-" + year;

                        if(AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")){
                            List<String> service_array = date_list.get(position).getService_string_list();
                            setServiceAdapter(service_array);

                            List<String> service_addressList = date_list.get(position).getService_array_list().get(0).getAddress_string_list();
                            setAddressAdapter(service_addressList);
                        }else{
                            get_time_slote_by_date(Util.set_appointment_date(reschedule_date));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    }
                }
            }));

            // Handles a tap on a slot. The queue number is taken first, and the previously picked
            // slot is put back to AVAILABLE and UNSELECTED. A slot that is neither AVAILABLE nor
            // SELECTED is shown as BOOKED and clears the choice. BLOCKED and SELECTED does
            // nothing. Anything else becomes the pick. For example, tapping slot 3 while 3 is
            // already picked reads BOOKED and SELECTED before the reset, so slot 3 is picked
            // again.
            date_slot_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {

                        token_number = time_slot_list.get(position).getQueue_number();
                        TextView time_slot_from_server = (TextView) view.findViewById(R.id.time_slot);


                        String status_from_server = time_slot_list.get(position).getStatus();
                        String selected_slot      = time_slot_list.get(position).getSet_selected_slot();


                        if (last_selected_item >= 0 ) {
                            time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                            time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                        }
                        if (!status_from_server.equals("AVAILABLE") && !selected_slot.equals("SELECTED")) {
                            time_slot = "Blank";
                            token_number = "0";
                            time_slot_list.get(position).setStatus("BOOKED");
                            timeSlotAdapter.notifyDataSetChanged();
                        } else {
                            if (status_from_server.equals("BLOCKED") && selected_slot.equals("SELECTED")) {

                            } else {
                                last_selected_item = position;
                                time_slot_list.get(last_selected_item).setStatus("BOOKED");
                                time_slot_list.get(last_selected_item).setSet_selected_slot("SELECTED");
                                timeSlotAdapter.notifyDataSetChanged();
                                time_slot = time_slot_from_server.getText().toString();

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    }
                }
            });

            // Refuses to proceed until a slot is chosen. The dialog is closed before the request
            // is sent, and the booking date is the tapped or derived reschedule_date, or
            // default_date when that is still "Blank".
            reschedule_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (time_slot.equals("Blank")) {
                            Toast.makeText(mContext, mContext.getString(R.string.selecte_time_slot), Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.cancel();

                            if (reschedule_date.equalsIgnoreCase("Blank")) {
                                reschedule_appointment(appointment_id, Util.set_appointment_date(default_date), time_slot, doctor_id);
                            } else {
                                reschedule_appointment(appointment_id, Util.set_appointment_date(reschedule_date), time_slot, doctor_id);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                    }
                }
            });

            // The window size is set after show() so that it applies to the dialog's created
            // window, stretching it to the full screen width.
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        /**
         * Rebuilds only the slot grid and its empty state inside an already shown dialog. The grid
         * click listener reads the time_slot_list field, so it picks up the new list without being
         * reattached.
         */
        public void time_slot_adpter() {
            timeSlotAdapter = new TimeSlotAdapter(mContext, time_slot_list);
            date_slot_view.setAdapter(timeSlotAdapter);
            if (time_slot_list.size() < 1) {
                slot_not_available.setVisibility(View.VISIBLE);
                date_slot_view.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);
            } else {
                slot_not_available.setVisibility(View.GONE);
                date_slot_view.setVisibility(View.VISIBLE);
                time_slot_icon_layout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Sets load_doctor_list to NO so that the response skips the doctor tree and rebuilds only
         * the slots (and, outside date-first mode, the day list). It sends selected_service_id
         * together with the current doctor_id and address_id.
         */
        public void get_time_slote_by_date(String booking_date){

            Util.showProDialog(mContext);

            load_doctor_list = "NO";

            Cmd cmd = new CMD_get_doctor_time_slot();
            cmd.addData("doctor_id", doctor_id);
            cmd.addData("service_slot_duration", service_duration);
            cmd.addData("service_id", selected_service_id);
            cmd.addData("address_id", address_id);
            cmd.addData("booking_date", booking_date);
            cmd.addData("appointment_id", appointment_id);
            cmd.addData("load_doctor_list", load_doctor_list);
            cmd.addData("appointment_user_role", appointment_user_role);

            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsInteraction.execute();

        }


        /**
         * Always sends "DOCTOR" as reschedule_by. The service, address and queue token come from
         * the dialog state rather than from the parameters, so they must have been set by the
         * spinners or by the slot response before this call.
         */
        public void reschedule_appointment(int appointment_id, String date, String time, String doctor_id){

            Util.showProDialog(mContext);
            Cmd cmd = new CMD_reschedule_book_appointment();
            cmd.addData("appointment_id", appointment_id);
            cmd.addData("booking_date", date);
            cmd.addData("slot_time", time);
            cmd.addData("doctor_id", doctor_id);
            cmd.addData("service_id", selected_service_id);
            cmd.addData("address_id", address_id);
            cmd.addData("reschedule_by", "DOCTOR");
            cmd.addData("appointment_user_role", appointment_user_role);
            cmd.addData("queue_number", token_number);

            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsInteraction.execute();

        }

        /**
         * The spinner shows doctor names only, and the spinner listeners map a chosen name back to
         * its model by comparing names.
         */
        public void setDoctorAdapter() {
            doctor_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, doctor_string_list);
            doctor_spinner.setAdapter(doctor_adapter);
        }

        /**
         * Replaces the service spinner's adapter with the given names; a null list throws when the
         * adapter is built.
         */
        public void setServiceAdapter(List<String> service_array) {
            service_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, service_array);
            service_spinner.setAdapter(service_adapter);
        }

        /**
         * Replaces the address spinner's adapter. The address listener later finds the address id
         * by matching the chosen text against the parsed address models.
         */
        public void setAddressAdapter(List<String> address_array) {
            address_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, address_array);
            address_spinner.setAdapter(address_adapter);
        }
    }
}
