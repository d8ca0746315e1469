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
import com.selnero.doctor.sixhundredthirtysix.activities.MessageActivity;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;

import java.util.ArrayList;

/**
 * List adapter for notification rows; each row shows the module title, its type and a blinking
 * chat marker while the item is unread.
 */
public class GroupNotifyAdapter extends BaseAdapter {
    private ArrayList<ChatModel> data;
    private LayoutInflater layoutInflater;
    private Context context;
    public GroupNotifyAdapter(Context context,ArrayList<ChatModel> data) {
        this.data = data;
        this.context=context;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         final  ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.notification_list_item, parent, false);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.chat = (TextView) convertView.findViewById(R.id.chat);



            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An is_read value of "0", in any case, counts as unread; any other value hides the
        // marker. A null is_read throws here.
        if(data.get(position).getIs_read().equalsIgnoreCase("0"))
        {
            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.chat.setVisibility(View.GONE);
            // Recycled rows may still carry a running blink from an earlier unread item, so the
            // animation is cleared as well as hidden.
            removeblink(holder.chat);
        }
        // A new listener is set on every bind so the click uses this row's position and holder,
        // not those of the row the view was recycled from.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeblink(holder.chat);
                holder.chat.setVisibility(View.GONE);
                Intent i = new Intent(context, MessageActivity.class);
                i.putExtra("ID", data.get(position).getChannel_id());
                i.putExtra("PARENT", "notification");
                context.startActivity(i);

                // Marks this notification read in the local store after the activity is started;
                // the shown list data is not updated, so a later rebind still reads is_read from
                // the old model.
                ChatDao.getInstance(context).updateReadStatus(1, data.get(position).getNotification_id(),0);
                ChatDao.getInstance(context).deleteOther(data.get(position).getNotification_id());
            }
        });



        holder.message.setText(data.get(position).getModule_title());
        // Underscores in the module type become spaces for display, e.g. "lab_report" shows as
        // "lab report".
        String type=(data.get(position).getModule_type()).replace("_"," ");
        holder.type.setText(type);

        return convertView;
    }

    class ViewHolder {
        private TextView  message, type,chat;
    }


    /**
     * Loads a fresh blink animation on each call and starts it on the given view.
     */
    public  void blink(final TextView t) {
         final Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
        t.startAnimation(anim);
    }

    public void removeblink(TextView t)
    {
        t.clearAnimation();
    }
}
