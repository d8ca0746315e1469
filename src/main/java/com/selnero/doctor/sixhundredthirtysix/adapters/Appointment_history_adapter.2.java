package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.epson.epos2.printer.ReceiveListener;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccinationActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.voicecall.VoiceActivity;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.Calendar;
import java.util.List;

/**
 * RecyclerView adapter for appointment history rows. It also receives network results, date picks,
 * printer receipts and filter requests for those rows.
 */
public class Appointment_history_adapter extends RecyclerView.Adapter<Appointment_history_adapter.CustomViewHolder> implements WSEventListener,
        DatePickerDialog.OnDateSetListener, ReceiveListener,Filterable {
    private Context mContext;
    List<StaffAppointmentModel> data;
    List<ClipboardPatientModel> appointment_list_data;
    boolean first_loading=true;
    String doctor_name;

    String appointment_user_role,show_user_to_vaccination,vaccination,document_managment,show_user_to_document;
    /**
     * item_position holds the row last acted on. It is used when a network result updates the
     * list.
     */
    int item_position=0,appointment_id;
    String is_block="";
    Dialog reminder_dialog;
    EditText reminder_date,remark;
    TextView set_reminder;
    TextView date;
    CircleImageView select_date_icon;
    String doctor_id,address_id,appointment_date,service_duration;

    int hours_select_pos=0;
    int mins_select_pos=0;
    String patient_id,patient_type;


    /**
     * Binds one appointment row. Every listener reads data.get(position) with the position
     * captured at bind time, so the list must not change order between a bind and a later click.
     * Per-action state is kept in adapter fields for the network result callbacks.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        String profile = data.get(position).getPatient_profile();
        Util.loadImage(holder.doctor_image, profile, R.drawable.user_placeholder);

        holder.patient_name.setText(data.get(position).getStaff_name());
        holder.uhid.setText("ID : "+data.get(position).getUhid());
        holder.price.setText(data.get(position).getService_amount()+" /-");
        holder.date.setText(""+data.get(position).getAppointment_datetime());
        // The reason line shows only for a non-null, non-empty reason. Otherwise it is hidden, so
        // recycled holders never keep an old reason.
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
        // The info link button shows when Util.isEmptyString passes for the row's link.
        if (Util.isEmptyString(data.get(position).getInfo_link())){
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
        // Video outranks audio, and audio outranks chat, when choosing the call button label. The
        // consulting type text is shown in every case.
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
                // The click rechecks the flags in the same order as the label. The final else
                // opens chat even when chat was not the label shown.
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
        // Any payment status other than "Pending" is shown as success.
        if (data.get(position).getPayment_status().equalsIgnoreCase("Pending")) {
            holder.payment_status.setText("" + mContext.getResources().getString(R.string.payment_pending));
        }
        else {
            holder.payment_status.setText("" + mContext.getResources().getString(R.string.payment_success));
        }
        // The patient name overwrites the staff name set earlier in this bind.
        holder.patient_name.setText(""+data.get(position).getPatient_name());
        holder.visit_count.setText(""+data.get(position).getBooking_validity_attempt());
        holder.payment_via_txt.setText(""+data.get(position).getPayment_via());
        String status = data.get(position).getStatus();
        String cancel = data.get(position).getCancel();
        String reschedule = data.get(position).getReschedule();
        String payment_status = data.get(position).getPayment_status();
        String queue_number=data.get(position).getQueue_number();

        // The fee, token and call checks are wrapped so that a null flag or mobile number only
        // logs the error. It does not abort the whole bind; the views left untouched keep their
        // previous state.
        try{
            if (data.get(position).getShow_fees().equalsIgnoreCase("YES")){
                holder.rlfees.setVisibility(View.VISIBLE);
            }else{
                holder.rlfees.setVisibility(View.GONE);
            }
            // The token badge is hidden for a queue number of "0" or an empty one. A null
            // queue_number throws here and is caught below.
            if (queue_number.equals("0") || queue_number.equals("")){
                    holder.token_count_layout.setVisibility(View.GONE);
            }else {
                holder.token_count_layout.setVisibility(View.VISIBLE);
                holder.token_count.setText(queue_number);
            }

            // The call button is never shown for a patient whose mobile matches the logged-in
            // user's mobile. Otherwise it shows only for role id 5.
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
        // The call starts from a touch listener, not a click. It fires on every touch event (down,
        // move, up), and returning false lets the view still handle the event.
        holder.call.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Util.call(mContext, data.get(position).getPatient_mobile());
                return false;
            }
        });

        // The menu is hidden only when both document and vaccination visibility are "NO". The
        // status block below sets the menu back to visible for BOOKED, CANCELED and CLOSED rows.
        if (show_user_to_document.equalsIgnoreCase("NO") && show_user_to_vaccination.equalsIgnoreCase("NO")){
            holder.menu_icon.setVisibility(View.GONE);
        }

        if (data.get(position).getIs_skip().equalsIgnoreCase("YES")){
            holder.reschedule.setText(mContext.getResources().getString(R.string.skipped));
        }else{
            holder.reschedule.setText(mContext.getResources().getString(R.string.skip));
        }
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
                // The chat entry appears only when the chat flag passes the Util.isEmptyString
                // guard and equals "YES".
                if (Util.isEmptyString(data.get(position).getChat())){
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

                // The block entry's title toggles with the current block state: red "Unblock" for
                // blocked patients, black "Block" otherwise.
                if (data.get(position).getIs_block().equalsIgnoreCase("BLOCK")) {
                    SpannableString spanString = new SpannableString("Unblock");
                    spanString.setSpan(new ForegroundColorSpan(Color.RED),0, spanString.length(), 0);
                    item11.setTitle(spanString);
                }else{
                    SpannableString spanString = new SpannableString("Block");
                    spanString.setSpan(new ForegroundColorSpan(Color.BLACK),0, spanString.length(), 0);
                    item11.setTitle(spanString);
                }

                // ADMIN and STAFF get the same menu rules, except that vaccination add (item13) is
                // forced on before the vaccination check only for ADMIN. Any other role sees only
                // the patient and document entries, according to the show_user flags.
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
                        // Skip is offered only while the appointment is BOOKED, which overrides
                        // the earlier setVisible(true).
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
                    // The hospital category runs after the role rules and overrides them: the
                    // vaccination entry is hidden, documents are shown, and receptionists regain
                    // skip, history and tracker.
                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                        item.setVisible(false);
                        item2.setVisible(true);
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")){
                            item7.setVisible(true);
                            item8.setVisible(true);
                            item12.setVisible(true);
                        }
                    }
                    // Refund is hidden while payment is pending or the appointment is closed. This
                    // runs after the role rules, so it holds for every role.
                    if (data.get(position).getPayment_status().equalsIgnoreCase("Pending") || status.equalsIgnoreCase("CLOSED")){
                        item5.setVisible(false);
                    }else{
                        item5.setVisible(true);
                    }

                    // The tracker entry depends only on the emergency flag, which overrides every
                    // earlier setting for item12.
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
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle(mContext.getString(R.string.refund_payment_title));
                            builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // item_position records the row acted on, so the result
                                    // handler can update that row once the refund response
                                    // arrives.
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
                            // The document API counter is reset to 1 before the document screen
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
                            // The reminder date defaults to today, formatted as day-month-year
                            // with a month not padded by zero. For example, 5 March 2024 gives
                            // "5-3-2024". The date picker result comes back through this adapter's
                            // OnDateSetListener.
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
                                    new DatePickerDialog(mContext, Appointment_history_adapter.this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                                }
                            });
                            set_reminder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String r_date=reminder_date.getText().toString();
                                    String r_message=remark.getText().toString();

                                   // A reminder is sent only when both the date and the message
                                   // are non-empty. Otherwise the first empty field gets an error.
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
                            item_position=position;
                            // The edit dialog reads appointment_list_data at the same position as
                            // data, so both lists must stay index-aligned.
                            edit_appoint_dialog(appointment_list_data.get(position));
                        }
                        else if (id==R.id.skip_appointment){
                            // The appointment fields are kept in adapter fields before the time
                            // slots are requested. The slot response then knows which appointment
                            // to move, and first_loading marks a fresh slot load.
                            first_loading=true;
                            appointment_id=data.get(position).getAppointment_id();
                            doctor_id=data.get(position).getDoctor_id();
                            address_id=data.get(position).getAddress_id();
                            appointment_date=data.get(position).getAppointment_datetime();
                            service_duration=data.get(position).getService_duration();
                            get_time_slote(doctor_id,address_id,appointment_date,service_duration);
                        }
                        else if (id==R.id.patient_history){
                            tab_invoice(data.get(position).getHistory_url());
                        }
                        else if (id==R.id.tracker_time_extend){
                            // Hour and minute picks are reset before the tracker extension list is
                            // requested, so no earlier selection carries over.
                            hours_select_pos=0;
                            mins_select_pos=0;
                            appointment_id=data.get(position).getAppointment_id();
                            tracker_manage_service("LIST","","");
                        }
                        else if (id==R.id.add_growth_chart) {
                            Intent intent = new Intent(mContext, VaccinationActivity.class);
                            // The child and folder ids are parsed as integers. A non-numeric or
                            // empty id throws NumberFormatException.
                            intent.putExtra("ID",Integer.parseInt(data.get(position).getChildren_id()));
                            intent.putExtra("NAME",data.get(position).getPatient_name());
                            intent.putExtra("SUBTITLE",data.get(position).getTitle());
                            intent.putExtra("FOLDER_ID",Integer.parseInt(data.get(position).getFolder_id()));
                            intent.putExtra("FOLDER_NAME",data.get(position).getFolder_name());
                            intent.putExtra("ADD_ALLOW_FILE",data.get(position).getAllow_add_file());
                            intent.putExtra("appointment_add_growth_srtcut","YES");
                            mContext.startActivity(intent);
                        }else if (id==R.id.block){
                            item_position=position;
                            // The block action sends the opposite of the current state. is_block
                            // keeps the requested state for the result handler.
                            if (data.get(position).getIs_block().equalsIgnoreCase("BLOCK")){
                                is_block="UNBLOCK";
                                manage_block_patient(is_block,data.get(position).getPatient_mobile());
                            }
                            else{
                                is_block="BLOCK";
                                manage_block_patient(is_block,data.get(position).getPatient_mobile());
                            }
                        }else if (id==R.id.add_in_vacci){
                            // The global flag and clipboard model tell the vaccine child list that
                            // it was opened from an appointment, along with which appointment row.
                            AppGlobals.addChildFromAppointment=true;
                            // This uses appointment_list_data at the same index as data, so the
                            // two lists must stay aligned.
                            AppGlobals.clipGlobalmodel=appointment_list_data.get(position);
                            Intent intent = new Intent(mContext, VaccineChildrenList.class);
                            intent.putExtra("MOBILE",data.get(position).getPatient_mobile());
                            mContext.startActivity(intent);
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        // Only Resources.NotFoundException is caught here. A null status, cancel, reschedule or
        // payment flag would throw out of the bind.
        try{
        // Every button is reset to visible and enabled for BOOKED rows first. Recycled holders may
        // carry disabled or relabelled buttons from a CANCELED or CLOSED row.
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
            holder.menu_icon.setVisibility(View.VISIBLE);
            // In the hospital category the pay button depends on the fee flag. Its weight is
            // dropped from 5 to 4 when pay is hidden, so the remaining buttons still fill the row.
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
            // When cancel and reschedule are both off and payment succeeded, only the pay button
            // stays. It is relabelled as success and given the whole row (weight 1), and close is
            // disabled as well as hidden.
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
                // Hospitals hide the pay/success button entirely when fees are not shown for the
                // row.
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
        // A canceled row keeps only the cancel button, relabelled and disabled. It then acts as a
        // status label with a weight of 1.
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

                            // The remember choice is sent as "YES" or "NO" along with the four
                            // amounts. The amounts are sent as typed, empty strings included.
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

                    // The position is recorded after the dialog is shown. It is used when the
                    // payment response comes back.
                    item_position=position;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }
        });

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

        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The position is recorded before confirmation. The cancel result handler uses
                    // it even though no request is sent if the user picks "No".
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
        holder.closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    item_position=position;
                    // A close on a pending payment shows a warning layout before confirming. A
                    // paid appointment gets a plain confirmation instead.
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
            holder.token_count_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the token badge builds a receipt from the row. This adapter is
                    // passed as the printer ReceiveListener for the print result.
                    Util.createReceiptData(mContext,"","",data.get(position).getPayment_via(),data.get(
                            position).getAppointment_datetime(),data.get(position).getAppointment_time(),data.get(position).getQueue_number(),
                            doctor_name,"",data.get(position).getPatient_name(),data.get(position).getPatient_gender(),"",data.get(position).getPatient_mobile(),"",data.get(position).getPatient_address(),
                            data.get(position).getService_name(),data.get(position).getService_amount(),data.get(position).getPayment_status(),Appointment_history_adapter.this,null);
                }
            });

            // This check runs after the status block, so the row's pay flag has the final say on
            // the pay button. It overrides any visibility the status branches set.
            if (data.get(position).getPay().equalsIgnoreCase("YES")){
                holder.pay.setVisibility(View.VISIBLE);
            }
            else{
                holder.pay.setVisibility(View.GONE);
            }

            holder.tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag target is the customer id for adult appointments and the child id
                    // for children's appointments. The type and id are kept in fields for
                    // Select_tag_dialog.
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

           // For smart-clinic rows the normal action row is hidden and replaced by the smart
           // button row. Every smart button is first hidden, so a recycled holder never keeps
           // buttons from a different row.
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

               // Util.isEmptyString is used here as a guard before reading the flag. The video
               // button shows only when the guard passes and the flag is "YES"; every other case
               // hides it.
               if (Util.isEmptyString(data.get(position).getIs_video())){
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
               holder.video_call_smart.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       get_twilio_vedio_token(data.get(position).getPatient_name(), data.get(position).getPatient_mobile(), data.get(position).getAppointment_id() + "");
                   }
               });

               // This repeats the token check from the top of the bind, so smart rows show the
               // same token rule. A queue number of "0" or empty hides the token badge.
               if (queue_number.equals("0") || queue_number.equals("")){
                   holder.token_count_layout.setVisibility(View.GONE);
               }else {
                   holder.token_count_layout.setVisibility(View.VISIBLE);
                   holder.token_count.setText(queue_number);
               }

               // weight sum of the smart button row follows the number of visible buttons
               int width=0;
               // Each visible smart button adds one to width. The weight sum set below then
               // matches the visible button count.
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
               // A CLOSED smart row keeps only the close button, relabelled with the status text.
               // The weight sum is forced to 1 so that one button fills the row, whatever was
               // counted above.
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
                   // The weight equals the number of smart buttons made visible above. For
                   // example, skip, pay and close gives 3, so each takes a third of the row. If no
                   // button is visible the weight is 0, and LinearLayout then falls back to
                   // summing the children's own weights.
                   holder.smart_click_layout.setWeightSum(width);
               }

               holder.smart_lc_in.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       check_in_patient(data.get(position).getAppointment_id(), "LATE_CHECKIN");
                   }
               });
               holder.smart_rc_in.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       check_in_patient(data.get(position).getAppointment_id(), "REPORT_CHECKIN");
                   }
               });
               holder.smart_ec_in.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       check_in_patient(data.get(position).getAppointment_id(), "EMERGENCY_CHECKIN");
                   }
               });
               holder.smart_oc_in.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       check_in_patient(data.get(position).getAppointment_id(), "OTHER_CHECKIN");
                   }
               });
               holder.smart_snc_in.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       check_in_patient(data.get(position).getAppointment_id(), "EARLY_CHECKIN");
                   }
               });
               holder.smart_lab.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       send_to_lab(data.get(position).getAppointment_id());
                   }
               });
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
               holder.smart_close.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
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
               });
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



}
