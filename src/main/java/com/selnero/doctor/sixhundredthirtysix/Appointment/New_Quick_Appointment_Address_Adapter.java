/*
 * Shows a list of addresses as a single-choice list, one row per model. Each row holds two views
 * of the same address: a plain bordered layout and a card used for the selected row. The model's
 * tag_selected string decides which of the two is visible. setSelected rewrites those strings
 * across the whole list and then asks the RecyclerView to rebind every row.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;
import java.util.Random;

public class New_Quick_Appointment_Address_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Address_Adapter.ViewHolder> {

    public ArrayList<NewQuickAppointmentModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public New_Quick_Appointment_Address_Adapter(Context context, ArrayList<NewQuickAppointmentModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public New_Quick_Appointment_Address_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_quick_appointment_address_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(New_Quick_Appointment_Address_Adapter.ViewHolder holder, int position) {

               // The address is written into both layers so that whichever one the selection state
               // makes visible already shows it.
               holder.txttags.setText(data.get(position).getAddress());
                holder.txttags_selected.setText(data.get(position).getAddress());

            // The stroke is set on this row's own mutated copy of the background drawable, so
            // other rows using the same drawable keep their colour.
            GradientDrawable bgShape = (GradientDrawable) holder.rlbg.getBackground().mutate().getCurrent();
            // A new opaque colour is picked on every bind: alpha is fixed at 255 and each channel
            // comes from nextInt(256), so 0 to 255, with a border width of 2 pixels. Any rebind of
            // the same row, such as the full rebind after setSelected, gives it a different
            // colour.
            Random rnd = new Random();
            bgShape.setStroke(2, Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)));
            // The match ignores case, so "yes" also counts as selected; any other value, including
            // "NO", shows the plain layer.
            if (data.get(position).getTag_selected().equalsIgnoreCase("YES")){
                holder.rlbg.setVisibility(View.GONE);
                holder.rlbg_selected.setVisibility(View.VISIBLE);
            }else{
                holder.rlbg.setVisibility(View.VISIBLE);
                holder.rlbg_selected.setVisibility(View.GONE);
            }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Single selection: every model is reset to "NO" before the chosen one is set to "YES", so at
     * most one row shows the card. An out-of-range position throws only after the reset loop has
     * run; the exception is caught and printed, and all rows are left at "NO" with no notify.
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

        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txttags,txttags_selected;
        RelativeLayout rlbg;
        CardView rlbg_selected;

        public ViewHolder(View itemView) {
            super(itemView);
            txttags = (TextView) itemView.findViewById(R.id.address);
            txttags_selected = (TextView) itemView.findViewById(R.id.address_selected);
            rlbg = (RelativeLayout)itemView.findViewById(R.id.rlbg);
            rlbg_selected = (CardView) itemView.findViewById(R.id.address_selected_card);
        }
    }
}
