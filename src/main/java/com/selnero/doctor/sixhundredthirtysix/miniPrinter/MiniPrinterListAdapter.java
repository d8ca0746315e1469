/*
 * List adapter that shows each printer row's name and target. It reveals a connected marker only
 * for rows whose is_connected value is YES, ignoring case. It keeps a reference to the caller's
 * list, not a copy, so the activity's additions, clears and marks appear after
 * notifyDataSetChanged.
 */
package com.selnero.doctor.sixhundredthirtysix.miniPrinter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.Dashboard;

import java.util.ArrayList;
import java.util.HashMap;

public class MiniPrinterListAdapter extends BaseAdapter {


    private Context mContext;
    Dashboard context;
    ArrayList<HashMap<String, String>> mPrinterList;
    TextView textView;

    private LayoutInflater layoutInflater;
    /**
     * Caches a row's child views in its tag, so a recycled row skips findViewById.
     */
    public class ViewHolder{
        private TextView PrinterName;
        private TextView Target;
        private RelativeLayout is_connected;
    }


    public MiniPrinterListAdapter(Context context, ArrayList<HashMap<String, String>> mPrinterList) {
        mContext = context;
        this.mPrinterList=mPrinterList;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The row count follows the shared list's current size.
        return mPrinterList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPrinterList;
    }

    @Override
    public long getItemId(int arg0) {

        // The position serves as the row id.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A new row inflates the layout and stores its holder; a recycled row takes the holder
        // back from its tag.
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.list_at, parent, false);
            viewHolder.PrinterName = (TextView) convertView.findViewById(R.id.PrinterName);
            viewHolder.Target = (TextView) convertView.findViewById(R.id.Target);
            viewHolder.is_connected=(RelativeLayout)convertView.findViewById(R.id.is_connected);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.PrinterName.setText(mPrinterList.get(position).get("PrinterName"));
        viewHolder.Target.setText(mPrinterList.get(position).get("Target"));

        // Every row needs an is_connected value, since a missing key would throw here; rows built
        // in DiscoveryActivity start as NO.
        if (mPrinterList.get(position).get("is_connected").equalsIgnoreCase("YES"))
        {
            viewHolder.is_connected.setVisibility(View.VISIBLE);
        }
        else
            viewHolder.is_connected.setVisibility(View.GONE);
        return convertView;
    }





}
