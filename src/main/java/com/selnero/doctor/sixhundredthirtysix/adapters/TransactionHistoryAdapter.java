/*
 * Lists recharge transactions in a RecyclerView, one row per TransactionHistoryModal.
 * onCreateViewHolder inflates the row layout, and ViewHolder looks up its views once.
 * onBindViewHolder then fills them: the icon, amount and headline depend on whether the recharge
 * was for SMS or cloud storage, and the date, time, price and payer are shown for every row.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TransactionHistoryModal;

import java.util.ArrayList;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Stored as given, so row count and content follow the caller's list.
     */
    private ArrayList<TransactionHistoryModal> data;




    public TransactionHistoryAdapter(Context context,   ArrayList<TransactionHistoryModal> data) {
        this.data = data;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params, and the RecyclerView then attaches it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.transaction_history_item, parent, false);
        return new ViewHolder(v);
    }




    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Compared ignoring case. A recharge type other than SMS or CLOUD leaves the icon, amount,
        // type and status texts showing what this recycled row last held.
        if (data.get(position).getRecharge_for().equalsIgnoreCase("SMS")) {

            holder.pic.setImageResource(R.drawable.sms_phone);

            holder.sms.setText(data.get(position).getTotal_sms());
            holder.type.setText(context.getString(R.string.sms2));

            // The status check is case-sensitive, so any value other than exactly "SUCCESS" shows
            // the failure texts. With a success and a total of "100", the headline reads "100 sms
            // added Successfully".
            if (data.get(position).getTransaction_status().equals("SUCCESS")) {

                holder.status.setText(context.getString(R.string.recharge_success));
                holder.smshead.setText(data.get(position).getTotal_sms() + " sms added Successfully");

            } else {

                holder.status.setText(context.getString(R.string.recharge_fail));
                holder.smshead.setText(context.getString(R.string.fail_to_add) + " " + data.get(position).getTotal_sms() + " sms");

            }


        } else if (data.get(position).getRecharge_for().equalsIgnoreCase("CLOUD")) {

            holder.pic.setImageResource(R.drawable.cloud_store);

            holder.sms.setText(data.get(position).getTotal_cloud_storage());
            // Cloud rows show a single space in the type label instead of a unit.
            holder.type.setText(" ");

            if (data.get(position).getTransaction_status().equals("SUCCESS")) {

                holder.status.setText(context.getString(R.string.recharge_success));
                holder.smshead.setText(data.get(position).getTotal_cloud_storage() + " added Successfully");

            } else {

                holder.status.setText(context.getString(R.string.recharge_fail));
                holder.smshead.setText(context.getString(R.string.fail_to_add) + " " + data.get(position).getTotal_cloud_storage() + " storage");

            }
        }

        // These four fields are set for every row, whatever its recharge type.
        holder.smsdate.setText(data.get(position).getDate());
        holder.smstime.setText(data.get(position).getTime());
        holder.price.setText(data.get(position).getTotal_price());
        holder.recharge_by.setText(data.get(position).getRecharge_by());

    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView  smshead, smsdate, smstime, status, price, sms, type, recharge_by;
        private ImageView  pic;

        public ViewHolder(View itemView) {

            super(itemView);
            smshead = (TextView) itemView.findViewById(R.id.smshead);
            smsdate = (TextView) itemView.findViewById(R.id.smsdate);
            smstime = (TextView) itemView.findViewById(R.id.smstime);
            status = (TextView) itemView.findViewById(R.id.status);
            price = (TextView) itemView.findViewById(R.id.price);
            sms = (TextView) itemView.findViewById(R.id.sms);
            type = (TextView) itemView.findViewById(R.id.type);
            recharge_by = (TextView) itemView.findViewById(R.id.recharge_by);
            pic = (ImageView) itemView.findViewById(R.id.pic);
        }

    }

}
