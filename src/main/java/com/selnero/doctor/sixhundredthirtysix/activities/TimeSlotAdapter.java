/*
 * Feeds a list of FeedItem time slots to a list view, one row per item built from
 * doctor_shudule_time. getView inflates a row only when no recycled view is offered and keeps the
 * row's child views in a ViewHolder tag. It then styles the row from the item's status and
 * selection strings.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;

import java.util.List;

public class TimeSlotAdapter extends BaseAdapter {
    private List<FeedItem> feedItemList;
    private LayoutInflater layoutinflater;
    private Context context;
    int positions;
    public TimeSlotAdapter(Context context, List<FeedItem> feedItemList) {
        this.context = context;
        this.layoutinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.feedItemList = feedItemList;
    }

    @Override
    public int getCount() {

        return feedItemList.size();
    }

    @Override
    public Object getItem(int location) {
        // Returns the position itself, not the FeedItem; callers that need the item must index the
        // list.
        return location;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        FeedItem feedItem = feedItemList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so list layout params are set explicitly: full width,
            // with height wrapping the content.
            convertView = layoutinflater.inflate(R.layout.doctor_shudule_time, null,
                    false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.time = (TextView) convertView.findViewById(R.id.time_slot);
            holder.status= (ImageView) convertView.findViewById(R.id.status);
            holder.show_selected=(CardView)convertView.findViewById(R.id.show_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.time.setText(feedItem.getSlot());
        String status = feedItem.getStatus();
        String set_selected_slot=feedItem.getSet_selected_slot();
        // Each branch sets visibility, text color and icon, which matters because recycled rows
        // keep the previous item's state. Status must be non-null since equals is called on it.
        // Any value other than AVAILABLE takes the red, checked branch, and there the selection
        // card shows only when set_selected_slot is SELECTED.
        if (status.equals("AVAILABLE")) {
            holder.show_selected.setVisibility(View.GONE);
            holder.time.setTextColor(Color.BLACK);
            holder.status.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
        }
        else {
            if(set_selected_slot.equals("SELECTED"))
            {
                holder.show_selected.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.show_selected.setVisibility(View.GONE);
            }
            holder.time.setTextColor(Color.RED);
            holder.status.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
        }

        return convertView;
    }
    public static class ViewHolder
    {
        TextView time;
        ImageView status;
        CardView show_selected;
    }
}
