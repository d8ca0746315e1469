/*
 * Shows service tags as selectable pills, switching between a plain bordered layout and a card
 * according to each model's tag_selected flag. It differs from the filter adapter in three ways.
 * The label is the tag name alone; a single tag stretches to the row width while several wrap
 * their text; and setSelected supports both single and multiple selection with a status chosen by
 * the caller. The flags live in the model list, and every selection change ends in a full rebind.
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

public class New_Quick_Appointment_Service_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Service_Adapter.ViewHolder> {


    public ArrayList<NewQuickAppointmentModel> data;
    private LayoutInflater layoutInflater;
    private Context context;


    public New_Quick_Appointment_Service_Adapter(Context context, ArrayList<NewQuickAppointmentModel> data) {
        this.data = data;
        this.context=context;
        this.layoutInflater= LayoutInflater.from(context);

    }

    @Override
    public New_Quick_Appointment_Service_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_quick_appointment_service_layout, parent, false);
        return new New_Quick_Appointment_Service_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(New_Quick_Appointment_Service_Adapter.ViewHolder holder, int position) {

        try {
            // Width depends on the whole list, not the row. With two or more items both text views
            // wrap their content; with one they match the parent. Fresh
            // RelativeLayout.LayoutParams carry no alignment rules or margins, so any that the
            // layout file set on these views are replaced on every bind.
            if (data.size() > 1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                holder.txttags.setLayoutParams(params);
                holder.txttags_selected.setLayoutParams(params1);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                holder.txttags.setLayoutParams(params);
                holder.txttags_selected.setLayoutParams(params1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(ex),context);
        }
        // Both variants show the same tag name, so toggling selection never changes the visible
        // text.
        holder.txttags.setText(data.get(position).getTag_name());
        holder.txttags_selected.setText(data.get(position).getTag_name());
        // Casts the background's current drawable to GradientDrawable and gives it a 2 px stroke
        // in a random opaque colour, each channel 0 to 255. Any rebind, including the full one
        // after setSelected, repaints every border.
        GradientDrawable drawable = (GradientDrawable) holder.rlbg.getBackground().mutate().getCurrent();
        Random rnd = new Random();
        int r = rnd.nextInt(256);
        int g = rnd.nextInt(256);
        int b = rnd.nextInt(256);
        drawable.setStroke(2, Color.argb(255,r,g,b));
        try {
            // Only "YES", in any case, shows the card. A null flag throws NullPointerException;
            // the catch logs it and leaves the visibilities as the recycled view had them.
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
     * With multiple_selection false, every flag is reset to "NO" first, which makes the choice
     * exclusive; with true, the other items keep their flags. Example: with flags [YES, NO, YES],
     * setSelected(1, "YES", false) gives [NO, YES, NO], and setSelected(2, "NO", true) gives [YES,
     * NO, NO]. select_status is stored as given. An out-of-range position throws after any reset,
     * is only printed, and skips the rebind.
     */
    public void setSelected(int position, String select_status, boolean multiple_selection)
    {
        try {
            if(!multiple_selection) {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setTag_selected("NO");
                }
            }

            data.get(position).setTag_selected(select_status);

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * txttags pairs with rlbg for the unselected look, and txttags_selected pairs with the
     * rlbg_selected card for the selected one. Both get their width and text in onBindViewHolder.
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
