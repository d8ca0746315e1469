/*
 * Lists NewQuickAppointmentModel entries as tag chips in a RecyclerView. Each row has two views
 * showing the same tag name: a bordered RelativeLayout for the unselected look and a CardView for
 * the selected one. Binding shows exactly one of them, based on the entry's tag_selected value.
 * setSelected changes those values in the shared list and rebinds every row, so selection state
 * lives in the models, not in the views.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class Appointment_tracker_manage_service_adapter extends RecyclerView.Adapter<Appointment_tracker_manage_service_adapter.ViewHolder> {

    /**
     * The caller's own list is kept, so changes made on either side show up after the next notify
     * call.
     */
    public ArrayList<NewQuickAppointmentModel> data;
    private Context context;
    private LayoutInflater layoutInflater;

    // data is passed into the constructor
    public Appointment_tracker_manage_service_adapter(Context context, ArrayList<NewQuickAppointmentModel> data) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    // inflates the cell layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.new_quick_appointment_service_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextViews in each cell
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txttags.setTextSize(16);
        holder.txttags_selected.setTextSize(16);

        holder.txttags.setText(data.get(position).getTag_name());
        holder.txttags_selected.setText(data.get(position).getTag_name());
        Drawable backgroundDrawable = holder.rlbg.getBackground();

        // random stroke colour for the unselected background
        GradientDrawable shapeDrawable = (GradientDrawable) backgroundDrawable.mutate().getCurrent();
        Random rnd = new Random();
        int R = rnd.nextInt(256);
        int G = rnd.nextInt(256);
        int B = rnd.nextInt(256);
        shapeDrawable.setStroke(2, Color.argb(255, R, G, B));

        try {
            // The match is case-insensitive, so "yes" also counts as selected; any other value
            // shows the plain chip. A null tag_selected throws here and is logged, and the
            // recycled holder keeps whatever visibility it last had.
            if (data.get(position).getTag_selected().equalsIgnoreCase("YES")) {
                holder.rlbg.setVisibility(View.GONE);
                holder.rlbg_selected.setVisibility(View.VISIBLE);
            } else {
                holder.rlbg.setVisibility(View.VISIBLE);
                holder.rlbg_selected.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }

    }

    // total number of cells
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txttags, txttags_selected;
        RelativeLayout rlbg;
        CardView rlbg_selected;

        public ViewHolder(View itemView) {
            super(itemView);
            txttags = (TextView) itemView.findViewById(R.id.txttags);
            txttags_selected = (TextView) itemView.findViewById(R.id.txttags_selected);
            rlbg = (RelativeLayout) itemView.findViewById(R.id.rlbg);
            rlbg_selected = (CardView) itemView.findViewById(R.id.rlbg_selected);
        }
    }

    public void setSelected(int position, String str, boolean isSelectedMultipleDoctor) {
        try
        {
            // In single-select mode every entry is reset to "NO" first, so only position keeps
            // str. For example, three entries with position 1 and str "YES" end as NO, YES, NO. In
            // multi-select mode the other entries are left as they were.
            if(isSelectedMultipleDoctor==false)
            {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setTag_selected("NO");
                }
            }

            // An out-of-range position throws here after the reset loop has already run. The
            // entries stay cleared, no refresh happens, and the error is only logged.
            data.get(position).setTag_selected(str);
            // A full refresh is used because the reset may have changed any row, not only
            // position.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }
}
