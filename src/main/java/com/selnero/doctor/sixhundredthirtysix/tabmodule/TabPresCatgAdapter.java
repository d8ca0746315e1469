package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * Prescription categories down the side of TabPrescriptionFragment. The fragment handles taps
 * (its RecyclerItemClickListener on the list) and marks the chosen row through item_selected
 * "YES", which is drawn highlighted here.
 */
public class TabPresCatgAdapter extends RecyclerView.Adapter<TabPresCatgAdapter.ViewHolder> {

    private ArrayList<TabDataModal> data;
    private Context context;
    TabPrescriptionFragment tabPrescriptionFragment;

    public TabPresCatgAdapter(Context ctx, ArrayList<TabDataModal> data, TabPrescriptionFragment tabPrescriptionFragment) {
        this.context = ctx;
        this.data = data;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
    }

    public ArrayList<TabDataModal> list() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_pres_catg_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TabDataModal model = data.get(position);
        holder.catg_name.setText(model.getPres_catg_name());
        if (model.getPres_catg_icon() != null && !model.getPres_catg_icon().isEmpty()) {
            holder.catg_icon.setVisibility(View.VISIBLE);
            Util.loadImage(holder.catg_icon, model.getPres_catg_icon(), R.drawable.user_placeholder);
        } else {
            holder.catg_icon.setVisibility(View.GONE);
        }
        if ("YES".equalsIgnoreCase(model.getItem_selected())) {
            holder.catg_layout.setBackgroundColor(Color.parseColor("#D6E9FF"));
            holder.catg_name.setTextColor(Color.parseColor("#0D47A1"));
        } else {
            holder.catg_layout.setBackgroundColor(Color.TRANSPARENT);
            holder.catg_name.setTextColor(Color.DKGRAY);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout catg_layout;
        ImageView catg_icon;
        TextView catg_name;

        public ViewHolder(View itemView) {
            super(itemView);
            catg_layout = (RelativeLayout) itemView.findViewById(R.id.catg_layout);
            catg_icon = (ImageView) itemView.findViewById(R.id.catg_icon);
            catg_name = (TextView) itemView.findViewById(R.id.catg_name);
        }
    }
}
