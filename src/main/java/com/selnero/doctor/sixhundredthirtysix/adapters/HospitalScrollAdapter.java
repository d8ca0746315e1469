/*
 * Lists alphabet entries in a RecyclerView and, when one is tapped, asks the hosting
 * StaffManagement activity to filter doctors by that entry while highlighting it. The tapped
 * position is kept in selectedPosition, and onBindViewHolder colors that one row differently from
 * the rest on every rebind.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.StaffManagement;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AlphaBetList;

import java.util.ArrayList;

public class HospitalScrollAdapter extends RecyclerView.Adapter<HospitalScrollAdapter.ViewHolder> {
    private ArrayList<AlphaBetList> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * -1 means no entry is highlighted, since no row position equals it.
     */
    private int selectedPosition = -1;

    public HospitalScrollAdapter(Context context, ArrayList<AlphaBetList> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView names, deptname;
        private RelativeLayout llmain;

        public ViewHolder(View itemView) {
            super(itemView);
            names = itemView.findViewById(R.id.name);
            llmain = itemView.findViewById(R.id.llmain);
            llmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Stored before filterDoctor so the highlight moves even if filtering
                        // throws. Any exception, including a failed cast or an index error from a
                        // -1 adapter position, is swallowed with no log.
                        selectedPosition = getAdapterPosition();
                        AppGlobals.filtercategory = 2;
                        ((StaffManagement) context).filterDoctor(data.get(getAdapterPosition()).getCharactor());
                    } catch (Exception e) {

                    }
                    // Rebinds all rows so the old highlight is cleared and the new one is drawn.
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.alphalistitem, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches set the color, so a recycled view never keeps a highlight from another
        // position.
        if (selectedPosition == position) {
            holder.names.setTextColor(Color.parseColor("#ff5726"));
        } else {
            holder.names.setTextColor(Color.parseColor("#000000"));
        }
        holder.names.setText(data.get(position).getCharactor());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
