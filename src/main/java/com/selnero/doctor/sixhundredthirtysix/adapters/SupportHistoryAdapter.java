/*
 * Shows one row per support conversation with the user's name, app name, mobile number and a
 * Glide-loaded picture, plus an unread badge whose count comes from ChatDao for that row's chat
 * reference. Each bind reads the row's model straight from the list passed to the constructor, so
 * changes the caller makes to that list appear after the adapter is notified. Tapping a row opens
 * TextConference for that conversation, passing its chat reference and app name as extras.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.TextConference;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SupportHistoryModel;

import java.util.ArrayList;

public class SupportHistoryAdapter extends RecyclerView.Adapter<SupportHistoryAdapter.ViewHolder> {

    private ArrayList<SupportHistoryModel> data ;
    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * Keeps the caller's list by reference rather than copying it. The layoutInflater field is set
     * here, but onCreateViewHolder inflates through a fresh LayoutInflater.from(context).
     */
    public SupportHistoryAdapter(Context context, ArrayList<SupportHistoryModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.support_history_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.username.setText(data.get(position).getUsername());
        holder.app_name.setText(data.get(position).getApp_name());
        holder.mobile.setText(data.get(position).getMobile());
        // The count is fetched from ChatDao synchronously on every bind, keyed by the row's chat
        // reference. As a result, scrolling a row back into view re-reads its current unread
        // total.
        int unreadCount = ChatDao.getInstance(context).getUniqueSupportCount(data.get(position).getChat_reference());
        holder.totaolcount.setText(unreadCount+"");
        // Both branches are needed because holders are recycled: a row that had a badge must hide
        // it again when rebound to a chat with zero unread. GONE removes the badge from the layout
        // instead of leaving an empty gap.
        if(unreadCount>0){
            holder.totaolcount.setVisibility(View.VISIBLE);
        }else{
            holder.totaolcount.setVisibility(View.GONE);
        }
        // The ic_profile drawable is shown in the ImageView while Glide loads the row's image.
        Glide.with(context).load(data.get(position).getImage()).centerCrop().placeholder(R.drawable.ic_profile).fitCenter().
                into(holder.image);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView date,totaolcount;
        private TextView username;
        private TextView app_name;
        private TextView mobile;
        private ImageView image;
        private RelativeLayout rlMain;

        public ViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.date);
            totaolcount = (TextView) view.findViewById(R.id.totaolcount);
            username = (TextView) view.findViewById(R.id.username);
            app_name = (TextView) view.findViewById(R.id.app_name);
            mobile = (TextView) view.findViewById(R.id.mobile);
            image = (ImageView) view.findViewById(R.id.image);
            rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
            // The listener is attached once per holder, not on each bind. It therefore looks up
            // the model with getAdapterPosition() at click time, so it uses the row the holder
            // currently shows rather than the position it was first created for.
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(context, TextConference.class);
                    intent.putExtra("chat_reference", data.get(getAdapterPosition()).getChat_reference());
                    intent.putExtra("Title", data.get(getAdapterPosition()).getApp_name());
                    context.startActivity(intent);
                }
            });
        }
    }
}
