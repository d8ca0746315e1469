/*
 * Drives a RecyclerView of break time slots, and recyclerviewid picks which of the
 * AppointmentBreak fragment's seven break lists a time change writes to. Tapping a row's from or
 * to area parses the shown 12-hour text into the hour and min fields, then Time_Picker opens a
 * dialog whose 24-hour picker starts at that time. Every picker change is turned back into 12-hour
 * text and written to the row's TextView and the fragment's list at once. The Set button therefore
 * only closes the dialog, while Cancel moves the picker back and restores the saved text. Deleting
 * a row is passed to the fragment's remove together with recyclerviewid.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentStaffInnerBreak;
import com.selnero.doctor.sixhundredthirtysix.fragments.AppointmentBreak;

import java.util.List;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener {

    private Context mContext;
    /**
     * The data set used by this instance for binding and counting.
     */
    private List<AppointmentStaffInnerBreak> mDataSet;
    private int flag;
    /**
     * Values 1 to 7 select mondayinnerBreaksList through suninnerBreaksList in onTimeChanged. Any
     * other value leaves the fragment's lists alone, so only the TextViews change.
     */
    private int recyclerviewid;
    AppointmentBreak fragment;
    /**
     * The text of both TextViews at the moment the dialog opened; Cancel writes these back.
     */
    String getFrom_time, getTo_time;
    /**
     * The picker's start time in 24-hour form. The row click handlers set it just before calling
     * Time_Picker, which reads it, and all rows share it, so it only holds the values of the
     * latest opened dialog.
     */
    int hour, min;

    public CustomAdapter(Context context, AppointmentBreak fragment, List<AppointmentStaffInnerBreak> dataSet, int flag, int recyclerviewid) {
        mContext = context;
        mDataSet = dataSet;
        this.flag = flag;
        this.recyclerviewid = recyclerviewid;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.appointment_break_list_row, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView, fromTime, endTime;
        public LinearLayout lltotime, llfromtime;
        public final View mView;
        public LinearLayout mCardView;
        public ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mCardView = (LinearLayout) itemView.findViewById(R.id.card_view);
            lltotime = (LinearLayout) itemView.findViewById(R.id.lltotime);
            llfromtime = (LinearLayout) itemView.findViewById(R.id.llfromtime);
            mTextView = (TextView) itemView.findViewById(R.id.foldername);
            fromTime = (TextView) itemView.findViewById(R.id.fromTime);
            endTime = (TextView) itemView.findViewById(R.id.endTime);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time, so it stays correct after items above
                    // this row have been removed.
                    int pos = ViewHolder.this.getAdapterPosition();

                    fragment.remove(pos, recyclerviewid);


                }
            });
            lltotime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTo_time = endTime.getText().toString();
                    getFrom_time = fromTime.getText().toString();

                    // Both hour and min must be set before Time_Picker seeds the picker from them;
                    // text not in "hh:mm AM/PM" form makes setHour, setMin or parseInt throw.
                    hour = Integer.parseInt(setHour(getTo_time));
                    min = Integer.parseInt(setMin(getTo_time));
                    int pos = ViewHolder.this.getAdapterPosition();

                    Time_Picker(fromTime, endTime, "TO", pos);
                }


            });
            llfromtime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getFrom_time = fromTime.getText().toString();
                    getTo_time = endTime.getText().toString();
                    int pos = ViewHolder.this.getAdapterPosition();
                    hour = Integer.parseInt(setHour(getFrom_time));
                    min = Integer.parseInt(setMin(getFrom_time));
                    Time_Picker(fromTime, endTime, "FROM", pos);


                }
            });
        }
    }

    /**
     * Points to the picker of the latest opened dialog; the cancel listener uses it to move back
     * to the start time.
     */
    TimePicker simpleTimePicker;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        AppointmentStaffInnerBreak AppointmentStaffInnerBreaks = mDataSet.get(position);
        holder.fromTime.setText(AppointmentStaffInnerBreaks.getTime_from());
        holder.endTime.setText(AppointmentStaffInnerBreaks.getTime_to());
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Converts a 24-hour time to zero-padded 12-hour text: 13:05 gives "01:05 PM", 0:07 gives
     * "12:07 AM", 12:30 gives "12:30 PM", and 9:45 gives "09:45 AM".
     */
    public String converttoampm(TimePicker timePicker, int hourOfDay, int minute) {
        String format = "";
        if (hourOfDay > 12) {
            hourOfDay -= 12;
            format = "PM";
        } else if (hourOfDay == 0) {
            hourOfDay += 12;
            format = "AM";
        } else if (hourOfDay == 12)
            format = "PM";

        else
            format = "AM";

        String min;
        if (minute < 10) {
            min = "0" + minute;
        } else {
            min = String.valueOf(minute);
        }
        String h = String.valueOf(hourOfDay);
        if (hourOfDay < 10) {
            h = "0" + hourOfDay;
        }

        return h + ":" + min + " " + format;
    }

    /**
     * A flag of "FROM", in any case, edits the start time, and any other flag edits the end time;
     * pos indexes the fragment list chosen by recyclerviewid.
     */
    public void Time_Picker(final TextView fromTime, final TextView endTime, final String flag, final int pos) {

        final Dialog dialog = new Dialog(mContext);
        if (flag.equalsIgnoreCase("FROM"))
            dialog.setTitle(mContext.getString(R.string.select_from_time));
        else
            dialog.setTitle(mContext.getString(R.string.select_to_time));

        dialog.setContentView(R.layout.spinner_time_picker_dialog);

        simpleTimePicker = (TimePicker) dialog.findViewById(R.id.simpleTimePicker);
        // The picker works in 24-hour values, which match what setHour returns, while the
        // TextViews keep 12-hour text.
        simpleTimePicker.setIs24HourView(true);

        Button setTime = (Button) dialog.findViewById(R.id.set_time);
        Button cancelTime = (Button) dialog.findViewById(R.id.cancel_time);

        simpleTimePicker.setCurrentHour(hour);
        simpleTimePicker.setCurrentMinute(min);

        // Each change goes straight to both the TextView and the fragment's list, so there is no
        // separate commit step.
        simpleTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {

                if (flag.equalsIgnoreCase("FROM")) {
                    String time = converttoampm(timePicker, hourOfDay, minute);
                    fromTime.setText(time);
                    if (recyclerviewid == 1) {
                        // The TextView that was just set is read back, so the list stores exactly
                        // the 12-hour text on screen.
                        fragment.mondayinnerBreaksList.get(pos).setTime_from(fromTime.getText().toString());
                    } else if (recyclerviewid == 2) {
                        fragment.tuesdayinnerBreaksList.get(pos).setTime_from(fromTime.getText().toString());
                    } else if (recyclerviewid == 3) {
                        fragment.wedinnerBreaksList.get(pos).setTime_from(fromTime.getText().toString());
                    } else if (recyclerviewid == 4) {
                        fragment.thursdayinnerBreaksList.get(pos).setTime_from(fromTime.getText().toString());
                    } else if (recyclerviewid == 5) {
                        fragment.fridayinnerBreaksList.get(pos).setTime_from(fromTime.getText().toString());
                    } else if (recyclerviewid == 6) {
                        fragment.satinnerBreaksList.get(pos).setTime_from(fromTime.getText().toString());
                    } else if (recyclerviewid == 7) {
                        fragment.suninnerBreaksList.get(pos).setTime_from(fromTime.getText().toString());
                    }
                } else {
                    String time = converttoampm(timePicker, hourOfDay, minute);
                    endTime.setText(time);
                    if (recyclerviewid == 1) {
                        fragment.mondayinnerBreaksList.get(pos).setTime_to(endTime.getText().toString());
                    } else if (recyclerviewid == 2) {
                        fragment.tuesdayinnerBreaksList.get(pos).setTime_to(endTime.getText().toString());
                    } else if (recyclerviewid == 3) {
                        fragment.wedinnerBreaksList.get(pos).setTime_to(endTime.getText().toString());
                    } else if (recyclerviewid == 4) {
                        fragment.thursdayinnerBreaksList.get(pos).setTime_to(endTime.getText().toString());
                    } else if (recyclerviewid == 5) {
                        fragment.fridayinnerBreaksList.get(pos).setTime_to(endTime.getText().toString());
                    } else if (recyclerviewid == 6) {
                        fragment.satinnerBreaksList.get(pos).setTime_to(endTime.getText().toString());
                    } else if (recyclerviewid == 7) {
                        fragment.suninnerBreaksList.get(pos).setTime_to(endTime.getText().toString());
                    }
                }

            }
        });

        setTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is left to save here, because onTimeChanged has already stored every
                // change.
                dialog.cancel();
            }
        });

        cancelTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving the picker back to its starting time writes that time to the fragment's
                // list again through onTimeChanged; the TextViews are then restored.
                simpleTimePicker.setCurrentHour(hour);
                simpleTimePicker.setCurrentMinute(min);
                fromTime.setText(getFrom_time);
                endTime.setText(getTo_time);
                dialog.cancel();
            }
        });

        dialog.show();
        // The layout is applied after show(), giving the dialog the full screen width and a height
        // that wraps its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Turns "hh:mm AM/PM" text into a 24-hour hour string: "12:30 AM" gives "0", "01:15 PM" gives
     * "13", "12:45 PM" stays "12", and "09:00 AM" stays "09", which parseInt reads as 9. The
     * marker must follow a single space, and any marker other than AM is handled as PM.
     */
    public String setHour(String getTime) {
        String[] newDate = getTime.split(" ");
        String time = newDate[0];           //time only
        String am = newDate[1];              //am or pm

        String hour = time.split(":")[0];    //hour from fromTime

        if (am.equalsIgnoreCase("AM")) {
            if (Integer.parseInt(hour) == 12) {
                hour = "0";
            } else if (Integer.parseInt(hour) > 12) {
                hour = String.valueOf((Integer.parseInt(hour) + 12));
            }
        } else if (Integer.parseInt(hour) < 12) {
            hour = String.valueOf((Integer.parseInt(hour) + 12));
        }
        return hour;
    }

    /**
     * Returns the minutes as text, for example "08" from "07:08 PM"; callers parse it into an int.
     */
    public String setMin(String getTime) {
        String[] newDate = getTime.split(" ");
        String time = newDate[0];           //time only

        String min = time.split(":")[1];      //min from time

        return min;
    }

    /**
     * Returning false leaves every touch to the RecyclerView and its children.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
