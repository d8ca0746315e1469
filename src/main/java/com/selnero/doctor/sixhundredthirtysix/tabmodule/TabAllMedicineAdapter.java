/*
 * Shows a read-only list of medicines. Each row has an avatar, the medicine name, its composition
 * and its company name, all read from TabDataModal rows at bind time. No clicks, filtering or
 * edits are handled here.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import agency.tango.android.avatarview.loader.PicassoLoader;
import agency.tango.android.avatarview.views.AvatarView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;

public class TabAllMedicineAdapter extends RecyclerView.Adapter<TabAllMedicineAdapter.ViewHolder> {

    private ArrayList<TabDataModal> data;
    private Context context;
    private LayoutInflater layoutInflater;
    public ArrayList<TabDataModal> mArrayList;

    public TabAllMedicineAdapter(Context context, ArrayList<TabDataModal> data) {
        this.data = data;
        // Holds the same list as data. Nothing in this adapter replaces either one.
        this.mArrayList = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AvatarView avtar_img;
        TextView composition, company_name, medicine_name;

        public ViewHolder(View itemView) {
            super(itemView);
            avtar_img = (AvatarView) itemView.findViewById(R.id.avtar_img);
            medicine_name = (TextView) itemView.findViewById(R.id.medicine_name_item);
            composition = (TextView) itemView.findViewById(R.id.composition_item);
            company_name = (TextView) itemView.findViewById(R.id.company_name_item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_all_medicines_list_item_layout, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // placeholder image url; the avatar falls back to the medicine type as text
        new PicassoLoader().loadImage(viewHolder.avtar_img, "http:/images.example/user/SampleUser.png", data.get(i).getMedicine_type());
        // The medicine name shown is the row's tag_title. Composition and company are copied
        // straight from the row.
        viewHolder.medicine_name.setText(data.get(i).getTag_title());
        viewHolder.composition.setText(data.get(i).getComposition());
        viewHolder.company_name.setText(data.get(i).getCompany_name());
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One row per medicine in data.
        return data.size();
    }
}
