/*
 * Shows wallet transactions in a RecyclerView. The constructor's type picks one row layout for the
 * whole list. Each row's title, colours and amount text are set from the transaction's type string
 * and values.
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
import com.selnero.doctor.sixhundredthirtysix.datamodels.VoucherHistoryModel;

import java.util.ArrayList;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.ViewHolder> {

    private ArrayList<VoucherHistoryModel> data;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * 1 selects wallet_item and any other value selects wallet_offer_item. The choice is the same
     * for every row because viewType is not consulted.
     */
    int type=0;

    public WalletHistoryAdapter(Context context, ArrayList<VoucherHistoryModel> data, int type) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(type == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.wallet_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);

            return viewHolder;
        }else{
            View v = LayoutInflater.from(context).inflate(R.layout.wallet_offer_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);

            return viewHolder;
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The amount text is set on every row, whatever the transaction type.
        holder.message.setText(data.get(position).getAmount());

        // REFER and CASHBACK give a green tint and "received" wording, and DEDUCTION gives red
        // with "debited". For example, an amount of "50" yields "You have received 50 rupees". Any
        // other type leaves the colours and title from the holder's previous bind.
        if(data.get(position).getType().equalsIgnoreCase("REFER")){
            holder.rupeeimg.setColorFilter(context.getResources().getColor(R.color.green_color));
            // REFER rows are worded as money received and are tinted green like cashback.
            holder.title.setText("You have received "+data.get(position).getAmount()+" rupees");
            holder.message.setTextColor(context.getResources().getColor(R.color.green_color));
        }else if(data.get(position).getType().equalsIgnoreCase("CASHBACK")){
            holder.rupeeimg.setColorFilter(context.getResources().getColor(R.color.green_color));
            holder.message.setTextColor(context.getResources().getColor(R.color.green_color));
            holder.title.setText("You have received "+data.get(position).getAmount()+" rupees");
        }else if(data.get(position).getType().equalsIgnoreCase("DEDUCTION")){
            holder.rupeeimg.setColorFilter(context.getResources().getColor(R.color.red));
            holder.message.setTextColor(context.getResources().getColor(R.color.red));
            holder.title.setText("You have debited "+data.get(position).getAmount()+" rupees");
        }
        // Balance and date are shown as received, with no formatting applied.
        holder.updated_balance.setText("Updated wallet balance: "+data.get(position).getNew_wallet_amount());
        holder.date.setText(data.get(position).getCreated());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up each row's views once, so binding does not search the view tree again. Both row
     * layouts have to supply the ids that onBindViewHolder uses.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView message,title,date,updated_balance;
        ImageView shareoffer,rupeeimg;

        public ViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.amount);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
            updated_balance = (TextView) itemView.findViewById(R.id.updated_balance);
            shareoffer = (ImageView) itemView.findViewById(R.id.shareoffer);
            rupeeimg = (ImageView) itemView.findViewById(R.id.rupeeimg);
        }
    }
}
