/*
 * Lists chat notifications in a ListView, each row showing the module title, the module type with
 * underscores turned into spaces, and a chat indicator. The indicator is visible and blinking only
 * while the item's is_read value is "0". Tapping it stops the blink, hides it and opens the chat
 * activity addressed to the notification's sender number. Inflated rows are reused through a
 * holder stored as the view's tag.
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
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;

import java.util.ArrayList;

public class ChatNotifyAdapter extends BaseAdapter {
    private ArrayList<ChatModel> data;
    private Context context;
    private LayoutInflater layoutInflater;

    public ChatNotifyAdapter(Context context, ArrayList<ChatModel> listData) {
        this.data = listData;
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
    public long getItemId(int position) {
        // The row id is just its position in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a fresh row, so views are looked up once and kept in the tag; a
        // recycled row takes its holder from the tag.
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

        // is_read is compared as text: only "0" counts as unread, any other value such as "1"
        // counts as read, and a null value throws.
        if (data.get(position).getIs_read().equalsIgnoreCase("0")) { //not read
            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);
        } else {
            // Clearing the animation on read rows stops a blink carried over from the recycled
            // view's earlier row.
            holder.chat.setVisibility(View.GONE);
            removeblink(holder.chat);
        }

        // The listener is set again on every bind, so the captured position matches the row now
        // shown. The click changes only the views, not the item's is_read, so the next bind of an
        // unread item shows and blinks the indicator again.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeblink(holder.chat);
                holder.chat.setVisibility(View.GONE);
                Intent intent = new Intent(context, MainactivityMongoChat.class);
                // The sender's number goes in as the chat target, with a fixed user label and an
                // empty id.
                intent.putExtra("TO", data.get(position).getFrom_number());
                intent.putExtra("TO_USER", "Anonyms");
                intent.putExtra("ID", "");
                context.startActivity(intent);
            }
        });

        holder.message.setText(data.get(position).getModule_title());
        String type = data.get(position).getModule_type();
        // For example, a type "chat_message" is shown as "chat message".
        type = type.replace("_", " ");
        holder.type.setText(type);

        return convertView;
    }

    public void blink(TextView chat) {
        // The blink animation is loaded from resources on each call, and each row's indicator gets
        // its own instance.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
        chat.startAnimation(anim);
    }

    public void removeblink(TextView chat) {
        chat.clearAnimation();
    }

    class ViewHolder {
        private TextView message;
        private TextView type;
        private TextView chat;
    }

}
