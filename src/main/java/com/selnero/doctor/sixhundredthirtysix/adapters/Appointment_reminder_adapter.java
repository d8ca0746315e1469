package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_reminder_activity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentReminderModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_appointment_reminder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_delete_appointment_reminder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists appointment reminders with patient details. Each row has a popup menu that deletes the
 * reminder at once or opens an edit dialog. The adapter also serves as the date picker's listener,
 * so the dialog fields below are shared by the menu handler, onDateSet and the dialog's confirm
 * button. Add and delete requests show a progress dialog and post a command. onWSResultEvent
 * dismisses that dialog, shows the server message, and on success has the activity reload
 * reminders.
 */
public class Appointment_reminder_adapter extends BaseAdapter implements
        WSEventListener, DatePickerDialog.OnDateSetListener {
    private Context mContext;
    private LayoutInflater layoutInflater;
    List<AppointmentReminderModel> data;
    /**
     * These dialog fields point at the most recently opened edit dialog. onDateSet writes into
     * reminder_date, so an edit dialog must have been opened before a date can be picked.
     */
    EditText reminder_date;
    Dialog reminder_dialog;
    EditText remark;
    TextView set_reminder;
    CircleImageView select_date_icon;
    Appointment_reminder_activity activity;

    /**
     * The activity is kept separately from the context because the edit and date dialogs are built
     * on it. It is also asked to reload the reminders after each successful request.
     */
    public Appointment_reminder_adapter(Context context, List<AppointmentReminderModel> data, Appointment_reminder_activity appointment_reminder_activity) {
        this.mContext = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(this.mContext);
        activity=appointment_reminder_activity;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder pattern: the row layout is inflated only when no recycled view is given, and
        // later rows reuse the views cached in the tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.appointment_reminder_list, parent, false);
            viewHolder.doctor_image=(ImageView)convertView.findViewById(R.id.patient_image);
            viewHolder.menu_icon=(RelativeLayout) convertView.findViewById(R.id.menu_icon);
            viewHolder.date=(TextView)convertView.findViewById(R.id.reminder_date);
            viewHolder.patient_mobile=(TextView)convertView.findViewById(R.id.patient_mobile);
            viewHolder.patient_name=(TextView)convertView.findViewById(R.id.patient_name);
            viewHolder.remark=(TextView) convertView.findViewById(R.id.remark_text);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }





        String image=data.get(position).getPatient_profile();
        // The patient photo is loaded through Util, with a placeholder drawable used as the
        // fallback.
        Util.loadImage(viewHolder.doctor_image,image,R.drawable.user_placeholder);
        viewHolder.patient_name.setText(data.get(position).getPatient_name());
        // Prefixing with an empty string turns each value into text; a null value shows as the
        // word null.
        viewHolder.remark.setText(""+data.get(position).getRemark() );
        viewHolder.date.setText(""+data.get(position).getReminder_date() );
        viewHolder.patient_mobile.setText(""+data.get(position).getPatient_mobile());
        viewHolder.patient_name.setText(""+data.get(position).getPatient_name());

        // The listener needs an effectively final reference to this row's holder so the popup can
        // anchor on this row's menu icon.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(mContext, finalViewHolder.menu_icon);
                MenuInflater menuInflater = menu.getMenuInflater();
                menuInflater.inflate(R.menu.appointment_reminder_menu,menu.getMenu());
                Menu menuView = menu.getMenu();
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Delete posts the request at once, with no confirmation step. Edit opens
                        // the reminder dialog. Any other item is still reported as handled.
                        int id=item.getItemId();
                        if (id == R.id.action_reminder_delete) {
                            String appointment_id=data.get(position).getAppointment_id();
                            delete_appointment_reminder(appointment_id);
                            return true;
                        }
                        if (id== R.id.action_reminder_edit){
                            // The picker opens on today's date, not the stored reminder date; the
                            // stored date and remark only prefill the text fields.
                            final Calendar now = Calendar.getInstance();
                            final String appointment_id=data.get(position).getAppointment_id();
                            String remark_is=data.get(position).getRemark();
                            String reminder_date_is=data.get(position).getReminder_date();
                            // Each edit builds a new dialog and reassigns the shared fields, which
                            // replaces any earlier dialog's views.
                            reminder_dialog =new Dialog(activity);
                            reminder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            reminder_dialog.setContentView(R.layout.appointment_reminder_layout);
                            reminder_date=(EditText)reminder_dialog.findViewById(R.id.reminder_date);
                            remark=(EditText)reminder_dialog.findViewById(R.id.remark);
                            set_reminder=(TextView)reminder_dialog.findViewById(R.id.set_reminder);
                            select_date_icon=(CircleImageView)reminder_dialog.findViewById(R.id.date_icon);
                            reminder_date.setText(reminder_date_is);
                            remark.setText(remark_is);
                            set_reminder.setText(mContext.getString(R.string.edit_reminder));
                            select_date_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passing the adapter as the listener routes the chosen date
                                    // to onDateSet, which fills the shared reminder_date field.
                                    DatePickerDialog dpd = new DatePickerDialog(activity, Appointment_reminder_adapter.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                                    dpd.show();
                                }
                            });
                            set_reminder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                String message=remark.getText().toString();
                                String date=reminder_date.getText().toString();
                                // The date is checked before the message, so when both are empty
                                // only the date error is shown.
                                if(date.equals("")){
                                    reminder_date.setError(mContext.getString(R.string.select_reminder_date));
                                }else if(message.equals("")){
                                    remark.setError(mContext.getString(R.string.enter_reminder_message));
                                }else {
                                    // An edit is sent as an add request carrying the same
                                    // appointment id. The dialog closes right away, and the
                                    // outcome is reported later in onWSResultEvent.
                                    add_appointment_reminder(appointment_id,date,message);
                                    reminder_dialog.cancel();
                                }
                                }
                            });
                            reminder_dialog.show();
                            // The width is applied after show, once the dialog has a window, so
                            // the dialog spans the screen width.
                            reminder_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            return true;
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
        return convertView;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, hence the +1, and no zero padding is added. For
        // example, day 5 with monthOfYear 2 gives "5-3-" followed by the year.
        reminder_date.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));
    }

    @Override
    public void onWSResultEvent(NetworkResponse nr) {
        // Add and delete responses are handled the same way. The progress dialog is dismissed and
        // the status read. Status 1 reloads the reminders through the activity, and the server
        // message is shown as a toast either way.
        if (nr.action.equals("add_appointment_reminder")) {
            Util.dimissProDialog();
            try {
                JSONObject result = new JSONObject(nr.respStr);
                // A missing or non-numeric status throws into the catch, which logs the error and
                // skips both the reload and the toast.
                int status = Integer.parseInt(result.getString("status"));
                String message = result.getString("message");
                if (status == 1) {
                    activity.get_appointment_reminder();
                    Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }
        else if(nr.action.equals("delete_appointment_reminder")) {
            Util.dimissProDialog();
            try {
                JSONObject result = new JSONObject(nr.respStr);
                int status = Integer.parseInt(result.getString("status"));
                String message = result.getString("message");
                if (status == 1) {
                    activity.get_appointment_reminder();
                    Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }
    }
    /**
     * Shows the progress dialog before posting, and onWSResultEvent dismisses it when the reply
     * arrives. The date is sent in the text field's format, for example "5-3-" followed by the
     * year from the picker.
     */
    public void add_appointment_reminder(String appointment_id,String date,String message){
        Util.showProDialog(mContext);
        Cmd cmd=new CMD_add_appointment_reminder();
        cmd.addData("appointment_id",appointment_id);
        cmd.addData("reminder_date",date);
        cmd.addData("reminder_message",message);
        WSInteraction request =WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),null,(WSEventListener) this);
        request.execute();
    }
    /**
     * Same request flow as the add call, carrying only the appointment id.
     */
    public void delete_appointment_reminder(String appointment_id){
        Util.showProDialog(mContext);
        Cmd cmd=new CMD_delete_appointment_reminder();
        cmd.addData("appointment_id",appointment_id);
        WSInteraction request =WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),null,(WSEventListener) this);
        request.execute();
    }
    /**
     * Caches one row's views. doctor_image holds the view found under the patient image id.
     */
    public class ViewHolder {
        private ImageView doctor_image;
        private TextView date;
        private TextView patient_name;
        private TextView patient_mobile;
        private TextView remark;
        private RelativeLayout menu_icon;

    }
}
