package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DasboardGridModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * Home tiles in a RecyclerView grid: icon and label of each DasboardGridModel. Tiles from the
 * server (resId 0) load their icon from icon_path. A tap goes to the listener with the tile.
 */
public class RecyclerDashboardAdapter extends RecyclerView.Adapter<RecyclerDashboardAdapter.ViewHolder> {

    public interface OnTileClickListener {
        void onTileClick(DasboardGridModel tile, int position);
    }

    private ArrayList<DasboardGridModel> data;
    private Context context;
    private OnTileClickListener listener;

    public RecyclerDashboardAdapter(Context context, ArrayList<DasboardGridModel> data, OnTileClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img1;
        TextView text, totaolcount;

        public ViewHolder(View itemView) {
            super(itemView);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            text = (TextView) itemView.findViewById(R.id.text);
            totaolcount = (TextView) itemView.findViewById(R.id.totaolcount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onTileClick(data.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.griddashboarditem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DasboardGridModel tile = data.get(position);
        if (tile.getResId() != 0) {
            holder.img1.setImageResource(tile.getResId());
        } else {
            Util.loadImage(holder.img1, tile.getIcon_path(), R.drawable.document_dashboard);
        }
        holder.text.setText(tile.getText());
        // The notifications tile carries the unread count.
        if (holder.totaolcount != null) {
            if (tile.getResId() == R.drawable.notification_blue && AppGlobals.totalNotificationCount > 0) {
                holder.totaolcount.setVisibility(View.VISIBLE);
                holder.totaolcount.setText("" + AppGlobals.totalNotificationCount);
            } else {
                holder.totaolcount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
