/*
 * Lists the services chosen for a visit, and each row has an editable price. A price edit updates
 * the activity's current_charges and total fields by the change in that row's amount, and it also
 * writes the new amount into the item's paid amount. A name filter lets callers narrow the visible
 * list. The visible list (data) and the full list (mArrayList) start out as the same list, and the
 * filter only ever swaps which list data points to.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TabSelectedServicesGivenAdapter extends RecyclerView.Adapter<TabSelectedServicesGivenAdapter.ViewHolder> implements Filterable {


    protected ArrayList<TabDataModal> data;

    private Context context;
    private LayoutInflater layoutInflater;

    private ArrayList<TabDataModal> mArrayList;
    /**
     * These values live on the adapter, not on a row, so every row's price watcher reads and
     * writes the same pair.
     */
    float service_amount_before = 0f, service_amount_after = 0f;
    TabActivity tabActivity;

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<TabDataModal> filteredList = null;
                try {
                    String charString = charSequence.toString();

                    // An empty query returns the full list object itself, which puts back every
                    // item.
                    if (charString.isEmpty()) {
                        filteredList = new ArrayList<>();
                        filteredList = mArrayList;
                    } else {

                        filteredList = new ArrayList<>();

                        for (TabDataModal androidVersion : mArrayList) {

                            // The match ignores case and looks for the query anywhere in the name,
                            // so "den" matches "Dental".
                            if (androidVersion.getName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(androidVersion);
                            }
                        }


                    }


                } catch (Exception e) {
                    // A failure is logged and shown as a toast, and whatever list had been built
                    // up to that point is still published.
                    AppGlobals.logger.error(Log.getStackTraceString(e), context);
                    Toast.makeText(context, e + "", Toast.LENGTH_SHORT).show();
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping data changes what getItemCount and onBindViewHolder see; the full list
                // in mArrayList stays as it was.
                data = (ArrayList<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public TabSelectedServicesGivenAdapter(Context context, ArrayList<TabDataModal> data, TabActivity tabActivity) {
        this.data = data;
        mArrayList = data;
        this.tabActivity = tabActivity;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(
                context)
                .inflate(R.layout.tab_selected_services_given_item_layout, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.service_name.setText(data.get(position).getName());

        // The watcher of the row this holder showed before is removed, so only this row's watcher
        // sees its edits and setting the price below changes no charges.
        if (holder.priceWatcher != null) {
            holder.price.removeTextChangedListener(holder.priceWatcher);
        }
        // Each bind resets the paid amount to the listed price, so a typed amount lasts only until
        // the row is bound again.
        data.get(position).setPaid_amount(data.get(position).getPrice());
        // A price of exactly "0.00" is shown as an empty field.
        if (!data.get(position).getPrice().equalsIgnoreCase("0.00")) {
            holder.price.setText(data.get(position).getPrice());
        } else {
            holder.price.setText("");
        }

        // The divider is hidden on the last row only.
        if (position == (data.size() - 1)) {
            holder.view_id.setVisibility(View.GONE);
        } else {
            holder.view_id.setVisibility(View.VISIBLE);
        }

        // Keeps current charges and total in step with edits to this service's price
        holder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The old amount is captured before the change takes effect; an empty field counts
                // as zero.
                if (!holder.price.getText().toString().equalsIgnoreCase("")) {
                    service_amount_before = parseAmount(holder.price.getText().toString());
                } else {
                    service_amount_before = 0f;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The charges change by the difference only: with current charges at 500.00, an
                // old price of 100 and a new price of 150, the result is 550.00, and total adds
                // previous_balance to that.
                float total_amount = Float.parseFloat(tabActivity.current_charges.getText().toString());
                if (holder.price.getText().toString().length() > 0) {
                    service_amount_after = parseAmount(holder.price.getText().toString());
                    tabActivity.current_charges.setText(new DecimalFormat("0.00").format(total_amount - service_amount_before + service_amount_after));
                    tabActivity.total.setText(new DecimalFormat("0.00").format((total_amount - service_amount_before + service_amount_after) + Float.parseFloat(tabActivity.previous_balance.getText().toString())));
                    data.get(position).setPaid_amount(holder.price.getText().toString());
                } else {
                    // Clearing the field removes the old amount entirely and resets the baseline
                    // to zero, so the next digit typed is counted as a fresh addition.
                    tabActivity.current_charges.setText(new DecimalFormat("0.00").format(total_amount - service_amount_before));
                    tabActivity.total.setText(new DecimalFormat("0.00").format((total_amount - service_amount_before) + Float.parseFloat(tabActivity.previous_balance.getText().toString())));
                    service_amount_before = 0f;
                    data.get(position).setPaid_amount("0.00");
                }


            }
        };
        holder.price.addTextChangedListener(holder.priceWatcher);
    }

    private float parseAmount(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    public long getItemId(int position) {

        return super.getItemId(position);

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return (data.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView service_name;
        public EditText price;
        View view_id;
        TextWatcher priceWatcher;

        public ViewHolder(View itemView) {
            super(itemView);

            service_name = (TextView) itemView.findViewById(R.id.service_name);
            price = (EditText) itemView.findViewById(R.id.price);
            view_id = itemView.findViewById(R.id.view_id);

        }
    }


}
