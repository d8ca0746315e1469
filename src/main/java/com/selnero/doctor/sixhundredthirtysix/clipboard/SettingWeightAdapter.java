package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.WeightListModel;

import java.util.ArrayList;

/**
 * Saved prescription-page layouts (header, footer, side image and middle weights) in
 * LiveModeActivity's settings dialog. Tapping a row applies it (setWeight), edit applies it and
 * makes it the one the save button updates (edit_weight), delete removes it on the server
 * (manage_prescription_setting DELETE).
 */
public class SettingWeightAdapter extends RecyclerView.Adapter<SettingWeightAdapter.ViewHolder> {
    private Context context;
    private ArrayList<WeightListModel> data;

    public SettingWeightAdapter(Context context, ArrayList<WeightListModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.setting_weight_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(data.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View edit, delete;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            edit = itemView.findViewById(R.id.edit);
            delete = itemView.findViewById(R.id.delete);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LiveModeActivity) context).setWeight(data.get(getAdapterPosition()));
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LiveModeActivity) context).edit_weight(data.get(getAdapterPosition()));
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int id = Integer.parseInt(data.get(getAdapterPosition()).getId());
                        ((LiveModeActivity) context).manage_prescription_setting("DELETE", "", id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
