/*
 * Shows notification rows in a ListView, each with the module title, the module type with
 * underscores turned into spaces, and a chat label that blinks while the notification is unread.
 * getView reuses row views through a ViewHolder stored as the view's tag, so each bind sets both
 * the shown and hidden state of the label and starts or clears its animation. Tapping the label
 * stops the blink, hides it, opens DocumentActivity and then records the notification through
 * ChatDao.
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
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentActivity;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;

import java.util.ArrayList;

public class DocumentNotifyAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<ChatModel> data;
    private Context context;

    public DocumentNotifyAdapter(Context context, ArrayList<ChatModel> data) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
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
        final ViewHolder holder;

        // A new row is inflated and its views looked up only once; recycled rows get their holder
        // back from the tag.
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


        // Only the string "0" counts as unread, in any case; every other value hides the label.
        // is_read must be non-null, or equalsIgnoreCase throws.
        if (data.get(position).getIs_read().equalsIgnoreCase("0")) {
            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);

        } else {
            // A recycled row may still carry a running blink from an unread item, so the animation
            // is cleared as well as the label hidden.
            holder.chat.setVisibility(View.GONE);
            removeblink(holder.chat);
        }


        // The listener is replaced on every bind and captures this call's position, so it acts on
        // the item the row shows now.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeblink(holder.chat);
                holder.chat.setVisibility(View.GONE);
                Intent i = new Intent(context, DocumentActivity.class);
                i.putExtra("MOBILE", "");
                context.startActivity(i);
                // Both ChatDao calls run after the activity is started and are keyed by this
                // item's notification id; the adapter's own list is left as it is.
                ChatDao.getInstance(context).updateReadStatus(1, data.get(position).getNotification_id(), 0);

                ChatDao.getInstance(context).deleteOther(data.get(position).getNotification_id());


            }
        });


        holder.message.setText(data.get(position).getModule_title());

        String s = data.get(position).getModule_type();

        // Every underscore is replaced, so a module type of "lab_report" is shown as "lab report".
        String ss = s.replace("_", " ");
        holder.type.setText(ss);
        return convertView;
    }

    class ViewHolder {
        private TextView message;
        private TextView type;
        private TextView chat;


    }
    public void blink(TextView textView) {
        // Loads the blink animation resource again on each call and starts it on the given view.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
        textView.startAnimation(anim);
    }
    public void removeblink(TextView textView) {
        textView.clearAnimation();
    }

}
