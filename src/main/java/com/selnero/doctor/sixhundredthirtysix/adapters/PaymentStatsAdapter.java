/*
 * Shows a list of payment records in a RecyclerView, reusing the SMS statistics row layout. Each
 * ViewHolder looks up its views once when it is created and attaches a help tooltip listener.
 * onBindViewHolder then refills those views for each position from the PaymentStatsModel list. The
 * adapter keeps a reference to the caller's list rather than a copy, so item counts and bindings
 * always read its current contents.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PaymentStatsModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class PaymentStatsAdapter extends RecyclerView.Adapter<PaymentStatsAdapter.ViewHolder> {
    private ArrayList<PaymentStatsModel> data;
    private LayoutInflater layoutInflater;
    private Context context;


    public PaymentStatsAdapter(Context context, ArrayList<PaymentStatsModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false applies the row's layout params, and leaves
        // attaching the row to the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.sms_stats_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(data.get(position).getName());

        // The amount goes into the view with id sms_count; the label set on txtstatus below marks
        // it as a transaction amount instead of a message count.
        holder.status.setText(data.get(position).getAmount());

        holder.date.setText(data.get(position).getDate());
        // This model has no time field, so the time view is cleared on every bind rather than left
        // with whatever a recycled holder showed before.
        holder.time.setText("");
        holder.txtstatus.setText(context.getString(R.string.trans_amount));

        holder.number.setText(data.get(position).getMobile());
        holder.rupee.setVisibility(View.VISIBLE);

        holder.module_type.setText(data.get(position).getAccount());
        holder.type.setVisibility(View.VISIBLE);

        // Concatenating with an empty string turns the status into text whatever its type; a null
        // status shows as "null".
        holder.type.setText("" + data.get(position).getPayment_status());
        // INVISIBLE hides the icon but keeps its space in the row, unlike GONE.
        holder.img.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView status,txtstatus;
        private TextView date;
        private TextView time;
        private TextView number;
        private TextView module_type;
        private TextView type;
        ImageView tooltip,img,rupee;
        CardView crd;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView. findViewById(R.id.name);
            status = (TextView) itemView.findViewById(R.id.sms_count);
            txtstatus = (TextView) itemView.findViewById(R.id.txtstatus);
            crd = (CardView) itemView.findViewById(R.id.crd);

            date = (TextView) itemView.findViewById(R.id.date);
            time = (TextView) itemView.findViewById(R.id.time);
            number = (TextView) itemView.findViewById(R.id.number);
            module_type = (TextView) itemView.findViewById(R.id.module_type);
            type = (TextView) itemView.findViewById(R.id.type);
            img = (ImageView) itemView.findViewById(R.id.img);
            tooltip = (ImageView) itemView.findViewById(R.id.tooltip);
            rupee = (ImageView) itemView.findViewById(R.id.rupee);

            // This listener is set once per holder and does not use the bound position, so every
            // row shows the same four help strings.
            tooltip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<String>();

                    list.add(context.getString(R.string.payment_help1));
                    list.add(context.getString(R.string.payment_help2));
                    list.add(context.getString(R.string.payment_help3));
                    list.add(context.getString(R.string.payment_help4));

                    Util.ShowToolTip(context, "payment Stats", list);
                }
            });


        }
    }

}
