/*
 * Shows hospital branches in a searchable RecyclerView; tapping one saves its id and name to
 * shared preferences and closes the location dialog in the hosting DrawerActivity. As in the
 * department list, data holds the rows on screen and mArrayList the full list. The filter matches
 * queries against the branch text that each row displays, and publishResults replaces data with
 * the result. Clicks read data through getAdapterPosition, so a tap on a filtered list stores the
 * branch actually shown in that row.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.HospitalBranchmodel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class HospitalSelectLocationAdapter extends RecyclerView.Adapter<HospitalSelectLocationAdapter.ViewHolder> implements Filterable {
    /**
     * Displayed rows, swapped for each filter result.
     */
    private ArrayList<HospitalBranchmodel> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Unfiltered source list; it starts as the same list object as data.
     */
    private ArrayList<HospitalBranchmodel> mArrayList;


    public HospitalSelectLocationAdapter(Context context, ArrayList<HospitalBranchmodel> data) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deptimg;
        LinearLayout lloption;
        TextView address;
        CardView crdmain;

        public ViewHolder(View itemView) {
            super(itemView);
            deptimg = itemView.findViewById(R.id.deptimg);
            address = itemView.findViewById(R.id.address);
            crdmain = itemView.findViewById(R.id.crdmain);

            // Applied once when the holder is built, not on each bind, because the card view is
            // reused across positions.
            Util.applyRippleEffect(crdmain);

            crdmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes to the private preferences file "hospital_branch_id". commit writes
                    // synchronously, so both values are stored before close_location_dialog runs,
                    // and that call requires the context to be a DrawerActivity.
                    SharedPreferences.Editor branch = context.getSharedPreferences("hospital_branch_id", Context.MODE_PRIVATE).edit();
                    branch.putString("branch_id", data.get(getAdapterPosition()).getId());
                    branch.putString("name", data.get(getAdapterPosition()).getName());
                    branch.commit();
                    ((DrawerActivity) context).close_location_dialog();
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hospital_select_location_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Shows the branch text, the same field the filter searches.
        holder.address.setText(data.get(position).getBranch());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<HospitalBranchmodel> result;

                // An empty query returns the whole mArrayList, restoring every branch.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<HospitalBranchmodel> filteredList = new ArrayList<>();
                    for (HospitalBranchmodel androidVersion : mArrayList) {
                        // Case-insensitive substring test: the query "east" keeps a branch reading
                        // "Northeast Campus".
                        if (androidVersion.getBranch().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(androidVersion);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after the background filtering step; notifyDataSetChanged
                // then redraws all rows from the new list.
                data = (ArrayList<HospitalBranchmodel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
