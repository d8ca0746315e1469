/*
 * Shows each filter tag as a pill labelled "name - count", with two stacked variants per row: a
 * plain bordered layout, and a card that is shown when the item's tag_selected flag is "YES".
 * Selection state lives in the models of the data list. setSelected rewrites those flags and asks
 * for a full rebind, and onBindViewHolder turns the flags into which variant is visible. It
 * inflates the same row layout and view ids as the service tag adapter.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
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
import java.util.Random;

public class New_Quick_Appointment_Filter_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Filter_Adapter.ViewHolder> {


    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up on the next
     * rebind. getItemCount reads its size directly.
     */
    public ArrayList<NewQuickAppointmentModel> data;
    private LayoutInflater layoutInflater;
    private Context context;


    public New_Quick_Appointment_Filter_Adapter(Context context, ArrayList<NewQuickAppointmentModel> data) {
        this.data = data;
        this.context=context;
        this.layoutInflater= LayoutInflater.from(context);

    }

    @Override
    public New_Quick_Appointment_Filter_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_quick_appointment_service_layout, parent, false);
        return new New_Quick_Appointment_Filter_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(New_Quick_Appointment_Filter_Adapter.ViewHolder holder, int position) {
        // Both variants get the same text, so switching visibility never changes the label. For
        // example, tag name "Fever" with count 3 reads "Fever - 3".
        holder.txttags.setText(data.get(position).getFilter_tag_name()+" - "+data.get(position).getFilter_count());
        holder.txttags_selected.setText(data.get(position).getFilter_tag_name()+" - "+data.get(position).getFilter_count());
        // The background's current drawable is cast to GradientDrawable and given a 2 px stroke.
        // Red, green and blue are each drawn from 0 to 255, with full alpha, so a row's border
        // colour changes every time it is rebound, including after setSelected.
        GradientDrawable drawable = (GradientDrawable) holder.rlbg.getBackground().mutate().getCurrent();
        Random rnd = new Random();
        int r = rnd.nextInt(256);
        int g = rnd.nextInt(256);
        int b = rnd.nextInt(256);
        drawable.setStroke(2, Color.argb(255,r,g,b));
        try {
            // Only "YES", in any case, shows the card. A null flag throws NullPointerException
            // here; the catch logs it and leaves both visibilities as the recycled view already
            // had them.
            if (data.get(position).getTag_selected().equalsIgnoreCase("YES")) {
                holder.rlbg.setVisibility(View.GONE);
                holder.rlbg_selected.setVisibility(View.VISIBLE);
            } else {
                holder.rlbg.setVisibility(View.VISIBLE);
                holder.rlbg_selected.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(ex),context);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Makes the selection single-choice: every model is set to "NO" first, then the one at
     * position to "YES", and notifyDataSetChanged rebinds all rows so the visible variants follow.
     * If position is out of range, the loop has already cleared every flag when get throws, so the
     * catch leaves nothing selected and no rebind is requested.
     */
    public void setSelected(int position)
    {
        try {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setTag_selected("NO");
            }

            data.get(position).setTag_selected("YES");
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * txttags pairs with rlbg for the unselected look, and txttags_selected pairs with the
     * rlbg_selected card for the selected one. onBindViewHolder fills both and toggles their
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txttags;
        private TextView txttags_selected;
        RelativeLayout rlbg;
        CardView rlbg_selected;

        public ViewHolder(View itemView) {
            super(itemView);
            txttags= itemView.findViewById(R.id.txttags);
            txttags_selected= itemView.findViewById(R.id.txttags_selected);
            rlbg=itemView.findViewById(R.id.rlbg);
            rlbg_selected= itemView.findViewById(R.id.rlbg_selected);
        }
    }
}
