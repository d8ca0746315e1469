/*
 * Binds appointment tracker entries into RecyclerView rows, each showing start and end times, user
 * name, time slot and a colour-coded status. The first row shows its start-time block, and the
 * last row shows its end-time block and end dot. A "you are here" marker appears only on the row
 * whose mobile number matches the logged-in user's stored mobile and whose status is PENDING. The
 * adapter also receives web-service results: it dismisses both progress dialogs and, for the
 * "add_timeline_action" action, parses the JSON status and message.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Appointment_tracker_model;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.List;

import org.json.JSONObject;

public class Appointment_tracker_status_adapter extends RecyclerView.Adapter<Appointment_tracker_status_adapter.CustomViewHolder> implements WSEventListener {
    private List<Appointment_tracker_model> feedItemList;
    /**
     * Context passed at construction; each instance keeps its own.
     */
    private Context mContext;
    static int position;
    String name,mobile;

    /**
     * Caches each row's child views once at inflation, so binding a recycled row only sets text,
     * colour and visibility.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        LinearLayout start_time_layout,end_time_layout;
        TextView end_time, start_time, tracker_time_slot,tracker_status,user_name,queue_dot,end_dot;
        RelativeLayout you_are_here;

        public CustomViewHolder(View view) {
            super(view);
            start_time_layout = (LinearLayout) view.findViewById(R.id.start_time_layout);
            end_time_layout = (LinearLayout) view.findViewById(R.id.end_time_layout);
            end_time = (TextView) view.findViewById(R.id.tracker_end_time);
            start_time = (TextView) view.findViewById(R.id.tracker_start_time);
            tracker_time_slot = (TextView) view.findViewById(R.id.tracker_time_slot);
            tracker_status = (TextView) view.findViewById(R.id.tracker_status);
            user_name = (TextView) view.findViewById(R.id.user_name);
            queue_dot = (TextView) view.findViewById(R.id.queue_dot);
            end_dot = (TextView) view.findViewById(R.id.end_dot);
            you_are_here = (RelativeLayout) view.findViewById(R.id.you_are_here);
        }

    }

    /**
     * The list is stored as passed, so getItemCount and onBindViewHolder read whatever the
     * caller's list holds at the time.
     */
    public Appointment_tracker_status_adapter(Context mcontext, List<Appointment_tracker_model> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = mcontext;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CustomViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Inflating with a null parent drops the layout params of the XML root, so explicit
        // match-parent width and wrap-content height are set on the view below.
        View view = layoutInflater.inflate(R.layout.appointment_tracker_status_adapter, null, false);
        RecyclerView.LayoutParams params = new
                RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {
        final Appointment_tracker_model feedItem = feedItemList.get(position);
        String start_time = feedItem.getStart_time();
        String end_time = feedItem.getEnd_time();
        String user_name = feedItem.getUser_name();
        String status = feedItem.getStatus();
        String time_slot = feedItem.getTime_slot();
        String queue_number = feedItem.getQueue_number();
        customViewHolder.start_time.setText(start_time);
        customViewHolder.end_time.setText(end_time);
        // All three views are reset to GONE first because holders are recycled, and a holder last
        // bound at position 0 would otherwise keep its start block visible on a middle row.
        customViewHolder.end_dot.setVisibility(View.GONE);
        customViewHolder.start_time_layout.setVisibility(View.GONE);
        customViewHolder.end_time_layout.setVisibility(View.GONE);
        if (position == 0) {
            customViewHolder.start_time_layout.setVisibility(View.VISIBLE);
            customViewHolder.end_time_layout.setVisibility(View.GONE);

        }
        // In a one-item list, position 0 is also the last position, so this block runs after the
        // first one and wins: start block hidden, end block and end dot shown.
        if (position == feedItemList.size() - 1) {
            customViewHolder.start_time_layout.setVisibility(View.GONE);
            customViewHolder.end_time_layout.setVisibility(View.VISIBLE);
            customViewHolder.end_dot.setVisibility(View.VISIBLE);

        }
        customViewHolder.user_name.setText(user_name);
        customViewHolder.tracker_time_slot.setText(time_slot);

        // The logged-in mobile is read from preferences through the application context on every
        // bind.
        String logged_in_user_mobile = AppPreferences.getInstance(AppGlobals.appContext).getMobileNo();
        String mobile_feeditem = feedItem.getUser_mobile();
        // The comparison ignores case and is made on the item's mobile, so a null item mobile
        // throws here, while a null stored mobile only yields false.
        if (mobile_feeditem.equalsIgnoreCase(logged_in_user_mobile)) {
            if (status.equalsIgnoreCase("PENDING")) {
                customViewHolder.you_are_here.setVisibility(View.VISIBLE);
            }else{
                customViewHolder.you_are_here.setVisibility(View.GONE);
            }
        }else{
            customViewHolder.you_are_here.setVisibility(View.GONE);
        }


        // Status is matched ignoring case; a status other than CLOSED, CURRENT or PENDING leaves
        // the queue dot and status text and colour as they were last bound on this recycled
        // holder.
        try {
            if (status.equalsIgnoreCase("CLOSED")) {
                customViewHolder.queue_dot.setVisibility(View.GONE);
                customViewHolder.tracker_status.setText(status);
                customViewHolder.tracker_status.setTextColor(mContext.getResources().getColor(R.color.red));
            } else if (status.equalsIgnoreCase("CURRENT")) {
                customViewHolder.queue_dot.setVisibility(View.VISIBLE);
                customViewHolder.queue_dot.setText(queue_number);
                customViewHolder.tracker_status.setText(status);
                customViewHolder.tracker_status.setTextColor(mContext.getResources().getColor(R.color.lightgreencolor));
            } else if (status.equalsIgnoreCase("PENDING")) {
                customViewHolder.queue_dot.setVisibility(View.GONE);
                customViewHolder.tracker_status.setText(status);
                customViewHolder.tracker_status.setTextColor(mContext.getResources().getColor(R.color.lightnluecolor));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called on it.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Both progress dialogs are dismissed for every response, before the action is checked.
        Util.dimissProDialog();
        Util.dimissProDialog1();
        if (response.action.equals("add_timeline_action")) {
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                // The status arrives as a JSON string and is parsed to int; a missing key or
                // non-numeric value throws and is caught and logged below.
                int status = Integer.parseInt(jsonObject.getString("status"));
                String msg = jsonObject.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        }
    }
}
