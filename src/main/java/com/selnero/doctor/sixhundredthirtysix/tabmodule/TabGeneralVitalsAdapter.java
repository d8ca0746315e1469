/*
 * Binds a list of TabDataModal items to a RecyclerView, one row per item showing a vital's icon,
 * name, value and unit. Each row's views are looked up once in ViewHolder and then filled in
 * onBindViewHolder from the item at that position.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.List;

public class TabGeneralVitalsAdapter extends RecyclerView.Adapter<TabGeneralVitalsAdapter.ViewHolder> {
    private List<TabDataModal> data;
    private Context context;
    private LayoutInflater layoutInflater;

    public TabGeneralVitalsAdapter(Context context, List<TabDataModal> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fixed WRAP_CONTENT parameters replace those from the inflated layout, so each row sizes
        // itself to its content in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_general_vitals_list, parent, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Util.loadImage(holder.vital_icon, data.get(position).getVital_icon(), R.drawable.user_placeholder);
        String vital_name = data.get(position).getVital_name();
        String vital_value = data.get(position).getVital_value();
        String vital_unit = data.get(position).getVital_unit();
        try {
            // An empty string or the text "null" in any case shows "NA". A null field instead
            // throws here, and the remaining texts of that row are left unset.
            if (!vital_name.equalsIgnoreCase("") && !vital_name.equalsIgnoreCase("null")) {
                holder.vital_name.setText(vital_name);
            } else {
                holder.vital_name.setText("NA");
            }

            if (!vital_value.equalsIgnoreCase("") && !vital_value.equalsIgnoreCase("null")) {
                holder.vital_value.setText(vital_value);
            } else {
                holder.vital_value.setText("NA");
            }

            if (!vital_unit.equalsIgnoreCase("") && !vital_unit.equalsIgnoreCase("null")) {
                holder.vital_unit.setText(vital_unit);
            } else {
                holder.vital_unit.setText("NA");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the backing list itself, so any changes to it must be followed by a notify call on
     * this adapter.
     */
    public List<TabDataModal> list() {
        return data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView vital_name, vital_value, vital_unit;
        ImageView vital_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            vital_name = itemView.findViewById(R.id.vital_name);
            vital_value = itemView.findViewById(R.id.vital_value);
            vital_unit = itemView.findViewById(R.id.vital_unit);
            vital_icon = itemView.findViewById(R.id.vital_icon);
        }
    }
}
