/*
 * Drives a single booking screen. The doctor, clinic address, day and time slot are picked from
 * server data, then one patient is entered or chosen and the appointment is confirmed, with
 * optional slot or date blocking for permitted roles. Requests go out through WSInteraction with
 * this fragment as listener, and onWSResultEvent branches on the reply's action string to fill
 * lists, rebuild adapters or open dialogs. Selection state is shared across the listeners in
 * string fields that use sentinels: time_slot and book_by_customer use "Blank", and token_number
 * uses "0". Booking runs in a fixed order: the confirmation dialog is built first, then
 * check_appointment_validity is sent, and its reply configures and shows that dialog, whose
 * confirm button finally calls confirm_book_appointment.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import com.selnero.doctor.sixhundredthirtysix.network.NetworkMgr;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.view.KeyEvent;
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
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.Quick_Payment_Activity;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.adapters.CustomerAddressAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.DateListAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.RecyclerviewAddressAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.RecyclerviewPagerAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.TagsAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.TimeSlotAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;
import com.selnero.doctor.sixhundredthirtysix.datamodels.RecentCustomerModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_blocked_appointment_slot;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_check_appointment_validity;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_confirm_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_doctor_details_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_time_slot;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_search_patient_list;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that also receives network replies through WSEventListener and printer completion
 * through the printer library's ReceiveListener. Almost all state lives in package-private fields
 * that the anonymous listeners set up in onCreateView read and write, so any listener may see
 * values left behind by another one.
 */
public class Doctor_quick_appointment extends Fragment implements WSEventListener, ReceiveListener {

    ScrollView doctor_quick_appointment;
    List<FeedItem> doctor_details_array;
    /**
     * Static, so this reference is shared by every instance of the fragment and is replaced each
     * time onCreateView runs.
     */
    static RecyclerView doctor_days_list;
    RecyclerviewPagerAdapter doctorDetailsAdapter;
    ViewPager doctor_details_list;
    GridView doctor_schedule_list;
    /**
     * default_doctor_id starts at "0" and takes the first doctor's id from the load reply.
     * receipt_date keeps the date string passed to confirm_book_appointment so the booking reply
     * can reformat it for the receipt. default_date stays at the sentinel "Blank" until the day
     * list or a day tap supplies a date. patient_name and patient_mobile come from a list tap or
     * from the typed form.
     */
    String default_doctor_id = "0", receipt_date = "", default_date = "Blank", patient_name = "", patient_mobile = "";
    String default_doctor_name, doctor_name = "", service_name = "", registration_number = "";
    String default_doctor_photo;
    String default_doctor_price;
    RadioButton self, child;
    RadioButton male, female;
    TextView txt_msg;
    CardView book_emergency;
    /**
     * Slot texts whose server status was BOOKED. When a slot that was marked for blocking is
     * released again, this list decides whether it goes back to BOOKED or to AVAILABLE.
     */
    private ArrayList<String> book_slot;
    /**
     * Offset between the dragged view's position and the raw touch point, captured on ACTION_DOWN
     * in dragView so that the view keeps the same grip while it moves.
     */
    float dX, dY;
    /**
     * time_slot holds the chosen slot text, or "Blank" when none is chosen. The _temp copies are
     * saved after a booking and restored in onResume when stafftabCount5 is 1. brake_time is the
     * last slot text marked for blocking. book_by_customer is "Blank" when no patient is chosen,
     * "0" for a patient typed into the new form, or a list id. user_type decides whether that id
     * is sent as customer_id or as children_id.
     */
    String time_slot = "Blank", time_slot_temp = "Blank", brake_time = "Blank", book_by_customer = "Blank", book_by_customer_temp = "Blank", user_type = "CUSTOMER";
    String default_service_slot_duration, default_show_fees, selecte_date;
    String book_date;
    TextView show_text, show_text2, add_customer, slot_not_available, show_selected_date, show_selected_time;
    TextView ConfigureAppointmentSetting, show_selected_token_no;
    LinearLayout show_time_layout, token_layout;
    List<FeedItem> time_slot_list;
    List<FeedItem> address_list;
    /**
     * position is the index of the day the server flagged is_selected, used to scroll the day
     * strip. doctor_count and address_count are the pager sizes recorded while scrolling, which
     * VisibleGoneArrow uses to decide whether the end arrows show.
     */
    int position, doctor_count, address_count;
    /**
     * Raw touch coordinates at ACTION_DOWN. dragView compares the release point against them to
     * tell a tap from a drag.
     */
    private int x_init_cord;
    private int y_init_cord;
    LinearLayout time_slot_icon_layout;
    TimeSlotAdapter timeSlotAdapter;
    Animation slideUpAnimation;
    LinearLayout date_time_layout, edit_click, search_layout_click, edit_user_layout, add_new_customer;
    List<FeedItem> date_list;
    DateListAdapter dateListAdapter;
    CardView search_layout, change_date_time, time_slot_card, customer_layout, card1, card2, doctor_details_layout;
    AutoCompleteTextView search_edit;
    ImageView cancel_text, arrow_doctor1, arrow_doctor2, arrow_address1, arrow_address2, show_search_icon;
    /**
     * Page indexes last reported by the two pagers. last_selected_item is the grid index of the
     * slot temporarily marked for booking, and -1 means none.
     */
    int doctor_positions, address_positions, last_selected_item = -1;
    String default_addressa_id, default_doctor_address;
    static RecyclerView customer_address_list;
    RadioButton rd_offline, rd_online, rd_audio, rd_chat;
    List<RecentCustomerModel> customer_list;
    List<String> customer_list_new;
    CustomerAddressAdapter customerAddressAdapter;
    RadioGroup customer_gender_group, payment_mode;
    RadioButton select_gender, cash_pay, online_pay;
    RecyclerviewAddressAdapter doctorAddressAdapter;
    TextView date, day, month, block_txt, emergency_layout_txt, customer_address_list_txt;
    ViewPager doctor_location_list;
    CardView admin_book_appointment_button;
    String appointment_user_role, booking_convenience_fee, take_booking_convenience_fee;
    EditText edtdate, patient_month_edittext;
    ImageView select_date;
    boolean loading_doc_details = true, is_cust_mob_txt_change = true;
    String customer_gender = "MALE";
    EditText patient_reason_editext, patient_year_edittext;
    TextView patient_dob_editext;
    RelativeLayout reason_for, patient_age_layout, patient_dob_layout, patient_reason_layout, recent_layout_text,
            recent_layout_text2, non_emergency_layout, quick_appointment;
    String patient_reason, patient_dob = "";
    /**
     * When false, the next doctor-data reply keeps the current doctor pager and its list instead
     * of rebuilding them, so swiping to a doctor does not reset the pager. setDoctorDetailsAdapter
     * sets it back to true after each use.
     */
    boolean rebuildDoctorList = true;
    private RelativeLayout rlmain;
    /**
     * dialog is the booking confirmation dialog, built before the validity check and shown only by
     * its reply. dialogs is the block-message dialog, which the blocking reply cancels on success.
     */
    Dialog dialog, dialogs;
    TextView confirm_price, confirm_token_price;
    String payment_mode_status = "CASH", default_emergency_amount, audio_consulting_amount, video_consulting_amount, chat_consulting_amount;
    /**
     * Count returned by the validity check. A value above zero hides the payment choice and shows
     * the price as free. It is also sent along with the booking request.
     */
    int total_booked_appointment = 0;
    LinearLayout note_message;
    /**
     * token_number is the queue number of the chosen slot, "0" when none is chosen.
     * show_appointment_time and show_appointment_token hold the values read from the last parsed
     * slot. block_by records whether the last block request was by SLOT or by DATE, for its reply.
     */
    String token_number = "0", token_number_temp = "0", show_appointment_time, show_appointment_token, block_by = "SLOT";
    AutoCompleteTextView customer_name, customer_mobile;
    ArrayAdapter<String> customer_name_adapter;
    RecyclerView brake_list;
    TagsAdapter gridViewAdapter;
    /**
     * names holds the slot texts shown as tags in the block strip. name_slot_positon holds grid
     * indexes, as strings, of the slots marked blocked. The tag-click path in updateSlot reads
     * both lists at the same index, so it relies on entry i of each describing the same slot.
     */
    private ArrayList<String> names, name_slot_positon;
    RelativeLayout taglayout;
    ImageView save_brake;
    RelativeLayout save_click;
    /**
     * Day indexes used by the blocking reply. block_by_position is the position passed to
     * blockSlotBy, and block_by_position_date is the day last tapped in the strip.
     */
    int block_by_position, block_by_position_date;
    /**
     * Set by blockSlotBy for DATE requests to the opposite of the date's current state ("YES"
     * means the request blocks the date). The blocking reply copies it into the day item.
     */
    String is_blocked = "NO";
    /**
     * The first flag is true while long-press blocking mode is active, so grid taps toggle block
     * marks instead of booking. The second records whether the last slot reply listed any blocked
     * slots, which keeps the block strip open after all tags are removed.
     */
    boolean is_long_press_for_slot_block = false, is_any_slot_block_on_server = false;
    /**
     * Number of blocked slots in the last server reply. Comparing names.size() with it decides
     * whether the save button reads block or unblock.
     */
    int total_block_count = 0;
    boolean is_emergency_click = false;
    /**
     * Custom-slot flag of the chosen slot, copied from the slot item on tap and sent as
     * custom_token with the booking.
     */
    String custom_token = "NO";
    CardView new_customer_form;
    String patient_year, patient_month = "0";
    String nameof_customer = "";
    String allow_emergency_appointment = "", allow_block_appointment_slot = "";

    /**
     * convenience_fee and label come from the validity reply and are handed to the payment
     * activity. The is_* flags are the chosen doctor's consultation options, which are compared
     * case-insensitively against "yes".
     */
    String convenience_fee = "", label, is_online_consulting = "", is_offline_consulting = "";
    String is_audio_consulting = "", is_chat_consulting = "";

    /**
     * Trimmed body of the last successful call_api response. It is written on the background
     * thread and stays null after a non-OK reply.
     */
    String res = "";

    /**
     * Inflates the screen, reads the role and fee settings from preferences, binds every view and
     * wires all listeners. The main content starts hidden and is shown only once the first
     * successful doctor-data reply arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.doctor_quick_appointment, container, false);
        // Keeps the keyboard hidden on entry and stops the window from resizing or panning for it.
        // The text watchers below scroll the form manually instead.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // These three values are read once per view creation. take_booking_convenience_fee is
        // later compared with equals and equalsIgnoreCase, so any path that reaches those checks
        // expects it to be set in preferences.
        final SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        appointment_user_role = prefs.getString("appointment_user_role", null);
        booking_convenience_fee = prefs.getString("booking_convenience_fee", null);
        take_booking_convenience_fee = prefs.getString("take_booking_convenience_fee", null);

        reason_for = (RelativeLayout) root.findViewById(R.id.reason_for);
        patient_age_layout = (RelativeLayout) root.findViewById(R.id.patient_age_layout);
        patient_dob_layout = (RelativeLayout) root.findViewById(R.id.patient_dob_layout);
        patient_reason_layout = (RelativeLayout) root.findViewById(R.id.patient_reason_layout);
        recent_layout_text = (RelativeLayout) root.findViewById(R.id.recent_layout_text);
        recent_layout_text2 = (RelativeLayout) root.findViewById(R.id.recent_layout_text2);
        admin_book_appointment_button = (CardView) root.findViewById(R.id.book_appointment_parent1);
        doctor_quick_appointment = (ScrollView) root.findViewById(R.id.doctor_quick_appointment);
        search_layout_click = (LinearLayout) root.findViewById(R.id.search_layout_click);
        edit_click = (LinearLayout) root.findViewById(R.id.edit_click);
        save_click = (RelativeLayout) root.findViewById(R.id.save_click);
        rlmain = (RelativeLayout) root.findViewById(R.id.rlmain);
        non_emergency_layout = (RelativeLayout) root.findViewById(R.id.non_emergency_layout);
        emergency_layout_txt = (TextView) root.findViewById(R.id.emergency_layout_txt);
        block_txt = (TextView) root.findViewById(R.id.block_txt);
        customer_address_list_txt = (TextView) root.findViewById(R.id.customer_address_list_txt);

        edtdate = (EditText) root.findViewById(R.id.edtdate);
        select_date = (ImageView) root.findViewById(R.id.select_date);
        patient_dob_editext = (TextView) root.findViewById(R.id.patient_dob_editext);

        // The calendar icon fills edtdate (dashed format) and the DOB field fills
        // patient_dob_editext (slashed format). Both pickers cap the date at today.
        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate();
            }
        });

        patient_dob_editext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DobDate();
            }
        });


        self = (RadioButton) root.findViewById(R.id.self);
        child = (RadioButton) root.findViewById(R.id.child);

        male = (RadioButton) root.findViewById(R.id.male);
        female = (RadioButton) root.findViewById(R.id.female);
        txt_msg = (TextView) root.findViewById(R.id.txt_msg);

        // self and child drive the extra child section rlmain in opposite directions. Checking
        // self hides it and checking child shows it, so the section is visible only while booking
        // for a child.
        self.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlmain.setVisibility(View.GONE);
                } else {
                    rlmain.setVisibility(View.VISIBLE);
                }
            }
        });

        child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    rlmain.setVisibility(View.VISIBLE);
                } else {
                    rlmain.setVisibility(View.GONE);
                }
            }
        });


        date_time_layout = (LinearLayout) root.findViewById(R.id.date_time_layout);
        edit_user_layout = (LinearLayout) root.findViewById(R.id.edit_user_layout);
        search_edit = (AutoCompleteTextView) root.findViewById(R.id.search_item);
        cancel_text = (ImageView) root.findViewById(R.id.hide_search_icon);
        save_brake = (ImageView) root.findViewById(R.id.save_brake);
        search_layout = (CardView) root.findViewById(R.id.search_recent_layout);
        customer_layout = (CardView) root.findViewById(R.id.customer_layout);
        time_slot_card = (CardView) root.findViewById(R.id.time_slot_card);
        book_emergency = (CardView) root.findViewById(R.id.book_emergency);
        doctor_details_layout = (CardView) root.findViewById(R.id.doctor_details_layout);
        card1 = (CardView) root.findViewById(R.id.card1);
        card2 = (CardView) root.findViewById(R.id.card2);
        change_date_time = (CardView) root.findViewById(R.id.change_date_time);
        arrow_doctor1 = (ImageView) root.findViewById(R.id.arrow_doctor1);
        arrow_doctor2 = (ImageView) root.findViewById(R.id.arrow_doctor2);
        arrow_address1 = (ImageView) root.findViewById(R.id.arrow_address1);
        arrow_address2 = (ImageView) root.findViewById(R.id.arrow_address2);
        show_search_icon = (ImageView) root.findViewById(R.id.show_search_icon);
        doctor_schedule_list = (GridView) root.findViewById(R.id.doctor_schedule_list);
        // Time slots are laid out four per row in the grid.
        doctor_schedule_list.setNumColumns(4);
        show_text = (TextView) root.findViewById(R.id.show_text_customer);
        show_text2 = (TextView) root.findViewById(R.id.show_text_customer2);
        add_customer = (TextView) root.findViewById(R.id.add_new_text);
        slot_not_available = (TextView) root.findViewById(R.id.slot_not_available);
        show_selected_time = (TextView) root.findViewById(R.id.show_selected_time);
        show_time_layout = (LinearLayout) root.findViewById(R.id.show_time_layout);
        token_layout = (LinearLayout) root.findViewById(R.id.token_layout);
        show_selected_date = (TextView) root.findViewById(R.id.show_selected_date);
        show_selected_token_no = (TextView) root.findViewById(R.id.token_no);
        time_slot_icon_layout = (LinearLayout) root.findViewById(R.id.time_slot_icon_layout);
        ConfigureAppointmentSetting = (TextView) root.findViewById(R.id.ConfigureAppointmentSetting);
        new_customer_form = (CardView) root.findViewById(R.id.new_form);
        add_new_customer = (LinearLayout) root.findViewById(R.id.new_customer);

        customer_name = (AutoCompleteTextView) root.findViewById(R.id.customer_name);
        customer_mobile = (AutoCompleteTextView) root.findViewById(R.id.customer_mobile);

        customer_gender_group = (RadioGroup) root.findViewById(R.id.customer_gender);


        patient_reason_editext = (EditText) root.findViewById(R.id.patient_reason_editext);
        patient_year_edittext = (EditText) root.findViewById(R.id.patient_year_edittext);

        taglayout = (RelativeLayout) root.findViewById(R.id.layout);
        brake_list = (RecyclerView) root.findViewById(R.id.taglayout);
        quick_appointment = (RelativeLayout) root.findViewById(R.id.book_appointment1);

        names = new ArrayList<>();
        name_slot_positon = new ArrayList<>();
        book_slot = new ArrayList<>();

        // The block tags wrap across lines using the flow layout manager. Auto-measure lets the
        // strip take the height of its wrapped rows.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        brake_list.setLayoutManager(flowLayoutManager);

        // RecyclerView Horizontal ...
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // RecyclerView Vertical ...
        LinearLayoutManager verticaLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        //Doctor List & View Pager Initialize..
        doctor_details_list = (ViewPager) root.findViewById(R.id.doctor_details_list);

        //Doctor Address List & View Pager Initialize..
        doctor_location_list = (ViewPager) root.findViewById(R.id.doctor_location_list);

        //Days RecyclerView Initialize..
        doctor_days_list = (RecyclerView) root.findViewById(R.id.doctor_days_list);

        //Customer Address RecyclerView Initialize..
        customer_address_list = (RecyclerView) root.findViewById(R.id.customer_address_list);

        //RecyclerView Set Horizontal LayoutManager...
        doctor_days_list.setLayoutManager(horizontalLayoutManager);

        //RecyclerView Set Vertical LayoutManager...
        customer_address_list.setLayoutManager(verticaLayoutManager);


        // Input mask for a dd-MM-yyyy date. Each edit strips everything except digits, pads the
        // missing positions with the letters of DDMMYYYY, inserts dashes and places the cursor
        // after the digits. The letters and dashes are stripped again on the next edit, so only
        // the digits carry over.
        edtdate.addTextChangedListener(new TextWatcher() {


            // Last text this watcher wrote. Because setText below re-enters onTextChanged, the
            // equality check against this value stops the recursion after one pass.
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                // Typing here while the mobile field has focus scrolls the form to its bottom.
                // ScrollView clamps the target, so the oversized offset lands at the last
                // position.
                if (customer_mobile.hasFocus()) {
                    doctor_quick_appointment.scrollTo(0, doctor_quick_appointment.getMaxScrollAmount() + 2000);
                }


                if (!s.toString().equals(current)) {
                    // The pattern removes every non-digit character and also every dot, so mask
                    // letters, dashes and dots all disappear. For example "31-12-YYYY" becomes
                    // "3112".
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    int sel = cl;
                    // Moves the cursor past one dash for each completed two-digit group, at most
                    // two. Example: four digits give cl 4, and the loop runs for i = 2 and i = 4,
                    // so sel becomes 6, just after "31-12-".
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a separator
                    if (clean.equals(cleanC)) sel--;

                    // With fewer than eight digits the tail of the mask fills the gap. Example:
                    // "311" becomes "311MYYYY", shown as "31-1M-YYYY".
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // Once all eight digits are present the date is corrected: the month is
                        // clamped to 1..12, the year to 1900..2100, and the day to the last day of
                        // that month.
                        if (mon < 1) {
                            mon = 1;
                        } else if (mon > 12) {
                            mon = 12;
                        }
                        // The day is reset to 1 before the month changes, so that an earlier date
                        // such as the 31st cannot roll the calendar into the next month while the
                        // month is being set.
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        cal.set(Calendar.MONTH, mon - 1);
                        if (year < 1900) {
                            year = 1900;
                        } else if (year > 2100) {
                            year = 2100;
                        }
                        cal.set(Calendar.YEAR, year);

                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        // Example: "31022023" gives day 31, month 2 and year 2023. February 2023
                        // has 28 days, so the digits become "28022023", shown as "28-02-2023".
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    clean = String.format("%s-%s-%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // Guards against the decrement above going negative and keeps the cursor
                    // within the new text.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    edtdate.setText(current);
                    edtdate.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        // The four arrows step the doctor and address pagers one page back or forward with
        // animation. Their visibility at the ends is handled by the page listeners and by
        // VisibleGoneArrow.
        arrow_doctor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctor_details_list.setCurrentItem(doctor_details_list.getCurrentItem() - 1, true);
            }
        });

        arrow_doctor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctor_details_list.setCurrentItem(doctor_details_list.getCurrentItem() + 1, true);
            }
        });

        arrow_address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctor_location_list.setCurrentItem(doctor_location_list.getCurrentItem() - 1, true);
            }
        });

        arrow_address2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctor_location_list.setCurrentItem(doctor_location_list.getCurrentItem() + 1, true);
            }
        });

        // The content stays hidden until the first successful doctor-data reply makes it visible.
        doctor_quick_appointment.setVisibility(View.GONE);

        doctor_details_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Runs repeatedly during a swipe. It closes the patient entry view, records the page
            // position and the doctor's name and service for the receipt, and hides the back arrow
            // on the first page and the forward arrow on the last. Example: with 3 doctors at
            // position 2, only the back arrow shows.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                try {

                    HideUserEntry();
                    doctor_positions = position;
                    doctor_name = doctor_details_array.get(position).getDoctor_name();
                    service_name = doctor_details_array.get(position).getService_name();
                    doctor_count = doctorDetailsAdapter.getCount();
                    int pos = doctorDetailsAdapter.getCount();
                    if (position == 0) {
                        arrow_doctor1.setVisibility(View.GONE);
                    } else {
                        arrow_doctor1.setVisibility(View.VISIBLE);
                    }
                    if ((pos - 1) == position) {
                        arrow_doctor2.setVisibility(View.GONE);
                    } else {
                        arrow_doctor2.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here, such as the list not being loaded yet, is logged instead
                    // of being allowed to crash the swipe.
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            }

            @Override
            public void onPageSelected(int position) {

                try {

                    HideUserEntry();
                    book_by_customer = "Blank";
                    time_slot = "Blank";
                    token_number = "0";
                    // The reply to the request below keeps the existing doctor pager because of
                    // this flag, so the user stays on the selected page instead of being sent back
                    // to the first doctor.
                    rebuildDoctorList = false;
                    default_doctor_id = doctor_details_array.get(position).getDoctor_id();
                    default_doctor_name = doctor_details_array.get(position).getDoctor_name();
                    registration_number = doctor_details_array.get(position).getRegistration_number();
                    default_doctor_photo = doctor_details_array.get(position).getProfile_photo();
                    default_doctor_price = doctor_details_array.get(position).getService_amount();
                    default_emergency_amount = doctor_details_array.get(position).getEmergency_appointment_fee();
                    default_service_slot_duration = doctor_details_array.get(position).getService_duration();
                    default_show_fees = doctor_details_array.get(position).getShow_fees();
                    audio_consulting_amount = doctor_details_array.get(position).getAudio_consulting_amount();
                    video_consulting_amount = doctor_details_array.get(position).getVideo_consulting_amount();
                    chat_consulting_amount = doctor_details_array.get(position).getChat_consulting_amount();
                    allow_emergency_appointment = doctor_details_array.get(position).getAllow_emergency_appointment();
                    allow_block_appointment_slot = doctor_details_array.get(position).getAllow_block_appointment_slot();
                    is_online_consulting = doctor_details_array.get(position).getIs_online_consulting();
                    is_offline_consulting = doctor_details_array.get(position).getIs_offline_consulting();
                    is_audio_consulting = doctor_details_array.get(position).getIs_audio_consulting();
                    is_chat_consulting = doctor_details_array.get(position).getIs_chat_consulting();

                    if (address_list.size() > 0) {
                        address_list.clear();
                    }
                    if (date_list.size() > 0) {
                        date_list.clear();
                    }

                    if (time_slot_list.size() > 0) {
                        time_slot_list.clear();
                    }

                    if (customer_list.size() > 0) {
                        customer_list.clear();
                    }

                    get_doctor_list(default_doctor_id);
                    taglayout.setVisibility(View.GONE);

                    // Stale block marks belong to the previous doctor's slots, so both tag lists
                    // and the booked list are emptied when either tag list has entries.
                    if (names.size() > 0 || name_slot_positon.size() > 0) {
                        if (book_slot.size() > 0) {
                            book_slot.clear();
                        }
                        names.clear();
                        name_slot_positon.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        doctor_location_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Same arrow logic as the doctor pager, applied to the address pager.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                try {

                    HideUserEntry();
                    address_positions = position;
                    address_count = doctorAddressAdapter.getCount();
                    int pos = doctorAddressAdapter.getCount();
                    if (position == 0) {
                        arrow_address1.setVisibility(View.GONE);
                    } else {
                        arrow_address1.setVisibility(View.VISIBLE);
                    }
                    if ((pos - 1) == position) {
                        arrow_address2.setVisibility(View.GONE);
                    } else {
                        arrow_address2.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            }

            @Override
            public void onPageSelected(int position) {

                try {

                    HideUserEntry();
                    time_slot = "Blank";
                    token_number = "0";
                    default_addressa_id = address_list.get(position).getAddress_id();
                    default_doctor_address = address_list.get(position).getAddress();
                    get_time_slote_by_date(Util.set_appointment_date(default_date));
                    taglayout.setVisibility(View.GONE);
                    if (names.size() > 0 || name_slot_positon.size() > 0) {
                        if (book_slot.size() > 0) {
                            book_slot.clear();
                        }
                        names.clear();
                        name_slot_positon.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        doctor_days_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            // A day tap clears the current slot choice, highlights the day and rebuilds
            // default_date, then reloads slots for that date.
            @Override
            public void onItemClick(View view, int pos) {

                try {

                    time_slot = "Blank";
                    token_number = "0";
                    last_selected_item = -1;
                    String selected_date = date_list.get(pos).getSelected_date();

                    if (selected_date.equals("YES")) {
                        dateListAdapter.setSelected(pos);
                    } else {
                        dateListAdapter.setSelected(pos);
                    }

                    date = (TextView) view.findViewById(R.id.dates);
                    day = (TextView) view.findViewById(R.id.days);
                    month = (TextView) view.findViewById(R.id.months);
                    String txt_date = date.getText().toString();

                    // The day item's date string is split on "##", and its fourth part supplies
                    // the last segment. Example: cells showing "05" and "Mar" with a fourth part
                    // of "2024" give "05-Mar-2024". A string with fewer than four parts throws and
                    // ends in the catch block.
                    String full_date = date_list.get(pos).getDate();
                    String[] new_date = full_date.split("##");
                    String sub_date = new_date[3];

                    String txt_month = month.getText().toString();
                    default_date = txt_date + "-" + txt_month + "-" + sub_date;

                    get_time_slote_by_date(Util.set_appointment_date(default_date));
                    taglayout.setVisibility(View.GONE);

                    block_by_position_date = pos;

                    if (names.size() > 0 || name_slot_positon.size() > 0) {
                        if (book_slot.size() > 0) {
                            book_slot.clear();
                        }
                        names.clear();
                        name_slot_positon.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }


            }
        }));

        customer_address_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            // Choosing a listed patient records the id, type, name, mobile and gender that the
            // validity check and the booking send, and scrolls the form to its bottom.
            @Override
            public void onItemClick(View view, int position) {

                doctor_quick_appointment.scrollTo(0, doctor_quick_appointment.getMaxScrollAmount() + 2000);

                customerAddressAdapter.setSelected(position);
                book_by_customer = customerAddressAdapter.feedItemList.get(position).getCustomer_id();
                user_type = customerAddressAdapter.feedItemList.get(position).getUser_type();
                patient_name = customerAddressAdapter.feedItemList.get(position).getCustomer_name();
                patient_mobile = customerAddressAdapter.feedItemList.get(position).getCustomer_mobile();

                customer_gender = customerAddressAdapter.feedItemList.get(position).getCustomer_gender();
                nameof_customer = patient_name;


            }
        }));


        doctor_schedule_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // In block mode a tap toggles the slot's block mark. Otherwise it picks the slot for
            // booking, first releasing the previous pick back to AVAILABLE and UNSELECTED.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {

                    if (is_long_press_for_slot_block) {
                        selectSlotForBlock(view, position);
                    } else {

                        // The queue number is taken before the status checks, so a tap on a slot
                        // that cannot be booked also overwrites token_number until the else branch
                        // below resets it.
                        token_number = time_slot_list.get(position).getQueue_number();

                        doctor_quick_appointment.scrollTo(0, doctor_quick_appointment.getMaxScrollAmount() + 2000);

                        TextView time = (TextView) view.findViewById(R.id.time_slot);
                        String status = time_slot_list.get(position).getStatus();
                        String selected_slots = time_slot_list.get(position).getSet_selected_slot();

                        if (last_selected_item >= 0) {
                            time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                            time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                        }

                        // Bookable cases are AVAILABLE, BLOCKED, or any slot already marked
                        // SELECTED. A BLOCKED slot marked SELECTED is skipped, and a BLOCKED slot
                        // that is UNSELECTED asks the user to save the block changes first.
                        if (status.equals("AVAILABLE") || status.equals("BLOCKED") || selected_slots.equals("SELECTED")) {

                            if (status.equals("BLOCKED") && selected_slots.equals("SELECTED")) {
                                // a slot picked for blocking is not bookable
                            } else if (status.equals("BLOCKED") && selected_slots.equals("UNSELECTED")) {
                                Util.showCenteredToast(getActivity(), getString(R.string.save_change_first));
                            } else {
                                // If the doctor offers any remote consultation, the
                                // consultation-type dialog opens first and repeats the selection
                                // steps after its confirm button is pressed.
                                if (is_online_consulting.equalsIgnoreCase("yes") || is_audio_consulting.equalsIgnoreCase("yes") || is_chat_consulting.equalsIgnoreCase("yes")) {
                                    before_book(view, position);
                                } else {

                                    // Marks the slot with the status "BBOOKED" and SELECTED as the
                                    // temporary pick. A later tap or HideUserEntry reverts it to
                                    // AVAILABLE through last_selected_item.
                                    last_selected_item = position;
                                    time_slot_list.get(position).setStatus("BBOOKED");
                                    time_slot_list.get(position).setSet_selected_slot("SELECTED");

                                    timeSlotAdapter.notifyDataSetChanged();
                                    time_slot = time.getText().toString();
                                    custom_token = time_slot_list.get(position).getCustom_slot();
                                    ShowUserEntry();
                                }


                            }
                        } else {
                            // Any other status, such as BOOKED, clears the choice and writes
                            // "BOOKED" back to the item.
                            time_slot = "Blank";
                            token_number = "0";
                            time_slot_list.get(position).setStatus("BOOKED");
                            timeSlotAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }


            }
        });


        doctor_schedule_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Entering block mode requires either an ADMIN or STAFF role in AppGlobals, or the
            // doctor setting allow_block_appointment_slot set to YES. Returning false for everyone
            // else lets the long press go on as an ordinary press.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                    is_long_press_for_slot_block = true;
                    save_click.setVisibility(View.VISIBLE);
                    selectSlotForBlock(view, position);
                } else if (allow_block_appointment_slot.equalsIgnoreCase("YES")) {
                    is_long_press_for_slot_block = true;
                    save_click.setVisibility(View.VISIBLE);
                    selectSlotForBlock(view, position);
                } else {
                    return false;
                }
                return true;
            }
        });


        save_click.setOnClickListener(new View.OnClickListener() {
            // Saving opens the message dialog for a SLOT block of the current day. The slot string
            // is built from names when the dialog is confirmed.
            @Override
            public void onClick(View v) {
                blockSlotBy("SLOT", 0, default_date, "");
            }
        });


        brake_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            // Tapping a tag releases that blocked slot. If its text is in book_slot it goes back
            // to BOOKED, otherwise to AVAILABLE. Here the position is the tag index, not the grid
            // index.
            @Override
            public void onItemClick(View view, int position) {

                try {

                    TextView txt = (TextView) view.findViewById(R.id.tagstext);
                    String text_slots = txt.getText().toString();

                    if (book_slot.size() > 0) {

                        boolean is_book = false;

                        for (int i = 0; i < book_slot.size(); i++) {
                            if (text_slots.equals(book_slot.get(i))) {
                                is_book = true;
                                break;
                            } else {
                                is_book = false;
                            }

                        }
                        if (is_book) {
                            updateSlot(position, false, true);
                        } else {
                            updateSlot(position, false, false);
                        }
                    } else {
                        updateSlot(position, false, false);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            }
        }));

        add_new_customer.setOnClickListener(new View.OnClickListener() {
            // Toggles between the recent-patient list and the new-patient form. The button text
            // itself, add_new or cancel, tells which state is current.
            @Override
            public void onClick(View v) {
                try {

                    String add_txt = add_customer.getText().toString();
                    if (add_txt.equals(getString(R.string.add_new))) {
                        customer_address_list.setVisibility(View.GONE);
                        new_customer_form.setVisibility(View.VISIBLE);
                        customer_mobile.setText("");
                        customer_name.setText("");
                        add_customer.setText(getResources().getString(R.string.cancel));
                        show_text.setText(getResources().getString(R.string.new_patient));
                        show_search_icon.setVisibility(View.GONE);
                        customer_address_list_txt.setVisibility(View.GONE);

                    } else {
                        customer_address_list.setVisibility(View.VISIBLE);
                        new_customer_form.setVisibility(View.GONE);
                        add_customer.setText(getResources().getString(R.string.add_new));
                        show_text.setText(getResources().getString(R.string.recent_patient));
                        book_by_customer = "Blank";

                        // For USER and RECEPTIONIST roles the list selection is cleared visually
                        // as well, matching the reset of book_by_customer to "Blank" above.
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER") || AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                            customerAddressAdapter.setSelected(-1);
                            customerAddressAdapter.notifyDataSetChanged();
                        }

                        show_search_icon.setVisibility(View.VISIBLE);

                        if (customer_list.size() > 0) {
                            customer_address_list_txt.setVisibility(View.GONE);
                        } else {
                            customer_address_list_txt.setVisibility(View.VISIBLE);
                        }


                    }

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            }
        });

        customer_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (customer_name.hasFocus()) {
                    doctor_quick_appointment.scrollTo(0, doctor_quick_appointment.getMaxScrollAmount() + 2000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        customer_mobile.addTextChangedListener(new TextWatcher() {
            // Normalises a typed or pasted number by removing the "+91" prefix and all spaces.
            // Writing the result back re-enters this watcher, but the cleaned text contains
            // neither, so mobile stays null and the second pass writes nothing.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    String mobile = null;

                    if (customer_mobile.hasFocus()) {
                        doctor_quick_appointment.scrollTo(0, doctor_quick_appointment.getMaxScrollAmount() + 2000);
                    }


                    if (customer_mobile.getText().toString().trim().contains("+91")) {
                        mobile = customer_mobile.getText().toString().trim().replace("+91", "");
                    }

                    if (customer_mobile.getText().toString().trim().contains(" ")) {
                        if (mobile == null) {
                            mobile = customer_mobile.getText().toString().trim();
                        }
                        mobile = mobile.replace(" ", "");
                    }

                    if (mobile != null) {
                        customer_mobile.setText(mobile);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        quick_appointment.setOnClickListener(new View.OnClickListener() {
            // Booking entry point. It reads the reason, age and DOB (from the picker field when
            // the age section is shown, otherwise from edtdate), then builds the confirmation
            // dialog either behind a yes/no popup or directly, depending on
            // AppGlobals.DIALOG_BEFORE_APPOINTMENT_BOOKING.
            @Override
            public void onClick(View v) {

                patient_reason = patient_reason_editext.getText().toString();
                patient_year = patient_year_edittext.getText().toString();
                if (patient_age_layout.getVisibility() == View.VISIBLE) {
                    patient_dob = patient_dob_editext.getText().toString();
                } else {
                    patient_dob = edtdate.getText().toString();
                }

                if (AppGlobals.DIALOG_BEFORE_APPOINTMENT_BOOKING.equalsIgnoreCase("YES")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Confirmation PopUp!").setMessage("" + AppGlobals.DIALOG_BEFORE_APPOINTMENT_BOOKING_MESSAGE);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            // Builds the confirmation dialog without showing it. Fields such as
                            // payment_mode, cash_pay, online_pay, note_message and confirm_price
                            // are stored so that the validity reply can adjust and then show this
                            // same dialog.
                            try {

                                String user_name = customer_name.getText().toString().trim();
                                String user_mobile = customer_mobile.getText().toString().trim();

                                dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.confirm_booking_appointment);
                                dialog.setCancelable(false);

                                CircleImageView doctor_image = (CircleImageView) dialog.findViewById(R.id.doctor_image);
                                TextView consutType = (TextView) dialog.findViewById(R.id.consutType);

                                TextView confirm_doctor_name = (TextView) dialog.findViewById(R.id.confirm_doctor_name);
                                TextView confirm_doctor_address = (TextView) dialog.findViewById(R.id.confirm_doctor_address);
                                TextView confirm_Date = (TextView) dialog.findViewById(R.id.confirm_Date);
                                TextView confirm_slot = (TextView) dialog.findViewById(R.id.confirm_slot);
                                TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);

                                RelativeLayout rlfees = (RelativeLayout) dialog.findViewById(R.id.rlfees);
                                RelativeLayout rltokenfees = (RelativeLayout) dialog.findViewById(R.id.rltokenfees);
                                RelativeLayout show_time_layout_confirm = (RelativeLayout) dialog.findViewById(R.id.show_time_layout_confirm);

                                confirm_price = (TextView) dialog.findViewById(R.id.confirm_price);
                                confirm_token_price = (TextView) dialog.findViewById(R.id.confirm_token_price);
                                TextView confirm_yes = (TextView) dialog.findViewById(R.id.confirm_yes);
                                TextView confirm_no = (TextView) dialog.findViewById(R.id.confirm_no);

                                payment_mode = (RadioGroup) dialog.findViewById(R.id.customer_payment);


                                cash_pay = (RadioButton) dialog.findViewById(R.id.cash_pay);
                                online_pay = (RadioButton) dialog.findViewById(R.id.online_pay);

                                note_message = (LinearLayout) dialog.findViewById(R.id.note_message);

                                txt_msg.setText("" + AppGlobals.DIALOG_BEFORE_ONLINE_PAYMENT_MESSAGE);

                                Util.loadImage(doctor_image, default_doctor_photo, R.drawable.user_placeholder);
                                confirm_doctor_name.setText(default_doctor_name);
                                confirm_doctor_address.setText(default_doctor_address);

                                // rd_online stays null until before_book has created the
                                // consultation-type radios, so the price and remote-consult checks
                                // run only after that dialog has been used.
                                if (rd_online != null) {

                                    if (rd_offline.isChecked()) {
                                        confirm_price.setText(default_doctor_price + " /-");
                                    } else if (rd_online.isChecked()) {
                                        consutType.setText("Video Call");
                                        confirm_price.setText(video_consulting_amount + " /-");
                                    } else if (rd_audio.isChecked()) {
                                        consutType.setText("Voice Call");
                                        confirm_price.setText(audio_consulting_amount + " /-");
                                    } else if (rd_chat.isChecked()) {
                                        consutType.setText("Chat");
                                        confirm_price.setText(chat_consulting_amount + " /-");
                                    }

                                    // Remote consultations with the new-patient form require
                                    // either an age or a DOB, plus a reason. Returning here stops
                                    // before the validity request, so the dialog is never shown.
                                    if (rd_online.isChecked() || rd_audio.isChecked() || rd_chat.isChecked()) {
                                        if (new_customer_form.getVisibility() == View.VISIBLE && patient_year.equalsIgnoreCase("") && patient_dob.equalsIgnoreCase("")) {
                                            Toast.makeText(getActivity(), "Please enter dob or age", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        if (new_customer_form.getVisibility() == View.VISIBLE && patient_reason.equalsIgnoreCase("")) {
                                            Toast.makeText(getActivity(), "Tell about your health problem or symptoms", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }


                                if (take_booking_convenience_fee.equalsIgnoreCase("YES")) {
                                    rltokenfees.setVisibility(View.VISIBLE);

                                    confirm_token_price.setText(booking_convenience_fee);
                                } else {
                                    rltokenfees.setVisibility(View.GONE);
                                }

                                if (default_show_fees.equalsIgnoreCase("NO")) {
                                    rlfees.setVisibility(View.GONE);
                                }

                                if (show_appointment_time.equalsIgnoreCase("NO")) {
                                    show_time_layout_confirm.setVisibility(View.GONE);
                                }

                                // Emergency bookings replace whatever price the consultation type
                                // set with the emergency fee.
                                if (is_emergency_click) {
                                    confirm_price.setText(default_emergency_amount + " /-");
                                }

                                final String selected_date = Util.set_appointment_date(default_date);

                                confirm_Date.setText(selected_date);

                                // Checks run in order and the first failure stops the booking: a
                                // slot is required unless this is an emergency, a listed patient
                                // must be chosen while the list is shown, and the form needs a
                                // name and a mobile of at least 10 characters.
                                if (time_slot.equals("Blank") && !is_emergency_click) {
                                    Util.showCenteredToast(getActivity(), getString(R.string.selecte_time_slot));
                                } else if (customer_address_list.getVisibility() == View.VISIBLE && book_by_customer.equals("Blank")) {
                                    Util.showCenteredToast(getActivity(), getString(R.string.enter_patient_details));
                                } else if (new_customer_form.getVisibility() == View.VISIBLE && user_name.equals("")) {
                                    customer_name.setError(getString(R.string.enter_patient_name));
                                } else if (new_customer_form.getVisibility() == View.VISIBLE && user_mobile.length() < 10) {
                                    customer_mobile.setError(getString(R.string.valid_patient_nuber));
                                } else {
                                    // A typed new patient is sent with book_by_customer "0", and
                                    // the gender is the label of the checked radio found in the
                                    // fragment root.
                                    if (new_customer_form.getVisibility() == View.VISIBLE && !user_name.equals("") &&
                                            new_customer_form.getVisibility() == View.VISIBLE && !user_mobile.equals("")) {
                                        book_by_customer = "0";
                                        int selectedId = customer_gender_group.getCheckedRadioButtonId();
                                        select_gender = (RadioButton) root.findViewById(selectedId);
                                        customer_gender = select_gender.getText().toString().trim();
                                    }

                                    if (new_customer_form.getVisibility() == View.VISIBLE && customer_address_list.getVisibility() == View.GONE) {
                                        user_type = "CUSTOMER";
                                    }

                                    confirm_slot.setText(time_slot);

                                    confirm_no.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                        }
                                    });

                                    // Switching the payment radio shows the online-payment note
                                    // only for the non-cash option, and only when
                                    // AppGlobals.DIALOG_BEFORE_ONLINE_PAYMENT is YES.
                                    payment_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                            int selectedId = group.getCheckedRadioButtonId();
                                            RadioButton select_mode = (RadioButton) dialog.findViewById(selectedId);
                                            String mode = select_mode.getText().toString();

                                            if (mode.equals(getString(R.string.cash_pay))) {
                                                note_message.setVisibility(View.GONE);
                                            } else {
                                                if (AppGlobals.DIALOG_BEFORE_ONLINE_PAYMENT.equalsIgnoreCase("YES")) {
                                                    note_message.setVisibility(View.VISIBLE);
                                                } else {
                                                    note_message.setVisibility(View.GONE);
                                                }

                                            }

                                        }
                                    });


                                    // The payment mode is read from the checked radio's label.
                                    // Cash books with transaction id "0" and online books with
                                    // null. When child is checked the booking is sent only if
                                    // edtdate has text.
                                    confirm_yes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            int selectedId = payment_mode.getCheckedRadioButtonId();
                                            RadioButton select_mode = (RadioButton) dialog.findViewById(selectedId);
                                            String mode = select_mode.getText().toString();
                                            if (mode.equals(getString(R.string.cash_pay))) {
                                                payment_mode_status = "CASH";
                                                if (child.isChecked()){
                                                    if (Util.hasText(edtdate.getText().toString())) {
                                                        confirm_book_appointment(selected_date, user_name, user_mobile, "0");
                                                    } else {
                                                        Toast.makeText(getActivity(), getString(R.string.select_dob), Toast.LENGTH_SHORT).show();
                                                    }
                                                }else {
                                                    confirm_book_appointment(selected_date, user_name, user_mobile, "0");
                                                }

                                            } else {
                                                payment_mode_status = "ONLINE";
                                                if (child.isChecked()){
                                                    if (Util.hasText(edtdate.getText().toString())) {
                                                        confirm_book_appointment(selected_date, user_name, user_mobile, null);
                                                    } else {
                                                        Toast.makeText(getActivity(), getString(R.string.select_dob), Toast.LENGTH_SHORT).show();
                                                    }
                                                }else {
                                                    confirm_book_appointment(selected_date, user_name, user_mobile, null);
                                                }
                                            }
                                        }
                                    });


                                    // Any key cancels the dialog. The back key is also reported as
                                    // consumed.
                                    dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            dialog.cancel();
                                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                return true;
                                            }
                                            return false;
                                        }
                                    });
                                    // Last step. The reply to this request sets the payment
                                    // options and then shows the dialog, so the dialog must
                                    // already exist when the request is sent.
                                    check_appointment_validity(selected_date, user_name, user_mobile);


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                            }

                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // Same flow without the yes/no popup. Here an emergency price is decided
                    // first, and before the consultation-type dialog has been used the ordinary
                    // service price is shown.
                    try{
                        String user_name = customer_name.getText().toString().trim();
                        String user_mobile = customer_mobile.getText().toString().trim();

                        dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.confirm_booking_appointment);
                        dialog.setCancelable(false);

                        TextView consutType = (TextView) dialog.findViewById(R.id.consutType);
                        CircleImageView doctor_image = (CircleImageView) dialog.findViewById(R.id.doctor_image);

                        TextView confirm_doctor_name = (TextView) dialog.findViewById(R.id.confirm_doctor_name);
                        TextView confirm_doctor_address = (TextView) dialog.findViewById(R.id.confirm_doctor_address);
                        TextView confirm_Date = (TextView) dialog.findViewById(R.id.confirm_Date);
                        TextView confirm_slot = (TextView) dialog.findViewById(R.id.confirm_slot);
                        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
                        RelativeLayout rlfees = (RelativeLayout) dialog.findViewById(R.id.rlfees);
                        RelativeLayout show_time_layout_confirm = (RelativeLayout) dialog.findViewById(R.id.show_time_layout_confirm);

                        confirm_price = (TextView) dialog.findViewById(R.id.confirm_price);
                        TextView confirm_yes = (TextView) dialog.findViewById(R.id.confirm_yes);
                        TextView confirm_no = (TextView) dialog.findViewById(R.id.confirm_no);

                        payment_mode = (RadioGroup) dialog.findViewById(R.id.customer_payment);
                        cash_pay = (RadioButton) dialog.findViewById(R.id.cash_pay);
                        online_pay = (RadioButton) dialog.findViewById(R.id.online_pay);

                        confirm_token_price = (TextView) dialog.findViewById(R.id.confirm_token_price);
                        RelativeLayout rltokenfees = (RelativeLayout) dialog.findViewById(R.id.rltokenfees);

                        note_message = (LinearLayout) dialog.findViewById(R.id.note_message);
                        txt_msg.setText("" + AppGlobals.DIALOG_BEFORE_ONLINE_PAYMENT_MESSAGE);

                        Util.loadImage(doctor_image, default_doctor_photo, R.drawable.user_placeholder);

                        confirm_doctor_name.setText(default_doctor_name);
                        confirm_doctor_address.setText(default_doctor_address);


                        if (is_emergency_click) {
                            confirm_price.setText(default_emergency_amount + " /-");
                        } else {

                            if (rd_online != null) {

                                if (rd_offline.isChecked()) {
                                    confirm_price.setText(default_doctor_price + " /-");
                                } else if (rd_online.isChecked()) {
                                    consutType.setText("Video Call");
                                    confirm_price.setText(video_consulting_amount + " /-");
                                } else if (rd_audio.isChecked()) {
                                    consutType.setText("Voice Call");
                                    confirm_price.setText(audio_consulting_amount + " /-");
                                } else if (rd_chat.isChecked()) {
                                    consutType.setText("Chat");
                                    confirm_price.setText(chat_consulting_amount + " /-");
                                }

                                if (rd_online.isChecked() || rd_audio.isChecked() || rd_chat.isChecked()) {
                                    if (new_customer_form.getVisibility() == View.VISIBLE && patient_year.equalsIgnoreCase("") && patient_dob.equalsIgnoreCase("")) {
                                        Toast.makeText(getActivity(), "Please enter dob or age", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    if (new_customer_form.getVisibility() == View.VISIBLE && patient_reason.equalsIgnoreCase("")) {
                                        Toast.makeText(getActivity(), "Tell about your health problem or symptoms", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            } else {
                                confirm_price.setText(default_doctor_price + " /-");
                            }
                        }

                        if (take_booking_convenience_fee.equalsIgnoreCase("YES")) {
                            rltokenfees.setVisibility(View.VISIBLE);

                            confirm_token_price.setText(booking_convenience_fee);
                        } else {
                            rltokenfees.setVisibility(View.GONE);
                        }

                        if (default_show_fees.equalsIgnoreCase("NO")) {
                            rlfees.setVisibility(View.GONE);
                        }

                        if (show_appointment_time.equalsIgnoreCase("NO")) {
                            show_time_layout_confirm.setVisibility(View.GONE);
                        }

                        final String selected_date = Util.set_appointment_date(default_date);
                        confirm_Date.setText(selected_date);

                        if (time_slot.equals("Blank") && !is_emergency_click) {
                            Util.showCenteredToast(getActivity(), getString(R.string.selecte_time_slot));
                        } else if (customer_address_list.getVisibility() == View.VISIBLE && book_by_customer.equals("Blank")) {
                            Util.showCenteredToast(getActivity(), getString(R.string.enter_patient_details));
                        } else if (new_customer_form.getVisibility() == View.VISIBLE && user_name.equals("")) {
                            customer_name.setError(getString(R.string.enter_patient_name));
                        } else if (new_customer_form.getVisibility() == View.VISIBLE && user_mobile.length() < 10) {
                            customer_mobile.setError(getString(R.string.valid_patient_nuber));
                        } else {
                            if (new_customer_form.getVisibility() == View.VISIBLE && !user_name.equals("") &&
                                    new_customer_form.getVisibility() == View.VISIBLE && !user_mobile.equals("")) {
                                book_by_customer = "0";
                                int selectedId = customer_gender_group.getCheckedRadioButtonId();
                                select_gender = (RadioButton) root.findViewById(selectedId);
                                customer_gender = select_gender.getText().toString().trim();
                            }

                            if (new_customer_form.getVisibility() == View.VISIBLE && customer_address_list.getVisibility() == View.GONE) {
                                user_type = "CUSTOMER";
                            }

                            confirm_slot.setText(time_slot);

                            confirm_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            });

                            payment_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    int selectedId = group.getCheckedRadioButtonId();
                                    RadioButton select_mode = (RadioButton) dialog.findViewById(selectedId);
                                    String mode = select_mode.getText().toString();

                                    if (mode.equals(getString(R.string.cash_pay))) {
                                        note_message.setVisibility(View.GONE);
                                    } else {
                                        if (AppGlobals.DIALOG_BEFORE_ONLINE_PAYMENT.equalsIgnoreCase("YES")) {
                                            note_message.setVisibility(View.VISIBLE);
                                        } else {
                                            note_message.setVisibility(View.GONE);
                                        }
                                    }

                                }
                            });

                            confirm_yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    int selectedId = payment_mode.getCheckedRadioButtonId();
                                    RadioButton select_mode = (RadioButton) dialog.findViewById(selectedId);
                                    String mode = select_mode.getText().toString();
                                    if (mode.equals(getString(R.string.cash_pay))) {
                                        payment_mode_status = "CASH";
                                        if (child.isChecked()){
                                            if (Util.hasText(edtdate.getText().toString())) {
                                                confirm_book_appointment(selected_date, user_name, user_mobile, "0");
                                            } else {
                                                Toast.makeText(getActivity(), getString(R.string.select_dob), Toast.LENGTH_SHORT).show();
                                            }
                                        }else {
                                            confirm_book_appointment(selected_date, user_name, user_mobile, "0");
                                        }


                                    } else {
                                        payment_mode_status = "ONLINE";
                                        if (child.isChecked()){
                                            if (Util.hasText(edtdate.getText().toString())) {
                                                confirm_book_appointment(selected_date, user_name, user_mobile, null);
                                            } else {
                                                Toast.makeText(getActivity(), getString(R.string.select_dob), Toast.LENGTH_SHORT).show();
                                            }
                                        }else {
                                            confirm_book_appointment(selected_date, user_name, user_mobile, null);
                                        }
                                    }
                                }
                            });


                            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    dialog.cancel();
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            check_appointment_validity(selected_date, user_name, user_mobile);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    }
                }

            }
        });

        search_layout_click.setOnClickListener(new View.OnClickListener() {
            // Opens the search card with a zoom animation and attaches a watcher. ADMIN, STAFF and
            // DOCTOR roles search on the server and clear the list when the text is empty. Other
            // roles filter the loaded list through the adapter's filter.
            @Override
            public void onClick(View v) {

                try {

                    search_layout.setVisibility(View.VISIBLE);
                    Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom);
                    search_layout.startAnimation(myFadeInAnimation);

                    search_edit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") || AppGlobals.appointment_user_role.equalsIgnoreCase("DOCTOR")) {
                                if (editable.toString().equals("")) {
                                    customer_address_list_txt.setVisibility(View.VISIBLE);
                                    customer_list.clear();
                                    customer_list_new.clear();
                                    customerAddressAdapter.notifyDataSetChanged();
                                } else {
                                    search_patient_list(editable.toString());
                                    customer_address_list_txt.setVisibility(View.GONE);
                                }
                            } else {
                                customerAddressAdapter.getFilter().filter(editable);
                                customer_address_list_txt.setVisibility(View.GONE);
                            }
                        }
                    });


                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            }
        });

        cancel_text.setOnClickListener(new View.OnClickListener() {
            // The first press clears the search text and the next press, with the text empty,
            // hides the card.
            @Override
            public void onClick(View v) {
                try {

                    String show_text = search_edit.getText().toString();
                    if (show_text.equals("")) {

                        search_layout.clearAnimation();
                        search_layout.setVisibility(View.GONE);

                    } else {
                        search_edit.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            }
        });


        edit_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideUserEntry();
            }
        });

        customer_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Autocomplete entries have the form name-mobile. The part before the first hyphen
            // fills the name, and the next part fills the mobile with whitespace runs collapsed.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String txt = customer_name_adapter.getItem(position);
                String[] splitStr = txt.split("-");
                customer_name.setText(splitStr[0]);
                customer_mobile.setText(splitStr[1].replaceAll("\\s+", " "));
            }
        });


        customer_mobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String txt = customer_name_adapter.getItem(position);
                String[] splitStr = txt.split("-");
                customer_name.setText(splitStr[0]);
                customer_mobile.setText(splitStr[1].replaceAll("\\s+", " "));
            }
        });


        // The emergency button can be dragged around the screen, and a short tap on it starts an
        // emergency booking (see dragView).
        book_emergency.setOnTouchListener(dragView);

        return root;
    }

    /**
     * Opens a date picker preset to today and writes the choice into edtdate as dd-MM-yyyy. The
     * maximum date is set after show(), so future days cannot be picked.
     */
    public void startdate() {
        try {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Display Selected date in textbox
                            try {

                                edtdate.setText(formatDate(year, monthOfYear, dayOfMonth));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, mYear, mMonth, mDay);


            datePickerDialog.show();
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Same picker for the DOB field used by remote consultations, written as dd/MM/yyyy.
     */
    public void DobDate() {
        try {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Display Selected date in textbox
                            try {

                                patient_dob_editext.setText(formatDate2(year, monthOfYear, dayOfMonth));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, mYear, mMonth, mDay);


            datePickerDialog.show();
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Zeroing the calendar first clears the time fields before the date is set. The month is
     * zero-based as the picker delivers it, so (2020, 0, 5) formats as "05-01-2020".
     */
    private static String formatDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        c.set(year, month, day);
        Date d = c.getTime();

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        return df.format(d);
    }

    /**
     * Same as formatDate with slashes, so (2020, 0, 5) gives "05/01/2020".
     */
    private static String formatDate2(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        c.set(year, month, day);
        Date d = c.getTime();

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        return df.format(d);
    }

    /**
     * Sends the booking. It carries the ids, slot, token, patient details, consultation type and
     * payment fields, and its reply is handled in onWSResultEvent. The transaction id is "0" for
     * cash and null for online.
     */
    public void confirm_book_appointment(String schedule_date, String patient_name1, String patient_mobile1, String transactionId) {

        receipt_date = schedule_date;

        // The patient fields are overwritten only when both values are non-empty, so a patient
        // chosen from the list keeps the name and mobile captured by the list tap.
        if (!patient_name1.equalsIgnoreCase("") && !patient_mobile1.equalsIgnoreCase("")) {
            patient_name = patient_name1;
            patient_mobile = patient_mobile1;
            nameof_customer = patient_name1;
        }
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_confirm_book_appointment();
        cmd.addData("doctor_id", default_doctor_id);
        cmd.addData("address_id", default_addressa_id);
        cmd.addData("booking_date", schedule_date);
        cmd.addData("custom_token", custom_token);
        cmd.addData("slot_time", time_slot);
        cmd.addData("customer_name", patient_name1);
        cmd.addData("customer_mobile", patient_mobile1);
        cmd.addData("gender", customer_gender);
        cmd.addData("customer_dob", patient_dob);
        cmd.addData("customer_year", patient_year);
        cmd.addData("customer_month", patient_month);
        cmd.addData("reason_of_appointment", patient_reason);
        // If before_book never ran the radios are null, the first check throws, and the catch
        // leaves consult_type out of the request.
        try {
            if (rd_offline.isChecked()) {
                cmd.addData("consult_type", "OFFLINE");
            } else if (rd_online.isChecked()) {
                cmd.addData("consult_type", "VIDEO");
            } else if (rd_audio.isChecked()) {
                cmd.addData("consult_type", "AUDIO");
            } else if (rd_chat.isChecked()) {
                cmd.addData("consult_type", "CHAT");
            }
        } catch (Exception e) {

        }

        // When the convenience fee applies, payment_type is always CASH, whatever mode was picked
        // in the dialog.
        if (take_booking_convenience_fee.equals("YES")) {
            cmd.addData("payment_type", "CASH");
        } else {
            cmd.addData("payment_type", payment_mode_status);
        }

        cmd.addData("transaction_id", transactionId);

        cmd.addData("total_booked_appointment", total_booked_appointment);
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("queue_number", token_number);
        cmd.addData("user_type", user_type);
        if (is_emergency_click) {
            cmd.addData("emergency_appointment", "YES");
        } else {
            cmd.addData("emergency_appointment", "NO");
        }

        // CHILD is sent when the child radio is checked and OTHER when self is checked.
        if (child.isChecked()) {
            cmd.addData("appointment_for", "CHILD");
        }else if (self.isChecked()) {
            cmd.addData("appointment_for", "OTHER");
        }

        // The same id goes to customer_id for CUSTOMER entries and to children_id for every other
        // user type, and the unused key gets "0".
        if (user_type.equalsIgnoreCase("CUSTOMER")) {
            cmd.addData("customer_id", book_by_customer);
            cmd.addData("children_id", "0");
        } else {
            cmd.addData("customer_id", "0");
            cmd.addData("children_id", book_by_customer);
        }

        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this);
        interaction.execute();

    }

    /**
     * Asks the server whether this slot and patient can be booked. Its reply supplies the payment
     * modes, the convenience fee and the booked count, and then shows the prepared dialog.
     */
    public void check_appointment_validity(String schedule_date, String patient_name, String patient_mobile) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_check_appointment_validity();
        cmd.addData("doctor_id", default_doctor_id);
        cmd.addData("address_id", default_addressa_id);
        cmd.addData("booking_date", schedule_date);
        cmd.addData("slot_time", time_slot);
        cmd.addData("customer_id", book_by_customer);
        cmd.addData("customer_name", patient_name);
        cmd.addData("customer_mobile", patient_mobile);
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("user_type", user_type);
        try {
            if (rd_offline.isChecked()) {
                cmd.addData("consult_type", "OFFLINE");
            } else if (rd_online.isChecked()) {
                cmd.addData("consult_type", "VIDEO");
            } else if (rd_audio.isChecked()) {
                cmd.addData("consult_type", "AUDIO");
            } else if (rd_chat.isChecked()) {
                cmd.addData("consult_type", "CHAT");
            }
        } catch (Exception e) {

        }

        if (user_type.equalsIgnoreCase("CUSTOMER")) {
            cmd.addData("customer_id", book_by_customer);
            cmd.addData("children_id", "0");
        } else {
            cmd.addData("customer_id", "0");
            cmd.addData("children_id", book_by_customer);
        }
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Requests all data for a doctor: doctors, addresses, slots, customers and days. It clears the
     * search text and the slot choice first, so no stale selection survives the reload.
     */
    public void get_doctor_list(String doctor_id) {

        if (search_edit != null) {
            search_edit.setText("");
        }

        Cmd cmd = null;
        try {
            customer_name.clearFocus();
            customer_mobile.clearFocus();
            time_slot = "Blank";
            token_number = "0";
            Util.showProDialog(getActivity());
            cmd = new CMD_doctor_details_list();

            // In a HOSPITAL app a RECEPTIONIST always asks for AppGlobals.hospital_doctor_id.
            // ADMIN, STAFF and DOCTOR ask for the given id with customer_list "NO". Other roles
            // use the given id only when hospital_doctor_id is empty. Other app categories always
            // send the given id.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {

                if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                    cmd.addData("doctor_id", AppGlobals.hospital_doctor_id);
                    cmd.addData("appointment_user_role", appointment_user_role);
                } else if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") || AppGlobals.appointment_user_role.equalsIgnoreCase("DOCTOR")) {
                    cmd.addData("doctor_id", doctor_id);
                    cmd.addData("customer_list", "NO");
                    cmd.addData("appointment_user_role", appointment_user_role);


                    customer_address_list_txt.setVisibility(View.VISIBLE);

                } else if (AppGlobals.hospital_doctor_id.equalsIgnoreCase("")) {
                    cmd.addData("doctor_id", doctor_id);
                    cmd.addData("appointment_user_role", appointment_user_role);
                } else {
                    cmd.addData("doctor_id", AppGlobals.hospital_doctor_id);
                    cmd.addData("appointment_user_role", appointment_user_role);
                }
            } else {
                cmd.addData("doctor_id", doctor_id);
                cmd.addData("appointment_user_role", appointment_user_role);
            }


        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Every reply closes both progress dialogs before it is parsed.
        Util.dimissProDialog();
        Util.dimissProDialog1();
        if (response.action.equals("load_quick_appointment")) {
            // Full data reply. It resets the block lists and the selection, shows the content, and
            // parses the doctors (unless rebuildDoctorList is false), addresses, slots, blocked
            // slots, customers and days, then binds them all in setDoctorDetailsAdapter.
            try {
                HideUserEntry();
                JSONObject json = new JSONObject(response.respStr);
                int status = Integer.parseInt(json.getString("status"));

                if (status == 1) {

                    clear_block_list();
                    book_by_customer = "Blank";
                    time_slot = "Blank";
                    token_number = "0";
                    doctor_quick_appointment.setVisibility(View.VISIBLE);
                    ConfigureAppointmentSetting.setVisibility(View.GONE);

                    JSONObject data = json.getJSONObject("data");
                    JSONArray doctor_list = data.getJSONArray("doctor_list");
                    FeedItem feedItem;
                    JSONObject doctor_json;


                    if (rebuildDoctorList) {
                        doctor_details_array = new ArrayList<>();
                        for (int i = 0; i < doctor_list.length(); i++) {
                            doctor_json = doctor_list.getJSONObject(i);
                            feedItem = new FeedItem();
                            feedItem.setDoctor_id(doctor_json.optString("doctor_id"));
                            feedItem.setDoctor_name(doctor_json.optString("doctor_name"));
                            feedItem.setRegistration_number(doctor_json.optString("registration_number"));
                            feedItem.setProfile_photo(doctor_json.optString("profile_photo"));
                            feedItem.setService_name(doctor_json.optString("service_name"));
                            feedItem.setYear(doctor_json.optString("year"));
                            feedItem.setMonth(doctor_json.optString("month"));
                            feedItem.setService_amount(doctor_json.optString("service_amount"));
                            feedItem.setEducation(doctor_json.optString("education"));
                            feedItem.setService_duration(doctor_json.optString("service_slot_duration"));
                            feedItem.setService_validity_time(doctor_json.optString("service_validity_time"));
                            feedItem.setShow_fees(doctor_json.optString("show_fees"));
                            feedItem.setAudio_consulting_amount(doctor_json.optString("audio_consulting_amount"));
                            feedItem.setVideo_consulting_amount(doctor_json.optString("video_consulting_amount"));
                            feedItem.setChat_consulting_amount(doctor_json.optString("chat_consulting_amount"));
                            feedItem.setEmergency_appointment_fee(doctor_json.optString("emergency_appointment_fee"));
                            feedItem.setAllow_emergency_appointment(doctor_json.optString("allow_emergency_appointment"));
                            feedItem.setAllow_block_appointment_slot(doctor_json.optString("allow_block_appointment_slot"));
                            feedItem.setIs_online_consulting(doctor_json.optString("is_online_consulting"));
                            feedItem.setIs_offline_consulting(doctor_json.optString("is_offline_consulting"));
                            feedItem.setIs_audio_consulting(doctor_json.optString("is_audio_consulting"));
                            feedItem.setIs_chat_consulting(doctor_json.optString("is_chat_consulting"));
                            doctor_details_array.add(feedItem);


                            // The first doctor provides the defaults used until the user swipes
                            // the pager. The emergency button is made visible here only when that
                            // doctor allows emergency bookings.
                            if (i == 0) {

                                if (feedItem.getAllow_emergency_appointment().equalsIgnoreCase("YES")) {
                                    book_emergency.setVisibility(View.VISIBLE);
                                    allow_emergency_appointment = doctor_json.optString("allow_emergency_appointment");
                                }

                                default_doctor_id = doctor_json.optString("doctor_id");
                                default_doctor_name = doctor_json.optString("doctor_name");
                                default_doctor_photo = doctor_json.optString("profile_photo");

                                default_doctor_price = doctor_json.optString("service_amount");
                                default_emergency_amount = doctor_json.optString("emergency_appointment_fee");
                                default_service_slot_duration = doctor_json.optString("service_slot_duration");
                                default_show_fees = doctor_json.optString("show_fees");

                                audio_consulting_amount = doctor_json.optString("audio_consulting_amount");
                                video_consulting_amount = doctor_json.optString("video_consulting_amount");
                                chat_consulting_amount = doctor_json.optString("chat_consulting_amount");

                                is_offline_consulting = doctor_json.optString("is_offline_consulting");
                                is_online_consulting = doctor_json.optString("is_online_consulting");

                                is_audio_consulting = doctor_json.optString("is_audio_consulting");
                                is_chat_consulting = doctor_json.optString("is_chat_consulting");

                                registration_number = doctor_json.optString("registration_number");
                            }


                        }


                        // With a single doctor both arrows stay hidden, and with more both start
                        // visible until the page listener hides the end one.
                        if (doctor_details_array.size() > 1) {
                            arrow_doctor1.setVisibility(View.VISIBLE);
                            arrow_doctor2.setVisibility(View.VISIBLE);
                        } else {
                            arrow_doctor1.setVisibility(View.GONE);
                            arrow_doctor2.setVisibility(View.GONE);
                        }

                    }


                    JSONArray address_list_array = data.getJSONArray("address_list");
                    JSONObject address_list_details;
                    address_list = new ArrayList<>();
                    for (int i = 0; i < address_list_array.length(); i++) {
                        address_list_details = address_list_array.getJSONObject(i);
                        feedItem = new FeedItem();
                        feedItem.setAddress_id(address_list_details.optString("address_id"));
                        feedItem.setPlace(address_list_details.optString("place"));
                        feedItem.setAddress(address_list_details.optString("address"));
                        feedItem.setFrom_time(address_list_details.optString("from_time"));
                        feedItem.setTo_time(address_list_details.optString("to_time"));
                        address_list.add(feedItem);
                        // The first address is the default for slot requests and for the
                        // confirmation dialog.
                        if (i == 0) {
                            default_addressa_id = address_list_details.optString("address_id");
                            default_doctor_address = address_list_details.optString("address");
                        }
                    }

                    if (address_list.size() > 1) {
                        arrow_address1.setVisibility(View.VISIBLE);
                        arrow_address2.setVisibility(View.VISIBLE);
                    } else {
                        arrow_address1.setVisibility(View.GONE);
                        arrow_address2.setVisibility(View.GONE);
                    }


                    // This local array shadows the doctor-list field inside this branch.
                    // show_appointment_time and show_appointment_token are overwritten for each
                    // slot, so the last slot's values decide later visibility.
                    JSONArray doctor_details_array = data.getJSONArray("appointment_slot");
                    String bloked_slot = data.getString("blocked_slot");
                    JSONObject feedObj;
                    FeedItem feedItemSlot;
                    time_slot_list = new ArrayList<>();
                    for (int i = 0; i < doctor_details_array.length(); i++) {
                        feedObj = doctor_details_array.getJSONObject(i);
                        feedItemSlot = new FeedItem();
                        feedItemSlot.setSlot(feedObj.optString("slot"));
                        feedItemSlot.setStatus(feedObj.optString("status"));

                        show_appointment_time = feedObj.optString("show_appointment_time");
                        show_appointment_token = feedObj.optString("show_appointment_token");

                        feedItemSlot.setShow_appointment_time(show_appointment_time);
                        feedItemSlot.setShow_appointment_token(show_appointment_token);
                        feedItemSlot.setSet_selected_slot("UNSELECTED");
                        feedItemSlot.setQueue_number(feedObj.optString("queue_number"));
                        feedItemSlot.setCustom_slot(feedObj.optString("custom_slot"));

                        String time_slots = feedObj.optString("status");
                        // Slots the server reports as BLOCKED are pre-marked SELECTED and their
                        // indexes recorded. BOOKED slot texts are recorded for the unblock logic.
                        if (time_slots.equalsIgnoreCase("BLOCKED")) {
                            name_slot_positon.add(String.valueOf(i));
                            feedItemSlot.setSet_selected_slot("SELECTED");
                        }

                        if (time_slots.equalsIgnoreCase("BOOKED")) {
                            book_slot.add(feedObj.optString("slot"));
                        }

                        time_slot_list.add(feedItemSlot);
                    }

                    // A single slot for a USER is shown as the all-booked message. With exactly
                    // one slot for any other role, neither branch below changes the grid's
                    // visibility.
                    if (time_slot_list.size() == 1 && appointment_user_role.equalsIgnoreCase("USER")) {
                        slot_not_available.setText(getString(R.string.all_slots_book));
                        slot_not_available.setVisibility(View.VISIBLE);
                        doctor_schedule_list.setVisibility(View.GONE);
                        time_slot_icon_layout.setVisibility(View.GONE);
                    }

                    if (time_slot_list.size() < 1) {
                        if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                            taglayout.setVisibility(View.GONE);
                        }
                        slot_not_available.setVisibility(View.VISIBLE);
                        doctor_schedule_list.setVisibility(View.GONE);
                        time_slot_icon_layout.setVisibility(View.GONE);
                    } else if (time_slot_list.size() > 1) {
                        slot_not_available.setVisibility(View.GONE);
                        doctor_schedule_list.setVisibility(View.VISIBLE);
                        time_slot_icon_layout.setVisibility(View.VISIBLE);

                        if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                        }
                        // The comma list of blocked slot texts becomes the tag strip. Example:
                        // "10:00,10:15" gives two tags and total_block_count 2.
                        if (!bloked_slot.equals("")) {
                            is_any_slot_block_on_server = true;
                            String[] line = bloked_slot.split(",");
                            for (int k = 0; k < line.length; k++) {
                                names.add(line[k]);
                            }
                            total_block_count = names.size();
                            gridViewAdapter = new TagsAdapter(getActivity(), names);
                            brake_list.setAdapter(gridViewAdapter);

                        } else {
                            is_any_slot_block_on_server = false;
                            taglayout.setVisibility(View.GONE);
                            if (names.size() > 0 || name_slot_positon.size() > 0) {
                                if (book_slot.size() > 0) {
                                    book_slot.clear();
                                }
                                names.clear();
                                name_slot_positon.clear();
                                total_block_count = names.size();
                            }

                        }
                    }


                    // Customers are kept only for USER and RECEPTIONIST roles. Other roles get an
                    // empty list and rely on server search.
                    JSONArray customer_details_array = data.getJSONArray("customer_list");
                    customer_list = new ArrayList<>();
                    customer_list_new = new ArrayList<>();
                    for (int i = 0; i < customer_details_array.length(); i++) {
                        JSONObject customer_details1 = customer_details_array.getJSONObject(i);
                        RecentCustomerModel feedItem1 = new RecentCustomerModel("", "", "", "", "", "");
                        feedItem1.setCustomer_id(customer_details1.optString("customer_id"));
                        feedItem1.setCustomer_name(customer_details1.optString("name"));
                        feedItem1.setCustomer_profile(customer_details1.optString("profile_photo"));
                        feedItem1.setCustomer_gender(customer_details1.optString("gender"));
                        feedItem1.setCustomer_mobile(customer_details1.optString("mobile"));
                        feedItem1.setUser_type(customer_details1.optString("user_type"));

                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER") || AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                            customer_list.add(feedItem1);
                            customer_list_new.add(customer_details1.optString("name") + "-" + customer_details1.optString("mobile"));
                        }

                    }


                    JSONArray days_array = data.getJSONArray("day_list");
                    JSONObject days_list;
                    date_list = new ArrayList<>();
                    FeedItem date_feedItem;
                    for (int i = 0; i < days_array.length(); i++) {
                        days_list = days_array.getJSONObject(i);
                        date_feedItem = new FeedItem();
                        date_feedItem.setDate(days_list.optString("date"));
                        date_feedItem.setSelected_date(days_list.optString("is_selected"));
                        date_feedItem.setIs_date_blocked(days_list.optString("is_date_blocked"));
                        selecte_date = days_list.optString("is_selected");
                        date_list.add(date_feedItem);

                        // The day flagged is_selected gives the scroll position and the raw date
                        // string used for later slot requests.
                        if (selecte_date.equals("YES")) {
                            position = i;
                            default_date = days_list.optString("date");
                        }

                    }

                    setDoctorDetailsAdapter();

                } else {
                    // A non-success status shows a notice instead of the content. The text depends
                    // on the app category and the role, and outside HOSPITAL on whether the stored
                    // role id equals 5.
                    ConfigureAppointmentSetting.setVisibility(View.VISIBLE);

                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.open_appointment_slot));
                        } else {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.configure_appointment_setting));
                        }
                    } else {
                        if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.configure_appointment_setting));
                        } else {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.open_appointment_slot));
                        }
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }

        } else if (response.action.equals("get_doctor_time_slot")) {

            try {
                // Slot-only reply for a new day or address. It leaves block mode, rebuilds the
                // slot list and tags with the same rules as the full load, and binds only the slot
                // grid.
                JSONObject slot_details = new JSONObject(response.respStr);
                int success = Integer.parseInt(slot_details.getString("status"));
                if (success == 1) {
                    clear_block_list();
                    is_long_press_for_slot_block = false;
                    save_click.setVisibility(View.GONE);
                    JSONArray slot_arr = slot_details.getJSONObject("data").getJSONArray("slot_list");
                    String bloked_slot = slot_details.getJSONObject("data").getString("blocked_slot");
                    time_slot_list = new ArrayList<>();

                    for (int i = 0; i < slot_arr.length(); i++) {
                        JSONObject feedObj = slot_arr.getJSONObject(i);
                        FeedItem feedItemSlot = new FeedItem();
                        feedItemSlot.setSlot(feedObj.optString("slot"));
                        feedItemSlot.setStatus(feedObj.optString("status"));

                        show_appointment_time = feedObj.optString("show_appointment_time");
                        show_appointment_token = feedObj.optString("show_appointment_token");

                        feedItemSlot.setShow_appointment_time(show_appointment_time);
                        feedItemSlot.setShow_appointment_token(show_appointment_token);

                        feedItemSlot.setQueue_number(feedObj.optString("queue_number"));
                        feedItemSlot.setCustom_slot(feedObj.optString("custom_slot"));


                        feedItemSlot.setSet_selected_slot("UNSELECTED");
                        String time_slots = feedObj.optString("status");
                        if (time_slots.equalsIgnoreCase("BLOCKED")) {
                            feedItemSlot.setSet_selected_slot("SELECTED");
                            name_slot_positon.add(String.valueOf(i));
                        }
                        if (time_slots.equalsIgnoreCase("BOOKED")) {
                            book_slot.add(feedObj.optString("slot"));
                        }
                        time_slot_list.add(feedItemSlot);

                    }


                    if (time_slot_list.size() == 1 && appointment_user_role.equalsIgnoreCase("USER")) {
                        slot_not_available.setText(getString(R.string.all_slots_book));
                        slot_not_available.setVisibility(View.VISIBLE);
                        doctor_schedule_list.setVisibility(View.GONE);
                        time_slot_icon_layout.setVisibility(View.GONE);
                    }

                    if (time_slot_list.size() < 1) {
                        if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                            taglayout.setVisibility(View.GONE);
                        }
                        slot_not_available.setVisibility(View.VISIBLE);
                        doctor_schedule_list.setVisibility(View.GONE);
                        time_slot_icon_layout.setVisibility(View.GONE);
                    } else if (time_slot_list.size() > 1) {
                        slot_not_available.setVisibility(View.GONE);
                        doctor_schedule_list.setVisibility(View.VISIBLE);
                        time_slot_icon_layout.setVisibility(View.VISIBLE);

                        if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                        }

                        if (!bloked_slot.equals("")) {
                            is_any_slot_block_on_server = true;
                            String[] line = bloked_slot.split(",");
                            for (int k = 0; k < line.length; k++) {
                                names.add(line[k]);
                            }
                            total_block_count = names.size();
                            gridViewAdapter = new TagsAdapter(getActivity(), names);
                            brake_list.setAdapter(gridViewAdapter);
                        } else {
                            is_any_slot_block_on_server = false;
                            taglayout.setVisibility(View.GONE);
                            if (names.size() > 0 || name_slot_positon.size() > 0) {
                                if (book_slot.size() > 0) {
                                    book_slot.clear();
                                }
                                names.clear();
                                name_slot_positon.clear();
                            }
                            total_block_count = names.size();

                        }

                    }


                    setTimeSlotAdapter();
                } else {
                    // A failed slot reply hides the grid and shows the open-appointment-slot
                    // notice.
                    if (time_slot_list.size() >= 0) {
                        slot_not_available.setText(getString(R.string.open_appointment_slot));
                        slot_not_available.setVisibility(View.VISIBLE);
                        doctor_schedule_list.setVisibility(View.GONE);
                        time_slot_icon_layout.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }

        } else if (response.action.equals("add_new_appointment")) {
            JSONObject json;
            String status, message;
            try {

                json = new JSONObject(response.respStr);
                status = json.getString("status");
                message = json.getString("message");

                if (Integer.parseInt(status) == 1) {

                    // The receipt fee is the emergency fee for emergency bookings and the ordinary
                    // service price otherwise, whatever consultation type was chosen.
                    String fee;
                    if (is_emergency_click) {
                        fee = default_emergency_amount;
                    } else {
                        fee = default_doctor_price;
                    }
                    // receipt_date must be in dd-MMM-yyyy form. For example "05-Mar-2024" becomes
                    // "05-03-2024". Any other form throws and the catch block skips the rest of
                    // the success handling.
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
                    Date date = sdf1.parse(receipt_date);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String formattedDate = sdf.format(date);

                    String time = json.getJSONObject("data").getString("time");
                    String token_no = json.getJSONObject("data").getString("token_number");


                    Util.createReceiptData(getActivity(), "", "", payment_mode_status, formattedDate, time,
                            token_no, doctor_name, "", patient_name, customer_gender, "", patient_mobile
                            , "", "", service_name, fee, "Pending", null, this);

                    clear_block_list();

                    // The token is captured before token_number is reset below, because the
                    // notification runs 100 ms later, after that reset.
                    final String booked_token = token_number;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            String appMessage = "Hello " + AppPreferences.getInstance(getActivity()).getUserName() +
                                    " your appointment is booked and your token no is " + booked_token;
                            try {
                                String appUrl = "http://notify.example/doctor/twilio_auth/whatsapp.php?message=" + URLEncoder.encode(appMessage, "UTF-8");
                                call_api(appUrl);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    }, 100);

                    // The selection is saved so onResume can restore it when stafftabCount5 is 1,
                    // before the live fields return to their sentinels.
                    book_by_customer_temp = book_by_customer;
                    time_slot_temp = time_slot;
                    token_number_temp = token_number;
                    book_by_customer = "Blank";
                    time_slot = "Blank";
                    token_number = "0";


                    String appoint_id = String.valueOf(json.getJSONObject("data").getInt("appointment_id"));

                    // An online booking opens the payment screen with the fee, label, patient and
                    // appointment id, and sets stafftabCount3 to 1 so that onResume reloads
                    // everything when the user returns.
                    if (payment_mode_status.equals("ONLINE")) {
                        Intent intent = new Intent(getActivity(), Quick_Payment_Activity.class);

                        if (take_booking_convenience_fee.equals("YES")) {
                            String price = booking_convenience_fee;
                        }


                        intent.putExtra("price", convenience_fee);
                        intent.putExtra("label", label);
                        intent.putExtra("customer_name", nameof_customer);
                        intent.putExtra("appointment_id", appoint_id);
                        intent.putExtra("patient_list", "quick_payment");
                        intent.putExtra("take_booking_convenience_fee", take_booking_convenience_fee);

                        startActivity(intent);
                        AppGlobals.stafftabCount3 = 1;
                        dialog.cancel();
                        is_emergency_click = false;
                    } else {
                        // A cash booking by ADMIN or STAFF stays here: it reloads the day's slots,
                        // rebuilds the customer list from the reply and moves the outer pager to
                        // its first page. Other roles move the outer pager to its third page.
                        if (appointment_user_role.equals("ADMIN") || appointment_user_role.equals("STAFF")) {
                            AppGlobals.stafftabCount5 = 1;
                            dialog.cancel();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            get_time_slote_by_date(Util.set_appointment_date(default_date));
                            JSONArray customer_details_array = json.getJSONObject("data").getJSONArray("customer_list");
                            customer_list = new ArrayList<>();
                            customer_list_new = new ArrayList<>();
                            for (int i = 0; i < customer_details_array.length(); i++) {
                                JSONObject customer_details1 = customer_details_array.getJSONObject(i);
                                RecentCustomerModel feedItem1 = new RecentCustomerModel("", "", "", "", "", "");
                                feedItem1.setCustomer_id(customer_details1.optString("customer_id"));
                                feedItem1.setCustomer_name(customer_details1.optString("name"));
                                feedItem1.setCustomer_profile(customer_details1.optString("profile_photo"));
                                feedItem1.setCustomer_gender(customer_details1.optString("gender"));
                                feedItem1.setCustomer_mobile(customer_details1.optString("mobile"));
                                feedItem1.setUser_type(customer_details1.optString("user_type"));

                                if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER") || AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                                    customer_list.add(feedItem1);
                                    customer_list_new.add(customer_details1.optString("name") + "-" + customer_details1.optString("mobile"));
                                }
                            }
                            customerAddressAdapter = new CustomerAddressAdapter(getActivity(), customer_list);
                            customer_address_list.setAdapter(customerAddressAdapter);
                            ((ViewPager) getActivity().findViewById(R.id.viewpager)).setCurrentItem(0);

                        } else {
                            ((ViewPager) getActivity().findViewById(R.id.viewpager)).setCurrentItem(2);
                            dialog.cancel();
                        }
                    }

                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }

        } else if (response.action.equals("check_appointment_validity")) {

            try {

                JSONObject object = new JSONObject(response.respStr);
                int status = Integer.parseInt(object.getString("status"));
                String message = object.getString("message");

                if (status == 1) {

                    total_booked_appointment = object.getJSONObject("data").getInt("total_booked_appointment");
                    String payment_mode_status = object.getJSONObject("data").getString("payment_mode");

                    convenience_fee = object.getJSONObject("data").getString("convenience_fee");
                    label = object.getJSONObject("data").getString("label");

                    if (payment_mode_status.equalsIgnoreCase("CASH")) {
                        online_pay.setVisibility(View.GONE);
                        cash_pay.setChecked(true);
                        online_pay.setChecked(false);
                        note_message.setVisibility(View.GONE);
                    } else if (payment_mode_status.equalsIgnoreCase("ONLINE")) {
                        cash_pay.setVisibility(View.GONE);
                        cash_pay.setChecked(false);
                        online_pay.setChecked(true);
                        if (AppGlobals.DIALOG_BEFORE_ONLINE_PAYMENT.equalsIgnoreCase("YES")) {
                            note_message.setVisibility(View.VISIBLE);
                        } else {
                            note_message.setVisibility(View.GONE);
                        }
                    } else if (payment_mode_status.equalsIgnoreCase("BOTH")) {
                        cash_pay.setVisibility(View.VISIBLE);
                        online_pay.setVisibility(View.VISIBLE);
                        cash_pay.setChecked(true);
                        online_pay.setChecked(false);
                    }

                    // A convenience fee overrides the mode from the server: cash is hidden and
                    // online is forced.
                    if (take_booking_convenience_fee.equalsIgnoreCase("YES")) {
                        cash_pay.setVisibility(View.GONE);
                        cash_pay.setChecked(false);
                        online_pay.setChecked(true);
                        if (AppGlobals.DIALOG_BEFORE_ONLINE_PAYMENT.equalsIgnoreCase("YES")) {
                            note_message.setVisibility(View.VISIBLE);
                        } else {
                            note_message.setVisibility(View.GONE);
                        }
                    }

                    // Either way the dialog is shown at full width. An existing booked appointment
                    // hides the payment choice and shows the price as free.
                    if (total_booked_appointment > 0) {
                        payment_mode.setVisibility(View.GONE);
                        confirm_price.setText(getResources().getString(R.string.free));

                        dialog.show();
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        payment_mode.setVisibility(View.VISIBLE);

                        dialog.show();
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }


        } else if (response.action.equals("blocked_appointment_slot")) {

            try {

                JSONObject object = new JSONObject(response.respStr);
                int status = Integer.parseInt(object.getString("status"));
                String message = object.getString("message");

                if (status == 1) {
                    is_long_press_for_slot_block = false;
                    save_click.setVisibility(View.GONE);
                    clear_block_list();
                    dialogs.cancel();
                    time_slot = "Blank";
                    get_time_slote_by_date(Util.set_appointment_date(default_date));
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    taglayout.setVisibility(View.GONE);

                    // For DATE requests the day at block_by_position gets the is_blocked value
                    // chosen in blockSlotBy. Slot requests mark the currently tapped day as not
                    // blocked.
                    if (block_by.equalsIgnoreCase("DATE")) {
                        if (is_blocked.equalsIgnoreCase("YES")) {
                            date_list.get(block_by_position).setIs_date_blocked("YES");
                        } else {
                            date_list.get(block_by_position).setIs_date_blocked("NO");
                        }
                        dateListAdapter.notifyItemChanged(block_by_position);
                    } else {
                        date_list.get(block_by_position_date).setIs_date_blocked("NO");
                        dateListAdapter.notifyItemChanged(block_by_position_date);
                    }
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }


        } else if (response.action.equals("search_patient_list")) {

            try {

                JSONObject object = new JSONObject(response.respStr);
                int status = Integer.parseInt(object.getString("status"));
                object.getString("message");

                if (status == 1) {

                    customer_list.clear();
                    customer_list_new.clear();

                    JSONArray customer_details_array = object.getJSONArray("customer_list");
                    customer_list = new ArrayList<>();
                    customer_list_new = new ArrayList<>();
                    for (int i = 0; i < customer_details_array.length(); i++) {
                        JSONObject customer_details1 = customer_details_array.getJSONObject(i);
                        RecentCustomerModel feedItem1 = new RecentCustomerModel("", "", "", "", "", "");
                        feedItem1.setCustomer_id(customer_details1.optString("customer_id"));
                        feedItem1.setCustomer_name(customer_details1.optString("name"));
                        feedItem1.setCustomer_gender(customer_details1.optString("gender"));
                        feedItem1.setCustomer_mobile(customer_details1.optString("mobile"));
                        feedItem1.setUser_type(customer_details1.optString("user_type"));
                        if (!search_edit.getText().toString().equalsIgnoreCase("")) {
                            customer_list.add(feedItem1);
                            customer_list_new.add(customer_details1.optString("name") + "-" + customer_details1.optString("mobile"));
                        }
                    }
                    customerAddressAdapter = new CustomerAddressAdapter(getActivity(), customer_list);
                    customer_address_list.setAdapter(customerAddressAdapter);
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }


        } else if (response.action.equals("load_quick_appointment")) {

        }
    }


    /**
     * Fetches a URL on a new thread, after passing it through NetworkMgr.resolve. On HTTP 200 it
     * reads the body line by line into res. Otherwise res becomes null. The connection is always
     * disconnected.
     */
    public void call_api(final String URL) {

        Thread th = new Thread() {
            public void run() {

                HttpURLConnection urlConnection = null;

                try {
                    BufferedInputStream in = null;
                    URL url = new URL(NetworkMgr.resolve(URL));
                    String json = null;
                    urlConnection = (HttpURLConnection) url
                            .openConnection();
                    StringBuilder stringbuilder = new StringBuilder();

                    urlConnection.setAllowUserInteraction(false);
                    urlConnection.setInstanceFollowRedirects(true);

                    urlConnection.connect();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        try {

                            in = new BufferedInputStream(
                                    urlConnection.getInputStream());
                            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(in));
                            String line = null;

                            while ((line = bufferedreader.readLine()) != null) {
                                System.out.println(URL + "kkkkkkkkk------" + line);
                                stringbuilder.append(line + "\n");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        Log.i("json", "===" + stringbuilder.toString().trim());
                        json = stringbuilder.toString().trim();
                    }

                    res = json;

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }

        };
        th.start();
    }

    /**
     * Printer completion callback. It shows the success toast on the UI thread, ends the
     * transaction ignoring errors, clears the printer's command buffer, detaches this listener and
     * drops the shared printer in Util.
     */
    @Override
    public void onPtrReceive(final Printer printerObj, int code, PrinterStatusInfo status, String printJobId) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public synchronized void run() {
                Toast.makeText(getActivity(), getActivity().getString(R.string.printer_send_success), Toast.LENGTH_SHORT).show();
            }
        });
        try {
            Util.mPrinter.endTransaction();
        } catch (Exception e) {
        }
        Util.mPrinter.clearCommandBuffer();
        Util.mPrinter.setReceiveEventListener(null);

        Util.mPrinter = null;


    }

    /**
     * Binds the address pager, slot grid and day strip from the parsed lists and scrolls the strip
     * to the selected day. The doctor pager is rebuilt only when rebuildDoctorList is true, and
     * the flag is then reset to true.
     */
    public void setDoctorDetailsAdapter() {

        try {

            doctorAddressAdapter = new RecyclerviewAddressAdapter(getActivity(), address_list);
            doctor_location_list.setAdapter(doctorAddressAdapter);

            //Time Slot Adapter set..
            timeSlotAdapter = new TimeSlotAdapter(getActivity(), time_slot_list);
            doctor_schedule_list.setAdapter(timeSlotAdapter);

            //DateList Adapter set..
            dateListAdapter = new DateListAdapter(getActivity(), date_list, this);
            doctor_days_list.setAdapter(dateListAdapter);
            doctor_days_list.scrollToPosition(position);

            //Doctor Details Adapter set..
            if (rebuildDoctorList) {
                doctorDetailsAdapter = new RecyclerviewPagerAdapter(getActivity(), doctor_details_array, booking_convenience_fee, take_booking_convenience_fee);
                doctor_details_list.setAdapter(doctorDetailsAdapter);
            }
            rebuildDoctorList = true;


            // With more than 15 slots the grid and the tag strip stop the scroll view from taking
            // their touches, so they can scroll on their own. With fewer they hand touches back to
            // it.
            if (time_slot_list.size() > 15) {
                doctor_schedule_list.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                brake_list.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
            } else {
                doctor_schedule_list.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                });
                brake_list.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                });
            }


            recent_layout_text.setVisibility(View.VISIBLE);

            // With recent customers the list is shown. Without them, USER and RECEPTIONIST get the
            // new-patient form directly, while other roles keep the empty list and its search.
            if (customer_list.size() > 0) {
                add_customer.setText(getResources().getString(R.string.add_new));
                show_text.setText(getResources().getString(R.string.recent_patient));
                recent_layout_text.setVisibility(View.VISIBLE);
                recent_layout_text2.setVisibility(View.GONE);
                customer_address_list.setVisibility(View.VISIBLE);
                new_customer_form.setVisibility(View.GONE);
                add_new_customer.setVisibility(View.VISIBLE);
                customerAddressAdapter = new CustomerAddressAdapter(getActivity(), customer_list);
                customer_address_list.setAdapter(customerAddressAdapter);

            } else {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER") || AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                    add_customer.setText(getResources().getString(R.string.cancel));
                    show_text2.setText(getResources().getString(R.string.new_patient));
                    recent_layout_text.setVisibility(View.GONE);
                    recent_layout_text2.setVisibility(View.VISIBLE);
                    customer_address_list.setVisibility(View.GONE);
                    add_new_customer.setVisibility(View.GONE);
                    show_search_icon.setVisibility(View.GONE);
                    new_customer_form.setVisibility(View.VISIBLE);
                } else {
                    add_customer.setText(getResources().getString(R.string.add_new));
                    show_text.setText(getResources().getString(R.string.recent_patient));
                    recent_layout_text.setVisibility(View.VISIBLE);
                    recent_layout_text2.setVisibility(View.GONE);
                    customer_address_list.setVisibility(View.VISIBLE);
                    new_customer_form.setVisibility(View.GONE);
                    add_new_customer.setVisibility(View.VISIBLE);
                }

                // Roles other than ADMIN, STAFF and RECEPTIONIST get the form prefilled with their
                // own name and the last 10 characters of their stored mobile.
                String MobileNo = AppPreferences.getInstance(AppGlobals.appContext).getMobileNo();

                if (!AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") && !AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") && !AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                    customer_mobile.setText(MobileNo.substring(MobileNo.length() - 10));
                    customer_name.setText(AppPreferences.getInstance(AppGlobals.appContext).getUserName());
                }

            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }


    }


    /**
     * Rebinds only the slot grid after a slot reply, using the same touch rule as above for more
     * than 15 slots.
     */
    public void setTimeSlotAdapter() {


        timeSlotAdapter = new TimeSlotAdapter(getActivity(), time_slot_list);
        doctor_schedule_list.setAdapter(timeSlotAdapter);

        if (time_slot_list.size() > 15) {
            doctor_schedule_list.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        } else {
            doctor_schedule_list.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            });
        }

    }


    /**
     * Requests the slots of the current doctor and address for one date. It resets
     * last_selected_item, because the old grid index means nothing in the new list.
     */
    public void get_time_slote_by_date(String booking_date) {
        customer_name.clearFocus();
        customer_mobile.clearFocus();
        last_selected_item = -1;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_get_doctor_time_slot();
        cmd.addData("doctor_id", default_doctor_id);
        cmd.addData("service_slot_duration", default_service_slot_duration);
        cmd.addData("address_id", default_addressa_id);
        cmd.addData("booking_date", booking_date);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Sends the search text. Results arrive in the search_patient_list branch of onWSResultEvent.
     */
    public void search_patient_list(String customer) {
        Cmd cmd = new Cmd_search_patient_list();
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("search", customer);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Sends a block or unblock request. block_by is stored first so the reply knows whether to
     * update a day or the current day's slots.
     */
    public void blocked_appointment_slot(String schedule_date, String block_slot, String message, String block_by) {
        Util.showProDialog(getActivity());
        this.block_by = block_by;
        Cmd cmd = new CMD_blocked_appointment_slot();
        cmd.addData("doctor_id", default_doctor_id);
        cmd.addData("address_id", default_addressa_id);
        cmd.addData("date", schedule_date);
        cmd.addData("service_slot_duration", default_service_slot_duration);
        cmd.addData("slot_string", block_slot);
        cmd.addData("block_by", block_by);
        cmd.addData("message", message);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this);
        interaction.execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            if (AppGlobals.stafftabCount3 == 1 || AppGlobals.stafftabCount3 == 5) {
                rebuildDoctorList = true;
                get_doctor_list("0");
                AppGlobals.stafftabCount3 = 0;
                AppGlobals.stafftabCount5 = 0;
            }

            if (AppGlobals.stafftabCount5 == 1) {
                time_slot = time_slot_temp;
                token_number = token_number_temp;
                book_by_customer = book_by_customer_temp;
                AppGlobals.stafftabCount5 = 0;

                if (allow_emergency_appointment.equalsIgnoreCase("YES")) {
                    book_emergency.setVisibility(View.VISIBLE);
                    is_emergency_click = false;

                }

            }

            // Back is caught while the patient entry view is open (date and time section hidden).
            // It returns to the date and time view and is consumed. Otherwise back passes on
            // normally.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {

                            if (date_time_layout.getVisibility() == View.GONE) {
                                HideUserEntry();

                            } else {
                                return false;
                            }
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }


    }

    /**
     * Makes the emergency button draggable within the screen bounds and treats a short, still
     * touch as a tap that starts an emergency booking.
     */
    private View.OnTouchListener dragView = new View.OnTouchListener() {

        long time_start = 0, time_end = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            int X = (int) event.getRawX();
            int Y = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dX = view.getX() - event.getRawX();
                    dY = view.getY() - event.getRawY();
                    time_start = System.currentTimeMillis();
                    Log.i("TAG", "touched down");
                    x_init_cord = X;
                    y_init_cord = Y;
                    return true;

                // Release falls through to the tap check below the switch.
                case MotionEvent.ACTION_UP:
                    break;

                case MotionEvent.ACTION_MOVE:
                    int viewWidth = view.getWidth();
                    int viewHeight = view.getHeight();

                    // a view filling the whole screen is treated like a release
                    if (viewWidth == doctor_quick_appointment.getWidth() && viewHeight == doctor_quick_appointment.getHeight()) {
                        break;
                    }

                    // Moves the view with the finger, then pulls it back inside the left, right,
                    // top and bottom edges. The bottom test adds a 90-pixel margin before it snaps
                    // the view to the edge.
                    view.animate().x(event.getRawX() + dX).y(event.getRawY() + dY).setDuration(0).start();

                    if (event.getRawX() + dX + viewWidth > doctor_quick_appointment.getWidth()) {
                        view.animate().x(doctor_quick_appointment.getWidth() - viewWidth).setDuration(0).start();
                    }
                    if (event.getRawX() + dX < 0) {
                        view.animate().x(0).setDuration(0).start();
                    }

                    if (event.getRawY() + dY + viewHeight + 90 > doctor_quick_appointment.getHeight()) {
                        view.animate().y(doctor_quick_appointment.getHeight() - viewHeight).setDuration(0).start();
                    }

                    if (event.getRawY() + dY < 0) {
                        view.animate().y(0).setDuration(0).start();
                    }

                    return true;

                default:
                    return true;
            }

            Log.i("TAG", "touched up");
            int x_cord = (int) event.getRawX();
            int y_cord = (int) event.getRawY();

            // A tap needs less than 5 pixels of travel on each axis and less than 200 ms. Example:
            // down at (100,200) and up at (103,198) after 150 ms opens the emergency entry.
            if (Math.abs(x_cord - x_init_cord) < 5 && Math.abs(y_cord - y_init_cord) < 5) {

                time_end = System.currentTimeMillis();
                if ((time_end - time_start) < 200) {
                    is_emergency_click = true;
                    ShowUserEntry();
                }
            }

            return true;
        }
    };

    /**
     * Releases one block mark. If is_custom_layout is true, position is a grid index, as in a grid
     * tap. If it is false, position is a tag index mapped to the grid through name_slot_positon.
     * is_booked chooses BOOKED or AVAILABLE as the status to restore.
     */
    public void updateSlot(final int position, boolean is_custom_layout, boolean is_booked) {
        try {
            if (is_custom_layout) {
                if (is_booked) {
                    time_slot_list.get(position).setSet_selected_slot("UNSELECTED");
                    time_slot_list.get(position).setStatus("BOOKED");
                } else {
                    time_slot_list.get(position).setStatus("AVAILABLE");
                    time_slot_list.get(position).setSet_selected_slot("UNSELECTED");
                }

                // Removes by value: the first tag with this slot's text and the index string equal
                // to this position.
                names.remove(time_slot_list.get(position).getSlot());
                name_slot_positon.remove(String.valueOf(position));
                gridViewAdapter = new TagsAdapter(getActivity(), names);
                brake_list.setAdapter(gridViewAdapter);
                timeSlotAdapter.notifyDataSetChanged();


                // The save label compares the remaining tags with the server's blocked count.
                // Example: a count of 2 with 3 tags reads block, and with 1 tag reads unblock. An
                // equal count leaves the label unchanged. With no tags left the strip closes
                // unless the server had blocked slots.
                if (names.size() == 0) {
                    if (!is_any_slot_block_on_server) {
                        taglayout.setVisibility(View.GONE);
                        is_long_press_for_slot_block = false;
                        save_click.setVisibility(View.GONE);
                    } else {
                        block_txt.setText(getString(R.string.unblock));
                    }
                } else if (names.size() > total_block_count) {
                    block_txt.setText(getString(R.string.block));
                } else if (names.size() < total_block_count) {
                    block_txt.setText(getString(R.string.unblock));
                }

            } else {

                if (is_booked) {
                    time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setSet_selected_slot("UNSELECTED");
                    time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setStatus("BOOKED");
                } else {
                    time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setSet_selected_slot("UNSELECTED");
                    time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setStatus("AVAILABLE");
                }


                // The tag is removed before the index string is read for the last time, so both
                // lists still refer to the same slot until the index is removed on the next line.
                names.remove(position);
                time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setSet_selected_slot("UNSELECTED");
                name_slot_positon.remove(position);
                gridViewAdapter = new TagsAdapter(getActivity(), names);
                brake_list.setAdapter(gridViewAdapter);
                timeSlotAdapter.notifyDataSetChanged();

                if (names.size() == 0) {
                    if (!is_any_slot_block_on_server) {
                        taglayout.setVisibility(View.GONE);
                        is_long_press_for_slot_block = false;
                        save_click.setVisibility(View.GONE);
                    } else {
                        block_txt.setText(getString(R.string.unblock));
                    }
                } else if (names.size() > total_block_count) {
                    block_txt.setText(getString(R.string.block));
                } else if (names.size() < total_block_count) {
                    block_txt.setText(getString(R.string.unblock));
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Empties the block lists and resets the patient form to male, self, no child section and
     * empty name, mobile and DOB. The reset runs only when either block list has entries.
     */
    public void clear_block_list() {
        try {
            if (names.size() > 0 || name_slot_positon.size() > 0) {
                if (book_slot.size() > 0) {
                    book_slot.clear();
                }
                names.clear();

                male.setChecked(true);
                name_slot_positon.clear();
                customer_name.setText("");
                customer_mobile.setText("");

                self.setChecked(true);
                child.setChecked(false);
                rlmain.setVisibility(View.GONE);
                edtdate.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Switches from the date and time view to the patient entry view. It shows the emergency or
     * normal header, hides the emergency button and all arrows, and fills the summary with the
     * date, slot and token. The time and token rows follow the flags of the last parsed slot.
     */
    public void ShowUserEntry() {
        try {

            if (is_emergency_click) {
                non_emergency_layout.setVisibility(View.GONE);
                emergency_layout_txt.setVisibility(View.VISIBLE);

            } else {
                non_emergency_layout.setVisibility(View.VISIBLE);
                emergency_layout_txt.setVisibility(View.GONE);
            }

            book_emergency.setVisibility(View.GONE);
            VisibleGoneArrow(doctor_positions, address_positions, doctor_count, address_count, "Both_hide");
            slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_left1);
            date_time_layout.startAnimation(slideUpAnimation);
            date_time_layout.setVisibility(View.GONE);

            slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_right1);
            edit_user_layout.startAnimation(slideUpAnimation);
            edit_user_layout.setVisibility(View.VISIBLE);

            final String show_date = Util.set_appointment_date(default_date);
            show_selected_date.setText(show_date);
            show_selected_time.setText(time_slot);
            show_selected_token_no.setText(token_number);
            if (show_appointment_time.equalsIgnoreCase("YES")) {
                show_time_layout.setVisibility(View.VISIBLE);
            } else {
                show_time_layout.setVisibility(View.GONE);
            }

            if (show_appointment_token.equalsIgnoreCase("YES")) {
                token_layout.setVisibility(View.VISIBLE);
            } else {
                token_layout.setVisibility(View.GONE);
            }

            ClearAnimation();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Reverses ShowUserEntry, but only while the entry view is open. It clears the emergency flag,
     * restores the arrows for the current pages and reverts the temporarily picked slot to
     * AVAILABLE.
     */
    public void HideUserEntry() {

        try {

            if (date_time_layout.getVisibility() == View.GONE) {

                if (allow_emergency_appointment.equalsIgnoreCase("YES")) {
                    book_emergency.setVisibility(View.VISIBLE);
                } else {
                    book_emergency.setVisibility(View.GONE);
                }
                is_emergency_click = false;
                VisibleGoneArrow(doctor_positions, address_positions, doctor_count, address_count, "Both_show");
                slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left1);
                date_time_layout.startAnimation(slideUpAnimation);
                date_time_layout.setVisibility(View.VISIBLE);

                slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_right1);
                edit_user_layout.startAnimation(slideUpAnimation);
                edit_user_layout.setVisibility(View.GONE);
                ClearAnimation();
                if (last_selected_item > -1) {
                    time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                    time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                }

                timeSlotAdapter.notifyDataSetChanged();
            }


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }

    }

    /**
     * Clears both slide animations 500 ms later, after they have had time to finish.
     */
    public void ClearAnimation() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                date_time_layout.clearAnimation();
                edit_user_layout.clearAnimation();
            }
        }, 500);
    }

    /**
     * "Both_show" shows each arrow except at its pager's first or last page, and "Both_hide" hides
     * all four. Example: with doctor_counts 1 at position 0 both doctor arrows are hidden.
     */
    public void VisibleGoneArrow(int doctor_positions, int address_positions, int doctor_counts, int address_counts, String doctor_or_address) {

        try {

            if (doctor_or_address.equalsIgnoreCase("Both_show")) {
                if (doctor_positions == 0) {
                    arrow_doctor1.setVisibility(View.GONE);
                } else {
                    arrow_doctor1.setVisibility(View.VISIBLE);
                }

                if ((doctor_counts - 1) == doctor_positions) {
                    arrow_doctor2.setVisibility(View.GONE);
                } else {
                    arrow_doctor2.setVisibility(View.VISIBLE);
                }

                if (address_positions == 0) {
                    arrow_address1.setVisibility(View.GONE);
                } else {
                    arrow_address1.setVisibility(View.VISIBLE);
                }

                if ((address_counts - 1) == address_positions) {
                    arrow_address2.setVisibility(View.GONE);
                } else {
                    arrow_address2.setVisibility(View.VISIBLE);
                }

            } else if (doctor_or_address.equalsIgnoreCase("Both_hide")) {
                arrow_doctor1.setVisibility(View.GONE);
                arrow_doctor2.setVisibility(View.GONE);
                arrow_address1.setVisibility(View.GONE);
                arrow_address2.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Toggles the block mark on a grid slot. By Java precedence the first test is (AVAILABLE or
     * BLOCKED or (BOOKED and UNSELECTED)) and SELECTED, which in effect releases an AVAILABLE or
     * BLOCKED slot already marked. Otherwise an AVAILABLE, BLOCKED or BOOKED slot is marked
     * BLOCKED and its text is added as a tag.
     */
    public void selectSlotForBlock(View view, int position) {


        try {

            if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF") || allow_block_appointment_slot.equalsIgnoreCase("YES")) {
                final TextView time = (TextView) view.findViewById(R.id.time_slot);
                String time_slots = time_slot_list.get(position).getStatus();
                String selected_slots = time_slot_list.get(position).getSet_selected_slot();

                if ((time_slots.equalsIgnoreCase("AVAILABLE") || time_slots.equalsIgnoreCase("BLOCKED") || time_slots.equalsIgnoreCase("BOOKED") && selected_slots.equalsIgnoreCase("UNSELECTED")) && selected_slots.equalsIgnoreCase("SELECTED")) {
                    String text_slots = time.getText().toString();

                    // A released slot goes back to BOOKED if its text is in book_slot and to
                    // AVAILABLE otherwise.
                    if (book_slot.size() > 0) {

                        boolean is_book = false;

                        for (int i = 0; i < book_slot.size(); i++) {
                            if (text_slots.equals(book_slot.get(i))) {
                                is_book = true;
                                break;
                            } else {
                                is_book = false;
                            }

                        }
                        if (is_book) {
                            updateSlot(position, true, true);
                        } else {
                            updateSlot(position, true, false);
                        }
                    } else {
                        updateSlot(position, true, false);
                    }

                } else if (time_slots.equalsIgnoreCase("AVAILABLE") || time_slots.equalsIgnoreCase("BLOCKED") || time_slots.equalsIgnoreCase("BOOKED")) {
                    time_slot_list.get(position).setSet_selected_slot("SELECTED");
                    time_slot_list.get(position).setStatus("BLOCKED");

                    timeSlotAdapter.notifyDataSetChanged();

                    brake_time = time.getText().toString();
                    names.add(brake_time);
                    name_slot_positon.add(String.valueOf(position));

                    gridViewAdapter = new TagsAdapter(getActivity(), names);

                    brake_list.setAdapter(gridViewAdapter);

                    // The label switches to block once there are more tags than the server had
                    // blocked, and to unblock once there are fewer.
                    if (names.size() > total_block_count) {
                        block_txt.setText(getString(R.string.block));
                    } else if (names.size() < total_block_count) {
                        block_txt.setText(getString(R.string.unblock));
                    }

                    brake_list.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Shows the consultation-type choice with a price for each offered type. It stores the radios
     * in fields read by the booking code, and a local dialogs shadows the block-dialog field. On
     * confirm it sets the form layout for remote or visit consults and then repeats the slot
     * selection.
     */
    public void before_book(final View view, final int position) {

        try {

            final Dialog dialogs = new Dialog(getActivity());
            dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogs.setContentView(R.layout.dialog_before_book);

            TextView confirm = (TextView) dialogs.findViewById(R.id.confirm);
            rd_offline = (RadioButton) dialogs.findViewById(R.id.rd_offline);
            rd_online = (RadioButton) dialogs.findViewById(R.id.rd_online);
            rd_audio = (RadioButton) dialogs.findViewById(R.id.rd_audio);
            rd_chat = (RadioButton) dialogs.findViewById(R.id.rd_chat);

            rd_offline.setText("Hospital/Clinic Visit - ₹" + default_doctor_price);
            rd_online.setText("Video Call - ₹" + video_consulting_amount);
            rd_audio.setText("Voice Call - ₹" + audio_consulting_amount);
            rd_chat.setText("Chat - ₹" + chat_consulting_amount);

            if (is_online_consulting.equalsIgnoreCase("YES")) {
                rd_online.setVisibility(View.VISIBLE);
            } else {
                rd_online.setVisibility(View.GONE);
            }

            if (is_offline_consulting.equalsIgnoreCase("YES")) {
                rd_offline.setVisibility(View.VISIBLE);
            } else {
                rd_offline.setVisibility(View.GONE);
            }

            if (is_chat_consulting.equalsIgnoreCase("YES")) {
                rd_chat.setVisibility(View.VISIBLE);
            } else {
                rd_chat.setVisibility(View.GONE);
            }

            if (is_audio_consulting.equalsIgnoreCase("YES")) {
                rd_audio.setVisibility(View.VISIBLE);
            } else {
                rd_audio.setVisibility(View.GONE);
            }

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Remote types show the age, DOB and reason fields. A visit shows the plain
                    // reason row instead.
                    if (rd_online.isChecked() || rd_audio.isChecked() || rd_chat.isChecked()) {
                        patient_age_layout.setVisibility(View.VISIBLE);
                        patient_dob_layout.setVisibility(View.VISIBLE);
                        patient_reason_layout.setVisibility(View.VISIBLE);
                        reason_for.setVisibility(View.GONE);
                    } else {
                        patient_age_layout.setVisibility(View.GONE);
                        patient_dob_layout.setVisibility(View.GONE);
                        patient_reason_layout.setVisibility(View.GONE);
                        reason_for.setVisibility(View.VISIBLE);
                    }

                    // A checked but hidden type counts as no selection and keeps the dialog open.
                    if ((rd_offline.getVisibility() == View.GONE && rd_offline.isChecked()) ||
                            (rd_online.getVisibility() == View.GONE && rd_online.isChecked()) ||
                            (rd_audio.getVisibility() == View.GONE && rd_audio.isChecked()) ||
                            (rd_chat.getVisibility() == View.GONE && rd_chat.isChecked())) {
                        Toast.makeText(getActivity(), "Please select Consultation type", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {

                        dialogs.dismiss();
                        if (is_long_press_for_slot_block) {
                            selectSlotForBlock(view, position);
                        } else {

                            token_number = time_slot_list.get(position).getQueue_number();

                            doctor_quick_appointment.scrollTo(0, doctor_quick_appointment.getMaxScrollAmount() + 2000);

                            TextView time = (TextView) view.findViewById(R.id.time_slot);
                            String status = time_slot_list.get(position).getStatus();
                            String selected_slots = time_slot_list.get(position).getSet_selected_slot();

                            if (last_selected_item >= 0) {
                                time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                                time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                            }

                            if (status.equals("AVAILABLE") || status.equals("BLOCKED") || selected_slots.equals("SELECTED")) {

                                if (status.equals("BLOCKED") && selected_slots.equals("SELECTED")) {
                                    // a slot picked for blocking is not bookable
                                } else if (status.equals("BLOCKED") && selected_slots.equals("UNSELECTED")) {
                                    Util.showCenteredToast(getActivity(), getString(R.string.save_change_first));
                                } else {
                                    last_selected_item = position;
                                    time_slot_list.get(position).setStatus("BBOOKED");
                                    time_slot_list.get(position).setSet_selected_slot("SELECTED");

                                    timeSlotAdapter.notifyDataSetChanged();
                                    time_slot = time.getText().toString();
                                    custom_token = time_slot_list.get(position).getCustom_slot();
                                    ShowUserEntry();
                                }
                            } else {
                                time_slot = "Blank";
                                token_number = "0";
                                time_slot_list.get(position).setStatus("BOOKED");
                                timeSlotAdapter.notifyDataSetChanged();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    }

                }
            });

            dialogs.show();
            dialogs.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Shows the message dialog for blocking. For DATE it flips is_blocked against the date's
     * current state and sets the matching title. On confirm it sends the joined tags, or "CLEAR"
     * when unblocking a date or when a slot save has no tags left.
     */
    public void blockSlotBy(final String block_by_more, int position, final String date, final String is_block) {


        try {

            block_by_position = position;

            dialogs = new Dialog(getActivity());
            dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogs.setContentView(R.layout.block_time_slot_layout);
            dialogs.setCancelable(false);

            TextView title = (TextView) dialogs.findViewById(R.id.title);
            final TextView increase_count = (TextView) dialogs.findViewById(R.id.increase_count);
            final TextView decrease_count = (TextView) dialogs.findViewById(R.id.decrease_count);
            TextView cancel = (TextView) dialogs.findViewById(R.id.cancel);
            TextView confirm = (TextView) dialogs.findViewById(R.id.confirm);


            final EditText message = (EditText) dialogs.findViewById(R.id.message_cancel_appointment);

            // The character limit is the number written in the countdown view's initial text. Each
            // edit shows the typed length and the limit minus it, so with a limit of N and 30
            // typed characters the counters read 30 and N-30.
            final int total_character_count = Integer.parseInt(decrease_count.getText().toString());

            if (block_by_more.equalsIgnoreCase("DATE")) {

                if (is_block.equalsIgnoreCase("YES")) {
                    is_blocked = "NO";
                    title.setText(getResources().getString(R.string.unblock_date_title));
                } else {
                    is_blocked = "YES";
                    title.setText(getResources().getString(R.string.block_date_title));
                }
            } else {
                title.setText(getResources().getString(R.string.slot_block_title));
            }

            message.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String counts = String.valueOf(s.length());

                    increase_count.setText(counts);
                    decrease_count.setText(String.valueOf(total_character_count - s.length()));
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialogs.cancel();
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String appointment_message = message.getText().toString();
                    if (appointment_message.equals("")) {
                        message.setError(getString(R.string.enter_message));
                    } else {
                        String block_slot = TextUtils.join(",", names);

                        // Example: saving after every tag was removed sends "CLEAR" for the day's
                        // slots. A date that was already blocked is also sent as "CLEAR".
                        if (block_slot.equals("") && block_by_more.equalsIgnoreCase("SLOT")) {
                            block_slot = "CLEAR";
                        } else if (is_block.equalsIgnoreCase("YES")) {
                            block_slot = "CLEAR";
                        }

                        blocked_appointment_slot(Util.set_appointment_date(date), block_slot, appointment_message, block_by_more);
                    }

                }
            });
            dialogs.show();
            dialogs.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }
}
