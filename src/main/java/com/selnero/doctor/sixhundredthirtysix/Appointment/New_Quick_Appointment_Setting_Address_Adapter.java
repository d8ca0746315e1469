/*
 * Lists addresses, each row with a checkbox bound to its tag_selected flag and a nested vertical
 * list of time slots. Every bind creates a New_Quick_Appointment_Setting_Address_Time_Adapter for
 * that address's time list, passes it the New_Quick_Appointment_Setting instance and this adapter,
 * and records it in Time_Adapter_List. add_time_item and remove_time_item edit an address's time
 * list, then notify the time adapter found at that address position. Checkbox changes write
 * straight into the models without a rebind.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;
import java.util.Random;

public class New_Quick_Appointment_Setting_Address_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Setting_Address_Adapter.ViewHolder> {
    /**
     * Holds the time adapter most recently bound at each address position. add_time_item
     * and remove_time_item pick an entry from it by address position.
     */
    ArrayList<New_Quick_Appointment_Setting_Address_Time_Adapter> Time_Adapter_List=new ArrayList<New_Quick_Appointment_Setting_Address_Time_Adapter>();
    public ArrayList<NewQuickAppointmentModel> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Not used in this class except to be passed on to each time adapter it creates.
     */
    New_Quick_Appointment_Setting new_quick_appointment_setting;


    public New_Quick_Appointment_Setting_Address_Adapter(Context context, ArrayList<NewQuickAppointmentModel> data,New_Quick_Appointment_Setting new_quick_appointment_setting) {
        this.data = data;
        this.context=context;
        this.new_quick_appointment_setting=new_quick_appointment_setting;
        this.layoutInflater= LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_quick_appointment_setting_address_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Detaches the previous listener first. On a recycled holder, setChecked below would
        // otherwise fire the old listener and overwrite the flag of the row it was last bound to.
        holder.address_checked.setOnCheckedChangeListener(null);


        // Casts the background's current drawable to GradientDrawable and gives it a 2 px stroke
        // in a random opaque colour, each channel 0 to 255, so the border changes on every rebind.
        holder.txttags.setText(data.get(position).getAddress());
        GradientDrawable drawable = (GradientDrawable) holder.rlbg.getBackground().mutate().getCurrent();
        Random rnd = new Random();
        int r = rnd.nextInt(256);
        int g = rnd.nextInt(256);
        int b = rnd.nextInt(256);
        drawable.setStroke(2, Color.argb(255,r,g,b));

        // Created fresh on each bind with this row's position, the New_Quick_Appointment_Setting
        // instance and a reference to this adapter. A recycled holder therefore always shows the
        // time list of the address it is now bound to.
        New_Quick_Appointment_Setting_Address_Time_Adapter new_quick_appointment_setting_time_adapter=new New_Quick_Appointment_Setting_Address_Time_Adapter(context,data.get(position).getTime_array_list(),position,new_quick_appointment_setting,this);
        holder.time_recycler.setAdapter(new_quick_appointment_setting_time_adapter);
        while (Time_Adapter_List.size() <= position) {
            Time_Adapter_List.add(null);
        }
        Time_Adapter_List.set(position, new_quick_appointment_setting_time_adapter);


        // Any value other than "YES", ignoring case, leaves the box unchecked. This runs while no
        // listener is attached, so it never writes back to the model.
        if (data.get(position).getTag_selected().equalsIgnoreCase("YES")) {
            holder.address_checked.setChecked(true);
        } else {
            holder.address_checked.setChecked(false);
        }
        // Captures the position of this bind and writes the flag without notifying, so the model
        // follows the box with no rebind. Unlike setSelected, this lets several addresses be
        // checked at once.
        holder.address_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    data.get(position).setTag_selected("YES");
                }
                else
                {
                    data.get(position).setTag_selected("NO");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Single-choice selection: clears every flag to "NO", sets position to "YES", and rebinds all
     * rows so the checkboxes follow. An out-of-range position throws after the flags are cleared;
     * it is logged and no rebind happens.
     */
    public void setSelected(int position) {
        try {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setTag_selected("NO");
            }

            data.get(position).setTag_selected("YES");
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(ex),context);
        }
    }

    /**
     * Defers to RecyclerView.Adapter, which gives every row the single view type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Defers to RecyclerView.Adapter, which returns NO_ID, so no stable ids are provided.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    /**
     * Each holder sets up its nested time list's layout manager once, in the constructor, because
     * a RecyclerView without one lays out no children.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txttags;
        RecyclerView time_recycler;
        RelativeLayout rlbg;
        CheckBox address_checked;


        public ViewHolder(View itemView) {
            super(itemView);
            txttags= itemView.findViewById(R.id.address);
            rlbg= itemView.findViewById(R.id.rlbg);
            time_recycler= itemView.findViewById(R.id.show_time_recycler);
            address_checked =itemView.findViewById(R.id.address_checked);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            time_recycler.setLayoutManager(linearLayoutManager);

        }
    }

    /**
     * Appends a slot with default times "05:00 AM" to "05:00 PM" to the end of the address's time
     * list; adding at index size is an append. It then reports the appended row as inserted on the
     * entry at addressposition in Time_Adapter_List. An out-of-range addressposition or list entry
     * is caught and logged.
     */
    public void add_time_item(int position,int addressposition)
    {
        try {
            NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
            newQuickAppointmentModel.setFrom_time("05:00 AM");
            newQuickAppointmentModel.setTo_time("05:00 PM");
            data.get(addressposition).getTime_array_list().add(data.get(addressposition).getTime_array_list().size(), newQuickAppointmentModel);
            Time_Adapter_List.get(addressposition).notifyItemInserted(data.get(addressposition).getTime_array_list().size() - 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(ex),context);
        }
    }

    /**
     * Removes the slot at position from the address's time list, then fully rebinds the time
     * adapter at addressposition. There is no try block, so an out-of-range index throws
     * IndexOutOfBoundsException to the caller, and a failed removal skips the notify.
     */
    public void remove_time_item(int position,int addressposition)
    {
        data.get(addressposition).getTime_array_list().remove(position);
        Time_Adapter_List.get(addressposition).notifyDataSetChanged();
    }
}
