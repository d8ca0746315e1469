/*
 * Binds appointment rows into RecyclerView cards, showing patient, payment, consultation mode and
 * a row of action buttons chosen by status, role and per-row flags. The adapter also receives the
 * network result for every action those buttons start. Each action method builds a Cmd, sends it
 * through WSInteraction with this adapter as listener, and onWSResultEvent branches on
 * response.action to change the row at item_position and notify the list. Two index-aligned lists,
 * data and appointment_list_data, must stay in step through removals and filtering. Several
 * dialogs (reschedule, tracker time extension, tags, patient edit, reminder, web pages) share
 * adapter fields, so a click stores ids and positions in fields before sending, and the response
 * reads them back.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.epson.epos2.printer.ReceiveListener;
import com.selnero.doctor.sixhundredthirtysix.Appointment.Appointment_tracker_manage_service_adapter;
import com.selnero.doctor.sixhundredthirtysix.Appointment.NewQuickAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.Staff_appointment_list;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccinationActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.voicecall.VoiceActivity;
import java.util.Calendar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_show_emergency_on_tracker;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.DatePicker;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseIllnessTags;
import com.selnero.doctor.sixhundredthirtysix.videocall.activity.VideoActivity;
import java.util.Iterator;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.AdapterView;
import android.widget.Button;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_appointment_reminder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_appointment_skip;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_time_slot;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_refund_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_check_in_patient;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.RadioButton;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDUpdateAppointmentPaymentStatus;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_illness_tag_to_patient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_edit_appointment_patient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_patient_illness_tag_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_reschedule_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_send_to_lab;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_twilio_vedio_token;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.view.View.OnClickListener;
import android.widget.Filter;
import android.widget.RelativeLayout;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_tracker_manage_service;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_manage_block_patient;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.SelneroWebView;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import android.os.Message;
import android.webkit.WebChromeClient;

/**
 * Besides binding rows, the class acts as the network listener (onWSResultEvent), the reminder
 * date picker callback (onDateSet), the printer receive callback (onPtrReceive) and the search
 * source (getFilter), so one instance holds the state for all of them.
 */
public class Appointment_history_adapter extends RecyclerView.Adapter<Appointment_history_adapter.CustomViewHolder>
        implements WSEventListener, DatePickerDialog.OnDateSetListener, ReceiveListener, Filterable {

    /**
     * Set in the constructor from mContext; onCreateViewHolder inflates rows with the parent's own
     * inflater instead.
     */
    private LayoutInflater layoutInflater;
    CardView crdreset, crdadd;
    /**
     * Reminder dialog views are reassigned each time the reminder menu entry opens a dialog;
     * onDateSet and the add_appointment_reminder response work on whichever dialog was built last.
     */
    TextView set_reminder;
    Dialog reminder_dialog;
    /**
     * Recipient details stored by get_twilio_vedio_token and read back by start_activity when the
     * token response arrives, because the response itself carries only room, identity and token.
     */
    String to_mobile,to_name;
    EditText reminder_date, remark;
    TextView txtNomypersonalspace2;
    TextView textView;
    WebView myWebView;
    int selected_date, selected_month, selected_years;
    /**
     * Set by tracker_manage_service and manage_block_patient; the tracker_manage_service response
     * checks it for "ADD" to choose between closing the dialog and building the service lists.
     */
    String action_type;
    /**
     * True until a reschedule spinner is touched, a date is tapped or an address is chosen. The
     * slot response reads it to decide between building the whole reschedule dialog and only
     * refreshing the slot grid of the open one.
     */
    boolean first_loading = true;
    /**
     * True while spinner selections are being made in code; the spinner listeners act only after a
     * touch sets it false, and the address listener sets it back to true once it has sent a new
     * slot request.
     */
    boolean is_spinner_call = true;
    /**
     * Name lists shown by the reschedule spinners; each doctor and service model keeps its own
     * list, these fields just point at the one built last.
     */
    List<String> address_string_list;
    List<String> doctor_string_list;
    List<String> service_string_list;
    List<NewQuickAppointmentModel> doctor_list;
    /**
     * Holds the "is_selected" flag of the day most recently read from a slot response.
     */
    String selecte_date;
    /**
     * Kept as text because it is passed to the token request as text; start_activity parses it
     * back to an int for the video intent.
     */
    String telemedicine_lead_id;
    CircleImageView select_date_icon;
    LinearLayout time_slot_icon_layout;
    DateListAdapter dateListAdapter;
    TimeSlotAdapter timeSlotAdapter;
    RecyclerView date_list_view;
    GridView date_slot_view;
    /**
     * Index of the slot currently marked chosen in the grid, or -1 when none; reset whenever the
     * date or address changes so a stale index is not restored.
     */
    int last_selected_item = -1;
    /**
     * "Blank" means no slot is picked; the reschedule button refuses to send while it holds this
     * value.
     */
    String time_slot = "Blank";
    /**
     * Queue number of the picked slot, sent with the reschedule request; "0" when no slot is
     * picked.
     */
    String token_number = "0";

    /**
     * Passed unchanged to the fragment's refresh after a successful reschedule.
     */
    String appointment_status;

    String doctor_name;
    /**
     * Owning fragment; the search filter writes its lists and empty-state views, and the
     * reschedule response asks it to reload.
     */
    Staff_appointment_list fragment;
    /**
     * Kept as fields because network responses close them: dialog by the reschedule button,
     * service_dialog by an ADD tracker response, taggDialog by the tag responses, edit_dialog by
     * the edit response.
     */
    Dialog dialog, service_dialog, taggDialog, edit_dialog;
    TagManagementAdapter tagsadapter2;
    /**
     * Cleared and refilled by each patient_illness_tag_list response; the tag dialog's search
     * filters through the adapter built on it.
     */
    ArrayList<IllnessTagsModel> illnesstagslist = new ArrayList<>();
    RecyclerView tags_list2;
    Spinner type_spnr, type_spnr2;

    /**
     * Gender chosen in the edit dialog; starts from the edited patient's stored gender and changes
     * when either gender image is tapped.
     */
    String gender = "MALE";
    String ptype = "CUSTOMER";
    /**
     * Block action currently requested; written into the row's block flag when the server reports
     * success.
     */
    String is_block = "";

    /**
     * Model being edited; add_new_patient_folder2 makes it the same object as the row's entry in
     * appointment_list_data, so its setters change that entry directly.
     */
    ClipboardPatientModel editedmodel = new ClipboardPatientModel();
    String video = "";
    String tag_flag = "";
    String cycle_type = "Minutes";
    String duration_type = "Minutes";

    EditText edt_tag_name, edt_message, edt_duration, edt_cycle;

    private Context mContext;

    Cursor cursor;

    /**
     * Entries for the tracker dialog's hour and minute spinners, built by getServiceList; the
     * ArrayAdapter shows each element through its toString.
     */
    ArrayList<NewQuickAppointmentModel> hours;
    ArrayList<NewQuickAppointmentModel> mins;

    /**
     * Text of the entries last chosen in the hour and minute spinners; the done button compares
     * them to "0 Hour" and "0 Min".
     */
    String selection_hour, selection_min;

    /**
     * data is the list currently shown and mArrayList the full list; both start as the same
     * object, so until a search replaces data, removing from data also removes from mArrayList.
     */
    List<StaffAppointmentModel> data;
    List<StaffAppointmentModel> mArrayList;
    /**
     * Patient models aligned by index with data; edit and add-child actions read the entry at the
     * row's position.
     */
    List<ClipboardPatientModel> appointment_list_data;
    List<ClipboardPatientModel> mArrayList_appointment_list_data;

    /**
     * Settings read once in the constructor from MyPrefs; each is null when its key is absent.
     */
    String appointment_user_role, show_user_to_vaccination, vaccination,
            document_managment, show_user_to_document;
    /**
     * Index of the day marked selected in the slot response that first fixed default_date.
     */
    int positions;

    public Appointment_history_adapter(Context context, List<StaffAppointmentModel> data, List<ClipboardPatientModel> appointment_list_data, String appointment_status,String default_date,String doctor_name,Staff_appointment_list fragment,String video) {
        this.mContext = context;
        this.data = data;
        this.mArrayList = data;
        this.video = video;

        this.appointment_list_data = appointment_list_data;
        this.mArrayList_appointment_list_data = appointment_list_data;

        this.default_date = default_date;
        this.appointment_status = appointment_status;
        this.fragment = fragment;
        this.doctor_name = doctor_name;

        layoutInflater = LayoutInflater.from(this.mContext);

        // These settings drive menu item visibility and are sent back to the server with most
        // action requests as appointment_user_role.
        SharedPreferences sharedPreferences = this.mContext.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        appointment_user_role = sharedPreferences.getString("appointment_user_role", null);
        show_user_to_vaccination = sharedPreferences.getString("SHOW_USER_TO_VACCINATION", null);
        vaccination = sharedPreferences.getString("VACCINATION", null);
        document_managment = sharedPreferences.getString("DOCUMENT_MANAGEMENT", null);
        show_user_to_document = sharedPreferences.getString("SHOW_DOCUMENT_TO_USER", null);
    }

    /**
     * Inflating with a null parent drops the layout parameters of the row's root, so explicit
     * MATCH_PARENT width and WRAP_CONTENT height are set to keep each card full width.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.doctor_appointment_list, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        // create ViewHolder
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }


    /**
     * Request context shared between click handlers and responses: item_position is the row a
     * pending action refers to, and appointment_id is the appointment used by the reschedule and
     * tracker requests.
     */
    int item_position=0,appointment_id;
    /**
     * Doctor, address, date and duration of the appointment being rescheduled; the slot and
     * reschedule requests read them from here, and the doctor and address spinners overwrite
     * doctor_id and address_id.
     */
    String doctor_id,address_id,appointment_date,service_duration;
    String patient_id,patient_type;


    /**
     * Fills one card and attaches listeners that capture position. Each listener reads
     * data.get(position) when clicked, so it acts on whatever row holds that index in the current
     * data list at that moment.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        String profile = data.get(position).getPatient_profile();
        Util.loadImage(holder.doctor_image, profile, R.drawable.user_placeholder);

        // The name set here is replaced below by the patient name, so the staff name does not
        // remain on screen.
        holder.patient_name.setText(data.get(position).getStaff_name());
        holder.uhid.setText("ID : "+data.get(position).getUhid());
        holder.price.setText(data.get(position).getService_amount()+" /-");
        holder.date.setText(""+data.get(position).getAppointment_datetime());
        // The reason line is shown only for a non-null, non-empty reason and hidden otherwise, so
        // a recycled card does not keep a previous row's reason.
        if (data.get(position).getReason_of_appointment()!=null) {
            if (!data.get(position).getReason_of_appointment().equalsIgnoreCase("")) {
                holder.reason_for.setVisibility(View.VISIBLE);
                holder.reason_for.setText("Reason:- " + data.get(position).getReason_of_appointment());
            }
            else{
                holder.reason_for.setVisibility(View.GONE);
            }
        }else{
            holder.reason_for.setVisibility(View.GONE);
        }
        holder.time.setText(""+data.get(position).getAppointment_time());
        holder.patient_mobile.setText("M : "+data.get(position).getPatient_mobile());
        // The info link button shows when Util.hasText passes for the row's link.
        if (Util.hasText(data.get(position).getInfo_link())){
            holder.info_link.setVisibility(View.VISIBLE);
        }else{
            holder.info_link.setVisibility(View.GONE);
        }
        holder.info_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createwevbiew(data.get(position).getInfo_link());
            }
        });
        // Mode priority is video, then audio, then chat; for example is_video "NO", is_audio "YES"
        // and chat "YES" labels the button "Audio". The click handler below tests the same order,
        // so the label and the started action match.
        if (data.get(position).getIs_video().equalsIgnoreCase("YES")) {
            holder.video_call.setVisibility(View.VISIBLE);
            holder.txt_online_offline.setVisibility(View.VISIBLE);

            holder.video_call.setText("Video");
            holder.txt_online_offline.setText(data.get(position).getCounsulting_type());
        } else if (data.get(position).getIs_audio().equalsIgnoreCase("YES")) {
            holder.video_call.setVisibility(View.VISIBLE);
            holder.txt_online_offline.setVisibility(View.VISIBLE);
            holder.video_call.setText("Audio");
            holder.txt_online_offline.setText(data.get(position).getCounsulting_type());
        } else if (data.get(position).getChat().equalsIgnoreCase("YES")){
            holder.video_call.setVisibility(View.VISIBLE);
            holder.txt_online_offline.setVisibility(View.VISIBLE);
            holder.video_call.setText("Chat");
            holder.txt_online_offline.setText(data.get(position).getCounsulting_type());
        }else{
            holder.txt_online_offline.setVisibility(View.VISIBLE);
            holder.txt_online_offline.setText(data.get(position).getCounsulting_type());
            holder.video_call.setVisibility(View.GONE);

        }
        holder.video_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Video first requests a room token and starts the call when the response arrives;
                // audio opens VoiceActivity directly with the appointment id as lead id; any other
                // case opens the chat screen.
                if (data.get(position).getIs_video().equalsIgnoreCase("YES")) {
                    get_twilio_vedio_token(data.get(position).getPatient_name(), data.get(position).getPatient_mobile(), data.get(position).getAppointment_id() + "");
                }else if (data.get(position).getIs_audio().equalsIgnoreCase("YES")) {
                    Intent intent = new Intent(mContext, VoiceActivity.class);
                    intent.putExtra("telemedicine_lead_id", data.get(position).getAppointment_id());
                    intent.putExtra("to_mobile", data.get(position).getPatient_mobile());
                    intent.putExtra("name", data.get(position).getPatient_name());
                    intent.putExtra("module_type", "APPOINTMENT");
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, MainactivityMongoChat.class);
                    intent.putExtra("TO",data.get(position).getPatient_mobile());
                    intent.putExtra("TO_USER", data.get(position).getPatient_name());
                    intent.putExtra("ID", "");
                    mContext.startActivity(intent);
                }
            }
        });
        // Any value other than "Pending", compared without case, shows the success text.
        if (data.get(position).getPayment_status().equalsIgnoreCase("Pending")) {
            holder.payment_status.setText("" + mContext.getResources().getString(R.string.payment_pending));
        }
        else {
            holder.payment_status.setText("" + mContext.getResources().getString(R.string.payment_success));
        }
        holder.patient_name.setText(""+data.get(position).getPatient_name());
        // The booking validity attempt count is shown as the visit count.
        holder.visit_count.setText(""+data.get(position).getBooking_validity_attempt());
        holder.payment_via_txt.setText(""+data.get(position).getPayment_via());
        String status = data.get(position).getStatus();
        String cancel = data.get(position).getCancel();
        String reschedule = data.get(position).getReschedule();
        String payment_status = data.get(position).getPayment_status();
        String queue_number=data.get(position).getQueue_number();

        // Everything in this block runs inside one try, so a null flag or queue number throws, is
        // logged, and leaves the remaining views in this block as the recycled card had them.
        try{
            if (data.get(position).getShow_fees().equalsIgnoreCase("YES")){
                holder.rlfees.setVisibility(View.VISIBLE);
            }else{
                holder.rlfees.setVisibility(View.GONE);
            }
            // A queue number of "0" or an empty string hides the token badge; any other value is
            // shown as the token.
            if (queue_number.equals("0") || queue_number.equals("")){
                    holder.token_count_layout.setVisibility(View.GONE);
            }else {
                holder.token_count_layout.setVisibility(View.VISIBLE);
                holder.token_count.setText(queue_number);
            }

            // The call button is hidden when the patient's mobile equals the logged-in mobile, and
            // otherwise shown only when the stored role id is 5.
            if (data.get(position).getPatient_mobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())){
                holder.call.setVisibility(View.GONE);
            }
            else{
                if (AppPreferences.getInstance(mContext).getRoleId()==5){
                    holder.call.setVisibility(View.VISIBLE);
                }else{
                    holder.call.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }
        // The call starts on ACTION_UP; returning false leaves the touch unconsumed so the
        // button's normal click handling still runs.
        holder.call.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Util.call(mContext, data.get(position).getPatient_mobile());
                }
                return false;
            }
        });

        // This hides the menu only for rows whose status is none of BOOKED, CANCELED or CLOSED,
        // because the status branches below set the menu icon visible again for those three.
        if (show_user_to_document.equalsIgnoreCase("NO") && show_user_to_vaccination.equalsIgnoreCase("NO")){
            holder.menu_icon.setVisibility(View.GONE);
        }

        // The reschedule view is used as the skip control: its label shows whether the row is
        // skipped, and its click runs appointment_skip.
        if (data.get(position).getIs_skip().equalsIgnoreCase("YES")){
            holder.reschedule.setText(mContext.getResources().getString(R.string.skipped));
        }else{
            holder.reschedule.setText(mContext.getResources().getString(R.string.skip));
        }
        // The popup is built anew on each tap, so item visibility always reflects the row and
        // settings at tap time.
        holder.menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                PopupMenu popup = new PopupMenu(mContext,holder.menu_icon);
                popup.getMenuInflater().inflate(R.menu.menu_appointment, popup.getMenu());
                Menu menu = popup.getMenu();
                MenuItem item=menu.findItem(R.id.action_patient);
                MenuItem item2=menu.findItem(R.id.action_medical_report);

                MenuItem item3=menu.findItem(R.id.appointment_reminder);
                MenuItem item4=menu.findItem(R.id.appointment_setting);
                MenuItem item5=menu.findItem(R.id.refund);
                MenuItem item6=menu.findItem(R.id.edit_patient);
                MenuItem item7=menu.findItem(R.id.skip_appointment);
                MenuItem item8=menu.findItem(R.id.patient_history);
                MenuItem item9=menu.findItem(R.id.tracker_time_extend);
                MenuItem item10=menu.findItem(R.id.add_growth_chart);
                MenuItem item11=menu.findItem(R.id.block);
                MenuItem item12=menu.findItem(R.id.show_on_tracker);
                MenuItem item13=menu.findItem(R.id.add_in_vacci);
                MenuItem item14=menu.findItem(R.id.action_chat);
                // The chat entry appears only when the chat flag passes the Util.hasText
                // guard and equals "YES".
                if (Util.hasText(data.get(position).getChat())){
                    if (data.get(position).getChat().equalsIgnoreCase("YES")) {
                        item14.setVisible(true);
                    }
                    else{
                        item14.setVisible(false);
                    }
                }
                else{
                    item14.setVisible(false);
                }

                // Block toggles: a row whose flag is "BLOCK" gets a red "Unblock" title, any other
                // value a black "Block" title.
                if (data.get(position).getIs_block().equalsIgnoreCase("BLOCK")) {
                    SpannableString spanString = new SpannableString("Unblock");
                    spanString.setSpan(new ForegroundColorSpan(Color.RED),0, spanString.length(), 0);
                    item11.setTitle(spanString);
                }else{
                    SpannableString spanString = new SpannableString("Block");
                    spanString.setSpan(new ForegroundColorSpan(Color.BLACK),0, spanString.length(), 0);
                    item11.setTitle(spanString);
                }

                // ADMIN and STAFF end with the same visible items; any other role sees only the
                // vaccination and document entries, each governed by its own SHOW setting.
                try {
                    if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                        item3.setVisible(true);
                        item5.setVisible(true);
                        item13.setVisible(true);
                        item8.setVisible(true);
                        item6.setVisible(true);
                        item7.setVisible(true);
                        item9.setVisible(true);
                        item12.setVisible(true);
                        item11.setVisible(true);
                        item4.setVisible(false);
                        // With vaccination on, the vaccine entries show, and the growth chart
                        // entry shows only for children's appointments.
                        if (vaccination.equalsIgnoreCase("YES")) {
                            item.setVisible(true);
                            item13.setVisible(true);

                            if (data.get(position).getChildren_appointment().equalsIgnoreCase("YES")) {
                                item10.setVisible(true);
                            } else {
                                item10.setVisible(false);
                            }
                        } else {
                            item.setVisible(false);
                            item10.setVisible(false);
                            item13.setVisible(false);

                        }
                        if (document_managment.equalsIgnoreCase("YES")) {
                            item2.setVisible(true);
                        } else {
                            item2.setVisible(false);
                        }
                        // The skip entry is offered only for BOOKED appointments.
                        if (status.equalsIgnoreCase("BOOKED")) {
                            item7.setVisible(true);
                        }else{
                            item7.setVisible(false);
                        }

                    } else if (appointment_user_role.equalsIgnoreCase("STAFF")) {
                        item3.setVisible(true);
                        item5.setVisible(true);
                        item8.setVisible(true);
                        item6.setVisible(true);
                        item7.setVisible(true);
                        item9.setVisible(true);
                        item12.setVisible(true);
                        item11.setVisible(true);
                        item4.setVisible(false);
                        if (vaccination.equalsIgnoreCase("YES")) {
                            item.setVisible(true);
                            item13.setVisible(true);

                            if (data.get(position).getChildren_appointment().equalsIgnoreCase("YES")) {
                                item10.setVisible(true);
                            } else {
                                item10.setVisible(false);
                            }
                        } else {
                            item.setVisible(false);
                            item10.setVisible(false);
                            item13.setVisible(false);

                        }
                        if (document_managment.equalsIgnoreCase("YES")) {
                            item2.setVisible(true);
                        } else {
                            item2.setVisible(false);
                        }
                        if (status.equalsIgnoreCase("BOOKED")) {
                            item7.setVisible(true);
                        }else{
                            item7.setVisible(false);
                        }

                    }
                    else{
                        item12.setVisible(false);
                        item3.setVisible(false);
                        item5.setVisible(false);
                        item6.setVisible(false);
                        item8.setVisible(false);
                        item7.setVisible(false);
                        item9.setVisible(false);
                        item10.setVisible(false);
                        item13.setVisible(false);
                        item11.setVisible(false);
                        item4.setVisible(false);
                        if (show_user_to_vaccination.equalsIgnoreCase("YES")){
                            item.setVisible(true);
                        }else{
                            item.setVisible(false);
                        }
                        if (show_user_to_document.equalsIgnoreCase("YES")){
                            item2.setVisible(true);
                        }else{
                            item2.setVisible(false);
                        }
                    }
                    // For the HOSPITAL category the vaccination entry is always hidden and
                    // documents always shown; a receptionist also gets skip, history and the
                    // tracker entry.
                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                        item.setVisible(false);
                        item2.setVisible(true);
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")){
                            item7.setVisible(true);
                            item8.setVisible(true);
                            item12.setVisible(true);
                        }
                    }
                    // The refund rule overrides the role settings above: refund shows whenever
                    // payment is not "Pending" and status is not CLOSED, for any role, when this
                    // line is reached.
                    if (data.get(position).getPayment_status().equalsIgnoreCase("Pending") || status.equalsIgnoreCase("CLOSED")){
                        item5.setVisible(false);
                    }else{
                        item5.setVisible(true);
                    }

                    // When reached, this decides the show-on-tracker entry alone, overriding the
                    // role and hospital settings: it appears exactly when the row is an emergency
                    // appointment.
                    if (data.get(position).getEmergency_appointment().equalsIgnoreCase("YES")){
                        item12.setVisible(true);
                    }
                    else{
                        item12.setVisible(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }

                // Each entry reads the row at click time; entries that lead to a network request
                // store item_position or appointment_id first so the response updates the right
                // row.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id=item.getItemId();

                        if (id==R.id.action_patient){
                            Intent intent;
                                intent=new Intent(mContext,VaccineChildrenList.class);
                                intent.putExtra("MOBILE",data.get(position).getPatient_mobile());
                                mContext.startActivity(intent);
                        }
                        else if (id==R.id.refund){
                            // item_position is set only when Yes is tapped, just before the refund
                            // request.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle(mContext.getString(R.string.refund_payment_title));
                            builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    item_position=position;
                                    Refund_Payment(data.get(position).getAppointment_id());
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                        else if (id==R.id.action_medical_report){
                            // AppGlobals.documentapicount is reset to 1 before the document screen
                            // opens.
                            AppGlobals.documentapicount=1;
                            Intent intent=new Intent(mContext,NewDocumentMain.class);
                            intent.putExtra("MOBILE",data.get(position).getPatient_mobile());
                            mContext.startActivity(intent);

                        }
                        else if (id==R.id.show_on_tracker){
                            show_emergency_on_tracker(data.get(position).getAppointment_id()+"");
                        }
                        else if (id==R.id.action_chat){
                            Intent intent = new Intent(mContext, MainactivityMongoChat.class);
                            intent.putExtra("TO",data.get(position).getPatient_mobile());
                            intent.putExtra("TO_USER", data.get(position).getPatient_name());
                            intent.putExtra("ID", "");
                            mContext.startActivity(intent);
                        }
                        else if (id==R.id.appointment_reminder){
                            // Today is prefilled as day-month-year without zero padding; Calendar
                            // months are zero based, hence the +1, so day 5 of the third month
                            // shows as 5-3 followed by the year.
                            final Calendar c = Calendar.getInstance();
                            final int reminder_appointment_id=data.get(position).getAppointment_id();
                            reminder_dialog = new Dialog(mContext);
                            reminder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            reminder_dialog.setContentView(R.layout.appointment_reminder_layout);
                            reminder_date=(EditText)reminder_dialog.findViewById(R.id.reminder_date);
                            remark=(EditText)reminder_dialog.findViewById(R.id.remark);
                            set_reminder=(TextView) reminder_dialog.findViewById(R.id.set_reminder);
                            select_date_icon=(CircleImageView) reminder_dialog.findViewById(R.id.date_icon);
                            reminder_date.setText(c.get(Calendar.DAY_OF_MONTH)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.YEAR));
                            select_date_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The picker opens on today and reports to onDateSet, which
                                    // rewrites reminder_date in the same format.
                                    new DatePickerDialog(mContext, Appointment_history_adapter.this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                                }
                            });
                            set_reminder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The date is checked before the message; only when both are
                                    // non-empty is the reminder sent, and the dialog stays open
                                    // until a successful response cancels it.
                                    String r_date=reminder_date.getText().toString();
                                    String r_message=remark.getText().toString();

                                   if (r_date.equals("")) {
                                        reminder_date.setError(mContext.getString(R.string.select_reminder_date));
                                    }else if (r_message.equals("")) {
                                        remark.setError(mContext.getString(R.string.enter_reminder_message));
                                    } else {
                                        add_appointment_reminder(reminder_appointment_id,r_date,r_message);
                                    }
                                }
                            });


                            reminder_dialog.show();
                            reminder_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                        }
                        else if (id==R.id.edit_patient){
                            // appointment_list_data is read at the same index as data, which holds
                            // only while the two lists stay aligned.
                            item_position=position;
                            edit_appoint_dialog(appointment_list_data.get(position));
                        }
                        else if (id==R.id.skip_appointment){
                            // This entry starts the reschedule flow: slot choice state is reset
                            // and the appointment's ids are stored in fields before the first slot
                            // request, which asks for the doctor list; its response builds the
                            // reschedule dialog because first_loading is true.
                            first_loading=true;
                            time_slot="Blank";
                            token_number="0";
                            reschedule_date="Blank";
                            last_selected_item=-1;
                            appointment_id=data.get(position).getAppointment_id();
                            doctor_id=data.get(position).getDoctor_id();
                            address_id=data.get(position).getAddress_id();
                            appointment_date=data.get(position).getAppointment_datetime();
                            service_duration=data.get(position).getService_duration();
                            get_time_slote(doctor_id,address_id,appointment_date,service_duration);
                        }
                        else if (id==R.id.patient_history){
                            // The row's history URL opens in a dialog WebView.
                            tab_invoice(data.get(position).getHistory_url());
                        }
                        else if (id==R.id.tracker_time_extend){
                            // Spinner positions are reset to 0 and a LIST request is sent; its
                            // response fills the service, template, hour and minute lists and
                            // opens the time extension dialog.
                            hours_select_pos=0;
                            mins_select_pos=0;
                            appointment_id=data.get(position).getAppointment_id();
                            tracker_manage_service("LIST","","");
                        }
                        else if (id==R.id.add_growth_chart) {
                            Intent intent = new Intent(mContext, VaccinationActivity.class);
                            // Children id and folder id must be numeric text; Integer.parseInt
                            // throws NumberFormatException otherwise.
                            intent.putExtra("ID",Integer.parseInt(data.get(position).getChildren_id()));
                            intent.putExtra("NAME",data.get(position).getPatient_name());
                            intent.putExtra("SUBTITLE",data.get(position).getTitle());
                            intent.putExtra("FOLDER_ID",Integer.parseInt(data.get(position).getFolder_id()));
                            intent.putExtra("FOLDER_NAME",data.get(position).getFolder_name());
                            intent.putExtra("ADD_ALLOW_FILE",data.get(position).getAllow_add_file());
                            intent.putExtra("appointment_add_growth_srtcut","YES");
                            mContext.startActivity(intent);
                        }else if (id==R.id.block){
                            // The requested action is the opposite of the row's current flag; the
                            // response writes it into the row on success.
                            item_position=position;
                            if (data.get(position).getIs_block().equalsIgnoreCase("BLOCK")){
                                is_block="UNBLOCK";
                                manage_block_patient(is_block,data.get(position).getPatient_mobile());
                            }
                            else{
                                is_block="BLOCK";
                                manage_block_patient(is_block,data.get(position).getPatient_mobile());
                            }
                        }else if (id==R.id.add_in_vacci){
                            // AppGlobals.addChildFromAppointment and clipGlobalmodel are set to
                            // this row's patient before VaccineChildrenList opens.
                            AppGlobals.addChildFromAppointment=true;
                            AppGlobals.clipGlobalmodel=appointment_list_data.get(position);
                            Intent intent = new Intent(mContext, VaccineChildrenList.class);
                            intent.putExtra("MOBILE",data.get(position).getPatient_mobile());
                            mContext.startActivity(intent);
                        }
                        // Every entry is reported as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });

        // The action buttons share width through the layout's weight sum, which is set to the
        // number of visible buttons. Example: BOOKED, cancel "NO", reschedule allowed, payment
        // pending reaches the cancel-only branch, hiding cancel and leaving reschedule, pay, close
        // and tag at weight 4.
        try{
        if (status.equalsIgnoreCase("BOOKED")) {
            holder.function_layout.setVisibility(View.VISIBLE);
            holder.cancel.setVisibility(View.VISIBLE);
            holder.reschedule.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);
            holder.closed.setVisibility(View.VISIBLE);
            holder.cancel.setClickable(true);
            holder.cancel.setEnabled(true);
            holder.closed.setClickable(true);
            holder.closed.setEnabled(true);
            holder.tag.setVisibility(View.VISIBLE);
            holder.cancel.setText(mContext.getResources().getString(R.string.cancel));
            holder.closed.setText(mContext.getResources().getString(R.string.close));
            holder.pay.setText(mContext.getResources().getString(R.string.pay));
            holder.menu_icon.setVisibility(View.VISIBLE);
            // For HOSPITAL, pay is shown only when fees are shown, so the row holds five buttons
            // or four.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                    holder.pay.setVisibility(View.VISIBLE);
                    holder.function_layout.setWeightSum(5);
                }
                else{
                    holder.pay.setVisibility(View.GONE);
                    holder.function_layout.setWeightSum(4);

                }
            }else{
                holder.function_layout.setWeightSum(5);
            }
            // A BOOKED row that cannot be canceled or rescheduled and is already paid shows only
            // the pay view, relabelled as success, at weight 1.
            if (cancel.equalsIgnoreCase("NO") && reschedule.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {
                holder.cancel.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.VISIBLE);
                holder.closed.setVisibility(View.GONE);
                holder.tag.setVisibility(View.GONE);

                holder.function_layout.setWeightSum(1);
                holder.pay.setText(mContext.getResources().getString(R.string.success));
                holder.closed.setClickable(false);
                holder.closed.setEnabled(false);
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                        holder.pay.setVisibility(View.VISIBLE);
                    }
                    else{
                        holder.pay.setVisibility(View.GONE);
                    }
                }
            }
            else if (cancel.equalsIgnoreCase("NO") && reschedule.equalsIgnoreCase("NO")) {
                holder.function_layout.setWeightSum(3);
                holder.cancel.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);
            }
            else if (reschedule.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {
                holder.function_layout.setWeightSum(3);
                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
            }
            else if (cancel.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {
                holder.function_layout.setWeightSum(3);
                holder.cancel.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
            }
            else if (cancel.equalsIgnoreCase("NO")) {
                holder.function_layout.setWeightSum(4);
                holder.cancel.setVisibility(View.GONE);
            }
            else if (reschedule.equalsIgnoreCase("NO")) {
                holder.function_layout.setWeightSum(4);
                holder.reschedule.setVisibility(View.GONE);
            }
            else if (payment_status.equalsIgnoreCase("SUCCESS")) {
                holder.function_layout.setWeightSum(4);
                holder.pay.setVisibility(View.GONE);
            }
        }
        // A canceled row keeps only the cancel view, relabelled and disabled so it cannot be
        // tapped again.
        if (status.equalsIgnoreCase("CANCELED")) {
            holder.cancel.setVisibility(View.VISIBLE);
            holder.menu_icon.setVisibility(View.VISIBLE);
            holder.reschedule.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.closed.setVisibility(View.GONE);
            holder.tag.setVisibility(View.GONE);
            holder.function_layout.setWeightSum(1);
            holder.cancel.setText(mContext.getResources().getString(R.string.canceled));
            holder.cancel.setClickable(false);
            holder.cancel.setEnabled(false);
        }
        else if (status.equalsIgnoreCase("CLOSED")) {
            holder.menu_icon.setVisibility(View.VISIBLE);
            holder.cancel.setVisibility(View.GONE);
            holder.reschedule.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.closed.setVisibility(View.VISIBLE);
            holder.function_layout.setWeightSum(1);
            holder.closed.setText(mContext.getResources().getString(R.string.closeds));
            holder.tag.setVisibility(View.GONE);
            holder.closed.setClickable(false);
            holder.closed.setEnabled(false);
        }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }
        // The payment dialog collects four amounts and a remember flag; item_position is set right
        // after the dialog shows, before any answer, so the payment response updates this row.
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    AlertDialog.Builder alert2 = new AlertDialog.Builder(mContext);
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.appointment_payment_dialog, null);
                    alert2.setView(dialogView);

                    final EditText opd_pay = (EditText) dialogView.findViewById(R.id.opd_pay);
                    final EditText ipd_pay = (EditText) dialogView.findViewById(R.id.ipd_pay);
                    final EditText vaccination_pay = (EditText) dialogView.findViewById(R.id.vaccination_pay);
                    final EditText other_pay = (EditText) dialogView.findViewById(R.id.other_pay);
                    CheckBox remember_payment = (CheckBox) dialogView.findViewById(R.id.remember_payment);

                    alert2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String opd_txt = opd_pay.getText().toString();
                            String ipd_txt = ipd_pay.getText().toString();
                            String vaccination_txt = vaccination_pay.getText().toString();
                            String other_txt = other_pay.getText().toString();
                            String remember_options = "NO";

                            if (remember_payment.isChecked()) {
                                remember_options = "YES";
                            } else {
                                remember_options = "NO";
                            }
                            update_quik_appointment(data.get(position).getAppointment_id(), opd_txt, ipd_txt, vaccination_txt, other_txt, remember_options);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog2 = alert2.create();
                    alertDialog2.show();

                    item_position=position;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }
        });

        // Despite the view's name, confirming here skips the appointment; item_position is set
        // only on Yes.
        holder.reschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(mContext.getString(R.string.skip_appointment_title));
                    builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            item_position=position;
                            appointment_skip(data.get(position).getAppointment_id());
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }
        });

        // item_position is set before the dialog, so it points at this row even when the dialog is
        // dismissed with No.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    item_position=position;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(mContext.getString(R.string.cancel_appointment));
                    builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            cancel_book_appointment(data.get(position).getAppointment_id());
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }
        });
        // With payment pending, a warning layout is shown before closing; otherwise a plain
        // confirmation. Both confirmations send the same close request.
        holder.closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    item_position=position;
                    if (data.get(position).getPayment_status().equalsIgnoreCase("pending")) {
                        AlertDialog.Builder alert2 = new AlertDialog.Builder(mContext);
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                        alert2.setView(dialogView);
                        LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.warning_layout);
                        LinearLayout layout_cancel = (LinearLayout) dialogView.findViewById(R.id.cancel_layout);
                        layout_cancel.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);

                        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
                        TextView tv2 = (TextView) dialogView.findViewById(R.id.warning_text);
                        tv.setText(mContext.getResources().getString(R.string.close_appointment_title));
                        tv2.setText(mContext.getResources().getString(R.string.close_appointment_warning));
                        alert2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                closed_book_appointment(data.get(position).getAppointment_id());
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog alertDialog2 = alert2.create();
                        alertDialog2.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(mContext.getResources().getString(R.string.close_appointment_title));
                        builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                closed_book_appointment(data.get(position).getAppointment_id());
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }
        });
        holder.doc_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
            // Tapping the token badge builds and prints a receipt for the row; this adapter is
            // passed as the printer's receive listener, so onPtrReceive runs when the job returns.
            holder.token_count_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.createReceiptData(mContext,"","",data.get(position).getPayment_via(),data.get(
                            position).getAppointment_datetime(),data.get(position).getAppointment_time(),data.get(position).getQueue_number(),
                            doctor_name,"",data.get(position).getPatient_name(),data.get(position).getPatient_gender(),"",data.get(position).getPatient_mobile(),"",data.get(position).getPatient_address(),
                            data.get(position).getService_name(),data.get(position).getService_amount(),data.get(position).getPayment_status(),Appointment_history_adapter.this,null);
                }
            });

            // The row's pay flag decides the pay button after the status rules above; the cancel,
            // close and payment responses set it to "NO", so the button disappears after those
            // actions.
            if (data.get(position).getPay().equalsIgnoreCase("YES")){
                holder.pay.setVisibility(View.VISIBLE);
            }
            else{
                holder.pay.setVisibility(View.GONE);
            }

            // Children appointments are tagged with the child's id and type CHILDREN, other rows
            // with the patient id and CUSTOMER; the values go to fields read by the tag requests.
            holder.tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(data.get(position).getChildren_appointment().equalsIgnoreCase("NO")) {
                        patient_type="CUSTOMER";
                        patient_id=data.get(position).getPatient_id();
                    }else{
                        patient_type="CHILDREN";
                        patient_id=data.get(position).getChildren_id();
                    }
                    Select_tag_dialog();
                }
            });

           // Smart clinic rows replace the regular button row with their own: every smart button
           // is hidden first, then each one flagged "YES" is shown again.
           if (data.get(position).getSmart_clinic().equalsIgnoreCase("YES")){
               holder.smart_lc_in.setVisibility(View.GONE);
               holder.smart_lab.setVisibility(View.GONE);
               holder.smart_rc_in.setVisibility(View.GONE);
               holder.smart_oc_in.setVisibility(View.GONE);
               holder.smart_snc_in.setVisibility(View.GONE);
               holder.smart_ec_in.setVisibility(View.GONE);
               holder.smart_pay.setVisibility(View.GONE);
               holder.smart_skip.setVisibility(View.GONE);
               holder.smart_close.setVisibility(View.GONE);

               holder.smart_click_layout.setVisibility(View.VISIBLE);
               holder.function_layout.setVisibility(View.GONE);

               // Util.hasText is used here as a guard before reading the flag. The video
               // button shows only when the guard passes and the flag is "YES"; every other case
               // hides it.
               if (Util.hasText(data.get(position).getIs_video())){
                   if (data.get(position).getIs_video().equalsIgnoreCase("YES")){
                       holder.video_call_smart.setVisibility(View.VISIBLE);
                   }
                   else{
                       holder.video_call_smart.setVisibility(View.GONE);
                   }
               }
               else{
                   holder.video_call_smart.setVisibility(View.GONE);
               }
               // Same token-then-call path as the regular video button.
               holder.video_call_smart.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       get_twilio_vedio_token(data.get(position).getPatient_name(), data.get(position).getPatient_mobile(), data.get(position).getAppointment_id() + "");
                   }
               });

               if (queue_number.equals("0") || queue_number.equals("")){
                   holder.token_count_layout.setVisibility(View.GONE);
               }else {
                   holder.token_count_layout.setVisibility(View.VISIBLE);
                   holder.token_count.setText(queue_number);
               }

               // weight sum of the smart button row follows the number of visible buttons
               int width=0;
               if (data.get(position).getSmart_skip().equalsIgnoreCase("YES")){
                   holder.smart_skip.setVisibility(View.VISIBLE);
                   width=width+1;
               }
               if (data.get(position).getSmart_lc_in().equalsIgnoreCase("YES")){
                   holder.smart_lc_in.setVisibility(View.VISIBLE);
                   width=width+1;
               }
               if (data.get(position).getSmart_lab().equalsIgnoreCase("YES")){
                   holder.smart_lab.setVisibility(View.VISIBLE);
                   width=width+1;
               }
               if (data.get(position).getSmart_rc_in().equalsIgnoreCase("YES")){
                   holder.smart_rc_in.setVisibility(View.VISIBLE);
                   width=width+1;
               }
               if (data.get(position).getSmart_ec_in().equalsIgnoreCase("YES")){
                   holder.smart_ec_in.setVisibility(View.VISIBLE);
                   width=width+1;
               }
               if (data.get(position).getSmart_oc_in().equalsIgnoreCase("YES")){
                   holder.smart_oc_in.setVisibility(View.VISIBLE);
                   width=width+1;
               }
               if (data.get(position).getPay().equalsIgnoreCase("YES")){
                   holder.smart_pay.setVisibility(View.VISIBLE);
                   width=width+1;
               }
               if (data.get(position).getSmart_close().equalsIgnoreCase("YES")){
                   holder.smart_close.setVisibility(View.VISIBLE);
                   width=width+1;
               }
               if (data.get(position).getSmart_snc_in().equalsIgnoreCase("YES")){
                   holder.smart_snc_in.setVisibility(View.VISIBLE);
                   width=width+1;
               }
               // A closed row shows only the close button, with the status text as its label, at
               // weight 1 whatever the flags say.
               if (data.get(position).getStatus().equalsIgnoreCase("CLOSED")){
                   holder.smart_lc_in.setVisibility(View.GONE);
                   holder.smart_lab.setVisibility(View.GONE);
                   holder.smart_rc_in.setVisibility(View.GONE);
                   holder.smart_oc_in.setVisibility(View.GONE);
                   holder.smart_ec_in.setVisibility(View.GONE);
                   holder.smart_pay.setVisibility(View.GONE);
                   holder.smart_skip.setVisibility(View.GONE);
                   holder.smart_snc_in.setVisibility(View.GONE);
                   holder.smart_close.setVisibility(View.VISIBLE);
                   holder.smart_close.setText(data.get(position).getStatus());
                   holder.smart_click_layout.setWeightSum(1);
               }else{
                   holder.smart_click_layout.setWeightSum(width);
               }

               // Each check-in button sends the same request with a different check-in type;
               // item_position is stored so the response can refresh or remove this row.
               holder.smart_lc_in.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       item_position=position;
                       check_in_patient(data.get(position).getAppointment_id(), "LATE_CHECKIN");
                   }
               });
               holder.smart_rc_in.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       item_position=position;
                       check_in_patient(data.get(position).getAppointment_id(), "REPORT_CHECKIN");
                   }
               });
               holder.smart_ec_in.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       item_position=position;
                       check_in_patient(data.get(position).getAppointment_id(), "EMERGENCY_CHECKIN");
                   }
               });
               holder.smart_oc_in.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       item_position=position;
                       check_in_patient(data.get(position).getAppointment_id(), "OTHER_CHECKIN");
                   }
               });
               holder.smart_snc_in.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       item_position=position;
                       check_in_patient(data.get(position).getAppointment_id(), "EARLY_CHECKIN");
                   }
               });
               // The lab response is handled together with check-in: the row's button flags are
               // replaced from the server's button_list.
               holder.smart_lab.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       item_position=position;
                       send_to_lab(data.get(position).getAppointment_id());
                   }
               });
               // Same confirmation and skip request as the regular skip control.
               holder.smart_skip.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       try {

                           AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                           builder.setTitle(mContext.getString(R.string.skip_appointment_title));
                           builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   item_position=position;
                                   appointment_skip(data.get(position).getAppointment_id());
                               }
                           }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   dialog.cancel();
                               }
                           });
                           AlertDialog alertDialog = builder.create();
                           alertDialog.show();

                       } catch (Exception e) {
                           e.printStackTrace();
                           AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                       }
                   }
               });
               // item_position is set only on Yes, just before the close request.
               holder.smart_close.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                       builder.setTitle(mContext.getResources().getString(R.string.close_appointment_title));
                       builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               item_position=position;
                               closed_book_appointment(data.get(position).getAppointment_id());
                           }
                       }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                           }
                       });
                       AlertDialog alertDialog = builder.create();
                       alertDialog.show();

                   }
               });
               // Same payment dialog and request as the regular pay button.
               holder.smart_pay.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       try {

                           AlertDialog.Builder alert2 = new AlertDialog.Builder(mContext);
                           LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                           View dialogView = inflater.inflate(R.layout.appointment_payment_dialog, null);
                           alert2.setView(dialogView);

                           final EditText opd_pay = (EditText) dialogView.findViewById(R.id.opd_pay);
                           final EditText ipd_pay = (EditText) dialogView.findViewById(R.id.ipd_pay);
                           final EditText vaccination_pay = (EditText) dialogView.findViewById(R.id.vaccination_pay);
                           final EditText other_pay = (EditText) dialogView.findViewById(R.id.other_pay);
                           CheckBox remember_payment = (CheckBox) dialogView.findViewById(R.id.remember_payment);

                           alert2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                                   String opd_txt = opd_pay.getText().toString();
                                   String ipd_txt = ipd_pay.getText().toString();
                                   String vaccination_txt = vaccination_pay.getText().toString();
                                   String other_txt = other_pay.getText().toString();
                                   String remember_options = "NO";

                                   if (remember_payment.isChecked()) {
                                       remember_options = "YES";
                                   } else {
                                       remember_options = "NO";
                                   }
                                   update_quik_appointment(data.get(position).getAppointment_id(), opd_txt, ipd_txt, vaccination_txt, other_txt, remember_options);
                               }
                           }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   dialog.cancel();
                               }
                           });

                           AlertDialog alertDialog2 = alert2.create();
                           alertDialog2.show();

                           item_position=position;
                       } catch (Exception e) {
                           e.printStackTrace();
                           AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                       }
                   }
               });
           }
    }



    /**
     * myWebView must be assigned before loadurl runs, because loadurl configures and loads the
     * field rather than a parameter.
     */
    private void createwevbiew(String weblink) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.appointment_dialog);
        myWebView = (WebView) dialog.findViewById(R.id.webview);
        ImageButton image = (ImageButton) dialog.findViewById(R.id.imgBtnProfileBack);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        loadurl(weblink);
        dialog.show();
        Window window = dialog.getWindow();
        // The dialog window is made transparent and stretched to the full screen after show, when
        // the window exists with the content set.
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * JavaScript may open windows, and multiple windows are supported, so pages that open a new
     * window reach PopupWebChromeClient.onCreateWindow. The progress dialog shown here is
     * dismissed by onPageFinished.
     */
    public void loadurl(String weblink) {
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        myWebView.setVerticalScrollBarEnabled(true);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // mContext is cast to Activity, so the adapter must be created with an Activity context or
        // this throws ClassCastException.
        myWebView.setWebChromeClient(new PopupWebChromeClient((Activity) mContext,myWebView));
        myWebView.loadUrl(weblink);
        Util.showProDialog(mContext);

        // Links are loaded in this same WebView instead of leaving the app.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Util.dimissProDialog();
            }

            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        myWebView.loadUrl(weblink);


    }


    /**
     * Sends the emergency display request without showing a progress dialog; the response
     * dismisses any progress dialog and toasts the server message.
     */
    public void show_emergency_on_tracker(String appointment_id) {
        final Cmd cmd = new CMD_show_emergency_on_tracker();
        cmd.addData("appointment_id", appointment_id);

        WSInteraction interaction = WSInteraction.getInstance(
                "post",
                cmd.getJsonData(),
                cmd.getCmd(),
                null,this);
        interaction.execute();
    }


    /**
     * Counts the list currently shown, which after a search is the filtered list.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The success toast is posted to the UI thread and shown whatever code the printer reports;
     * then the printer is released.
     */
    @Override
    public void onPtrReceive(Printer printerObj, int code, PrinterStatusInfo status, String printJobId) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public synchronized void run() {

                Toast.makeText(mContext, mContext.getString(R.string.printer_send_success), Toast.LENGTH_SHORT).show();

            }
        });

        // Release the printer once the print job has been received
        try {
            // Errors from ending the transaction are ignored so the buffer is still cleared and
            // the listener detached.
            Util.mPrinter.endTransaction();
        } catch (Exception e) {
        }
        Util.mPrinter.clearCommandBuffer();
        Util.mPrinter.setReceiveEventListener(null);
        // Clearing Util.mPrinter leaves no reference to the finished printer.
        Util.mPrinter = null;
    }

    // Adapter for appointment history. It handles server responses for appointment actions
    // and starts the video call activity.
    // Members used here but declared elsewhere in the class:
    //   public void setTimeSlotAdapter()
    //   public void time_slot_adpter()
    //   public void getServiceList(JSONArray array, JSONObject object)



    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Each branch parses the reply's "status" as an int and treats 1 as success; a missing
        // field or non-numeric status throws and is caught by that branch.
        if (response.action.equals("get_doctor_time_slot")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                if (status == 1) {
                    // load_doctor_list holds the value set by the latest slot request: "YES" only
                    // from get_time_slote, so the doctor, service and address tree is rebuilt only
                    // for the first request of a reschedule.
                    if (load_doctor_list.equalsIgnoreCase("YES")) {
                        doctor_list = new ArrayList<>();
                        String new_appointment1 = jsonObject.getJSONObject("data").getString("new_appointment");
                        JSONObject doctor_list2 = jsonObject.getJSONObject("data").getJSONObject("doctor_list");
                        // When new_appointment is not "NO", doctor_list stays a new empty list and
                        // the name lists keep earlier contents.
                        if(new_appointment1.equalsIgnoreCase("NO")){
                            Iterator<String> doctor_list_key = doctor_list2.keys();
                            doctor_string_list = new ArrayList<>();
                            while (doctor_list_key.hasNext()) {
                                ArrayList<NewQuickAppointmentModel> service_array_list = new ArrayList<>();
                                // The field is reassigned for every doctor, and each doctor model
                                // keeps the list it was given, so earlier doctors' service names
                                // are not changed.
                                service_string_list = new ArrayList<>();
                                NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
                                String doctor_id2 = doctor_list_key.next();
                                JSONObject doctor_list_json = doctor_list2.getJSONObject(doctor_id2);
                                newQuickAppointmentModel.setDoctor_id(doctor_list_json.getString("doctor_id"));
                                newQuickAppointmentModel.setDoctor_name(doctor_list_json.getString("doctor_name"));
                                doctor_string_list.add(doctor_list_json.getString("doctor_name"));
                                Iterator<String> service_list_key = doctor_list_json.getJSONObject("service").keys();
                                while (service_list_key.hasNext()) {
                                    ArrayList<NewQuickAppointmentModel> address_array_list = new ArrayList<>();
                                    // Same for addresses: each service model keeps its own address
                                    // name list.
                                    address_string_list = new ArrayList<>();
                                    NewQuickAppointmentModel newQuickAppointmentModel_service = new NewQuickAppointmentModel();
                                    String service_id = service_list_key.next();
                                    JSONObject service_list_json = doctor_list_json.getJSONObject("service").getJSONObject(service_id);
                                    newQuickAppointmentModel_service.setService_id(service_list_json.getString("service_id"));
                                    newQuickAppointmentModel_service.setService_name(service_list_json.getString("service_name"));
                                    service_string_list.add(service_list_json.getString("service_name"));
                                    Iterator<String> address_list_key = service_list_json.getJSONObject("address").keys();
                                    while (address_list_key.hasNext()) {
                                        NewQuickAppointmentModel newQuickAppointmentModel_address = new NewQuickAppointmentModel();
                                        String address_key = address_list_key.next();
                                        JSONObject address_list_json = service_list_json.getJSONObject("address").getJSONObject(address_key);
                                        newQuickAppointmentModel_address.setAddress_id(address_list_json.getString("address_id"));
                                        newQuickAppointmentModel_address.setAddress(address_list_json.getString("address"));
                                        address_string_list.add(address_list_json.getString("address"));
                                        address_array_list.add(newQuickAppointmentModel_address);
                                        // Positions are indexes within the current parent's list;
                                        // when several entries are marked selected, the last one
                                        // read wins. Example: a second doctor marked selected
                                        // gives doctor_position 1 and that doctor's id.
                                        if (address_list_json.getString("is_selected").equalsIgnoreCase("YES")) {
                                            address_position = address_array_list.size() - 1;
                                            address_id = address_list_json.getString("address_id");
                                        }
                                    }
                                    newQuickAppointmentModel_service.setAddress_string_list(address_string_list);
                                    newQuickAppointmentModel_service.setAddress_array_list(address_array_list);
                                    service_array_list.add(newQuickAppointmentModel_service);
                                    if (service_list_json.getString("is_selected").equalsIgnoreCase("YES")) {
                                        service_position = service_array_list.size() - 1;
                                        selected_service_id = service_list_json.getString("service_id");
                                    }
                                }
                                newQuickAppointmentModel.setService_string_list(service_string_list);
                                newQuickAppointmentModel.setService_array_list(service_array_list);
                                doctor_list.add(newQuickAppointmentModel);
                                if (doctor_list_json.getString("is_selected").equalsIgnoreCase("YES")) {
                                    doctor_position = doctor_list.size() - 1;
                                    doctor_id = doctor_list_json.getString("doctor_id");
                                }
                            }

                        }


                    }


                    // BLOCKED slots start marked SELECTED; the grid's click handler does nothing
                    // for a slot that is both BLOCKED and SELECTED, so such slots cannot be
                    // picked.
                    JSONArray slot_list = jsonObject.getJSONObject("data").getJSONArray("slot_list");
                    time_slot_list = new ArrayList<>();
                    for (int i = 0; i < slot_list.length(); i++) {
                        JSONObject jsonobject_state = slot_list.getJSONObject(i);
                        FeedItem item_object = new FeedItem();
                        item_object.setSlot(jsonobject_state.optString("slot"));
                        item_object.setStatus(jsonobject_state.optString("status"));
                        item_object.setShow_appointment_time(jsonobject_state.optString("show_appointment_time"));
                        item_object.setShow_appointment_token(jsonobject_state.optString("show_appointment_token"));
                        item_object.setQueue_number(jsonobject_state.optString("queue_number"));
                        item_object.setCustom_slot(jsonobject_state.optString("custom_slot"));
                        item_object.setSet_selected_slot("UNSELECTED");
                        if (jsonobject_state.optString("status").equalsIgnoreCase("BLOCKED")) {
                            item_object.setSet_selected_slot("SELECTED");
                        }
                        time_slot_list.add(item_object);
                    }
                    // default_date is set only while it is still "Blank", so the first response's
                    // selected day fixes it and later responses leave it unchanged.
                    JSONArray day_list = jsonObject.getJSONObject("data").getJSONArray("day_list");
                    date_list = new ArrayList<>();
                    for (int i = 0; i < day_list.length(); i++) {
                        JSONObject jsonobject_state = day_list.getJSONObject(i);
                        FeedItem item_object = new FeedItem();
                        item_object.setDate(jsonobject_state.optString("date"));
                        item_object.setSelected_date(jsonobject_state.optString("is_selected"));
                        item_object.setIs_date_blocked(jsonobject_state.optString("is_date_blocked"));
                        selecte_date = jsonobject_state.optString("is_selected");
                        date_list.add(item_object);
                        if (selecte_date.equals("YES") && default_date.equalsIgnoreCase("Blank")) {
                            positions = i;
                            default_date = Util.set_appointment_date(jsonobject_state.optString("date"));
                        }
                    }
                    // The first response builds the reschedule dialog; later ones only replace the
                    // slot grid inside it.
                    if (first_loading) {
                        setTimeSlotAdapter();
                    } else {
                        time_slot_adpter();
                    }

                } else {
                    // Before the reschedule dialog is built, the message shows as a toast.
                    if (first_loading) {
                        Toast.makeText(mContext, mContext.getString(R.string.open_appointment_slot), Toast.LENGTH_SHORT).show();
                    } else if (time_slot_list.size() >= 0) {
                        slot_not_available.setText(mContext.getString(R.string.open_appointment_slot));
                        slot_not_available.setVisibility(View.VISIBLE);
                        date_slot_view.setVisibility(View.GONE);
                        time_slot_icon_layout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("show_emergency_on_tracker")) {
            try {
                Util.dimissProDialog();
                Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            }

        } else if (response.action.equals("get_twilio_vedio_token")) {
            Util.dimissProDialog2();
            try {
                start_activity(response);

            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                e.printStackTrace();
            }
        } else if (response.action.equals("reschedule_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if (status == 1) {
                    // The list is refreshed using the doctor and address the reschedule was sent
                    // with, and the refresh passes the stored default date through
                    // set_appointment_date.
                    fragment.refresh_appointment_list(Util.set_appointment_date(default_date), doctor_id, address_id, appointment_status);
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("cancel_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");


                if (status == 1) {

                    data.get(item_position).setStatus("CANCELED");
                    data.get(item_position).setPay("NO");
                    notifyItemChanged(item_position);

                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("update_appointment_payment_status")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");


                if (status == 1) {
                    data.get(item_position).setPayment_status("Success");
                    data.get(item_position).setPay("NO");
                    notifyItemChanged(item_position);

                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("close_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if (status == 1) {
                    data.get(item_position).setStatus("CLOSED");
                    data.get(item_position).setPay("NO");
                    if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF") || appointment_user_role.equalsIgnoreCase("DOCTOR")) {
                        // data.remove shifts every later row down by one, so the rows from
                        // item_position on are bound again with their new positions.
                        data.remove(item_position);
                        appointment_list_data.remove(item_position);
                        notifyItemRemoved(item_position);
                        notifyItemRangeChanged(item_position, data.size() - item_position);
                    } else {
                        notifyItemChanged(item_position);
                    }
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("add_appointment_reminder")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if (status == 1) {
                    reminder_dialog.cancel();
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("refund_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if (status == 1) {
                    data.remove(item_position);
                    appointment_list_data.remove(item_position);
                    notifyDataSetChanged();
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("appointment_skip")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if (status == 1) {
                    JSONObject button_list = jsonObject.getJSONObject("data").getJSONObject("button_list");
                    data.get(item_position).setSmart_lc_in(button_list.optString("LATE_CHECKIN"));
                    data.get(item_position).setSmart_rc_in(button_list.optString("REPORT_CHECKIN"));
                    data.get(item_position).setSmart_ec_in(button_list.optString("EMERGENCY_CHECKIN"));
                    data.get(item_position).setSmart_oc_in(button_list.optString("OTHER_CHECKIN"));
                    data.get(item_position).setSmart_lab(button_list.optString("LAB_TEST"));
                    data.get(item_position).setSmart_skip(button_list.optString("SKIP"));
                    data.get(item_position).setSmart_close(button_list.optString("close"));
                    data.get(item_position).setPay(button_list.optString("pay"));
                    if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF") || appointment_user_role.equalsIgnoreCase("DOCTOR")) {
                        data.remove(item_position);
                        appointment_list_data.remove(item_position);
                        notifyItemRemoved(item_position);
                        notifyItemRangeChanged(item_position, data.size() - item_position);
                    } else {
                        notifyItemChanged(item_position);
                    }
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("edit_appointment_patient")) {
            try {

                Util.dimissProDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.respStr);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        edit_dialog.dismiss();
                        editedmodel.setFolder_id(jsonObject.getJSONObject("data").getString("folder_id"));
                        data.get(item_position).setChildren_id(jsonObject.getJSONObject("data").getString("children_id"));
                        data.get(item_position).setPatient_id(jsonObject.getJSONObject("data").getString("customer_id"));
                        data.get(item_position).setPatient_name(editedmodel.getName());
                        data.get(item_position).setPatient_mobile(editedmodel.getPatient_mobile());
                        data.get(item_position).setFolder_id(editedmodel.getFolder_id());
                        notifyItemChanged(item_position);
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }
            } catch (Exception e) {

            }

        } else if (response.action.equals("patient_illness_tag_list")) {
            illnesstagslist.clear();
            Util.dimissProDialog();
            try {
                JSONObject jo = new JSONObject(response.respStr);

                int status = Integer.parseInt(jo.getString("status"));
                String message = jo.getString("message");

                // taggDialog is shown only here, after a successful list response; on failure only
                // a toast appears and the dialog built by Select_tag_dialog is never shown.
                if (status == 1) {
                    ResponseIllnessTags resp = (ResponseIllnessTags) response.data;

                    if (resp.getList().size() > 0) {
                        txtNomypersonalspace2.setVisibility(View.GONE);
                        for (IllnessTagsModel data : resp.getList()
                                ) {
                            illnesstagslist.add(data);
                        }

                    }
                    StaggeredGridLayoutManager gridLayoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    tags_list2.setLayoutManager(gridLayoutManager2);
                    tagsadapter2 = new TagManagementAdapter(mContext, illnesstagslist, "dialog");
                    tags_list2.setAdapter(tagsadapter2);
                    taggDialog.show();

                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("add_illness_tag_to_patient")) {
            try {

                Util.dimissProDialog();
                taggDialog.dismiss();
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("tracker_manage_service")) {
            try {
                Util.dimissProDialog();
                JSONObject object = new JSONObject(response.respStr);
                int status = Integer.parseInt(object.getString("status"));
                String message = object.getString("message");

                if (status == 1) {
                    if (action_type.equalsIgnoreCase("ADD")) {
                        service_dialog.cancel();
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        getServiceList(null, object);
                    }
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }

        } else if (response.action.equals("manage_block_patient")) {
            try {

                Util.dimissProDialog();
                JSONObject object = new JSONObject(response.respStr);
                int status = Integer.parseInt(object.getString("status"));
                String message = object.getString("message");

                if (status == 1) {


                    data.get(item_position).setIs_block(is_block);
                    notifyItemChanged(item_position);

                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {

                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }

        } else if (response.action.equals("send_to_lab") || response.action.equals("check_in_patient")) {
            try {
                Util.dimissProDialog();
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if (status == 1) {
                    JSONObject button_list = jsonObject.getJSONObject("data").getJSONObject("button_list");
                    data.get(item_position).setSmart_lc_in(button_list.optString("LATE_CHECKIN"));
                    data.get(item_position).setSmart_rc_in(button_list.optString("REPORT_CHECKIN"));
                    data.get(item_position).setSmart_ec_in(button_list.optString("EMERGENCY_CHECKIN"));
                    data.get(item_position).setSmart_oc_in(button_list.optString("OTHER_CHECKIN"));
                    data.get(item_position).setSmart_lab(button_list.optString("LAB_TEST"));
                    data.get(item_position).setSmart_skip(button_list.optString("SKIP"));
                    data.get(item_position).setSmart_close(button_list.optString("close"));
                    data.get(item_position).setPay(button_list.optString("pay"));
                    if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF") || (appointment_user_role.equalsIgnoreCase("DOCTOR") && response.action.equals("send_to_lab"))) {
                        data.remove(item_position);
                        appointment_list_data.remove(item_position);
                        notifyItemRemoved(item_position);
                        notifyItemRangeChanged(item_position, data.size() - item_position);
                    } else {
                        notifyItemChanged(item_position);
                    }
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {


                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        }

    }

    /**
     * Room and token come from the reply; the recipient comes from the fields set when the token
     * was requested. The lead id text was built from an int, so parseInt reads it back.
     */
    private void start_activity(NetworkResponse response) {
        String RoomName = "";
        try {
            JSONObject jsonObject = new JSONObject(response.respStr);
            String Name = jsonObject.getJSONObject("data").getString("identity");
            RoomName = jsonObject.getJSONObject("data").getString("room");
            String Token = jsonObject.getJSONObject("data").getString("token");
            Intent intent = new Intent(mContext, VideoActivity.class);
            intent.putExtra("token", Token);
            intent.putExtra("room", RoomName);
            intent.putExtra("to_mobile", to_mobile);
            intent.putExtra("name", to_name);
            intent.putExtra("module_type", "APPOINTMENT");
            intent.putExtra("telemedicine_lead_id", Integer.parseInt(telemedicine_lead_id));
            mContext.startActivity(intent);
        } catch (JSONException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }

    /**
     * Writes the picked date into the reminder field in the same unpadded day-month-year form as
     * its initial text; months arrive zero based, hence +1.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        reminder_date.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));
    }

    /**
     * Filled by each slot response: date_list feeds the date strip, time_slot_list the slot grid.
     */
    List<FeedItem> date_list, time_slot_list;
    /**
     * Both stay "Blank" until set: default_date by the first slot response, reschedule_date when
     * the user picks a date or address.
     */
    String default_date = "Blank", reschedule_date = "Blank";
    TextView date, day, month, slot_not_available;
    String selected_service_id, load_doctor_list = "YES";
    /**
     * Indexes of the entries marked selected in the doctor tree, used to preselect the reschedule
     * spinners.
     */
    int doctor_position = 0, service_position = 0, address_position = 0;

    /**
     * cancel_by is always "DOCTOR"; the result arrives in onWSResultEvent under
     * "cancel_appointment".
     */
    public void cancel_book_appointment(int appointment_id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_cancel_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("cancel_by", "DOCTOR");
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    /**
     * Only the appointment id is sent; the reply removes the row at item_position.
     */
    public void Refund_Payment(int appointment_id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_refund_appointment();
        cmd.addData("appointment_id", appointment_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    /**
     * The reminder date is sent in the form the dialog shows.
     */
    public void add_appointment_reminder(int appointment_id, String reminder_date, String reminder_message) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_add_appointment_reminder();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("reminder_date", reminder_date);
        cmd.addData("reminder_message", reminder_message);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    /**
     * The reply either removes or rebinds the row at item_position, depending on role.
     */
    public void closed_book_appointment(int appointment_id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    /**
     * appointment_id is read from the field, not a parameter, so callers must set it first; the
     * request asks for the doctor list, which the reply rebuilds.
     */
    public void get_time_slote(String doctor_id, String address_id, String choosen_date, String slot_duration) {
        Util.showProDialog(mContext);
        load_doctor_list = "YES";
        Cmd cmd = new CMD_get_doctor_time_slot();
        cmd.addData("doctor_id", doctor_id);

        cmd.addData("service_slot_duration", slot_duration);
        cmd.addData("address_id", address_id);
        cmd.addData("booking_date", choosen_date);
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("load_doctor_list", load_doctor_list);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    /**
     * Builds the reschedule dialog from the first slot response. Spinners are filled from
     * doctor_list and set to the saved positions while is_spinner_call is still true, so these
     * code-driven selections do not trigger new requests.
     */
    public void setTimeSlotAdapter() {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reschedule_book_appointment);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.mContext,
                LinearLayoutManager.HORIZONTAL, false);
        date_list_view = (RecyclerView) dialog.findViewById(R.id.doctor_date_list);
        date_slot_view = (GridView) dialog.findViewById(R.id.doctor_schedule_list);
        slot_not_available = (TextView) dialog.findViewById(R.id.slot_not_available);
        time_slot_icon_layout = (LinearLayout) dialog.findViewById(R.id.time_slot_icon_layout);

        Button reschedule_button = (Button) dialog.findViewById(R.id.reschedule_button);
        doctor_spinner = (Spinner) dialog.findViewById(R.id.doctor_spinner);
        service_spinner = (Spinner) dialog.findViewById(R.id.service_spinner);
        address_spinner = (Spinner) dialog.findViewById(R.id.address_spinner);

        // set the LayoutManager property to the RecyclerView.
        date_list_view.setLayoutManager(mLayoutManager);
        // The date strip and slot grid get adapters over the lists the response just filled.
        dateListAdapter = new DateListAdapter(this.mContext, date_list, null);
        date_list_view.setAdapter(dateListAdapter);

        timeSlotAdapter = new TimeSlotAdapter(this.mContext, time_slot_list);
        date_slot_view.setAdapter(timeSlotAdapter);
        setDoctorAdapter();
        // doctor_position and service_position must index into the lists just built, or get throws
        // IndexOutOfBoundsException.
        setServiceAdapter(doctor_list.get(doctor_position).getService_string_list());
        setAddressAdapter(doctor_list.get(doctor_position).getService_array_list().get(service_position).getAddress_string_list());
        doctor_spinner.setSelection(doctor_position);
        service_spinner.setSelection(service_position);
        address_spinner.setSelection(address_position);

        try {
            // One slot for a USER shows the all-booked text. A list of size 0 shows the message
            // and hides the grid; more than one shows the grid; exactly one for other roles keeps
            // the layout's own visibility.
            if (time_slot_list.size() == 1 && appointment_user_role.equalsIgnoreCase("USER")) {
                slot_not_available.setText(mContext.getString(R.string.all_slots_book));
                slot_not_available.setVisibility(View.VISIBLE);
                date_slot_view.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);
            }
            if (time_slot_list.size() < 1) {
                slot_not_available.setVisibility(View.VISIBLE);
                date_slot_view.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);
            } else if (time_slot_list.size() > 1) {
                slot_not_available.setVisibility(View.GONE);
                date_slot_view.setVisibility(View.VISIBLE);
                time_slot_icon_layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }


        // A touch on any spinner marks the next selection as the user's, so the listeners below
        // act on it.
        doctor_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                first_loading = false;
                is_spinner_call = false;
                return false;
            }
        });

        service_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                first_loading = false;
                is_spinner_call = false;
                return false;
            }
        });

        address_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                first_loading = false;
                is_spinner_call = false;
                return false;
            }
        });

        // The doctor is found by name, first match; its services are loaded and the addresses of
        // its first service, and doctor_id changes. selected_service_id is not changed here.
        doctor_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (!is_spinner_call) {
                    String item = parent.getItemAtPosition(pos).toString();
                    for (int i = 0; i < doctor_list.size(); i++) {
                        if (doctor_list.get(i).getDoctor_name().equals(item)) {
                            doctor_id = doctor_list.get(i).getDoctor_id();
                            setServiceAdapter(doctor_list.get(i).getService_string_list());
                            setAddressAdapter(doctor_list.get(i).getService_array_list().get(0).getAddress_string_list());
                            break;
                        }
                    }

                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The service is matched by name within the doctor in doctor_id; the match sets
        // selected_service_id and reloads that service's addresses.
        service_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                try {
                    if (!is_spinner_call) {
                        String item = parent.getItemAtPosition(pos).toString();
                        for (int j = 0; j < doctor_list.size(); j++) {
                            for (int k = 0; k < doctor_list.get(j).getService_array_list().size(); k++) {
                                if (doctor_list.get(j).getDoctor_id().equals(doctor_id) && doctor_list.get(j).getService_array_list().get(k).getService_name().equals(item)) {
                                    selected_service_id = doctor_list.get(j).getService_array_list().get(k).getService_id();
                                    setAddressAdapter(doctor_list.get(j).getService_array_list().get(k).getAddress_string_list());
                                    // This break leaves only the inner loop; later doctors are
                                    // still scanned, but only the current doctor's services can
                                    // match.
                                    break;
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The address must belong to the current doctor and the service at the service spinner's
        // index. A match stores address_id, resets the slot choice, selects the first day and
        // requests its slots.
        address_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                try {
                    if (!is_spinner_call) {
                        String item = parent.getItemAtPosition(pos).toString();
                        address_search: for (int j = 0; j < doctor_list.size(); j++) {

                            for (int k = 0; k < doctor_list.get(j).getService_array_list().size(); k++) {
                                for (int m = 0; m < doctor_list.get(j).getService_array_list().get(k).getAddress_array_list().size(); m++) {

                                    if (doctor_list.get(j).getDoctor_id().equals(doctor_id) && k == service_spinner.getSelectedItemPosition() && doctor_list.get(j).getService_array_list().get(k).getAddress_array_list().get(m).getAddress().equals(item)) {
                                        address_id = doctor_list.get(j).getService_array_list().get(k).getAddress_array_list().get(m).getAddress_id();
                                        time_slot = "Blank";
                                        token_number = "0";
                                        first_loading = false;
                                        last_selected_item = -1;
                                        dateListAdapter.setSelected(0);
                                        // The day string is split on "##": parts 0, 2 and 3 form
                                        // the date, so parts a##b##c##d give "a-c-d".
                                        String s1 = date_list.get(0).getDate();
                                        String[] date_formate = s1.split("##");
                                        String date = date_formate[0];
                                        String month = date_formate[2];
                                        String year = date_formate[3];
                                        reschedule_date = date + "-" + month + "-" + year;
                                        get_time_slote_by_date(Util.set_appointment_date(reschedule_date));
                                        // Set back to true so selections made in code before the
                                        // next touch are ignored.
                                        is_spinner_call = true;
                                        break address_search;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Tapping a day clears the slot choice, marks the day selected and requests its slots. The
        // date text is built from the cell's day and month text plus the year part of the model's
        // string.
        date_list_view.addOnItemTouchListener(new RecyclerItemClickListener(this.mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                try {
                    time_slot = "Blank";
                    token_number = "0";
                    first_loading = false;
                    last_selected_item = -1;

                    if (date_list.get(i).getSelected_date().equals("YES")) {
                        dateListAdapter.setSelected(i);
                    } else {
                        dateListAdapter.setSelected(i);
                    }
                    date = (TextView) view.findViewById(R.id.dates);
                    day = (TextView) view.findViewById(R.id.days);
                    month = (TextView) view.findViewById(R.id.months);
                    String s1 = date.getText().toString();
                    String s2 = date_list.get(i).getDate();
                    String years[] = s2.split("##");
                    String m = month.getText().toString();
                    String year = years[3];
                    reschedule_date = s1 + "-" + m + "-" + year;
                    get_time_slote_by_date(reschedule_date);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }
            }
        }));

        // Example: tap AVAILABLE slot 3, it becomes chosen; tap slot 5, slot 3 reverts to
        // AVAILABLE and 5 is chosen; tap 5 again, its status was read before the reset, so it
        // stays chosen. Taps on other statuses clear time_slot and token_number.
        date_slot_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    token_number = time_slot_list.get(i).getQueue_number();
                    TextView slot = (TextView) view.findViewById(R.id.time_slot);
                    String status = time_slot_list.get(i).getStatus();
                    String selected_slot = time_slot_list.get(i).getSet_selected_slot();
                    if (last_selected_item >= 0) {
                        time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                        time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                    }

                    if (status.equals("AVAILABLE") || selected_slot.equals("SELECTED")) {
                        if (status.equals("BLOCKED") && selected_slot.equals("SELECTED")) {
                        } else {
                            last_selected_item = i;
                            time_slot_list.get(i).setStatus("BOOKED");
                            time_slot_list.get(i).setSet_selected_slot("SELECTED");
                            timeSlotAdapter.notifyDataSetChanged();
                            time_slot = slot.getText().toString();
                        }
                    } else {
                        time_slot = "Blank";
                        token_number = "0";
                        time_slot_list.get(i).setStatus("BOOKED");
                        timeSlotAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }
            }
        });

        // No slot blocks sending; otherwise the dialog closes and the reschedule uses the date the
        // user picked, or default_date when none was picked.
        reschedule_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (time_slot.equals("Blank")) {
                        Toast toast = Toast.makeText(mContext, mContext.getString(R.string.selecte_time_slot), Toast.LENGTH_SHORT);
                        toast.show();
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

        // AppGlobals.is_reschedule is true exactly while this dialog is showing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppGlobals.is_reschedule = false;
            }
        });

        AppGlobals.is_reschedule = true;
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Replaces the slot grid's adapter inside the open reschedule dialog, with the same visibility
     * rules used when the dialog was built.
     */
    public void time_slot_adpter() {
        timeSlotAdapter = new TimeSlotAdapter(this.mContext, time_slot_list);
        date_slot_view.setAdapter(timeSlotAdapter);
        if (time_slot_list.size() == 1 && appointment_user_role.equalsIgnoreCase("USER")) {
            slot_not_available.setText(mContext.getString(R.string.all_slots_book));
            slot_not_available.setVisibility(View.VISIBLE);
            date_slot_view.setVisibility(View.GONE);
            time_slot_icon_layout.setVisibility(View.GONE);
        }
        if (time_slot_list.size() < 1) {
            slot_not_available.setVisibility(View.VISIBLE);
            date_slot_view.setVisibility(View.GONE);
            time_slot_icon_layout.setVisibility(View.GONE);
        } else if (time_slot_list.size() > 1) {
            slot_not_available.setVisibility(View.GONE);
            date_slot_view.setVisibility(View.VISIBLE);
            time_slot_icon_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends "NO" for the doctor list, so the reply keeps the current doctor tree; doctor, address,
     * duration and appointment id come from the fields.
     */
    public void get_time_slote_by_date(String ch_date) {
        Util.showProDialog(mContext);
        load_doctor_list = "NO";
        Cmd cmd = new CMD_get_doctor_time_slot();
        cmd.addData("doctor_id", doctor_id);
        cmd.addData("service_slot_duration", service_duration);
        cmd.addData("address_id", address_id);
        cmd.addData("booking_date", ch_date);
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("load_doctor_list", load_doctor_list);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    /**
     * The reply replaces the row's button flags and removes or rebinds the row at item_position,
     * depending on role.
     */
    public void appointment_skip(int appointment_id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_appointment_skip();
        cmd.addData("appointment_id", appointment_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    /**
     * check_in_type is one of the five types the smart buttons pass.
     */
    public void check_in_patient(int appointment_id, String checkIn_type) {
        Util.showProDialog(mContext);
        Cmd cmd = new Cmd_check_in_patient();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("check_in_type", checkIn_type);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }


    public void send_to_lab(int appointment_id) {
        Util.showProDialog(mContext);

        Cmd cmd = new CMD_send_to_lab();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("appointment_user_role", appointment_user_role);

        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                null,
                this).execute();
    }

    /**
     * service_id comes from selected_service_id, set either by the slot response's selected
     * service or by the service spinner; address_id and token_number come from the fields.
     */
    public void reschedule_appointment(int appointment_id, String booking_date, String slot_time, String doctor_id) {
        Util.showProDialog(mContext);

        Cmd cmd = new CMD_reschedule_book_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("booking_date", booking_date);
        cmd.addData("slot_time", slot_time);
        cmd.addData("doctor_id", doctor_id);
        cmd.addData("service_id", selected_service_id);
        cmd.addData("address_id", address_id);
        cmd.addData("reschedule_by", "DOCTOR");
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("queue_number", token_number);

        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                null,
                this).execute();
    }

    /**
     * The payment is always recorded as SUCCESS with transaction "CASH"; the four amounts and
     * remember flag are sent exactly as typed, empty text included.
     */
    public void update_quik_appointment(int appointment_id, String setting_one, String setting_two, String setting_three, String setting_four, String setting_five) {
        Util.showProDialog(mContext);

        Cmd cmd = new CMDUpdateAppointmentPaymentStatus();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("status", "SUCCESS");
        cmd.addData("transaction_id", "CASH");
        cmd.addData("appointment_user_role", appointment_user_role);


        cmd.addData("opd", setting_one);
        cmd.addData("ipd", setting_two);
        cmd.addData("vaccination", setting_three);
        cmd.addData("other", setting_four);
        cmd.addData("remember", setting_five);


        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                null,
                this).execute();
    }


    /**
     * Any open second progress dialog is dismissed before a new one is shown; recipient details
     * are stored for start_activity.
     */
    public void get_twilio_vedio_token(String name, String mobile, String lead_id) {

        Util.dimissProDialog2();
        Util.showProDialog2(mContext);

        Cmd cmd = new CMDget_twilio_vedio_token();
        to_mobile = mobile;
        to_name = name;
        telemedicine_lead_id = lead_id;

        cmd.addData("to_mobile", mobile);
        cmd.addData("telemedicine_lead_id", lead_id);
        cmd.addData("module_type", "APPOINTMENT");
        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                null,
                this).execute();

    }

    /**
     * The edit dialog can only be closed with its close button or by a successful save. The mobile
     * is shown without a "+91" prefix and the stored birth date with dashes turned to slashes.
     */
    private void edit_appoint_dialog(ClipboardPatientModel model) {

        edit_dialog = new Dialog(mContext);
        edit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        edit_dialog.setContentView(R.layout.appoint_edit_dialog);
        edit_dialog.setCancelable(false);
        TextView token_count = edit_dialog.findViewById(R.id.token_count);
        ImageView back = edit_dialog.findViewById(R.id.close_add);

        RadioButton radiopatient = edit_dialog.findViewById(R.id.radiopatient);
        RadioButton radiochild = edit_dialog.findViewById(R.id.radiochild);

        EditText edtname = edit_dialog.findViewById(R.id.edtname);
        ImageView clear_name = edit_dialog.findViewById(R.id.clear_name);

        EditText edtnumber = edit_dialog.findViewById(R.id.edtnumber);
        ImageView clear_number = edit_dialog.findViewById(R.id.clear_number);

        EditText edtage = edit_dialog.findViewById(R.id.edtage);
        final ImageView clear_dob = edit_dialog.findViewById(R.id.clear_dob);

        final ImageView img_male = edit_dialog.findViewById(R.id.img_male);
        final ImageView img_female = edit_dialog.findViewById(R.id.img_female);

        CardView crd_done = edit_dialog.findViewById(R.id.crdDone);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                edit_dialog.dismiss();

            }
        });

        radiopatient.setChecked(true);
        token_count.setText(model.getQueue_number());

        edtname.setText(model.getName());
        edtnumber.setText(model.getPatient_mobile().replace("+91", ""));

        try {
            if (model.getDob() != null) {
                edtage.setText(model.getDob().replace("-", "/"));
            }

            if (model.getGender() != null) {
                if (model.getGender().equalsIgnoreCase("MALE")) {
                    img_male.setImageDrawable(mContext.getResources().getDrawable(R.drawable.male_active));
                    img_female.setImageDrawable(mContext.getResources().getDrawable(R.drawable.female_inactive));
                    gender = "MALE";
                } else {
                    img_male.setImageDrawable(mContext.getResources().getDrawable(R.drawable.male_inactive));
                    img_female.setImageDrawable(mContext.getResources().getDrawable(R.drawable.female_active));
                    gender = "FEMALE";
                }

            } else {
                gender = "MALE";
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();

            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }


        // Masks birth date input as DD/MM/YYYY. Typing 1234 gives clean "1234", padded to
        // "1234YYYY", shown as "12/34/YYYY"; the cursor goes to 6, after two inserted slashes. The
        // month 34 is not corrected until all eight digits are typed.
        edtage.addTextChangedListener(new TextWatcher() {
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (!s.toString().equals(current)) {
                    // Removes every character that is not a digit, dots included.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    int sel = cl;
                    // Adds one cursor step for each slash before the typed digits: one after two
                    // digits, two after four or more.
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Short input is padded with the remaining mask letters, so partial dates keep
                    // letters like "Y".
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // Full dates are clamped: a month of 13 becomes 12, a year below 1900
                        // becomes 1900, and a day past the month's end becomes its last day, e.g.
                        // day 31 in month 4 becomes 30.
                        if (mon < 1) mon = 1;
                        else if (mon > 12) mon = 12;
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        cal.set(Calendar.MONTH, mon - 1);
                        if (year < 1900) year = 1900;
                        else if (year > 2100) year = 2100;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0 ? 0 : sel;
                    // current is updated before setText so the nested onTextChanged call sees
                    // equal text and returns.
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
            public void onClick(View v) {
                img_male.setImageDrawable(mContext.getResources().getDrawable(R.drawable.male_active));
                img_female.setImageDrawable(mContext.getResources().getDrawable(R.drawable.female_inactive));
                gender = "MALE";
            }
        });
        img_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_male.setImageDrawable(mContext.getResources().getDrawable(R.drawable.male_inactive));
                img_female.setImageDrawable(mContext.getResources().getDrawable(R.drawable.female_active));
                gender = "FEMALE";
            }
        });

        clear_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtage.setText("");
            }
        });


        clear_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtname.setText("");
            }
        });
        clear_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtnumber.setText("");
            }
        });

        // Checks run in order: name non-empty, mobile exactly 10 characters, then birth date. A
        // date still holding mask letters is refused; exactly "DD/MM/YYYY" counts as no date, and
        // children must have a date.
        crd_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (edtname.getText() != null && edtname.getText().length() > 0) {
                        if (edtnumber.getText() != null && edtnumber.getText().length() == 10) {
                            if (model.getIs_children().equalsIgnoreCase("NO")) {
                                ptype = "CUSTOMER";
                            } else {
                                ptype = "CHILDREN";
                            }
                            if (edtage.getText() != null && edtage.getText().length() > 0) {

                                if ((edtage.getText().toString().contains("D") || edtage.getText().toString().contains("M") || edtage.getText().toString().contains("Y"))
                                        && (!edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY"))) {
                                    Toast.makeText(mContext, mContext.getString(R.string.valid_patient_dob), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY")) {
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), "", gender, ptype, model);
                                    } else {
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), edtage.getText().toString(), gender, ptype, model);
                                    }
                                }

                            } else {
                                if (ptype.equalsIgnoreCase("CHILDREN")) {
                                    if (edtage.getText() != null && edtage.getText().length() > 0) {

                                        if (edtage.getText().toString().contains("D") || edtage.getText().toString().contains("M") || edtage.getText().toString().contains("Y")) {

                                            Toast.makeText(mContext, mContext.getString(R.string.valid_patient_dob), Toast.LENGTH_SHORT).show();


                                        } else {
                                            add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), edtage.getText().toString(), gender, ptype, model);

                                        }
                                    } else {
                                        Toast.makeText(mContext, mContext.getString(R.string.enter_patient_dob), Toast.LENGTH_SHORT).show();
                                    }
                                } else {

                                    add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), "", gender, ptype, model);
                                }

                            }


                        } else {

                            Toast.makeText(mContext, mContext.getString(R.string.valid_patient_nuber), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.enter_patient_name), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }

            }
        });


        edit_dialog.show();
        edit_dialog.getWindow();
        edit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        edit_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The row's own model is renamed and given the new mobile, birth date and gender before
     * sending, so these local changes stay whatever the reply says.
     */
    public void add_new_patient_folder2(String new_name, String mobile, String dob, String gender, String patient_type, ClipboardPatientModel model) {


        Util.showProDialog(mContext);
        editedmodel = model;
        editedmodel.setName(new_name);
        editedmodel.setPatient_mobile(mobile);

        Cmd cmd = new CMD_edit_appointment_patient();
        cmd.addData("patient_name", new_name);
        cmd.addData("patient_mobile", mobile);
        // Slashes become dashes, the form the edit dialog reads back.
        String ww = dob.replace("/", "-");
        editedmodel.setDob(ww);
        editedmodel.setGender(gender);
        cmd.addData("dob", ww);
        cmd.addData("gender", gender);
        cmd.addData("patient_id", model.getPatient_id());
        cmd.addData("folder_id", model.getFolder_id());
        cmd.addData("patient_type", patient_type);
        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                null,
                this).execute();

    }

    /**
     * Builds the tag dialog without showing it; the tag list request sent at the end shows it on
     * success.
     */
    public void Select_tag_dialog() {

        taggDialog = new Dialog(mContext);
        taggDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        taggDialog.setContentView(R.layout.tag_management_dialog);
        taggDialog.setCancelable(true);
        ImageView add_tags = taggDialog.findViewById(R.id.add_tags);
        ImageView back = taggDialog.findViewById(R.id.back);
        crdadd = taggDialog.findViewById(R.id.crdadd);

        final LinearLayout rladd = taggDialog.findViewById(R.id.rladd);


        tags_list2 = taggDialog.findViewById(R.id.tags_list2);
        edt_duration = taggDialog.findViewById(R.id.edt_duration);
        type_spnr = taggDialog.findViewById(R.id.type_spnr);
        type_spnr2 = taggDialog.findViewById(R.id.type_spnr2);
        edt_tag_name = taggDialog.findViewById(R.id.edt_tag_name);
        edt_cycle = taggDialog.findViewById(R.id.edt_cycle);
        edt_message = taggDialog.findViewById(R.id.edt_message);
        crdreset = taggDialog.findViewById(R.id.crdreset);


        final EditText edt_search = taggDialog.findViewById(R.id.edt_search);
        txtNomypersonalspace2 = taggDialog.findViewById(R.id.txtNomypersonalspace2);


        CardView crd_select_tag = taggDialog.findViewById(R.id.crd_select_tag);
        TextView txttagssave = taggDialog.findViewById(R.id.txttagssave);

        tag_flag = "new";
        txttagssave.setText(mContext.getResources().getString(R.string.asign_save));
        // Touching the search box hides the add panel when it is open; returning false lets the
        // box still take focus.
        edt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rladd.getVisibility() == View.VISIBLE) {
                    rladd.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Tags are sent only when AppGlobals.selected_list has entries; otherwise a toast asks for
        // a selection.
        crd_select_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppGlobals.selected_list.size() > 0) {
                    Toast.makeText(mContext, AppGlobals.selected_list.size() + " tags selected", Toast.LENGTH_SHORT).show();
                    add_illness_tag_to_patient(patient_id, patient_type);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.select_tag), Toast.LENGTH_SHORT).show();
                }

            }
        });


        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // The tag adapter is filtered only when tags were loaded; otherwise the empty
                // message is shown.
                if (illnesstagslist.size() > 0) {
                    tagsadapter2.getFilter().filter(s);
                    txtNomypersonalspace2.setVisibility(View.GONE);
                } else {
                    txtNomypersonalspace2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taggDialog.dismiss();
            }
        });
        add_tags.setVisibility(View.GONE);
        patient_illness_tag_list(patient_type, patient_id);

        taggDialog.getWindow();
        taggDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        taggDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Ids are joined with commas, e.g. entries "4", "9" and "12" give "4,9,12". The shared
     * selection is cleared before the request is sent, so it starts empty next time.
     */
    public void add_illness_tag_to_patient(String patient_id, String patient_type) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_add_illness_tag_to_patient();
        cmd.addData("patient_id", patient_id);
        cmd.addData("patient_type", patient_type);

        // Selected tag ids are sent as one comma-separated value
        String tag_ids = "";
        for (int i = 0; i < AppGlobals.selected_list.size(); i++) {
            if (i == 0) {
                tag_ids = AppGlobals.selected_list.get(0);
            } else {
                tag_ids = tag_ids + "," + AppGlobals.selected_list.get(i);
            }
        }
        cmd.addData("tag_id", tag_ids);
        AppGlobals.selected_list.clear();
        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                null,
                this).execute();
    }


    /**
     * ResponseIllnessTags is passed so the reply is also parsed into response.data, which the
     * handler reads as the tag list.
     */
    public void patient_illness_tag_list(String patient_type, String patient_id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_patient_illness_tag_list();
        cmd.addData("patient_type", patient_type);
        cmd.addData("patient_id", patient_id);
        WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                ResponseIllnessTags.class,
                this).execute();

    }

    ArrayList<NewQuickAppointmentModel> service_list, times_list;
    Appointment_tracker_manage_service_adapter appointment_tracker_manage_service_adapter, appointment_tracker_time_adapter;

    /**
     * Example: query "7" keeps rows whose queue number is exactly "7" and rows whose mobile
     * contains "7"; a queue number "17" matches only through the mobile test.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<StaffAppointmentModel> filtered_data;
                // An empty query restores both full lists.
                if (charString.isEmpty()) {
                    filtered_data = mArrayList;
                    appointment_list_data = mArrayList_appointment_list_data;
                } else {
                    ArrayList<StaffAppointmentModel> filteredList = new ArrayList<>();
                    ArrayList<ClipboardPatientModel> filteredList_appointment_list_data = new ArrayList<>();
                    // queue numbers are matched as a regex, so the query is quoted to match literally
                    String regexString = Pattern.quote(charString.toLowerCase());
                    for (int k = 0; k < mArrayList.size(); k++) {
                        StaffAppointmentModel androidVersion = mArrayList.get(k);
                        if (androidVersion.getQueue_number().toLowerCase().matches(regexString) || androidVersion.getPatient_mobile().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(androidVersion);
                            // The row's own clipboard entry, so the filtered lists stay index-aligned.
                            filteredList_appointment_list_data.add(mArrayList_appointment_list_data.get(k));
                        }
                    }


                    // The clipboard lists are written on the filter's worker thread; data is
                    // replaced only in publishResults on the main thread.
                    filtered_data = filteredList;
                    appointment_list_data = filteredList_appointment_list_data;
                    fragment.appointment_list_data = filteredList_appointment_list_data;


                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered_data;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The fragment gets the same list. An empty result hides the list and shows the
                // search-on-server view and sets AppGlobals.is_appointment_search.
                data = (ArrayList<StaffAppointmentModel>) results.values;
                fragment.appointment_list_ = (ArrayList<StaffAppointmentModel>) results.values;
                if (data.size() == 0) {
                    fragment.appointment_list.setVisibility(View.GONE);
                    fragment.appointment_not_available.setVisibility(View.GONE);
                    fragment.appointment_not_available_search.setVisibility(View.VISIBLE);
                    fragment.appointment_not_available.setText(Html.fromHtml("Sorry! Appointment not found. Please <font color=\"#1a7c59\">Click Here</font> for find on server."));
                    AppGlobals.is_appointment_search = true;
                } else {
                    fragment.appointment_list.setVisibility(View.VISIBLE);
                    fragment.appointment_not_available.setVisibility(View.GONE);
                    fragment.appointment_not_available_search.setVisibility(View.GONE);
                    AppGlobals.is_appointment_search = false;
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Opens a history page in a full-screen dialog; MyBrowser1 keeps links inside the WebView and
     * the back icon closes the dialog.
     */
    public void tab_invoice(final String invoice_url) {
        final Dialog prescription_dialog;

        prescription_dialog = new Dialog(mContext);
        prescription_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        prescription_dialog.setContentView(R.layout.patient_history_layout);

        ImageView history_back_icon = (ImageView) prescription_dialog.findViewById(R.id.history_back_icon);


        SelneroWebView invoice_webview = (SelneroWebView) prescription_dialog.findViewById(R.id.invoice_webview);

        invoice_webview.loadUrl(invoice_url);

        invoice_webview.setWebViewClient(new Appointment_history_adapter.MyBrowser1());

        invoice_webview.getSettings().setJavaScriptEnabled(true);
        history_back_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                prescription_dialog.cancel();
            }
        });

        prescription_dialog.show();
        prescription_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        prescription_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


    }

    /**
     * Applies a fixed WebView setup; of the two plugin state calls, the later ON_DEMAND is the one
     * that stays. The version check guards settings introduced for LOLLIPOP.
     */
    public void setWebViewContent(WebView view) {
        view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        view.getSettings().setAppCacheEnabled(false);
        view.getSettings().setBlockNetworkImage(true);
        view.getSettings().setLoadsImagesAutomatically(true);
        view.getSettings().setGeolocationEnabled(false);
        view.getSettings().setNeedInitialFocus(false);
        view.getSettings().setSaveFormData(false);
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setAllowFileAccess(true);
        view.getSettings().setPluginState(WebSettings.PluginState.ON);
        view.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        view.setInitialScale(1);
        view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        view.setVerticalScrollBarEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.getSettings().setAllowUniversalAccessFromFileURLs(false);
            view.getSettings().setAllowFileAccessFromFileURLs(false);
            view.setNestedScrollingEnabled(true);
            view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        view.getSettings().setLoadWithOverviewMode(true);
        view.getSettings().setUseWideViewPort(true);

        view.getSettings().setJavaScriptEnabled(true);

        // MyBrowser shows the progress dialog on each page start and dismisses it when loading
        // finishes.
        view.setWebViewClient(new Appointment_history_adapter.MyBrowser());

    }


    /**
     * action is "LIST" or "ADD"; for ADD, list_array is the JSON text from one of the getSelected
     * methods and selected_type names its kind: SERVICE, TEMPLATE or TIME_STRING.
     */
    public void tracker_manage_service(String action, String list_array_, String seleceted_type) {
        Util.showProDialog(mContext);
        action_type = action;
        Cmd cmd = new CMD_tracker_manage_service();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("action_type", action);
        cmd.addData("list_array", list_array_);
        cmd.addData("selected_type", seleceted_type);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }

    /**
     * action is the requested "BLOCK" or "UNBLOCK"; the reply handler reads is_block, not
     * action_type, to update the row.
     */
    public void manage_block_patient(String action, String PatientMobile) {
        Util.showProDialog(mContext);
        action_type = action;
        Cmd cmd = new Cmd_manage_block_patient();
        cmd.addData("patient_mobile", PatientMobile);
        cmd.addData("action", action);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }

    /**
     * Which control was used last in the time extension dialog; the done button picks the payload
     * from them, checking service first, then template, then dropdown.
     */
    boolean is_drop_down_select = false, is_time_slect = false, is_service_time_slect = false;

    /**
     * Builds the time extension dialog from lists getServiceList filled just before; both chip
     * lists wrap in a flow layout.
     */
    public void tracker_manage_service_dialog() {
        service_dialog = new Dialog(mContext);
        service_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        service_dialog.setContentView(R.layout.appointment_tracker_time_extend_layout);
        service_dialog.setCancelable(true);
        RelativeLayout done_listner = (RelativeLayout) service_dialog.findViewById(R.id.done_listner);
        RelativeLayout cancel_listner = (RelativeLayout) service_dialog.findViewById(R.id.cancel_listner);
        hours_spinner = (Spinner) service_dialog.findViewById(R.id.hours_spinner);
        mins_spinner = (Spinner) service_dialog.findViewById(R.id.mins_spinner);
        RecyclerView service_list_recycler = (RecyclerView) service_dialog.findViewById(R.id.service_list_recycler);

        RecyclerView time_list_recycler = (RecyclerView) service_dialog.findViewById(R.id.time_list_recycler);


        FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();
        mFlowLayoutManager.setAutoMeasureEnabled(true);
        service_list_recycler.setLayoutManager(mFlowLayoutManager);


        FlowLayoutManager time_mFlowLayoutManager = new FlowLayoutManager();
        time_mFlowLayoutManager.setAutoMeasureEnabled(true);
        time_list_recycler.setLayoutManager(time_mFlowLayoutManager);

        // The hour and minute spinners must be assigned before these calls, which set their
        // adapters and selected positions.
        setHoursAdapter();
        setMinsAdapter();


        appointment_tracker_manage_service_adapter = new Appointment_tracker_manage_service_adapter(mContext, service_list);

        service_list_recycler.setAdapter(appointment_tracker_manage_service_adapter);

        appointment_tracker_time_adapter = new Appointment_tracker_manage_service_adapter(mContext, times_list);

        time_list_recycler.setAdapter(appointment_tracker_time_adapter);


        // Touching a time spinner clears the chip flags so its next selection clears the chip
        // choices.
        hours_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                is_time_slect = false;
                is_service_time_slect = false;
                return false;
            }
        });

        mins_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                is_time_slect = false;
                is_service_time_slect = false;
                return false;
            }
        });

        // A spinner choice records the hour, marks the dropdown as used, clears template chips
        // unless a template chip was just tapped, and clears non-default service chips unless a
        // service chip was.
        hours_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    selection_hour = parent.getItemAtPosition(position).toString();
                    is_drop_down_select = true;
                    if (!is_time_slect) {
                        for (int i = 0; i < times_list.size(); i++) {
                            if (times_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                                times_list.get(i).setTag_selected("NO");
                            }

                        }
                        appointment_tracker_time_adapter.notifyDataSetChanged();
                    }

                    if (!is_service_time_slect) {
                        for (int i = 0; i < service_list.size(); i++) {
                            if (service_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                                if (service_list.get(i).getIs_default().equalsIgnoreCase("NO")) {
                                    service_list.get(i).setTag_selected("NO");
                                }
                            }
                        }
                        appointment_tracker_manage_service_adapter.notifyDataSetChanged();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(ex), mContext);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same as the hour spinner, for minutes.
        mins_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    selection_min = parent.getItemAtPosition(position).toString();
                    is_drop_down_select = true;
                    if (!is_time_slect) {
                        for (int i = 0; i < times_list.size(); i++) {
                            if (times_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                                times_list.get(i).setTag_selected("NO");
                            }

                        }
                        appointment_tracker_time_adapter.notifyDataSetChanged();
                    }

                    if (!is_service_time_slect) {
                        for (int i = 0; i < service_list.size(); i++) {
                            if (service_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                                if (service_list.get(i).getIs_default().equalsIgnoreCase("NO")) {
                                    service_list.get(i).setTag_selected("NO");
                                }
                            }
                        }
                        appointment_tracker_manage_service_adapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(ex), mContext);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tapping a template chip toggles it unless it is a default, resets both spinners to the
        // server's positions and clears non-default service chips.
        time_list_recycler.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    is_time_slect = true;
                    is_drop_down_select = false;
                    is_service_time_slect = false;
                    setHoursAdapter();
                    setMinsAdapter();
                    TextView txttags_selected = (TextView) view.findViewById(R.id.txttags_selected);
                    String status_value = txttags_selected.getText().toString();
                    status_value = times_list.get(position).getTag_selected();
                    if (!times_list.get(position).getIs_default().equalsIgnoreCase("YES")) {
                        if (status_value.equals("YES")) {
                            appointment_tracker_time_adapter.setSelected(position, "NO", true);
                        } else {
                            appointment_tracker_time_adapter.setSelected(position, "YES", true);
                        }
                    }
                    for (int i = 0; i < service_list.size(); i++) {
                        if (service_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                            if (service_list.get(i).getIs_default().equalsIgnoreCase("NO")) {
                                service_list.get(i).setTag_selected("NO");
                            }
                        }
                    }


                    appointment_tracker_manage_service_adapter.notifyDataSetChanged();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(ex), mContext);
                }

            }
        }));

        // Tapping a service chip toggles it unless it is a default, resets both spinners and
        // clears all template chips.
        service_list_recycler.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    is_time_slect = false;
                    is_drop_down_select = false;
                    is_service_time_slect = true;
                    setHoursAdapter();
                    setMinsAdapter();
                    TextView txttags_selected = (TextView) view.findViewById(R.id.txttags_selected);
                    String status_value = txttags_selected.getText().toString();
                    status_value = service_list.get(position).getTag_selected();
                    if (!service_list.get(position).getIs_default().equalsIgnoreCase("YES")) {
                        if (status_value.equals("YES")) {
                            appointment_tracker_manage_service_adapter.setSelected(position, "NO", true);
                        } else {
                            appointment_tracker_manage_service_adapter.setSelected(position, "YES", true);
                        }
                    }
                    for (int i = 0; i < times_list.size(); i++) {
                        if (times_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                            times_list.get(i).setTag_selected("NO");
                        }
                    }
                    appointment_tracker_time_adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(ex), mContext);
                }
            }
        }));


        cancel_listner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                service_dialog.dismiss();
            }
        });


        // Example: with only the spinners used, "0 Hour" and "0 Min" send the selected services;
        // any other pair sends the hour and minute text as TIME_STRING. A template tap with
        // nothing left selected also falls back to services.
        done_listner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (is_service_time_slect) {
                        tracker_manage_service("ADD", getSelectedServices(), "SERVICE");
                    } else if (is_time_slect) {
                        if (!getSelectedTimes().equalsIgnoreCase("")) {
                            tracker_manage_service("ADD", getSelectedTimes(), "TEMPLATE");
                        } else {
                            tracker_manage_service("ADD", getSelectedServices(), "SERVICE");
                        }

                    } else if (is_drop_down_select) {
                        if (selection_hour.equalsIgnoreCase("0 Hour") && selection_min.equalsIgnoreCase("0 Min")) {
                            tracker_manage_service("ADD", getSelectedServices(), "SERVICE");
                        } else {
                            tracker_manage_service("ADD", getSelectedTimesByDrop(), "TIME_STRING");
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(ex), mContext);
                }
            }
        });


        service_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        service_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Window background and size are set before show here.
        service_dialog.show();


    }

    Spinner service_spinner, doctor_spinner , address_spinner, hours_spinner , mins_spinner;
    ArrayAdapter<String> service_adapter, doctor_adapter, address_adapter;
    ArrayAdapter<NewQuickAppointmentModel> hours_adapter, mins_adapter ;
    /**
     * Indexes of the hour and minute entries marked selected, reapplied whenever the spinners are
     * rebuilt.
     */
    int hours_select_pos = 0, mins_select_pos = 0;


    /**
     * Reads four arrays from the reply's data: services, templates, hours and minutes. Each
     * becomes NewQuickAppointmentModel entries, then the dialog opens. A missing array throws
     * JSONException, which is logged, and no dialog opens.
     */
    public void getServiceList(JSONArray jsonArray, JSONObject jsonObject) {
        try {
            JSONArray serviceArray = jsonObject.getJSONObject("data").getJSONArray("list");
            service_list = new ArrayList<>();
            for (int i = 0; i < serviceArray.length(); i++) {
                JSONObject object = serviceArray.getJSONObject(i);
                NewQuickAppointmentModel homeModel1 = new NewQuickAppointmentModel();
                homeModel1.setService_id(object.optString("service_id"));
                homeModel1.setTag_name(object.optString("service_name"));
                homeModel1.setTag_selected(object.optString("is_selected"));
                homeModel1.setIs_default(object.optString("is_default"));
                service_list.add(homeModel1);
            }

            JSONArray timeArray = jsonObject.getJSONObject("data").getJSONArray("template");
            times_list = new ArrayList<>();
            for (int i = 0; i < timeArray.length(); i++) {
                JSONObject object = timeArray.getJSONObject(i);
                NewQuickAppointmentModel homeModel1 = new NewQuickAppointmentModel();
                homeModel1.setService_id(object.optString("service_id"));
                homeModel1.setTag_name(object.optString("service_name"));
                homeModel1.setTag_selected(object.optString("is_selected"));
                homeModel1.setIs_default(object.optString("is_default"));
                times_list.add(homeModel1);
            }

            JSONArray hoursArray = jsonObject.getJSONObject("data").getJSONArray("hours");
            hours = new ArrayList<>();
            for (int i = 0; i < hoursArray.length(); i++) {
                JSONObject object = hoursArray.getJSONObject(i);
                NewQuickAppointmentModel homeModel1 = new NewQuickAppointmentModel();
                homeModel1.setService_id(object.optString("service_id"));
                homeModel1.setTag_name(object.optString("service_name"));
                homeModel1.setTag_selected(object.optString("is_selected"));
                homeModel1.setIs_default(object.optString("is_default"));
                if (object.optString("is_selected").equalsIgnoreCase("YES")){
                    hours_select_pos = i;
                }
                hours.add(homeModel1);
            }

            JSONArray minsArray = jsonObject.getJSONObject("data").getJSONArray("minutes");
            mins = new ArrayList<>();
            for (int i = 0; i < minsArray.length(); i++) {
                JSONObject object = minsArray.getJSONObject(i);
                NewQuickAppointmentModel homeModel1 = new NewQuickAppointmentModel();
                homeModel1.setService_id(object.optString("service_id"));
                homeModel1.setTag_name(object.optString("service_name"));
                homeModel1.setTag_selected(object.optString("is_selected"));
                homeModel1.setIs_default(object.optString("is_default"));
                if (object.optString("is_selected").equalsIgnoreCase("YES")){
                    mins_select_pos = i;
                }
                mins.add(homeModel1);
            }

            tracker_manage_service_dialog();

        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

        }

    }

    /**
     * Builds {"template_array":[...]} from the selected services; with none selected the array is
     * empty but the text is still sent.
     */
    public String getSelectedServices() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < service_list.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            if (service_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                try {
                    jsonObject.put("service_id", service_list.get(i).getService_id());
                    jsonObject.put("service_name", service_list.get(i).getTag_name());
                    jsonObject.put("is_default", service_list.get(i).getIs_default());
                    jsonObject.put("is_selected", service_list.get(i).getTag_selected());
                } catch (JSONException e) {
                    e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

                }
                array.put(jsonObject);
            }
        }

        JSONObject main_object = new JSONObject();
        try {
            main_object.put("template_array", array);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

        }
        return main_object.toString();
    }

    /**
     * Returns "" when no template is selected, which the done button uses to fall back to
     * services.
     */
    public String getSelectedTimes() {
        JSONArray array = new JSONArray();
        boolean flag = false;
        for (int i = 0; i < times_list.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            if (times_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                try {
                    jsonObject.put("service_id", times_list.get(i).getService_id());
                    jsonObject.put("service_name", times_list.get(i).getTag_name());
                    jsonObject.put("is_default", times_list.get(i).getIs_default());
                    jsonObject.put("is_selected", times_list.get(i).getTag_selected());
                } catch (JSONException e) {
                    e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

                }
                array.put(jsonObject);
                flag = true;
            }
        }


        String main_string = "";

        if (flag) {

            JSONObject main_object = new JSONObject();
            try {
                main_object.put("template_array", array);
            } catch (JSONException e) {
                e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

            }
            main_string = main_object.toString();
            return main_string;
        } else {
            return main_string;
        }

    }

    /**
     * Sends the chosen hour and minute as one entry whose service_name is the two texts joined by
     * "##", e.g. H and M give "H##M".
     */
    public String getSelectedTimesByDrop() {
        JSONArray array = new JSONArray();


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_id", "0");
            jsonObject.put("service_name", selection_hour + "##" + selection_min);
            jsonObject.put("is_default", "NO");
            jsonObject.put("is_selected", "NO");
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

        }
        array.put(jsonObject);



        JSONObject main_object = new JSONObject();
        try {
            main_object.put("template_array", array);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

        }
        return main_object.toString();

    }


    /**
     * ArrayAdapter lists are the fields' current lists, so each call must follow the slot response
     * that built them.
     */
    public void setDoctorAdapter(){
        //doctor adapter
        doctor_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, doctor_string_list);
        doctor_spinner.setAdapter(doctor_adapter);
    }

    public void setServiceAdapter(List<String> serviceList) {
        service_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, serviceList);
        service_spinner.setAdapter(service_adapter);
    }

    public void setAddressAdapter(List<String> addresslist) {
        address_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, addresslist);
        address_spinner.setAdapter(address_adapter);
    }

    /**
     * setSelection after setAdapter makes the spinner start on the server's selected entry.
     */
    public void setHoursAdapter() {
        hours_adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, hours);
        hours_spinner.setAdapter(hours_adapter);
        hours_spinner.setSelection(hours_select_pos);
    }

    public  void setMinsAdapter() {
        mins_adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, mins);
        mins_spinner.setAdapter(mins_adapter);
        mins_spinner.setSelection(mins_select_pos);
    }

    /**
     * Keeps navigation inside the WebView and wraps each page load in the progress dialog.
     */
    public class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;

        }

        @Override
        public void onPageStarted ( WebView view, String url, Bitmap favicon){
            Util.showProDialog(mContext);
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {


            try {

                Util.dimissProDialog();

            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPageFinished(view, url);
        }
    }

    /**
     * Keeps links inside the WebView without any progress dialog.
     */
    public class MyBrowser1 extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;

        }

        @Override
        public void onPageStarted ( WebView view, String url, Bitmap favicon){
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {


            super.onPageFinished(view, url);
        }
    }

    /**
     * Holds each card's views, looked up once so binding does not search the layout again.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout menu_icon;


        private TextView pay , payment_status , smart_skip,smart_lc_in,smart_lab,smart_rc_in,smart_ec_in,smart_oc_in,smart_snc_in,smart_pay,smart_close,cancel,reschedule,price,closed,video_call,video_call_smart,visit_count,token_count,patient_name,uhid,patient_mobile,payment_via_txt,txt_online_offline,status,tag,time,date,reason_for;
        private ImageView doctor_image,info_link,more;

        private ImageButton call;
        private LinearLayout function_layout , smart_click_layout;
        private CardView doc_details;
        private RelativeLayout token_count_layout,rlfees;

        public CustomViewHolder(View view) {
            super(view);

            doctor_image = (ImageView) view.findViewById(R.id.patient_image);
            info_link = (ImageView) view.findViewById(R.id.info_link);
            more = (ImageView) view.findViewById(R.id.more);
            call = (ImageButton) view.findViewById(R.id.call);
            uhid = (TextView) view.findViewById(R.id.uhid);
            price = (TextView) view.findViewById(R.id.price);
            reason_for = (TextView) view.findViewById(R.id.reason_for);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            txt_online_offline = (TextView) view.findViewById(R.id.txt_online_offline);

            smart_skip = (TextView) view.findViewById(R.id.smart_skip);
            smart_lc_in = (TextView) view.findViewById(R.id.smart_lc_in);
            smart_lab = (TextView) view.findViewById(R.id.smart_lab);
            smart_rc_in = (TextView) view.findViewById(R.id.smart_rc_in);
            smart_ec_in = (TextView) view.findViewById(R.id.smart_ec_in);
            smart_oc_in = (TextView) view.findViewById(R.id.smart_oc_in);
            smart_snc_in = (TextView) view.findViewById(R.id.smart_snc_in);
            smart_pay = (TextView) view.findViewById(R.id.smart_pay);
            smart_close = (TextView) view.findViewById(R.id.smart_close);


            payment_via_txt = (TextView) view.findViewById(R.id.payment_via_txt);
            patient_mobile = (TextView) view.findViewById(R.id.patient_mobile);
            pay = (TextView) view.findViewById(R.id.pay);
            payment_status = (TextView) view.findViewById(R.id.payment_status);
            patient_name = (TextView) view.findViewById(R.id.patient_name);
            reschedule = (TextView) view.findViewById(R.id.reschedule);
            cancel = (TextView) view.findViewById(R.id.cancel);
            closed = (TextView) view.findViewById(R.id.closed);
            tag = (TextView) view.findViewById(R.id.tag);
            video_call = (TextView) view.findViewById(R.id.video_call);
            video_call_smart = (TextView) view.findViewById(R.id.video_call_smart);
            visit_count = (TextView) view.findViewById(R.id.visit_count);
            function_layout = (LinearLayout) view.findViewById(R.id.click_layout);
            smart_click_layout = (LinearLayout) view.findViewById(R.id.smart_click_layout);
            menu_icon = (RelativeLayout) view.findViewById(R.id.menu_icon);

            doc_details = (CardView) view.findViewById(R.id.doc_details);
            token_count = (TextView) view.findViewById(R.id.token_count);
            token_count_layout = (RelativeLayout) view.findViewById(R.id.token_count_layout);

            rlfees = (RelativeLayout) view.findViewById(R.id.rlfees);
        }
    }

    /**
     * Serves window.open requests from the page: the parent WebView is hidden and a new WebView is
     * added to the same container. The constructor casts the parent's container to LinearLayout.
     */
    public class PopupWebChromeClient extends WebChromeClient {
        protected Activity activity;
        protected WebView popupView;
        protected WebView parentWebView;
        protected LinearLayout container;

        PopupWebChromeClient(Activity activity, WebView parentWebView) {
            this.activity = activity;
            this.parentWebView = parentWebView;
            this.container = (LinearLayout) parentWebView.getParent();
        }

        /**
         * The new WebView is returned to the caller through the WebViewTransport in resultMsg, and
         * sending the message completes the window creation.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {

            parentWebView.setVisibility(View.GONE);
            popupView = new WebView(activity);
            popupView.getSettings().setJavaScriptEnabled(true);
            popupView.setWebChromeClient(this);
            popupView.setWebViewClient(new ApkfWebViewClient(activity, true));
            popupView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            container.addView(popupView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupView);
            resultMsg.sendToTarget();
            return true;
        }

        /**
         * Closing the popup hides it and shows the parent again; the popup view stays in the
         * container.
         */
        @Override
        public void onCloseWindow(WebView window) {
            popupView.setVisibility(View.GONE);
            parentWebView.setVisibility(View.VISIBLE);
        }

        /**
         * Its constructor ignores both arguments, so it behaves like a plain WebViewClient.
         */
        private class ApkfWebViewClient extends WebViewClient {
            public ApkfWebViewClient(Activity activity, boolean openExternal) {
            }
        }
    }

}
