/*
 * Fills a ListView with speaker rows showing name, designation, mobile number and a photo loaded
 * through Util with a default image. getView follows the view-holder pattern. A new row is
 * inflated and its child views are looked up once and stored in the row's tag. Those views are
 * reused whenever the list passes back a recycled row.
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
import com.selnero.doctor.sixhundredthirtysix.datamodels.SpeakerListModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class SpeakerListAdapter extends BaseAdapter {

    ArrayList<SpeakerListModel> data;

    private LayoutInflater mInflater;
    private Context context;

    public SpeakerListAdapter(Context context, ArrayList<SpeakerListModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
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
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when the list has no recycled row to offer; a recycled row
        // carries the holder set below.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.event_speaker_list_item, parent, false);
            holder.speakername1 = (TextView) convertView.findViewById(R.id.speakername1);
            holder.desig = (TextView) convertView.findViewById(R.id.desig);
            holder.speakernum = (TextView) convertView.findViewById(R.id.speakernum);
            holder.speakerimg1 = (ImageView) convertView.findViewById(R.id.speakerimg1);
            // Tagging the row lets the else branch skip findViewById on reuse.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, since a recycled row still holds the previous
        // speaker's values.
        holder.speakername1.setText(data.get(position).getName());
        holder.desig.setText(data.get(position).getDesignation());
        holder.speakernum.setText(data.get(position).getMobile());
        // defoult_img1 is the default drawable handed to Util.loadImage.
        Util.loadImage(holder.speakerimg1,data.get(position).getImage(),R.drawable.defoult_img1);

        return convertView;
    }

    /**
     * A plain cache of one row's child views, kept in the row's tag.
     */
    private class ViewHolder {

        private TextView speakername1;
        private TextView desig;
        private TextView speakernum;
        private ImageView speakerimg1;
    }

}
