/*
 * Shows a reminder form with a date field, a date-picker icon, an SMS template field and a set
 * button. The set button sends the form to TabActivity to add or update a reminder. The path taken
 * depends on the activity's action_type and request_for values. The form's views are held as
 * adapter fields, which lets the date-picker callback and TabSmsTemplatesAdapter write into them.
 * The adapter passes itself to the date picker and to the template dialog so that those callbacks
 * know which form to fill in.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TabSetReminderAdapter extends RecyclerView.Adapter<TabSetReminderAdapter.ViewHolder> implements DatePickerDialog.OnDateSetListener {

    private List<TabDataModal> data;
    private Context context;
    /**
     * remark, reminder_date and reminder_title are set by each ViewHolder constructor and are
     * pointed at a row's views whenever one of that row's controls is clicked.
     */
    TextView remark;
    EditText reminder_date;
    TextView reminder_title;
    private LayoutInflater layoutInflater;

    TabActivity tabActivity;
    /**
     * Assigned in the ViewHolder constructor, so it holds the time at which the last row was
     * created.
     */
    Calendar now;

    public TabSetReminderAdapter(Context context, List<TabDataModal> data, TabActivity tabActivity) {
        this.data = data;
        this.context = context;
        this.tabActivity = tabActivity;

        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(
                context)
                .inflate(R.layout.tabsetreminderlayout, parent, false);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.select_date_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRow(holder);

                // The picker opens on the date held in now, and picked dates come back to this
                // adapter's onDateSet.
                DatePickerDialog dialog = new DatePickerDialog(tabActivity, TabSetReminderAdapter.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
                // Dates before today cannot be picked
                try {
                    // Formatting to a day-level pattern and parsing it back drops the time of day,
                    // which gives midnight of that day as the picker's minimum.
                    String from = new SimpleDateFormat("dd-MMM-yyyy").format(now.getTime());
                    Date date_object = new SimpleDateFormat("dd-MMM-yyyy").parse(from);

                    dialog.getDatePicker().setMinDate(date_object.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                dialog.show();
            }
        });

        // Passing this adapter lets the template list write the chosen text into remark.
        holder.itemView.findViewById(R.id.remark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRow(holder);
                tabActivity.sms_templates_dialog(tabActivity, TabSetReminderAdapter.this);
            }
        });

        holder.set_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRow(holder);
                String date = reminder_date.getText().toString();
                // Turns the day-first field into a year-first string, so "DD-MM-YYYY" becomes
                // "YYYY-MM-DD"; a non-empty value with fewer than three dash parts throws on str[2].
                String str[] = date.split("-");
                String myDate = date.equals("") ? "" : str[2] + "-" + str[1] + "-" + str[0];
                String remark_text = remark.getText().toString();
                if (myDate.equals("")) {
                    reminder_date.setError("Please select reminder date");
                } else if (remark_text.equals("Select sms reminder template")) {
                    remark.setError("Select sms reminder template");
                } else {
                    // New reminders are sent with "0" as the reminder id on the remote path;
                    // updates reuse the ids the activity is holding. CUSTOMER and CHILDREN take
                    // the local methods instead.
                    if (tabActivity.action_type.equalsIgnoreCase("ADD")) {
                        if (tabActivity.request_for.equalsIgnoreCase("CUSTOMER") || tabActivity.request_for.equalsIgnoreCase("CHILDREN")) {
                            tabActivity.tabAddReminderLocal(remark_text, myDate);
                        } else {
                            tabActivity.tabManageReminder("0", remark_text, myDate);
                        }

                    } else if (tabActivity.action_type.equalsIgnoreCase("UPDATE")) {
                        if (tabActivity.request_for.equalsIgnoreCase("CUSTOMER") || tabActivity.request_for.equalsIgnoreCase("CHILDREN")) {
                            tabActivity.tabEditReminderLocal(tabActivity.local_reminder_id, tabActivity.reminder_id, remark_text, myDate);
                        } else {
                            tabActivity.tabManageReminder(tabActivity.reminder_id, remark_text, myDate);
                        }
                    }
                }
            }
        });


    }

    private void selectRow(ViewHolder holder) {
        remark = (TextView) holder.itemView.findViewById(R.id.remark);
        reminder_date = (EditText) holder.itemView.findViewById(R.id.reminder_date);
        reminder_title = (TextView) holder.itemView.findViewById(R.id.reminder_title);
    }

    @Override
    public int getItemCount() {
        // The count is always one more than the list size, so the form is shown even when data is
        // empty.
        return (data.size() + 1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView set_reminder;
        CircleImageView select_date_icon;


        public ViewHolder(View itemView) {
            super(itemView);

            reminder_date = (EditText) itemView.findViewById(R.id.reminder_date);
            remark = (TextView) itemView.findViewById(R.id.remark);

            set_reminder = (TextView) itemView.findViewById(R.id.set_reminder);
            select_date_icon = (CircleImageView) itemView.findViewById(R.id.date_icon);
            reminder_title = (TextView) itemView.findViewById(R.id.reminder_title);

            // Pre-fills the date field with today's date, zero-padded to two-digit day and month,
            // in the same layout that onDateSet produces.
            now = Calendar.getInstance();
            int month = now.get(Calendar.MONTH) + 1;

            String tmp_day = String.valueOf(now.get(Calendar.DATE));
            String tmp_month = String.valueOf(month);


            tmp_day = tmp_day.length() == 1 ? ("0" + tmp_day) : tmp_day;
            tmp_month = tmp_month.length() == 1 ? ("0" + tmp_month) : tmp_month;
            reminder_date.setText(tmp_day + "-" + tmp_month + "-" + now.get(Calendar.YEAR));
        }
    }

    /**
     * The month is shifted from zero-based and both parts are padded, so day 5 of month index 2
     * becomes "05-03-" followed by the year.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String tmp_day = String.valueOf(dayOfMonth);
        String tmp_month = String.valueOf(monthOfYear + 1);


        tmp_day = tmp_day.length() == 1 ? ("0" + tmp_day) : tmp_day;
        tmp_month = tmp_month.length() == 1 ? ("0" + tmp_month) : tmp_month;
        reminder_date.setText(tmp_day + "-" + tmp_month + "-" + year);
    }
}
