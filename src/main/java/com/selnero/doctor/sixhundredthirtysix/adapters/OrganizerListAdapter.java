/*
 * Binds organiser entries to ListView rows, each showing an image loaded through Util.loadImage
 * with R.drawable.defoult_img1 passed along, plus the name and the mobile number. Row views are
 * reused through a ViewHolder stored in the view's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.OrganiserListModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * Adapter for fill the data in organizer list
 */

public class OrganizerListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Held by reference, so the owner's edits show up once the list view is told to refresh.
     */
    ArrayList<OrganiserListModel> data;

    public OrganizerListAdapter(Context mContext, ArrayList<OrganiserListModel> data) {
        this.mInflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.data = data;

    }

    private class ViewHolder {
        private ImageView orgimg1;
        private TextView orgname1;
        private TextView orgnum;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // views are cached.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.event_organizer_list_item, parent, false);

            holder.orgimg1 = (ImageView) convertView.findViewById(R.id.orgimg1);
            holder.orgname1 = (TextView) convertView.findViewById(R.id.orgname1);
            holder.orgnum = (TextView) convertView.findViewById(R.id.orgnum);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        Util.loadImage(holder.orgimg1, data.get(position).getImage(), R.drawable.defoult_img1);

        holder.orgname1.setText(data.get(position).getName());
        holder.orgnum.setText(data.get(position).getMobile());

        return convertView;
    }

}
