/*
 * Binds a list of ChatModel notifications to rows that show a module title, a module type and a
 * "chat" marker. The marker is visible and blinking only while the item's read flag is "0". Rows
 * are recycled through a ViewHolder kept in the view's tag, so every bind sets the marker's
 * visibility and animation again. Tapping the marker stops the blink and hides it, marks the
 * notification read through ChatDao, then opens ComplaintDashboard.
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
import com.selnero.doctor.sixhundredthirtysix.activities.ComplaintDashboard;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;

import java.util.ArrayList;

public class TickitNotifyAdapter extends BaseAdapter {

    private ArrayList<ChatModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public TickitNotifyAdapter( Context context,ArrayList<ChatModel> data) {

        this.data = data;
        this.context =  context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The list position doubles as the row id, so an id follows the position and not the
        // ChatModel when data changes.
        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.notification_list_item, parent, false);

            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.chat = (TextView)convertView.findViewById(R.id.chat);
            convertView.setTag(holder);

        } else {
            // get holder back from the recycled view
            holder = (ViewHolder) convertView.getTag();

        }
        // Any is_read value other than "0" (case-insensitive) counts as read and hides the marker;
        // a null value throws here.
        if(data.get(position).getIs_read().equalsIgnoreCase("0"))
        { blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);
        }
        else
        { holder.chat.setVisibility(View.GONE);
         // Clearing the animation matters because a recycled row may still carry the blink from an
         // unread item it showed before.
         removeblink(holder.chat);
        }
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeblink(holder.chat);
                holder.chat.setVisibility(View.GONE);
                // The intent carries no new-task flag, so context has to be an Activity for
                // startActivity to succeed.
                Intent i = new Intent(context, ComplaintDashboard.class);
                ChatDao chatDao=ChatDao.getInstance(context);
                // The marker is already hidden before this write; the notification is looked up by
                // its notification_id, not by its list position.
                chatDao.updateReadStatus(1,data.get(position).getNotification_id(),0);
                context.startActivity(i);
            }
        });
        holder.message.setText(data.get(position).getModule_title());
        // Underscores become spaces, e.g. "LAB_TEST" is shown as "LAB TEST"; a null module type
        // throws.
        String type=data.get(position).getModule_type().replace("_"," ");
        holder.type.setText(type);

        return convertView;
    }

    class ViewHolder {

        private TextView message;
        private TextView type;

        private TextView chat;
    }
    /**
     * Loads R.anim.blink anew on each call and starts it on the given view; removeblink undoes it
     * with clearAnimation.
     */
    public void blink(final TextView tv) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
        tv.startAnimation(anim);
    }
    public void removeblink(final TextView tv)
    {
        tv.clearAnimation();
    }
}
