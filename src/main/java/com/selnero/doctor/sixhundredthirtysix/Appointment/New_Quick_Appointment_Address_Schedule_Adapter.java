/*
 * Displays one row per address and, inside each row, a nested vertical list of that address's time
 * ranges. The nested RecyclerView gets its layout manager once, when the holder is created. Each
 * bind attaches a fresh New_Quick_Appointment_Address_Time_Schedule_Adapter built over the model's
 * time list, so a recycled row shows the times of the address it is now bound to.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;

public class New_Quick_Appointment_Address_Schedule_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Address_Schedule_Adapter.ViewHolder> {

    public ArrayList<NewQuickAppointmentModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public New_Quick_Appointment_Address_Schedule_Adapter(Context context, ArrayList<NewQuickAppointmentModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public New_Quick_Appointment_Address_Schedule_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_quick_appointment_address_schedule_adapter_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(New_Quick_Appointment_Address_Schedule_Adapter.ViewHolder holder, int position) {

               holder.txttags.setText(data.get(position).getAddress());


        // A new adapter object is made on every bind, including rebinds of a recycled holder. It
        // keeps a reference to the model's own list rather than a copy.
        New_Quick_Appointment_Address_Time_Schedule_Adapter adapter = new New_Quick_Appointment_Address_Time_Schedule_Adapter(context,data.get(position).getTime_array_list());
        holder.time_recycler.setAdapter(adapter);








    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Both overrides only defer to RecyclerView.Adapter, so every row has the same view type and
     * no stable item ids are reported.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txttags;
        RelativeLayout rlbg;
        RecyclerView time_recycler;

        public ViewHolder(View itemView) {
            super(itemView);
            txttags = (TextView) itemView.findViewById(R.id.address);
            rlbg = (RelativeLayout)itemView.findViewById(R.id.rlbg);
            time_recycler = (RecyclerView) itemView.findViewById(R.id.show_time_recycler);

            // Set in the holder rather than in onBindViewHolder, so the layout manager is attached
            // once per holder instead of once per bind.
            LinearLayoutManager llm8 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            time_recycler.setLayoutManager(llm8);
        }
    }
}
