package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MilestoneModel;

import java.util.ArrayList;

/**
 * The milestone articles of one age group: picture, title and description (HTML) per row.
 */
public class MilestoneAdaper extends RecyclerView.Adapter<MilestoneAdaper.ViewHolder> {
    private Context mContext;
    private ArrayList<MilestoneModel> mDataSet;

    public MilestoneAdaper(Context context, ArrayList<MilestoneModel> list) {
        this.mContext = context;
        this.mDataSet = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.milestone_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MilestoneModel model = mDataSet.get(position);
        holder.title.setText(model.getTitle() == null ? "" : Html.fromHtml(model.getTitle()));
        holder.description.setText(model.getDescription() == null ? "" : Html.fromHtml(model.getDescription()));
        if (model.getImage() != null && !model.getImage().equals("")) {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(model.getImage()).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, description;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
