/*
 * Shows a fragment's prescription sub-categories as rows with an icon and a name in a
 * RecyclerView, and lets the user filter them by typed words. The constructor's list serves both
 * as the shown list and as the unfiltered source. Each filter pass builds the shown list from that
 * source and also hands it to the fragment. A long press on a row opens a popup whose edit and
 * delete entries appear only when the row is marked deletable, and they call back into the
 * fragment with the row's sub-category id.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class TabSymptomCatgAdapter extends RecyclerView.Adapter<TabSymptomCatgAdapter.ViewHolder> implements Filterable {

    private LayoutInflater layoutInflater;
    /**
     * The list currently shown and indexed by position; it is replaced each time filter results
     * are published.
     */
    private ArrayList<TabDataModal> data;
    private Context context;

    TabPrescriptionFragment tabPrescriptionFragment;
    /**
     * The unfiltered source that every filter pass searches; it starts as the same list object as
     * data.
     */
    private ArrayList<TabDataModal> mArrayList;

    /**
     * Category id shared by all rows, sent back to the fragment with each delete request.
     */
    String pres_catg_id;

    public TabSymptomCatgAdapter(Context ctx, ArrayList<TabDataModal> data,
                                 TabPrescriptionFragment tabPrescriptionFragment, String pres_catg_id){
        this.data =data;
        // Both fields point at one list until the first filter result, so changes the caller makes
        // to its list show in both.
        this.mArrayList = data;
        this.context = ctx;
        this.pres_catg_id = pres_catg_id;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
        layoutInflater = LayoutInflater.from(ctx);

    }

    @Override
    public TabSymptomCatgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.tab_symptom_catg_list, parent, false);

        // Makes the row fill the parent's width and wrap its content's height, whatever the
        // inflated root declared.
        v.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new TabSymptomCatgAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

            Util.loadImage(holder.symptom_catg_icon, data.get(position).getPres_sub_catg_icon(),
                    R.drawable.user_placeholder);

            holder.symptom_catg_name.setText(data.get(position).getPres_sub_catg_name());


        // The listener captures the position at bind time and reads data only when pressed. Each
        // bind installs a fresh listener, and the refresh after filtering rebinds every row.
        holder.catg_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                PopupMenu popupMenu = new PopupMenu(context, holder.catg_layout);

                popupMenu.getMenuInflater().inflate(R.menu.tab_sub_catg_menu, popupMenu.getMenu());

                Menu vMenu = popupMenu.getMenu();

                MenuItem item = vMenu.findItem(R.id.action_catg_delete);
                MenuItem itemedit = vMenu.findItem(R.id.action_catg_edit);

                // Only "YES", in any letter case, shows edit and delete; any other value hides
                // both.
                if (data.get(position).getSub_category_is_delete().equalsIgnoreCase("YES")){
                    item.setVisible(true);
                    itemedit.setVisible(true);
                } else {

                    item.setVisible(false);
                    itemedit.setVisible(false);

                }

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        int id = item.getItemId();

                        // Edit passes the row's id and current name to the fragment's dialog.
                        // Delete sends the adapter's category id, an empty string, "DELETE" and
                        // the row's id.
                        if (id == R.id.action_catg_edit) {

                            tabPrescriptionFragment.sub_catg_layout_Dialog(data.get(position).getPres_sub_catg_id(),
                                    data.get(position).getPres_sub_catg_name());

                            return true;

                        } else if (id == R.id.action_catg_delete) {

                            tabPrescriptionFragment.tab_manage_sub_category(pres_catg_id, "", "DELETE",
                                    data.get(position).getPres_sub_catg_id());

                            return true;
                        }

                        // Any other item is consumed as well.
                        return true;
                    }
                });

                popupMenu.show();

                // Returning true marks the long press as handled.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering only matching rows are laid out.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        ImageView symptom_catg_icon;
        TextView symptom_catg_name;
        RelativeLayout catg_layout;

        public ViewHolder(final View itemView) {
            super(itemView);

            symptom_catg_icon =(ImageView)itemView.findViewById(R.id.symptom_catg_icon);
            symptom_catg_name = (TextView) itemView.findViewById(R.id.symptom_catg_name);
            catg_layout = (RelativeLayout) itemView.findViewById(R.id.catg_layout);

        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; android.widget.Filter runs performFiltering off the
        // UI thread, and that step reads only mArrayList.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String searchString = charSequence.toString();
                ArrayList<TabDataModal> result;
                // An empty query restores the source list object itself, not a copy.
                if (searchString.isEmpty()) {
                    result = mArrayList;

                } else {

                    // For "co fe" the terms are "co" and "fe"; an item is kept if its lower-cased
                    // name contains any term.
                    String[] searchCSV = searchString.split("\\s+");

                    ArrayList<TabDataModal> tempFilteredList = new ArrayList<>();

                    // Results are grouped by term, then kept in source order. For "fe co", an item
                    // matching only "co" comes after every "fe" match.
                    for (int k = 0; k <searchCSV.length; k++){

                        for (TabDataModal androidVersion : mArrayList) {
                            // A later term adds only the items not already collected, so an item
                            // matching both "co" and "fe" is listed once.
                            if (androidVersion.getPres_sub_catg_name().toLowerCase().contains(searchCSV[k].toLowerCase())) {

                                // For later terms, add only if this item is not already collected
                                int flag = 0;
                                // The first term needs no check, since one pass over the source
                                // meets each item once. Later terms compare by identity (==), so
                                // two distinct objects with equal fields would both be kept.
                                if (k>0){

                                    for (TabDataModal filteredContact: tempFilteredList) {

                                        if (filteredContact == androidVersion) {
                                            flag = 1;
                                            break;
                                        }

                                    }
                                }

                                if (flag == 0) {
                                    tempFilteredList.add(androidVersion);
                                }

                            }
                        }

                    }

                    result = tempFilteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults
                    filterResults) {
                // Data is assigned only here, on the UI thread, and the fragment's list is kept
                // pointing at what the adapter shows before the refresh.
                data = (ArrayList<TabDataModal>) filterResults.values;
                tabPrescriptionFragment.pres_symptoms_catg_list = (ArrayList<TabDataModal>) filterResults.values;
                // Rebinding every row also refreshes the positions the long-click listeners
                // capture, so they index the new list.
                notifyDataSetChanged();
            }
        };
    }

}
