/*
 * Fills a ListView with notification rows from a list of ChatModel, reusing row views through a
 * ViewHolder kept in each view's tag. Each row shows the module title, the module type with
 * underscores turned into spaces, and an unread marker that blinks while is_read is "0". Tapping
 * the marker only stops and hides it on screen; the model is not changed, so a later rebind of
 * that item shows it blinking again.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;

import java.util.ArrayList;

/**
 * Adapter for fill the data in notification list
 */

public class NotifyTabAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<ChatModel> data;

    class ViewHolder {
        private TextView message, chat;
        private TextView type;

    }

    public NotifyTabAdapter(Context context, ArrayList<ChatModel> data) {

        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a fresh row inflates the layout and looks up its views; a recycled row reads them
        // back from its tag.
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

        // Only exactly "0" counts as unread. Both branches set visibility and animation because a
        // recycled row may still carry the previous item's blink.
        if(data.get(position).getIs_read().equalsIgnoreCase("0")){

            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);

        }else {

            holder.chat.setVisibility(View.GONE);
            removeblink(holder.chat);
        }

        final ViewHolder finalHolder = holder;
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeblink(finalHolder.chat);
                finalHolder.chat.setVisibility(View.GONE);
            }
        });

        holder.message.setText(data.get(position).getModule_title());

        // Every underscore is replaced, so "event_new_item" shows as "event new item".
        String type = data.get(position).getModule_type().replace("_", " ");
        holder.type.setText(type);

        return convertView;
    }

    /**
     * Loads the blink animation anew on each call; removeblink stops it with clearAnimation.
     */
    public void blink(TextView textView) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink);
        textView.startAnimation(animation);
    }

    public void removeblink(TextView textView){
        textView.clearAnimation();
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
}
