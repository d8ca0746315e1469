/*
 * Lists schedule dates, each row showing the item's date above a nested vertical list of that
 * date's addresses. Binding hands the item's address list to a new
 * New_Quick_Appointment_Address_Schedule_Adapter. The outer adapter sets only the date text and
 * the row border, and the inner adapter renders the addresses.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;
import java.util.Random;

public class New_Quick_Appointment_Schedule_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Schedule_Adapter.ViewHolder> {


    /**
     * Kept by reference, not copied. getItemCount reads its size directly, and each element
     * supplies both the date and the address list for its row.
     */
    public ArrayList<NewQuickAppointmentModel> data;
    private LayoutInflater layoutInflater;
    private Context context;


    public New_Quick_Appointment_Schedule_Adapter(Context context, ArrayList<NewQuickAppointmentModel> data) {
        this.data = data;
        this.context=context;
        this.layoutInflater= LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_quick_appointment_schedule_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.show_date.setText(data.get(position).getDate());
        // Casts the background's current drawable to GradientDrawable and gives it a 2 px stroke
        // in a random opaque colour, each channel 0 to 255. The border colour therefore changes
        // every time a row is rebound.
        GradientDrawable drawable = (GradientDrawable) holder.rlbg.getBackground().mutate().getCurrent();
        Random rnd = new Random();
        int r = rnd.nextInt(256);
        int g = rnd.nextInt(256);
        int b = rnd.nextInt(256);
        drawable.setStroke(2, Color.argb(255,r,g,b));
        // A new inner adapter is built on every bind rather than reused, so a recycled holder
        // always shows the address list of the position it is now bound to.
        New_Quick_Appointment_Address_Schedule_Adapter new_quick_appointment_address_schedule_adapter=new New_Quick_Appointment_Address_Schedule_Adapter(context,data.get(position).getAddress_array_list());
        holder.show_address_recycler.setAdapter(new_quick_appointment_address_schedule_adapter);

    }



    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView show_date;
        RecyclerView show_address_recycler;
        RelativeLayout rlbg;


        public ViewHolder(View itemView) {
            super(itemView);
            show_date=itemView.findViewById(R.id.show_date);
            rlbg=itemView.findViewById(R.id.rlbg);
            show_address_recycler=itemView.findViewById(R.id.show_address_recycler);
            // Set once per holder in the constructor, because a RecyclerView without a layout
            // manager lays out no children. ViewHolder is an inner class, so it can read the
            // adapter's context here.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            show_address_recycler.setLayoutManager(linearLayoutManager);
        }
    }


}
