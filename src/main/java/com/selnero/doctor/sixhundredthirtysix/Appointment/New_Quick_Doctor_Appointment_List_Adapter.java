/*
 * Shows a RecyclerView of appointment rows for clinic staff and runs the actions each row offers:
 * cancel, skip, close, cash payment, refund, reminder, reschedule, patient edit, illness tags,
 * tracker time and the patient history page. Actions that reach the server post a command through
 * WSInteraction with this adapter as listener. onWSResultEvent picks the reply by its action name,
 * patches the matching row in data and redraws it. The row a pending reply belongs to travels in
 * the shared fields item_position or reschedule_position, set before the request, so starting
 * another action before a reply arrives moves that pointer. data and appointment_list_data are
 * parallel lists read and changed at the same index, and the reschedule and tracker dialogs are
 * built only from a reply, so their request must come first.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_patient_history_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredthirtysix.adapters.DateListAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.TagManagementAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.TimeSlotAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDUpdateAppointmentPaymentStatus;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_appointment_reminder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_illness_tag_to_patient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_appointment_skip;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_edit_appointment_patient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_time_slot;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_patient_illness_tag_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_refund_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_reschedule_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_show_emergency_on_tracker;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_tracker_manage_service;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseIllnessTags;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.SelneroWebView;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WSEventListener so the requests it sends call back into onWSResultEvent, and
 * DatePickerDialog.OnDateSetListener so the reminder dialog's date picker reports to onDateSet.
 * Many fields below are scratch state shared by a request, its reply and the dialog that reply
 * opens, so they hold whatever the most recent flow left in them.
 */
public class New_Quick_Doctor_Appointment_List_Adapter extends RecyclerView.Adapter<New_Quick_Doctor_Appointment_List_Adapter.CustomViewHolder> implements WSEventListener, DatePickerDialog.OnDateSetListener {

    /**
     * Rows to display, one per appointment, and getItemCount reads its size. Server replies edit
     * these objects in place. A refund removes an entry, so the positions of the rows after it
     * shift by one.
     */
    List<StaffAppointmentModel> data;
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * doctor_id is set by the reschedule flow, the doctor spinner and the row detail click.
     * patient_id and patient_type are filled by the Tag button and read when the tag dialog loads
     * and saves tags.
     */
    String doctor_id, service_id, patient_id, patient_type;
    String  appointment_status, appointment_date, selecte_date;
    String appointment_user_role,  show_user_to_vaccination,  vaccination,  document_managment,  show_user_to_document;
    ArrayAdapter<NewQuickAppointmentModel> hours_adapter, mins_adapter;
    /**
     * Dialogs are kept in fields so reply handlers can close them: reminder_dialog after a saved
     * reminder and edit_dialog after a saved patient edit. dialog is the reschedule dialog and is
     * replaced each time setTimeSlotAdapter runs.
     */
    Dialog dialog, reminder_dialog, edit_dialog;
    RecyclerView date_list_view , tags_list2;
    TagManagementAdapter tagsadapter2;
    DateListAdapter dateListAdapter;
    List<FeedItem> time_slot_list,date_list;
    GridView date_slot_view;
    TimeSlotAdapter timeSlotAdapter;
    Spinner doctor_spinner, service_spinner,  address_spinner;
    ArrayAdapter<String> doctor_adapter, service_adapter,  address_adapter;
    List<String> doctor_string_list, service_string_list,  address_string_list;
    /**
     * "Blank" marks that no value was chosen. default_date starts as the list date given to the
     * constructor and is replaced by the date flagged is_selected in a slot reply that carries the
     * doctor tree. reschedule_date stays "Blank" until the user taps a date or picks a doctor, and
     * the reschedule button falls back to default_date while it is "Blank".
     */
    String default_date = "Blank", reschedule_date = "Blank";
    TextView date, day, month;
    /**
     * Appointment the reschedule and tracker flows act on. It is copied from the row when those
     * menu items are chosen and is sent by get_time_slote, get_time_slote_by_date and
     * tracker_manage_service. Methods that take an appointment_id parameter use the parameter, not
     * this field.
     */
    int appointment_id;
    /**
     * While first_loading is true, the next successful slot reply builds the reschedule dialog.
     * Once the user touches a spinner or taps a date it turns false, and later replies only
     * refresh the slot grid. While is_spinner_call is true the three spinner listeners ignore
     * selection events, so only selections after a touch or a date tap lead to lookups.
     */
    boolean first_loading = true, is_spinner_call = true;
    List<NewQuickAppointmentModel> doctor_list;
    TextView slot_not_available;
    /**
     * Index in time_slot_list of the slot the user marked as chosen, or -1 for none. The slot
     * click handler uses it to put the previous choice back to AVAILABLE.
     */
    int last_selected_item = -1;
    /**
     * load_doctor_list is sent with each slot request and tells the reply handler whether to
     * rebuild doctor_list: "YES" from get_time_slote, "NO" from get_time_slote_by_date. time_slot
     * holds the chosen slot's text or "Blank", and token_number holds its queue number or "0".
     * Both go into the reschedule request and then into the row.
     */
    String load_doctor_list = "YES",  time_slot = "Blank",  token_number = "0";
    /**
     * item_position is the row a pending single-row reply will update, and each action sets it
     * before or at its confirmation. reschedule_position is the row the reschedule reply updates.
     * It is a separate field, so the other actions do not move it.
     */
    int item_position = 0,  reschedule_position = -1;
    EditText reminder_date, remark;
    TextView set_reminder;
    CircleImageView select_date_icon;
    String gender = "MALE", ptype = "CUSTOMER";
    /**
     * Indexes of the entries flagged is_selected in the last parsed doctor tree. Each index counts
     * within the list it was found in; for example address_position counts within that service's
     * addresses. setTimeSlotAdapter uses them to pick the starting date list, service list,
     * address list and spinner selections.
     */
    int doctor_position = 0, service_position = 0, address_position = 0, date_position = 0;
    /**
     * Filled from the is_selected entries of a slot reply, then by the service and address
     * spinners. get_time_slote_by_date and reschedule_appointment send them.
     */
    String  selected_service_id,  address_id;
    LinearLayout time_slot_icon_layout;
    ClipboardPatientModel editedmodel = new ClipboardPatientModel();
    TextView txtNomypersonalspace2;
    /**
     * Tags shown in the tag dialog. Each tag list reply clears and refills it, and the adapter
     * built on it filters it as the search text changes.
     */
    ArrayList<IllnessTagsModel> illnesstagslist = new ArrayList<>();
    CardView crdreset, crdadd;
    EditText edt_duration, edt_tag_name, edt_cycle, edt_message;
    Spinner type_spnr, type_spnr2;
    Dialog taggDialog;
    int selected_years, selected_month, selected_date;
    String cycle_type = "Minutes", duration_type = "Minutes";
    String tag_flag = "";
    TextView textView;
    int positions;
    /**
     * Spinner positions preselected in the tracker dialog. They are reset to 0 before a LIST
     * request and set from the is_selected flags in the reply, so setHoursAdapter and
     * setMinsAdapter return the spinners to the server's choice.
     */
    int hours_select_pos = 0, mins_select_pos = 0;
    New_My_Appointment fragment;
    /**
     * Record which control last chose the tracker extension: is_drop_down_select for the hour and
     * minute spinners, is_time_slect for a template time chip and is_service_time_slect for a
     * service chip. The Done button reads them in the order service, time, spinners to decide what
     * to send.
     */
    boolean is_drop_down_select = false, is_time_slect = false, is_service_time_slect = false;
    /**
     * Filled from a tracker LIST reply by getServiceList: hours and mins feed the spinners,
     * times_list the template chips and service_list the service chips.
     */
    ArrayList<NewQuickAppointmentModel> hours;
    ArrayList<NewQuickAppointmentModel> mins;
    ArrayList<NewQuickAppointmentModel> times_list;
    ArrayList<NewQuickAppointmentModel> service_list;
    Spinner hours_spinner, mins_spinner;
    /**
     * Patient records in the same order as data. The edit item reads the entry at the row's
     * position, and the edit and refund replies change it at item_position.
     */
    List<ClipboardPatientModel> appointment_list_data;
    Appointment_tracker_manage_service_adapter appointment_tracker_time_adapter, appointment_tracker_manage_service_adapter;
    Dialog service_dialog;
    /**
     * action_type last sent by tracker_manage_service. Its reply reads it to tell an ADD, which
     * closes the dialog, from a LIST, which opens it.
     */
    String action_type;
    /**
     * selection_hour and selection_min hold the text of the current spinner items.
     * service_duration is the row's slot length, sent with slot requests.
     */
    String selection_hour, selection_min, service_duration;



    /**
     * Keeps the row lists, the date and service the list was loaded for, and the owning fragment.
     * It then reads the user's role and the vaccination and document flags from the MyPrefs
     * preferences. They are read only once here, so a change to the preferences shows only in a
     * new adapter.
     */
    public New_Quick_Doctor_Appointment_List_Adapter(Context context, List<StaffAppointmentModel> data, List<ClipboardPatientModel> appointment_list_data, String appointment_status, String appointment_date, String service_id,New_My_Appointment fragment) {
        this.mContext = context;
        this.data = data;
        this.appointment_list_data = appointment_list_data;
        // The appointment_date argument becomes default_date, the fallback date for a reschedule.
        // The appointment_date field is filled later by the skip menu and by
        // reschedule_appointment.
        this.default_date = appointment_date;
        this.service_id = service_id;
        this.appointment_status = appointment_status;
        this.fragment=fragment;

        layoutInflater = LayoutInflater.from(mContext);

        // getString returns null for any key that was never stored.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        appointment_user_role = sharedPreferences.getString("appointment_user_role", null);
        show_user_to_vaccination = sharedPreferences.getString("SHOW_USER_TO_VACCINATION", null);
        vaccination = sharedPreferences.getString("VACCINATION", null);
        document_managment = sharedPreferences.getString("DOCUMENT_MANAGEMENT", null);
        show_user_to_document = sharedPreferences.getString("SHOW_DOCUMENT_TO_USER", null);
    }

    /**
     * Inflates the row with no parent, which drops the root's layout parameters from the XML. The
     * code therefore sets full width and content height by hand.
     */
    @Override
    public New_Quick_Doctor_Appointment_List_Adapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_quick_doctor_appointment_list, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        New_Quick_Doctor_Appointment_List_Adapter.CustomViewHolder holder = new New_Quick_Doctor_Appointment_List_Adapter.CustomViewHolder(view);
        return holder;
    }

    /**
     * Fills the row from data at position, decides which action buttons show from the status,
     * cancel, reschedule, payment and pay flags, and attaches listeners. The listeners capture
     * this position, while the replies they trigger read the shared item_position field, not the
     * holder.
     */
    @Override
    public void onBindViewHolder(New_Quick_Doctor_Appointment_List_Adapter.CustomViewHolder holder, final int position) {

        final String patient_profile2 = data.get(position).getPatient_profile();

        Util.loadImage(holder.doctor_image, patient_profile2, R.drawable.user_placeholder);

        holder.patient_name.setText(data.get(position).getStaff_name());
        holder.price.setText(data.get(position).getService_amount() + " /-");
        holder.date.setText("" + data.get(position).getAppointment_datetime());
        holder.time.setText("" + data.get(position).getAppointment_time());
        holder.patient_mobile.setText("" + data.get(position).getPatient_mobile());

        // Any payment status other than Pending, in any letter case, gets the success label.
        if (data.get(position).getPayment_status().equalsIgnoreCase("Pending")) {
            holder.payment_status.setText("" + mContext.getResources().getString(R.string.payment_pending));
        } else {
            holder.payment_status.setText("" + mContext.getResources().getString(R.string.payment_success));
        }

        holder.patient_name.setText("" + data.get(position).getPatient_name());
        holder.visit_count.setText(""+data.get(position).getBooking_validity_attempt());
        holder.payment_via_txt.setText(data.get(position).getPayment_via()+"");
        String status = data.get(position).getStatus();
        String cancel = data.get(position).getCancel();
        String reschedule = data.get(position).getReschedule();
        String payment_status = data.get(position).getPayment_status();
        String queue_number = data.get(position).getQueue_number();

        // Failures in this block are logged and binding goes on, so the listeners below are still
        // attached.
        try {
            // The row's show_fees flag shows or hides the fees row only for the HOSPITAL category.
            // Other categories leave it untouched here.
            if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                    holder.rlfees.setVisibility(View.VISIBLE);
                } else {
                    holder.rlfees.setVisibility(View.GONE);
                }
            }

            // A queue number of "0" or an empty one hides the token badge.
            if (!queue_number.equals("0") && !queue_number.equals("")) {
                holder.token_count_layout.setVisibility(View.VISIBLE);
                holder.token_count.setText(queue_number);
            } else {
                holder.token_count_layout.setVisibility(View.GONE);
            }

            // The call button is hidden on a row whose patient mobile equals the logged-in user's
            // number. On other rows it shows only for role id 5.
            if (data.get(position).getPatient_mobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                holder.call.setVisibility(View.GONE);
            } else {
                if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                    holder.call.setVisibility(View.VISIBLE);
                } else {
                    holder.call.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }
        // The call starts on touch, not click, and only when the finger lifts. Returning false
        // passes the event on.
        holder.call.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Util.call(mContext, data.get(position).getPatient_mobile());
                }
                return false;
            }
        });

        // Hides the menu when the user may see neither documents nor vaccinations. The BOOKED,
        // CANCELED and CLOSED branches below set it visible again for rows with those statuses.
        if(show_user_to_document.equalsIgnoreCase("NO")&&show_user_to_vaccination.equalsIgnoreCase("NO")) {
            holder.menu_icon.setVisibility(View.GONE);
        }
        holder.menu_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup is rebuilt on each tap, so the visibility rules below are applied to
                // the row's current data every time it opens.
                PopupMenu popup = new PopupMenu(mContext, holder.menu_icon);
                popup.getMenuInflater().inflate(R.menu.menu_appointment, popup.getMenu());

                Menu menu = popup.getMenu();
                final MenuItem action_patient = menu.findItem(R.id.action_patient);
                final MenuItem action_medical_report = menu.findItem(R.id.action_medical_report);
                final MenuItem appointment_reminder = menu.findItem(R.id.appointment_reminder);
                MenuItem appointment_setting = menu.findItem(R.id.appointment_setting);
                final MenuItem refund = menu.findItem(R.id.refund);
                final MenuItem edit_patient = menu.findItem(R.id.edit_patient);
                final MenuItem skip_appointment = menu.findItem(R.id.skip_appointment);
                final MenuItem tracker_time_extend = menu.findItem(R.id.tracker_time_extend);
                final MenuItem patient_history = menu.findItem(R.id.patient_history);
                final MenuItem show_on_tracker = menu.findItem(R.id.show_on_tracker);
                // ADMIN and STAFF see the same items, with the vaccination and report entries tied
                // to the VACCINATION and DOCUMENT_MANAGEMENT flags. Before the overrides below,
                // any other role sees only those two entries, tied to the SHOW_ flags instead.
                try {
                    if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                        appointment_reminder.setVisible(true);
                        refund.setVisible(true);
                        patient_history.setVisible(true);
                        edit_patient.setVisible(true);
                        skip_appointment.setVisible(true);
                        tracker_time_extend.setVisible(true);
                        appointment_setting.setVisible(false);
                        show_on_tracker.setVisible(true);
                        if (vaccination.equalsIgnoreCase("YES")) {
                            action_patient.setVisible(true);
                        } else {
                            action_patient.setVisible(false);
                        }
                        if (document_managment.equalsIgnoreCase("YES")) {
                            action_medical_report.setVisible(true);
                        } else {
                            action_medical_report.setVisible(false);
                        }
                    } else if (appointment_user_role.equalsIgnoreCase("STAFF")) {
                        appointment_reminder.setVisible(true);
                        refund.setVisible(true);
                        patient_history.setVisible(true);
                        edit_patient.setVisible(true);
                        skip_appointment.setVisible(true);
                        tracker_time_extend.setVisible(true);
                        appointment_setting.setVisible(false);
                        show_on_tracker.setVisible(true);
                        if (vaccination.equalsIgnoreCase("YES")) {
                            action_patient.setVisible(true);
                        } else {
                            action_patient.setVisible(false);
                        }
                        if (document_managment.equalsIgnoreCase("YES")) {
                            action_medical_report.setVisible(true);
                        } else {
                            action_medical_report.setVisible(false);
                        }
                    } else {
                        show_on_tracker.setVisible(false);
                        appointment_reminder.setVisible(false);
                        refund.setVisible(false);
                        patient_history.setVisible(false);
                        edit_patient.setVisible(false);
                        skip_appointment.setVisible(false);
                        tracker_time_extend.setVisible(false);
                        appointment_setting.setVisible(false);
                        if (show_user_to_vaccination.equalsIgnoreCase("YES")) {
                            action_patient.setVisible(true);
                        } else {
                            action_patient.setVisible(false);
                        }
                        if (show_user_to_document.equalsIgnoreCase("YES")) {
                            action_medical_report.setVisible(true);
                        } else {
                            action_medical_report.setVisible(false);
                        }
                    }

                    // HOSPITAL overrides the role rules: no vaccination item and the report item
                    // always shown. A RECEPTIONIST, read from AppGlobals and not from the
                    // preferences field, also gets the skip, history and tracker items.
                    if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                        action_patient.setVisible(false);
                        action_medical_report.setVisible(true);
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                            skip_appointment.setVisible(true);
                            patient_history.setVisible(true);
                            show_on_tracker.setVisible(true);
                        }
                    }
                    // Refund is offered only for paid appointments that are not closed, and only
                    // to the roles that the branch above allows.
                    if (data.get(position).getPayment_status().equalsIgnoreCase("Pending") || status.equalsIgnoreCase("CLOSED")) {
                        refund.setVisible(false);
                    } else if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")) {
                        refund.setVisible(true);
                    }

                    // Runs last, so the tracker item depends only on the emergency flag. For
                    // example, an ADMIN on a non-emergency row does not see it, while any role
                    // sees it on an emergency row.
                    if (data.get(position).getEmergency_appointment().equalsIgnoreCase("YES")) {
                        show_on_tracker.setVisible(true);
                    } else {
                        show_on_tracker.setVisible(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
                // Each branch uses the row position captured when the row was bound.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        int i = item.getItemId();
                        // The vaccination and document screens both receive the patient's mobile
                        // under the MOBILE key.
                        if (i == R.id.action_patient) {
                            Intent in = new Intent(mContext, VaccineChildrenList.class);
                            in.putExtra("MOBILE", data.get(position).getPatient_mobile());
                            mContext.startActivity(in);
                            return true;

                        } else if (i == R.id.action_medical_report) {
                            Intent i1 = new Intent(mContext, NewDocumentMain.class);
                            i1.putExtra("MOBILE", data.get(position).getPatient_mobile());
                            mContext.startActivity(i1);
                            return true;

                        } else if (i == R.id.refund) {
                            // Refund asks first. item_position is set only on Yes, right before
                            // the request, and the reply then removes that row from both lists.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                            alertDialogBuilder.setTitle(mContext.getString(R.string.refund_payment_title));
                            // set dialog message
                            alertDialogBuilder.setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            item_position = position;
                                            Refund_Payment(data.get(position).getAppointment_id());

                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();

                            return true;

                        } else if (i == R.id.appointment_reminder) {
                            // Reminder dialog, prefilled with today's date as day-month-year
                            // without padding. Calendar.MONTH counts from zero, so one is added;
                            // for example, the value 2 is shown as 3.
                            Calendar c = Calendar.getInstance();
                            // A local copy captured by the Set button, separate from the shared
                            // appointment_id field.
                            final int appointment_id = data.get(position).getAppointment_id();

                            reminder_dialog = new Dialog(mContext);
                            reminder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            reminder_dialog.setContentView(R.layout.appointment_reminder_layout);

                            reminder_date = (EditText) reminder_dialog.findViewById(R.id.reminder_date);
                            remark = (EditText) reminder_dialog.findViewById(R.id.remark);
                            set_reminder = (TextView) reminder_dialog.findViewById(R.id.set_reminder);
                            select_date_icon = (CircleImageView) reminder_dialog.findViewById(R.id.date_icon);

                            final int year = c.get(Calendar.YEAR);
                            final int month = c.get(Calendar.MONTH) + 1;
                            final int day = c.get(Calendar.DAY_OF_MONTH);

                            reminder_date.setText(day + "-" + month + "-" + year);

                            // The picker opens on today and reports back through onDateSet.
                            // onDateSet writes into the reminder_date field, which points at the
                            // EditText of the latest reminder dialog.
                            select_date_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DatePickerDialog(mContext, New_Quick_Doctor_Appointment_List_Adapter.this, c.get(Calendar.YEAR),
                                            c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                                }
                            });

                            // The date is checked first, then the message, and the request is sent
                            // only when both are non-empty. The dialog stays open until the reply
                            // reports success.
                            set_reminder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String date = reminder_date.getText().toString();
                                    String msg = remark.getText().toString();

                                    if (date.equals("")) {
                                        reminder_date.setError(mContext.getString(R.string.select_reminder_date));
                                    } else if (msg.equals("")) {
                                        remark.setError(mContext.getString(R.string.enter_reminder_message));
                                    } else {
                                        add_appointment_reminder(appointment_id, date, msg);
                                    }
                                }
                            });
                            reminder_dialog.show();
                            reminder_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            return true;
                        }else if(i==R.id.edit_patient) {
                            // Edit opens the patient form with the record at the same index in
                            // appointment_list_data, and item_position tells the reply which row
                            // to patch.
                            item_position = position;
                            edit_appoint_dialog(appointment_list_data.get(position));


                            return true;
                        }else if(i==R.id.skip_appointment) {

                            // The skip menu item starts the reschedule flow. It clears any earlier
                            // slot and date choice, stores the row's appointment, doctor, address,
                            // date and slot length in fields, and asks for slots together with the
                            // doctor tree. Because first_loading is true, the reply builds the
                            // reschedule dialog.
                            reschedule_position = position;
                            first_loading = true;
                            reschedule_date = "Blank";
                            time_slot = "Blank";
                            token_number = "0";
                            last_selected_item = -1;

                            appointment_id = data.get(position).getAppointment_id();
                            doctor_id = data.get(position).getDoctor_id();
                            address_id = data.get(position).getAddress_id();
                            appointment_date = data.get(position).getAppointment_datetime();
                            service_duration = data.get(position).getService_duration();
                            get_time_slote( doctor_id,  address_id,  appointment_date,  service_duration);

                        }else if(i==R.id.tracker_time_extend){
                            // Tracker extension: resets the preselected spinner positions, then
                            // requests the LIST. getServiceList parses the reply and opens the
                            // dialog.
                            appointment_id = data.get(position).getAppointment_id();
                            hours_select_pos = 0;
                            mins_select_pos = 0;
                            tracker_manage_service("LIST", "","");
                        }else if(i==R.id.patient_history) {


                            // Shows the row's history page in a full-screen web dialog.
                            tab_invoice(data.get(position).getHistory_url());
                            return true;

                        }else if(i ==R.id.show_on_tracker){
                            // Asks the server to show this emergency appointment on the tracker.
                            // The reply only produces a toast.
                            show_emergency_on_tracker(data.get(position).getAppointment_id()+"");
                            return true;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });


        // Failures while setting up the buttons are logged, and the click listeners below are
        // attached either way.
        try {
            //*********************************BUTTON VISIBILITY*********************************************

            if (status.equalsIgnoreCase("BOOKED")) {
                // A BOOKED row starts with all five actions enabled and a weightSum equal to the
                // number of visible buttons, so the buttons share the row width equally. The
                // branches below lower the count and the weight together.
                holder.function_layout.setVisibility(View.VISIBLE);
                holder.cancel.setVisibility(View.VISIBLE);
                holder.reschedule.setVisibility(View.VISIBLE);
                holder.pay.setVisibility(View.VISIBLE);
                holder.closed.setVisibility(View.VISIBLE);
                holder.tag.setVisibility(View.VISIBLE);
                holder.cancel.setClickable(true);
                holder.cancel.setEnabled(true);
                holder.closed.setClickable(true);
                holder.closed.setEnabled(true);

                holder.cancel.setText(mContext.getString(R.string.cancel));
                holder.closed.setText(mContext.getString(R.string.close));
                holder.pay.setText(mContext.getString(R.string.pay));
                holder.menu_icon.setVisibility(View.VISIBLE);

                // In HOSPITAL mode Pay appears only when fees are shown, which gives four buttons
                // instead of five.
                if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                        holder.pay.setVisibility(View.VISIBLE);
                        holder.function_layout.setWeightSum(5);
                    } else {
                        holder.pay.setVisibility(View.GONE);
                        holder.function_layout.setWeightSum(4);
                    }
                }else {
                    holder.function_layout.setWeightSum(5);
                }


                // The cancel, reschedule and payment flags are tested from most to least specific,
                // and only the first match applies. For example, cancel NO, reschedule YES and
                // payment SUCCESS fail the first three tests and match the fourth, which hides
                // Cancel and Pay and leaves Skip, Close and Tag at weight 3.
                if (cancel.equalsIgnoreCase("NO") && reschedule.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {    //NO  NO NO
                    // With no cancel, no reschedule and a paid appointment, only the Pay view
                    // remains, relabelled as success, and Close is disabled.
                    holder.cancel.setVisibility(View.GONE);
                    holder.reschedule.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.VISIBLE);
                    holder.closed.setVisibility(View.GONE);
                    holder.tag.setVisibility(View.GONE);
                    holder.function_layout.setWeightSum(1);
                    holder.pay.setText(mContext.getString(R.string.success));
                    holder.closed.setClickable(false);
                    holder.closed.setEnabled(false);

                    if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                            holder.pay.setVisibility(View.VISIBLE);
                        } else {
                            holder.pay.setVisibility(View.GONE);
                        }
                    }

                } else if (cancel.equalsIgnoreCase("NO") && reschedule.equalsIgnoreCase("NO")) {                              //NO NO XXXX
                    holder.function_layout.setWeightSum(3);
                    holder.cancel.setVisibility(View.GONE);
                    holder.reschedule.setVisibility(View.GONE);
                } else if (reschedule.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {               //XXXX NO NO
                    holder.function_layout.setWeightSum(3);
                    holder.reschedule.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.GONE);
                } else if (cancel.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {                    //NO XXXX NO
                    holder.function_layout.setWeightSum(3);
                    holder.cancel.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.GONE);
                } else if (cancel.equalsIgnoreCase("NO")) {                                                                 //NO XXXX XXXX
                    holder.function_layout.setWeightSum(4);
                    holder.cancel.setVisibility(View.GONE);
                } else if (reschedule.equalsIgnoreCase("NO")) {                                                             //XXXX NO XXXX
                    holder.function_layout.setWeightSum(4);
                    holder.reschedule.setVisibility(View.GONE);
                } else if (payment_status.equalsIgnoreCase("SUCCESS")) {                                                    // XXXX XXXX NO
                    holder.function_layout.setWeightSum(4);
                    holder.pay.setVisibility(View.GONE);
                }


            } else if (status.equalsIgnoreCase("CANCELED")) {
                // A canceled row keeps only the Cancel view, shown as a disabled canceled label at
                // full width.
                holder.cancel.setVisibility(View.VISIBLE);

                holder.menu_icon.setVisibility(View.VISIBLE);


                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
                holder.closed.setVisibility(View.GONE);
                holder.tag.setVisibility(View.GONE);
                holder.function_layout.setWeightSum(1);
                holder.cancel.setText(mContext.getString(R.string.canceled));
                holder.cancel.setClickable(false);
                holder.cancel.setEnabled(false);
            } else if (status.equalsIgnoreCase("CLOSED")) {

                // A closed row keeps only the Close view, shown as a disabled closed label at full
                // width.
                holder.menu_icon.setVisibility(View.VISIBLE);

                holder.cancel.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
                holder.tag.setVisibility(View.GONE);
                holder.closed.setVisibility(View.VISIBLE);
                holder.function_layout.setWeightSum(1);
                holder.closed.setText(mContext.getString(R.string.closeds));
                holder.closed.setClickable(false);
                holder.closed.setEnabled(false);
            }

            // The Skip button's label follows is_skip whatever the status, and the skip reply sets
            // is_skip to YES.
            if(data.get(position).getIs_skip().equalsIgnoreCase("YES")) {
                holder.reschedule.setText(mContext.getString(R.string.skipped));
            }else {
                holder.reschedule.setText(mContext.getString(R.string.skip));
            }

            //*********************************BUTTON VISIBILITY*********************************************
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }

        // Pay opens a form with OPD, IPD, vaccination and other amounts plus a remember box. On
        // Yes the amounts are sent as typed, empty ones included, and the reply marks the row
        // paid.
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.appointment_payment_dialog, null);
                    alertDialogBuilder.setView(view);

                    final EditText opd_pay   = (EditText) view.findViewById(R.id.opd_pay);
                    final EditText ipd_pay = (EditText) view.findViewById(R.id.ipd_pay);
                    final EditText vaccination_pay = (EditText) view.findViewById(R.id.vaccination_pay);
                    final EditText other_pay =(EditText)view.findViewById(R.id.other_pay);
                    final CheckBox remember=(CheckBox)view.findViewById(R.id.remember_payment);

                    // set dialog message
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            String opd = opd_pay.getText().toString();
                            String ipd = ipd_pay.getText().toString();
                            String vaccination = vaccination_pay.getText().toString();
                            String other = other_pay.getText().toString();

                            String checked="NO";
                            // remember is sent as YES or NO.
                            if(remember.isChecked()){
                                checked="YES";
                            }

                            update_quik_appointment(data.get(position).getAppointment_id(), opd,ipd,vaccination,other,checked);
                        }
                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show it
                    alertDialog.show();

                    // item_position is set once the form is shown and before the user answers, so
                    // the reply finds this row.
                    item_position = position;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }
        });

        // The reschedule view acts as the Skip button. After confirmation it sends
        // appointment_skip, and the reply sets is_skip so the label turns to skipped.
        holder.reschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle(mContext.getString(R.string.skip_appointment_title));
                // set dialog message
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                item_position = position;
                                appointment_skip(data.get(position).getAppointment_id());
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();

            }
        });

        // Cancel sets item_position at the tap, before the question is answered.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_position = position;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle(mContext.getString(R.string.cancel_appointment));
                // set dialog message
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                cancel_book_appointment(data.get(position).getAppointment_id());
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });

        holder.closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unpaid appointment gets a custom warning layout before closing, and a paid
                // one gets a plain title. Both send the same close request. The plain dialog is
                // made non-cancelable; the warning dialog is not.
                try {
                    item_position = position;
                    if(data.get(position).getPayment_status().equalsIgnoreCase("pending")){
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                        alertDialogBuilder.setView(view);
                        LinearLayout warning_layout=(LinearLayout)view.findViewById(R.id.warning_layout);
                        LinearLayout cancel_layout=(LinearLayout)view.findViewById(R.id.cancel_layout);
                        cancel_layout.setVisibility(View.GONE);
                        warning_layout.setVisibility(View.VISIBLE);
                        TextView dialog_title=(TextView)view.findViewById(R.id.dialog_title);
                        dialog_title.setText(mContext.getString(R.string.close_appointment_title));
                        TextView warning_text=(TextView)view.findViewById(R.id.warning_text);
                        warning_text.setText(mContext.getString(R.string.close_appointment_warning));
                        // set dialog message
                        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                closed_book_appointment(data.get(position).getAppointment_id());
                            }
                        })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();
                    }else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                        alertDialogBuilder.setTitle(mContext.getString(R.string.close_appointment_title));
                        // set dialog message
                        alertDialogBuilder.setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        closed_book_appointment(data.get(position).getAppointment_id());
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }


            }
        });


        // Opens the patient history screen with the row's patient, doctor and child ids. The
        // service_id passed is the one given to the constructor, the same for every row. This
        // click also stores the row's doctor in the shared doctor_id field.
        holder.doc_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    doctor_id = data.get(position).getDoctor_id();
                    String patient_id = data.get(position).getPatient_id();
                    String children_id = data.get(position).getChildren_id();
                    String children_appointment = data.get(position).getChildren_appointment();

                    Intent intent = new Intent(mContext, Appointment_patient_history_activity.class);

                    intent.putExtra("patient_id", patient_id);
                    intent.putExtra("doctor_id", doctor_id);
                    intent.putExtra("children_id", children_id);
                    intent.putExtra("children_appointment", children_appointment);
                    intent.putExtra("service_id", service_id);


                    mContext.startActivity(intent);

            }
        });

        // Runs after the status branches, so the row's pay flag has the last word on Pay. For
        // example, a BOOKED row with pay NO hides Pay even though the branch above showed it. The
        // cancel, close and payment replies set pay to NO.
        if (data.get(position).getPay().equalsIgnoreCase("YES")) {
            holder.pay.setVisibility(View.VISIBLE);
        } else {
            holder.pay.setVisibility(View.GONE);
        }


        // Tag chooses whose tags to edit: the customer for a normal appointment, or the child for
        // a children appointment. The id and type go into shared fields that the tag dialog and
        // its Save button read.
        holder.tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(position).getChildren_appointment().equalsIgnoreCase("NO")) {
                    patient_type = "CUSTOMER";
                    patient_id = data.get(position).getPatient_id();
                } else {
                    patient_type = "CHILDREN";
                    patient_id = data.get(position).getChildren_id();
                }
                Select_tag_dialog();
            }
        });
    }
    /**
     * Sends the appointment id as text. The matching branch in onWSResultEvent only toasts the
     * reply's message.
     */
    public void show_emergency_on_tracker(String appointment_id) {
        Cmd cmd = new CMD_show_emergency_on_tracker();
        cmd.addData("appointment_id", appointment_id);
        WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        task.execute();
    }


    /**
     * Only data is counted. appointment_list_data must hold at least as many entries, because rows
     * index both lists.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Web client that loads followed links inside the same view and shows the progress dialog from
     * page start to page finish. setWebViewContent installs it.
     */
    public class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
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
     * Opens the history url in a full-screen dialog with a transparent window. The client set
     * here, MyBrowser1, keeps links inside the view without a progress dialog, and JavaScript is
     * turned on. The back icon cancels the dialog.
     */
    public void tab_invoice(String url) {

        final Dialog tab_invoice = new Dialog(mContext);
        tab_invoice.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tab_invoice.setContentView(R.layout.patient_history_layout);

        ImageView history_back_icon = (ImageView) tab_invoice.findViewById(R.id.history_back_icon);
        SelneroWebView invoice_webview = (SelneroWebView) tab_invoice.findViewById(R.id.invoice_webview);

        invoice_webview.loadUrl(url);

        invoice_webview.setWebViewClient(new MyBrowser1());
        invoice_webview.getSettings().setJavaScriptEnabled(true);

        history_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_invoice.cancel();
            }
        });

        tab_invoice.show();
        tab_invoice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tab_invoice.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Applies a fixed set of WebView settings: no cache; JavaScript, DOM storage and file access
     * on; wide viewport with overview mode. From Lollipop on it also enables file URL access and
     * sets mixed content mode 0, which is MIXED_CONTENT_ALWAYS_ALLOW. It ends by installing
     * MyBrowser.
     */
    public void setWebViewContent(WebView web_view) {

        web_view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        web_view.getSettings().setAppCacheEnabled(false);
        web_view.getSettings().setBlockNetworkImage(true);
        web_view.getSettings().setLoadsImagesAutomatically(true);

        web_view.getSettings().setGeolocationEnabled(false);
        web_view.getSettings().setNeedInitialFocus(false);
        web_view.getSettings().setSaveFormData(false);
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setAllowFileAccess(true);
        web_view.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The second plugin state call replaces the first, leaving ON_DEMAND.
        web_view.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        web_view.setInitialScale(1);
        web_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        web_view.setVerticalScrollBarEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web_view.getSettings().setAllowUniversalAccessFromFileURLs(true);
            web_view.getSettings().setAllowFileAccessFromFileURLs(true);
            web_view.setNestedScrollingEnabled(true);
            web_view.getSettings().setMixedContentMode(0);
        }
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setUseWideViewPort(true);
        web_view.getSettings().setJavaScriptEnabled(true);

        web_view.setWebViewClient(new MyBrowser());
    }

    /**
     * Same in-view link handling as MyBrowser, but with no progress dialog. tab_invoice uses it.
     */
    public class MyBrowser1 extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    /**
     * Single entry point for the replies to every request this adapter sends, chosen by action
     * name. Most branches dismiss the progress dialog, parse status from the body and treat 1 as
     * success. A parse failure is logged and leaves the row unchanged.
     */
    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {

        // Slot reply. When load_doctor_list is YES and the reply says new_appointment YES, the
        // whole doctor, date, service and address tree is rebuilt into doctor_list. Any successful
        // reply then parses the slot list, and first_loading decides between building the
        // reschedule dialog and refreshing the grid in the open one.
        if(networkResponse.action.equals("get_doctor_time_slot")){
            Util.dimissProDialog();
            try {
                JSONObject result = new JSONObject(networkResponse.respStr);
                int status = Integer.parseInt(result.getString("status"));

                if(status == 1){
                    if (load_doctor_list.equalsIgnoreCase("YES")) {

                        doctor_list = new ArrayList<NewQuickAppointmentModel>();
                        String new_appointment = result.getJSONObject("data").getString("new_appointment");

                        JSONObject doctor_list_ = result.getJSONObject("data").getJSONObject("doctor_list");
                        if (new_appointment.equalsIgnoreCase("YES")) {

                            // Keys are walked in the order keys() returns them, and the positions
                            // below follow that order.
                            Iterator<String> doctor_iterator = doctor_list_.keys();
                            doctor_string_list = new ArrayList<String>();

                            while (doctor_iterator.hasNext()) {
                                // Each doctor gets a fresh list for its dates. service_string_list
                                // and address_string_list are also replaced before each date and
                                // each service, so every model keeps its own list even though the
                                // fields are reused.
                                ArrayList<FeedItem> dates_array_list = new ArrayList<>();
                                NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();

                                String current_key = doctor_iterator.next();
                                JSONObject doctor_value = doctor_list_.getJSONObject(current_key);
                                newQuickAppointmentModel.setDoctor_id(doctor_value.getString("doctor_id"));
                                newQuickAppointmentModel.setDoctor_name(doctor_value.getString("doctor_name"));
                                doctor_string_list.add(doctor_value.getString("doctor_name"));

                                Iterator<String> dates_iterator = doctor_value.getJSONObject("date").keys();

                                while (dates_iterator.hasNext()) {
                                    ArrayList<NewQuickAppointmentModel> service_array_list = new ArrayList<>();
                                    service_string_list = new ArrayList<String>();
                                    FeedItem feedItem = new FeedItem();

                                    String current_key1 = dates_iterator.next();
                                    JSONObject dates_value = doctor_value.getJSONObject("date").getJSONObject(current_key1);
                                    feedItem.setDate(dates_value.optString("date"));
                                    feedItem.setSelected_date(dates_value.optString("is_selected"));
                                    feedItem.setIs_date_blocked(dates_value.optString("is_date_blocked"));


                                    Iterator<String> service_iterator = dates_value.getJSONObject("service").keys();

                                    while (service_iterator.hasNext()) {
                                        ArrayList<NewQuickAppointmentModel> address_array_list = new ArrayList<>();
                                        address_string_list = new ArrayList<String>();
                                        NewQuickAppointmentModel newQuickAppointmentModel1 = new NewQuickAppointmentModel();

                                        String current_key2 = service_iterator.next();
                                        JSONObject service_value = dates_value.getJSONObject("service").getJSONObject(current_key2);
                                        newQuickAppointmentModel1.setService_id(service_value.getString("service_id"));
                                        newQuickAppointmentModel1.setService_name(service_value.getString("service_name"));
                                        service_string_list.add(service_value.getString("service_name"));



                                        Iterator<String> address_iterator = service_value.getJSONObject("address").keys();
                                        while (address_iterator.hasNext()) {
                                            NewQuickAppointmentModel address_model = new NewQuickAppointmentModel();

                                            String current_key3 = address_iterator.next();
                                            JSONObject address_value = service_value.getJSONObject("address").getJSONObject(current_key3);
                                            address_model.setAddress_id(address_value.getString("address_id"));
                                            address_model.setAddress(address_value.getString("address"));
                                            address_string_list.add(address_value.getString("address"));
                                            address_array_list.add(address_model);

                                            // A flagged entry's position is its list size after
                                            // the add, minus one; for example, the third address
                                            // added gives 2. A flagged entry found later anywhere
                                            // in the tree overwrites these fields, so the last
                                            // flagged one wins.
                                            if (address_value.getString("is_selected").equalsIgnoreCase("YES")) {
                                                address_position = address_array_list.size() - 1;
                                                address_id = address_value.getString("address_id");

                                            }
                                        }

                                        newQuickAppointmentModel1.setAddress_string_list(address_string_list);
                                        newQuickAppointmentModel1.setAddress_array_list(address_array_list);
                                        service_array_list.add(newQuickAppointmentModel1);

                                        if (service_value.getString("is_selected").equalsIgnoreCase("YES")) {
                                            service_position = service_array_list.size() - 1;
                                            selected_service_id = service_value.getString("service_id");

                                        }

                                    }

                                    feedItem.setService_string_list(service_string_list);
                                    feedItem.setService_array_list(service_array_list);
                                    dates_array_list.add(feedItem);

                                    // default_date becomes the flagged date after
                                    // Util.set_appointment_date. The reschedule button falls back
                                    // to it when no date was tapped.
                                    if (dates_value.getString("is_selected").equalsIgnoreCase("YES")) {
                                        date_position = dates_array_list.size() - 1;
                                        default_date = Util.set_appointment_date(dates_value.optString("date"));
                                    }

                                }
                                newQuickAppointmentModel.setDates_array_list(dates_array_list);
                                doctor_list.add(newQuickAppointmentModel);

                                if (doctor_value.getString("is_selected").equalsIgnoreCase("YES")) {
                                    doctor_position = doctor_list.size() - 1;
                                    doctor_id = doctor_value.getString("doctor_id");

                                }
                            }
                        }


                    }
                    // Slots are read from any successful reply, with or without the doctor tree.
                    JSONArray slot_list = result.getJSONObject("data").getJSONArray("slot_list");

                    time_slot_list = new ArrayList<FeedItem>();

                    for (int i = 0; i < slot_list.length(); i++) {
                        JSONObject slotobj = slot_list.getJSONObject(i);

                        FeedItem feedItem = new FeedItem();
                        feedItem.setSlot(slotobj.optString("slot"));
                        feedItem.setStatus(slotobj.optString("status"));
                        feedItem.setShow_appointment_time(slotobj.optString("show_appointment_time"));
                        feedItem.setShow_appointment_token(slotobj.optString("show_appointment_token"));
                        feedItem.setQueue_number(slotobj.optString("queue_number"));
                        // Every slot starts unselected except BLOCKED ones, which start as
                        // SELECTED. The slot click handler leaves a slot that is both BLOCKED and
                        // SELECTED as it is.
                        feedItem.setSet_selected_slot("UNSELECTED");


                        if (slotobj.optString("status").equalsIgnoreCase("BLOCKED")) {
                            feedItem.setSet_selected_slot("SELECTED");
                        }


                        time_slot_list.add(feedItem);

                    }
                    // time_slot_adpter reuses date_slot_view and the other dialog views, so it
                    // needs the dialog built by an earlier first load.
                    if(first_loading){
                        setTimeSlotAdapter();
                    }else {
                        time_slot_adpter();
                    }



                }else if(first_loading){
                    // A failed first load has no dialog yet, so it shows a toast. A failed refresh
                    // shows the message inside the dialog and hides the grid and the slot legend.
                    Toast.makeText(mContext, mContext.getString(R.string.open_appointment_slot), Toast.LENGTH_SHORT).show();
                }else {
                    slot_not_available.setText(mContext.getString(R.string.open_appointment_slot));
                    slot_not_available.setVisibility(View.VISIBLE);
                    date_slot_view.setVisibility(View.GONE);
                    time_slot_icon_layout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }else if(networkResponse.action.equals("reschedule_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject result = new JSONObject(networkResponse.respStr);
                int status = Integer.parseInt(result.getString("status"));
                String message = result.getString("message");
                // On success the row shows the chosen date, slot time and token at once, without
                // reloading the list.
                if (status == 1) {

                    // appointment_date holds the booking date that reschedule_appointment sent,
                    // after Util.set_appointment_date, so the row shows that same text.
                    data.get(reschedule_position).setAppointment_datetime(appointment_date);
                    data.get(reschedule_position).setAppointment_time(time_slot);
                    data.get(reschedule_position).setQueue_number(token_number);
                    notifyItemChanged(reschedule_position);
                } else
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }else if(networkResponse.action.equals("cancel_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject result = new JSONObject(networkResponse.respStr);
                int status = Integer.parseInt(result.getString("status"));
                String message = result.getString("message");
                if (status == 1) {
                    // Marks the row canceled and not payable. The rebind then shows the disabled
                    // canceled label.
                    data.get(item_position).setStatus("CANCELED");
                    data.get(item_position).setPay("NO");
                    notifyItemChanged(item_position);
                } else
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }else if(networkResponse.action.equals("update_appointment_payment_status")) {
            Util.dimissProDialog();
            try {
                JSONObject result = new JSONObject(networkResponse.respStr);
                int status = Integer.parseInt(result.getString("status"));
                String message = result.getString("message");
                if (status == 1) {
                    // "Success" matches the SUCCESS checks in binding because those ignore case,
                    // and with pay NO the Pay view hides.
                    data.get(item_position).setPayment_status("Success");
                    data.get(item_position).setPay("NO");
                    notifyItemChanged(item_position);
                } else
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }else if(networkResponse.action.equals("close_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject result = new JSONObject(networkResponse.respStr);
                int status = Integer.parseInt(result.getString("status"));
                String message = result.getString("message");
                if (status == 1) {
                    // The rebind shows the disabled closed label and hides the other buttons.
                    data.get(item_position).setStatus("CLOSED");
                    data.get(item_position).setPay("NO");
                    notifyItemChanged(item_position);
                } else
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }else if(networkResponse.action.equals("add_appointment_reminder")) {
            Util.dimissProDialog();
            try {
                JSONObject result = new JSONObject(networkResponse.respStr);
                int status = Integer.parseInt(result.getString("status"));
                String message = result.getString("message");
                if (status == 1) {
                    // Only success closes the reminder dialog. On failure it stays open with the
                    // entered text so the user can retry.
                    reminder_dialog.cancel();
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }else if(networkResponse.action.equals("refund_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject result = new JSONObject(networkResponse.respStr);
                int status = Integer.parseInt(result.getString("status"));
                String message = result.getString("message");
                if (status == 1) {
                    // Removes the refunded row from both parallel lists at the same index, then
                    // redraws everything because the positions after it shift. The message is
                    // toasted either way.
                    data.remove(item_position);
                    appointment_list_data.remove(item_position);
                    notifyDataSetChanged();
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }else if(networkResponse.action.equals("appointment_skip")) {
            Util.dimissProDialog();
            try {
                JSONObject result = new JSONObject(networkResponse.respStr);
                int status = Integer.parseInt(result.getString("status"));
                String message = result.getString("message");
                if (status == 1) {
                    // Only the skip flag changes, and the rebind relabels the button as skipped.
                    data.get(item_position).setIs_skip("YES");
                    notifyItemChanged(item_position);
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }else if(networkResponse.action.equals("edit_appointment_patient")) {
            try {
                Util.dimissProDialog();
                try {
                    JSONObject result = new JSONObject(networkResponse.respStr);
                    int status = Integer.parseInt(result.getString("status"));
                    String message = result.getString("message");
                    if (status == 1) {
                        // The server's folder, child and customer ids and the edited name and
                        // mobile go into the row. The patient record also gets the DOB and gender.
                        // The outer catch takes anything the inner one lets through.
                        edit_dialog.dismiss();
                        editedmodel.setFolder_id(result.getJSONObject("data").getString("folder_id"));
                        data.get(item_position).setChildren_id(result.getJSONObject("data").getString("children_id"));
                        data.get(item_position).setPatient_id(result.getJSONObject("data").getString("customer_id"));
                        data.get(item_position).setPatient_name(editedmodel.getName());
                        data.get(item_position).setPatient_mobile(editedmodel.getPatient_mobile());
                        data.get(item_position).setFolder_id(editedmodel.getFolder_id());
                        ClipboardPatientModel listed = appointment_list_data.get(item_position);
                        listed.setName(editedmodel.getName());
                        listed.setPatient_mobile(editedmodel.getPatient_mobile());
                        listed.setDob(editedmodel.getDob());
                        listed.setGender(editedmodel.getGender());
                        listed.setFolder_id(editedmodel.getFolder_id());
                        notifyItemChanged(item_position);
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }catch (Exception e){}
        }else if(networkResponse.action.equals("patient_illness_tag_list")) {
            // The list is cleared before parsing so that reopening the dialog does not add the
            // tags twice.
            illnesstagslist.clear();
            Util.dimissProDialog();
            try {
                JSONObject result = new JSONObject(networkResponse.respStr);
                int status = Integer.parseInt(result.getString("status"));
                String message = result.getString("message");
                if (status == 1) {
                    // The body arrives as ResponseIllnessTags because patient_illness_tag_list
                    // passes that class. This local hides the data field inside the branch.
                    ResponseIllnessTags data = (ResponseIllnessTags) networkResponse.data;
                    if (data.getList().size() > 0) {
                        txtNomypersonalspace2.setVisibility(View.GONE);
                        for (IllnessTagsModel model : data.getList()) {
                            illnesstagslist.add(model);
                        }
                    }
                    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    tags_list2.setLayoutManager(manager);

                    tagsadapter2 = new TagManagementAdapter(mContext, illnesstagslist, "dialog");
                    tags_list2.setAdapter(tagsadapter2);
                    // The tag dialog is shown only here, after a successful list, because
                    // Select_tag_dialog builds it without showing it.
                    taggDialog.show();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }else if(networkResponse.action.equals("add_illness_tag_to_patient")) {
            try {
                Util.dimissProDialog();
                // Closes the tag dialog whatever the reply status.
                taggDialog.dismiss();
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }else if(networkResponse.action.equals("show_emergency_on_tracker")) {
            try {
                Util.dimissProDialog();
                Toast.makeText(mContext,networkResponse.getMessage(),Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }else if(networkResponse.action.equals("tracker_manage_service")) {
            try {
                Util.dimissProDialog();
                JSONObject result = new JSONObject(networkResponse.respStr);
                int            status    = Integer.parseInt(result.getString("status"));
                String         message   = result.getString("message");
                // ADD closes the extension dialog, and LIST parses the lists and opens it. A
                // status other than 1 does nothing.
                if (status == 1) {
                    if(action_type.equalsIgnoreCase("ADD")){
                        service_dialog.cancel();
                        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                    }else {
                        getServiceList(null,result);
                    }
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }

    }

    /**
     * Each request method below follows the same steps: show the progress dialog, fill a command
     * with fields, and post it with this adapter as listener. Refund sends only the appointment
     * id.
     */
    public void Refund_Payment(int appointment_id) {

        Util.showProDialog(mContext);
        Cmd cmdObj = new CMD_refund_appointment();
        cmdObj.addData("appointment_id", appointment_id);
        WSInteraction tsk = WSInteraction.getInstance("post", cmdObj.getJsonData(), cmdObj.getCmd(), null, this);
        tsk.execute();

    }

    /**
     * The reminder date is sent as the day-month-year text from the dialog, together with the
     * message and the user's role.
     */
    public void add_appointment_reminder(int appointment_id, String reminder_date, String remainder_message) {

        Util.showProDialog(mContext);
        Cmd cmdObj = new CMD_add_appointment_reminder();
        cmdObj.addData("appointment_id", appointment_id);
        cmdObj.addData("reminder_date", reminder_date);
        cmdObj.addData("reminder_message", remainder_message);
        cmdObj.addData("appointment_user_role",appointment_user_role);
        WSInteraction tsk = WSInteraction.getInstance("post", cmdObj.getJsonData(), cmdObj.getCmd(), null, this);
        tsk.execute();
    }

    /**
     * Closing sends the appointment id and role, and the reply sets the row to CLOSED.
     */
    public void closed_book_appointment(int appointment_id) {

        Util.showProDialog(mContext);
        Cmd cmdObj = new CMD_closed_book_appointment();
        cmdObj.addData("appointment_id", appointment_id);
        cmdObj.addData("appointment_user_role",appointment_user_role);
        WSInteraction tsk = WSInteraction.getInstance("post", cmdObj.getJsonData(), cmdObj.getCmd(), null, this);
        tsk.execute();
    }

    /**
     * monthOfYear counts from zero, so one is added: 0 becomes 1.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        reminder_date.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));
    }

    /**
     * Cancels from the doctor side, with cancel_by DOCTOR and the user's role.
     */
    public void cancel_book_appointment(int appointment_id) {

        Util.showProDialog(mContext);
        Cmd cmdObj = new CMD_cancel_appointment();
        cmdObj.addData("appointment_id", appointment_id);
        cmdObj.addData("cancel_by", "DOCTOR");
        cmdObj.addData("appointment_user_role",appointment_user_role);
        WSInteraction tsk = WSInteraction.getInstance("post", cmdObj.getJsonData(), cmdObj.getCmd(), null, this);
        tsk.execute();
    }

    /**
     * Records a cash payment, with status SUCCESS and transaction id CASH, and sends the four
     * amounts and the remember flag as typed.
     */
    public void update_quik_appointment(int appointment_id, String opd,String ipd,String vaccination,String other,String remember) {

        Util.showProDialog(mContext);
        Cmd cmdObj = new CMDUpdateAppointmentPaymentStatus();
        cmdObj.addData("appointment_id", appointment_id);
        cmdObj.addData("status", "SUCCESS");
        cmdObj.addData("transaction_id","CASH");
        cmdObj.addData("appointment_user_role",appointment_user_role);
        cmdObj.addData("opd",opd);
        cmdObj.addData("ipd",ipd);
        cmdObj.addData("vaccination",vaccination);
        cmdObj.addData("other",other);
        cmdObj.addData("remember",remember);
        WSInteraction tsk = WSInteraction.getInstance("post", cmdObj.getJsonData(), cmdObj.getCmd(), null, this);
        tsk.execute();
    }

    /**
     * First slot request of the reschedule flow; load_doctor_list YES asks for the doctor tree. It
     * sends the constructor's service_id and the appointment_id field. The doctor_id and
     * address_id parameters hide the fields of the same names.
     */
    public void get_time_slote(String doctor_id,String address_id,String booking_date,String service_duration) {

        Util.showProDialog(mContext);
        load_doctor_list = "YES";
        Cmd cmdObj = new CMD_get_doctor_time_slot();
        cmdObj.addData("doctor_id", doctor_id);
        cmdObj.addData("service_slot_duration",service_duration);
        cmdObj.addData("address_id",address_id);
        cmdObj.addData("service_id",service_id);
        cmdObj.addData("booking_date",booking_date);
        cmdObj.addData("appointment_id",appointment_id);
        cmdObj.addData("load_doctor_list",load_doctor_list);
        cmdObj.addData("appointment_user_role",appointment_user_role);
        WSInteraction tsk = WSInteraction.getInstance("post", cmdObj.getJsonData(), cmdObj.getCmd(), null, this);
        tsk.execute();
    }

    /**
     * Builds the reschedule dialog from doctor_list and the positions found in the last tree
     * reply, so it needs a reply that carried the tree. It wires the doctor, service and address
     * spinners, the date strip, the slot grid and the reschedule button, then shows the dialog.
     */
    public void setTimeSlotAdapter() {

        // A new dialog is made on each first load and replaces the field. The slot views below are
        // stored in fields for time_slot_adpter and the reply handler.
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reschedule_book_appointment);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        date_list_view = (RecyclerView) dialog.findViewById(R.id.doctor_date_list);
        date_slot_view = (GridView) dialog.findViewById(R.id.doctor_schedule_list);
        slot_not_available = (TextView) dialog.findViewById(R.id.slot_not_available);
        time_slot_icon_layout = (LinearLayout) dialog.findViewById(R.id.time_slot_icon_layout);

        RelativeLayout service_spinner_layout = (RelativeLayout) dialog.findViewById(R.id.service_spinner_layout);
        RelativeLayout address_spinner_layout = (RelativeLayout) dialog.findViewById(R.id.card2);
        RelativeLayout time_slot_layout = (RelativeLayout) dialog.findViewById(R.id.time_slot);


        // Layout rules stack the cards: addresses below the doctor spinner, services below the
        // address card, and slots below address_spinner_layout.
        RelativeLayout.LayoutParams rl_address = (RelativeLayout.LayoutParams) address_spinner_layout.getLayoutParams();
        rl_address.addRule(RelativeLayout.BELOW, R.id.doctor_spinner_layout);

        RelativeLayout.LayoutParams rl_service = (RelativeLayout.LayoutParams) service_spinner_layout.getLayoutParams();
        rl_service.addRule(RelativeLayout.BELOW, R.id.card2);

        RelativeLayout.LayoutParams rl_time = (RelativeLayout.LayoutParams) time_slot_layout.getLayoutParams();
        rl_time.addRule(RelativeLayout.BELOW, R.id.address_spinner_layout);


        Button reschedule_button = (Button) dialog.findViewById(R.id.reschedule_button);

        doctor_spinner = (Spinner) dialog.findViewById(R.id.doctor_spinner);
        service_spinner = (Spinner) dialog.findViewById(R.id.service_spinner);
        address_spinner = (Spinner) dialog.findViewById(R.id.address_spinner);


        // The date strip starts with the preselected doctor's dates. The doctor listener rebuilds
        // DateListAdapter when the doctor changes.
        date_list_view.setLayoutManager(layoutManager);
        date_list = doctor_list.get(doctor_position).getDates_array_list();

        dateListAdapter = new DateListAdapter(mContext, date_list, null);
        date_list_view.setAdapter(dateListAdapter);

        timeSlotAdapter = new TimeSlotAdapter(mContext, time_slot_list);
        date_slot_view.setAdapter(timeSlotAdapter);

        // The spinner lists come from the preselected doctor, date and service, and each spinner
        // is then set to its preselected index. While is_spinner_call is true, these selections
        // trigger no lookup.
        setDoctorAdapter();

        List<String> service_string_list = doctor_list.get(doctor_position).getDates_array_list().get(date_position).getService_string_list();
        setServiceAdapter(service_string_list);

        List<String> address_string_list = doctor_list.get(doctor_position).getDates_array_list().get(date_position).getService_array_list().get(service_position).getAddress_string_list();
        setAddressAdapter(address_string_list);

        doctor_spinner.setSelection(doctor_position);
        service_spinner.setSelection(service_position);
        address_spinner.setSelection(address_position);

        // A single slot for a USER is treated as all booked. An empty list hides the grid, and a
        // list of two or more shows it.
        try {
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
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }

        // A touch marks the next selection as the user's. It turns off first_loading so the next
        // reply refreshes the open dialog, and clears is_spinner_call so the listener acts.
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


        // Doctor change: finds the first doctor whose name equals the picked text and switches to
        // that doctor's dates, starting from the first one. It sets reschedule_date from that date
        // and reloads the service and address lists. New slots are requested by the address
        // listener, not here.
        doctor_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                try {
                    if (!is_spinner_call) {

                        String selected_item = parent.getItemAtPosition(i).toString(); // The item that is selected.
                        for (int j = 0; j < doctor_list.size(); j++) {
                            if (doctor_list.get(j).getDoctor_name().equals(selected_item)) {
                                doctor_id = doctor_list.get(j).getDoctor_id();
                                date_list = doctor_list.get(j).getDates_array_list();
                                date_position = 0;

                                dateListAdapter.setSelected(0);
                                // The date string is split on ##, and parts 0, 2 and 3 are joined
                                // with dashes into reschedule_date.
                                String[] dd = date_list.get(0).getDate().split("##");
                                String date = dd[0];

                                String month = dd[2];
                                String year = dd[3];

                                reschedule_date = date + "-" + month + "-" + year;
                                dateListAdapter = new DateListAdapter(mContext, date_list, null);
                                date_list_view.setAdapter(dateListAdapter);

                                List<String> service_string_list_ = doctor_list.get(j).getDates_array_list().get(0).getService_string_list();
                                setServiceAdapter(service_string_list_);

                                List<String> address_string_list_ = doctor_list.get(j).getDates_array_list().get(0).getService_array_list().get(0).getAddress_string_list();
                                setAddressAdapter(address_string_list_);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Service change: takes the first service on the current date with the picked name, keeps
        // its id, and reloads the address spinner with that service's addresses.
        service_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                try {
                    if (!is_spinner_call) {
                        String selected_item_service = parent.getItemAtPosition(i).toString(); // The item that is selected.
                        // Services are looked up under date_position, the date last tapped. A
                        // doctor change resets it to the first date.
                        for (int j = 0; j < date_list.get(date_position).getService_array_list().size(); j++) {
                            if (date_list.get(date_position).getService_array_list().get(j).getService_name().equals(selected_item_service)) {
                                selected_service_id = date_list.get(date_position).getService_array_list().get(j).getService_id();

                                List<String> address_string_list_ = date_list.get(date_position).getService_array_list().get(j).getAddress_string_list();
                                setAddressAdapter(address_string_list_);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Address change: looks only in the service at the service spinner's current index and
        // stores the first address whose text matches. It then requests slots for reschedule_date
        // and sets is_spinner_call, so later selections made by code are ignored until the next
        // touch.
        address_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                try {
                    if (!is_spinner_call) {
                        String selected_item_address = parent.getItemAtPosition(i).toString(); // The item that is selected.
                        address_search: for (int k = 0; k < date_list.get(date_position).getService_array_list().size(); k++) {
                            for (int m = 0; m < date_list.get(date_position).getService_array_list().get(k).getAddress_array_list().size(); m++) {
                                if (k == service_spinner.getSelectedItemPosition() && date_list.get(date_position).getService_array_list().get(k).getAddress_array_list().get(m).getAddress().equals(selected_item_address)) {
                                    address_id = date_list.get(date_position).getService_array_list().get(k).getAddress_array_list().get(m).getAddress_id();
                                    String reschedule = Util.set_appointment_date(reschedule_date);
                                    get_time_slote_by_date(reschedule);
                                    is_spinner_call = true;
                                    break address_search;
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Runs after the check above and sets the final state: an empty list hides the grid, and
        // any other size shows it.
        try {
            if (time_slot_list.size() < 1) {
                slot_not_available.setVisibility(View.VISIBLE);
                date_slot_view.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);
            } else {
                slot_not_available.setVisibility(View.GONE);
                date_slot_view.setVisibility(View.VISIBLE);
                time_slot_icon_layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }


        // Date tap: clears any chosen slot and highlights the tapped date. It rebuilds
        // reschedule_date from the tapped view's day and month text and the stored year, then
        // reloads the services and the first service's addresses.
        date_list_view.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    is_spinner_call = false;
                    time_slot = "Blank";
                    token_number = "0";
                    first_loading = false;
                    last_selected_item = -1;
                    // Setting date_position here makes the service and address listeners look up
                    // the tapped date's lists.
                    date_position = position;

                    //Showing selected date as default date
                    if (date_list.get(position).getSelected_date().equals("YES")) {

                        dateListAdapter.setSelected(position);

                    } else {

                        dateListAdapter.setSelected(position);
                    }

                    date = (TextView) view.findViewById(R.id.dates);
                    day = (TextView) view.findViewById(R.id.days);
                    month = (TextView) view.findViewById(R.id.months);

                    String date_ = date.getText().toString();
                    // The year is part 3 of the ##-split date string, as in the doctor listener.
                    String year_ = date_list.get(position).getDate().split("##")[3];
                    String month_ = month.getText().toString();


                    reschedule_date = date_ + "-" + month_ + "-" + year_;

                    List<String> service_string_list_ = date_list.get(position).getService_string_list();
                    setServiceAdapter(service_string_list_);

                    List<String> address_string_list_ = date_list.get(position).getService_array_list().get(0).getAddress_string_list();
                    setAddressAdapter(address_string_list_);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }
        }));

        // Slot tap: the previous choice goes back to AVAILABLE and UNSELECTED first. An AVAILABLE
        // slot at, say, index 3 becomes BOOKED and SELECTED, last_selected_item becomes 3 and
        // time_slot takes its text; a later tap elsewhere frees slot 3. A slot that is neither
        // AVAILABLE nor selected clears time_slot and token_number.
        date_slot_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


                try {
                    // token_number is read before the checks, so it holds the tapped slot's queue
                    // number unless the unavailable branch resets it.
                    token_number = time_slot_list.get(position).getQueue_number();
                    TextView time = (TextView) v.findViewById(R.id.time_slot);
                    String slot_status = time_slot_list.get(position).getStatus();
                    String set_selected_slot = time_slot_list.get(position).getSet_selected_slot();

                    if (last_selected_item >= 0) {

                        time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                        time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                    }

                    if (slot_status.equals("AVAILABLE") || set_selected_slot.equals("SELECTED")) {
                        if (slot_status.equals("BLOCKED") && set_selected_slot.equals("SELECTED")) {
                            //do nothing
                        } else {
                            last_selected_item = position;
                            time_slot_list.get(position).setStatus("BOOKED");
                            time_slot_list.get(position).setSet_selected_slot("SELECTED");
                            timeSlotAdapter.notifyDataSetChanged();
                            time_slot = time.getText().toString();
                        }
                    } else {
                        time_slot = "Blank";
                        token_number = "0";
                        time_slot_list.get(position).setStatus("BOOKED");
                        timeSlotAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }
        });

        // Reschedule needs a chosen slot. It closes the dialog, then sends reschedule_date if a
        // date or doctor was picked and default_date otherwise, both passed through
        // Util.set_appointment_date.
        reschedule_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (time_slot.equals("Blank")) {
                    Toast.makeText(mContext, mContext.getString(R.string.selecte_time_slot), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.cancel();
                    if (reschedule_date.equalsIgnoreCase("Blank")) {
                        String appointment_date = Util.set_appointment_date(default_date);
                        reschedule_appointment(appointment_id, appointment_date, time_slot, doctor_id);
                    } else {
                        String appointment_date = Util.set_appointment_date(reschedule_date);
                        reschedule_appointment(appointment_id, appointment_date, time_slot, doctor_id);
                    }
                }
            }
        });

        // AppGlobals.is_reschedule stays true while the dialog is open. Both cancel and dismiss
        // run this listener, which clears it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppGlobals.is_reschedule = false;
            }
        });
        AppGlobals.is_reschedule = true;
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Refreshes only the slot grid of the open reschedule dialog, so setTimeSlotAdapter must
     * already have created its views. Exactly one slot for a non-USER role leaves the visibility
     * as it was.
     */
    public void time_slot_adpter() {
        timeSlotAdapter = new TimeSlotAdapter(mContext, time_slot_list);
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
     * Follow-up slot request with load_doctor_list NO, so the reply keeps doctor_list and parses
     * only the slots. It sends the service and address chosen in the spinners and the given date.
     */
    public void get_time_slote_by_date(String date) {

        Util.showProDialog(mContext);
        load_doctor_list = "NO";
        Cmd cmdObj = new CMD_get_doctor_time_slot();
        cmdObj.addData("doctor_id", doctor_id);
        cmdObj.addData("service_slot_duration",service_duration);
        cmdObj.addData("service_id",selected_service_id);
        cmdObj.addData("address_id",address_id);
        cmdObj.addData("booking_date",date);
        cmdObj.addData("appointment_id",appointment_id);
        cmdObj.addData("load_doctor_list",load_doctor_list);
        cmdObj.addData("appointment_user_role",appointment_user_role);
        WSInteraction tsk = WSInteraction.getInstance("post", cmdObj.getJsonData(), cmdObj.getCmd(), null, this);
        tsk.execute();
    }

    /**
     * Skip sends only the appointment id, and the reply marks the row skipped.
     */
    public void appointment_skip(int appointment_id) {

        Util.showProDialog(mContext);
        Cmd cmdObj = new CMD_appointment_skip();
        cmdObj.addData("appointment_id", appointment_id);
        WSInteraction tsk = WSInteraction.getInstance("post", cmdObj.getJsonData(), cmdObj.getCmd(), null, this);
        tsk.execute();
    }

    /**
     * Stores booking_date in appointment_date so the reply can write it into the row. It then
     * sends the new date, the slot, the doctor, the chosen service and address, and the slot's
     * queue number as token.
     */
    public void reschedule_appointment(int appointment_id,String booking_date,String slot_time ,String doctor_id) {

        Util.showProDialog(mContext);
        appointment_date = booking_date;
        Cmd cmdObj = new CMD_reschedule_book_appointment();
        cmdObj.addData("appointment_id", appointment_id);
        cmdObj.addData("booking_date",booking_date);
        cmdObj.addData("slot_time",slot_time);
        cmdObj.addData("doctor_id",doctor_id);
        cmdObj.addData("service_id",selected_service_id);
        cmdObj.addData("address_id",address_id);
        cmdObj.addData("new_appointment","YES");
        cmdObj.addData("reschedule_by","DOCTOR");
        cmdObj.addData("appointment_user_role",appointment_user_role);
        cmdObj.addData("queue_number",token_number);
        WSInteraction tsk = WSInteraction.getInstance("post", cmdObj.getJsonData(), cmdObj.getCmd(), null, this);
        tsk.execute();
    }

    /**
     * Patient edit form prefilled from the record. Back and outside taps cannot dismiss it; only
     * the close icon or a successful reply can. Done validates the input and calls
     * add_new_patient_folder2.
     */
    private void edit_appoint_dialog(final ClipboardPatientModel model) {
        edit_dialog = new Dialog(mContext);
        edit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        edit_dialog.setContentView(R.layout.appoint_edit_dialog);
        edit_dialog.setCancelable(false);
        TextView token_count=(TextView)edit_dialog.findViewById(R.id.token_count);
        ImageView close_add_icon = (ImageView) edit_dialog.findViewById(R.id.close_add);
        RadioButton radiopatient = (RadioButton) edit_dialog.findViewById(R.id.radiopatient);
        RadioButton radiochild = (RadioButton) edit_dialog.findViewById(R.id.radiochild);
        final EditText edtname = (EditText) edit_dialog.findViewById(R.id.edtname);
        final ImageView clear_name = (ImageView) edit_dialog.findViewById(R.id.clear_name);
        final EditText edtnumber = (EditText) edit_dialog.findViewById(R.id.edtnumber);
        final ImageView clear_number = (ImageView) edit_dialog.findViewById(R.id.clear_number);
        final EditText edtage = (EditText) edit_dialog.findViewById(R.id.edtage);
        final ImageView clear_dob = (ImageView) edit_dialog.findViewById(R.id.clear_dob);
        final ImageView img_male = (ImageView) edit_dialog.findViewById(R.id.img_male);
        final ImageView img_female = (ImageView) edit_dialog.findViewById(R.id.img_female);
        final CardView crdDone = (CardView) edit_dialog.findViewById(R.id.crdDone);

        close_add_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_dialog.dismiss();
            }
        });

        radiopatient.setChecked(true);
        // The +91 prefix is stripped so the number fits the ten-digit check on Done. A DOB stored
        // with dashes is shown with slashes.
        token_count.setText(model.getQueue_number());
        edtname.setText(model.getName());
        edtnumber.setText(model.getPatient_mobile().replace("+91", ""));
        try {
            if (model.getDob() != null) {
                edtage.setText(model.getDob().replace("-", "/"));
            }
            // "MALE" in any case highlights male, any other value highlights female, and a missing
            // gender defaults to MALE. The gender field set here is what Done sends.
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
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }

        // Masks the DOB as DD/MM/YYYY while typing: digits are kept, missing ones are padded from
        // DDMMYYYY and slashes are inserted. For example, typing 1203 shows 12/03/YYYY with the
        // cursor after the second slash. current stops the setText call below from reformatting
        // its own output.
        edtage.addTextChangedListener(new TextWatcher() {

            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!s.toString().equals(current)) {
                    // The pattern removes every non-digit character, dots included.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    int sel = cl;
                    // The cursor moves one extra place for each slash before it: one after two
                    // digits, and two after four or more.
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // Once there are eight digits they are clamped: month to 1..12, year to
                        // 1900..2100 and day to the month's length. For example, 31139999 becomes
                        // 31/12/2100.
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
                        // The year is at least 1900 here, so its field prints four digits and the
                        // string stays eight characters for the split below.
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // The cursor is kept between 0 and the text length.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    edtage.setText(current);
                    edtage.setSelection(sel < current.length() ? sel : current.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });

        // The two gender images act as a toggle that sets the gender field sent on Done.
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
        // Done checks that the name is non-empty and the number is exactly ten characters, then
        // takes the type from the record's is_children flag. A DOB still showing D, M or Y is
        // refused unless it is the untouched DD/MM/YYYY mask, which sends an empty DOB; for
        // example, 12/03/YYYY gets the valid DOB message. An empty field is sent as an empty DOB
        // for a customer, while a child is asked for a DOB.
        crdDone.setOnClickListener(new View.OnClickListener() {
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
                                if ((!edtage.getText().toString().contains("D") && !edtage.getText().toString().contains("M") && !edtage.getText().toString().contains("Y")) || edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY")) {
                                    if (edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY")) {
                                        //this condition if textview hint is selected.
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), "", gender, ptype,model);
                                    } else {
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), edtage.getText().toString(), gender, ptype,model);
                                    }
                                } else {
                                    Toast.makeText(mContext, "Please Enter Valid DOB", Toast.LENGTH_SHORT).show();
                                }
                            } else if (ptype.equalsIgnoreCase("CHILDREN")) {
                                if (edtage.getText() != null && edtage.getText().length() > 0) {
                                    if (!edtage.getText().toString().contains("D") && !edtage.getText().toString().contains("M") && !edtage.getText().toString().contains("Y")) {
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), edtage.getText().toString(), gender, ptype,model);
                                    } else {
                                        Toast.makeText(mContext, "Please Enter Valid Patient DOB", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mContext, "Please Enter Patient DOB", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), "", gender, ptype,model);
                            }
                        } else {
                            Toast.makeText(mContext, "Please Enter Valid Patient Number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "Please Enter Patient Name", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }
        });
        edit_dialog.show();
        edit_dialog.getWindow();
        edit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        edit_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Saves the edit: slashes in the DOB become dashes, the original record supplies patient_id
     * and folder_id, and the new values are kept in editedmodel for the reply.
     */
    public void add_new_patient_folder2(String name, String mobile, String dob, String gender, String ptype,ClipboardPatientModel model) {

        Util.showProDialog(mContext);
        // editedmodel is a separate copy of the edited values. They reach appointment_list_data
        // only when the server accepts the change.
        editedmodel = new ClipboardPatientModel();
        editedmodel.setName(name);
        editedmodel.setPatient_mobile(mobile);
        Cmd cmdobj = new CMD_edit_appointment_patient();
        cmdobj.addData("patient_name", name);
        cmdobj.addData("patient_mobile", mobile);
        dob = dob.replace("/", "-");
        editedmodel.setDob(dob);
        editedmodel.setGender(gender);
        cmdobj.addData("dob", dob);
        cmdobj.addData("gender", gender);
        cmdobj.addData("patient_id", model.getPatient_id());
        cmdobj.addData("folder_id",model.getFolder_id());
        cmdobj.addData("patient_type", ptype);

        WSInteraction in = WSInteraction.getInstance("post", cmdobj.getJsonData(), cmdobj.getCmd(), null, this);
        in.execute();
    }
    /**
     * Builds the tag dialog but does not show it. It asks for the patient's tags, and the list
     * reply fills the list and shows the dialog. tag_flag is set to new and the save label to the
     * assign text.
     */
    public void Select_tag_dialog() {
        taggDialog = new Dialog(mContext);
        taggDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        taggDialog.setContentView(R.layout.tag_management_dialog);
        taggDialog.setCancelable(true);
        ImageView add_tags = (ImageView) taggDialog.findViewById(R.id.add_tags);
        ImageView back = (ImageView) taggDialog.findViewById(R.id.back);
        crdadd = (CardView) taggDialog.findViewById(R.id.crdadd);
        final LinearLayout rladd = (LinearLayout) taggDialog.findViewById(R.id.rladd);
        tags_list2 = (RecyclerView) taggDialog.findViewById(R.id.tags_list2);
        edt_duration = (EditText) taggDialog.findViewById(R.id.edt_duration);
        type_spnr = (Spinner) taggDialog.findViewById(R.id.type_spnr);
        type_spnr2 = (Spinner) taggDialog.findViewById(R.id.type_spnr2);
        edt_tag_name = (EditText) taggDialog.findViewById(R.id.edt_tag_name);
        edt_cycle = (EditText) taggDialog.findViewById(R.id.edt_cycle);
        edt_message = (EditText) taggDialog.findViewById(R.id.edt_message);
        crdreset = (CardView) taggDialog.findViewById(R.id.crdreset);
        final EditText edt_search = (EditText) taggDialog.findViewById(R.id.edt_search);
        txtNomypersonalspace2 = (TextView) taggDialog.findViewById(R.id.txtNomypersonalspace2);
        CardView crd_select_tag = (CardView) taggDialog.findViewById(R.id.crd_select_tag);
        TextView txttagssave = (TextView) taggDialog.findViewById(R.id.txttagssave);

        tag_flag = "new";
        txttagssave.setText(mContext.getString(R.string.asign_save));
        // Touching search hides the add panel if it is open.
        edt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rladd.getVisibility() == View.VISIBLE) {
                    rladd.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Save sends the ids in AppGlobals.selected_list for the patient chosen by the Tag button.
        // An empty list only shows a toast.
        crd_select_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppGlobals.selected_list.size() > 0) {
                    Toast.makeText(mContext, AppGlobals.selected_list.size() + " " + mContext.getString(R.string.selected_tag), Toast.LENGTH_SHORT).show();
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
                // Filtering needs tagsadapter2, which is created when the tag list arrives. With
                // no tags, the empty message shows instead.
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
        // The add icon is hidden in this dialog.
        add_tags.setVisibility(View.GONE);


        patient_illness_tag_list( patient_type,  patient_id);
        taggDialog.getWindow();
        taggDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        taggDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }
    /**
     * Joins the chosen tag ids with commas, so ids 4 and 9 become 4,9. It clears the shared list
     * before sending, so the next dialog starts with nothing chosen.
     */
    public void add_illness_tag_to_patient(String patient_id, String patient_type) {
        Util.showProDialog(mContext);
        Cmd cmdObj = new CMD_add_illness_tag_to_patient();
        cmdObj.addData("patient_id", patient_id);
        cmdObj.addData("patient_type", patient_type);
        String tag_id = "";
        for (int i = 0; i < AppGlobals.selected_list.size(); i++) {
            if (i == 0) {
                tag_id = AppGlobals.selected_list.get(0);
            } else {
                tag_id = tag_id + "," + AppGlobals.selected_list.get(i);
            }
        }
        cmdObj.addData("tag_id", tag_id);
        AppGlobals.selected_list.clear();
        WSInteraction task = WSInteraction.getInstance("post", cmdObj.getJsonData(), cmdObj.getCmd(), null, this);
        task.execute();
    }
    /**
     * Passing ResponseIllnessTags.class makes the reply's data arrive as that type for the list
     * branch.
     */
    public void patient_illness_tag_list(String patient_type, String patient_id) {
        Util.showProDialog(mContext);
        Cmd cmdObj = new CMD_patient_illness_tag_list();
        cmdObj.addData("patient_type", patient_type);
        cmdObj.addData("patient_id", patient_id);
        WSInteraction task = WSInteraction.getInstance("post", cmdObj.getJsonData(), cmdObj.getCmd(), ResponseIllnessTags.class, this);
        task.execute();
    }
    /**
     * Sends a tracker command for the appointment_id field. list_array is a JSON string from one
     * of the getSelected methods, or empty for LIST, and selected_type says which kind it is:
     * SERVICE, TEMPLATE or TIME_STRING.
     */
    public void tracker_manage_service(String action_type,String list_array,String selected_type) {
        Util.showProDialog(mContext);
        this.action_type=action_type;
        Cmd cmdObj = new CMD_tracker_manage_service();
        cmdObj.addData("appointment_id", appointment_id);
        cmdObj.addData("action_type", action_type);
        cmdObj.addData("list_array", list_array);
        cmdObj.addData("selected_type",selected_type);
        WSInteraction task = WSInteraction.getInstance("post", cmdObj.getJsonData(), cmdObj.getCmd(), null, this);
        task.execute();
    }
    /**
     * Tracker extension dialog over the lists from getServiceList. The time can come from the hour
     * and minute spinners, from template chips or from service chips, and choosing one kind clears
     * the others.
     */
    public void tracker_manage_service_dialog() {
        service_dialog = new Dialog(mContext);
        service_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        service_dialog.setContentView(R.layout.appointment_tracker_time_extend_layout);
        service_dialog.setCancelable(true);

        RelativeLayout done_listner=(RelativeLayout)service_dialog.findViewById(R.id.done_listner);
        RelativeLayout cancel_listner=(RelativeLayout)service_dialog.findViewById(R.id.cancel_listner);
        hours_spinner=(Spinner)service_dialog.findViewById(R.id.hours_spinner);
        mins_spinner=(Spinner)service_dialog.findViewById(R.id.mins_spinner);

        RecyclerView service_list_recycler=(RecyclerView)service_dialog.findViewById(R.id.service_list_recycler);
        RecyclerView time_list_recycler=(RecyclerView)service_dialog.findViewById(R.id.time_list_recycler);

        // Chips flow in wrapped rows, and auto measure lets each list size itself to its content.
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        service_list_recycler.setLayoutManager(layoutManager);

        FlowLayoutManager layoutManager2 = new FlowLayoutManager();
        layoutManager2.setAutoMeasureEnabled(true);
        time_list_recycler.setLayoutManager(layoutManager2);

        setHoursAdapter();
        setMinsAdapter();

        appointment_tracker_manage_service_adapter= new Appointment_tracker_manage_service_adapter(mContext,service_list);
        service_list_recycler.setAdapter(appointment_tracker_manage_service_adapter);
        appointment_tracker_time_adapter =new Appointment_tracker_manage_service_adapter(mContext,times_list);
        time_list_recycler.setAdapter(appointment_tracker_time_adapter);

        // Touching a spinner clears both chip flags, so the selection that follows clears the
        // chips.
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

        // Any hour selection records the text and marks the spinners as the source. Unless a chip
        // tap set its flag, it also clears the time chips and the non-default service chips.
        hours_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                try {
                    String selected_item = parent.getItemAtPosition(i).toString(); // The item that is selected.
                    selection_hour = selected_item;
                    is_drop_down_select = true;
                    if (!is_time_slect) {
                        //unselect all times
                        for (int j = 0; j < times_list.size(); j++) {
                            if (times_list.get(j).getTag_selected().equalsIgnoreCase("YES")) {
                                times_list.get(j).setTag_selected("NO");
                            }
                        }
                        appointment_tracker_time_adapter.notifyDataSetChanged();
                    }
                    if (!is_service_time_slect) {
                        //unselect all service
                        for (int k = 0;k<service_list.size();k++){
                            if (service_list.get(k).getTag_selected().equalsIgnoreCase("YES")&&service_list.get(k).getIs_default().equalsIgnoreCase("NO")){
                                service_list.get(k).setTag_selected("NO");
                            }
                        }
                        appointment_tracker_manage_service_adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Same as the hour spinner, for minutes.
        mins_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                try {
                    String selected_item = parent.getItemAtPosition(i).toString(); // The item that is selected.
                    selection_min = selected_item;
                    is_drop_down_select = true;
                    if (!is_time_slect) {
                        //unselect all times
                        for (int j = 0; j < times_list.size(); j++) {
                            if (times_list.get(j).getTag_selected().equalsIgnoreCase("YES")) {
                                times_list.get(j).setTag_selected("NO");
                            }
                        }
                        appointment_tracker_time_adapter.notifyDataSetChanged();

                    }
                    if (!is_service_time_slect) {
                        //unselect all service
                        for (int k = 0;k<service_list.size();k++){
                            if (service_list.get(k).getTag_selected().equalsIgnoreCase("YES")&&service_list.get(k).getIs_default().equalsIgnoreCase("NO")){
                                service_list.get(k).setTag_selected("NO");
                            }
                        }
                        appointment_tracker_manage_service_adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Time chip tap: puts the spinners back on the server's preselection, toggles the chip
        // unless it is a default, then clears the non-default service chips. is_time_slect is set
        // first, so the spinner events that follow leave the time chip alone.
        time_list_recycler.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    is_time_slect = true;
                    is_drop_down_select=false;
                    is_service_time_slect=false;
                    setHoursAdapter();
                    setMinsAdapter();
                    TextView txttags_selected = (TextView) view.findViewById(R.id.txttags_selected);
                    String existing_value = txttags_selected.getText().toString();
                    String tag_selected = times_list.get(position).getTag_selected();
                    if (!times_list.get(position).getIs_default().equalsIgnoreCase("YES")) {
                        if (tag_selected.equals("YES")) {
                            //unselect
                            appointment_tracker_time_adapter.setSelected(position, "NO", true);
                        } else {
                            //select
                            appointment_tracker_time_adapter.setSelected(position, "YES", true);

                        }
                    }
                    for (int k = 0;k<service_list.size();k++){
                        if (service_list.get(k).getTag_selected().equalsIgnoreCase("YES")&&service_list.get(k).getIs_default().equalsIgnoreCase("NO")){
                            service_list.get(k).setTag_selected("NO");
                        }
                    }
                    appointment_tracker_manage_service_adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }
        }));

        // Service chip tap: the same spinner reset and default rule, then it clears every selected
        // time chip, defaults included.
        service_list_recycler.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    is_time_slect = false;
                    is_drop_down_select=false;
                    is_service_time_slect=true;
                    setHoursAdapter();
                    setMinsAdapter();
                    TextView txttags_selected = (TextView) view.findViewById(R.id.txttags_selected);
                    String existing_value = txttags_selected.getText().toString();
                    String tag_selected = service_list.get(position).getTag_selected();
                    if (!service_list.get(position).getIs_default().equalsIgnoreCase("YES")) {
                        if (tag_selected.equals("YES")) {
                            //unselect
                            appointment_tracker_manage_service_adapter.setSelected(position, "NO", true);
                        } else {
                            //select
                            appointment_tracker_manage_service_adapter.setSelected(position, "YES", true);

                        }
                    }

                    //unselect all times
                    for (int j = 0; j < times_list.size(); j++) {
                        if (times_list.get(j).getTag_selected().equalsIgnoreCase("YES")) {
                            times_list.get(j).setTag_selected("NO");
                        }

                    }
                    appointment_tracker_time_adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }
        }));
        cancel_listner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service_dialog.dismiss();
            }
        });
        // Done picks the payload by source. Service chips send SERVICE. Time chips send TEMPLATE,
        // or SERVICE when no time chip is left selected. Spinners send SERVICE for 0 Hour and 0
        // Min and TIME_STRING otherwise. With no source flag set, nothing is sent.
        done_listner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (is_service_time_slect) {
                        tracker_manage_service("ADD",getSelectedServices(),"SERVICE");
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
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }
        });

        service_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        service_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        service_dialog.show();
    }
    /**
     * Parses a LIST reply into four lists of the same model (service chips, template chips, hours
     * and minutes), each entry with id, name, selected and default flags. The last hour and minute
     * flagged as selected become the spinner preselections, and the dialog is then built. A JSON
     * error leaves it unopened.
     */
    public void getServiceList(JSONArray jArray, JSONObject data) {

        try {
            JSONArray list_array = data.getJSONObject("data").getJSONArray("list");
            service_list = new ArrayList<NewQuickAppointmentModel>();
            for (int i = 0; i < list_array.length(); i++) {
                JSONObject obj = list_array.getJSONObject(i);
                NewQuickAppointmentModel quick_model = new NewQuickAppointmentModel();
                quick_model.setService_id(obj.optString("service_id"));
                quick_model.setTag_name(obj.optString("service_name"));
                quick_model.setTag_selected(obj.optString("is_selected"));
                quick_model.setIs_default(obj.optString("is_default"));
                service_list.add(quick_model);
            }
            JSONArray times_array = data.getJSONObject("data").getJSONArray("template");
            times_list = new ArrayList<NewQuickAppointmentModel>();
            for (int i = 0; i < times_array.length(); i++) {
                JSONObject obj = times_array.getJSONObject(i);
                NewQuickAppointmentModel quick_model = new NewQuickAppointmentModel();
                quick_model.setService_id(obj.optString("service_id"));
                quick_model.setTag_name(obj.optString("service_name"));
                quick_model.setTag_selected(obj.optString("is_selected"));
                quick_model.setIs_default(obj.optString("is_default"));
                times_list.add(quick_model);
            }
            JSONArray hours_array = data.getJSONObject("data").getJSONArray("hours");
            hours = new ArrayList<NewQuickAppointmentModel>();
            for (int i = 0; i < hours_array.length(); i++) {
                JSONObject obj = hours_array.getJSONObject(i);
                NewQuickAppointmentModel quick_model = new NewQuickAppointmentModel();
                quick_model.setService_id(obj.optString("service_id"));
                quick_model.setTag_name(obj.optString("service_name"));
                quick_model.setTag_selected(obj.optString("is_selected"));
                quick_model.setIs_default(obj.optString("is_default"));
                if (obj.optString("is_selected").equalsIgnoreCase("YES")){
                    hours_select_pos = i;
                }
                hours.add(quick_model);
            }
            JSONArray mins_array = data.getJSONObject("data").getJSONArray("minutes");
            mins = new ArrayList<NewQuickAppointmentModel>();
            for (int i = 0; i < mins_array.length(); i++) {
                JSONObject obj = mins_array.getJSONObject(i);
                NewQuickAppointmentModel quick_model = new NewQuickAppointmentModel();
                quick_model.setService_id(obj.optString("service_id"));
                quick_model.setTag_name(obj.optString("service_name"));
                quick_model.setTag_selected(obj.optString("is_selected"));
                quick_model.setIs_default(obj.optString("is_default"));
                if (obj.optString("is_selected").equalsIgnoreCase("YES")){
                    mins_select_pos = i;
                }
                mins.add(quick_model);
            }
            tracker_manage_service_dialog();
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }

    }
    /**
     * Wraps every selected service, defaults included, as template_array in a JSON object. With
     * none selected the array is empty, but the object is still returned.
     */
    public String getSelectedServices() {
        JSONArray j2 = new JSONArray();
        for (int i = 0; i < service_list.size(); i++) {
            JSONObject j1 = new JSONObject();
            if (service_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                try {
                    j1.put("service_id", service_list.get(i).getService_id());
                    j1.put("service_name", service_list.get(i).getTag_name());
                    j1.put("is_default", service_list.get(i).getIs_default());
                    j1.put("is_selected", service_list.get(i).getTag_selected());
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
                j2.put(j1);
            }
        }

        JSONObject j3 = new JSONObject();
        try {
            j3.put("template_array", j2);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }
        return  j3.toString();
    }
    /**
     * Builds the same shape for template chips, but returns an empty string when none is selected,
     * which Done uses to fall back to services.
     */
    public  String getSelectedTimes() {
        boolean is_selected=false;
        JSONArray j2 = new JSONArray();
        for (int i = 0; i < times_list.size(); i++) {
            JSONObject j1 = new JSONObject();
            if (times_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                is_selected=true;
                try {
                    j1.put("service_id", times_list.get(i).getService_id());
                    j1.put("service_name", times_list.get(i).getTag_name());
                    j1.put("is_default", times_list.get(i).getIs_default());
                    j1.put("is_selected", times_list.get(i).getTag_selected());
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }

                j2.put(j1);
            }
        }
        String json="";
        if(is_selected) {
            JSONObject j3 = new JSONObject();
            try {
                j3.put("template_array", j2);
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
            json=j3.toString();
        }else {
            json="";
        }
        return json;
    }
    /**
     * Wraps the spinner choice as one entry with id 0 whose name joins the hour and minute texts
     * with ##; for example, texts A and B give A##B.
     */
    public  String  getSelectedTimesByDrop() {
        JSONArray j2 = new JSONArray();
            JSONObject j1 = new JSONObject();
                try {
                    j1.put("service_id","0");
                    j1.put("service_name",selection_hour+"##"+selection_min);
                    j1.put("is_default", "NO");
                    j1.put("is_selected","NO");
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
                j2.put(j1);

        JSONObject j3 = new JSONObject();
        try {
            j3.put("template_array", j2);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }
        return j3.toString();
    }

    /**
     * A new adapter on each call puts the spinner back on hours_select_pos. Items are shown by
     * their toString.
     */
    public void setHoursAdapter()

    {
        hours_adapter = new ArrayAdapter<NewQuickAppointmentModel>(mContext, android.R.layout.simple_spinner_dropdown_item, hours);
        hours_spinner.setAdapter(hours_adapter);
        hours_spinner.setSelection(hours_select_pos);

    }

    public void setMinsAdapter() {
        mins_adapter = new ArrayAdapter<NewQuickAppointmentModel>(mContext, android.R.layout.simple_spinner_dropdown_item, mins);
        mins_spinner.setAdapter(mins_adapter);
        mins_spinner.setSelection(mins_select_pos);
    }

    /**
     * Doctor names in doctor_list order. The doctor listener maps a pick back by name, so two
     * doctors with the same name resolve to the first.
     */
    public void setDoctorAdapter() {

        doctor_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, doctor_string_list);
        doctor_spinner.setAdapter(doctor_adapter);

    }

    public void setServiceAdapter(List<String> list) {

        service_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, list);
        service_spinner.setAdapter(service_adapter);

    }

    public void setAddressAdapter(List<String> list) {

        address_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, list);
        address_spinner.setAdapter(address_adapter);

    }

    /**
     * Looks up the row views once per holder. doctor_image holds the patient_image view, and
     * function_layout holds the click_layout bar whose weightSum the binding sets.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView status, patient_name, date, time, price, payment_via_txt, tag, pay, visit_count;
        private ImageView doctor_image, more;
        private LinearLayout function_layout;
        private TextView patient_mobile, cancel, reschedule, closed;
        private CardView doc_details;
        private TextView payment_status, token_count;
        private ImageButton call;
        private RelativeLayout menu_icon, rlfees,token_count_layout;

        public CustomViewHolder(View itemView) {
            super(itemView);

            doctor_image = (ImageView) itemView.findViewById(R.id.patient_image);

            more = (ImageView) itemView.findViewById(R.id.more);
            call = (ImageButton) itemView.findViewById(R.id.call);

            price = (TextView) itemView.findViewById(R.id.price);
            date = (TextView) itemView.findViewById(R.id.date);
            time = (TextView) itemView.findViewById(R.id.time);

            payment_via_txt=(TextView)itemView.findViewById(R.id.payment_via_txt);
            patient_mobile = (TextView) itemView.findViewById(R.id.patient_mobile);
            pay = (TextView) itemView.findViewById(R.id.pay);
            tag = (TextView) itemView.findViewById(R.id.tag);
            payment_status = (TextView) itemView.findViewById(R.id.payment_status);
            patient_name = (TextView) itemView.findViewById(R.id.patient_name);


            reschedule = (TextView) itemView.findViewById(R.id.reschedule);
            cancel = (TextView) itemView.findViewById(R.id.cancel);
            closed = (TextView) itemView.findViewById(R.id.closed);
            visit_count = (TextView) itemView.findViewById(R.id.visit_count);
            function_layout = (LinearLayout) itemView.findViewById(R.id.click_layout);
            menu_icon = (RelativeLayout) itemView.findViewById(R.id.menu_icon);
            doc_details = (CardView) itemView.findViewById(R.id.doc_details);

            token_count = (TextView) itemView.findViewById(R.id.token_count);
            token_count_layout = (RelativeLayout) itemView.findViewById(R.id.token_count_layout);
            rlfees = (RelativeLayout) itemView.findViewById(R.id.rlfees);
        }
    }
}
