/*
 * Shows recent patients as a RecyclerView list with one radio-button choice, and narrows that list
 * by a text query. The list passed to the constructor is shown first. On the first filter run it
 * is copied into a snapshot, and after that each published result replaces feedItemList.
 * setSelected, onBindViewHolder and publishResults share the selection state: an index plus the
 * chosen model. After each filter the index is recomputed by customer id. Every change calls
 * notifyDataSetChanged, so all rows are rebound.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.RecentCustomerModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class New_Quick_Book_Appointment_Recent_Patient_Adapter extends RecyclerView.Adapter<New_Quick_Book_Appointment_Recent_Patient_Adapter.CustomViewHolder> {

    /**
     * Holds the rows currently displayed and is replaced by each filter result; getItemCount
     * treats null as an empty list.
     */
    public List<RecentCustomerModel> feedItemList;
    private Context mContext;

    /**
     * Adapter position of the checked row, or -1 when no row is checked; an out-of-range value
     * from setSelected matches no row.
     */
    private int is_Selectd=-1;

    /**
     * Keeps the chosen patient apart from its index, so the check can be found again after
     * filtering moves positions.
     */
    private RecentCustomerModel selectedItem;

    /**
     * Built from feedItemList on the first filter call and not refreshed afterwards, so every
     * later query, including an empty one, searches this snapshot.
     */
    private ArrayList<RecentCustomerModel> mOriginalValues;

    private ArrayList<RecentCustomerModel> mDisplayedValues;

    public New_Quick_Book_Appointment_Recent_Patient_Adapter(Context context, List<RecentCustomerModel> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_quick_book_appointment_recent_patient_layout, null, false);
        // Forces each row to span the RecyclerView's width while its height wraps the content.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {

        final RecentCustomerModel feedItem = feedItemList.get(position);
        String customer_profile = feedItem.getCustomer_profile();
        String customer_gender = feedItem.getCustomer_gender();

        // A null gender shows the female icon; a failed image load is logged and skipped, and the
        // name text below is still set.
        try {
            if ("MALE".equalsIgnoreCase(customer_gender)) {
                Util.loadImage(customViewHolder.customer_profile, customer_profile, R.drawable.male_icon);
            } else {
                Util.loadImage(customViewHolder.customer_profile, customer_profile, R.drawable.female);
            }

            // The selection is stored as an adapter position and is moved to the selected
            // patient's new index after filtering.
            if (is_Selectd == position) {
                customViewHolder.selected.setChecked(true);
            } else {
                customViewHolder.selected.setChecked(false);
            }
        }catch(Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }

        // Name and mobile share the one name view, so name X with mobile Y shows as "X - Y".
        customViewHolder.customer_name.setText(feedItem.getCustomer_name() + " - " + feedItem.getCustomer_mobile());
    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * For example, setSelected(2) on a five-row list checks row 2 and remembers its patient, while
     * setSelected(-1) clears both; the full rebind unchecks the radio button previously set.
     */
    public void setSelected(int pos) {
        try {
            is_Selectd = pos;
            selectedItem = (pos >= 0 && pos < getItemCount()) ? feedItemList.get(pos) : null;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }
    }

    public Filter getFilter() {
        return new Filter() {
            //Invoked in a worker thread to filter the data according to the constraint.
            //Matches the constraint against each customer's name or mobile number, case-insensitively
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<RecentCustomerModel> FilteredArrayNames = new ArrayList<RecentCustomerModel>();

                if(mOriginalValues==null)
                    mOriginalValues=new ArrayList<>(feedItemList);

                // A null or empty query returns the snapshot itself, which restores every patient.
                if (constraint == null || constraint.length() == 0) {
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {
                    // Lowercasing the query once lets each contains check compare it with the
                    // lowercased name and mobile, so "RA" matches a name containing "ra". The
                    // else-if adds a row that matches both fields only once.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        String data = mOriginalValues.get(i).getCustomer_name();
                        String customer_mobile = mOriginalValues.get(i).getCustomer_mobile();

                        if (data.toLowerCase().contains(constraint.toString())) {
                            // Matches are new models copied from the six snapshot fields rather
                            // than the snapshot objects, which is why the selection is found again
                            // by customer id instead of by reference.
                            FilteredArrayNames.add(new RecentCustomerModel(mOriginalValues.get(i).getCustomer_name(),mOriginalValues.get(i).getCustomer_profile(),mOriginalValues.get(i).getCustomer_gender(),mOriginalValues.get(i).getCustomer_id(),mOriginalValues.get(i).getCustomer_mobile(),mOriginalValues.get(i).getUser_type()));
                        }else if(customer_mobile.toLowerCase().contains(constraint.toString())){
                            FilteredArrayNames.add(new RecentCustomerModel(mOriginalValues.get(i).getCustomer_name(),mOriginalValues.get(i).getCustomer_profile(),mOriginalValues.get(i).getCustomer_gender(),mOriginalValues.get(i).getCustomer_id(),mOriginalValues.get(i).getCustomer_mobile(),mOriginalValues.get(i).getUser_type()));
                        }
                    }
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                feedItemList = (ArrayList<RecentCustomerModel>) results.values;
                // For example, if the selected patient was at index 3 and the query leaves it at
                // index 0, the loop sets the index to 0. If the patient is filtered out, the index
                // stays -1 but selectedItem is kept, so clearing the query brings the check back.
                // Ids are compared as strings through String.valueOf.
                is_Selectd = -1;
                for (int i = 0; selectedItem != null && i < feedItemList.size(); i++) {
                    if (String.valueOf(feedItemList.get(i).getCustomer_id()).equals(String.valueOf(selectedItem.getCustomer_id()))) {
                        is_Selectd = i;
                        break;
                    }
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets their
     * values.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        protected CircleImageView customer_profile;
        protected TextView customer_name;
        protected TextView customer_mobile;
        protected RadioButton selected;

        public CustomViewHolder(View view) {
            super(view);
            this.customer_profile = (CircleImageView) view.findViewById(R.id.customer_profile);
            this.customer_name = (TextView) view.findViewById(R.id.customer_name);
            this.customer_mobile = (TextView) view.findViewById(R.id.customer_mobile);
            this.selected = (RadioButton) view.findViewById(R.id.select);
        }
    }
}
