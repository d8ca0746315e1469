package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Comments on a shared document, one text row each (FileListAdapter keeps one for a file's
 * comments).
 */
public class DocumentCommentAdapter extends RecyclerView.Adapter<DocumentCommentAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> comments;

    public DocumentCommentAdapter(Context context, ArrayList<String> comments) {
        this.context = context;
        this.comments = comments;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
