/*
 * Shows a prescription as a list of category rows, each with a title and a nested RecyclerView
 * whose GeneratePrescriptionSubAdapter renders that category's items. Binding picks one of three
 * title views from the size string, and picks from the category id which of the row's lists must
 * be non-empty. A row whose list is empty is scheduled for removal through a self-reposting
 * Handler runnable. Long-pressing a title deletes that row, refreshes the list and saves the
 * remaining rows offline through Util. The data list passed in is mutated in place, and the
 * is_notify flag carries the empty-row decision from the category branch to the removal step of
 * the same bind.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineSubList;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONArray;

public class GeneratePrescriptionAdapter extends RecyclerView.Adapter<GeneratePrescriptionAdapter.ViewHolder> {

    /**
     * Refers to the same list object as data, because the constructor assigns both from one
     * argument, so a change through either shows in both.
     */
    private ArrayList<TabDataModal> mArrayList;
    private ArrayList<TabDataModal> data;
    private LayoutInflater layoutInflater;
    /**
     * Holds only the sub-adapter created by the latest bind; each row's nested RecyclerView keeps
     * its own reference to the one set on it.
     */
    private GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter;
    /**
     * Compared case-insensitively: "small" and "medium" select their title views, and any other
     * value selects the large one. A null value throws inside onBindViewHolder and is caught
     * there.
     */
    String prescription_size;
    private Context context;
    RecyclerView main_recyclerview;
    TabPrescriptionFragment tabPrescriptionFragment;
    private ArrayList<TabDataModal> pres_sub_gen_list = new ArrayList<>();
    ArrayList<ArrayList> tag_arraylist_list = new   ArrayList<ArrayList>();
    /**
     * Set by each bind's category branch: true when the row's deciding list is empty, which
     * triggers the deferred removal at the end of that same bind.
     */
    boolean is_notify = false;
    /**
     * Replaced on every bind that finds an empty row; the runnable re-posts itself through these
     * fields rather than through local copies.
     */
    Handler handler;
    Runnable runnable;
    TabCanvasActivity tabCanvasActivity;

    // data is passed into the constructor
    public GeneratePrescriptionAdapter(Context context, ArrayList<TabDataModal> data,TabPrescriptionFragment tabPrescriptionFragment, TabCanvasActivity tabCanvasActivity,RecyclerView main_recyclerview,String prescription_size) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.prescription_size = prescription_size;
        this.main_recyclerview = main_recyclerview;
        this.layoutInflater = LayoutInflater.from(context);

        // Only one host is kept. When an activity is given, the fragment stays null even if one
        // was passed, so the sub-adapters receive null and getItemCount skips closing the dialog.
        if(tabCanvasActivity != null) {
            this.tabCanvasActivity = tabCanvasActivity;
        }else if(tabPrescriptionFragment != null){
            this.tabPrescriptionFragment = tabPrescriptionFragment;
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public GeneratePrescriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.generate_prescription_item, parent, false);
        // Forces the row to full width and content height, whatever layout params inflate gave it.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GeneratePrescriptionAdapter.ViewHolder(view);
}

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try{
            if(prescription_size.equalsIgnoreCase("small")){
                holder.category_title.setVisibility(View.VISIBLE);
                holder.category_title.setText(data.get(position).getPres_catg_name());
                holder.category_title.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Reads the holder's position at press time instead of the bound position,
                        // because earlier deletions shift rows; NO_POSITION means the holder is
                        // mid-change, so the press is ignored.
                        int current_position = holder.getAdapterPosition();
                        if(current_position == RecyclerView.NO_POSITION) return false;
                        data.remove(current_position);
                        notifyDataSetChanged();
                        is_notify = false;
                        // Persists the list after the row is removed, so the saved copy matches
                        // what is shown.
                        Util.tab_save_prescription_offline_data(data,context);
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });

            }else if(prescription_size.equalsIgnoreCase("medium")) {
                holder.category_title_medium.setVisibility(View.VISIBLE);
                holder.category_title_medium.setText(data.get(position).getPres_catg_name());
                holder.category_title_medium.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int current_position = holder.getAdapterPosition();
                        if(current_position == RecyclerView.NO_POSITION) return false;
                        data.remove(current_position);
                        notifyDataSetChanged();
                        is_notify = false;
                        Util.tab_save_prescription_offline_data(data,context);
                        return false;
                    }
                });
            }else{
                holder.category_title_large.setVisibility(View.VISIBLE);
                holder.category_title_large.setText(data.get(position).getPres_catg_name());
                holder.category_title_large.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int current_position = holder.getAdapterPosition();
                        if(current_position == RecyclerView.NO_POSITION) return false;
                        data.remove(current_position);
                        notifyDataSetChanged();
                        is_notify = false;
                        Util.tab_save_prescription_offline_data(data,context);
                        return false;
                    }
                });
            }
            // The category id picks which list decides whether the row stays, and the label passed
            // to the sub-adapter: "3" checks the JSON array list (Medicine), "5" the vaccine list
            // (Vaccine), "7" the health list (Health), and any other id the template list (Other).
            // For example, a row with id "5" and an empty vaccine list is removed even if its
            // template list has entries.
            String pres_catg_id = data.get(position).getPres_catg_id();
            int sub_local_id = data.get(position).getSub_local_id();
            String pres_sub_catg_id = data.get(position).getPres_sub_catg_id();
            if(pres_catg_id.equalsIgnoreCase("3")){
                ArrayList<TabDataModal> templateList = data.get(position).getTemplate_array_list();
                ArrayList<TabDataModal> flavourList = data.get(position).getHealth_array_list();
                ArrayList<VaccineSubList> vaccinationList = data.get(position).getVaccine_list();
                // A category "3" row is kept only while its JSON array list has entries; otherwise
                // a deferred removal from data and refresh is scheduled.
                if(data.get(position).getArrayList().size() == 0){
                    is_notify = true;
                }else {
                    // Here flavourList holds the health list. Every branch passes arguments in the
                    // same order: health list, JSON arrays, templates, fragment, vaccines, label,
                    // then this row's position, size, the outer RecyclerView, this adapter and the
                    // row's ids.
                    generatePrescriptionSubAdapter = new GeneratePrescriptionSubAdapter(context, flavourList, data.get(position).getArrayList(), templateList, tabPrescriptionFragment, vaccinationList, "Medicine", position, prescription_size, main_recyclerview, this, pres_catg_id,sub_local_id,pres_sub_catg_id);
                    holder.pres_sub_gen_recycle.setAdapter(generatePrescriptionSubAdapter);
                    is_notify = false;
                }
            }else if(pres_catg_id.equalsIgnoreCase("5")){
                ArrayList<TabDataModal> template_list_vaccine = data.get(position).getTemplate_array_list();
                ArrayList<JSONArray> flavor_list_vaccine = data.get(position).getArrayList();
                ArrayList<TabDataModal> vaccine_list = data.get(position).getHealth_array_list();
                if(data.get(position).getVaccine_list().size() == 0){
                    is_notify = true;
                }else {
                    generatePrescriptionSubAdapter = new GeneratePrescriptionSubAdapter(context, vaccine_list, flavor_list_vaccine, template_list_vaccine, tabPrescriptionFragment, data.get(position).getVaccine_list(), "Vaccine", position, prescription_size, main_recyclerview, this, pres_catg_id,sub_local_id,pres_sub_catg_id);
                    holder.pres_sub_gen_recycle.setAdapter(generatePrescriptionSubAdapter);
                    is_notify = false;
                }
            }else if(pres_catg_id.equalsIgnoreCase("7")){
                ArrayList<VaccineSubList> vaccine_list = data.get(position).getVaccine_list();
                ArrayList<TabDataModal> template_list = data.get(position).getTemplate_array_list();
                ArrayList<JSONArray> flavor_list = data.get(position).getArrayList();
                if(data.get(position).getHealth_array_list().size() == 0){
                    is_notify = true;
                }else {
                    generatePrescriptionSubAdapter = new GeneratePrescriptionSubAdapter(context, data.get(position).getHealth_array_list(), flavor_list, template_list, tabPrescriptionFragment, vaccine_list, "Health", position, prescription_size, main_recyclerview, this, pres_catg_id,sub_local_id,pres_sub_catg_id);
                    holder.pres_sub_gen_recycle.setAdapter(generatePrescriptionSubAdapter);
                    is_notify = false;
                }
            }else{
                ArrayList<JSONArray> flavor_list = data.get(position).getArrayList();
                ArrayList<TabDataModal> health_list = data.get(position).getHealth_array_list();
                ArrayList<VaccineSubList> vaccinationList = data.get(position).getVaccine_list();
                if(data.get(position).getTemplate_array_list().size() == 0){
                    is_notify = true;
                }else {
                    generatePrescriptionSubAdapter = new GeneratePrescriptionSubAdapter(context, health_list, flavor_list, data.get(position).getTemplate_array_list(), tabPrescriptionFragment, vaccinationList, "Other", position, prescription_size, main_recyclerview, this, pres_catg_id,sub_local_id,pres_sub_catg_id);
                    holder.pres_sub_gen_recycle.setAdapter(generatePrescriptionSubAdapter);
                    is_notify = false;
                }
            }

            // When a row must be removed during binding, the RecyclerView is still laying out, so
            // changing data or calling notifyDataSetChanged() directly is not allowed. The runnable
            // re-posts itself on the main thread until isComputingLayout() is false, then removes
            // the row and refreshes once.
            if(is_notify){

                // retry the refresh until the recycler view is no longer laying out
                final TabDataModal empty_row = data.get(position);
                // A Handler made with no arguments uses the looper of the binding thread, so the
                // layout checks run on the same thread that lays out the list.
                handler = new Handler();
                runnable = new Runnable() {
                    public void run() {
                        if(!main_recyclerview.isComputingLayout()) {
                            // Removes by object rather than by the bound index, so rows deleted
                            // between posting and running do not shift the target. If the row is
                            // already gone, remove does nothing and only the refresh happens.
                            data.remove(empty_row);
                            notifyDataSetChanged();
                        }else {
                            handler.post(runnable);
                        }
                    }
                };
                handler.post(runnable);

            }

        }catch (Exception e){

            // Any failure while binding, such as a null size string or category id, stops this
            // row's setup partway and is only logged, so the row may show without its title or
            // nested list.
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), this.context);

        }


    }

    // total number of rows
    @Override
    public int getItemCount() {
        // This is a side effect of a count query. The first time data is empty while
        // AppGlobals.close_data_dialog is 0, the flag becomes 1 and the zoom dialog is closed.
        // Later empty counts do nothing until something sets the flag back to 0. The dialog is
        // closed only through tabPrescriptionFragment, which stays null when an activity was
        // passed to the constructor.
        if(data.size() == 0 && AppGlobals.close_data_dialog == 0){
            AppGlobals.close_data_dialog = 1;
            if(tabPrescriptionFragment != null) {
                tabPrescriptionFragment.close_zoom_dialog();
            }

        }
        // The count reflects data at call time, including rows that are still waiting for deferred
        // removal.
        return data.size();
    }


    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes whenever an earlier row is removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused for a row at the
        // same index.
        return position;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView category_title,category_title_large,category_title_medium;
        RecyclerView pres_sub_gen_recycle;

        public ViewHolder(View itemView) {
            super(itemView);
            category_title = (TextView) itemView.findViewById(R.id.category_title);
            category_title_large = (TextView) itemView.findViewById(R.id.category_title_large);
            category_title_medium = (TextView) itemView.findViewById(R.id.category_title_medium);
            pres_sub_gen_recycle = (RecyclerView) itemView.findViewById(R.id.pres_sub_gen_list);
            // Each holder gets its own vertical layout manager once, so binding only has to set
            // the adapter. It uses the outer adapter's context, which is available because
            // ViewHolder is a non-static inner class.
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
            pres_sub_gen_recycle.setLayoutManager(layoutManager2);
        }

    }





}
