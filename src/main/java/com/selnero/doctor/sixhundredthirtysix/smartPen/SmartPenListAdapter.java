/*
 * Lists smart pens found by a scan in a ListView, with one row per map in the supplied list
 * showing name, address and a connected marker. Each map is read by the keys SmartPenName,
 * SmartPenAddress and is_connected. Tapping a row hands its index and address to the
 * LiveModeActivity, which records the index and starts the connection.
 */
package com.selnero.doctor.sixhundredthirtysix.smartPen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.clipboard.LiveModeActivity;
import com.selnero.doctor.sixhundredthirtysix.fragments.Dashboard;

import java.util.ArrayList;
import java.util.HashMap;

public class SmartPenListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    TextView textView;
    /**
     * Shared with the caller and not copied; getCount and getView read it directly, so changes to
     * it appear once the list view refreshes.
     */
    ArrayList<HashMap<String, String>> smartPenList;
    Dashboard context;
    LiveModeActivity liveModeActivity;
    /**
     * Set on the first tap of any row and never cleared in this class, so one adapter instance
     * starts at most one connection.
     */
    boolean is_clicked = false;


    public SmartPenListAdapter(Context context, ArrayList<HashMap<String, String>> smartPenList, LiveModeActivity liveModeActivity) {

        this.mContext = context;
        this.smartPenList = smartPenList;
        this.liveModeActivity = liveModeActivity;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return smartPenList.size();
    }

    @Override
    public Object getItem(int i) {
        return smartPenList;
    }

    public class ViewHolder {
        private TextView SmartPenName;
        private TextView SmartPenAddress;
        private RelativeLayout smartPen_list_click;
        private RelativeLayout is_connected;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Rows are recycled: a new view is inflated and its child views cached in a ViewHolder tag
        // only when no view is passed in.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.smartpen_list_item, viewGroup, false);
            holder.SmartPenName = (TextView) view.findViewById(R.id.PrinterName);
            holder.smartPen_list_click = (RelativeLayout) view.findViewById(R.id.smartPen_list_click);
            holder.SmartPenAddress = (TextView) view.findViewById(R.id.Target);
            holder.is_connected = (RelativeLayout) view.findViewById(R.id.is_connected);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.SmartPenName.setText(smartPenList.get(position).get("SmartPenName"));
        holder.SmartPenAddress.setText(smartPenList.get(position).get("SmartPenAddress"));
        // Only a value of YES, in any letter case, shows the marker; any other value hides it with
        // GONE, so the row keeps no space for it.
        if (smartPenList.get(position).get("is_connected").equalsIgnoreCase("YES"))
            holder.is_connected.setVisibility(View.VISIBLE);
        else holder.is_connected.setVisibility(View.GONE);
        // A click listener fires only on a completed tap, so scrolling the list does not start
        // a connection.
        holder.smartPen_list_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind, so a recycled row always uses the
                // position it currently shows.
                if (is_clicked == false) {
                    is_clicked = true;
                    // The index is stored before connectDevice is called, so the activity already
                    // has it when the connection starts.
                    liveModeActivity.smartPenList_position = position;
                    liveModeActivity.connectDevice(smartPenList.get(position).get("SmartPenAddress"));
                }

            }
        });


        return view;
    }
}
