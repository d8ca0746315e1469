package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatUserListModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.List;

/**
 * Conversations of the chat hub (FragmentMembers): the peer, the last message or "typing…" while
 * the socket says so, its date, and unread messages in bold. A tap opens the conversation.
 */
public class FragmentMemberListAdapter extends RecyclerView.Adapter<FragmentMemberListAdapter.ViewHolder> {

    private Context context;
    private List<ChatUserListModel> data;

    public FragmentMemberListAdapter(Context context, List<ChatUserListModel> data) {
        this.context = context;
        this.data = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView chattitle, lastchat, date, typing, designation;
        ImageView imgVIcon;
        ImageButton call;

        public ViewHolder(View itemView) {
            super(itemView);
            chattitle = (TextView) itemView.findViewById(R.id.chattitle);
            lastchat = (TextView) itemView.findViewById(R.id.lastchat);
            date = (TextView) itemView.findViewById(R.id.date);
            typing = (TextView) itemView.findViewById(R.id.typing);
            designation = (TextView) itemView.findViewById(R.id.designation);
            imgVIcon = (ImageView) itemView.findViewById(R.id.imgVIcon);
            call = (ImageButton) itemView.findViewById(R.id.call);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    ChatUserListModel model = data.get(position);
                    model.setIs_read("1");
                    Intent intent = new Intent(context, MainactivityMongoChat.class);
                    intent.putExtra("TO", peerMobile(model));
                    intent.putExtra("TO_USER", peerName(model));
                    intent.putExtra("ID", "");
                    context.startActivity(intent);
                    notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * The other side of the conversation: to_mobile unless this user is the receiver.
     */
    private String peerMobile(ChatUserListModel model) {
        String me = AppPreferences.getInstance(context).getMobileNo();
        if (model.getTo_mobile() != null && model.getTo_mobile().equalsIgnoreCase(me) && model.getFrom_mobile() != null)
            return model.getFrom_mobile();
        return model.getTo_mobile() != null ? model.getTo_mobile() : model.getMobile();
    }

    private String peerName(ChatUserListModel model) {
        if (model.getTo_user_name() != null && model.getTo_user_name().length() > 0)
            return model.getTo_user_name();
        return model.getName();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.firebase_chat_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatUserListModel model = data.get(position);
        holder.chattitle.setText(peerName(model));
        holder.designation.setText("YES".equalsIgnoreCase(model.getShow_mobile()) ? peerMobile(model) : "");
        String typing = model.getTyping();
        if (typing != null && typing.length() > 0 && !typing.equals("null")) {
            holder.typing.setText(typing);
            holder.lastchat.setText("");
        } else {
            holder.typing.setText("");
            holder.lastchat.setText(model.getMessage());
        }
        holder.date.setText(model.getMessage_date());
        boolean unread = "0".equals(model.getIs_read());
        holder.lastchat.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        holder.call.setVisibility(View.GONE);
        String photo = model.getPhoto_profile() != null ? model.getPhoto_profile() : model.getImage();
        Util.loadImage(holder.imgVIcon, photo, R.drawable.defoult_img1);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
