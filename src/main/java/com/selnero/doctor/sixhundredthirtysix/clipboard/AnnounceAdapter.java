/*
 * Shows a list of ClipboardTagsModel items in a RecyclerView, each row showing the item's message
 * inside a background whose stroke gets a new random color on every bind. The adapter keeps two
 * references: mArrayList, the full list given to the constructor, and data, the list currently
 * drawn. The Filter from getFilter reads mArrayList, matches by name, and swaps data in
 * publishResults before notifyDataSetChanged redraws. A row tap passes the tapped item's id to
 * LiveModeActivity.update_speech_message_play_status, so the context must be that activity.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardTagsModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.Random;

public class AnnounceAdapter extends RecyclerView.Adapter<AnnounceAdapter.ViewHolder> implements Filterable {
    private ArrayList<ClipboardTagsModel> data;
    private  ArrayList<ClipboardTagsModel> mArrayList;
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Both fields start as the same list object, so until a filter runs the full list and the
     * shown list are one list.
     */
    public AnnounceAdapter(Context context, ArrayList<ClipboardTagsModel> data_) {
        this.data = data_;
        this.mArrayList = data_;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Starting from the shown list means that if reading the constraint throws, the
                // catch leaves result as the rows already on screen.
                ArrayList<ClipboardTagsModel> result = data;
                try {
                    String charString = constraint.toString();
                    // An empty query restores the full list instead of filtering it.
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<ClipboardTagsModel> filteredList = new ArrayList<>();
                        for (ClipboardTagsModel androidVersion : mArrayList) {

                            // Case-insensitive substring match on the name, while rows display the
                            // message; for example the query "Ab" matches the name "cabin".
                            if (androidVersion.getName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(androidVersion);
                            }
                        }

                        result = filteredList;
                    }
                } catch (Exception e) {
                    Toast.makeText(context, ""+e, Toast.LENGTH_SHORT).show();
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replacing data here is what the adapter draws from; performFiltering only
                // builds the result off the main thread.
                data = (ArrayList<ClipboardTagsModel>) results.values;

                notifyDataSetChanged();
            }
        };

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.announcement_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txttags.setText(data.get(position).getMessage());

        // mutate() gives this row its own background state, so changing the stroke does not
        // recolor other rows built from the same drawable; the layout's background must be a
        // GradientDrawable for the cast to hold.
        GradientDrawable bgShape = (GradientDrawable) holder.rlbg.getBackground().mutate().getCurrent();
        Random rnd = new Random();
        // Each channel is 0 to 255 with alpha 255, so the 3-pixel stroke is a fully opaque random
        // color, picked again every time the row is rebound.
        int int_first = rnd.nextInt(256);
        int int_secnd = rnd.nextInt(256);
        int int_third = rnd.nextInt(256);
        bgShape.setStroke(3, Color.argb(255, int_first, int_secnd, int_third));
    }
    // total number of rows
    @Override
    public int getItemCount() {
        // Counts the shown, possibly filtered, list rather than the full one.
        return data.size();
    }
    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView txttags;

        RelativeLayout rlbg;

        public ViewHolder(View itemView) {
            super(itemView);

            txttags = (TextView) itemView.findViewById(R.id.txttags);

            rlbg = (RelativeLayout) itemView.findViewById(R.id.rlbg);
            Util.applyRippleEffect(rlbg);
            // getAdapterPosition is read at click time, so the id comes from the row's current
            // place in data, including after a filter has swapped the list.
            rlbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LiveModeActivity)context).update_speech_message_play_status(data.get(getAdapterPosition()).getId());
                }
            });

        }
    }
}
