/*
 * Lists channels with a subscribe button on each row and subscribes the user through a web-service
 * call. Tapping subscribe posts a CMDUpdateSubscription with the channel id, the stored mobile
 * number and status "SUBSCRIBED", with this adapter as the listener. onWSResultEvent then either
 * marks the remembered row as subscribed and redraws, or shows the server's message. The click
 * handler and the callback share pos and isLocked, so only one subscribe request is in flight at a
 * time.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.ChannelDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDUpdateSubscription;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class SubscribeChannelListAdapter extends BaseAdapter implements WSEventListener {

    private ArrayList<Channel> data;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Position of the row whose request is in flight; onWSResultEvent reads it to find the item to
     * mark.
     */
    private int pos;
    /**
     * True from a subscribe tap until the response arrives; taps in between are ignored.
     */
    private boolean isLocked = false;

    public SubscribeChannelListAdapter(Context context, ArrayList<Channel> data) {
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.mb_channel_list_row, parent, false);

            holder.rlChannelInfo = (RelativeLayout) convertView.findViewById(R.id.rlChannelInfo);
            holder.rlSubscribeInfo = (RelativeLayout) convertView.findViewById(R.id.rlSubscribeInfo);

            holder.txtChannelName = (TextView) convertView.findViewById(R.id.txtChannelName);
            holder.txtChannelDesc = (TextView) convertView.findViewById(R.id.txtChannelDesc);
            holder.txtSubscribe = (TextView) convertView.findViewById(R.id.txtSubscribe);
            holder.txtSubscribeCount = (TextView) convertView.findViewById(R.id.txtSubscribeCount);
            holder.imgVChannelIcon = (ImageView) convertView.findViewById(R.id.imgVChannelIcon);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reapplied on every call because rows are recycled; each row shows the subscribe block
        // and hides the channel info block.
        holder.rlSubscribeInfo.setVisibility(View.VISIBLE);
        holder.rlChannelInfo.setVisibility(View.GONE);

        // Typefaces are looked up by asset file name through FontTypeface and set on every bind.
        holder.txtChannelName.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Bold.ttf"));
        holder.txtChannelDesc.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));
        holder.txtSubscribe.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));
        holder.txtSubscribeCount.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));

        final Channel channel = data.get(position);

        holder.txtChannelName.setText(channel.getChannel_name());
        // Converted to text explicitly, because an int passed to setText would be read as a string
        // resource id.
        holder.txtSubscribeCount.setText(String.valueOf(channel.getSubscriber_count()));

        // A null description becomes empty text, so a recycled row never keeps the previous
        // channel's description.
        if (channel.getChannel_desc() == null)
            holder.txtChannelDesc.setText("");
        else
            holder.txtChannelDesc.setText(channel.getChannel_desc());

        Util.loadImage(holder.imgVChannelIcon, channel.getChannel_image(), R.drawable.ic_launcher);

        // The listener is replaced on each bind and captures this bind's channel and position.
        holder.txtSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tap on row 3 sets pos to 3, sends the request and locks; a tap on row
                // 5 before the response does nothing until onWSResultEvent clears the lock.
                if(isLocked == false){
                    pos = position;
                    subscribeChannel(channel);
                    isLocked = true;
                }

            }
        });
        // The row opens the channel's details as the home screen's channel list does (its channel
        // info block is hidden on every row).
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChannelDetailActivity.class);
                // The channel travels whole as a Serializable extra under the key "Serializable",
                // with the row position under "item_postion"; the detail screen must read those
                // exact keys.
                intent.putExtra("Serializable", channel);
                intent.putExtra("item_postion", position);
                context.startActivity(intent);
            }
        });
        // A subscriber id of 0 means not subscribed and gives the red Subscribe button; any other
        // value gives an empty white button with a tick.
        if (channel.getSubscriber_id() == 0) {

            holder.txtSubscribe.setText(context.getResources().getString(R.string.Subscribe));
            holder.txtSubscribe.setBackgroundResource(R.drawable.btn_red_selector);
            holder.txtSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_subscribe10x10, 0, 0, 0);
        } else {
            holder.txtSubscribe.setText("");
            holder.txtSubscribe.setBackgroundResource(R.drawable.btn_white_selector);
            holder.txtSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bluetick, 0, 0, 0);
        }
        return convertView;
    }

    public void dialogbox(int position, Channel channel) {

    }

    private void subscribeChannel(Channel channel) {

        // The fields are gathered as key/value data, and getJsonData below serializes them for the
        // post.
        Cmd mCMDUpdateSubscription = new CMDUpdateSubscription();
        mCMDUpdateSubscription.addData("channel_id", channel.getChannel_id());
        mCMDUpdateSubscription.addData("mobile", AppPreferences.getInstance(context).getMobileNo());
        mCMDUpdateSubscription.addData("status", "SUBSCRIBED");

        // Passing this makes onWSResultEvent the callback for the result.
        WSInteraction wsInteraction = WSInteraction.getInstance("post", mCMDUpdateSubscription.getJsonData(), mCMDUpdateSubscription.getCmd(), null, this);
        wsInteraction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The lock is released on success and failure alike, so a failed request does not block
        // later taps.
        isLocked = false;
        if (response.isSuccess()) {
            // Setting the id to 1, which is nonzero, makes getView draw the subscribed state on
            // the redraw.
            data.get(pos).setSubscriber_id(Long.valueOf("1"));
            notifyDataSetChanged();
        } else {
            // On failure the server's message is shown and the row keeps its unsubscribed look.
            Util.showCenteredToast(context, response.getMessage());

        }

    }

    /**
     * Caches one row's child views in the row's tag.
     */
    public class ViewHolder {

        private TextView txtChannelName, txtChannelDesc, txtSubscribe, txtSubscribeCount;
        private ImageView imgVChannelIcon;
        private RelativeLayout rlChannelInfo, rlSubscribeInfo;
    }

}
