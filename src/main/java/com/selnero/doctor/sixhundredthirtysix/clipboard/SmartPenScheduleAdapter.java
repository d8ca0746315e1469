/*
 * Shows a numbered list of schedule rows, each with a zero-padded hour, minute and AM/PM label,
 * and lets the user set a row's time in a dialog with a time picker. Tapping the picker icon or
 * the time area of a row opens the dialog for that row's position. The picker listener keeps the
 * latest 12-hour time in adapter fields, and the submit button copies those fields into the row
 * model, marks the row saved and rebinds the list. Each bind also recomputes the global unsaved
 * flag from all rows. The delete card passes the row position to the hosting LiveModeActivity, so
 * the context must be that activity.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SchedularModel;

import java.util.List;

public class SmartPenScheduleAdapter extends RecyclerView.Adapter<SmartPenScheduleAdapter.ViewHolder> {

    private List<SchedularModel> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Replaced by every call to time_picker_dialog; the submit listener dismisses the dialog
     * through this field.
     */
    Dialog ScheduleSettingDialog;
    /**
     * Hold the last time the picker reported; each dialog sets them from the picker's shown time
     * when it opens.
     */
    int hour=0,minutes=0;
    /**
     * Its lowercase start value never reaches a row, because the dialog runs the listener once
     * before it can be submitted.
     */
    String ampm="am";

    public SmartPenScheduleAdapter(Context context, List<SchedularModel> data) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Builds a new dialog each time it is called; pos indexes data and must still be valid when
     * submit is pressed.
     */
    public void time_picker_dialog(final int pos) {

        ScheduleSettingDialog = new Dialog(context);
        ScheduleSettingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScheduleSettingDialog.setContentView(R.layout.time_picker_new);

        TimePicker time_picker = (TimePicker) ScheduleSettingDialog.findViewById(R.id.time_picker);
        RelativeLayout submit = (RelativeLayout) ScheduleSettingDialog.findViewById(R.id.submit);

        // Convert the picker's 24-hour value into a 12-hour value with AM/PM
        TimePicker.OnTimeChangedListener timeListener = new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int m) {

                // Worked mapping: 0 gives 12 AM, 12 gives 12 PM, 9 gives 9 AM, 15 gives 3 PM.
                if(hourOfDay == 0){
                    hour=12;
                    ampm="AM";
                }
                else if(hourOfDay == 12){
                    hour=12;
                    ampm="PM";
                }
                else if(hourOfDay < 13){
                    hour=hourOfDay;
                    ampm="AM";
                }
                else{
                    hour=hourOfDay-12;
                    ampm="PM";
                }

                minutes=m;

            }
        };
        time_picker.setOnTimeChangedListener(timeListener);
        // Without this direct call, submitting an unchanged picker would save whatever time the
        // previous dialog left in the fields.
        timeListener.onTimeChanged(time_picker, time_picker.getCurrentHour(), time_picker.getCurrentMinute());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleSettingDialog.dismiss();
                // Values are stored unpadded as strings, for example "3" and "5"; the zero padding
                // is added only when the row is bound.
                data.get(pos).setHour(""+hour);
                data.get(pos).setMinite(""+minutes);
                data.get(pos).setAmpm(""+ampm);
                data.get(pos).setSaved("YES");
                // Rebinds every row, which also recomputes AppGlobals.unsaved now that this row is
                // marked saved.
                notifyDataSetChanged();
            }
        });

        ScheduleSettingDialog.show();
        // The window background and layout are set after show() so they apply to the window the
        // dialog now displays.
        ScheduleSettingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ScheduleSettingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.smartpen_schedule_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {

            // Rows are labelled from 1, so position 0 shows "1".
            holder.doc_name.setText(String.valueOf(position+1));


            // An empty hour shows "00", "3" becomes "03" and "11" stays as it is. A non-numeric
            // value throws NumberFormatException, which the catch logs, and the rest of this row,
            // including its click listeners, is left unbound.
            if(!data.get(position).getHour().equalsIgnoreCase("")){
                if(Integer.parseInt(data.get(position).getHour())<10)
                    holder.txthour.setText("0"+data.get(position).getHour());
                else
                    holder.txthour.setText(data.get(position).getHour());
            }
            else
                holder.txthour.setText("00");

            if(!data.get(position).getMinite().equalsIgnoreCase("")){
                if(Integer.parseInt(data.get(position).getMinite())<10)
                    holder.txtminute.setText("0"+data.get(position).getMinite());
                else
                    holder.txtminute.setText(data.get(position).getMinite());
            }
            else
                holder.txtminute.setText("00");

            // An empty AM/PM value is shown as "AM".
            if(!data.get(position).getAmpm().equalsIgnoreCase(""))
                holder.txtampm.setText(data.get(position).getAmpm());
            else
                holder.txtampm.setText("AM");

            // Hides the delete card on the first row while clip uploads are flagged, and shows it
            // on every other row.
            if(position==0 && AppGlobals.flag_clip_uploads){
                holder.crddelete.setVisibility(View.INVISIBLE);
            } else {
                holder.crddelete.setVisibility(View.VISIBLE);
            }

            // The position is captured at bind time, so delete acts on the index this row had when
            // it was last bound.
            holder.crddelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LiveModeActivity)context).delete_sched(position);
                }
            });

            // Each bind sets the global flag from the whole list, so one row without a time
            // keeps the list unsaved whichever row was bound last.
            AppGlobals.unsaved=false;

            for (SchedularModel row : data) {
                // The comparison ignores case, so "no" and "NO" both count as unsaved.
                if(row.getSaved().equalsIgnoreCase("no")){
                    AppGlobals.unsaved=true;
                }
            }

            // The icon and the time area both open the same dialog for this row.
            holder.pick_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    time_picker_dialog(position);
                }
            });

            holder.rl_time_touch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    time_picker_dialog(position);
                }
            });

        } catch (Exception e) {
            // Any binding error is written to the app logger with its full stack trace rather than
            // thrown.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so any change made to that list outside this adapter
        // needs a notify call before the view matches it.
        return data.size();
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets text,
     * visibility and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        CardView submit,crddelete;
        LinearLayout time2;
        private TextView doc_name;
        private TextView txthour,txtminute,txtampm;
        RelativeLayout rl_time_touch;
        ImageView pick_time;

        public ViewHolder(View view) {
            super(view);
            doc_name = (TextView) view.findViewById(R.id.doc_name);
            txthour = (TextView) view.findViewById(R.id.txthour);
            txtminute = (TextView) view.findViewById(R.id.txtminute);
            txtampm = (TextView) view.findViewById(R.id.txtampm);
            pick_time = (ImageView) view.findViewById(R.id.pick_time);
            crddelete = (CardView) view.findViewById(R.id.crddelete);
            time2 = (LinearLayout) view.findViewById(R.id.time2);
            rl_time_touch = (RelativeLayout) view.findViewById(R.id.rl_time_touch);

        }
    }
}
