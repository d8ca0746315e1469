/*
 * Lists document categories in a RecyclerView, each row showing the category name, its file count
 * and its memo count from a DocumentFileCategoryModel. Rows are inflated in onCreateViewHolder and
 * filled by position in onBindViewHolder, while the tap handler is attached once per ViewHolder. A
 * tap drives the host screen: it loads either the report list or that category's documents, then
 * sets the category heading and runs the downward animation. For that reason the context passed in
 * must be a DocumentDetailActivity.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentFileCategoryModel;

import java.util.ArrayList;

public class DocumentCategoryListAdapter extends RecyclerView.Adapter<DocumentCategoryListAdapter.ViewHolder> {


    /**
     * The list reference is kept as given, not copied; the item count and every bind and click
     * read it directly, so changes to it only appear after a notify call on this adapter.
     */
    private ArrayList<DocumentFileCategoryModel> data;
    /**
     * Used only in the click handler, where it is cast to DocumentDetailActivity.
     */
    private Context context;


    public DocumentCategoryListAdapter(Context context, ArrayList<DocumentFileCategoryModel> data) {
        this.data = data;
        this.context = context;


    }



    @Override
    public DocumentCategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.document_file_category_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DocumentCategoryListAdapter.ViewHolder holder, final int position) {

        // Each row's text comes straight from the model at this position; no click state is set
        // here because the listener lives in the ViewHolder.
        holder.category_name.setText(data.get(position).getCategory_name());
        holder.fileCount.setText(data.get(position).getTotal_files());
        holder.memoCount.setText(data.get(position).getTotal_memos());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView category_name;
        private TextView fileCount;
        private TextView memoCount;
        ImageView category_icon;
        RelativeLayout rlMain;



        public ViewHolder(View view) {
            super(view);
            category_name = (TextView) view.findViewById(R.id.category_name);
            fileCount = (TextView) view.findViewById(R.id.fileCount);
            memoCount = (TextView) view.findViewById(R.id.memoCount);
            category_icon = (ImageView) view.findViewById(R.id.category_icon);
            rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
            // The listener is set once when the holder is created and looks up the item with
            // getAdapterPosition at tap time, so a recycled holder acts on the row it currently
            // shows.
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // id -1 opens the report list instead of a document category
                    if (data.get(getAdapterPosition()).getId()==-1){
                        ((DocumentDetailActivity)context).setreportlist();
                    }
                    else {
                        ((DocumentDetailActivity) context).getDocumentList(data.get(getAdapterPosition()).getId(),0);
                    }
                    ((DocumentDetailActivity) context).setCategoryHead(data.get(getAdapterPosition()).getCategory_name());
                    ((DocumentDetailActivity)context).animMoveDown();
                }
            });


        }

    }


}
