/*
 * Shows a staff view of appointments for one doctor, clinic address and day, with status tabs, a
 * name search and page-by-page loading. get_doctor_list asks the server for the doctors, addresses
 * and days. onWSResultEvent fills doctor_details_array, address_list and date_list, and
 * setDoctorDetailsAdapter then binds the three pickers and calls get_appointment_list_by_date.
 * That request sends the shared selection fields (default_doctor_id, default_addressa_id,
 * appointment_status, search_via, currentPage), and its reply either builds or extends the
 * appointment list and sets the per-status counts. UI actions that change the selection call
 * resetPaginator and request page zero again; scrolling to the end asks for the next page while
 * currentPage stays below TOTAL_PAGES.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.adapters.Appointment_doctor_details_adapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.Appointment_history_adapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.DateListAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.RecyclerviewAddressAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.TimeSlotAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_load_doctor_schedule_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_staff_appointment_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.PBarDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.support.design.widget.AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED;
import static android.support.design.widget.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.selnero.doctor.sixhundredthirtysix.AppGlobals.App_category;
import static com.selnero.doctor.sixhundredthirtysix.AppGlobals.is_appointment_search;
import static com.selnero.doctor.sixhundredthirtysix.AppGlobals.logger;
import static com.selnero.doctor.sixhundredthirtysix.AppGlobals.mini_printable;
import static com.selnero.doctor.sixhundredthirtysix.AppGlobals.stafftabCount4;
import static com.selnero.doctor.sixhundredthirtysix.utilities.Util.isPrintable;
import static com.selnero.doctor.sixhundredthirtysix.utilities.Util.set_appointment_date;

/**
 * Both server requests deliver their replies to onWSResultEvent through WSEventListener, and that
 * method tells them apart by response.action.
 */
public class Staff_appointment_list extends Fragment implements WSEventListener {
    RelativeLayout layout,search_list_click,template_cancel,appointment_layout,template_search_layout,quick_appointment;
    LinearLayout add_new_customer;
    ImageView arrow_doctor1,arrow_doctor2,arrow_address1,arrow_address2;
    GridView doctor_schedule_list;
    /**
     * Status tab labels and their count views come in pairs: total_/total, new_/total_new,
     * confirm_/total_confirm, reschedule_/total_reschedule, cancel_/total_cancel,
     * pending_/total_pending, success_/total_success and closed_/total_closed. setTextColor
     * highlights one pair at a time.
     */
    TextView show_text,add_customer,date,day,month,total,total_new,total_confirm,total_ ,new_,
            confirm_,total_pending,total_reschedule ,reschedule_,
            cancel_,total_cancel ,pending_,success_ ,total_success ,
            total_closed ,closed_,ConfigureAppointmentSetting;
    EditText search_templates,customer_name;
    public RecyclerView appointment_list;
    ViewPager doctor_location_list;
    /**
     * Static, so one dialog reference is shared by every instance. showDialog replaces it before
     * each request, and dimissDialog cancels it and sets it to null when any reply arrives.
     */
    private static PBarDialog progressDialog;
    /**
     * On page zero this list receives the rows and is handed to Appointment_history_adapter. Later
     * pages are appended to it, so the adapter keeps the same list object and only needs
     * notifyDataSetChanged.
     */
    public  List<StaffAppointmentModel> appointment_list_= new ArrayList<StaffAppointmentModel>();
    /**
     * Gets a copy of appointment_list_ appended after every successful list reply. It is cleared
     * on page zero and on empty replies.
     */
    public  List<StaffAppointmentModel> appointment_list_previous= new ArrayList<StaffAppointmentModel>();
    /**
     * Holds only the rows of the page just received when currentPage is above zero. They are then
     * appended to appointment_list_.
     */
    public  List<StaffAppointmentModel> appointment_list_new= new ArrayList<StaffAppointmentModel>();
    /**
     * One ClipboardPatientModel per appointment row, kept in the same order as appointment_list_
     * and passed to the adapter with it. appointment_list_data_new plays the same part for later
     * pages.
     */
    public  ArrayList<ClipboardPatientModel> appointment_list_data= new ArrayList<>();
    public  ArrayList<ClipboardPatientModel> appointment_list_data_new= new ArrayList<>();
    /**
     * Both lists are replaced with new ArrayLists on each successful schedule reply. The page
     * listeners index into them by pager position.
     */
    List<FeedItem> date_list, address_list;
    Appointment_doctor_details_adapter doctorDetailsAdapter;
    RecyclerviewAddressAdapter doctorAddressAdapter;
    AppBarLayout appbarlayout;
    Appointment_history_adapter appointment_list_adapter;
    SharedPreferences mPrefs;
    /**
     * The currently chosen doctor, address and day. They are filled from the first doctor, the
     * first address and the selected day of a schedule reply, then changed by the pickers.
     */
    String appointment_user_role,default_doctor_photo,default_doctor_price,default_service_slot_duration,
            default_addressa_id,default_date,selecte_date,default_doctor_name,default_doctor_address,default_show_fees;
    /**
     * Sent as doctor_id until a schedule reply or a doctor page change replaces it. onResume puts
     * it back to "0" before reloading.
     */
    public String default_doctor_id = "0";
    CoordinatorLayout staff_appointment_lists;
    CollapsingToolbarLayout collapsing_layout;
    Dialog dialog;
    CardView new_customer_form;
    // timeslot adapter declaration
    TimeSlotAdapter timeSlotAdapter;
    DateListAdapter dateListAdapter;
    /**
     * position is the index of the day flagged is_selected YES in the last schedule reply, and it
     * is used to scroll the day strip to that day. A tap on a day sets last_selected_item back to
     * -1.
     */
    int position,last_selected_item=-1;
    RadioGroup customer_gender_group;
    static RecyclerView doctor_days_list;
    ViewPager doctor_details_list;
    List<FeedItem> doctor_details_array;
    /**
     * While rebuildDoctorList is true, a schedule reply rebuilds doctor_details_array and the
     * doctor pager. onPageSelected sets it to false so that choosing a doctor keeps the pager and
     * its position, and setDoctorDetailsAdapter sets it back to true.
     */
    boolean rebuildDoctorList = true,close_reminder_layout;
    /**
     * appointment_status is the tab name sent as the appointment_status filter and given to the
     * adapter, with "Total" as the default. is_smart_clinic comes from the smart_clinic field of a
     * schedule reply, so it stays null until the first successful reply.
     */
    String appointment_status = "Total", is_smart_clinic;
    /**
     * The pending tab's label as inflated. It is captured so the label can be put back when a
     * doctor is not a smart clinic, after it was switched to "Tracker".
     */
    CharSequence pending_label;
    public TextView appointment_not_available, appointment_not_available_search;
    /**
     * Passed unchanged as the last argument when the appointment adapter is built.
     */
    String Video = "";
    boolean visible = true, hide = true;

    //Paginator

    private boolean isLastPage = false;
    /**
     * TOTAL_PAGES is overwritten from total_pages in each successful list reply. It is sent back
     * with each list request, and the scroll listener compares it with currentPage.
     */
    private int TOTAL_PAGES = 1;
    /**
     * Zero-based page index, sent to the server as offset. resetPaginator and
     * refresh_appointment_list set it back to 0.
     */
    private int currentPage = 0;
    /**
     * Number of rows that the last later page (currentPage above zero) added.
     */
    private int currentPageItemSize=0;
    /**
     * Set to true when a list request is sent and to false when its reply is parsed. While it is
     * true, the scroll listener does not ask for another page.
     */
    Boolean isLoading = false;
    /**
     * Text sent as the search field. resetPaginator empties it, so callers that search must read
     * the box after resetting.
     */
    String search_via ="";
    /**
     * Set to true after an empty reply with no search, and to false after a successful list reply.
     * The app bar offset listener uses it to choose when the search bar shows.
     */
    boolean is_appointment_api_call = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only finds views and wires listeners; no data request is sent here. The first load
        // starts from onResume when stafftabCount4 is 1.
        View view = inflater.inflate(R.layout.appointment_staff_list, container, false);
        // The role string saved in the "MyPrefs" preferences is sent as appointment_user_role in
        // the list requests and in most schedule requests.
        appointment_user_role = getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE).getString("appointment_user_role",null);
        mPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        template_search_layout = (RelativeLayout) view.findViewById(R.id.template_search_layout);
        staff_appointment_lists = (CoordinatorLayout) view.findViewById(R.id.coordinator_layout);
        collapsing_layout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_layout);
        appbarlayout = (AppBarLayout) view.findViewById(R.id.appbarlayout);
        template_cancel = (RelativeLayout) view.findViewById(R.id.template_cancel);
        appointment_layout = (RelativeLayout) view.findViewById(R.id.layout1);
        search_templates = (EditText) view.findViewById(R.id.search_templates);
        layout = (RelativeLayout) view.findViewById(R.id.layout);
        arrow_doctor1 = (ImageView) view.findViewById(R.id.arrow_doctor1);
        arrow_doctor2 = (ImageView) view.findViewById(R.id.arrow_doctor2);
        arrow_address1 = (ImageView) view.findViewById(R.id.arrow_address1);
        arrow_address2 = (ImageView) view.findViewById(R.id.arrow_address2);
        doctor_schedule_list = (GridView) view.findViewById(R.id.doctor_schedule_list);
        show_text = (TextView) view.findViewById(R.id.show_text_customer);
        ConfigureAppointmentSetting = (TextView) view.findViewById(R.id.ConfigureAppointmentSetting);
        add_customer = (TextView) view.findViewById(R.id.add_new_text);
        new_customer_form = (CardView) view.findViewById(R.id.new_form);
        add_new_customer = (LinearLayout) view.findViewById(R.id.new_customer);
        quick_appointment = (RelativeLayout) view.findViewById(R.id.book_appointment);
        customer_name = (EditText) view.findViewById(R.id.customer_name);
        customer_gender_group = (RadioGroup) view.findViewById(R.id.customer_gender);
        total = (TextView) view.findViewById(R.id.total);
        total_new = (TextView) view.findViewById(R.id.total_new);
        total_confirm = (TextView) view.findViewById(R.id.total_confirm);
        total_reschedule = (TextView) view.findViewById(R.id.total_reschedule);
        total_pending = (TextView) view.findViewById(R.id.total_pending);
        total_success = (TextView) view.findViewById(R.id.total_success);
        total_cancel = (TextView) view.findViewById(R.id.total_cancel);
        total_closed = (TextView) view.findViewById(R.id.total_closed);
        total_ = (TextView) view.findViewById(R.id.total_);
        new_ = (TextView) view.findViewById(R.id.new_);
        confirm_ = (TextView) view.findViewById(R.id.confirm_);
        reschedule_ = (TextView) view.findViewById(R.id.reschedule_);
        cancel_ = (TextView) view.findViewById(R.id.cancel_);
        pending_ = (TextView) view.findViewById(R.id.pending_);
        pending_label = pending_.getText();
        success_ = (TextView) view.findViewById(R.id.success_);
        closed_ = (TextView) view.findViewById(R.id.closed_);
        appointment_not_available = (TextView) view.findViewById(R.id.appointment_not_available);
        appointment_not_available_search = (TextView) view.findViewById(R.id.appointment_not_available_search);
        search_list_click = (RelativeLayout) view.findViewById(R.id.search_list_click);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        doctor_details_list = (ViewPager) view.findViewById(R.id.doctor_details_list);
        doctor_location_list = (ViewPager) view.findViewById(R.id.doctor_location_list);
        doctor_days_list = (RecyclerView) view.findViewById(R.id.doctor_days_list);
        appointment_list = (RecyclerView) view.findViewById(R.id.appointment_list);
        doctor_days_list.setLayoutManager(layoutManager);
        final LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        appointment_list.setLayoutManager(layoutManager3);
        // The whole appointment area stays hidden until a schedule reply with status 1 makes it
        // visible.
        staff_appointment_lists.setVisibility(View.GONE);

        //pagination section
        appointment_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try
                {
                    int visibleItemCount = layoutManager3.getChildCount();
                    int totalItemCount = layoutManager3.getItemCount();
                    // The scroll test uses the first and last completely visible items, so a row
                    // that is only partly on screen does not count.
                    int firstVisibleItemPosition =  layoutManager3.findFirstCompletelyVisibleItemPosition();
                    if (layoutManager3 instanceof LinearLayoutManager) {
                        if (!isLoading) {
                            int lastCompletelyVisibleElement=layoutManager3.findLastCompletelyVisibleItemPosition();
                            // Example: 10 rows loaded, 4 children on screen, first fully visible
                            // index 6: 4 + 6 ≥ 10, so the end is reached.
                            // lastCompletelyVisibleElement > 2 stops a short list that fits on
                            // screen from triggering a load.
                            if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0
                                    && lastCompletelyVisibleElement>2)
                            {

                                // currentPage is raised before the bound check. With TOTAL_PAGES
                                // 3, the triggers request offsets 1 and 2, and a third trigger
                                // sets currentPage to 3 and sends nothing.
                                currentPage++;
                                if (currentPage < TOTAL_PAGES)
                                {
                                    // get_appointment_list_by_date sets isLoading to true, so
                                    // further scroll events are ignored until this page's reply
                                    // clears it.
                                    get_appointment_list_by_date(set_appointment_date(default_date));
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                  e.printStackTrace();
                    logger.error(Log.getStackTraceString(e),getActivity());
                }
            }
        });

         /*Search via Name */

        search_list_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // resetPaginator empties search_via, so the typed text is read after the
                    // reset. Page zero is then requested with that search term.
                    resetPaginator();
                    search_via = search_templates.getText().toString();
                    get_appointment_list_by_date(set_appointment_date(default_date));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    logger.error(Log.getStackTraceString(e),getActivity());
                }
            }
        });
        //call when click in appointment not available in search result
        appointment_not_available_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // A tap on the empty-result text retries the search only when the global
                    // is_appointment_search flag is set.
                    if (is_appointment_search)
                    {
                        resetPaginator();
                        search_via = search_templates.getText().toString();
                        get_appointment_list_by_date(set_appointment_date(default_date));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    logger.error(Log.getStackTraceString(e),getActivity());
                }
            }
        });
        //call when click in Appointment not Available
        appointment_not_available.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // Same retry as the search empty-state text, for the plain "not available"
                    // message.
                    if (is_appointment_search)
                    {
                        resetPaginator();
                        search_via = search_templates.getText().toString();
                        get_appointment_list_by_date(set_appointment_date(default_date));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    logger.error(Log.getStackTraceString(e),getActivity());
                }
            }
        });

        arrow_doctor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the doctor pager back one page. The page listener below hides this arrow
                // on the first page.
                doctor_details_list.setCurrentItem(doctor_details_list.getCurrentItem() - 1, true);

            }
        });
        arrow_doctor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the doctor pager forward one page. The page listener hides this arrow on
                // the last page.
                doctor_details_list.setCurrentItem(doctor_details_list.getCurrentItem() + 1, true);
            }
        });

        arrow_address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the address pager back one page. Reaching page 0 hides this arrow.
                doctor_location_list.setCurrentItem(doctor_location_list.getCurrentItem() - 1, true);

            }
        });

        arrow_address2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the address pager forward one page. Reaching the last page hides this
                // arrow.
                doctor_location_list.setCurrentItem(doctor_location_list.getCurrentItem() + 1, true);
            }
        });

        /*Search via Text changes*/
        search_templates.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                try
                {

                    if(appointment_list_adapter != null)
                    {
                        // Each text change filters the rows already loaded through the adapter's
                        // Filter. A server search happens only through the search button or the
                        // retry taps.
                        appointment_list_adapter.getFilter().filter(editable);
                    }

                    // Clearing the box reloads from the server only if the last reply showed the
                    // not-found message or a server search is active. All five lists are emptied
                    // first, so page zero starts from nothing.
                    if(editable.toString().equals(""))
                    {
                        if (appointment_not_available.getText().toString().equalsIgnoreCase(getString(R.string.appointment_not_found))
                                || ! search_via.equalsIgnoreCase(""))
                        {
                            appointment_list_new.clear();
                            appointment_list_data_new.clear();
                            appointment_list_.clear();
                            appointment_list_data.clear();
                            appointment_list_previous.clear();
                            search_via = "";
                            resetPaginator();
                            get_appointment_list_by_date(set_appointment_date(default_date));
                            // The empty-state text is hidden 50 ms later on this thread's looper,
                            // after the current text event has finished.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    appointment_not_available.setVisibility(View.GONE);
                                }
                            },50);
                        }



                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    logger.error(Log.getStackTraceString(e),getActivity());
                }
            }
        });

        template_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged above, and that listener decides
                // whether to reload.
                search_templates.setText("");
            }
        });

        doctor_details_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Arrow visibility follows the page being scrolled. For example, with 3 doctors,
                // position 0 hides the left arrow and position 2 hides the right one.
                final int doctors_count = doctorDetailsAdapter.getCount();
                if(position==0)
                {
                    arrow_doctor1.setVisibility(View.GONE);
                }else{
                    arrow_doctor1.setVisibility(View.VISIBLE);
                }
                if(doctors_count-1==position)
                {
                    arrow_doctor2.setVisibility(View.GONE);

                }else{
                    arrow_doctor2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {

                try
                {
                    appointment_status = "Total";
                    // Setting this to false makes the coming schedule reply leave
                    // doctor_details_array and the doctor pager untouched while it rebuilds the
                    // addresses and days.
                    rebuildDoctorList = false;
                    // Takes the chosen doctor's fields from doctor_details_array, which the
                    // response handler fills only while rebuildDoctorList is true.
                    default_doctor_id = doctor_details_array.get(position).getDoctor_id();
                    default_doctor_name = doctor_details_array.get(position).getDoctor_name();
                    default_doctor_photo = doctor_details_array.get(position).getProfile_photo();
                    default_doctor_price = doctor_details_array.get(position).getService_amount();
                    default_service_slot_duration = doctor_details_array.get(position).getService_duration();
                    default_show_fees = doctor_details_array.get(position).getShow_fees();

                    // Emptying the lists also empties what the current address and day adapters
                    // show until the reply replaces both lists.
                    if(address_list.size()>0)
                    {
                        address_list.clear();
                    }
                    if(date_list.size()>0)
                    {
                        date_list.clear();
                    }
                    // Asks for the schedule of the newly chosen doctor. Under the Hospital
                    // category with a STAFF or RECEPTIONIST global role, get_doctor_list sends a
                    // global doctor id instead of default_doctor_id.
                    get_doctor_list();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    logger.error(Log.getStackTraceString(e),getActivity());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        doctor_location_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try
                {
                    // Same end-of-range arrow rule as the doctor pager, applied to the address
                    // pager.
                    final int address_count = doctorAddressAdapter.getCount();
                    if(position==0)
                    {
                        arrow_address1.setVisibility(View.GONE);
                    }else{
                        arrow_address1.setVisibility(View.VISIBLE);
                    }
                    if(address_count-1==position)
                    {
                        arrow_address2.setVisibility(View.GONE);
                    }else{
                        arrow_address2.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception e)
                {
                   e.printStackTrace();
                    logger.error(Log.getStackTraceString(e),getActivity());
                }

            }

            @Override
            public void onPageSelected(int position)
            {

                resetPaginator();

                appointment_status = "Total";
                // A new clinic address resets paging and the status tab to Total. The highlight
                // goes to the Total tab as well.
                default_addressa_id = address_list.get(position).getAddress_id();
                // The address id is stored before the request because get_appointment_list_by_date
                // sends default_addressa_id as address_id.
                get_appointment_list_by_date(set_appointment_date(default_date));
                setTextColor(total_,total);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        doctor_days_list.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int p) {
                        try
                        {

                            appointment_status = "Total";
                            last_selected_item = -1;
                            // setSelected is called only when the tapped day is not the one the
                            // server flagged with is_selected YES.
                            if (!date_list.get(p).getSelected_date().equals("YES"))
                            {
                                dateListAdapter.setSelected(p);
                            }

                            date = (TextView) view.findViewById(R.id.dates);
                            day = (TextView) view.findViewById(R.id.days);
                            month = (TextView) view.findViewById(R.id.months);

                            String date_new = date.getText().toString();
                            // The booking date is built from the date and month texts of the
                            // tapped cell and the fourth "##"-separated field of the item's date
                            // string. They are joined with "-" as date-month-field.
                            String day = date_list.get(p).getDate().split("##")[3];
                            String month_new = month.getText().toString();

                            default_date  = date_new + "-" + month_new + "-" + day;

                            resetPaginator();
                            // Unlike the other callers, this call sends default_date as built,
                            // without passing it through set_appointment_date.
                            get_appointment_list_by_date(default_date);
                            // The highlight returns to the Total tab because appointment_status
                            // was reset to "Total" above.
                            setTextColor(total_,total);

                        } catch (Exception e) {
                           e.printStackTrace();
                            logger.error(Log.getStackTraceString(e),getActivity());

                        }
                    }
                })
        );

        total_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each status tab follows the same order: set the status string sent to the
                // server, highlight its label and count, reset paging, then request page zero for
                // the current doctor, address and day.
                appointment_status = "Total";
                // get appointment list here
                setTextColor(total_,total);
                resetPaginator();
                get_appointment_list_by_date(set_appointment_date(default_date));

            }
        });

        closed_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appointment_status = "Closed";
                // get appointment list here
                setTextColor(closed_,total_closed);
                resetPaginator();
                get_appointment_list_by_date(set_appointment_date(default_date));
            }
        });

        new_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appointment_status = "New";
                // get appointment list here
                setTextColor(new_,total_new);
                resetPaginator();
                get_appointment_list_by_date(set_appointment_date(default_date));
            }
        });

        confirm_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tab sends the status "Refund", and its count comes from the "Refund" key of
                // appointment_counts.
                appointment_status = "Refund";
                // get appointment list here
                setTextColor(confirm_,total_confirm);
                resetPaginator();
                get_appointment_list_by_date(set_appointment_date(default_date));
            }
        });

        reschedule_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appointment_status = "Reschedule";
                // get appointment list here
                setTextColor(reschedule_,total_reschedule);
                resetPaginator();
                get_appointment_list_by_date(set_appointment_date(default_date));
            }
        });

        cancel_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appointment_status = "Canceled";
                // get appointment list here
                setTextColor(cancel_,total_cancel);
                resetPaginator();
                get_appointment_list_by_date(set_appointment_date(default_date));
            }
        });

        pending_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get appointment list here
                if(is_smart_clinic.equalsIgnoreCase("YES"))
                {
                    appointment_status = "Tracker";
                }
                else
                {
                    appointment_status = "Pending";
                }

                setTextColor(pending_,total_pending);
                resetPaginator();
                get_appointment_list_by_date(set_appointment_date(default_date));
            }
        });

        success_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appointment_status = "Success";
                // get appointment list here
                setTextColor(success_,total_success);
                resetPaginator();
                get_appointment_list_by_date(set_appointment_date(default_date));

            }
        });

        appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                try {
                    // The offset i is 0 when the bar is fully expanded and minus the total scroll
                    // range when it is fully collapsed.
                    if (Math.abs(i) == appBarLayout.getTotalScrollRange()) {
                        //  Collapsed
                        if(is_appointment_api_call )
                        {
                            if (template_search_layout.getVisibility() == View.VISIBLE)
                            {
                                is_appointment_list_collapse(true);

                            }
                        }
                        else
                            {
                            if (template_search_layout.getVisibility() == View.GONE) {
                                is_appointment_list_collapse(false);

                            }
                        }
                    } else if (i == 0) {
                        // Expanded
                        if(is_appointment_api_call)
                        {
                            if (template_search_layout.getVisibility() == View.GONE) {
                                is_appointment_list_collapse(false);
                            }
                        }
                        else
                            {
                            if (template_search_layout.getVisibility() == View.VISIBLE) {
                                is_appointment_list_collapse(true);
                            }
                        }
                    } else {
                        //  Somewhere in between
                        if (template_search_layout.getVisibility() == View.VISIBLE) {
                            is_appointment_list_collapse(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.error(Log.getStackTraceString(e), getActivity());
                }

            }
        });



        try
        {
            // The global mini_printable flag is refreshed from the printer's status whenever a
            // printer object exists. Without one, the flag keeps its previous value.
            if(AppGlobals.miniPrinter != null)
            {
                if ( ! isPrintable(AppGlobals.miniPrinter.getStatus()))
                {
                    mini_printable = false;
                }
                else
                    {
                    mini_printable = true;
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            logger.error(Log.getStackTraceString(e),getActivity());
        }


        return view;
    }

    /**
     * true slides the search bar out with the slide_up animation and hides it. false slides it in
     * with slide_down and shows it. Either way, its animation is cleared 550 ms later.
     */
    public void is_appointment_list_collapse(boolean flag)
    {
        try {
            if (flag) {
                Animation slideDown = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_up);
                template_search_layout.startAnimation(slideDown);
                template_search_layout.setVisibility(GONE);
                clear_animation_for("APPOINTMENTLIST");
            } else {
                Animation slideup = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_down);
                template_search_layout.startAnimation(slideup);
                template_search_layout.setVisibility(VISIBLE);
                clear_animation_for("APPOINTMENTLIST");
            }
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
            logger.error(Log.getStackTraceString(e),getActivity());
        }


    }
    /**
     * Clears the search bar's animation after 550 ms on this thread's looper, once the slide has
     * had time to run.
     */
    public void clear_animation_for(final String type)
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                template_search_layout.clearAnimation();
                template_search_layout.clearAnimation();
            }
        }, 550);
    }

    /**
     * Shows a short snackbar with zero padding and margins, the colorFAB2 background and white
     * text.
     */
    public void showSnackBarShort(View view, String message) {
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        snackbarView.setPadding(0, 0, 0, 0);
        snackbarView.setBackgroundColor(getResources().getColor(R.color.colorFAB2));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        textView.setLayoutParams(params);
        textView.setText(message);
        textView.setPadding(0, 0, 0, 0);
        textView.setTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    /**
     * Marks APPOINTMENT chat items read, shows the progress dialog and sends
     * load_doctor_schedule_appointment with send_appointment_list set to NO. The appointment list
     * is then requested separately by setDoctorDetailsAdapter.
     */
    public void get_doctor_list()
    {

        ChatDao.getInstance(getActivity()).updateReadStatusWithModuleType(1,"APPOINTMENT");
        showDialog(getActivity());
        Cmd cmd = new CMD_load_doctor_schedule_appointment();
        cmd.addData("send_appointment_list","NO");

        try
        {
            if(App_category.equalsIgnoreCase("Hospital"))
            {
                // The branch is chosen by the global AppGlobals.appointment_user_role, while the
                // role that is sent comes from the preference value read in onCreateView, except
                // for the RECEPTIONIST case.
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF"))
                {
                    cmd.addData("doctor_id", AppGlobals.doctor_id);
                    cmd.addData("appointment_user_role", appointment_user_role);
                }
                else if(AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST"))
                {
                    // A receptionist asks for the hospital doctor's schedule as STAFF, with the
                    // stored number prefixed by "+91". The stored number is then emptied so it is
                    // used once.
                    cmd.addData("doctor_id", AppGlobals.hospital_doctor_id);
                    cmd.addData("appointment_user_role", "STAFF");
                    cmd.addData("mobile", "+91"+AppGlobals.hospital_doctor_number);
                    AppGlobals.hospital_doctor_number = "";
                }
                else
                    {

                    cmd.addData("doctor_id", default_doctor_id);
                    cmd.addData("appointment_user_role", appointment_user_role);

                }
            }

            else {
                cmd.addData("doctor_id", default_doctor_id);
                cmd.addData("appointment_user_role", appointment_user_role);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
            logger.error(Log.getStackTraceString(e),getActivity());
        }

        // The reply comes back to onWSResultEvent with action load_doctor_schedule_appointment.
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The progress dialog is dismissed for every reply before the action is checked.
        dimissDialog();
        if(response.action.equals("load_doctor_schedule_appointment"))
        {

            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                // status arrives as a string and is parsed. A non-numeric value throws and is
                // logged by the catch below, so no view changes.
                int status = Integer.parseInt(jsonObject.getString("status"));
                if(status==1)
                {
                    staff_appointment_lists.setVisibility(View.VISIBLE);
                    ConfigureAppointmentSetting.setVisibility(View.GONE);
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("doctor_list");
                    // The doctor list is rebuilt only on a first or forced load. After a doctor
                    // page change, doctor_details_array and the pager stay as they were.
                    if(rebuildDoctorList)
                    {
                        doctor_details_array = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            FeedItem item = new FeedItem();
                            item.setDoctor_id(obj.optString("doctor_id"));
                            item.setDoctor_name(obj.optString("doctor_name"));
                            item.setProfile_photo(obj.optString("profile_photo"));
                            item.setDoctor_mobile(obj.optString("doctor_mobile"));
                            item.setService_name(obj.optString("service_name"));
                            item.setShow_fees(obj.optString("show_fees"));
                            item.setService_amount(obj.optString("service_amount"));
                            item.setService_duration(obj.optString("service_slot_duration"));

                            doctor_details_array.add(item);
                            // The first doctor in the reply becomes the selected one. If it is a
                            // smart clinic, the pending tab is relabelled "Tracker" and its count
                            // is hidden.
                            if(i==0)
                            {
                                default_doctor_id = obj.optString("doctor_id");
                                default_doctor_name = obj.optString("doctor_name");
                                default_doctor_photo = obj.optString("profile_photo");
                                default_doctor_price = obj.optString("service_amount");
                                default_service_slot_duration = obj.optString("service_slot_duration");
                                default_show_fees = obj.optString("show_fees");
                                is_smart_clinic = obj.optString("smart_clinic");
                                if (is_smart_clinic.equalsIgnoreCase("YES"))
                                {
                                    pending_.setText("Tracker");
                                    total_pending.setVisibility(View.GONE);
                                }
                            }
                        }

                        // With zero or one doctor, both doctor arrows are hidden, because there is
                        // nothing to page to.
                        if(doctor_details_array.size()<=1)
                        {
                            arrow_doctor1.setVisibility(View.GONE);
                            arrow_doctor2.setVisibility(View.GONE);
                        }
                        else
                            {
                            arrow_doctor1.setVisibility(View.VISIBLE);
                            arrow_doctor2.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs on every successful reply, so after a doctor change the pending tab
                    // matches the chosen doctor. For example, if that doctor's smart_clinic is not
                    // YES, the saved pending_label returns and the count shows again.
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        if (obj.optString("doctor_id").equals(default_doctor_id))
                        {
                            is_smart_clinic = obj.optString("smart_clinic");
                            pending_.setText(is_smart_clinic.equalsIgnoreCase("YES") ? "Tracker" : pending_label);
                            total_pending.setVisibility(is_smart_clinic.equalsIgnoreCase("YES") ? View.GONE : View.VISIBLE);
                        }
                    }


                    /*    Address list start here      */

                    JSONArray jsonArray2 = jsonObject.getJSONObject("data").getJSONArray("address_list");
                    // A new address list always starts at the first address. Its id becomes
                    // default_addressa_id, so any schedule reload resets the address selection.
                    address_list = new ArrayList<>();
                    for (int i = 0; i < jsonArray2.length(); i++)
                    {
                        JSONObject obj = jsonArray2.getJSONObject(i);
                        FeedItem item = new FeedItem();
                        item.setAddress_id(obj.optString("address_id"));
                        item.setPlace(obj.optString("place"));
                        item.setAddress(obj.optString("address"));
                        item.setFrom_time(obj.optString("from_time"));
                        item.setTo_time(obj.optString("to_time"));

                        address_list.add(item);
                        if(i==0){
                            default_addressa_id = obj.optString("address_id");
                            default_doctor_address = obj.optString("address");
                        }
                    }

                    if(address_list.size()<=1)
                    {
                        arrow_address1.setVisibility(View.GONE);
                        arrow_address2.setVisibility(View.GONE);
                    }
                    else
                        {
                        arrow_address1.setVisibility(View.VISIBLE);
                        arrow_address2.setVisibility(View.VISIBLE);
                    }

                    /*    Date list start here      */

                    JSONArray jsonArray3 = jsonObject.getJSONObject("data").getJSONArray("day_list");
                    // Each day flagged is_selected YES overwrites position and default_date, so
                    // the last flagged day wins. If none is flagged, default_date keeps its
                    // previous value.
                    date_list = new ArrayList<>();
                    for (int i = 0; i < jsonArray3.length(); i++)
                    {
                        JSONObject obj = jsonArray3.getJSONObject(i);
                        FeedItem item = new FeedItem();
                        item.setDate(obj.optString("date"));
                        item.setSelected_date(obj.optString("is_selected"));
                        item.setIs_date_blocked(obj.optString("is_date_blocked"));
                        selecte_date = obj.optString("is_selected");


                        date_list.add(item);
                        if(selecte_date.equals("YES")){
                            position = i;
                            default_date = obj.optString("date");
                        }
                    }
                    // Binds the pickers and requests the list for the chosen doctor, address and
                    // day.
                    setDoctorDetailsAdapter();
                }
                else
                    {
                    // With a status other than 1, the appointment area keeps whatever visibility
                    // it had, and a message explains why there is no schedule.
                    ConfigureAppointmentSetting.setVisibility(View.VISIBLE);
                    if(App_category.equalsIgnoreCase("HOSPITAL"))
                    {
                        // In the HOSPITAL category, a USER role sees doctor_not_available and
                        // every other role sees configure_appointment_setting. Outside it, role id
                        // 5 sees the configure message and other roles see doctor_not_available.
                        if(AppGlobals.appointment_user_role.equalsIgnoreCase("USER"))
                        {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.doctor_not_available));
                        }
                        else
                            {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.configure_appointment_setting));
                        }
                    }
                    else
                        {
                        if(AppPreferences.getInstance(getActivity()).getRoleId()==5)
                        {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.configure_appointment_setting));
                        }
                        else
                            {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.doctor_not_available));
                        }

                    }

                }
            } catch (Exception e)
            {
                e.printStackTrace();
                logger.error(Log.getStackTraceString(e),getActivity());
            }
        }

        else if(response.action.equals("get_doctor_appointment_list"))
        {
            String booking_date = "";
            try
            {
                JSONObject jsonObject = new JSONObject(response.respStr);

                int response_status = Integer.parseInt(jsonObject.getString("status"));
                // isLoading is cleared as soon as the reply parses, before the status check, so an
                // empty reply also allows the next load.
                isLoading = false;
                if(response_status==1)
                {
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("appointment_list");
                    booking_date = jsonObject.getJSONObject("data").getString("booking_date");
                    // The page count is read from each successful reply, so the scroll listener's
                    // bound follows the server's latest answer.
                    TOTAL_PAGES = jsonObject.getJSONObject("data").getInt("total_pages");

                    // A later page clears only the per-page lists. Page zero clears every list so
                    // that old rows from another tab, day or search do not remain.
                    if (currentPage > 0)
                    {
                        if (appointment_list_new.size() > 0)
                        {
                            appointment_list_new.clear();
                            appointment_list_data_new.clear();
                        }
                    }
                    else
                        {
                        appointment_list_new.clear();
                        appointment_list_data_new.clear();
                        appointment_list_.clear();
                        appointment_list_previous.clear();
                        appointment_list_data.clear();
                    }


                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        StaffAppointmentModel model = new StaffAppointmentModel();
                        model.setPatient_name(obj.optString("customer_name"));
                        model.setReason_of_appointment(obj.optString("reason_of_appointment"));
                        model.setUhid(obj.optString("uhid"));
                        model.setIs_video(obj.optString("VIDEO"));
                        model.setWHATS_APP_VIDEO(obj.optString("WHATS_APP_VIDEO"));
                        model.setCounsulting_type(obj.optString("consulting_type"));
                        model.setPatient_profile(obj.optString("customer_profile"));
                        model.setInfo_link(obj.optString("info_link"));
                        model.setPatient_mobile(obj.optString("customer_mobile"));
                        model.setPatient_address(obj.optString("customer_address"));
                        model.setService_amount(obj.optString("service_amount"));
                        model.setAppointment_datetime(obj.optString("appointment_datetime"));
                        model.setCancel(obj.optString("cancel"));
                        model.setReschedule(obj.optString("reschedule"));
                        model.setPayment_status(obj.optString("payment_status"));
                        model.setAddress_id(obj.optString("address_id"));
                        model.setDoctor_id(obj.optString("doctor_id"));
                        model.setAppointment_time(obj.optString("appointment_time"));
                        model.setService_duration(obj.optString("service_duration"));
                        model.setStatus(obj.optString("status"));
                        // appointment_id uses getInt, unlike the optString fields. A missing or
                        // non-numeric value throws, the catch below ends the handling, and the
                        // counts are not updated.
                        model.setAppointment_id(obj.getInt("appointment_id"));
                        model.setService_name(obj.optString("service_name"));
                        model.setBooking_validity_attempt(obj.optString("booking_validity_attempt"));
                        model.setPatient_id(obj.optString("customer_id"));
                        model.setQueue_number(obj.optString("queue_number"));
                        model.setPayment_via(obj.optString("payment_via"));
                        model.setFolder_id(obj.optString("folder_id"));
                        model.setChildren_id(obj.optString("children_id"));
                        model.setChildren_appointment(obj.optString("children_appointment"));
                        model.setShow_fees(obj.optString("show_fees"));
                        model.setPay(obj.optString("pay"));
                        model.setIs_skip(obj.optString("is_skip"));
                        model.setHistory_url(obj.optString("history_url"));
                        model.setTitle(obj.optString("title"));
                        model.setFolder_name(obj.optString("folder_name"));
                        model.setAllow_add_file(obj.optString("allow_add_file"));
                        model.setIs_block(obj.optString("is_block"));
                        model.setSmart_lc_in(obj.optString("LATE_CHECKIN"));
                        model.setSmart_rc_in(obj.optString("REPORT_CHECKIN"));
                        model.setSmart_ec_in(obj.optString("EMERGENCY_CHECKIN"));
                        model.setSmart_oc_in(obj.optString("OTHER_CHECKIN"));
                        model.setSmart_snc_in(obj.optString("EARLY_CHECKIN"));
                        model.setSmart_lab(obj.optString("LAB_TEST"));
                        model.setSmart_skip(obj.optString("SKIP"));
                        model.setSmart_close(obj.optString("close"));
                        model.setSmart_clinic(obj.optString("smart_clinic"));
                        model.setChat(obj.optString("CHAT"));
                        model.setIs_audio(obj.optString("AUDIO"));
                        model.setEmergency_appointment(obj.optString("emergency_appointment"));

                        // Page zero rows go straight into the adapter's list. Later rows wait in
                        // appointment_list_new until the merge below.
                        if(currentPage==0)
                        {
                            appointment_list_.add(model);
                        }
                        else
                            {
                            appointment_list_new.add(model);
                        }


                        // Clipboard list 

                        ClipboardPatientModel modelPatientSearch = new ClipboardPatientModel();
                        modelPatientSearch.setFolder_name(obj.optString("customer_name"));
                        modelPatientSearch.setName(obj.optString("customer_name"));
                        modelPatientSearch.setPatient_mobile(obj.optString("customer_mobile"));
                        modelPatientSearch.setFolder_id(obj.optString("folder_id"));
                        modelPatientSearch.setAge(obj.optString("customer_dob"));
                        modelPatientSearch.setGender(obj.optString("customer_gender"));
                        modelPatientSearch.setIs_children(obj.optString("children_appointment"));
                        modelPatientSearch.setQueue_number(obj.optString("queue_number"));
                        // For a child's appointment the patient id is children_id; otherwise it is
                        // customer_id.
                        if(obj.optString("children_appointment").equalsIgnoreCase("YES"))
                        {
                            modelPatientSearch.setPatient_id(obj.optString("children_id"));
                        }
                        else
                            {
                            modelPatientSearch.setPatient_id(obj.optString("customer_id"));
                        }

                        if(currentPage==0)
                        {
                            appointment_list_data.add(modelPatientSearch);
                        }
                        else
                            {
                            appointment_list_data_new.add(modelPatientSearch);
                        }


                    }

                    // The else branch appends the new page. For example, page 0 with 10 rows and
                    // then page 1 with 10 rows leaves 20 rows in appointment_list_ and 20 in
                    // appointment_list_data.
                    appointment_list_previous.addAll(appointment_list_);
                    if(isLastPage)
                    {
                        appointment_list_.clear();
                        appointment_list_.addAll(appointment_list_previous);
                        appointment_list_.addAll(appointment_list_new);
                    }
                    else
                        {
                        appointment_list_.addAll(appointment_list_new);
                    }

                    appointment_list_data.addAll(appointment_list_data_new);

                    // Records how many rows the page just merged added. This is 0 for page zero,
                    // because its rows never pass through appointment_list_new.
                    currentPageItemSize = appointment_list_new.size();


                    // For later pages the existing adapter already holds appointment_list_, so a
                    // notify is enough. Page zero builds a new adapter that carries the current
                    // status, booking date and doctor name.
                    if(currentPage>0)
                    {

                        appointment_list.setVisibility(View.VISIBLE);
                        if(appointment_list_adapter != null)
                        {
                            appointment_list_adapter.notifyDataSetChanged();
                        }
                        isLoading = false;
                    }
                    else
                        {
                        appointment_not_available.setVisibility(View.GONE);
                        appointment_not_available_search.setVisibility(View.GONE);
                        appointment_list.setVisibility(View.VISIBLE);
                        appointment_list_adapter = new Appointment_history_adapter(getActivity(),appointment_list_,appointment_list_data,appointment_status,booking_date,default_doctor_name,this,Video);
                        appointment_list.setAdapter(appointment_list_adapter);

                        //if appointment found, allow the header to collapse on scroll
                        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_layout.getLayoutParams();
                        params.setScrollFlags(SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | SCROLL_FLAG_SCROLL);
                        collapsing_layout.setLayoutParams(params);
                    }
                    // Tells the app bar listener that rows are shown, so the search bar appears on
                    // full collapse.
                    is_appointment_api_call = false;
                }
                else
                    {
                    // An unsuccessful reply with a search active shows the not-found message and
                    // keeps the header as it is. Clearing the search box later reloads because of
                    // that message.
                    if (! isLastPage)
                    {
                        if (appointment_list_.size() >= 0)
                        {
                            if (!search_via.equalsIgnoreCase("")) {
                                appointment_list_.clear();
                                appointment_list_previous.clear();
                                if (appointment_list_adapter != null) {
                                    appointment_list_adapter.notifyDataSetChanged();
                                }
                                appointment_not_available.setVisibility(View.VISIBLE);
                                appointment_list.setVisibility(View.GONE);
                                appointment_not_available.setText(getString(R.string.appointment_not_found));
                            }
                            else
                                {

                                // With no search active, the empty state shows not-available,
                                // hides the search bar, stops the header from collapsing on scroll
                                // and collapses the app bar.
                                appointment_list_.clear();
                                appointment_list_previous.clear();
                                if (appointment_list_adapter != null)
                                {
                                    appointment_list_adapter.notifyDataSetChanged();
                                }

                                appointment_not_available.setVisibility(View.VISIBLE);
                                appointment_not_available_search.setVisibility(View.GONE);
                                appointment_list.setVisibility(View.GONE);
                                appointment_not_available.setText(getString(R.string.appointment_not_available));
                                template_search_layout.setVisibility(View.GONE);

                                //if appointment not found, hide template search layout and expanding
                                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_layout.getLayoutParams();
                                params.setScrollFlags(0);
                                collapsing_layout.setLayoutParams(params);
                                appbarlayout.setExpanded(false);
                                is_appointment_api_call = true;

                            }


                        }
                    }
                }

                //set appointment status counts
                String appointment_counts = jsonObject.getJSONObject("data").getString("appointment_counts");
                JSONObject jsonObject_1 = new JSONObject(appointment_counts);
                total.setText(jsonObject_1.optString("Total"));
                total_new.setText(jsonObject_1.optString("New"));
                total_confirm.setText(jsonObject_1.optString("Refund"));
                total_reschedule.setText(jsonObject_1.optString("Reschedule"));
                total_cancel.setText(jsonObject_1.optString("Canceled"));
                total_closed.setText(jsonObject_1.optString("Closed"));
                total_pending.setText(jsonObject_1.optString("Pending"));
                total_success.setText(jsonObject_1.optString("Success"));


            } catch (Exception e) {
                e.printStackTrace();
                logger.error(Log.getStackTraceString(e),getActivity());
            }

        }

        else if(response.action.equals("load_doctor_schedule_appointment"))
        {
        }
    }



    /**
     * The doctor pager is rebuilt only when rebuildDoctorList is true, but the address and day
     * adapters are always rebuilt from the lists just parsed. The method ends by setting
     * rebuildDoctorList back to true.
     */
    public void setDoctorDetailsAdapter()
    {

            // Doctor details
            if(rebuildDoctorList)
            {
                doctorDetailsAdapter = new Appointment_doctor_details_adapter(getActivity(), doctor_details_array);
                doctor_details_list.setAdapter(doctorDetailsAdapter);
            }

            // Doctor address details
            doctorAddressAdapter = new RecyclerviewAddressAdapter(getActivity(), address_list);
            doctor_location_list.setAdapter(doctorAddressAdapter);

            // Doctor dates details
            dateListAdapter = new DateListAdapter(getActivity(), date_list, null);
            doctor_days_list.setAdapter(dateListAdapter);

            // all call of appointment history
            setTextColor(total_,total);
            // Resets to page zero, empties search_via and clears isLoading before the request
            // below.
            resetPaginator();
            // Emptying the box can fire afterTextChanged. That listener reloads when the not-found
            // message is showing, which sets isLoading, and the check below then skips a second
            // request.
            search_templates.setText("");
            if (!isLoading)
            {
                get_appointment_list_by_date(set_appointment_date(default_date));
            }
            // Scrolls the day strip so the day flagged by the server is in view.
            doctor_days_list.scrollToPosition(position);

            // Restores the default, so the next schedule reply rebuilds the doctor list again.
            rebuildDoctorList = true;
    }

    /**
     * The parameter hides the field of the same name, and its value is sent as booking_date. The
     * selection, page, search text and page count come from the fields.
     */
    public void get_appointment_list_by_date(String default_date)
    {

        isLoading = true;
        // resetPaginator leaves TOTAL_PAGES at 1. A page-zero request after a reset therefore
        // sends total_pages 0, and the reply then sets the real count.
        if(currentPage == 0 && TOTAL_PAGES == 1)
        {
            TOTAL_PAGES = 0;
        }
        showDialog(getActivity());
        Cmd cmd = new CMD_staff_appointment_list();
        cmd.addData("doctor_id",default_doctor_id);
        cmd.addData("address_id",default_addressa_id);
        cmd.addData("booking_date",default_date);
        cmd.addData("appointment_status",appointment_status);
        cmd.addData("appointment_user_role",appointment_user_role);
        cmd.addData("offset",currentPage);
        cmd.addData("search",search_via);
        cmd.addData("total_pages",TOTAL_PAGES);


        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }

    /**
     * Sends the given doctor, address, day and status without offset, search or total_pages. It
     * sets currentPage to 0, so the reply is handled as page zero and replaces the list.
     */
    public void refresh_appointment_list(String default_date,String default_doctor_id, String default_addressa_id,String appointment_status)
    {

        currentPage = 0;
        showDialog(getActivity());
        Cmd cmd = new CMD_staff_appointment_list();
        cmd.addData("doctor_id",default_doctor_id);
        cmd.addData("address_id",default_addressa_id);
        cmd.addData("booking_date",default_date);
        cmd.addData("appointment_status",appointment_status);
        cmd.addData("appointment_user_role",appointment_user_role);

        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }

    /**
     * The second parameter hides the field named total, so this.total refers to the field. Every
     * label and count is set to black first, then the chosen pair turns blue.
     */
    public void setTextColor(TextView id,TextView total)
    {
        total_.setTextColor(Color.BLACK);
        this.total.setTextColor(Color.BLACK);
        new_.setTextColor(Color.BLACK);
        total_new.setTextColor(Color.BLACK);
        confirm_.setTextColor(Color.BLACK);
        total_confirm.setTextColor(Color.BLACK);
        reschedule_.setTextColor(Color.BLACK);
        total_reschedule.setTextColor(Color.BLACK);
        cancel_.setTextColor(Color.BLACK);
        total_cancel.setTextColor(Color.BLACK);
        closed_.setTextColor(Color.BLACK);
        total_closed.setTextColor(Color.BLACK);
        pending_.setTextColor(Color.BLACK);
        total_pending.setTextColor(Color.BLACK);
        success_.setTextColor(Color.BLACK);
        total_success.setTextColor(Color.BLACK);
        id.setTextColor(Color.BLUE);
        total.setTextColor(Color.BLUE);
    }






    /**
     * On API 20 and later, the screen counts as on if any display reports STATE_ON or
     * STATE_UNKNOWN. Earlier versions ask PowerManager.isScreenOn.
     */
    @SuppressLint("NewApi")
    private boolean isScreenOn()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
        {
            DisplayManager dpm = (DisplayManager) getActivity().getSystemService(Context.DISPLAY_SERVICE);
            for(Display display : dpm.getDisplays())
            {
                if(display.getState() == Display.STATE_ON || display.getState() == Display.STATE_UNKNOWN) {
                    return true;
                }
            }
            return false;
        }
        else
        {
            PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            return powerManager.isScreenOn();
        }
    }



    /**
     * A full reload happens only when the global stafftabCount4 is 1. The doctor id is set back to
     * "0" before the request, and the flag is cleared so that later resumes do not reload until it
     * is set again.
     */
    @Override
    public void onResume() {
        super.onResume();
        try{
            if(stafftabCount4==1){
                default_doctor_id = "0";
                get_doctor_list();
                stafftabCount4 = 0;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            logger.error(Log.getStackTraceString(e),getActivity());
        }
    }


    /**
     * Cancels the shared dialog only if it is showing. An IllegalArgumentException from the cancel
     * is ignored, and the finally block always clears the reference.
     */
    public  void dimissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.cancel();
        } catch (IllegalArgumentException ie) {

        } catch (Exception e) {
            logger.error(Log.getStackTraceString(e),getActivity());
        } finally {
            progressDialog = null;
        }

    }

    /**
     * Each call creates and shows a new dialog and stores it in the shared static field. Any
     * failure is only logged.
     */
    public void showDialog(Context ctx)
    {
        try {
            progressDialog =  new PBarDialog(ctx);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(Log.getStackTraceString(e),getActivity());
        }
    }

    /**
     * Returns paging to page zero with no search. TOTAL_PAGES 1 lets get_appointment_list_by_date
     * detect the fresh start, and clearing isLoading lets the next load go through.
     */
    public void resetPaginator(){
        search_via = "";
        isLastPage = false;
        TOTAL_PAGES = 1;
        currentPage = 0;
        isLoading=false;
    }

    /**
     * Opens this app's details page in system settings, found through its package URI, and shows a
     * short toast asking for the required permissions.
     */
    public void OpenPermissionScreen()
    {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        Toast.makeText(getActivity(), "Please provide first required permissions", Toast.LENGTH_SHORT).show();
    }
}
