package com.selnero.doctor.sixhundredthirtysix.smartPen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

/**
 * ListView adapter showing scanned smart pens, each a map with "SmartPenName", "SmartPenAddress"
 * and "is_connected" keys.
 */
public class SmartPenListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    TextView textView;
    ArrayList<HashMap<String, String>> smartPenList;
    Dashboard context;
    LiveModeActivity liveModeActivity;
    /**
     * Set on the first touch of any row and never cleared in this class, so one adapter instance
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
        // Returns the whole list rather than the entry at i.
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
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
        // Throws NullPointerException if an entry lacks the "is_connected" key; only "YES", in any
        // case, shows the indicator.
        if (smartPenList.get(position).get("is_connected").equalsIgnoreCase("YES"))
            holder.is_connected.setVisibility(View.VISIBLE);
        else holder.is_connected.setVisibility(View.GONE);
        // A touch listener fires on any motion event, including down and move, so connection
        // starts as soon as the row is touched, not on release.
        holder.smartPen_list_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (is_clicked == false) {
                    is_clicked = true;
                    // The position is stored before connectDevice so the activity knows which row
                    // is being connected.
                    liveModeActivity.smartPenList_position = position;
                    liveModeActivity.connectDevice(smartPenList.get(position).get("SmartPenAddress"));
                }
                // Returning true consumes the event, so the row receives no normal click
                // callbacks.
                return true;

            }
        });


        return view;
    }
}
