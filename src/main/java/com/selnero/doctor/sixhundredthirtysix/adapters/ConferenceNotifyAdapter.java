/*
 * Backs a notification list in which each ChatModel row shows its module title, its module type
 * and a chat indicator that blinks while the item's read flag is "0". Tapping the indicator opens
 * TextConference for the item's module type id, then updates the read state through the ChatDao
 * singleton. getView calls blink or removeblink on every bind, so a recycled row never keeps the
 * previous row's animation or visibility.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.TextConference;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;

import java.util.ArrayList;

public class ConferenceNotifyAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Kept by reference, not copied, so getCount and getView always read the caller's current
     * list.
     */
    private ArrayList<ChatModel> data;
    private Context context;

    public ConferenceNotifyAdapter(Context context, ArrayList<ChatModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = layoutInflater.inflate(R.layout.notification_list_item, viewGroup, false);

            holder.message = (TextView) view.findViewById(R.id.message);

            holder.type = (TextView) view.findViewById(R.id.type);
            holder.chat = (TextView) view.findViewById(R.id.chat);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the string "0", in any case, counts as unread, and any other value hides the
        // indicator; a null is_read throws a NullPointerException here.
        if (data.get(position).getIs_read().equalsIgnoreCase("0")) {
            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);
        } else {
            holder.chat.setVisibility(View.GONE);
            // Clearing matters for recycled rows, because a view reused from an unread item would
            // otherwise still carry the running blink animation.
            removeblink(holder.chat);
        }
        // A new listener is attached on every bind, so the captured position always belongs to the
        // item this row currently shows.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeblink(holder.chat);
                holder.chat.setVisibility(View.GONE);
                Intent a = new Intent(context, TextConference.class);
                a.putExtra("ID", data.get(position).getModule_type_id());
                context.startActivity(a);
                // The database is updated after the activity starts, but the ChatModel in data is
                // not changed here, so the indicator on a later bind still follows that item's own
                // is_read value.
                ChatDao.getInstance(context).updateReadStatus(1, data.get(position).getNotification_id(), 0);

                ChatDao.getInstance(context).deleteOther(data.get(position).getNotification_id());
            }
        });
        holder.message.setText(data.get(position).getModule_title());

        String s = data.get(position).getModule_type();
        // Underscores become spaces for display; for example, "live_event" is shown as "live
        // event".
        String result = s.replace("_", " ");
        holder.type.setText(result);
        return view;
    }


    public void blink(TextView view) {
        Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
        view.startAnimation(startAnimation);
    }

    public void removeblink(TextView view) {
        view.clearAnimation();
    }

    class ViewHolder {

        private TextView message, type, chat;
    }
}
