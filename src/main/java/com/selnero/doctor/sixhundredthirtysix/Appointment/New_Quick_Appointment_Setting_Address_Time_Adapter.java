/*
 * Shows the editable from/to time rows of one address in a RecyclerView, where each row holds
 * "hh:mm AM/PM" text read from and written back to a NewQuickAppointmentModel in data. Tapping a
 * time saves the row's current texts and its parsed 24-hour value into the adapter fields, then
 * opens a dialog with a 24-hour TimePicker. Every picker change is written at once to both the
 * TextView and the model. Set only refreshes the list, while Cancel restores the saved texts. The
 * "+" or "-" control passes the row and address_position to the parent address adapter, which adds
 * or removes rows.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;

public class New_Quick_Appointment_Setting_Address_Time_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Setting_Address_Time_Adapter.ViewHolder> {
    public ArrayList<NewQuickAppointmentModel> data;
    New_Quick_Appointment_Setting new_quick_appointment_setting;
    New_Quick_Appointment_Setting_Address_Adapter new_quick_appointment_setting_address_adapter;
    /**
     * current_position, hour, min, from_time_text and to_time_text are filled by a time click just
     * before Time_Picker runs, and the dialog reads them later, so they always describe the last
     * row tapped.
     */
    int current_position, address_position;
    private Context context;
    private LayoutInflater layoutInflater;
    String from_time_text, to_time_text;
    int hour, min;
    TimePicker simpleTimePicker;

    public New_Quick_Appointment_Setting_Address_Time_Adapter(Context context, ArrayList<NewQuickAppointmentModel> data, int address_position, New_Quick_Appointment_Setting new_quick_appointment_setting, New_Quick_Appointment_Setting_Address_Adapter new_quick_appointment_setting_address_adapter) {
        this.data = data;
        this.context = context;
        this.address_position = address_position;
        this.new_quick_appointment_setting = new_quick_appointment_setting;
        this.new_quick_appointment_setting_address_adapter = new_quick_appointment_setting_address_adapter;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public New_Quick_Appointment_Setting_Address_Time_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_quick_appointment_setting_address_time_layout, parent, false);
        return new New_Quick_Appointment_Setting_Address_Time_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(New_Quick_Appointment_Setting_Address_Time_Adapter.ViewHolder holder, final int position) {
        holder.from_time.setText(data.get(position).getFrom_time());
        holder.to_time.setText(data.get(position).getTo_time());
        // Only the first row offers "+", which adds a time row. Every later row offers "-", which
        // removes that row.
        if(position == 0){
            holder.add_time.setText("+");
        }else{
            holder.add_time.setText("-");
        }
        holder.add_time_listner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen from the label shown, not from position, so it follows
                // whatever the bind above wrote.
                if(holder.add_time.getText().toString().equalsIgnoreCase("+")){
                    new_quick_appointment_setting_address_adapter.add_time_item(position, address_position);
                }else{
                    new_quick_appointment_setting_address_adapter.remove_time_item(position, address_position);
                }
            }
        });
        holder.from_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from_time_text = holder.from_time.getText().toString();
                to_time_text = holder.to_time.getText().toString();
                // setHour turns the 12-hour text into a 24-hour value for the picker. For example,
                // "03:15 PM" gives hour 15 and, through setMin, min 15.
                hour = Integer.parseInt(setHour(holder.from_time.getText().toString()));
                min = Integer.parseInt(setMin(holder.from_time.getText().toString()));
                current_position = position;
                Time_Picker(holder.from_time, holder.from_time, "FROM", current_position);
            }
        });
        holder.to_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from_time_text = holder.from_time.getText().toString();
                to_time_text = holder.to_time.getText().toString();
                hour = Integer.parseInt(setHour(holder.to_time.getText().toString()));
                min = Integer.parseInt(setMin(holder.to_time.getText().toString()));
                current_position = position;
                Time_Picker(holder.to_time, holder.to_time, "TO", current_position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView from_time, to_time, add_time;
        RelativeLayout add_time_listner;
        public ViewHolder(View itemView) {
            super(itemView);
            from_time = (TextView) itemView.findViewById(R.id.from_time);
            to_time = (TextView) itemView.findViewById(R.id.to_time);
            add_time = (TextView) itemView.findViewById(R.id.add_time);
            add_time_listner = (RelativeLayout) itemView.findViewById(R.id.add_time_listner);
        }
    }

    /**
     * Marks exactly one row as selected by setting every tag_selected to "NO" and then the given
     * row to "YES", and redraws the list. An invalid position is caught and logged, and the list
     * is not redrawn.
     */
    public void setSelected(int position) {
        try {
            final int size = data.size();
            for (int i = 0; i < size; i++) {
                data.get(i).setTag_selected("NO");
            }
            data.get(position).setTag_selected("YES");
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Builds and shows the picker dialog for one row, with flag "FROM" or any other value for the
     * to-time. The dialog is created on new_quick_appointment_setting as its Context. Before
     * calling, hour, min and the saved texts must already be set.
     */
    public void Time_Picker(TextView time, TextView to_time, final String flag, final int position) {
        final Dialog dialog = new Dialog(new_quick_appointment_setting);
        if(flag.equalsIgnoreCase("FROM")){
            dialog.setTitle(context.getString(R.string.select_from_time));
        }else{
            dialog.setTitle(context.getString(R.string.select_to_time));
        }
        dialog.setContentView(R.layout.spinner_time_picker_dialog);
        simpleTimePicker = (TimePicker) dialog.findViewById(R.id.simpleTimePicker); // initiate a time picker
        simpleTimePicker.setIs24HourView(true);
        Button set_time = (Button) dialog.findViewById(R.id.set_time);
        Button cancel_time = (Button) dialog.findViewById(R.id.cancel_time);
        // The picker starts at the hour and min parsed from the tapped text. Setting them before
        // the listener is attached means this start value is not written back.
        simpleTimePicker.setCurrentHour(hour);
        simpleTimePicker.setCurrentMinute(min);
        simpleTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                try {
                    if(flag.equalsIgnoreCase("FROM")){
                        String new_time_text = converttoampm(view, hourOfDay, minute);
                        time.setText(new_time_text);
                        data.get(position).setFrom_time(new_time_text);
                    }else{
                        String new_time_text = converttoampm(view, hourOfDay, minute);
                        to_time.setText(new_time_text);
                        data.get(position).setTo_time(new_time_text);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), context);
                }
            }
        });
        set_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text and model already hold the chosen time, so Set only redraws the rows
                // and closes the dialog.
                notifyDataSetChanged();
                dialog.cancel();
            }
        });

        cancel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited text and the model row are put back, using the values saved when the
                // row was clicked.
                if(flag.equalsIgnoreCase("FROM")){
                    time.setText(from_time_text);
                    data.get(position).setFrom_time(from_time_text);
                }else{
                    to_time.setText(to_time_text);
                    data.get(position).setTo_time(to_time_text);
                }
                dialog.cancel();
            }
        });
        dialog.show();
        // The width is set after show() so that the dialog window exists and fills the screen
        // width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts 24-hour values to zero-padded 12-hour text. For example, 0:05 gives "12:05 AM",
     * 12:30 gives "12:30 PM" and 13:07 gives "01:07 PM". The view argument is not read.
     */
    public String converttoampm(TimePicker view, int hourOfDay, int minute) {
        String am_pm, minutes_text, hours_text, new_time_text;
        if (hourOfDay > 12) {
            hourOfDay = hourOfDay - 12;
            am_pm = "PM";
        } else if (hourOfDay == 0) {
            hourOfDay = hourOfDay + 12;
            am_pm = "AM";
        } else if (hourOfDay == 12)
            am_pm = "PM";
        else
            am_pm = "AM";
        if (minute < 10) {
            minutes_text = "0" + minute;
        } else {
            minutes_text = String.valueOf(minute);
        }
        hours_text = String.valueOf(hourOfDay);
        if (hourOfDay < 10) {
            hours_text = "0" + hourOfDay;
        }
        new_time_text = hours_text + ":" + minutes_text + " " + am_pm;
        return new_time_text;
    }

    /**
     * Parses "hh:mm AM/PM" back to a 24-hour hour string. For example, "12:40 AM" gives "0",
     * "09:00 AM" gives "09", "12:10 PM" gives "12" and "03:00 PM" gives "15". Text without a
     * space-separated AM/PM part throws ArrayIndexOutOfBoundsException.
     */
    public String setHour(String current_time){
        String new_current_time[] = current_time.split(" ");
        String new_time[] = new_current_time[0].split(":");
        String hours;
        if(new_current_time[1].equalsIgnoreCase("AM")){
            if(Integer.parseInt(new_time[0]) == 12){
                // 12 AM is midnight
                hours = "0";
            }else if(Integer.parseInt(new_time[0]) <= 12){
                hours = new_time[0];
            }else{
                hours = String.valueOf(Integer.parseInt(new_time[0])+12);
            }
        }else{
            if(Integer.parseInt(new_time[0]) == 12){
                // 12 PM is noon
                hours = new_time[0];
            }else{
                hours = String.valueOf(Integer.parseInt(new_time[0])+12);
            }
        }
        return hours;
    }

    /**
     * Returns the minute part between ":" and the space as text, still padded. For example, "03:05
     * PM" gives "05", which parseInt reads as 5.
     */
    public String setMin(String current_time){
        String time = "";
        String new_current_time[] = current_time.split(" ");
        String new_time[] = new_current_time[0].split(":");
        time = new_time[1];
        return time;
    }

}
