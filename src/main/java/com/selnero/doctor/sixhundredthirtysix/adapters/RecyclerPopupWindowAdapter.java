/*
 * Feeds a short popup list of Items, showing each title with an icon picked by position. Taps
 * report the tapped position to an OnItemClickListener. The listener is handed to each holder when
 * it is created, so setOnItemClickListener must be called before the list first creates its rows.
 * Holders already built keep the listener, or null, that they were given.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Item;

import java.util.List;

public class RecyclerPopupWindowAdapter extends RecyclerView.Adapter<RecyclerPopupWindowAdapter.MyViewHolder> {

    private static final int TYPE_ACTIVE = 1;
    private static final int TYPE_INACTIVE = 0;
    private OnItemClickListener onItemClickListener;

    private int prePosition = 0;

    /**
     * Receives the tapped adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<Item> items;

    public RecyclerPopupWindowAdapter(List<Item> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports TYPE_INACTIVE, so one layout serves all rows. The lookup still
        // reads the item, so an out-of-range position throws.
        Item item = items.get(position);
        return TYPE_INACTIVE;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_inactive, parent, false);


        // Passes the listener current at creation time; a later setOnItemClickListener does not
        // reach this holder.
        return new MyViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Item item = items.get(position);

            holder.getTimeTV().setText(item.getTitle());
        // Icons are fixed by position, in the order capture, gallery, document, video. Positions
        // past 3 get no setImageResource call, so such a row shows whatever image its view already
        // had.
        if (position==0){
            holder.img.setImageResource(R.drawable.ic_capture);
        }
        if (position==1){
            holder.img.setImageResource(R.drawable.ic_gallery);
        }
        if (position==2){
            holder.img.setImageResource(R.drawable.ic_document);
        }
        if (position==3){
            holder.img.setImageResource(R.drawable.ic_video);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;
        private ImageView img;
        private OnItemClickListener mListener;

        public MyViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            mListener = listener;

            title = (TextView) itemView.findViewById(R.id.title);
            img = (ImageView) itemView.findViewById(R.id.img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition() can be NO_POSITION (-1) during an update, and it is passed
                // on unchanged, so the listener must allow for -1.
                mListener.onItemClick(getAdapterPosition());
            }
        }

        /**
         * Returns the title view that onBindViewHolder fills.
         */
        public TextView getTimeTV() {
            return title;
        }
    }

    /**
     * Only affects holders created after this call.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
