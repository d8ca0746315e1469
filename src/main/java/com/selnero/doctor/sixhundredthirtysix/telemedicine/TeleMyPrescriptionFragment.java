/*
 * Shows the telemedicine folder entries of type "PRESCRIPTION" as a two-column staggered grid of
 * images with their date and time, narrowed by typing part of an entry's date. onCreateView binds
 * the views, wires the listeners and calls get_prescription_list, which posts the request through
 * WSInteraction with this fragment as the listener. onWSResultEvent refills the shared
 * prescriptionlist field and calls setreclist, which reads that field to either build a new
 * PrescriptionAdapter or show the empty message. The date pickers only fill the two date labels;
 * nothing here reads them back.
 */
package com.selnero.doctor.sixhundredthirtysix.telemedicine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LabPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TelePrescriptionResponse;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_telemedicine_folder_data;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;

public class TeleMyPrescriptionFragment extends Fragment implements WSEventListener {
    RecyclerView recgrid;
    PrescriptionAdapter recyclerDashboardAdapter;
    ImageView cancel;
    TextView nodata;
    private TextView txt_start_date;
    private TextView txt_end_date;
    private LinearLayout llstartdate, llenddate;
    private LinearLayout search;
    EditText edtsearch;
    /**
     * Shared by onWSResultEvent, setreclist and the search listener; it is cleared and refilled in
     * place, and a new adapter wraps this same instance.
     */
    ArrayList<LabPrescriptionModel> prescriptionlist = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tele_my_prescription_list, container, false);
        recgrid = view.findViewById(R.id.recgrid);
        cancel = view.findViewById(R.id.cancel);
        search = view.findViewById(R.id.search);
        Util.applyRippleEffect(search);
        edtsearch = view.findViewById(R.id.edtsearch);
        llenddate = view.findViewById(R.id.llenddate);
        llstartdate = view.findViewById(R.id.llstartdate);
        txt_start_date = view.findViewById(R.id.txt_start_date);
        txt_end_date = view.findViewById(R.id.txt_end_date);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing a non-empty box already fires onTextChanged; the explicit filter("")
                // also covers an empty list, where onTextChanged skips filtering.
                edtsearch.setText("");
                if (recyclerDashboardAdapter != null)
                    recyclerDashboardAdapter.getFilter().filter("");
            }
        });
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering needs both a loaded, non-empty list and an adapter, so typing before
                // the reply or after an empty reply changes nothing in the grid.
                if (prescriptionlist.size() > 0)
                    if (recyclerDashboardAdapter != null)
                        recyclerDashboardAdapter.getFilter().filter(charSequence);
                // The button follows the trimmed text, so text made only of spaces hides it while
                // the raw text is still used as the filter query.
                if (edtsearch.getText().toString().trim().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        llstartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 fills the start label and type 2 the end label.
                startdate(1);
            }
        });
        llenddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdate(2);

            }
        });
        // Unlike TeleInvoiceFragment, the empty-message text is not set here, so it shows whatever
        // the layout defines.
        nodata = view.findViewById(R.id.nodata);
        get_prescription_list();
        return view;
    }

    /**
     * Opens a date dialog preset to today and writes the pick as day-month-year without zero
     * padding; the zero-based month is shifted by one, so month index 11 is written as 12.
     */
    public void startdate(int type) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                try {
                    // A type other than 1 or 2 leaves both labels unchanged.
                    if (type == 1) {
                        txt_start_date.setText((day) + "-" + (month + 1) + "-" + year);
                    } else if (type == 2) {
                        txt_end_date.setText((day) + "-" + (month + 1) + "-" + year);
                    }
                } catch (Exception e) {
                    // Failures here are only printed to the standard error stream, not sent to the
                    // app logger.
                    e.printStackTrace();
                }
            }
        }, year, month, day);
        datePickerDialog.show();
        // Caps the selectable range at the current moment, so no future day can be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Grid adapter with a search filter: data is what is shown, mArrayList the unfiltered source,
     * and both start as the fragment's prescriptionlist.
     */
    public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.CustomViewHolder> implements Filterable {
        private int selectedPosition = -1;
        ArrayList<LabPrescriptionModel> data;
        LayoutInflater inflter;
        Context context;
        ArrayList<LabPrescriptionModel> mArrayList;

        public PrescriptionAdapter(Context context, ArrayList<LabPrescriptionModel> data) {
            if (context == null) return;
            this.context = context;
            this.data = data;
            this.mArrayList = data;
            inflter = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Follows the filtered list, not mArrayList.
            return data.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    String charString = charSequence.toString().toLowerCase();
                    ArrayList<LabPrescriptionModel> result;
                    if (charString.isEmpty()) {

                        // An empty query hands back the source list instance itself, so every
                        // entry is shown again.
                        result = mArrayList;
                    } else {

                        // With a query of "2", any entry whose date text contains the digit 2 in
                        // any position is kept.
                        ArrayList<LabPrescriptionModel> filteredList = new ArrayList<>();

                        // Keep entries whose date contains the search text
                        for (LabPrescriptionModel androidVersion : mArrayList) {

                            // Entries without a date are dropped from every non-empty search; the
                            // date and the query are both lowercased.
                            if (androidVersion.getDate() != null)
                                if (androidVersion.getDate().toLowerCase().contains(charString)) {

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
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // Only data is swapped; mArrayList stays the full list, so each search filters
                    // all entries, not the previous result.
                    data = (ArrayList<LabPrescriptionModel>) results.values;
                    notifyDataSetChanged();
                }
            };
        }


        /**
         * One grid cell; tapping the image opens that entry's file full size.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView date, time;
            private ImageView img;
            private LinearLayout llbottom;

            public CustomViewHolder(View view) {
                super(view);
                date = view.findViewById(R.id.date);
                time = view.findViewById(R.id.time);
                img = view.findViewById(R.id.img);
                llbottom = view.findViewById(R.id.llbottom);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the position when tapped, so after filtering it opens the entry
                        // currently shown in this cell.
                        Util.showFullImage(data.get(getAdapterPosition()).getFile_path(), img, context, "", null);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The default type, so all cells share one layout.
            return super.getItemViewType(position);
        }


        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tele_my_prescription_item, viewGroup, false);
            return new CustomViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids shift whenever the filter changes the list.
            return position;
        }

        @Override
        public void onBindViewHolder(final CustomViewHolder holder, final int position) {

            holder.date.setText(data.get(position).getDate());
            holder.time.setText(data.get(position).getTime());
            Util.loadImage(holder.img, data.get(position).getFile_path(), R.drawable.splash_bg);
            // The bottom bar shows for role id 5, and for role id 1 only when AppGlobals.lab_role
            // equals "LAB_OWNER" ignoring case; any other role id leaves its visibility as
            // inflated or as a recycled holder last had it.
            if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
                holder.llbottom.setVisibility(View.VISIBLE);
            } else if (AppPreferences.getInstance(getActivity()).getRoleId() == 1) {
                if (AppGlobals.lab_role.equalsIgnoreCase("LAB_OWNER")) {
                    holder.llbottom.setVisibility(View.VISIBLE);
                } else {
                    holder.llbottom.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Reads prescriptionlist directly and switches between the grid and the empty message; a
     * non-empty list gets a fresh two-column adapter over it.
     */
    public void setreclist() {
        if (prescriptionlist.size() > 0) {
            recgrid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            StaggeredGridLayoutManager gridlayout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recgrid.setLayoutManager(gridlayout);
            recgrid.addItemDecoration(new GridSpacingItemDecoration(2, 1, false));
            // Repeats the outer size check; inside this branch it always holds.
            if (prescriptionlist != null && prescriptionlist.size() > 0) {
                recyclerDashboardAdapter = new PrescriptionAdapter(getActivity(), prescriptionlist);
                recgrid.setAdapter(recyclerDashboardAdapter);
            }

        } else {
            recgrid.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    public void get_prescription_list() {

        if (AppGlobals.isOnline) {
            // The progress dialog opens before the command is built and is closed first thing in
            // onWSResultEvent.
            Util.showProDialog(getActivity());
            Cmd cmd = new CMDget_telemedicine_folder_data();
            cmd.addData("main_app_category", AppGlobals.App_category);
            // This type selects prescriptions; TeleInvoiceFragment sends "MEDICAL BILL" to the
            // same command.
            cmd.addData("type", "PRESCRIPTION");
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), TelePrescriptionResponse.class, TeleMyPrescriptionFragment.this);
            interaction.execute();
        } else {
            // Offline, only a toast appears and no request is made, so the grid keeps its current
            // state.
            Toast.makeText(getActivity(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse result) {

        // Dismissed before any checks, so the dialog closes on success and on failure.
        Util.dimissProDialog();
        if (result.isSuccess()) {
            // Responses for any other action are ignored.
            if (result.action.equals("get_telemedicine_folder_data")) {

                // Cleared first so a repeated request replaces the entries rather than adding
                // duplicates.
                prescriptionlist.clear();
                TelePrescriptionResponse adddata = (TelePrescriptionResponse) result.data;
                for (LabPrescriptionModel mydata : adddata.getList()) {
                    prescriptionlist.add(mydata);
                }
                setreclist();
            }
        } else {
            // On failure the list is emptied and setreclist shows the empty message.
            if (result.action.equals("get_telemedicine_folder_data")) {
                prescriptionlist.clear();
                setreclist();

            }
        }
    }
}
