package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardTagsModel;

import java.util.ArrayList;

/**
 * Filterable list of prescription tags in the clipboard's tag dialog. A tap hands the tag to the
 * hosting LiveModeActivity or CanvasClipboardActivity (chosen by AppGlobals.CanvasClipflag) through
 * setTags. data is the shown list and mArrayList the full list it filters from.
 */
public class ClipboardTagsAdapter extends RecyclerView.Adapter<ClipboardTagsAdapter.ViewHolder> implements Filterable {
    private ArrayList<ClipboardTagsModel> data;
    private ArrayList<ClipboardTagsModel> mArrayList;
    private Context context;

    public ClipboardTagsAdapter(Context context, ArrayList<ClipboardTagsModel> data_) {
        this.data = data_;
        this.mArrayList = data_;
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint == null ? "" : constraint.toString();
                ArrayList<ClipboardTagsModel> result;
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    result = new ArrayList<>();
                    for (ClipboardTagsModel model : mArrayList) {
                        if (model.getName() != null && model.getName().toLowerCase().contains(charString.toLowerCase())) {
                            result.add(model);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                data = (ArrayList<ClipboardTagsModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.clipboard_tags_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txttags.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txttags;
        RelativeLayout rlbg;

        public ViewHolder(View itemView) {
            super(itemView);
            txttags = (TextView) itemView.findViewById(R.id.txttags);
            rlbg = (RelativeLayout) itemView.findViewById(R.id.rlbg);
            rlbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardTagsModel model = data.get(getAdapterPosition());
                    if (AppGlobals.CanvasClipflag == 0) {
                        ((LiveModeActivity) context).setTags(model);
                    } else {
                        ((CanvasClipboardActivity) context).setTags(model);
                    }
                }
            });
        }
    }
}
