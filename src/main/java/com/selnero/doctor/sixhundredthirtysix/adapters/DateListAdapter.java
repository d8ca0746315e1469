/*
 * Shows a list of dates, splitting each item's "##"-joined date string into day, weekday and month
 * labels and colouring the row by its selected and blocked flags. Selection lives in each
 * FeedItem's selected_date flag; setSelected rewrites the flags so only the chosen item reads YES,
 * then rebinds. Binding a selected row also records its index in the static position field. When a
 * Doctor_quick_appointment is supplied and the global appointment role is ADMIN or STAFF, a long
 * press on a row passes the date and its blocked flag to that fragment's blockSlotBy. Exceptions
 * during binding or selection are caught and logged through AppGlobals.logger.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;
import com.selnero.doctor.sixhundredthirtysix.fragments.Doctor_quick_appointment;

import java.util.List;

public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.CustomViewHolder> {
    private List<FeedItem> feedItemList;
    private Context mContext;
    /**
     * Static, so it is shared by every DateListAdapter instance; it holds the index of the last
     * selected row that was bound.
     */
    static int position = 0;
    Doctor_quick_appointment doctor_quick_appointment;
    
    public DateListAdapter(Context context, List<FeedItem> feedItemList, Doctor_quick_appointment doctor_quick_appointment) {
        this.feedItemList = feedItemList;
        this.doctor_quick_appointment = doctor_quick_appointment;
        this.mContext = context;
    }
    
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.doctor_appnmt_days_list, null, false);
        return new CustomViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        try {
            final FeedItem feedItem = feedItemList.get(position);
            String date_time = feedItem.getDate();
            String selected = feedItem.getSelected_date();
            final String is_blocked = feedItem.getIs_date_blocked();
            // The date string must have four "##"-separated parts: day of month, weekday, month
            // and year, e.g. "d##w##m##y". With fewer parts the index access throws, is caught
            // below, and the row's views are not updated.
            String[] split = date_time.split("##");
            String date = split[0];
            String days = split[1];
            String months = split[2];
            String years = split[3];
            
            customViewHolder.date.setText(date);
            customViewHolder.day.setText(days);
            customViewHolder.month.setText(months);
            
            // Selected rows first get red text with the marker shown, and unselected rows get
            // black text on a white marker. The blocked and selected checks below then override
            // these colours.
            if (selected.equalsIgnoreCase("YES")) {
                customViewHolder.date.setTextColor(Color.RED);
                customViewHolder.day.setTextColor(Color.RED);
                customViewHolder.month.setTextColor(Color.RED);
                customViewHolder.show_selected_.setVisibility(View.VISIBLE);
                DateListAdapter.position = position;
                
            } else {
                customViewHolder.date.setTextColor(Color.BLACK);
                customViewHolder.day.setTextColor(Color.BLACK);
                customViewHolder.month.setTextColor(Color.BLACK);
                ((GradientDrawable) customViewHolder.show_selected_.getBackground().mutate().getCurrent()).setColor(mContext.getResources().getColor(R.color.white));
            }
            // Blocked takes priority over selected: a blocked row shows white text on red whether
            // or not it is selected. A selected, unblocked row ends with white text on light blue,
            // replacing the red text set above.
            if (is_blocked.equalsIgnoreCase("YES")) {
                customViewHolder.date.setTextColor(Color.WHITE);
                customViewHolder.day.setTextColor(Color.WHITE);
                customViewHolder.month.setTextColor(Color.WHITE);
                customViewHolder.show_selected_.setVisibility(View.VISIBLE);
                ((GradientDrawable) customViewHolder.show_selected_.getBackground().mutate().getCurrent()).setColor(mContext.getResources().getColor(R.color.red));
            } else if (selected.equalsIgnoreCase("YES")) {
                customViewHolder.date.setTextColor(Color.WHITE);
                customViewHolder.day.setTextColor(Color.WHITE);
                customViewHolder.month.setTextColor(Color.WHITE);
                ((GradientDrawable) customViewHolder.show_selected_.getBackground().mutate().getCurrent()).setColor(mContext.getResources().getColor(R.color.lightnluecolor));
            }
            // The long-press listener is attached only when a fragment is present and the role is
            // admin or staff.
            if (doctor_quick_appointment != null && (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF"))) {
                customViewHolder.click_listner.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Builds a day-month-year string from the shown day and month text and the
                        // fourth part of the raw date, e.g. day "d", month "m" and year "y" give
                        // "d-m-y".
                        final String block_Date_by = customViewHolder.date.getText().toString();
                        final String date = feedItem.getDate();
                        String[] split = date.split("##");
                        String years = split[3];
                        String block_date_by = block_Date_by + "-" + customViewHolder.month.getText().toString() + "-" + years;
                        
                        // Forwards the blocked flag and adapter position as they were when this
                        // row was bound.
                        if (is_blocked.equalsIgnoreCase("YES")) {
                            doctor_quick_appointment.blockSlotBy("DATE", position, block_date_by, "YES");
                
                        } else {
                            doctor_quick_appointment.blockSlotBy("DATE", position, block_date_by, "NO");
                        }
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                   
                });
                
            }
            
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }
   
    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }
    
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView date, day, month;
        protected RelativeLayout show_selected_, click_listner;
        
        public CustomViewHolder(View view) {
            super(view);
            this.date = (TextView) view.findViewById(R.id.dates);
            this.day = (TextView) view.findViewById(R.id.days);
            this.month = (TextView) view.findViewById(R.id.months);
            this.show_selected_ = (RelativeLayout) view.findViewById(R.id.show_selected);
            this.click_listner = (RelativeLayout) view.findViewById(R.id.click_listner);
        }
    }
    
    /**
     * Clears every item's flag to NO, then marks the chosen item YES and rebinds all rows. An
     * out-of-range index throws after the clearing loop; the exception is caught and logged, no
     * item is left selected, and the views are not refreshed.
     */
    public void setSelected(int adapterPosition) {
        try {
            for (int i = 0; i < feedItemList.size(); i++) {
                feedItemList.get(i).setSelected_date("NO");
                
            }
            feedItemList.get(adapterPosition).setSelected_date("YES");
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error( Log.getStackTraceString(e), mContext);
        }
        
    }
    
}
