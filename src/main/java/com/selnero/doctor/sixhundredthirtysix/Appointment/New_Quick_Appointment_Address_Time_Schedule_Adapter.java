/*
 * Lists time ranges as from/to pairs, one row per model, and serves as the nested list inside the
 * address schedule rows. Rows are display-only, because the add-time area in the layout is hidden
 * on every bind. setSelected follows the same single-selection scheme as the address adapter but
 * also sends failures to the app logger.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;

public class New_Quick_Appointment_Address_Time_Schedule_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Address_Time_Schedule_Adapter.ViewHolder> {

    public ArrayList<NewQuickAppointmentModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public New_Quick_Appointment_Address_Time_Schedule_Adapter(Context context, ArrayList<NewQuickAppointmentModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public New_Quick_Appointment_Address_Time_Schedule_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_quick_appointment_setting_address_time_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(New_Quick_Appointment_Address_Time_Schedule_Adapter.ViewHolder holder, int position) {


        // The from and to values are copied straight from the model, with no formatting or
        // parsing.
        holder.from_time.setText(data.get(position).getFrom_time());
        holder.to_time.setText(data.get(position).getTo_time());
        // This is done on every bind, not just once, so a recycled holder never shows the add-time
        // area.
        holder.add_time_listner.setVisibility(View.GONE);


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Resets every model to "NO" and marks the given one "YES". This adapter's onBindViewHolder
     * does not read tag_selected, so the change only matters to code that reads the models
     * afterwards. A bad position fails after the reset; the exception is printed and also logged
     * with its stack trace.
     */
    public void setSelected(int postion){
        try{
            for (int i=0;i<data.size();i++){
                data.get(i).setTag_selected("NO");
            }
            data.get(postion).setTag_selected("YES");
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),context);
        }

    }

    /**
     * Both overrides simply return the RecyclerView.Adapter defaults: no stable ids and one view
     * type.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView from_time,to_time,add_time;
        RelativeLayout add_time_listner;

        public ViewHolder(View itemView) {
            super(itemView);
            from_time = (TextView) itemView.findViewById(R.id.from_time);
            to_time = (TextView)itemView.findViewById(R.id.to_time);
            add_time = (TextView) itemView.findViewById(R.id.add_time);
            add_time_listner = (RelativeLayout) itemView.findViewById(R.id.add_time_listner);
        }
    }

}
