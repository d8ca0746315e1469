/*
 * Shows hospital departments as cards in a RecyclerView and lets the user narrow them by a text
 * query or pick one to filter staff. The constructor points both data (the rows being shown) and
 * mArrayList (the list searched) at the same list. The filter builds a new sublist from mArrayList
 * and publishResults swaps it into data, so every bind and click reads the filtered list. A card
 * click passes the department name to the hosting StaffManagement activity, marks the item
 * selected and redraws all rows.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.StaffManagement;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DepartmentListModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class HospitalDepartmentAdapter extends RecyclerView.Adapter<HospitalDepartmentAdapter.ViewHolder> implements Filterable {
    /**
     * Rows currently displayed; replaced by each filter result and indexed by position when
     * binding and handling clicks.
     */
    private ArrayList<DepartmentListModel> data;
    /**
     * Full list that every query is matched against; it is never replaced, so clearing the query
     * returns to it.
     */
    private ArrayList<DepartmentListModel> mArrayList;

    private LayoutInflater layoutInflater;
    private Context context;

    public HospitalDepartmentAdapter(Context context, ArrayList<DepartmentListModel> data) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<DepartmentListModel> result;

                // An empty query hands back mArrayList itself rather than a copy, so data and
                // mArrayList become the same list again.
                if (charString.isEmpty()) {

                    result = mArrayList;
                } else {

                    ArrayList<DepartmentListModel> filteredList = new ArrayList<>();

                    for (DepartmentListModel androidVersion : mArrayList) {
                         // Case-insensitive substring match on the name: the query "card" keeps
                         // "Cardiology" because "cardiology" contains "card".
                         if (androidVersion.getName().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(androidVersion);
                        }
                    }

                    // data is only assigned in publishResults, on the UI thread.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after performFiltering finishes in the background; the
                // cast holds because performFiltering always stores an ArrayList of
                // DepartmentListModel.
                data = (ArrayList<DepartmentListModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deptimg;
        LinearLayout lloption;
        TextView deptname;
        CardView crdimg;
        RelativeLayout crdmain;

        public ViewHolder(View itemView) {
            super(itemView);
            deptimg = itemView.findViewById(R.id.deptimg);
            deptname = itemView.findViewById(R.id.deptname);
            crdmain = itemView.findViewById(R.id.crdmain);
            crdimg = itemView.findViewById(R.id.crdimg);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hospital_dept_item2, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.deptname.setText(data.get(position).getName());
        // Adding 1 maps color codes 0 to 9 onto cases 1 to 10, so code 0 gives red and code 9
        // gives timeline_azure; any other code matches no case and the text color is not set here.
        switch (data.get(position).getColor() + 1) {

            case 1:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 2:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case 3:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.green_color));
                break;
            case 4:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.colorFAB2));
                break;
            case 5:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.purple));
                break;
            case 6:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.colorAccentSetting));
                break;
            case 7:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 8:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.cyan));
                break;
            case 9:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 10:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.timeline_azure));
                break;
        }
        Util.loadImage(holder.deptimg, data.get(position).getImage(), R.drawable.profileplaceholder);
        // The selected flag lives in the model, so the highlight follows the item when rows are
        // recycled or the list is filtered.
        if (data.get(position).is_selected()) {
            holder.crdimg.setCardBackgroundColor(context.getResources().getColor(R.color.title_text_color));
        } else {
            holder.crdimg.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        }

        // The adapter's context must be a StaffManagement; the savestate cast sits outside the
        // try, so any other context throws there. savestate runs before the selection changes, and
        // scrolltostate runs after notifyDataSetChanged.
        holder.crdmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StaffManagement) context).savestate();
                AppGlobals.filtercategory = 5;
                try {
                    ((StaffManagement) context).filterDoctor(data.get(position).getName());
                    // Only the clicked item is set true, and this adapter never sets any item back
                    // to false. The line is skipped if filterDoctor throws, because the exception
                    // is caught and printed.
                    data.get(position).setIs_selected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rebinds every row so the new selected background shows, even when filterDoctor
                // failed.
                notifyDataSetChanged();
                ((StaffManagement) context).scrolltostate();
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }
}
