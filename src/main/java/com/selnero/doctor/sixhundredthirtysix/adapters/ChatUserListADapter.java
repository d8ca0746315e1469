package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.database.OfflineMessages;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatUserListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.OfflineMessageModel;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.util.Util;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import java.util.ArrayList;

/**
 * List adapter for chat contacts. Each row shows the last stored message, an unread count, an
 * avatar and, for role 5 only, a call button for other users.
 */
public class ChatUserListADapter extends BaseAdapter {
    private ArrayList<ChatUserListModel> data;
    private Context context;
    private LayoutInflater layoutInflater;

    public ChatUserListADapter(Context context, ArrayList<ChatUserListModel> listData) {
        this.data = listData;
        this.context = context;
        // With a null context the inflater stays null, so getView would fail once it is called.
        if (context == null) {
            return;
        }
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
            convertView = layoutInflater.inflate(R.layout.firebase_chat_list_row, parent, false);
            holder.txtName = (TextView) convertView.findViewById(R.id.service_name);
            holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
            holder.designation = (TextView) convertView.findViewById(R.id.designation);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.chattitle = (TextView) convertView.findViewById(R.id.chattitle);
            holder.sms = (ImageButton) convertView.findViewById(R.id.sms);
            holder.call = (ImageButton) convertView.findViewById(R.id.call);
            holder.imgVIcon = (ImageView) convertView.findViewById(R.id.imgVIcon);
            holder.lastchat = (TextView) convertView.findViewById(R.id.lastchat);
            holder.unreadcount = (TextView) convertView.findViewById(R.id.unreadcount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Builds the chat key from the logged-in number and this contact's number. The same key is
        // used for both the last-message lookup and the unread count.
        String firebase_reference = Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(),
                data.get(position).getMobile(), 607);
        //last chat
        ArrayList<OfflineMessageModel> chat = OfflineMessages.getInstance(context).get_row_with_limit(firebase_reference, 0, 1, "0", "0");
        if (chat.size() > 0) {
            holder.lastchat.setVisibility(View.VISIBLE);
            ChatModel list = (ChatModel) com.selnero.doctor.sixhundredthirtysix.utilities.Util.getJsonToClassObject(chat.get(0).getMessage_string(), ChatModel.class);
            holder.lastchat.setText(list.getMessage());
        } else {
            holder.lastchat.setVisibility(View.GONE);
        }

        int unreadcount = ChatDao.getInstance(context).getUnReadCount(firebase_reference);
        // A zero or negative count hides the badge, but its text is still set, so a recycled view
        // never shows a stale number.
        if (unreadcount <= 0)
            holder.unreadcount.setVisibility(View.GONE);
        else
            holder.unreadcount.setVisibility(View.VISIBLE);
        holder.unreadcount.setText("" + unreadcount);

        com.selnero.doctor.sixhundredthirtysix.utilities.Util.loadImage(holder.imgVIcon, data.get(position).getImage(), R.drawable.defoult_img1);

        //call button
        if (data.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo())) {
            holder.call.setVisibility(View.GONE);
        } else if (AppPreferences.getInstance(context).getRoleId() == 5) {
            holder.call.setVisibility(View.VISIBLE);
        } else {
            holder.call.setVisibility(View.GONE);
        }

        if (data.get(position).getShow_mobile().equalsIgnoreCase("YES")) {
            holder.designation.setText(data.get(position).getMobile());
            holder.designation.setVisibility(View.VISIBLE);
        } else {
            holder.designation.setText("");
            holder.designation.setVisibility(View.GONE);
        }

        // Dials on any touch event, including the down and up of one tap, so a single tap can
        // start the call more than once. Returning false lets the touch go on to the view.
        holder.call.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    com.selnero.doctor.sixhundredthirtysix.utilities.Util.call(context, data.get(position).getMobile());
                }
                return false;
            }
        });

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainactivityMongoChat.class);
                intent.putExtra("TO", data.get(position).getMobile());
                intent.putExtra("TO_USER", data.get(position).getTo_user_name());
                intent.putExtra("ID", "");
                context.startActivity(intent);
                // Rebinds the list so the rows can refresh their unread counts after the chat is
                // opened.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView txtName;
        private TextView designation;
        private TextView date;
        private TextView chattitle;
        private TextView time;
        private TextView msg;
        private ImageButton sms;
        private ImageButton call;
        private ImageButton imgDContactDelete;
        private ImageView imgVIcon;
        private TextView lastchat;
        private TextView unreadcount;
        RelativeLayout rlItem;
    }

}
