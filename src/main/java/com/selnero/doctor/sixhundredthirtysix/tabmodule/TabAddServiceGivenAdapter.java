/*
 * Lists services with a name, a price and a check box, and can be filtered by a substring of the
 * name. It keeps two lists. mArrayList is the full list given to the constructor. data is what is
 * currently shown: it starts as the same list and is replaced by each filter result. Check box
 * changes are written into the matching row of the full list, so selections survive a change of
 * filter. Selection is stored as the string "YES" or "NO" in each row's item_selected.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;

public class TabAddServiceGivenAdapter extends RecyclerView.Adapter<TabAddServiceGivenAdapter.ViewHolder> implements Filterable {

    private ArrayList<TabDataModal> data;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Public; always holds every row, whatever the current filter.
     */
    public ArrayList<TabDataModal> mArrayList;
    TabActivity tabActivity;

    public TabAddServiceGivenAdapter(Context context, ArrayList<TabDataModal> data, TabActivity tabActivity) {
        this.data = data;
        this.mArrayList = data;
        this.tabActivity = tabActivity;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<TabDataModal> filteredlist = null;
                try {
                    String charString = charSequence.toString();

                    // An empty query returns mArrayList itself, so data points back to the full
                    // list.
                    if (charString.isEmpty()) {

                        filteredlist = new ArrayList<>();
                        filteredlist = mArrayList;
                    } else {

                        filteredlist = new ArrayList<>();
                        for (TabDataModal row : mArrayList) {

                            // A case-insensitive substring match on the name. For example, the
                            // query "ray" keeps "X-Ray". The kept rows are the same objects as in
                            // mArrayList.
                            if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredlist.add(row);
                            }
                        }
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e),context);
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredlist;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter delivers results on the UI thread. The shown list is replaced and the
                // whole list is redrawn.
                data = (ArrayList<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView service_name, price;
        CheckBox selected_service;

        public ViewHolder(View itemView) {
            super(itemView);
            service_name = (TextView) itemView.findViewById(R.id.service_name);
            price = (TextView) itemView.findViewById(R.id.price);
            selected_service = (CheckBox) itemView.findViewById(R.id.selected_service);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_add_service_given_layout, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


        viewHolder.price.setText(data.get(i).getPrice());
        viewHolder.service_name.setText(data.get(i).getName());

        // The old listener is detached first. Otherwise setChecked for the new row would fire the
        // listener left from the row this holder showed before, and overwrite that row's stored
        // selection.
        viewHolder.selected_service.setOnCheckedChangeListener(null);

        // Any value other than "YES" (ignoring case), including "NO", shows an unchecked box.
        if(data.get(i).getItem_selected().equalsIgnoreCase("YES"))
        {
            viewHolder.selected_service.setChecked(true);
        }
        else
        {
            viewHolder.selected_service.setChecked(false);
        }
        // mirror the selection into the unfiltered list, matched by name
        viewHolder.selected_service.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if(isChecked)
                {
                    for (int a=0;a<mArrayList.size();a++)
                    {
                        // The first full-list row whose name matches data's row at i, ignoring
                        // case, is updated, and break stops there. With duplicate names, only the
                        // first is changed. Because filtered rows are the same objects, data sees
                        // the change too.
                        if (mArrayList.get(a).getName().equalsIgnoreCase(data.get(i).getName()))
                        {
                            mArrayList.get(a).setItem_selected("YES");
                            break;
                        }
                    }
                }
                else
                {
                    for (int a=0;a<mArrayList.size();a++)
                    {
                        if (mArrayList.get(a).getName().equalsIgnoreCase(data.get(i).getName()))
                        {
                            mArrayList.get(a).setItem_selected("NO");
                            break;
                        }
                    }
                }
            }
        });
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
        // Counts the currently shown, possibly filtered, list.
        return data.size();
    }
}
