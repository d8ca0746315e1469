/*
 * Shows a list of recent customers, each row with a profile image, name, mobile number and a radio
 * button, and lets the caller narrow the list by a text query. Rows are bound from feedItemList,
 * which the filter replaces each time it publishes results. mOriginalValues holds a snapshot of
 * the list taken the first time filtering runs, so later searches always start from the full set.
 * One selected row index is kept in is_Selectd; setSelected sets it, and publishing filtered
 * results resets it to -1.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.RecentCustomerModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomerAddressAdapter extends RecyclerView.Adapter<CustomerAddressAdapter.CustomViewHolder> {
    
    private Context mContext;
    /**
     * Index in feedItemList of the checked row; -1 means no row is checked, which is both the
     * start value and the value after every filter publish.
     */
    private int is_Selectd=-1;

    private  ArrayList<RecentCustomerModel> mDisplayedValues;
    /**
     * Unfiltered copy of the list, made by the first performFiltering call and null until then.
     */
    public List<RecentCustomerModel> mOriginalValues;
    /**
     * List currently bound and counted; getItemCount returns 0 when it is null.
     */
    public List<RecentCustomerModel> feedItemList;
    
    
    public CustomerAddressAdapter(Context mContext, List<RecentCustomerModel> feedItemList) {
        this.feedItemList = feedItemList;
       
        this.mContext = mContext;
    }
    
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout's root params are not applied; the params set
        // below make each row span the full width and wrap its own height.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recent_booked_customer, null, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new CustomViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        RecentCustomerModel recentCustomerModel = feedItemList.get(i);
        String profile = recentCustomerModel.getCustomer_profile();
        // Gender picks the fallback drawable passed to Util.loadImage: MALE in any letter case
        // uses male_icon, and every other value uses female.
        if (recentCustomerModel.getCustomer_gender().equalsIgnoreCase("MALE")) {
            Util.loadImage(customViewHolder.customer_profile, profile, R.drawable.male_icon);
        } else {
            Util.loadImage(customViewHolder.customer_profile, profile, R.drawable.female);
        }
        // Both branches set the check state because holders are recycled; without the else, a
        // reused row could keep a checked radio button from another position.
        if (is_Selectd==i)
        {
            customViewHolder.selected.setChecked(true);
        }
        else
            customViewHolder.selected.setChecked(false);
        customViewHolder.customer_name.setText(recentCustomerModel.getCustomer_name());
        customViewHolder.customer_mobile.setText(recentCustomerModel.getCustomer_mobile());
    }
    
    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }
    
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        protected CircleImageView customer_profile;
        protected TextView customer_name, customer_mobile;
        protected RadioButton selected;
        
        public CustomViewHolder(View view) {
            super(view);
            this.customer_profile = (CircleImageView) view.findViewById(R.id.customer_profile);
            this.customer_name = (TextView) view.findViewById(R.id.customer_name);
            this.customer_mobile = (TextView) view.findViewById(R.id.customer_mobile);
            this.selected = (RadioButton)view.findViewById(R.id.select);
        }
    }
    /**
     * Stores the chosen position and rebinds all rows, so the previous row unchecks and the new
     * one checks; only one row can be checked at a time.
     */
    public void setSelected(int adapterPosition) {
    
        try{
            
            this.is_Selectd = adapterPosition;
            notifyDataSetChanged();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    
    /**
     * Matches the query against each customer's name or mobile and swaps the matching list into
     * the adapter. An empty or null query restores the full snapshot.
     */
    public Filter getFilter() {
        return new Filter() {
            
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                
       
                // After this assignment, binding and counting use the filtered list; for an empty
                // query it is the mOriginalValues list object itself.
                feedItemList = (ArrayList<RecentCustomerModel>) results.values; // has
                // Cleared because positions in the new list no longer line up with the old
                // selection.
                is_Selectd = -1;
                // the
                // filtered
                // values
                notifyDataSetChanged(); // notifies the data with new filtered
                // values
            }
            
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                ArrayList<RecentCustomerModel> FilteredArrList = new ArrayList<RecentCustomerModel>();
                
                // The snapshot is taken only once, so a feedItemList already replaced by a publish
                // never becomes the source for later searches.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<RecentCustomerModel>(feedItemList); // saves the original data in mOriginalValues
                }
                /*******
                 * If constraint(CharSequence that is received) is null returns
                 * the mOriginalValues(Original) values else does the Filtering
                 * and returns FilteredArrList(Filtered)
                 *******/
                if (constraint == null || constraint.length() == 0) {
                    
                    // set the Original result to return
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {
                    // Matching is case-insensitive: the query is lowercased here, and each name
                    // and mobile is lowercased before a substring check, e.g. query "RA" matches
                    // name "Ravi" and query "98" matches mobile "9812345678".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        String name = mOriginalValues.get(i).getCustomer_name();
                        String mobile = mOriginalValues.get(i).getCustomer_mobile();
                        
                        // A customer matching both name and mobile is added once, because the
                        // mobile check runs only when the name does not match.
                        if ( name.toLowerCase().contains(constraint.toString())) {
                            // Adds a new RecentCustomerModel built from the original's fields
                            // rather than the original object.
                            FilteredArrList.add(new RecentCustomerModel(mOriginalValues.get(i).getCustomer_name(), mOriginalValues.get(i).getCustomer_profile(), mOriginalValues.get(i).getCustomer_gender(), mOriginalValues.get(i).getCustomer_id(), mOriginalValues.get(i).getCustomer_mobile(), mOriginalValues.get(i).getUser_type()));
                            
                        } else if (mobile.toLowerCase().contains(constraint.toString())) {
                            FilteredArrList.add(new RecentCustomerModel(mOriginalValues.get(i).getCustomer_name(), mOriginalValues.get(i).getCustomer_profile(), mOriginalValues.get(i).getCustomer_gender(), mOriginalValues.get(i).getCustomer_id(), mOriginalValues.get(i).getCustomer_mobile(), mOriginalValues.get(i).getUser_type()));
                            
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
          
        };
        
    }
    
}
