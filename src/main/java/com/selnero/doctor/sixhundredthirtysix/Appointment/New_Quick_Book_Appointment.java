/*
 * Runs a quick appointment booking screen. It loads a doctor's profile, days, services, addresses
 * and time slots from the server, lets the user pick them, takes either a recent patient or a
 * typed-in patient, and books the appointment, sending the user to online payment when that
 * applies. Each request goes through WSInteraction with this fragment as listener, and
 * onWSResultEvent handles each reply by its action name, rebuilding the affected lists and
 * adapters. The current choice is kept in shared fields such as send_date_to_server, service_id,
 * address_id, time_slot and token_number, which the request builders read when they run. Admins,
 * staff or users allowed by the profile can also mark slots in a chip list and save them as
 * blocked, and a draggable emergency card lets a booking go ahead without a slot.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.Quick_Payment_Activity;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.adapters.TagsAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.RecentCustomerModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_blocked_appointment_slot;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_check_appointment_validity;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_confirm_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every server reply for this screen arrives in onWSResultEvent, because each request passes this
 * fragment to WSInteraction as its listener. Views and adapters are held in fields so those
 * callbacks and the slot adapter callbacks can reach them after onCreateView has returned.
 */
public class New_Quick_Book_Appointment extends Fragment implements WSEventListener {


    /**
     * Recyclers for services, addresses, days, time slots and recent patients. brake_list shows
     * the chips of slot texts picked for blocking, backed by the names list.
     */
    RecyclerView service_recyler,address_recyler,date_recyler
                 ,timeslot_recyclert,recent_patient_recycler,brake_list;
    New_Quick_Appointment_Service_Adapter new_quick_appointment_service_adapter;
    New_Quick_Appointment_Date_Adapter new_quick_appointment_date_adapter;
    New_Quick_Appointment_Address_Adapter new_quick_appointment_address_adapter;
    New_Quick_Appointment_TimeSlot_Adapter new_quick_appointment_timeSlot_adapter;
    New_Quick_Book_Appointment_Recent_Patient_Adapter new_quick_book_appointment_recent_patient_adapter;
    /**
     * Each of these lists is replaced by a new ArrayList whenever its get*List parser runs, and a
     * new adapter is built on it. Indices taken from an older list, such as date_position or
     * last_selected_item, must be refreshed after a reload.
     */
    ArrayList<NewQuickAppointmentModel> service_list;
    ArrayList<NewQuickAppointmentModel> address_list;
    ArrayList<NewQuickAppointmentModel> date_list;
    ArrayList<NewQuickAppointmentModel> time_slot_list;
    public ImageView save_brake;
    /**
     * Raw screen coordinates recorded on ACTION_DOWN by dragView. ACTION_UP compares the release
     * point against them to tell a tap from a drag.
     */
    private int x_init_cord, y_init_cord;
    /**
     * Offset from the finger's raw position to the emergency card's x and y. Adding it back during
     * a move keeps the card at the same spot under the finger.
     */
    float dX;
    float dY;
    LinearLayout recent_patient_layout,add_patient_layout,recent_patient_detail_layout,
              add_patient_detail_layout,show_fee_layout,date_time_layout,schedule,time_slot_icon_layout;
    ArrayList<RecentCustomerModel> recent_patient_list;

    RelativeLayout taglayout,save_click,doctor_service_is_expand,doctor_service_is_collapse,
                      doctor_date_is_expand,doctor_date_is_collapse,doctor_date_time_is_expand,
                      doctor_date_time_is_collapse,book_appointment,patient_age_layout,patient_dob_layout,
                      main_layout;
    CardView book_emergency;
    CircleImageView doctor_image;
    Dialog dialogs;
    ScrollView book_appointment_scrolling;
    TextView doctor_name_txt,doctor_education_txt,doctor_experience_txt,doctor_fees_txt,
             selected_address_name,selected_date_name,selected_service_name,selected_date_time_name,
             recent_patient_title,slot_not_available,service_not_available,address_not_available,ConfigureAppointmentSetting;
    EditText patient_name_editext,patient_mobile_editext,patient_year_edittext,patient_month_edittext,
             search_patient,patient_dob_editext;
    RadioButton male,female,patient,child,online_pay,cash_pay;
    String service_id,address_id,selected_date,selected_service,selected_address,
           doctor_name,doctor_education,doctor_profile_photo,doctor_experience,doctor_fees,doctor_show_fees;
    /**
     * time_slot and token_number hold the chosen slot text and its queue token; the literals Blank
     * and 0 mean nothing is chosen, and booking validation tests for them. book_by_patient is the
     * picked recent patient's id, with 0 meaning none. The _temp pair keeps the last booked slot
     * and token so onResume can put them back. payment_mode_status is the mode chosen in the
     * confirm dialog, while payment_mode_status_ is what the server allows.
     */
    String send_date_to_server,time_slot = "Blank",token_number ="0",pateint_gender = "MALE",patient_year,patient_month,patient_dob,patient_name = "",
             patient_mobile = "",book_by_patient = "0",appointment_user_role,selected_time_slot,action_by,emergency_appointment_fee,
             allow_emergency_appointment = "",time_slot_temp = "Blank",token_number_temp = "0",custom_token = "NO",
             convenience_fee = "",brake_time = "Blank",payment_mode_status,payment_mode_status_,user_type = "CUSTOMER"
            ,allow_block_appointment_slot = "";
    /**
     * OTHER while the adult option is checked and CHILD while the child option is checked. CHILD
     * makes a date of birth required before the validity request is sent, and the value is sent
     * with the booking.
     */
    String appointment_for = "OTHER";
    /**
     * Slot texts now in the block chip list. Each entry must line up by index with
     * name_slot_positon, because updateSlot removes from both at the same position.
     */
    ArrayList<String> names;
    /**
     * Indices into time_slot_list, stored as strings, for the slots listed in names. updateSlot
     * and the chip click handler parse them back to ints.
     */
    ArrayList<String> name_slot_positon;
    /**
     * Texts of the slots the server reported as BOOKED. When a slot leaves the block selection,
     * its text is looked up here to decide whether it goes back to BOOKED or to AVAILABLE.
     */
    ArrayList<String> book_slot;
    /**
     * date_position is the index of the last tapped day. last_selected_item is the time_slot_list
     * index of the slot chosen for booking, or -1 for none. total_booked_appointment comes from
     * the validity reply and decides whether payment is offered.
     */
    int date_position = -1,last_selected_item = -1,total_booked_appointment = 0,block_by_position;

    /**
     * is_emergency_click is set by a tap on the emergency card and lets booking go ahead without a
     * slot. is_long_press_for_slot_block sends slot taps to the block selection instead of
     * booking. is_any_slot_block_on_server keeps block mode on while the server still reports
     * blocked slots.
     */
    boolean is_emergency_click,is_long_press_for_slot_block = false,is_any_slot_block_on_server = false;
    TagsAdapter gridViewAdapter;
    RadioGroup payment_mode;
    TextView txt_msg;
    LinearLayout note_message;

    /**
     * is_blocked mirrors the last is_blocked_str passed to blockSlotBy, and block_by the last mode
     * sent by blocked_appointment_slot. Both start as a not-blocked, slot-level block.
     */
    String is_blocked = "NO";
    String block_by = "SLOT";
    Toast toast = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view, sets the layout managers and wires all click, touch and text
        // listeners. Nothing in this method requests data; the lists are filled later by the reply
        // handlers in onWSResultEvent.
        final View view = inflater.inflate(R.layout.new_quick_book_appointment, container, false);
        // The role read here steers much of the later flow. USER sees recent patients, while ADMIN
        // and STAFF may block slots and are sent to a different pager page after booking. The role
        // is also sent with most requests.
        SharedPreferences sp1 = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        appointment_user_role = sp1.getString("appointment_user_role", null);
        male = (RadioButton) view.findViewById(R.id.male);
        female = (RadioButton) view.findViewById(R.id.female);
        patient = (RadioButton) view.findViewById(R.id.patient);
        child = (RadioButton) view.findViewById(R.id.child);
        search_patient = (EditText) view.findViewById(R.id.search_patient);

        book_emergency = (CardView) view.findViewById(R.id.book_emergency);
        patient_name_editext = (EditText) view.findViewById(R.id.patient_name_editext);
        patient_mobile_editext = (EditText) view.findViewById(R.id.patient_mobile_editext);
        patient_year_edittext =  (EditText) view.findViewById(R.id.patient_year_edittext);
        patient_month_edittext =  (EditText) view.findViewById(R.id.patient_month_edittext);
        patient_dob_editext =  (EditText) view.findViewById(R.id.patient_dob_editext);

        show_fee_layout = (LinearLayout) view.findViewById(R.id.show_fee_layout);
        doctor_name_txt = (TextView) view.findViewById(R.id.doctor_name);
        service_not_available = (TextView) view.findViewById(R.id.service_not_available);
        address_not_available = (TextView) view.findViewById(R.id.address_not_available);
        doctor_education_txt = (TextView) view.findViewById(R.id.doctor_education);
        doctor_experience_txt = (TextView) view.findViewById(R.id.doctor_experience);
        doctor_fees_txt = (TextView) view.findViewById(R.id.doctor_fee);
        recent_patient_title = (TextView) view.findViewById(R.id.recent_patient_title);
        doctor_image = (CircleImageView) view.findViewById(R.id.doctor_image);
        taglayout = (RelativeLayout) view.findViewById(R.id.layout);
        save_click = (RelativeLayout) view.findViewById(R.id.save_click);
        schedule = (LinearLayout) view.findViewById(R.id.schedule);
        slot_not_available = (TextView) view.findViewById(R.id.slot_not_available);
        time_slot_icon_layout = (LinearLayout) view.findViewById(R.id.time_slot_icon_layout);
        brake_list = (RecyclerView) view.findViewById(R.id.taglayout);
        save_brake = (ImageView) view.findViewById(R.id.save_brake);
        ConfigureAppointmentSetting = (TextView) view.findViewById(R.id.ConfigureAppointmentSetting);
        book_appointment_scrolling = (ScrollView) view.findViewById(R.id.book_appointment_scrolling);
        main_layout = (RelativeLayout) view.findViewById(R.id.main_layout);


        recent_patient_detail_layout = (LinearLayout) view.findViewById(R.id.recent_patient_detail_layout);
        add_patient_detail_layout = (LinearLayout) view.findViewById(R.id.add_patient_detail_layout);
        recent_patient_layout = (LinearLayout) view.findViewById(R.id.recent_patient_layout);
        add_patient_layout = (LinearLayout) view.findViewById(R.id.add_patient_layout);
        date_time_layout = (LinearLayout) view.findViewById(R.id.date_time_layout);

        selected_address_name = (TextView) view.findViewById(R.id.selected_address_name);
        selected_date_name = (TextView) view.findViewById(R.id.selected_date_name);
        selected_service_name = (TextView) view.findViewById(R.id.selected_service_name);
        selected_date_time_name = (TextView) view.findViewById(R.id.selected_date_time_name);

        doctor_service_is_expand = (RelativeLayout) view.findViewById(R.id.doctor_service_is_expand);
        doctor_service_is_collapse = (RelativeLayout) view.findViewById(R.id.doctor_service_is_collapse);
        doctor_date_is_expand = (RelativeLayout) view.findViewById(R.id.doctor_date_is_expand);
        doctor_date_is_collapse = (RelativeLayout) view.findViewById(R.id.doctor_date_is_collapse);
        doctor_date_time_is_expand = (RelativeLayout) view.findViewById(R.id.doctor_date_time_is_expand);
        doctor_date_time_is_collapse = (RelativeLayout) view.findViewById(R.id.doctor_date_time_is_collapse);

        book_appointment = (RelativeLayout) view.findViewById(R.id.book_appointment);
        patient_age_layout = (RelativeLayout) view.findViewById(R.id.patient_age_layout);
        patient_dob_layout = (RelativeLayout) view.findViewById(R.id.patient_dob_layout);

        service_recyler = (RecyclerView) view.findViewById(R.id.service_recyler);
        address_recyler = (RecyclerView) view.findViewById(R.id.address_recyler);
        date_recyler = (RecyclerView) view.findViewById(R.id.date_recyler);
        timeslot_recyclert = (RecyclerView) view.findViewById(R.id.timeslot_recyclert);
        recent_patient_recycler = (RecyclerView) view.findViewById(R.id.recent_patient_recycler);
        // Flow layouts let service, address, slot and block chips wrap over several rows.
        // Auto-measure lets each recycler size itself to its content inside the scroll view.
        FlowLayoutManager service_flow_manager = new FlowLayoutManager();
        service_flow_manager.setAutoMeasureEnabled(true);
        FlowLayoutManager address_flow_manager = new FlowLayoutManager();
        address_flow_manager.setAutoMeasureEnabled(true);
        FlowLayoutManager timeslot_flow_manager = new FlowLayoutManager();
        timeslot_flow_manager.setAutoMeasureEnabled(true);
        FlowLayoutManager brake_flow_manager = new FlowLayoutManager();
        brake_flow_manager.setAutoMeasureEnabled(true);

        service_recyler.setLayoutManager(service_flow_manager);
        address_recyler.setLayoutManager(address_flow_manager);
        timeslot_recyclert.setLayoutManager(timeslot_flow_manager);
        brake_list.setLayoutManager(brake_flow_manager);

        // Days scroll horizontally in a single row, and recent patients stack vertically.
        LinearLayoutManager date_layout_manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        LinearLayoutManager recent_layout_manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        date_recyler.setLayoutManager(date_layout_manager);
        recent_patient_recycler.setLayoutManager(recent_layout_manager);

        // The three block-tracking lists are created once here. Afterwards they are only cleared,
        // added to or removed from, so the same instances last across every reload.
        names = new ArrayList<>();
        name_slot_positon = new ArrayList<>();
        book_slot = new ArrayList<>();


        // Opens the schedule screen and sets stafftabCount9 to 0. onResume reloads the form on
        // return only if that flag has been set to 1 in the meantime.
        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),New_Quick_Appointment_Doctor_Schedule_Activity.class);
                startActivity(intent);
                AppGlobals.stafftabCount9 = 0;
            }
        });
        date_recyler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try{
                    // Each day entry is a string of fields separated by ##. The first three give
                    // day, month and year for the shown date, the fifth is the value sent to the
                    // server, and the fourth is not used here. An entry with fewer than five
                    // fields throws, and the catch logs it.
                    String data_temp[] = date_list.get(position).getDate().split("##");
                    String date = data_temp[0];
                    String month = data_temp[1];
                    String year = data_temp[2];
                    send_date_to_server = data_temp[4];
                    selected_date = date + "-" + month + "-" + year;
                    selected_date_name.setText(selected_date);
                    date_position = position;
                    // action_by tells the get_appointment_request_data reply which lists to
                    // rebuild. A day change sends 0 for both service and address, and its reply
                    // rebuilds services, addresses and slots.
                    action_by = "date";
                    get_appointment_request_data(send_date_to_server,"0","0");

                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }

            }
        }));
        service_recyler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try{
                    // The tapped chip's label becomes the shown service name, while the id and fee
                    // are read from service_list at the same position. This relies on the
                    // adapter's order matching service_list.
                    TextView txt_tags = (TextView) view.findViewById(R.id.txttags_selected);
                    selected_service = txt_tags.getText().toString();
                    selected_service_name.setText(selected_service);
                    // If the day picker is open, it is folded back to its summary row.
                    if(doctor_date_is_collapse.getVisibility() == View.GONE){
                        is_date_collapse(false);
                    }
                    String selected_value = service_list.get(position).getTag_selected();
                    service_id = service_list.get(position).getService_id();
                    String fees_service = service_list.get(position).getService_amount();
                    // The service's fee replaces the doctor fee shown in the header, and that box
                    // plays a zoom. clear_animation_for FEES removes the zoom after its delay.
                    doctor_fees = fees_service;
                    doctor_fees_txt.setText(doctor_fees+" /-");

                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom);
                    show_fee_layout.startAnimation(animation);
                    clear_animation_for("FEES");

                    // setSelected is called only when the chip isn't already marked. Tapping the
                    // selected service again still sends a new request.
                    if(!selected_value.equals("YES")) {
                        new_quick_appointment_service_adapter.setSelected(position,"YES",false);
                    }
                    action_by = "service";
                    // Sends the current day and the new service with address 0. The reply rebuilds
                    // addresses and slots but keeps the day list.
                    get_appointment_request_data(send_date_to_server,service_id,"0");

                }catch (Resources.NotFoundException e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }

            }
        }));
        recent_patient_recycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Marks the row, then reads the id and user_type from the adapter's feedItemList
                // at the tapped position. A non-0 book_by_patient unlocks booking from the recent
                // list. user_type later decides whether the id is sent as customer_id or as
                // children_id.
                new_quick_book_appointment_recent_patient_adapter.setSelected(position);
                book_by_patient = new_quick_book_appointment_recent_patient_adapter.feedItemList.get(position).getCustomer_id();
                user_type = new_quick_book_appointment_recent_patient_adapter.feedItemList.get(position).getUser_type();

            }
        }));
        address_recyler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try{
                    // The address label comes from the tapped view. Both the service and day
                    // pickers are folded if open, so the slot section gets the focus.
                    TextView txt_address = (TextView) view.findViewById(R.id.address_selected);
                    selected_address = txt_address.getText().toString();
                    if(doctor_service_is_collapse.getVisibility() == View.GONE){
                       is_service_collapse(false);
                    }if(doctor_date_is_collapse.getVisibility() == View.GONE){
                        is_date_collapse(false);
                    }
                    String selected_value = address_list.get(position).getTag_selected();
                    address_id = address_list.get(position).getAddress_id();
                    if(!selected_value.equals("YES")) {
                        new_quick_appointment_address_adapter.setSelected(position);
                    }
                    action_by = "address";
                    // Sends the day, service and new address. The reply rebuilds only the slot
                    // list and the patient area.
                    get_appointment_request_data(send_date_to_server,service_id,address_id);

                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }

            }
        }));



        // Tapping the folded service row opens the service list, and it also opens the slot
        // section if that was folded.
        doctor_service_is_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(doctor_service_is_collapse.getVisibility() == View.VISIBLE){
                        is_service_collapse(true);
                    }
                    if(doctor_date_time_is_collapse.getVisibility() == View.VISIBLE){
                        is_date_time_collapse(true);
                    }
            }
        });

        // Tapping the folded day row opens days, services and slots together through
        // date_time_collapse_click.
        doctor_date_is_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    date_time_collapse_click();
            }
        });
        // Reopens the slot section from its folded row. The other sections are left as they are.
        doctor_date_time_is_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(doctor_date_time_is_collapse.getVisibility() == View.VISIBLE){
                    is_date_time_collapse(true);
                }
            }
        });

        // Recent patients are offered only to the USER role, and only when the last reply listed
        // at least one. In every other case a toast explains why instead.
        recent_patient_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(appointment_user_role.equalsIgnoreCase("USER")){
                    if(recent_patient_list.size()>0){
                        show_recent_patinet_list();
                    }else {
                        show_toast_message(getString(R.string.recent_patient_list_not_found),1000);
                    }
                }else {
                    show_toast_message(getString(R.string.feature_for_user),1000);
                }
            }
        });
        // Switches to the manual patient form. Booking then reads the typed name and mobile
        // instead of a picked patient.
        add_patient_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_add_patient_form();
            }
        });
        // Tapping a chip removes it from the block selection. Here position indexes names and
        // name_slot_positon, not time_slot_list, so updateSlot gets is_update_position false. If
        // the chip's text is in book_slot the slot goes back to BOOKED; otherwise it goes back to
        // AVAILABLE and the save button appears so the unblock can be sent.
        brake_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try{
                    TextView text_view = (TextView) view.findViewById(R.id.tagstext);
                    String data = text_view.getText().toString();
                    boolean is_booked = false;
                    if(book_slot.size()>0) {
                        for (int i = 0; i < book_slot.size(); i++) {
                            if (data.equals(book_slot.get(i))) {
                                is_booked = true;
                                break;
                            }
                        }
                        if(is_booked){
                            updateSlot(position, false,true);
                        }else {
                            updateSlot(position, false,false);
                        }
                    }else {
                        updateSlot(position, false,false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
            }
        }));

        // Opens the block dialog for a slot block on the current day. The slot list sent is read
        // from names when the dialog is confirmed, not now.
        save_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockSlotBy("SLOT",0,send_date_to_server,"");
            }
        });

        book_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {

               // When the app-wide DIALOG_BEFORE_APPOINTMENT_BOOKING flag is YES, the validation
               // runs only after the user confirms a dialog showing
               // DIALOG_BEFORE_APPOINTMENT_BOOKING_MESSAGE. Otherwise the same validation runs at
               // once in the else branch, so both copies must be changed together.
               if(AppGlobals.DIALOG_BEFORE_APPOINTMENT_BOOKING.equalsIgnoreCase("YES")){

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Confirmation!").setMessage(""+AppGlobals.DIALOG_BEFORE_APPOINTMENT_BOOKING_MESSAGE);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.cancel();
                            try{
                                // The manual form counts as in use when its layout is visible.
                                // Field values are copied into fields because
                                // check_appointment_validity and confirm_book_appointment read
                                // those fields, not the EditTexts.
                                if(add_patient_detail_layout.getVisibility()==View.VISIBLE){
                                    patient_name = patient_name_editext.getText().toString();
                                    patient_mobile = patient_mobile_editext.getText().toString();
                                    patient_year = patient_year_edittext.getText().toString();
                                    patient_month = patient_month_edittext.getText().toString();
                                    patient_dob = patient_dob_editext.getText().toString();
                                    // The checks stop at the first failure, in this order: a slot
                                    // unless this is an emergency booking, then a patient name,
                                    // then a mobile of at least ten characters, and for CHILD a
                                    // filled date of birth. The validity request is sent only when
                                    // all of them pass.
                                    if(time_slot.equals("Blank") && !is_emergency_click){
                                       Util.showCenteredToast(getActivity(),getString(R.string.selecte_time_slot));
                                    }else if(patient_name.equalsIgnoreCase("")){
                                        patient_name_editext.setError(getString(R.string.enter_patient_name));
                                    }else {
                                        // An empty mobile is replaced by a fixed ten-digit value.
                                        // A non-empty one shorter than ten characters is rejected
                                        // with a field error, and longer values are not checked
                                        // here.
                                        if (patient_mobile.equals("")) {
                                            patient_mobile = "9999999999";
                                        }else if(patient_mobile.length()< 10){
                                            patient_mobile_editext.setError(getString(R.string.valid_patient_nuber));
                                            return;
                                        }

                                        if(appointment_for.equalsIgnoreCase("CHILD")){
                                            // DD/MM/YYYY is what the date watcher writes once
                                            // every digit is removed, so it counts as empty. Only
                                            // an empty field or that full mask is rejected, so a
                                            // partly typed date such as 12/MM/YYYY passes this
                                            // test.
                                            if(!patient_dob.equalsIgnoreCase("") && !patient_dob.equals("DD/MM/YYYY")){
                                                check_appointment_validity(send_date_to_server, patient_name, patient_mobile);
                                            }else {
                                             patient_dob_editext.setError(getString(R.string.enter_patient_dob));
                                            }
                                        }else {
                                            check_appointment_validity(send_date_to_server, patient_name, patient_mobile);
                                        }
                                    }
                                }else {
                                    // With the recent list in use, a patient row must have been
                                    // picked so that book_by_patient is not 0. The name and mobile
                                    // sent are whatever those fields last held.
                                    if(time_slot.equals("Blank") && !is_emergency_click){
                                        Util.showCenteredToast(getActivity(),getString(R.string.selecte_time_slot));
                                    }else if(book_by_patient.equalsIgnoreCase("0")){
                                        Util.showCenteredToast(getActivity(),getString(R.string.please_select_patient));
                                    }else {
                                        check_appointment_validity(send_date_to_server, patient_name, patient_mobile);

                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert11 = builder.create();
                    alert11.show();

                }else {
               // Runs the same checks as the Yes handler of the confirmation dialog, without
               // asking first.
               try{
                   if(add_patient_detail_layout.getVisibility()==View.VISIBLE){
                       patient_name = patient_name_editext.getText().toString();
                       patient_mobile = patient_mobile_editext.getText().toString();
                       patient_year = patient_year_edittext.getText().toString();
                       patient_month = patient_month_edittext.getText().toString();
                       patient_dob = patient_dob_editext.getText().toString();
                       if(time_slot.equals("Blank") && !is_emergency_click){
                           Util.showCenteredToast(getActivity(),getString(R.string.selecte_time_slot));
                       }else if(patient_name.equalsIgnoreCase("")){
                           patient_name_editext.setError(getString(R.string.enter_patient_name));
                       }else {
                           if (patient_mobile.equals("")) {
                               patient_mobile = "9999999999";
                           }else if(patient_mobile.length()< 10){
                               patient_mobile_editext.setError(getString(R.string.valid_patient_nuber));
                               return;
                           }

                           if(appointment_for.equalsIgnoreCase("CHILD")){
                               if(!patient_dob.equalsIgnoreCase("") && !patient_dob.equals("DD/MM/YYYY")){
                                   check_appointment_validity(send_date_to_server, patient_name, patient_mobile);
                               }else {
                                   patient_dob_editext.setError(getString(R.string.enter_patient_dob));
                               }
                           }else {
                               check_appointment_validity(send_date_to_server, patient_name, patient_mobile);
                           }
                       }
                   }else {
                       if(time_slot.equals("Blank") && !is_emergency_click){
                           Util.showCenteredToast(getActivity(),getString(R.string.selecte_time_slot));
                       }else if(book_by_patient.equalsIgnoreCase("0")){
                           Util.showCenteredToast(getActivity(),getString(R.string.please_select_patient));
                       }else {
                           check_appointment_validity(send_date_to_server, patient_name, patient_mobile);

                       }
                   }
                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
                }
            }
        });
        // male and female uncheck each other, so one gender stays checked. Unchecking a button
        // does not change pateint_gender; only checking one does.
        male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true){
                    pateint_gender = "MALE";
                    female.setChecked(false);
                }
            }
        });
        female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               if(b == true){
                   pateint_gender = "FEMALE";
                   male.setChecked(false);
               }
            }
        });
        // The adult and child options uncheck each other and swap the age fields for the
        // date-of-birth field. appointment_for follows the checked option.
        patient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b == true){
                    appointment_for = "OTHER";
                    child.setChecked(false);
                    patient_age_layout.setVisibility(View.VISIBLE);
                    patient_dob_layout.setVisibility(View.GONE);
                }
            }
        });
        child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b == true){
                    appointment_for = "CHILD";
                    patient.setChecked(false);
                    patient_age_layout.setVisibility(View.GONE);
                    patient_dob_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        search_patient.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Filtering is skipped until a recent patient adapter exists, which happens only
                // after a reply with a non-empty recent_list.
                if(new_quick_book_appointment_recent_patient_adapter != null){
                    new_quick_book_appointment_recent_patient_adapter.getFilter().filter(arg0);
                }
            }
        });

        // Masks date-of-birth input as DD/MM/YYYY while typing. It keeps only the digits, fills
        // the missing ones from the DDMMYYYY template, adds slashes and puts the cursor after the
        // last typed digit. Once eight digits are in, the date is corrected to a real one.
        patient_dob_editext.addTextChangedListener(new TextWatcher() {
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try{
                    // setText below fires this callback again with the formatted text. Comparing
                    // it with current stops that second pass from formatting the text again in a
                    // loop.
                    if (!charSequence.toString().equals(current)) {
                        // Removes every character that is not a digit, dots included, so the
                        // slashes and template letters drop out and only typed digits stay.
                        String clean = charSequence.toString().replaceAll("[^\\d.]|\\.", "");
                        String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                        int cl = clean.length();
                        // The cursor moves one extra place for each slash already passed: two or
                        // three digits pass one slash, four or more pass two. For example, four
                        // digits put the cursor at position 6.
                        int sel = cl;
                        for (int j = 2; j <= cl && j < 6; j += 2) {
                            sel++;
                        }
                        //Fix for pressing delete next to a forward slash
                        if (clean.equals(cleanC)) sel--;

                        // Example: the digits 12 become 12MMYYYY and then 12/MM/YYYY, with the
                        // cursor at 3 just after the first slash.
                        if (clean.length() < 8){
                            clean = clean + ddmmyyyy.substring(clean.length());
                        }else{
                            //This part makes sure that when we finish entering numbers
                            //the date is correct, fixing it otherwise
                            int day  = Integer.parseInt(clean.substring(0,2));
                            int mon  = Integer.parseInt(clean.substring(2,4));
                            int year = Integer.parseInt(clean.substring(4,8));

                            // The month is clamped to 1..12 and the year to 1900..2100 before the
                            // day is checked. So a month of 13 becomes 12 and 00 becomes 01.
                            if(mon < 1){
                                mon = 1;
                            }else if(mon > 12){
                                mon = 12;
                            }
                            // The day of month is set to 1 before the month changes, so a shorter
                            // target month cannot roll the calendar over into the following month.
                            cal.set(Calendar.DAY_OF_MONTH, 1);
                            cal.set(Calendar.MONTH, mon-1);
                            if(year<1900){
                                year = 1900;
                            }else if(year>2100){
                                year = 2100;
                            }
                            cal.set(Calendar.YEAR, year);
                            // ^ first set year for the line below to work correctly
                            //with leap years - otherwise, date e.g. 29/02/2012
                            //would be automatically corrected to 28/02/2012

                            day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                            // A day past the month's last day is cut to that day. For example,
                            // digits 3102 followed by a non-leap year give day 28. After clamping
                            // the year always has four digits, so the result keeps eight
                            // characters.
                            clean = String.format("%02d%02d%02d",day, mon, year);
                        }

                        // Splits the eight characters into day, month and year, separated by
                        // slashes.
                        clean = String.format("%s/%s/%s", clean.substring(0, 2),
                                clean.substring(2, 4),
                                clean.substring(4, 8));
                        // A cursor of -1, which the delete correction can give, is raised to 0. A
                        // cursor past the end is held at the text length.
                        sel = sel < 0 ? 0 : sel;
                        current = clean;
                        patient_dob_editext.setText(current);
                        patient_dob_editext.setSelection(sel < current.length() ? sel : current.length());
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // dragView both moves the emergency card and, on a short tap, starts an emergency booking.
        book_emergency.setOnTouchListener(dragView);

        return view;
    }

    /**
     * Handles touches on the emergency card. The card follows the finger and is kept within
     * main_layout. A release that moved less than 5 pixels on both axes and came under 200 ms
     * after the press counts as a tap.
     */
    private View.OnTouchListener dragView = new View.OnTouchListener() {
        // Press and release times in milliseconds, used only for the tap test on ACTION_UP.
        long time_start = 0, time_end = 0;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x_cord = (int) event.getRawX();
            int y_cord = (int) event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The offset between the card's position and the raw touch point is stored so
                    // each move can place the card at raw point plus offset.
                    dX = v.getX() - event.getRawX();
                    dY = v.getY() - event.getRawY();
                    time_start = System.currentTimeMillis();
                    Log.i("TAG", "touched down");
                    x_init_cord = x_cord;
                    y_init_cord = y_cord;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int viewWidth = v.getWidth();
                    int viewHeight = v.getHeight();
                    int rel_width = main_layout.getWidth();
                    int rel_height = main_layout.getHeight();

                    if(viewWidth == main_layout.getWidth() && viewHeight == main_layout.getHeight()){
                        // a view as large as the layout is not dragged; handled like a release
                    }
                    else{
                        // Moves the card at once, then corrects any edge it crossed. The edge
                        // checks use the target before correction, so a card pushed past the right
                        // edge is placed at rel_width minus its own width.
                        v.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        // keep the view inside the layout bounds
                        if(event.getRawX()+dX + viewWidth > rel_width){
                            v.animate()
                                    .x(rel_width - viewWidth)
                                    .setDuration(0)
                                    .start();
                        }
                        if(event.getRawX()+dX < 0){
                            v.animate()
                                    .x(0)
                                    .setDuration(0)
                                    .start();
                        }
                        // The bottom check adds 90 pixels of margin, so the card snaps to the
                        // bottom edge early. Example: with rel_height 1000 and a card 100 high,
                        // any target y above 810 is replaced by 900.
                        if(event.getRawY()+dY+viewHeight+90 > rel_height){
                            v.animate()
                                    .y(rel_height - viewHeight)
                                    .setDuration(0)
                                    .start();
                        }
                        if(event.getRawY()+dY < 0) {
                            v.animate()
                                    .y(0)
                                    .setDuration(0)
                                    .start();
                        }
                        break;
                    }

                case MotionEvent.ACTION_UP:
                    Log.i("TAG", "touched up");
                    // The release point is compared with the press point. A drag leaves the
                    // booking state as it was and only moves the card.
                    int x_diff = x_cord - x_init_cord;
                    int y_diff = y_cord - y_init_cord;
                    if(Math.abs(x_diff) < 5 && Math.abs(y_diff) < 5){
                        time_end = System.currentTimeMillis();
                        if((time_end - time_start) < 200) {
                            // Emergency mode: clears the shown slot text, hides the card and folds
                            // the day, service and slot pickers. time_slot is not reset here, but
                            // booking stops requiring it while is_emergency_click is true.
                            is_emergency_click = true;
                            selected_date_time_name.setText("");
                            selected_address_name.setText(selected_address);
                            book_emergency.setVisibility(View.GONE);
                            if(doctor_date_is_collapse.getVisibility() == View.GONE){
                                is_date_collapse(false);
                            }if(doctor_service_is_collapse.getVisibility() == View.GONE){
                                is_service_collapse(false);
                            }
                            if(doctor_date_time_is_collapse.getVisibility() == View.GONE){
                                is_date_time_collapse(false);
                            }
                        }
                    }
                    break;

                // Any other action, such as a cancel, is consumed without further handling.
                default:
                    return true;
            }
            return true;
        }
    };


    /**
     * Switches the service section between open and folded. true shows the list and the expand row
     * and hides the folded row; false shows only the folded summary row. Each change starts slide
     * animations and then schedules clear_animation_for SERVICE. Opening also brings back the
     * emergency card when the profile allows it and leaves emergency mode.
     */
    public void is_service_collapse(boolean is_true){
        try{
            if(is_true) {
                Animation animation_expand = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                doctor_service_is_expand.startAnimation(animation_expand);

                Animation animation_service = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                service_recyler.startAnimation(animation_service);

                Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                doctor_service_is_collapse.startAnimation(animation1);
                doctor_service_is_collapse.setVisibility(View.GONE);
                doctor_service_is_expand.setVisibility(View.VISIBLE);
                service_recyler.setVisibility(View.VISIBLE);
                clear_animation_for("SERVICE");
                if(allow_emergency_appointment.equalsIgnoreCase("YES")){
                    book_emergency.setVisibility(View.VISIBLE);
                    is_emergency_click = false;
                }
            }else {

                Animation animation_expand = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                doctor_service_is_collapse.startAnimation(animation_expand);

                Animation animation_service = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                doctor_service_is_expand.startAnimation(animation_service);

                Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                service_recyler.startAnimation(animation1);

                doctor_service_is_collapse.setVisibility(View.VISIBLE);
                doctor_service_is_expand.setVisibility(View.GONE);
                service_recyler.setVisibility(View.GONE);
                clear_animation_for("SERVICE");
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }  //service is expand and collapse state
    /**
     * The same open and fold switch for the day picker. Opening it brings back the emergency card
     * when allowed and leaves emergency mode.
     */
    public void is_date_collapse(boolean is_true){
        try{
            if(is_true) {
                if(allow_emergency_appointment.equalsIgnoreCase("YES")){
                    book_emergency.setVisibility(View.VISIBLE);
                    is_emergency_click = false;
                }
                Animation animation_expand = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                doctor_date_is_expand.startAnimation(animation_expand);

                Animation animation_date = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                date_recyler.startAnimation(animation_date);

                Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                doctor_date_is_collapse.startAnimation(animation1);
                doctor_date_is_collapse.setVisibility(View.GONE);
                doctor_date_is_expand.setVisibility(View.VISIBLE);
                date_recyler.setVisibility(View.VISIBLE);
                clear_animation_for("DATE");
            }else {

                Animation animation_expand = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                doctor_date_is_collapse.startAnimation(animation_expand);

                Animation animation_date = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                doctor_date_is_expand.startAnimation(animation_date);

                Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                date_recyler.startAnimation(animation1);

                doctor_date_is_collapse.setVisibility(View.VISIBLE);
                doctor_date_is_expand.setVisibility(View.GONE);
                date_recyler.setVisibility(View.GONE);
                clear_animation_for("DATE");
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    } //date is expand and collapse state

    /**
     * The same switch for the slot section in date_time_layout, with the same emergency reset when
     * it opens.
     */
    public void is_date_time_collapse(boolean is_true){
        try{
            if(is_true) {
                if(allow_emergency_appointment.equalsIgnoreCase("YES")){
                    book_emergency.setVisibility(View.VISIBLE);
                    is_emergency_click = false;
                }
                Animation animation_expand = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                doctor_date_time_is_expand.startAnimation(animation_expand);

                Animation animation_date = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                date_time_layout.startAnimation(animation_date);

                Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                doctor_date_time_is_collapse.startAnimation(animation1);
                doctor_date_time_is_collapse.setVisibility(View.GONE);
                doctor_date_time_is_expand.setVisibility(View.VISIBLE);
                date_time_layout.setVisibility(View.VISIBLE);
                clear_animation_for("DATETIME");
            }else {

                Animation animation_expand = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                doctor_date_time_is_collapse.startAnimation(animation_expand);

                Animation animation_date = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                doctor_date_time_is_expand.startAnimation(animation_date);

                Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                date_time_layout.startAnimation(animation1);

                doctor_date_time_is_collapse.setVisibility(View.VISIBLE);
                doctor_date_time_is_expand.setVisibility(View.GONE);
                date_time_layout.setVisibility(View.GONE);
                clear_animation_for("DATETIME");
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    } //time slot is expand and collapse state

    /**
     * Opens each of the day, service and slot sections that is folded, judged by whether its
     * folded row is visible. onResume also calls this before a full reload.
     */
    public void date_time_collapse_click(){
        if(doctor_date_is_collapse.getVisibility() == View.VISIBLE){
            is_date_collapse(true);
        }if(doctor_service_is_collapse.getVisibility() == View.VISIBLE){
            is_service_collapse(true);
        }
        if(doctor_date_time_is_collapse.getVisibility() == View.VISIBLE){
            is_date_time_collapse(true);
        }
    }

    /**
     * Waits 550 ms on a Handler tied to the calling thread, then clears the animations from the
     * views of the named group. An unknown group name does nothing. Each slide or zoom in this
     * file calls this right after it starts.
     */
    public void clear_animation_for(final String action_for){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
            try{
                if(action_for.equalsIgnoreCase("SERVICE")){
                    doctor_service_is_collapse.clearAnimation();
                    doctor_service_is_expand.clearAnimation();
                    service_recyler.clearAnimation();
                }else if(action_for.equalsIgnoreCase("DATE")){
                    doctor_date_is_collapse.clearAnimation();
                    doctor_date_is_expand.clearAnimation();
                    date_recyler.clearAnimation();
                }else if(action_for.equalsIgnoreCase("DATETIME")){
                    doctor_date_time_is_collapse.clearAnimation();
                    doctor_date_time_is_expand.clearAnimation();
                    date_time_layout.clearAnimation();
                }else if(action_for.equalsIgnoreCase("FEES")){
                    show_fee_layout.clearAnimation();
                }
            }catch (Exception e){
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
            }
        }, 550);
    }

    @Override
            public void onWSResultEvent(NetworkResponse result) {
                // Both progress dialogs are dismissed for every reply before the action name is
                // checked, so even a reply with an unknown action ends the spinner.
                Util.dimissProDialog();
                Util.dimissProDialog1();

        // Full reload reply. Status 1 resets the slot, token, patient and block lists, fills the
        // doctor header, then rebuilds days, services, addresses and slots in that order. Any
        // other status hides the form and shows a setup message instead.
        if(result.action.equals("new_quick_appointment")){
                try {
                    JSONObject resp_obj = new JSONObject(result.respStr);
                    // status arrives as a string and is parsed. A non-numeric value throws, and
                    // the catch logs it.
                    int status_code = Integer.parseInt(resp_obj.getString("status"));

                    if (status_code == 1){

                        // The lists are cleared before getSlotList runs, because it appends
                        // blocked indices and booked slot texts to them rather than replacing
                        // them.
                        clear_block_list();
                        book_by_patient = "0";
                        time_slot = "Blank";
                        token_number = "0";
                        book_appointment_scrolling.setVisibility(View.VISIBLE);
                        ConfigureAppointmentSetting.setVisibility(View.GONE);

                        doctor_name = resp_obj.getJSONObject("data").getJSONObject("profile").getString("doctor_name");
                        doctor_education = resp_obj.getJSONObject("data").getJSONObject("profile").getString("education");
                        doctor_profile_photo = resp_obj.getJSONObject("data").getJSONObject("profile").getString("profile_photo");
                        doctor_experience = resp_obj.getJSONObject("data").getJSONObject("profile").getString("experience");
                        doctor_fees = resp_obj.getJSONObject("data").getJSONObject("profile").getString("fees");
                        doctor_show_fees = resp_obj.getJSONObject("data").getJSONObject("profile").getString("show_fees");
                        emergency_appointment_fee = resp_obj.getJSONObject("data").getJSONObject("profile").getString("emergency_appointment_fee");
                        allow_emergency_appointment = resp_obj.getJSONObject("data").getJSONObject("profile").getString("allow_emergency_appointment");
                        allow_block_appointment_slot = resp_obj.getJSONObject("data").getJSONObject("profile").getString("allow_block_appointment_slot");

                        doctor_name_txt.setText(doctor_name);
                        doctor_education_txt.setText(doctor_education);
                        doctor_experience_txt.setText(doctor_experience);
                        // The emergency card shows only when the profile's
                        // allow_emergency_appointment is YES; the fee box follows show_fees in the
                        // same way.
                        if(allow_emergency_appointment.equalsIgnoreCase("YES")){
                            book_emergency.setVisibility(View.VISIBLE);
                        }else {
                            book_emergency.setVisibility(View.GONE);
                        }
                        if(doctor_show_fees.equalsIgnoreCase("YES")){
                            show_fee_layout.setVisibility(View.VISIBLE);
                            doctor_fees_txt.setText(doctor_fees+" /-");
                        }else {
                            show_fee_layout.setVisibility(View.GONE);
                        }
                        Util.loadImage(doctor_image, doctor_profile_photo, R.drawable.user_placeholder);

                        // getDateList must run first, since it sets send_date_to_server from the
                        // first day, and later requests use that value.
                        getDateList(null, resp_obj);
                        getServiceList(null, resp_obj);
                        getAddressList(null, resp_obj);
                        getSlotList(null, resp_obj);
                        // USER gets the recent patient list, which falls back to the form when it
                        // is empty; other roles always get the form.
                        if(appointment_user_role.equalsIgnoreCase("USER")){
                            getRecentPatientList(null, resp_obj);
                        }else {
                            show_add_patient_form();
                        }

                    }else{

                        book_appointment_scrolling.setVisibility(View.GONE);
                        ConfigureAppointmentSetting.setVisibility(View.VISIBLE);

                        // The message depends on app category and role. In HOSPITAL mode USER gets
                        // the open-slot text and others the setup text. Otherwise role id 5 gets
                        // the setup text and all others the open-slot text.
                        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                            if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                                ConfigureAppointmentSetting.setText(getString(R.string.open_appointment_slot));
                            } else {
                                ConfigureAppointmentSetting.setText(getString(R.string.configure_appointment_setting));
                            }
                        } else {
                            if(AppPreferences.getInstance(getActivity()).getRoleId() == 5){
                                ConfigureAppointmentSetting.setText(getString(R.string.configure_appointment_setting));
                            }else {
                                ConfigureAppointmentSetting.setText(getString(R.string.open_appointment_slot));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
        }else if(result.action.equals("blocked_appointment_slot")){
            try {
                JSONObject resp_obj = new JSONObject(result.respStr);
                int status_code = Integer.parseInt(resp_obj.getString("status"));
                String message = resp_obj.getString("message");
                // A successful block save leaves block mode, hides the save button, clears the
                // block lists, closes the dialog and reloads the whole form through
                // new_quick_appointment. dialogs is set only by blockSlotBy, so this reply follows
                // that dialog's confirm.
                if (status_code == 1) {
                    is_long_press_for_slot_block = false;
                    save_click.setVisibility(View.GONE);
                    clear_block_list();
                    dialogs.cancel();
                    time_slot = "Blank";
                    show_toast_message(message,1000);
                    new_quick_appointment();
                }else {
                    show_toast_message(message,1000);
                }
            }catch (Exception e){
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
        }else if(result.action.equals("get_appointment_request_data")){
            try {
                JSONObject resp_obj = new JSONObject(result.respStr);
                int status_code = Integer.parseInt(resp_obj.getString("status"));
                String message = resp_obj.getString("message");
                // Partial refresh after a day, service or address tap. Slot, token and block state
                // are reset first, so any earlier slot choice and unsaved block chips are dropped.
                if (status_code == 1) {
                    clear_block_list();
                    time_slot = "Blank";
                    token_number = "0";
                    is_long_press_for_slot_block = false;
                    book_appointment_scrolling.setVisibility(View.VISIBLE);
                    ConfigureAppointmentSetting.setVisibility(View.GONE);
                    save_click.setVisibility(View.GONE);
                    // action_by picks how much is rebuilt. date rebuilds services, addresses and
                    // slots; service rebuilds addresses and slots; address rebuilds slots only.
                    if(action_by.equalsIgnoreCase("date")){
                        getServiceList(null, resp_obj);
                        getAddressList(null, resp_obj);
                        getSlotList(null, resp_obj);
                        // date_position comes from the day click. The chosen day is marked only
                        // after a successful reply, so a failed request keeps the old highlight.
                        if(!date_list.get(date_position).getSelected_date().equals("YES")) {
                            new_quick_appointment_date_adapter.setSelected(date_position, "YES",false);
                        }
                    }else if(action_by.equalsIgnoreCase("service")){
                        getAddressList(null, resp_obj);
                        getSlotList(null, resp_obj);
                    }else if(action_by.equalsIgnoreCase("address")){
                        getSlotList(null, resp_obj);
                    }
                    if(appointment_user_role.equalsIgnoreCase("USER")){
                        getRecentPatientList(null, resp_obj);
                    }else {
                        show_add_patient_form();
                    }

                } else {
                    show_toast_message(message,1000);
                }
            }catch (Exception e){
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
        }else if(result.action.equals("check_appointment_validity")) {

                try {
                    JSONObject resp_obj = new JSONObject(result.respStr);
                    int status_code = Integer.parseInt(resp_obj.getString("status"));
                    String message = resp_obj.getString("message");
                    // Stores how many appointments this patient already has, the payment modes
                    // allowed and the convenience fee. show_confirm_dialog and the booking reply
                    // use them.
                    if (status_code == 1) {

                        total_booked_appointment = resp_obj.getJSONObject("data").getInt("total_booked_appointment");
                        payment_mode_status_ = resp_obj.getJSONObject("data").getString("payment_mode");
                        convenience_fee = resp_obj.getJSONObject("data").getString("convenience_fee");
                        show_confirm_dialog();

                    } else {
                        // A refused validity check only shows the server message; no state
                        // changes, so the user can adjust and try again.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }


        }else if(result.action.equals("add_new_appointment")) {

            try {
                JSONObject resp_obj = new JSONObject(result.respStr);
                int status_code = Integer.parseInt(resp_obj.getString("status"));
                String message = resp_obj.getString("message");
                if (status_code == 1) {
                    clear_block_list();
                    // time_slot and token_number are copied to the _temp fields before being
                    // reset, so onResume can restore them when stafftabCount5 is 1.
                    time_slot_temp = time_slot;
                    token_number_temp = token_number;
                    time_slot = "Blank";
                    token_number = "0";
                    String appointment_id = String.valueOf(resp_obj.getJSONObject("data").getInt("appointment_id"));
                    // Payment is asked for only when ONLINE was chosen and the validity check
                    // reported no earlier bookings. The price is the emergency fee for an
                    // emergency booking, otherwise the convenience fee.
                    if(payment_mode_status.equals("ONLINE")   && total_booked_appointment == 0) {
                        Intent intent = new Intent(getActivity(), Quick_Payment_Activity.class);
                            if(is_emergency_click){
                                intent.putExtra("price", emergency_appointment_fee);
                            }else {
                                intent.putExtra("price", convenience_fee);
                            }
                        intent.putExtra("appointment_id",appointment_id);
                        intent.putExtra("patient_list","quick_payment");
                        startActivity(intent);
                        AppGlobals.stafftabCount3 = 1;
                    }else {
                        // Without payment, the pager moves to page 0 for ADMIN and STAFF and to
                        // page 1 for other roles, and the patient choice is cleared. In the
                        // payment branch book_by_patient stays set.
                        ViewPager viewPager = (ViewPager)getActivity().findViewById(R.id.viewPager);
                        if(appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")){
                            viewPager.setCurrentItem(0);
                        }else {
                            viewPager.setCurrentItem(1);
                        }
                        AppGlobals.stafftabCount8 = 1;
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        book_by_patient = "0";
                    }
                    // Emergency mode ends after any successful booking reply, whichever branch
                    // ran.
                    is_emergency_click = false;
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }


        }
    }

    /**
     * Takes a slot out of the block selection and sets its status back. With is_update_position
     * true, position indexes time_slot_list and the matching entries are removed from names and
     * name_slot_positon by value. With false, position indexes the chip list and maps to a slot
     * through name_slot_positon. is_current_slot true restores BOOKED, otherwise AVAILABLE. Both
     * paths rebuild the chip adapter and refresh the slot grid.
     */
    public void updateSlot(final int position, boolean is_update_position, boolean is_current_slot){
        try{
            if(is_update_position){

                if(is_current_slot){
                    time_slot_list.get(position).setSet_selected_slot("UNSELECTED");
                    time_slot_list.get(position).setStatus("BOOKED");
                }else {

                    time_slot_list.get(position).setStatus("AVAILABLE");
                    time_slot_list.get(position).setSet_selected_slot("UNSELECTED");
                }
                // remove with a String argument drops the first equal element, so a duplicated
                // slot text or index loses only one copy. Example: position 7 removes the string 7
                // from name_slot_positon.
                names.remove(time_slot_list.get(position).getSlot());
                name_slot_positon.remove(String.valueOf(position));
                // A new TagsAdapter is built on names each time instead of notifying the old one
                // of the change.
                gridViewAdapter = new TagsAdapter(getActivity(), names);
                brake_list.setAdapter(gridViewAdapter);
                new_quick_appointment_timeSlot_adapter.notifyDataSetChanged();
                // Block mode ends once no chips remain and the server reported no blocked slots.
                // If server blocks exist, the save button stays so the change can be sent.
                if(names.size() == 0 && !is_any_slot_block_on_server){
                    is_long_press_for_slot_block = false;
                    save_click.setVisibility(View.GONE);
                }
            }else {

                if(is_current_slot){
                    time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setSet_selected_slot("UNSELECTED");
                    time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setStatus("BOOKED");
                }else {
                    // Unblocking a chip that was not a booked slot turns block mode on and shows
                    // the save button, so the change can be sent through blockSlotBy.
                    is_long_press_for_slot_block = true;
                    save_click.setVisibility(View.VISIBLE);
                    time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setSet_selected_slot("UNSELECTED");
                    time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setStatus("AVAILABLE");
                }
                // names is trimmed by index first, and name_slot_positon is read at the same index
                // before its own removal, so both lists must still be aligned here. Example: chips
                // A and B with indices 3 and 8, and position 1, free slot 8.
                names.remove(position);
                int brake_index = Integer.parseInt(name_slot_positon.get(position));
                time_slot_list.get(brake_index).setSet_selected_slot("UNSELECTED");
                name_slot_positon.remove(position);
                gridViewAdapter = new TagsAdapter(getActivity(), names);
                brake_list.setAdapter(gridViewAdapter);
                new_quick_appointment_timeSlot_adapter.notifyDataSetChanged();
                if(names.size() == 0 && !is_any_slot_block_on_server){
                    is_long_press_for_slot_block = false;
                    save_click.setVisibility(View.GONE);
                }
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }
    /**
     * Empties the booked-slot texts and both block chip lists. It does not touch slot statuses or
     * the chip adapter, so callers rebuild those themselves.
     */
    public void clear_block_list(){
        try{
            if(book_slot.size() > 0){
                book_slot.clear();
            }
            if (names.size() > 0 || name_slot_positon.size() > 0) {
              names.clear();
              name_slot_positon.clear();
            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }
    /**
     * Shows the manual patient form and marks its tab. book_appointment chooses between the form
     * and the recent list by this layout's visibility.
     */
    public void show_add_patient_form(){
        recent_patient_layout.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_recent_bg));
        add_patient_layout.setBackgroundColor(Color.WHITE);
        recent_patient_detail_layout.setVisibility(View.GONE);
        add_patient_detail_layout.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the recent patient list and marks its tab, hiding the manual form.
     */
    public void show_recent_patinet_list(){
        add_patient_layout.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_add_bg));
        recent_patient_layout.setBackgroundColor(Color.WHITE);
        recent_patient_detail_layout.setVisibility(View.VISIBLE);
        add_patient_detail_layout.setVisibility(View.GONE);
    }

    /**
     * Adds a slot to the block selection or takes it out. Only ADMIN, STAFF, or a user whose
     * profile sets allow_block_appointment_slot to YES may do this; for other roles the tap is
     * ignored.
     */
    public void selectSlotForBlock(TextView view, int position){
        try{
            if(appointment_user_role.equalsIgnoreCase("ADMIN")
                    || appointment_user_role.equalsIgnoreCase("STAFF")
                    || allow_block_appointment_slot.equalsIgnoreCase("YES")) {

                String selected_slot_status = time_slot_list.get(position).getStatus();
                String set_selected_slot = time_slot_list.get(position).getSet_selected_slot();

                // First branch: a slot already SELECTED whose status is AVAILABLE or BLOCKED is
                // taken out through updateSlot. The BOOKED part of the test also requires
                // UNSELECTED, so it never holds together with SELECTED.
                if (((selected_slot_status.equalsIgnoreCase("AVAILABLE") || selected_slot_status.equalsIgnoreCase("BLOCKED")) || (selected_slot_status.equalsIgnoreCase("BOOKED") && set_selected_slot.equalsIgnoreCase("UNSELECTED")))
                        && set_selected_slot.equalsIgnoreCase("SELECTED")) {
                        // The slot text decides the status it returns to. If the text appears in
                        // book_slot the server had it booked, so it goes back to BOOKED.
                        String item = view.getText().toString();
                        boolean is_booked = false;
                        if(book_slot.size() > 0) {
                            for (int i = 0; i < book_slot.size(); i++) {
                                if (item.equals(book_slot.get(i))) {
                                    is_booked = true;
                                    break;
                                }
                            }
                            if(is_booked){
                                updateSlot(position, true, true);//update Slot Position Here
                            }else {
                                updateSlot(position, true, false);
                            }
                        }else {
                            updateSlot(position, true, false);
                        }
                }
                else if (selected_slot_status.equalsIgnoreCase("AVAILABLE") || selected_slot_status.equalsIgnoreCase("BLOCKED") || selected_slot_status.equalsIgnoreCase("BOOKED")) {
                        time_slot_list.get(position).setSet_selected_slot("SELECTED");
                        time_slot_list.get(position).setStatus("BLOCKED");
                        new_quick_appointment_timeSlot_adapter.notifyDataSetChanged();
                        brake_time = view.getText().toString();
                        names.add(brake_time);
                        name_slot_positon.add(String.valueOf(position));
                        gridViewAdapter = new TagsAdapter(getActivity(), names);
                        brake_list.setAdapter(gridViewAdapter);
                        // Stops the surrounding scroll view from taking touches over the chip list
                        // so the list can scroll on its own. Returning false lets the recycler
                        // still handle the touch.
                        brake_list.setOnTouchListener(new View.OnTouchListener() {
                            // Setting on Touch Listener for handling the touch inside ScrollView
                            @Override
                            public boolean onTouch(View v, MotionEvent ev) {
                                // Disallow the touch request for parent scroll on touch of child view
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                return false;
                            }
                        });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }
    /**
     * Handles a slot tap. In block mode the tap goes to selectSlotForBlock. Otherwise it leaves
     * emergency mode, frees the slot chosen before, and picks this one if its status allows,
     * building the summary text from the slot's display flags.
     */
    public void selectSlotForBook(TextView view, int position){
        try{
            if(is_long_press_for_slot_block){
                selectSlotForBlock(view,position);
            }else {
             book_emergency.setVisibility(View.GONE);
             is_emergency_click = false;
             // The token is taken before any check, so a refused tap still overwrites token_number
             // until the else branch resets it.
             token_number = time_slot_list.get(position).getQueue_number();
             // Status and selection are read before the earlier slot is freed. So tapping the slot
             // already chosen still sees BBOOKED and SELECTED, passes the SELECTED test and is
             // chosen again.
             String selected_slot_status = time_slot_list.get(position).getStatus();
             String set_selected_slot = time_slot_list.get(position).getSet_selected_slot();
             // The earlier choice goes back to AVAILABLE and UNSELECTED on every tap outside block
             // mode, even when the new slot is then refused.
             if(last_selected_item >= 0){
                time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
            }

       // A slot qualifies when it is AVAILABLE or BLOCKED or already SELECTED. A slot that is
       // BLOCKED and SELECTED is waiting to be blocked and is ignored, and one that is BLOCKED but
       // UNSELECTED asks the user to save first.
       if (selected_slot_status.equals("AVAILABLE") || selected_slot_status.equals("BLOCKED") || set_selected_slot.equals("SELECTED")) {
           if (selected_slot_status.equals("BLOCKED") && set_selected_slot.equals("SELECTED")) {
               // a slot marked for blocking cannot be booked
      } else if (selected_slot_status.equals("BLOCKED") && set_selected_slot.equals("UNSELECTED")) {
               Util.showCenteredToast(getActivity(), "Please save changes first");
           } else {
            last_selected_item = position;
            // BBOOKED marks the slot chosen for this booking, apart from the BOOKED slots the
            // server reported.
            time_slot_list.get(position).setStatus("BBOOKED");
            time_slot_list.get(position).setSet_selected_slot("SELECTED");
            new_quick_appointment_timeSlot_adapter.notifyDataSetChanged();
            time_slot = view.getText().toString();
               // Summary text example: with both flags YES, slot text S and token 4, it reads S,
               // three spaces, then Token : 4. Time alone gives S, token alone gives Token : 4,
               // and with neither flag the earlier summary stays.
               if(time_slot_list.get(position).getShow_appointment_time().equalsIgnoreCase("YES")
                       && time_slot_list.get(position).getShow_appointment_token().equalsIgnoreCase("YES")){
               selected_time_slot = time_slot + "   Token : " + token_number;
               }else if(time_slot_list.get(position).getShow_appointment_time().equalsIgnoreCase("YES")) {
                   selected_time_slot = time_slot;
               }else if(time_slot_list.get(position).getShow_appointment_token().equalsIgnoreCase("YES")){
                   selected_time_slot = "Token : " + token_number;
               }
            // The slot's custom_slot value is later sent as custom_token when booking.
            custom_token = time_slot_list.get(position).getCustom_slot();
            
            selected_date_time_name.setText(selected_time_slot);
            selected_address_name.setText(selected_address);
            if (doctor_date_is_collapse.getVisibility() == View.GONE) {
              is_date_collapse(false);
             }
           if (doctor_service_is_collapse.getVisibility() == View.GONE) {
              is_service_collapse(false);
            }
           if (doctor_date_time_is_collapse.getVisibility() == View.GONE) {
              is_date_time_collapse(false);
          }
           }
     } else {
        // Any other status, such as BOOKED, clears the chosen slot and token and keeps the slot
        // BOOKED, so booking asks for a slot again.
        time_slot = "Blank";
        token_number = "0";
        time_slot_list.get(position).setStatus("BOOKED");
        new_quick_appointment_timeSlot_adapter.notifyDataSetChanged();
        }
      }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }

    /**
     * Opens the block dialog, which can't be dismissed by tapping outside. DATE titles it as a day
     * block or unblock depending on is_blocked_str, and any other value titles it as a slot block.
     * Confirm needs a message, then calls blocked_appointment_slot; the dialog stays open until
     * the success reply closes it.
     */
    public void blockSlotBy(final String block_slot_by, int position, final String date, final String is_blocked_str) {
         block_by_position = position;
         is_blocked = is_blocked_str;
        dialogs = new Dialog(getActivity());
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.block_time_slot_layout);
        dialogs.setCancelable(false);
        final TextView title = (TextView) dialogs.findViewById(R.id.title);
        final TextView increase_count = (TextView) dialogs.findViewById(R.id.increase_count);
        final TextView decrease_count = (TextView) dialogs.findViewById(R.id.decrease_count);
        TextView cancel_button = (TextView) dialogs.findViewById(R.id.cancel);
        TextView confirm_button  = (TextView) dialogs.findViewById(R.id.confirm);
        final EditText message = (EditText) dialogs.findViewById(R.id.message_cancel_appointment);
        // The message limit is read from decrease_count's starting text, so the layout must give
        // that view a number.
        final int total_character_count = Integer.parseInt(decrease_count.getText().toString()) ;
        try{
            if(block_slot_by.equalsIgnoreCase("DATE")){
                if(is_blocked_str.equalsIgnoreCase("YES")){
                    title.setText(getString(R.string.unblock_date_title));
                }else {
                    title.setText(getString(R.string.block_date_title));
                }
            }else {
                title.setText(getString(R.string.slot_block_title));
            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }

        message.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Example: with a starting count of 100 and 15 characters typed, the counters show
                // 15 and 85.
                String length = String.valueOf(cs.length());
                increase_count.setText(length);
                String remaining_length = String.valueOf(total_character_count - cs.length());
                decrease_count.setText(remaining_length);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.cancel();
            }
        });
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message1 = message.getText().toString();
                if (message1.equals("")) {
                    message.setError(getString(R.string.enter_message));
                    return;
                }
                    // names joined by commas, so chips A and B give A,B. An empty list in SLOT
                    // mode, or any unblock, sends CLEAR instead.
                    String slot_array = TextUtils.join(",", names);
                if(slot_array.equals("") && block_slot_by.equalsIgnoreCase("SLOT")){
                    slot_array = "CLEAR";
                }else if(is_blocked_str.equalsIgnoreCase("YES")){
                    slot_array = "CLEAR";
                }
                // The date goes through Util.set_appointment_date before it is sent, and
                // service_id and address_id are taken from the current choice.
                blocked_appointment_slot(Util.set_appointment_date(date), slot_array, message1, block_slot_by);
            }
        });
        dialogs.show();
        dialogs.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }
        /**
         * Requests the full form data for this role behind a progress dialog. The reply rebuilds
         * every list in onWSResultEvent.
         */
        public void new_quick_appointment(){
            Util.showProDialog(getActivity());
            Cmd cmd = new CMD_new_quick_appointment();
            cmd.addData("appointment_user_role", appointment_user_role);
            String json_data = cmd.getJsonData();
            String final_cmd = cmd.getCmd();
            WSInteraction ws = WSInteraction.getInstance("post", json_data, final_cmd, null, this);
            ws.execute();
        }

        /**
         * Requests data for a given day, service and address, where 0 leaves a choice unset.
         * last_selected_item is reset because the slot list will be replaced and the old index
         * would point into it.
         */
        public void get_appointment_request_data(String date,String service_id, String address_id){
            last_selected_item = -1;
            Util.showProDialog(getActivity());
            Cmd cmd = new CMD_get_appointment_request_data();
            cmd.addData("date",date);
            cmd.addData("service_id",service_id);
            cmd.addData("address_id",address_id);
            String json_data = cmd.getJsonData();
            String final_cmd = cmd.getCmd();
            WSInteraction ws = WSInteraction.getInstance("post", json_data, final_cmd, null, this);
            ws.execute();
        }
        /**
         * Saves the block changes for the current service and address, and also keeps block_by in
         * the field. new_appointment is always YES from this screen.
         */
        public void blocked_appointment_slot(String date,String slot_string,String message,String block_by){
            Util.showProDialog(getActivity());
            this.block_by = block_by;
            Cmd cmd = new CMD_blocked_appointment_slot();
            cmd.addData("address_id",address_id);
            cmd.addData("service_id",service_id);
            cmd.addData("date",date);
            cmd.addData("slot_string",slot_string);
            cmd.addData("block_by",block_by);
            cmd.addData("message",message);
            cmd.addData("new_appointment","YES");
            cmd.addData("appointment_user_role", appointment_user_role);
            String json_data = cmd.getJsonData();
            String final_cmd = cmd.getCmd();
            WSInteraction ws = WSInteraction.getInstance("post", json_data, final_cmd, null, this);
            ws.execute();
        }

         /**
          * Shows a toast with show_time as its duration. When the toast field is set, it is
          * cancelled and cleared first, and the recursive call then takes the first branch.
          */
         public void show_toast_message(String message,int show_time){

                    if(toast == null)
                    {   //Create a new toast
                        Toast.makeText(getActivity(), message, show_time).show();

                    }
                    else
                    {
                        // cancel the current toast first
                        toast.cancel();
                        toast = null;
                        show_toast_message(message,show_time);
                    }
         }

        /**
         * Parses data.day_list into date_list and builds a new date adapter that gets this
         * fragment. The first day becomes the current choice, with its shown date and server date
         * set here, so an empty list leaves send_date_to_server as it was.
         */
        public void getDateList(JSONArray all_data, JSONObject resp_obj) {
            try {
                JSONArray resp_arry = resp_obj.getJSONObject("data").getJSONArray("day_list");
                date_list = new ArrayList<>();
                for (int i = 0; i < resp_arry.length(); i++) {
                    JSONObject obj = resp_arry.getJSONObject(i);
                    NewQuickAppointmentModel order_item = new NewQuickAppointmentModel();
                    order_item.setDate(obj.optString("date"));
                    order_item.setSelected_date(obj.optString("is_selected"));
                    order_item.setIs_date_blocked(obj.optString("is_date_blocked"));
                    date_list.add(order_item);
                    if (i == 0){
                        String data_temp[] = obj.optString("date").split("##");
                        String date = data_temp[0];
                        String month = data_temp[1];
                        String year = data_temp[2];
                        send_date_to_server = data_temp[4];
                        selected_date = date + "-" + month + "-" + year;
                        selected_date_name.setText(selected_date);
                    }
                }
                new_quick_appointment_date_adapter = new New_Quick_Appointment_Date_Adapter(getActivity(), date_list, this);
                date_recyler.setAdapter(new_quick_appointment_date_adapter);

            }catch(JSONException e){
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
        }

    /**
     * Parses data.service_list. The first service becomes the choice with its id, name and a YES
     * tag, and the rest get NO. An empty list hides the recycler and shows the not-available text,
     * and service_id keeps its earlier value.
     */
    public void getServiceList(JSONArray all_data, JSONObject resp_obj) {
        try {
            JSONArray resp_arry = resp_obj.getJSONObject("data").getJSONArray("service_list");
            service_list = new ArrayList<>();
            for (int i = 0; i < resp_arry.length(); i++) {
                JSONObject obj = resp_arry.getJSONObject(i);
                NewQuickAppointmentModel order_item = new NewQuickAppointmentModel();
                order_item.setService_id(obj.optString("service_id"));
                order_item.setTag_name(obj.optString("name"));
                order_item.setService_amount(obj.optString("service_amount"));
                if (i == 0){
                    service_id = obj.optString("service_id");
                    selected_service = obj.optString("name");
                    selected_service_name.setText(selected_service);
                    order_item.setTag_selected("YES");
                }else{
                    order_item.setTag_selected("NO");
                }
                service_list.add(order_item);
            }
            if(service_list.size() > 0){
                service_not_available.setVisibility(View.GONE);
                service_recyler.setVisibility(View.VISIBLE);
                new_quick_appointment_service_adapter = new New_Quick_Appointment_Service_Adapter(getActivity(), service_list);
                service_recyler.setAdapter(new_quick_appointment_service_adapter);
            }else {
                service_not_available.setVisibility(View.VISIBLE);
                service_recyler.setVisibility(View.GONE);
            }
        }catch(JSONException e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }

    /**
     * Same pattern for data.address_list: the first address is chosen and shown, and an empty list
     * shows the not-available text and keeps the old address_id.
     */
    public void getAddressList(JSONArray all_data, JSONObject resp_obj) {
        try {

            JSONArray resp_arry = resp_obj.getJSONObject("data").getJSONArray("address_list");
            address_list = new ArrayList<>();
            for (int i = 0; i < resp_arry.length(); i++) {
                JSONObject obj = resp_arry.getJSONObject(i);
                NewQuickAppointmentModel order_item = new NewQuickAppointmentModel();
                order_item.setAddress_id(obj.optString("address_id"));
                order_item.setAddress(obj.optString("address"));
                if (i == 0){
                    address_id = obj.optString("address_id");
                    selected_address = obj.optString("address");
                    selected_address_name.setText(selected_address);
                    order_item.setTag_selected("YES");
                }else{
                    order_item.setTag_selected("NO");
                }
                address_list.add(order_item);
            }
            if(address_list.size() > 0){
                address_recyler.setVisibility(View.VISIBLE);
                address_not_available.setVisibility(View.GONE);
                new_quick_appointment_address_adapter = new New_Quick_Appointment_Address_Adapter(getActivity(), address_list);
                address_recyler.setAdapter(new_quick_appointment_address_adapter);
            }else {
                address_recyler.setVisibility(View.GONE);
                address_not_available.setVisibility(View.VISIBLE);
            }
        }catch(JSONException e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }

    /**
     * Parses data.slot_list into time_slot_list and builds a new slot adapter that gets this
     * fragment. Server BLOCKED slots start SELECTED with their index appended to
     * name_slot_positon, and BOOKED slot texts are appended to book_slot, so callers clear those
     * lists first. data.blocked_slot is a comma-separated list of slot texts that fills names.
     */
    public void getSlotList(JSONArray all_data, JSONObject resp_obj) {
        try {

            JSONArray resp_arry = resp_obj.getJSONObject("data").getJSONArray("slot_list");
            String  blocked_slot = resp_obj.getJSONObject("data").getString("blocked_slot");
            time_slot_list = new ArrayList<>();
            last_selected_item = -1;
            for (int i = 0; i < resp_arry.length(); i++) {
                JSONObject obj = resp_arry.getJSONObject(i);
                NewQuickAppointmentModel order_item = new NewQuickAppointmentModel();
                order_item.setSlot(obj.optString("slot"));
                order_item.setSet_selected_slot("UNSELECTED");
                order_item.setQueue_number(obj.optString("token"));
                order_item.setStatus(obj.optString("status"));
                order_item.setShow_appointment_time(obj.optString("show_appointment_time"));
                order_item.setShow_appointment_token(obj.optString("show_appointment_token"));
                order_item.setCustom_slot(obj.optString("custom_slot"));
                String status = obj.optString("status");
                // A slot the server already blocks starts out selected, so the block toggle treats
                // it as part of the current selection.
                if(status.equalsIgnoreCase("BLOCKED")) {
                    name_slot_positon.add(String.valueOf(i));
                    order_item.setSet_selected_slot("SELECTED");
                }
                if(status.equalsIgnoreCase("BOOKED")){
                    book_slot.add(obj.optString("slot"));
                }
                time_slot_list.add(order_item);
            }
           // A USER offered exactly one slot sees the all-booked message instead of the grid.
           if(time_slot_list.size() == 1 && appointment_user_role.equalsIgnoreCase("USER")){
               slot_not_available.setText(getString(R.string.all_slots_book));
               slot_not_available.setVisibility(View.VISIBLE);
               timeslot_recyclert.setVisibility(View.GONE);
               time_slot_icon_layout.setVisibility(View.GONE);
            }

            // With no slots, the no-slot text replaces the grid, and ADMIN also loses the block
            // chip area. With exactly one slot for a non-USER role neither branch runs, and the
            // visibility stays as it was.
            if(time_slot_list.size() < 1){
                if(appointment_user_role.equalsIgnoreCase("ADMIN")){
                    taglayout.setVisibility(View.GONE);
                }
                slot_not_available.setVisibility(View.VISIBLE);
                timeslot_recyclert.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);
            }else if(time_slot_list.size() > 1){
                slot_not_available.setVisibility(View.GONE);
                timeslot_recyclert.setVisibility(View.VISIBLE);
                time_slot_icon_layout.setVisibility(View.VISIBLE);
                if(appointment_user_role.equalsIgnoreCase("ADMIN")){
                }
               // A non-empty blocked_slot, for example A,B, adds chips A and B to names and keeps
               // block mode on. An empty one hides the chip area and empties the block lists along
               // with book_slot.
               if(!blocked_slot.equals("")){
                   is_any_slot_block_on_server = true;
                   String blocked_slots[] = blocked_slot.split(",");
                   for(int z = 0; z < blocked_slots.length; z++){
                       names.add(blocked_slots[z]);
                   }
                   gridViewAdapter = new TagsAdapter(getActivity(), names);
                   brake_list.setAdapter(gridViewAdapter);
                   
               }else {
                   is_any_slot_block_on_server = false;
                   taglayout.setVisibility(View.GONE);
                 if (names.size() > 0 || name_slot_positon.size() > 0) {
                     if(book_slot.size() > 0){
                        book_slot.clear();
                     }
                     names.clear();
                     name_slot_positon.clear();
                 }
               }
            }
            // A fresh adapter is built even when the grid is hidden, so later taps and
            // notifyDataSetChanged calls work on the new list.
            new_quick_appointment_timeSlot_adapter = new New_Quick_Appointment_TimeSlot_Adapter(getActivity(), time_slot_list,this);
            timeslot_recyclert.setAdapter(new_quick_appointment_timeSlot_adapter);
            brake_list.setOnTouchListener(new View.OnTouchListener() {
                // Setting on Touch Listener for handling the touch inside ScrollView
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    // Disallow the touch request for parent scroll on touch of child view
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }catch(JSONException e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }

    /**
     * Parses data.recent_list into RecentCustomerModel rows. A non-empty list builds a new adapter
     * and shows the list; an empty one shows the manual form.
     */
    public void getRecentPatientList(JSONArray all_data, JSONObject resp_obj) {
        try {
            JSONArray resp_arry = resp_obj.getJSONObject("data").getJSONArray("recent_list");
            recent_patient_list = new ArrayList<>();
            for (int i = 0; i < resp_arry.length(); i++) {
                JSONObject obj = resp_arry.getJSONObject(i);
                RecentCustomerModel order_item = new RecentCustomerModel("", "", "", "", "", "");
                order_item.setCustomer_id(obj.optString("customer_id"));
                order_item.setCustomer_name(obj.optString("name"));
                order_item.setCustomer_profile(obj.optString("profile_photo"));
                order_item.setCustomer_gender(obj.optString("gender"));
                order_item.setCustomer_mobile(obj.optString("mobile"));
                order_item.setUser_type(obj.optString("user_type"));
                recent_patient_list.add(order_item);
            }
            if(recent_patient_list.size() > 0){
                new_quick_book_appointment_recent_patient_adapter = new New_Quick_Book_Appointment_Recent_Patient_Adapter(getActivity(), recent_patient_list);
                recent_patient_recycler.setAdapter(new_quick_book_appointment_recent_patient_adapter);
                show_recent_patinet_list();
            }else {
                show_add_patient_form();
            }

        }catch(JSONException e){
                 e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }

    /**
     * Asks the server whether the current choice can be booked, sending day, service, address,
     * slot text, patient and role. The reply, with the booking count and payment options, leads to
     * show_confirm_dialog.
     */
    public void check_appointment_validity(String date,String patient_name,String patient_mobile){
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_check_appointment_validity();
        cmd.addData("address_id",address_id);
        cmd.addData("service_id",service_id);
        cmd.addData("booking_date",date);
        cmd.addData("slot_time",time_slot);
        cmd.addData("customer_id",book_by_patient);
        cmd.addData("customer_name",patient_name);
        cmd.addData("customer_mobile",patient_mobile);
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("user_type",user_type);
        // CUSTOMER sends book_by_patient as customer_id with children_id 0; any other user_type
        // sends it as children_id with customer_id 0.
        if(user_type.equalsIgnoreCase("CUSTOMER")){
            cmd.addData("customer_id",book_by_patient);
            cmd.addData("children_id","0");
        }else {
            cmd.addData("customer_id","0");
            cmd.addData("children_id",book_by_patient);
        }
        String json_data = cmd.getJsonData();
        String final_cmd = cmd.getCmd();
        WSInteraction ws = WSInteraction.getInstance("post", json_data, final_cmd, null, this);
        ws.execute();
    }

    /**
     * Sends the booking with every stored choice and patient field. transaction_id is 0 for cash
     * and null for online, emergency_appointment follows is_emergency_click, and the id rule is
     * the same as in the validity check.
     */
    public void confirm_book_appointment(String transaction_id){
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_confirm_book_appointment();
        cmd.addData("address_id",address_id);
        cmd.addData("booking_date",send_date_to_server);
        cmd.addData("custom_token",custom_token);
        cmd.addData("service_id",service_id);
        cmd.addData("slot_time",time_slot);
        cmd.addData("customer_name",patient_name);
        cmd.addData("customer_mobile",patient_mobile);
        cmd.addData("gender",pateint_gender);
        cmd.addData("payment_type",payment_mode_status);
        cmd.addData("transaction_id",transaction_id);
        cmd.addData("total_booked_appointment",total_booked_appointment);
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("queue_number",token_number);
        cmd.addData("user_type",user_type);
        cmd.addData("customer_dob",patient_dob);
        cmd.addData("customer_year",patient_year);
        cmd.addData("customer_month",patient_month);
        cmd.addData("appointment_for",appointment_for);
        if(is_emergency_click){
            cmd.addData("emergency_appointment","YES");
        }else {
            cmd.addData("emergency_appointment","NO");
        }
        if(user_type.equalsIgnoreCase("CUSTOMER")){
            cmd.addData("customer_id",book_by_patient);
            cmd.addData("children_id","0");
        }else {
            cmd.addData("customer_id","0");
            cmd.addData("children_id",book_by_patient);
        }
        String json_data = cmd.getJsonData();
        String final_cmd = cmd.getCmd();
        WSInteraction ws = WSInteraction.getInstance("post", json_data, final_cmd, null, this);
        ws.execute();
    }


    /**
     * Builds the payment confirmation from the validity reply. The payment choice is hidden once
     * the patient has earlier bookings, and payment_mode_status_ CASH, ONLINE or BOTH sets which
     * buttons show and which is checked. Yes books with the checked mode.
     */
    public void show_confirm_dialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialog_layout = layoutInflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
        builder.setView(dialog_layout);
        RelativeLayout payment_mode_layout = (RelativeLayout)  dialog_layout.findViewById(R.id.payment_mode);
        LinearLayout warning_msg = (LinearLayout) dialog_layout.findViewById(R.id.warning_layout);
        LinearLayout cancel_layout = (LinearLayout) dialog_layout.findViewById(R.id.cancel_layout);
        note_message = (LinearLayout) dialog_layout.findViewById(R.id.note_message);
        payment_mode_layout.setVisibility(View.VISIBLE);
        cancel_layout.setVisibility(View.GONE);
        warning_msg.setVisibility(View.GONE);
        TextView title_message = (TextView)dialog_layout.findViewById(R.id.dialog_title);
        title_message.setText(getString(R.string.confirmation_appointment_title));
        payment_mode = (RadioGroup)dialog_layout.findViewById(R.id.customer_payment);
        cash_pay = (RadioButton)dialog_layout.findViewById(R.id.cash_pay);
        online_pay = (RadioButton)dialog_layout.findViewById(R.id.online_pay);
        txt_msg = (TextView) dialog_layout.findViewById(R.id.txt_msg);

        txt_msg.setText(""+AppGlobals.DIALOG_BEFORE_ONLINE_PAYMENT_MESSAGE);

        // The online note appears only while online is checked and DIALOG_BEFORE_ONLINE_PAYMENT is
        // YES.
        online_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                   if(b){
                       if(AppGlobals.DIALOG_BEFORE_ONLINE_PAYMENT.equalsIgnoreCase("YES")){
                           note_message.setVisibility(View.VISIBLE);
                       }else {
                           note_message.setVisibility(View.GONE);
                       }
                   }else {
                       note_message.setVisibility(View.GONE);
                   }
            }
        });

        try{

        // The payment radio group shows only when total_booked_appointment is 0; the checked
        // button still decides the mode when the group is hidden.
        if(total_booked_appointment > 0){
            payment_mode.setVisibility(View.GONE);
        }else {
            payment_mode.setVisibility(View.VISIBLE);
        }
        // CASH hides online and checks cash; ONLINE hides cash and checks online; BOTH shows both
        // with cash checked.
        if(payment_mode_status_.equalsIgnoreCase("CASH")){
            online_pay.setVisibility(View.GONE);
            cash_pay.setChecked(true);
            online_pay.setChecked(false);
        }else if(payment_mode_status_.equalsIgnoreCase("ONLINE")) {
            cash_pay.setVisibility(View.GONE);
            cash_pay.setChecked(false);
            online_pay.setChecked(true);
        }else if(payment_mode_status_.equalsIgnoreCase("BOTH")) {
            cash_pay.setVisibility(View.VISIBLE);
            online_pay.setVisibility(View.VISIBLE);
            cash_pay.setChecked(true);
            online_pay.setChecked(false);
        }
        // This runs last and overrides the earlier online visibility: online shows only when
        // doctor_show_fees is YES. So under CASH with fees shown, the online button reappears
        // while cash stays checked.
        if(doctor_show_fees.equalsIgnoreCase("YES")){
            online_pay.setVisibility(View.VISIBLE);
        }else {
            online_pay.setVisibility(View.GONE);
        }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The mode is taken from the checked button's label: exactly Cash Pay means
                    // CASH, and any other label means ONLINE.
                    int selectedID = payment_mode.getCheckedRadioButtonId();
                    RadioButton radio_btn = (RadioButton) dialog_layout.findViewById(selectedID);
                    String payment_type_text = radio_btn.getText().toString();
                    if(payment_type_text.equals("Cash Pay")){
                        payment_mode_status = "CASH";
                        confirm_book_appointment("0");
                    }else {
                        payment_mode_status = "ONLINE";
                        confirm_book_appointment(null);
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface di, int id) {
                    di.cancel();
                }
            });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Runs when the fragment comes back and checks two global flags, resetting each after acting
     * on it.
     */
    @Override
    public void onResume() {
        super.onResume();
        try{

            // stafftabCount9 equal to 1 opens all sections and reloads the whole form.
            if(AppGlobals.stafftabCount9 == 1){
                date_time_collapse_click();
                AppGlobals.stafftabCount9 = 0;
                new_quick_appointment();
            }

            // stafftabCount5 equal to 1 restores the slot and token saved by the last successful
            // booking and shows the emergency card again when allowed.
            if(AppGlobals.stafftabCount5 == 1){
                time_slot = time_slot_temp;
                token_number = token_number_temp;
                AppGlobals.stafftabCount5 = 0;
                if(allow_emergency_appointment.equalsIgnoreCase("YES")){
                    book_emergency.setVisibility(View.VISIBLE);
                    is_emergency_click = false;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }
}
