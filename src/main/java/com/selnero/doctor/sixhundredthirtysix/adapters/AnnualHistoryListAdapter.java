/*
 * Shows annual payment records, one row each: a success or failure heading chosen from the
 * transaction status, then the date, the amount and the raw status text.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AnnualPayModel;

import java.util.ArrayList;

public class AnnualHistoryListAdapter extends RecyclerView.Adapter<AnnualHistoryListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AnnualPayModel> data;
    private LayoutInflater layoutInflater;


    /**
     * Only the heading, date, status, price and image views are looked up here; the other declared
     * TextViews are not assigned.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtHead, date, status, price;
        private TextView sms, type, smstime, recharge_by;
        private ImageView pic;

        public ViewHolder(View v) {
            super(v);
            txtHead = (TextView) v.findViewById(R.id.txtHead);
            date = (TextView) v.findViewById(R.id.date);
            status = (TextView) v.findViewById(R.id.status);
            price = (TextView) v.findViewById(R.id.price);
            pic = (ImageView) v.findViewById(R.id.img);
        }
    }

    public AnnualHistoryListAdapter(Context context, ArrayList<AnnualPayModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.annual_history_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The match against SUCCESS ignores case, and any other value, such as "FAILED" or
        // "pending", gets the failure heading. A null status throws, because the comparison is
        // called on it.
        if(data.get(position).getTransaction_status().equalsIgnoreCase("SUCCESS")){
            holder.txtHead.setText(context.getString(R.string.trans_success));
        }else {
            holder.txtHead.setText(context.getString(R.string.trans_fail));
        }

        holder.date.setText(data.get(position).getDate());
        holder.price.setText(data.get(position).getAmount());
        holder.status.setText(data.get(position).getTransaction_status());

    }


    @Override
    public int getItemCount() {
        // There is no null check, so data must be non-null.
        return data.size();
    }
}
