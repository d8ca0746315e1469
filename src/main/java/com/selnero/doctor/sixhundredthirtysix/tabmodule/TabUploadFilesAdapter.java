/*
 * Shows one row per saved prescription record, with the patient name, the folder id and a nested,
 * wrapping list of that record's files. Binding checks each record's file pairs on disk and passes
 * the PNG pairs that still exist to TabUploadFilesSubAdapter. A record with no such pair is
 * removed, and a full refresh is posted for after the current layout pass. Either tabActivity or
 * mainVoiceActivity serves as the host, and tabActivity is used whenever it is non-null.
 * AppGlobals.close_data_dialog lets getItemCount close the host's zoom dialog once the list
 * becomes empty, and filtering swaps in a new list that the host also receives.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.speech.MainVoiceActivity;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Needs one non-null host activity, because every host call falls back to mainVoiceActivity when
 * tabActivity is null.
 */
public class TabUploadFilesAdapter extends RecyclerView.Adapter<TabUploadFilesAdapter.ViewHolder> implements Filterable {
    private LayoutInflater layoutInflater;
    /**
     * The rows currently shown; the filter replaces this with a result list.
     */
    private ArrayList<TabDataModal> data;
    /**
     * The source that the filter searches. The constructor assigns it the same list object as
     * data, so removals during binding shrink this source too until a filter result replaces data.
     */
    private ArrayList<TabDataModal> mArrayList;
    private Context context;
    TabActivity tabActivity;
    MainVoiceActivity mainVoiceActivity;
    RecyclerView recyclerView;
    Handler handler;
    Runnable runnable;
    /**
     * Reassigned on every bind, so it only carries the outcome of the most recent bind into the
     * check below.
     */
    boolean is_notify = false;

    public TabUploadFilesAdapter(Context c, ArrayList<TabDataModal> list, RecyclerView recyclerView,
                                 TabActivity tabActivity, MainVoiceActivity mainVoiceActivity) {
        this.data = list;
        this.mArrayList = list;
        this.context = c;
        this.tabActivity = tabActivity;
        this.mainVoiceActivity = mainVoiceActivity;
        this.recyclerView = recyclerView;
        layoutInflater = LayoutInflater.from(c);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_offline_files_item, parent,
                false);
        // Rows span the parent's full width and are as tall as their nested file list.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new TabUploadFilesAdapter.ViewHolder(view);
    }

    @Override
    //This method is called when binding the data to the views being created in RecyclerView
    public void onBindViewHolder(final TabUploadFilesAdapter.ViewHolder viewholder,
                                 int position) {

        viewholder.patient_name.setText(data.get(position).getPatient_name());
        viewholder.folder_id.setText(data.get(position).getFolder_id());

        ArrayList<String> files = new ArrayList<>();
        ArrayList<String> files2 = new ArrayList<>();
        ArrayList<String> files3 = new ArrayList<>();
        ArrayList<String> files4 = new ArrayList<>();
        ArrayList<String> files5 = new ArrayList<>();
        ArrayList<String> files6 = new ArrayList<>();
        // files and files2 are parallel lists read by the same index i, and getPrescription_data
        // is read by that index as well.
        files = data.get(position).getPrescription_file();
        files2 = data.get(position).getPrescription_print_file();
        for (int i = 0; i < files.size(); i++) {

            File path_file = new File(files.get(i));
            File path_file2 = new File(files2.get(i));
            // A pair counts only when both its file and its print file exist on disk.
            if (path_file.exists() && path_file2.exists()) {
                // The extension is the text after the last dot. For example, "scan.v2.PNG" splits
                // into three parts, gives "PNG" and matches the png branch case-insensitively; a
                // name with no dot is taken whole as its extension.
                String[] filename = path_file.getName().split("\\.");
                String extension = filename[filename.length - 1];
                if (extension.equalsIgnoreCase("pdf")) {
                    files4.add(files.get(i));
                } else if (extension.equalsIgnoreCase("png")) {
                    files3.add(files.get(i));
                    files5.add(files2.get(i));
                    files6.add(data.get(position).getPrescription_data().get(i));
                }
            }

        }
        // Entries without any existing PNG file are dropped from the list
        if (files3.size() == 0) {
            // Later records shift down one position, but RecyclerView learns of this only through
            // the refresh posted below.
            data.remove(position);
            is_notify = true;

        } else {

            // files5 (print paths), files3 (PNG paths) and files6 (their template data) stay
            // index-aligned because all three get one entry each for every PNG pair.
            TabUploadFilesSubAdapter mAdapter = new TabUploadFilesSubAdapter(context, files5, files3,
                    files6, tabActivity, mainVoiceActivity,
                    data.get(position).getFolder_id(), data.get(position).getPrescription_id(),this);
            viewholder.offline_files_item_recycle.setAdapter(mAdapter);
            is_notify = false;
        }
        if (is_notify) {
            // The Handler is created on the binding thread, so the runnable runs on that thread
            // after the current bind and layout work returns.
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Retry until the RecyclerView has finished its layout pass

                    if (recyclerView.isComputingLayout()) {
                        // RecyclerView rejects data-change notifications during a layout pass, so
                        // the same runnable is queued again until the pass ends.
                        handler.post(this);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            };

            handler.post(runnable);
        }
    }

    @Override
    //Return the size of your dataset (invoked by the layout manager)
    public int getItemCount() {
        // The flag makes this branch run only once until something sets it back to 0, as
        // deleteImage in the sub adapter does. The host's zoom dialog is closed, and the now-empty
        // list is handed to a Util call chosen by host type.
        if (data.size() == 0 && AppGlobals.close_data_dialog == 0) {
            AppGlobals.close_data_dialog = 1;
            if (tabActivity != null) {
                tabActivity.close_zoom_dialog();
                Util.tab_prescription_file(data, context);
            } else {
                mainVoiceActivity.close_zoom_dialog();
                Util.voice_prescription_file(data, context);
            }
        }
        return data.size();
    }

    //Provide a reference to the type of views that you are using (custom ViewHolder)
    public class ViewHolder extends RecyclerView.ViewHolder  {
        private TextView patient_name, folder_id;
        /**
         * The nested list that holds this record's file tiles.
         */
        RecyclerView offline_files_item_recycle;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            patient_name = (TextView) itemLayoutView.findViewById(R.id.patient_name);
            folder_id = (TextView) itemLayoutView.findViewById(R.id.folder_id);
            offline_files_item_recycle = (RecyclerView) itemLayoutView.findViewById(R.id.offline_files_item_recycle);
            // The flow layout with auto-measure lets the nested tiles wrap across lines, and the
            // inner list sizes itself to its content inside the outer row.
            final FlowLayoutManager flm = new FlowLayoutManager();
            flm.setAutoMeasureEnabled(true);
            offline_files_item_recycle.setLayoutManager(flm);
        }
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching lowercases both sides, so "f1" matches a folder id of "F12".
                String key = charSequence.toString();
                ArrayList<TabDataModal> result;
                if (key.isEmpty()) {
                    // An empty key yields the source list object itself, not a copy.
                    result = mArrayList;
                } else {
                    ArrayList<TabDataModal> lstFiltered = new ArrayList<>();
                    for (TabDataModal row : mArrayList) {
                        if (row.getPatient_name().toLowerCase().contains(key.toLowerCase()) ||
                                row.getFolder_id().toLowerCase().contains(key.toLowerCase())) {
                            lstFiltered.add(row);
                        }
                    }
                    result = lstFiltered;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Setting the flag to 1 keeps getItemCount from closing the dialog when a search
                // matches nothing.
                AppGlobals.close_data_dialog = 1;
                data = (ArrayList<TabDataModal>) filterResults.values;
                if (tabActivity != null) {
                    // The host receives the same list object that the adapter now shows.
                    tabActivity.offline_files_data = (ArrayList<TabDataModal>) filterResults.values;
                } else {
                    mainVoiceActivity.offline_files_data = (ArrayList<TabDataModal>) filterResults.values;
                }
                notifyDataSetChanged();
            }
        };
    }


}
