/*
 * Renders a patient's appointment history rows and runs each row's actions: dialing, a popup menu
 * (vaccination list, documents, reminder, refund), and the pay, cancel, close and reschedule
 * buttons. Each action posts a Cmd through WSInteraction with this adapter as listener, and
 * onWSResultEvent dispatches the reply by action name, either editing the row at item_position or
 * asking the hosting activity to reload. Rescheduling has two phases: get_time_slote fetches the
 * doctor, date, service and address tree plus slots and its reply builds the dialog, while later
 * picks call get_time_slote_by_date, whose replies only refresh the slot grid. Every reply reads
 * mutable fields such as item_position, first_loading and the selected ids as the most recent
 * click left them.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.NewQuickAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_patient_history_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDUpdateAppointmentPaymentStatus;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_appointment_reminder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_time_slot;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_refund_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_reschedule_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements WSEventListener so that every request sent below reports back through
 * onWSResultEvent, and OnDateSetListener so the reminder date picker can write its result into
 * reminder_date. One adapter instance therefore owns both the list rows and the state of whichever
 * dialog was opened last.
 */
public class Appointment_customer_history_adapter extends RecyclerView.Adapter<Appointment_customer_history_adapter.CustomViewHolder> implements WSEventListener, DatePickerDialog.OnDateSetListener {
    /**
     * Used for inflating, string lookups, preferences, starting activities and toasts; the hosting
     * activity held in fragment is used instead wherever a dialog needs an owner.
     */
    private Context mContext;
    private LayoutInflater layoutInflater;
    List<StaffAppointmentModel> data;
    LinearLayout time_slot_icon_layout;
    /**
     * The hosting activity. It owns the dialogs and progress spinners, reloads the whole list
     * after a reschedule, and supplies the empty-state views that are switched when a refund
     * removes the last row.
     */
    Appointment_patient_history_activity fragment;
    //Reminder and Reschedule Book Appointment dialogs
    Dialog reminder_dialog, dialog;
    /**
     * These view fields are assigned only when setTimeSlotAdapter builds the reschedule dialog,
     * and the slot-reply paths in onWSResultEvent and time_slot_adpter write into them afterwards.
     */
    RecyclerView date_list_view;
    TimeSlotAdapter timeSlotAdapter;
    GridView date_slot_view;
    DateListAdapter dateListAdapter;
    TextView set_reminder, slot_not_available, textView;
    /**
     * "Blank" means no date has been picked in the reschedule dialog; the reschedule button then
     * books on default_date instead. The doctor spinner, address spinner and date list overwrite
     * it with a day-month-year string.
     */
    String reschedule_date = "Blank";
    /**
     * True makes the next get_doctor_time_slot reply build a new reschedule dialog; false makes it
     * only swap the slot grid adapter. The reschedule button sets it true; spinner touches,
     * address picks and date clicks set it false.
     */
    boolean first_loading = true;
    /**
     * Gate for the spinner listeners: while true their onItemSelected callbacks do nothing, so
     * adapter swaps and setSelection calls made by code cause no requests. A touch on any spinner
     * clears it, and the address listener sets it again right after it sends a slot request.
     */
    boolean is_spinner_call = true;
    /**
     * Index in time_slot_list of the slot the user currently holds, or -1 for none. The slot click
     * handler uses it to give the earlier pick back before marking a new one; date and address
     * changes reset it.
     */
    int last_selected_item = -1;
    /**
     * Sent to the server with each slot request and also read when the reply arrives: "YES" (from
     * get_time_slote) makes the reply's doctor tree be parsed again, "NO" (from
     * get_time_slote_by_date) keeps the tree already held.
     */
    String load_doctor_list = "YES";
    /**
     * Appointment being rescheduled, copied from the row when its reschedule button is clicked and
     * sent with every slot request and with the final reschedule call.
     */
    int appointment_id;
    /**
     * time_slot keeps the sentinel "Blank" and token_number keeps "0" until a slot is picked;
     * default_date stays "Blank" until a reply marks a date as selected. The show_user_to_*,
     * vaccination, document_managment and appointment_user_role strings come from preferences in
     * the constructor.
     */
    String doctor_id, appointment_date, vaccination, document_managment, patient_id, time_slot = "Blank", address_id, token_number = "0", show_user_to_vaccination, show_user_to_document, default_date = "Blank", service_duration, service_id, appointment_user_role, selecte_date;
    /**
     * Name lists that feed the three spinners. Each is rebuilt while parsing a reply, and every
     * model receives its own list object, so the spinner text lists run parallel to the model
     * lists at the same index.
     */
    List<String> service_string_list, doctor_string_list, address_string_list;
    List<FeedItem> date_list, time_slot_list;
    /**
     * Top of the tree parsed from a get_doctor_time_slot reply: doctor, then (in advance mode)
     * date, then service, then address. The *_position fields below are indexes into this tree.
     */
    List<NewQuickAppointmentModel> doctor_list;
    /**
     * Indexes chosen from the server's is_selected flags (doctor, service, address) or from the
     * date list click (date_position); setTimeSlotAdapter uses them to preselect the spinners.
     * item_position is the row that the next cancel, close, pay or refund reply will update.
     */
    int positions, item_position = 0, doctor_position = 0, service_position = 0, address_position = 0, date_position = 0;
    TextView date, day, month;
    String selected_service_id;
    ArrayAdapter<String> service_adapter, address_adapter, doctor_adapter;
    Spinner service_spinner, doctor_spinner, address_spinner;
    int selected_date, selected_month, selected_years;
    CircleImageView select_date_icon;
    /**
     * Views of the reminder dialog, reassigned each time it opens; onDateSet writes into
     * reminder_date, so the picker always fills the most recently opened reminder dialog.
     */
    EditText reminder_date, remark;

    /**
     * Reads feature and role flags once from the "MyPrefs" SharedPreferences; any key missing
     * there leaves its field null, since null is the default passed to getString. patient_id and
     * doctor_id are reused to reload the history after a reschedule, and service_id goes into the
     * first slot request.
     */
    public Appointment_customer_history_adapter(Context mContext, List<StaffAppointmentModel> data, Appointment_patient_history_activity fragment, String patient_id, String doctor_id, String service_id) {
        this.mContext = mContext;
        this.data = data;
        this.fragment = fragment;
        this.layoutInflater = LayoutInflater.from(this.mContext);
        this.patient_id = patient_id;
        this.doctor_id = doctor_id;
        this.service_id = service_id;
        SharedPreferences globalPreferences = this.mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        appointment_user_role = globalPreferences.getString("appointment_user_role", null);
        show_user_to_vaccination = globalPreferences.getString("SHOW_USER_TO_VACCINATION", null);
        vaccination = globalPreferences.getString("VACCINATION", null);
        document_managment = globalPreferences.getString("DOCUMENT_MANAGEMENT", null);
        show_user_to_document = globalPreferences.getString("SHOW_DOCUMENT_TO_USER", null);
    }

    @Override
    public Appointment_customer_history_adapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_quick_patient_history_adapter_layout, null, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doctor_appointment_list, null, false);
        }
        RecyclerView.LayoutParams rl = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(rl);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        String doctor_image_url = data.get(position).getPatient_profile();
        Util.loadImage(holder.doctor_image, doctor_image_url, R.drawable.user_placeholder);
        holder.patient_name.setText(data.get(position).getStaff_name());
        // The amount is shown with a " /-" suffix appended directly, for example 500 becomes "500
        // /-".
        holder.price.setText(data.get(position).getService_amount() + " /-");
        holder.date.setText("" + data.get(position).getAppointment_datetime());
        holder.time.setText("" + data.get(position).getAppointment_time());
        holder.patient_mobile.setText("" + data.get(position).getPatient_mobile());
        // Only a status equal to "Pending" (ignoring case) shows the pending label; any other
        // value, including an empty one, shows the success label.
        if (data.get(position).getPayment_status().equalsIgnoreCase("Pending")) {
            holder.payment_status.setText("" + mContext.getResources().getString(R.string.payment_pending));
        } else {
            holder.payment_status.setText("" + mContext.getResources().getString(R.string.payment_success));
        }
        // Replaces the staff name set earlier on the same view, so the row finally shows the
        // patient's name.
        holder.patient_name.setText("" + data.get(position).getPatient_name());
        holder.visit_count.setText("" + data.get(position).getBooking_validity_attempt());
        holder.payment_via_txt.setText("" + data.get(position).getPayment_via());
        String appointment_status = data.get(position).getStatus();
        String cancel = data.get(position).getCancel(); //Hides or shows the Cancel button
        String reschedule = data.get(position).getReschedule(); //Hides or shows the Reschedule button
        final String payment_status = data.get(position).getPayment_status();
        String que_number = data.get(position).getQueue_number();

        // The tag view is hidden on every bind and never shown in this adapter.
        holder.tag.setVisibility(View.GONE);
        // A queue number of "0" or "" hides the token badge; any other value, such as "7", is
        // shown as is.
        if (que_number.equals("0") || que_number.equals("")) {
            holder.token_count_layout.setVisibility(View.GONE);
        } else {
            holder.token_count_layout.setVisibility(View.VISIBLE);
            holder.token_count.setText(que_number);
        }

//  If patient is queue skip visible RedColor otherwise WhiteColor
        if (data.get(position).getIs_skip().equalsIgnoreCase("YES")) {
            holder.more.setColorFilter(Color.RED);
        } else {
            holder.more.setColorFilter(Color.WHITE);
        }

//  Show or hide the Payment fees in appointment list
        if (data.get(position).getShow_fees().equalsIgnoreCase("Yes")) {
            holder.rlfees.setVisibility(View.VISIBLE);
        } else {
            holder.rlfees.setVisibility(View.GONE);
        }

//  If neither documents nor vaccination are shown to the user than hide Option icon
        if (show_user_to_document.equalsIgnoreCase("NO")
                && show_user_to_vaccination.equalsIgnoreCase("NO")) {
            holder.menu_icon.setVisibility(View.GONE);
        }
//    If same user and login mobile number then call button will be invisible
        if (data.get(position).getPatient_mobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())){
            holder.call.setVisibility(View.GONE);
        }else {
            if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                holder.call.setVisibility(View.VISIBLE);
            } else {
                holder.call.setVisibility(View.GONE);
            }
        }
        // Dials through Util.call from a touch listener rather than a click listener; returning
        // false leaves the touch event unconsumed, so the button still receives its normal
        // handling.
        holder.call.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Util.call(mContext, data.get(position).getPatient_mobile());
                }
                return false;
            }
        });

        // Builds a new popup menu on each click, adjusts item visibility from role, feature flags,
        // app category and payment status, then wires the item actions.
        holder.menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(mContext, holder.menu_icon);
                popup.getMenuInflater().inflate(R.menu.menu_appointment, popup.getMenu());

                Menu menu = popup.getMenu();
                MenuItem patient_profile = menu.findItem(R.id.action_patient);
                MenuItem document_management = menu.findItem(R.id.action_medical_report);
                MenuItem appointment_reminder = menu.findItem(R.id.appointment_reminder);
                MenuItem appointment_setting = menu.findItem(R.id.appointment_setting);
                MenuItem refund_payment = menu.findItem(R.id.refund);
//            If Admin show all option if YES
                try {
                    if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                        appointment_reminder.setVisible(true);
                        refund_payment.setVisible(true);
                        appointment_setting.setVisible(false);
                        if (vaccination.equalsIgnoreCase("YES")) {
                            patient_profile.setVisible(true);
                        } else {
                            patient_profile.setVisible(false);
                        }
                        if (document_managment.equalsIgnoreCase("YES")) {
                            document_management.setVisible(true);
                        } else {
                            document_management.setVisible(false);
                        }
                    } else if (appointment_user_role.equalsIgnoreCase("STAFF")) {
//            If Staff have is allow than show All option Or If YES
                        appointment_reminder.setVisible(true);
                        appointment_setting.setVisible(false);
                        refund_payment.setVisible(true);
                        if (vaccination.equalsIgnoreCase("YES")) {
                            patient_profile.setVisible(true);
                        } else {
                            patient_profile.setVisible(false);
                        }

                        if (document_managment.equalsIgnoreCase("YES")) {
                            document_management.setVisible(true);
                        } else {
                            document_management.setVisible(false);
                        }
                    } else {
//            If staff and admin is no allow than hide it.
                        appointment_reminder.setVisible(false);
                        appointment_setting.setVisible(false);
                        refund_payment.setVisible(false);
                        if (show_user_to_vaccination.equalsIgnoreCase("YES")) {
                            patient_profile.setVisible(true);
                        } else {
                            patient_profile.setVisible(false);
                        }

                        if (show_user_to_document.equalsIgnoreCase("YES")) {
                            document_management.setVisible(true);
                        } else {
                            document_management.setVisible(false);
                        }
                    }

//          If Hospital than Hide document management and vaccination
                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        patient_profile.setVisible(false);
                        document_management.setVisible(false);
                    }

//          Refund Option is show for successfully Appointments
                    if (data.get(position).getPayment_status().equalsIgnoreCase("Pending")) {
                        refund_payment.setVisible(false);
                    } else {
                        refund_payment.setVisible(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // Opens the vaccination list for the patient's mobile number;
                        // NewDocumentMain below receives the same MOBILE extra for documents.
                        if (id == R.id.action_patient) {
                            Intent intent = new Intent(mContext, VaccineChildrenList.class);
                            intent.putExtra("MOBILE", data.get(position).getPatient_mobile());
                            mContext.startActivity(intent);
                            return true;
                        } else if (id == R.id.refund) {
                            // Refund asks for confirmation first; item_position is set only inside
                            // the Yes handler, just before the request, so the refund reply
                            // removes exactly this row.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment);
                            alertDialogBuilder.setTitle(mContext.getString(R.string.refund_payment_title));
                            alertDialogBuilder.setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            item_position = position;
                                            Refund_Payment(data.get(position).getAppointment_id());
                                        }
                                    })

                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });


                            AlertDialog alertDialog = alertDialogBuilder.create();

                            // show alert
                            alertDialog.show();
                            return true;
                        } else if (id == R.id.action_medical_report) {
                            Intent intent = new Intent(mContext, NewDocumentMain.class);
                            intent.putExtra("MOBILE", data.get(position).getPatient_mobile());
                            mContext.startActivity(intent);
                            return true;
                        } else if (id == R.id.appointment_reminder) {
                            // Builds a fresh reminder dialog each time. The date field defaults to
                            // today as day-month-year without zero padding; Calendar.MONTH counts
                            // from 0, so the first month is written as 1.
                            final Calendar calendar = Calendar.getInstance();
                            // Local copy of the row's id that the set_reminder listener captures;
                            // it shadows the appointment_id field, which therefore stays reserved
                            // for the reschedule flow.
                            final int appointment_id = data.get(position).getAppointment_id();
                            reminder_dialog = new Dialog(fragment);
                            reminder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            reminder_dialog.setContentView(R.layout.appointment_reminder_layout);

                            reminder_date = reminder_dialog.findViewById(R.id.reminder_date);
                            remark = reminder_dialog.findViewById(R.id.remark);
                            set_reminder = reminder_dialog.findViewById(R.id.set_reminder);
                            select_date_icon = reminder_dialog.findViewById(R.id.date_icon);

                            int month = calendar.get(Calendar.MONTH) + 1;
                            reminder_date.setText(calendar.get(Calendar.DATE) + "-" + month + "-" + calendar.get(Calendar.YEAR));

                            select_date_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The picker always opens on today's date (the Calendar
                                    // captured above), not on the text currently in the field; the
                                    // chosen date comes back through onDateSet.
                                    DatePickerDialog datePickerDialog = new DatePickerDialog(fragment, Appointment_customer_history_adapter.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                                    datePickerDialog.show();
                                }
                            });
                            set_reminder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final String reminder_date_string = reminder_date.getText().toString();
                                    String remark_string = remark.getText().toString();
                                    // The date is checked first and then the remark, marking only
                                    // the first empty field; the request is sent only when both
                                    // hold text, and the dialog stays open until a success reply
                                    // closes it.
                                    if (reminder_date_string.equals("")) {
                                        reminder_date.setError(mContext.getString(R.string.select_reminder_date));
                                    } else if (remark_string.equals("")) {
                                        remark.setError(mContext.getString(R.string.enter_reminder_message));
                                    } else {
                                        add_appointment_reminder(appointment_id, reminder_date_string, remark_string);
                                    }
                                }
                            });
                            reminder_dialog.show();
                            reminder_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            return true;
                        }
                        // Any other item, including the settings entry, is consumed without an
                        // action.
                        return true;
                    }
                });

                popup.show();
            }
        });

        try {
            // Rows are recycled, so the BOOKED branch first makes cancel, reschedule, pay and
            // close visible and enabled, then hides some of them. The weightSum is kept equal to
            // the number of visible buttons so they share the row evenly; for example cancel "NO"
            // alone hides one button and sets 3.
            if (appointment_status.equalsIgnoreCase("BOOKED")) {
                holder.function_layout.setVisibility(View.VISIBLE);
                holder.cancel.setVisibility(View.VISIBLE);
                holder.reschedule.setVisibility(View.VISIBLE);
                holder.pay.setVisibility(View.VISIBLE);
                holder.closed.setVisibility(View.VISIBLE);
                holder.cancel.setClickable(true);
                holder.cancel.setEnabled(true);
                holder.closed.setClickable(true);
                holder.closed.setEnabled(true);
                holder.cancel.setText(mContext.getString(R.string.cancel));
                holder.closed.setText(mContext.getString(R.string.close));
                holder.menu_icon.setVisibility(View.VISIBLE);
                holder.function_layout.setWeightSum(4);
                holder.reschedule.setText(mContext.getString(R.string.appointment_reschedule));
                holder.pay.setText(mContext.getString(R.string.pay));

                // In the HOSPITAL category the pay button follows show_fees: "YES" shows it,
                // anything else hides it.
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                        holder.pay.setVisibility(View.VISIBLE);
                    } else {
                        holder.pay.setVisibility(View.GONE);
                    }
                }

                // Neither cancel nor reschedule allowed and already paid: only the pay button
                // stays, relabelled as success with weight 1, and the close button is hidden and
                // disabled.
                if (cancel.equalsIgnoreCase("NO") && reschedule.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {
                    holder.cancel.setVisibility(View.GONE);
                    holder.reschedule.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.VISIBLE);
                    holder.closed.setVisibility(View.GONE);
                    holder.function_layout.setWeightSum(1);
                    holder.pay.setText(mContext.getString(R.string.success));
                    holder.closed.setClickable(false);
                    holder.closed.setEnabled(false);

//      If HOSPITAL than show or hide Payment button by fees setting
                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                            holder.pay.setVisibility(View.VISIBLE);
                        } else {
                            holder.pay.setVisibility(View.GONE);
                        }
                    }
                } else if (cancel.equalsIgnoreCase("NO") && reschedule.equalsIgnoreCase("NO")) {
                    holder.function_layout.setWeightSum(2);
                    holder.cancel.setVisibility(View.GONE);
                    holder.reschedule.setVisibility(View.GONE);
                } else if (reschedule.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {
                    holder.function_layout.setWeightSum(2);
                    holder.reschedule.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.GONE);
                } else if (cancel.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {
                    holder.function_layout.setWeightSum(2);
                    holder.cancel.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.GONE);
                } else if (cancel.equalsIgnoreCase("NO")) {
                    holder.function_layout.setWeightSum(3);
                    holder.cancel.setVisibility(View.GONE);
                } else if (reschedule.equalsIgnoreCase("NO")) {
                    holder.function_layout.setWeightSum(3);
                    holder.reschedule.setVisibility(View.GONE);
                } else if (payment_status.equalsIgnoreCase("SUCCESS")) {
                    holder.function_layout.setWeightSum(3);
                    holder.pay.setVisibility(View.GONE);
                }
            } else if (appointment_status.equalsIgnoreCase("CANCELED")) {
                holder.cancel.setVisibility(View.VISIBLE);
                holder.menu_icon.setVisibility(View.VISIBLE);
                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
                holder.closed.setVisibility(View.GONE);
                holder.function_layout.setWeightSum(1);
                holder.cancel.setText(mContext.getString(R.string.canceled));
                holder.cancel.setClickable(false);
                holder.cancel.setEnabled(false);
            } else if (appointment_status.equalsIgnoreCase("CLOSED")) {
                holder.menu_icon.setVisibility(View.VISIBLE);
                holder.cancel.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
                holder.closed.setVisibility(View.VISIBLE);
                holder.function_layout.setWeightSum(1);
                holder.closed.setText(mContext.getString(R.string.closed));
                holder.closed.setClickable(false);
                holder.closed.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }
//    Click on pay button than show payment dialog
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.appointment_payment_dialog, null);
                    alertDialogBuilder.setView(dialogView);

                    final EditText opd_pay = dialogView.findViewById(R.id.opd_pay);
                    final EditText ipd_pay = dialogView.findViewById(R.id.ipd_pay);
                    final EditText vaccination_pay = dialogView.findViewById(R.id.vaccination_pay);
                    final EditText other_pay = dialogView.findViewById(R.id.other_pay);
                    final CheckBox remember = dialogView.findViewById(R.id.remember_payment);

                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final String opd = opd_pay.getText().toString();
                            final String ipd = ipd_pay.getText().toString();
                            final String vaccination = vaccination_pay.getText().toString();
                            final String other = other_pay.getText().toString();
                            final String remember_payment = remember.isChecked()?"YES":"NO";
                            update_quik_appointment(data.get(position).getAppointment_id(), opd, ipd, vaccination, other, remember_payment);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show alert
                    alertDialog.show();
                    item_position = position;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }
            }
        });

//    Click on reschedule button than show reschedule appointment layout
        holder.reschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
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
                    get_time_slote(doctor_id, address_id, appointment_date, service_duration);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }
            }
        });
//    Click on cancel button than cancel appointment
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    item_position = position;
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment);
                    alertDialogBuilder.setTitle(mContext.getString(R.string.cancel_appointment));
                    alertDialogBuilder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            cancel_book_appointment(data.get(position).getAppointment_id());
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show alert
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }

            }
        });

//    Click on closed button than closed Appointment
        holder.closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    item_position = position;
                    if (data.get(position).getPayment_status().equalsIgnoreCase("pending")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                        alertDialogBuilder.setView(dialogView);

                        TextView alert_title = dialogView.findViewById(R.id.dialog_title);
                        TextView alert_message = dialogView.findViewById(R.id.warning_text);

                        alert_title.setText(mContext.getString(R.string.close_appointment_title));
                        alert_message.setText(mContext.getString(R.string.close_appointment_warning));


                        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                closed_book_appointment(data.get(position).getAppointment_id());
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show alert
                        alertDialog.show();
                    } else {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                        alertDialogBuilder.setTitle(mContext.getString(R.string.close_appointment_title));
                        alertDialogBuilder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                closed_book_appointment(data.get(position).getAppointment_id());
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show alert
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }
            }
        });
//    Hide pay option icon when pay is not allowed
        try {
            if (!data.get(position).getPay().equalsIgnoreCase("YES")) {
                holder.pay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onWSResultEvent(NetworkResponse aResponse) {
        // Slot reply. With load_doctor_list "YES" the doctor tree is rebuilt; slots are rebuilt
        // every time; in non-advance mode the day list is rebuilt too. first_loading then decides
        // between building the dialog and only refreshing its grid.
        if (aResponse.action.equals("get_doctor_time_slot")) {
            Util.dimissProDialog();
            try {
                JSONObject job = new JSONObject(aResponse.respStr);
                int code = Integer.parseInt(job.getString("status"));
                if (code == 1) {
                    if (load_doctor_list.equalsIgnoreCase("YES")) {
                        doctor_list = new ArrayList<NewQuickAppointmentModel>();
                        // new_appointment "YES" means each doctor holds dates, each date holds
                        // services and each service holds addresses; otherwise services hang
                        // directly under the doctor. Positions are indexes in the order keys()
                        // yields.
                        final String new_quick_appointment = job.getJSONObject("data").getString("new_appointment");
                        final JSONObject doctor_list_object = job.getJSONObject("data").getJSONObject("doctor_list");
                        if (new_quick_appointment.equalsIgnoreCase("YES")) {
                            Iterator<String> keys = doctor_list_object.keys();
                            // doctor_string_list grows in step with doctor_list, so a spinner
                            // position and a doctor_list index point to the same doctor.
                            doctor_string_list = new ArrayList<>();
                            while (keys.hasNext()) {
                                ArrayList<FeedItem> date_array_list = new ArrayList<FeedItem>();
                                final NewQuickAppointmentModel quikAppointmentModel = new NewQuickAppointmentModel();
                                String key = keys.next();
                                JSONObject doctor_object = doctor_list_object.getJSONObject(key);
                                quikAppointmentModel.setDoctor_id(doctor_object.getString("doctor_id"));
                                quikAppointmentModel.setDoctor_name(doctor_object.getString("doctor_name"));
                                doctor_string_list.add(doctor_object.getString("doctor_name"));
                                Iterator<String> date_keys = doctor_object.getJSONObject("date").keys();
                                while (date_keys.hasNext()) {
                                    ArrayList<NewQuickAppointmentModel> service_array_list = new ArrayList<NewQuickAppointmentModel>();
                                    // A new name list is created for every date, so each FeedItem
                                    // keeps its own service names while the field ends up holding
                                    // the last date's list.
                                    service_string_list = new ArrayList<>();
                                    final FeedItem feedItem = new FeedItem();
                                    String date_key = date_keys.next();
                                    JSONObject date_object = doctor_object.getJSONObject("date").getJSONObject(date_key);
                                    feedItem.setDate(date_object.optString("date"));
                                    feedItem.setSelected_date(date_object.optString("is_selected"));
                                    feedItem.setIs_date_blocked(date_object.optString("is_date_blocked"));
                                    Iterator<String> service_key = date_object.getJSONObject("service").keys();
                                    while (service_key.hasNext()) {
                                        ArrayList<NewQuickAppointmentModel> address_array_list = new ArrayList<NewQuickAppointmentModel>();
                                        address_string_list = new ArrayList<>();
                                        final NewQuickAppointmentModel quickAppointmentModel = new NewQuickAppointmentModel();
                                        String service_keys = service_key.next();
                                        JSONObject service_object = date_object.getJSONObject("service").getJSONObject(service_keys);
                                        quickAppointmentModel.setService_id(service_object.getString("service_id"));
                                        quickAppointmentModel.setService_name(service_object.getString("service_name"));
                                        service_string_list.add(service_object.getString("service_name"));
                                        Iterator<String> address_keys = service_object.getJSONObject("address").keys();
                                        while (address_keys.hasNext()) {
                                            final NewQuickAppointmentModel appointmentModel = new NewQuickAppointmentModel();
                                            String address_key = address_keys.next();
                                            JSONObject address_object = service_object.getJSONObject("address").getJSONObject(address_key);
                                            appointmentModel.setAddress_id(address_object.getString("address_id"));
                                            appointmentModel.setAddress(address_object.getString("address"));
                                            address_string_list.add(address_object.getString("address"));
                                            address_array_list.add(appointmentModel);
                                            // Position is taken after adding, as size minus one.
                                            // For example, when the second address key is flagged,
                                            // size is 2 and address_position becomes 1; address_id
                                            // is taken from the same object.
                                            if (address_object.getString("is_selected").equalsIgnoreCase("YES")) {
                                                address_position = address_array_list.size() - 1;
                                                address_id = address_object.getString("address_id");
                                            }
                                        }
                                        quickAppointmentModel.setAddress_string_list(address_string_list);
                                        quickAppointmentModel.setAddress_array_list(address_array_list);
                                        service_array_list.add(quickAppointmentModel);
                                        if (service_object.getString("is_selected").equalsIgnoreCase("YES")) {
                                            service_position = service_array_list.size() - 1;
                                            selected_service_id = service_object.getString("service_id");
                                        }
                                    }
                                    feedItem.setService_string_list(service_string_list);
                                    feedItem.setService_array_list(service_array_list);
                                    date_array_list.add(feedItem);
                                    // A date flagged is_selected sets default_date through
                                    // Util.set_appointment_date; that value is the booking date
                                    // used when the user never picks one in the dialog.
                                    if (date_object.getString("is_selected").equalsIgnoreCase("YES")) {
                                        date_position = date_array_list.size() - 1;
                                        default_date = Util.set_appointment_date(date_object.optString("date"));
                                    }
                                }
                                quikAppointmentModel.setDates_array_list(date_array_list);
                                doctor_list.add(quikAppointmentModel);
                                // A flagged doctor sets doctor_position and replaces the doctor_id
                                // field, so later slot and reschedule requests use the server's
                                // choice until the user changes the doctor spinner.
                                if (doctor_object.getString("is_selected").equalsIgnoreCase("YES")) {
                                    doctor_position = doctor_list.size() - 1;
                                    doctor_id = doctor_object.getString("doctor_id");
                                }
                            }
                        } else {
                            // Non-advance tree: the same service and address parsing without the
                            // date level, with the service name and model lists stored on the
                            // doctor model rather than on a date item.
                            Iterator<String> keys = doctor_list_object.keys();
                            doctor_string_list = new ArrayList<>();
                            while (keys.hasNext()) {
                                ArrayList<NewQuickAppointmentModel> service_array_list = new ArrayList<NewQuickAppointmentModel>();
                                service_string_list = new ArrayList<>();
                                final NewQuickAppointmentModel quikAppointmentModel = new NewQuickAppointmentModel();
                                String key = keys.next();
                                JSONObject doctor_object = doctor_list_object.getJSONObject(key);
                                quikAppointmentModel.setDoctor_id(doctor_object.getString("doctor_id"));
                                quikAppointmentModel.setDoctor_name(doctor_object.getString("doctor_name"));
                                doctor_string_list.add(doctor_object.getString("doctor_name"));
                                Iterator<String> service_key = doctor_object.getJSONObject("service").keys();
                                while (service_key.hasNext()) {
                                    ArrayList<NewQuickAppointmentModel> address_array_list = new ArrayList<NewQuickAppointmentModel>();
                                    address_string_list = new ArrayList<>();
                                    final NewQuickAppointmentModel quickAppointmentModel = new NewQuickAppointmentModel();
                                    String service_keys = service_key.next();
                                    JSONObject service_object = doctor_object.getJSONObject("service").getJSONObject(service_keys);
                                    quickAppointmentModel.setService_id(service_object.getString("service_id"));
                                    quickAppointmentModel.setService_name(service_object.getString("service_name"));
                                    service_string_list.add(service_object.getString("service_name"));
                                    Iterator<String> address_keys = service_object.getJSONObject("address").keys();
                                    while (address_keys.hasNext()) {
                                        final NewQuickAppointmentModel appointmentModel = new NewQuickAppointmentModel();
                                        String address_key = address_keys.next();
                                        JSONObject address_object = service_object.getJSONObject("address").getJSONObject(address_key);
                                        appointmentModel.setAddress_id(address_object.getString("address_id"));
                                        appointmentModel.setAddress(address_object.getString("address"));
                                        address_string_list.add(address_object.getString("address"));
                                        address_array_list.add(appointmentModel);
                                        if (address_object.getString("is_selected").equalsIgnoreCase("YES")) {
                                            address_position = address_array_list.size() - 1;
                                            address_id = address_object.getString("address_id");
                                        }
                                    }
                                    quickAppointmentModel.setAddress_string_list(address_string_list);
                                    quickAppointmentModel.setAddress_array_list(address_array_list);
                                    service_array_list.add(quickAppointmentModel);
                                    if (service_object.getString("is_selected").equalsIgnoreCase("YES")) {
                                        service_position = service_array_list.size() - 1;
                                        selected_service_id = service_object.getString("service_id");
                                    }
                                }
                                quikAppointmentModel.setService_string_list(service_string_list);
                                quikAppointmentModel.setService_array_list(service_array_list);
                                doctor_list.add(quikAppointmentModel);
                                if (doctor_object.getString("is_selected").equalsIgnoreCase("YES")) {
                                    doctor_position = doctor_list.size() - 1;
                                    doctor_id = doctor_object.getString("doctor_id");
                                }
                            }
                        }

                    }
                    // Every slot starts UNSELECTED, but a BLOCKED slot is stored as SELECTED; the
                    // grid click handler treats BLOCKED plus SELECTED as a slot that cannot be
                    // picked.
                    JSONArray jarr = job.getJSONObject("data").getJSONArray("slot_list");
                    time_slot_list = new ArrayList<FeedItem>();
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jObject = jarr.getJSONObject(i);
                        FeedItem feedItem = new FeedItem();
                        feedItem.setSlot(jObject.optString("slot"));
                        feedItem.setStatus(jObject.optString("status"));
                        feedItem.setShow_appointment_time(jObject.optString("show_appointment_time"));
                        feedItem.setShow_appointment_token(jObject.optString("show_appointment_token"));
                        feedItem.setQueue_number(jObject.optString("queue_number"));
                        feedItem.setSet_selected_slot("UNSELECTED");
                        if (jObject.optString("status").equalsIgnoreCase("BLOCKED")) {
                            feedItem.setSet_selected_slot("SELECTED");
                        }
                        time_slot_list.add(feedItem);
                    }
                    // Non-advance mode reads a flat day_list. default_date is taken only from the
                    // first "YES" date (case-sensitive here) and only while it is still "Blank";
                    // only a reschedule tap resets it, so later replies in one dialog keep the first.
                    if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("NO")) {
                        JSONArray date_list_array = job.getJSONObject("data").getJSONArray("day_list");
                        date_list = new ArrayList<FeedItem>();
                        for (int i = 0; i < date_list_array.length(); i++) {
                            JSONObject jObject = date_list_array.getJSONObject(i);
                            FeedItem feedItem = new FeedItem();
                            feedItem.setDate(jObject.optString("date"));
                            feedItem.setSelected_date(jObject.optString("is_selected"));
                            feedItem.setIs_date_blocked(jObject.optString("is_date_blocked"));
                            selecte_date = jObject.optString("is_selected");
                            date_list.add(feedItem);
                            if (selecte_date.equals("YES") && default_date.equalsIgnoreCase("Blank")) {
                                positions = i;
                                default_date = Util.set_appointment_date(jObject.optString("date"));
                            }
                        }
                    }
                    // first_loading is true only after a reschedule button click, so that reply
                    // opens the dialog; replies caused inside the dialog leave it false and only
                    // swap the grid adapter.
                    if (first_loading) {
                        setTimeSlotAdapter();
                    } else {
                        time_slot_adpter();
                    }
                } else {
                    // A failed slot reply shows the open_appointment_slot message: as a toast when
                    // no dialog has been built yet, otherwise by hiding the grid and the slot
                    // legend in the reschedule dialog's views.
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
        } else if (aResponse.action.equals("reschedule_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject job = new JSONObject(aResponse.respStr);
                int code = Integer.parseInt(job.getString("status"));
                String code_msg = job.getString("message");
                if (code == 1) {
                    // A successful reschedule reloads the whole history through the activity
                    // rather than editing one row; doctor_id here is the field, which the doctor
                    // spinner or the slot reply may have changed.
                    fragment.get_customer_appointment_history(patient_id, doctor_id);
                } else {
                    Toast.makeText(mContext, code_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (aResponse.action.equals("cancel_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject job = new JSONObject(aResponse.respStr);
                int code = Integer.parseInt(job.getString("status"));
                String code_msg = job.getString("message");
                if (code == 1) {
                    // Marks the row at item_position as CANCELED locally and rebinds only that
                    // row, which runs the CANCELED branch of onBindViewHolder.
                    data.get(item_position).setStatus("CANCELED");
                    notifyItemChanged(item_position);
                } else {
                    Toast.makeText(mContext, code_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (aResponse.action.equals("update_appointment_payment_status")) {
            Util.dimissProDialog();
            try {
                JSONObject job = new JSONObject(aResponse.respStr);
                int code = Integer.parseInt(job.getString("status"));
                String code_msg = job.getString("message");
                if (code == 1) {
                    // Sets the row's payment status to "Success"; the bind code compares with
                    // equalsIgnoreCase("SUCCESS"), so it matches this casing.
                    data.get(item_position).setPayment_status("Success");
                    notifyItemChanged(item_position);
                } else {
                    Toast.makeText(mContext, code_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (aResponse.action.equals("close_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject job = new JSONObject(aResponse.respStr);
                int code = Integer.parseInt(job.getString("status"));
                String code_msg = job.getString("message");
                if (code == 1) {
                    // Marks the row CLOSED locally and rebinds it, which turns the close button
                    // into a disabled closed label.
                    data.get(item_position).setStatus("CLOSED");
                    notifyItemChanged(item_position);
                } else {
                    Toast.makeText(mContext, code_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (aResponse.action.equals("add_appointment_reminder")) {
            Util.dimissProDialog();
            try {
                JSONObject job = new JSONObject(aResponse.respStr);
                int code = Integer.parseInt(job.getString("status"));
                String code_msg = job.getString("message");
                if (code == 1) {
                    // Only success closes the reminder dialog; the server message is toasted in
                    // both cases so the user sees why a reminder failed.
                    reminder_dialog.cancel();
                    Toast.makeText(mContext, code_msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, code_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (aResponse.action.equals("refund_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject job = new JSONObject(aResponse.respStr);
                int code = Integer.parseInt(job.getString("status"));
                String code_msg = job.getString("message");
                if (code == 1) {
                    // Refund removes the row entirely and rebinds every row, because the positions
                    // captured by later rows shift down by one. When the list becomes empty the
                    // activity's empty view replaces the list.
                    data.remove(item_position);
                    notifyDataSetChanged();
                    if (data.size() == 0) {
                        fragment.appointment_not_available.setVisibility(View.VISIBLE);
                        fragment.appointment_list.setVisibility(View.GONE);
                    }
                }
                Toast.makeText(mContext, code_msg, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int chosenYear, int chosenMonth, int chosenDay) {
        // DatePicker months count from 0, so one is added; the text uses the same unpadded
        // day-month-year form as the default written when the reminder dialog opens.
        reminder_date.setText(String.valueOf(chosenDay) + "-" + String.valueOf(chosenMonth + 1) + "-" + String.valueOf(chosenYear));
    }


    //Cancel Appointment Commands
    public void cancel_book_appointment(int appointment_id) {
        // The role is sent with the request and cancel_by is fixed to "DOCTOR"; the reply arrives
        // as action "cancel_appointment".
        Util.showProDialog(fragment);
        Cmd cmd = new CMD_cancel_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("cancel_by", "DOCTOR");
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    //Add Appointment reminder
    public void add_appointment_reminder(final int appointment_id, final String reminder_date, final String remark) {
        // Posts the appointment id, the date text from the dialog as entered and the remark; the
        // reply arrives as action "add_appointment_reminder".
        Util.showProDialog(fragment);
        Cmd cmd = new CMD_add_appointment_reminder();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("reminder_date", reminder_date);
        cmd.addData("reminder_message", remark);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    //Close Appointment Commands
    public void closed_book_appointment(int appointment_id) {
        // Posts only the appointment id and role; the reply arrives as action "close_appointment"
        // and uses item_position set by the close button.
        Util.showProDialog(fragment);
        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    //Refund Payment of Appointments
    public void Refund_Payment(int appointment_id) {
        // Posts the appointment id with no role; the reply arrives as action "refund_appointment"
        // and removes the row at item_position.
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_refund_appointment();
        cmd.addData("appointment_id", appointment_id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    //List of Doctor TimeSlot
    public void get_time_slote(final String doctor_id, final String address_id, final String Appointment_date, final String service_duration) {
        // First slot request for a reschedule: load_doctor_list "YES" asks for the full doctor
        // tree. service_id is the one passed to the constructor, while appointment_id is the field
        // set by the reschedule button.
        Util.showProDialog(fragment);
        load_doctor_list = "YES";
        Cmd cmd = new CMD_get_doctor_time_slot();
        cmd.addData("doctor_id", doctor_id);
        cmd.addData("service_slot_duration", service_duration);
        cmd.addData("address_id", address_id);
        cmd.addData("service_id", service_id);
        cmd.addData("booking_date", Appointment_date);
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("load_doctor_list", load_doctor_list);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    //Append Complete Reschedule Book Appointment dialog
    public void setTimeSlotAdapter() {
        // Builds the reschedule dialog from the parsed reply, so it needs doctor_list,
        // doctor_string_list and time_slot_list already filled by a "YES" reply. It must run
        // before time_slot_adpter or the slot-failure path, which write into the views found here.
        dialog = new Dialog(fragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reschedule_book_appointment);
//    Set Date List in Recycler view
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        date_list_view = (RecyclerView) dialog.findViewById(R.id.doctor_date_list);
        date_slot_view = (GridView) dialog.findViewById(R.id.doctor_schedule_list);
        slot_not_available = dialog.findViewById(R.id.slot_not_available);
        time_slot_icon_layout = dialog.findViewById(R.id.time_slot_icon_layout);
        Button reschedule_button = (Button) dialog.findViewById(R.id.reschedule_button);
        doctor_spinner = dialog.findViewById(R.id.doctor_spinner);
        service_spinner = dialog.findViewById(R.id.service_spinner);
        address_spinner = dialog.findViewById(R.id.address_spinner);
        date_list_view.setLayoutManager(horizontalLayoutManagaer);

//    If New quick appointment advance
        try {
            // In advance mode the cards are re-anchored: the doctor card below the doctor spinner,
            // the service block below that card, and the slot area below the address spinner. The
            // date strip then shows the preselected doctor's own dates.
            if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                RelativeLayout service_layout = dialog.findViewById(R.id.service_spinner_layout);
                RelativeLayout doctor_layout = dialog.findViewById(R.id.card2);
                RelativeLayout time_slot_layout = dialog.findViewById(R.id.time_slot);

                RelativeLayout.LayoutParams d_params = (RelativeLayout.LayoutParams) doctor_layout.getLayoutParams();
                d_params.addRule(RelativeLayout.BELOW, R.id.doctor_spinner_layout);

                RelativeLayout.LayoutParams ser_params = (RelativeLayout.LayoutParams) service_layout.getLayoutParams();
                ser_params.addRule(RelativeLayout.BELOW, R.id.card2);

                RelativeLayout.LayoutParams t_s_params = (RelativeLayout.LayoutParams) time_slot_layout.getLayoutParams();
                t_s_params.addRule(RelativeLayout.BELOW, R.id.address_spinner_layout);
                date_list = doctor_list.get(doctor_position).getDates_array_list();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }


        //Initialize listAdapter
        dateListAdapter = new DateListAdapter(mContext, date_list, null);
        date_list_view.setAdapter(dateListAdapter);
//    Set TimeSlot in Gridview
        timeSlotAdapter = new TimeSlotAdapter(mContext, time_slot_list);
        date_slot_view.setAdapter(timeSlotAdapter);

//    Set Doctor adapter
        setDoctorAdapter();
        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
            setServiceAdapter(doctor_list.get(doctor_position).getDates_array_list().get(date_position).getService_string_list());
            setAddressAdapter(doctor_list.get(doctor_position).getDates_array_list().get(date_position).getService_array_list().get(service_position).getAddress_string_list());
        } else {
            setServiceAdapter(doctor_list.get(doctor_position).getService_string_list());
            setAddressAdapter(doctor_list.get(doctor_position).getService_array_list().get(service_position).getAddress_string_list());
        }
        doctor_spinner.setSelection(doctor_position);
        service_spinner.setSelection(service_position);
        address_spinner.setSelection(address_position);

        try {
            // With exactly one slot and role USER the all-booked message replaces the grid. Fewer
            // than one slot hides the grid; more than one shows it; exactly one for another role
            // leaves visibility as the layout set it.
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

//    If Doctor is touched to the spinner than first loading will be unselected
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
        //Set spinner items on item click listener
        doctor_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (!is_spinner_call) {
                            String selected_doctor = parent.getItemAtPosition(position).toString();
                            if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                                for (int i = 0; i < doctor_list.size(); i++) {
                                    if (doctor_list.get(i).getDoctor_name().equals(selected_doctor)) {
                                        doctor_id = doctor_list.get(i).getDoctor_id();
                                        date_list = doctor_list.get(i).getDates_array_list();
                                dateListAdapter.setSelected(0);
                                        String[] dates = date_list.get(0).getDate().split("##");
                                        String date = dates[0];
                                        String month = dates[2];
                                        String years = dates[3];
                                        reschedule_date = date + "-" + month + "-" + years;
                                        dateListAdapter = new DateListAdapter(mContext, date_list, null);
                                date_list_view.setAdapter(dateListAdapter);
                                        setServiceAdapter(doctor_list.get(i).getDates_array_list().get(0).getService_string_list());
                                setAddressAdapter(doctor_list.get(i).getDates_array_list().get(0).getService_array_list().get(0).getAddress_string_list());
                                break;
                                    }
                                }
                            } else {
                                // Non-advance mode only refreshes the service list and the first
                                // service's addresses for the chosen doctor; the date strip stays
                                // as it is.
                                for (int i = 0; i < doctor_list.size(); i++) {
                                    if (doctor_list.get(i).getDoctor_name().equals(selected_doctor)) {
                                        doctor_id = doctor_list.get(i).getDoctor_id();
                                        setServiceAdapter(doctor_list.get(i).getService_string_list());
                                        setAddressAdapter(doctor_list.get(i).getService_array_list().get(0).getAddress_string_list());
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
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            service_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // In advance mode the service is looked up among the services of the date
                        // at date_position; in non-advance mode every doctor's services are
                        // scanned by name. The match sets selected_service_id, which later slot
                        // and reschedule requests send.
                        if (!is_spinner_call) {
                            final String selected_service = parent.getItemAtPosition(position).toString();
                            if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                                for (int i = 0; i < date_list.get(date_position).getService_array_list().size(); i++) {
                                    if (date_list.get(date_position).getService_array_list().get(i).getService_name().equals(selected_service)) {
                                        selected_service_id = date_list.get(date_position).getService_array_list().get(i).getService_id();
                                        setAddressAdapter(date_list.get(date_position).getService_array_list().get(i).getAddress_string_list());
                                        break;
                                    }
                                }
                            } else {
                                for (int i = 0; i < doctor_list.size(); i++) {
                                    for (int j = 0; j < doctor_list.get(i).getService_array_list().size(); j++) {
                                        if (doctor_list.get(i).getDoctor_id().equals(doctor_id) && doctor_list.get(i).getService_array_list().get(j).getService_name().equals(selected_service)) {
                                            selected_service_id = doctor_list.get(i).getService_array_list().get(j).getService_id();
                                            setAddressAdapter(doctor_list.get(i).getService_array_list().get(j).getAddress_string_list());
                                            break;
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
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            address_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The address pick is what sends a slot request: it sets address_id, asks
                        // for slots on reschedule_date converted by Util.set_appointment_date,
                        // then sets is_spinner_call so further spinner callbacks stay silent until
                        // the next touch.
                        if (!is_spinner_call) {
                            final String selected_address = parent.getItemAtPosition(position).toString();
                            if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                                address_search: for (int i = 0; i < date_list.get(date_position).getService_array_list().size(); i++) {
                                    for (int j = 0; j < date_list.get(date_position).getService_array_list().get(i).getAddress_array_list().size(); j++) {
                                        if (i == service_spinner.getSelectedItemPosition() && date_list.get(date_position).getService_array_list().get(i).getAddress_array_list().get(j).getAddress().equals(selected_address)) {
                                            address_id = date_list.get(date_position).getService_array_list().get(i).getAddress_array_list().get(j).getAddress_id();
                                            get_time_slote_by_date(Util.set_appointment_date(reschedule_date));
                                            is_spinner_call = true;
                                            break address_search;
                                        }
                                    }
                                }
                            } else {
                                // Non-advance mode also drops any chosen slot and jumps the date
                                // strip to its first day, rebuilding reschedule_date from fields
                                // 0, 2 and 3 of that day before requesting its slots.
                                address_search: for (int i = 0; i < doctor_list.size(); i++) {
                                    for (int j = 0; j < doctor_list.get(i).getService_array_list().size(); j++) {
                                        for (int k = 0; k < doctor_list.get(i).getService_array_list().get(j).getAddress_array_list().size(); k++) {
                                            if (doctor_list.get(i).getDoctor_id().equals(doctor_id) && j == service_spinner.getSelectedItemPosition() && doctor_list.get(i).getService_array_list().get(j).getAddress_array_list().get(k).getAddress().equals(selected_address)) {
                                                address_id = doctor_list.get(i).getService_array_list().get(j).getAddress_array_list().get(k).getAddress_id();
                                                time_slot = "Blank";
                                                token_number = "0";
                                                first_loading = false;
                                                last_selected_item = -1;
                                                dateListAdapter.setSelected(0);
                                                String[] dates = date_list.get(0).getDate().split("##");
                                                String date = dates[0];
                                                String month = dates[2];
                                                String years = dates[3];
                                                reschedule_date = date + "-" + month + "-" + years;
                                                get_time_slote_by_date(Util.set_appointment_date(reschedule_date));
                                                is_spinner_call = true;
                                                break address_search;
                                            }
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
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

//    Set list in recyclerview on item click listener
            date_list_view.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    try {
                        is_spinner_call = false;
                        time_slot = "Blank";
                        token_number = "0";
                        first_loading = false;
                        last_selected_item = -1;

                        date_position = position;
                        if (date_list.get(position).getSelected_date().equals("YES")) {
                    dateListAdapter.setSelected(position);
                } else {
                    dateListAdapter.setSelected(position);
                }
                        date = (TextView) view.findViewById(R.id.dates);
                        day = (TextView) view.findViewById(R.id.days);
                        month = (TextView) view.findViewById(R.id.months);

                        String dates = date.getText().toString();
                        String[] date_set = date_list.get(position).getDate().split("##");
                        String years = date_set[3];
                        String months = month.getText().toString();
                        reschedule_date = dates + "-" + months + "-" + years;
                        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                            setServiceAdapter(date_list.get(position).getService_string_list());
                            setAddressAdapter(date_list.get(position).getService_array_list().get(0).getAddress_string_list());
                        } else {
                            get_time_slote_by_date(reschedule_date);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                    }
            }
        }));

//    Set timeslot on item click listener
        date_slot_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    try {
                        token_number = time_slot_list.get(position).getQueue_number();
                        TextView time = (TextView) view.findViewById(R.id.time_slot);
                        String availability = time_slot_list.get(position).getStatus();
                        String slot_select = time_slot_list.get(position).getSet_selected_slot();
                        if (last_selected_item >= 0) {
                            time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                            time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                        }

                        if (!availability.equals("AVAILABLE") && !slot_select.equals("SELECTED")) {
                            time_slot = "Blank";
                            token_number = "0";
                            time_slot_list.get(position).setStatus("BOOKED");
                            timeSlotAdapter.notifyDataSetChanged();
                        } else if (availability.equals("BLOCKED") && slot_select.equals("SELECTED")) {
                            // A blocked slot cannot be picked
                        } else {
                            last_selected_item = position;
                            time_slot_list.get(position).setStatus("BOOKED");
                            time_slot_list.get(position).setSet_selected_slot("SELECTED");

                            timeSlotAdapter.notifyDataSetChanged();
                            time_slot = time.getText().toString();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                    }
            }
        });

        reschedule_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A slot must be chosen first. The dialog closes before the request, and the
                    // booking date is reschedule_date when one was picked, else default_date, both
                    // passed through Util.set_appointment_date.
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
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    // Append Time Slot Adapter
    public void time_slot_adpter() {
        // Refreshes only the grid of the open reschedule dialog with the latest slots, using the
        // same visibility rules as setTimeSlotAdapter.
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

    // Get Time Slot By Expected Date
    public void get_time_slote_by_date(String appointment_date) {
        // Later slot requests send load_doctor_list "NO", so the reply keeps the doctor tree
        // already parsed. Unlike get_time_slote they send selected_service_id and the doctor and
        // address fields chosen in the dialog.
        Util.showProDialog(fragment);
        load_doctor_list = "NO";
        Cmd cmd = new CMD_get_doctor_time_slot();
        cmd.addData("doctor_id", doctor_id);
        cmd.addData("service_slot_duration", service_duration);
        cmd.addData("service_id", selected_service_id);
        cmd.addData("address_id", address_id);
        cmd.addData("booking_date", appointment_date);
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("load_doctor_list", load_doctor_list);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    //  Reschedule Book Appointment API
    public void reschedule_appointment(int appointment_id, String book_appointment_date, String time_slot, String doctor_id) {
        // Final booking call: besides its arguments it sends the service, address and queue number
        // left in the fields by the dialog, plus the advance-mode flag as new_appointment. The
        // reply reloads the history through the activity.
        Util.showProDialog(fragment);
        Cmd cmd = new CMD_reschedule_book_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("booking_date", book_appointment_date);
        cmd.addData("slot_time", time_slot);
        cmd.addData("doctor_id", doctor_id);
        cmd.addData("service_id", selected_service_id);
        cmd.addData("address_id", address_id);
        cmd.addData("new_appointment", AppGlobals.advance_quick_appointment);
        cmd.addData("reschedule_by", "DOCTOR");
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("queue_number", token_number);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }
//  Update Quick Appointment Appointment status API
    public void update_quik_appointment(final int appointment_id, final String opd, final String ipd, final String vaccination, final String other, final String remember) {
        // Marks the appointment as paid in cash: status "SUCCESS" and transaction "CASH" are
        // fixed, and the four amounts plus the "YES"/"NO" remember flag come from the pay dialog.
        Util.showProDialog(mContext);
        Cmd cmd = new CMDUpdateAppointmentPaymentStatus();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("status", "SUCCESS");
        cmd.addData("transaction_id", "CASH");
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("opd",opd);
        cmd.addData("ipd",ipd);
        cmd.addData("vaccination",vaccination);
        cmd.addData("other",other);
        cmd.addData("remember",remember);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

//  Set Doctor Adapter
    public void setDoctorAdapter() {
        // Each call builds a new ArrayAdapter over the given list and swaps it into the spinner,
        // resetting its items.
        doctor_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, doctor_string_list);
        doctor_spinner.setAdapter(doctor_adapter);
    }

    //  Set Service Adapter
    public void setServiceAdapter(List<String> service_list) {
        service_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, service_list);
        service_spinner.setAdapter(service_adapter);
    }

    //  Set Address Adapter
    public void setAddressAdapter(List<String> address_list) {
        address_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, address_list);
        address_spinner.setAdapter(address_adapter);
    }

//View Holder Class
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView doctor_image, more;
        private TextView status, price, date, time, patient_name, pay, patient_mobile, payment_status, reschedule, cancel, closed, visit_count;
        ImageButton call;
        private LinearLayout function_layout;
        private RelativeLayout menu_icon;
        private TextView payment_via_txt, tag, token_count;
        private RelativeLayout rlfees, token_count_layout;

        public CustomViewHolder(View view) {
            super(view);
            doctor_image = view.findViewById(R.id.patient_image);
            more = view.findViewById(R.id.more);
            price = view.findViewById(R.id.price);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            patient_mobile = view.findViewById(R.id.patient_mobile);
            pay = view.findViewById(R.id.pay);
            tag = view.findViewById(R.id.tag);
            payment_status = view.findViewById(R.id.payment_status);
            patient_name = view.findViewById(R.id.patient_name);
            reschedule = view.findViewById(R.id.reschedule);
            cancel = view.findViewById(R.id.cancel);
            closed = view.findViewById(R.id.closed);
            visit_count = view.findViewById(R.id.visit_count);
            function_layout = view.findViewById(R.id.click_layout);
            menu_icon = view.findViewById(R.id.menu_icon);
            token_count = view.findViewById(R.id.token_count);
            token_count_layout = view.findViewById(R.id.token_count_layout);
            call = view.findViewById(R.id.call);
            payment_via_txt = view.findViewById(R.id.payment_via_txt);
            rlfees = view.findViewById(R.id.rlfees);
        }
    }

}
