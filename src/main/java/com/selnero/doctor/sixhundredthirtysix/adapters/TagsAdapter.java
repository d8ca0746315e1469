/*
 * Binds a list of strings into single-TextView tag rows using the tags_layout item. The list is
 * used by reference, so the caller must notify the adapter after changing it.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.ViewHolder> {

    private ArrayList<String> names ;
    private LayoutInflater layoutInflater;
    private Context mContext;

    /**
     * Stores the caller's list directly, without a copy. The layoutInflater field is set here, but
     * onCreateViewHolder inflates through LayoutInflater.from(mContext).
     */
    public TagsAdapter(Context mContext, ArrayList<String> names) {

        this.names = names;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.tags_layout, parent, false);
        TagsAdapter.ViewHolder vh = new TagsAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The text is the string at this position, shown exactly as stored.
        holder.textView.setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        public ViewHolder(View view) {
            super(view);
            textView=view.findViewById(R.id.tagstext);
        }
    }
}
