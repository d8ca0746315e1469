/*
 * Lists payment history rows in a RecyclerView, each showing a date, the charged and paid amounts,
 * an address and the row's services joined into one line. The constructor keeps the caller's list
 * itself in both data and mArrayList, so changes to that list show here once the adapter is
 * notified.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;

public class TabPaymentHistoryAdapter extends RecyclerView.Adapter<TabPaymentHistoryAdapter.ViewHolder> {
    public ArrayList<TabDataModal> mArrayList;
    private ArrayList<TabDataModal> data;
    private LayoutInflater layoutInflater;
    private Context context;
    TabActivity tabActivity;
    public TabPaymentHistoryAdapter(Context context, ArrayList<TabDataModal> data, TabActivity tabActivity) {
        this.data = data;
        this.mArrayList = data;
        this.tabActivity = tabActivity;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.tab_payment_history_item_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The services text is cleared first because holders are reused. Each service is then added as
     * name(price/- ), joined with a comma and space. For example services A at 100 and B at 50
     * give "A(100/- ), B(50/- )".
     */
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.date.setText((this.data.get(position)).getCreated());
        holder.charged_amount.setText((this.data.get(position)).getCharged_amount());
        holder.paid_amount.setText((this.data.get(position)).getPaid_amount());
        holder.address.setText((this.data.get(position)).getAddress());
        holder.services.setText("");
        for(int i = 0 ; i < (this.data.get(position)).getService_list().size(); i++){
            String service = (this.data.get(position)).getService_list().get(i).getName()+"("+(this.data.get(position)).getService_list().get(i).getPrice()+"/- )";
            // The TextView's own text serves as the running string; the first service simply sets
            // it.
            if(!holder.services.getText().toString().equalsIgnoreCase("")){
                service = (holder.services.getText().toString()+", "+service).trim();
            }
            holder.services.setText(service);
        }
        holder.print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public int getItemCount() {
        // Counts the list given to the constructor.
        return this.data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date,services,charged_amount,address,paid_amount;
        ImageView print,share;
        public ViewHolder(View view) {
            super(view);
            charged_amount = view.findViewById(R.id.charged_amount);
            date = view.findViewById(R.id.date);
            paid_amount = view.findViewById(R.id.paid_amount);
            services = view.findViewById(R.id.services);
            address = view.findViewById(R.id.address);
            print = view.findViewById(R.id.print);
            share = view.findViewById(R.id.share);
        }
    }
}
