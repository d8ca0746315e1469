/*
 * Shows children as cells, each with a circular photo and a name taken from a TimeLine at that
 * position, and adds no click handling.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TimeLine;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class Timeline_child_list_adapter extends RecyclerView.Adapter<Timeline_child_list_adapter.CustomViewHolder>  {
    private List<TimeLine> feedItemList;
    private Context mContext;
    static int position;

    public Timeline_child_list_adapter(Context context, List<TimeLine> feedItemList) {
        this.feedItemList = feedItemList;
        mContext = context;
           }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root params are lost; the next line makes both
        // dimensions wrap content, so each cell sizes to its photo and name.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_child_list_layout, null,false);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CustomViewHolder(view);
        }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
            // Only the profile and name fields of the TimeLine are read; the photo goes through
            // Util.loadImage with R.drawable.baby_image as its drawable argument.
            TimeLine timeLine = feedItemList.get(position);
            String child_profile=timeLine.getChild_profile();
            String child_name=timeLine.getChild_name();
            Util.loadImage(customViewHolder.child_profile, child_profile, R.drawable.baby_image);
            customViewHolder.child_name.setText(child_name);


    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    public  static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView child_name;
        CircleImageView child_profile;

        public CustomViewHolder(View view) {
            super(view);
            this.child_name = (TextView) view.findViewById(R.id.child_name);
            // The photo view is looked up under the id child_image, not child_profile.
            this.child_profile = (CircleImageView) view.findViewById(R.id.child_image);
        }
    }
}
