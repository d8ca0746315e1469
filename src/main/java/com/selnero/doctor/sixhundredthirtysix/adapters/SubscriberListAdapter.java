/*
 * Feeds a list view with subscriber rows, each showing the subscriber's name (or a blank) and
 * mobile number, plus a delete button shown only when is_owner equals "YES", ignoring case. Rows
 * are inflated once and reused through a ViewHolder kept in the row's tag. Pressing delete calls
 * Util.showProDialog, posts a delete command carrying the subscriber id, and waits for the
 * response. On success it removes the item from the shared list, calls getsubscriberList on the
 * hosting ChannelDetailActivity and redraws the rows; on failure it shows the response message in
 * a toast.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.ChannelDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Subscriber;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDDeleteSubscriber;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class SubscriberListAdapter extends BaseAdapter {


    /**
     * The caller's list is kept by reference, so a successful delete also removes the subscriber
     * from the list the caller holds.
     */
    private ArrayList<Subscriber> data;
    private LayoutInflater layoutInflater;
    /**
     * Cast to ChannelDetailActivity after a successful delete, so it must be that activity or the
     * cast throws.
     */
    private Context context;
    private String is_owner;
    private boolean isUserAdmin;
    int pagerPos;

    public SubscriberListAdapter(Context contactActivity,
                                 ArrayList<Subscriber> subscriberList, boolean isUserAdmin, String is_owner, int pagerPos) {
        data = subscriberList;
        context = contactActivity;
        this.isUserAdmin = isUserAdmin;
        this.is_owner = is_owner;
        layoutInflater = LayoutInflater.from(contactActivity);
        this.pagerPos = pagerPos;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids shift down by one for every row after a removed
        // subscriber.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.mb_subscriber_list_row,
                    parent, false);

            holder.contact = (TextView) convertView.findViewById(R.id.contact);
            holder.txtContactName = (TextView) convertView.findViewById(R.id.txtContactName);
            holder.txtEChannelIcon = (TextView) convertView.findViewById(R.id.txtEChannelIcon);
            holder.imgDContactDelete = (ImageButton) convertView.findViewById(R.id.imgDContactDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.contact.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));
        holder.txtContactName.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Bold.ttf"));
        holder.txtEChannelIcon.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));
        final Subscriber subscriber = (Subscriber) getItem(position);
        // A null or empty name leaves the name view blank. It must be cleared explicitly because a
        // recycled row may still show the previous subscriber's name.
        if (subscriber.getName() != null && subscriber.getName().length() > 0) {
            holder.txtContactName.setText(subscriber.getName());
            holder.contact.setText(subscriber.getMobile());
        } else {
            holder.txtContactName.setText("");
            holder.contact.setText(subscriber.getMobile());
        }


        // is_owner must not be null here. Visibility is set in both branches so a recycled row
        // never keeps the last row's button state.
        if (is_owner.equalsIgnoreCase("YES")) {
            holder.imgDContactDelete.setVisibility(View.VISIBLE);
        } else {
            holder.imgDContactDelete.setVisibility(View.GONE);
        }


        // The listener is replaced on every bind and captures this row's subscriber, so a click
        // acts on the item bound at that moment.
        holder.imgDContactDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showProDialog(context);
                Cmd deleteSubscriberCmd = (new CMDDeleteSubscriber());
                deleteSubscriberCmd.addData("subscriber_id", subscriber.getSubscriber_id());
                WSInteraction wsInteraction = WSInteraction.getInstance(
                        "post", deleteSubscriberCmd.getJsonData(),
                        deleteSubscriberCmd.getCmd(), null, new WSEventListener() {
                    @Override
                    public void onWSResultEvent(NetworkResponse response) {
                        Util.dimissProDialog();
                        if (response.isSuccess()) {
                            // ArrayList.remove(Object) drops the first element equal to this
                            // subscriber. The activity's getsubscriberList is then called before
                            // the rows are redrawn.
                            data.remove(subscriber);
                            ((ChannelDetailActivity) context).getsubscriberList();
                            notifyDataSetChanged();
                        } else {
                            Util.showCenteredToast(context, response.getMessage());
                        }
                    }
                });
                wsInteraction.execute();
            }
        });


        return convertView;
    }

    /**
     * Holds the four row views so binding avoids repeated findViewById lookups.
     */
    private class ViewHolder {
        TextView contact;
        TextView txtContactName;
        TextView txtEChannelIcon;
        ImageButton imgDContactDelete;
    }
}
