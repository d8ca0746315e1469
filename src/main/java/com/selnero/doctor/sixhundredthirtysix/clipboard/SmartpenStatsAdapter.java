/*
 * Binds a list of pen statistics to rows that show a doctor name, a pen name and a count of
 * uploaded files.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SmartpenStatsModel;

import java.util.ArrayList;

public class SmartpenStatsAdapter extends RecyclerView.Adapter<SmartpenStatsAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, so the caller must notify the adapter after changing
     * it.
     */
    private ArrayList<SmartpenStatsModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public SmartpenStatsAdapter(Context context, ArrayList<SmartpenStatsModel> data) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params but not attached, since
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.smart_pen_stat_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.doc_name.setText(data.get(position).getDoctor_name());
        holder.pen_name.setText(data.get(position).getPen_name());
        // The total is concatenated as it is: a total of 5 shows "5 Files uploaded", and 1 shows
        // "1 Files uploaded".
        holder.upload_stat.setText(data.get(position).getTotal()+" Files uploaded");

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView doc_name;
        private TextView pen_name;
        private TextView upload_stat;

        public ViewHolder(View view) {
            super(view);
            pen_name = (TextView) view.findViewById(R.id.pen_name);
            doc_name = (TextView) view.findViewById(R.id.doc_name);
            upload_stat = (TextView) view.findViewById(R.id.upload_stat);

        }
    }
}
