/*
 * Backs a ListView of conference participants, showing each participant's name, an online or
 * offline bulb, and a typing indicator. Rows reuse inflated views through a tag-stored ViewHolder,
 * so every field is set again on each getView call.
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
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ConfUserModel;

import java.util.ArrayList;

public class TextConferenceParticipantAdapter extends BaseAdapter {

    String[] tme;
    private ArrayList<ConfUserModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public TextConferenceParticipantAdapter(Context context, ArrayList<ConfUserModel> data) {
        this.data = data;
        this.context = context;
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
        // The item id is just the row position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated and its views looked up only when there is no view to recycle.
        // Otherwise the holder saved in the view's tag is reused.
        if (view == null) {
            holder = new TextConferenceParticipantAdapter.ViewHolder();
            view = layoutInflater.inflate(R.layout.text_conf_slider_row, viewGroup, false);
            holder.name = view.findViewById(R.id.name);
            holder.typing = view.findViewById(R.id.typing);
            holder.onlinebulb = view.findViewById(R.id.onlinebulb);
            view.setTag(holder);
        } else {
            holder = (TextConferenceParticipantAdapter.ViewHolder) view.getTag();
        }
        holder.name.setText(data.get(position).getUsername());
        // The status test ignores case, and any status other than "Online" shows the offline bulb.
        if(data.get(position).getStatus().equalsIgnoreCase("Online")){
            holder.onlinebulb.setImageResource(R.drawable.online_bulb);
        }else{
            holder.onlinebulb.setImageResource(R.drawable.offline_bulb);
        }
        // The typing label shows for any non-empty typing value and hides only when it is exactly
        // the empty string.
        if(data.get(position).getTyping().equals("")){
            holder.typing.setVisibility(View.GONE);
        }else{
            holder.typing.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder {
        TextView name,typing;
        ImageView onlinebulb;
    }
}
