package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.FirebaseChat;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffList;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.List;

/**
 * Staff rows of the chat hub (FragmentChats): name and mobile; a tap opens the chat with that
 * member, the call button (app owner only) dials. FragmentChats writes the live typing status into
 * each row's "typing" view.
 */
public class FirebaseChatAdapter extends BaseAdapter {

    private Context context;
    private List<StaffList> data;
    private String filterType;
    private FirebaseChat firebaseChat;
    private LayoutInflater layoutInflater;

    public FirebaseChatAdapter(Context context, List<StaffList> data, String filterType, FirebaseChat firebaseChat) {
        this.context = context;
        this.data = data;
        this.filterType = filterType;
        this.firebaseChat = firebaseChat;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.firebase_chat_list_row, parent, false);
            holder = new ViewHolder();
            holder.chattitle = (TextView) convertView.findViewById(R.id.chattitle);
            holder.designation = (TextView) convertView.findViewById(R.id.designation);
            holder.typing = (TextView) convertView.findViewById(R.id.typing);
            holder.imgVIcon = (ImageView) convertView.findViewById(R.id.imgVIcon);
            holder.call = (ImageButton) convertView.findViewById(R.id.call);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StaffList staff = data.get(position);
        holder.chattitle.setText(staff.getName());
        holder.designation.setText(staff.getMobile());
        holder.typing.setText("");
        Util.loadImage(holder.imgVIcon, null, R.drawable.defoult_img1);
        boolean self = String.valueOf(staff.getMobile()).equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo());
        holder.call.setVisibility(!self && AppPreferences.getInstance(context).getRoleId() == 5 ? View.VISIBLE : View.GONE);
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.call(context, staff.getMobile());
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseChat != null)
                    Util.hideKeyBordOnStartup(firebaseChat);
                Intent intent = new Intent(context, MainactivityMongoChat.class);
                intent.putExtra("TO", staff.getMobile());
                intent.putExtra("TO_USER", staff.getName());
                intent.putExtra("ID", "");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView chattitle, designation, typing;
        ImageView imgVIcon;
        ImageButton call;
    }
}
