/*
 * Shows the telemedicine folder entries of type "MEDICAL BILL" as a two-column staggered grid of
 * images with their date and time, narrowed by typing part of an entry's date. onCreateView binds
 * the views, wires the listeners and at once calls get_prescription_list, which posts the request
 * through WSInteraction with this fragment as the listener. onWSResultEvent gets the reply,
 * refills the shared prescriptionlist and passes it to setreclist, which either builds a new
 * PrescriptionAdapter or shows the empty message. The search box and cancel button do nothing to
 * the grid until an adapter exists. The date pickers only write text into the two date labels, and
 * nothing here reads those labels back.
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
import android.util.Log;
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

public class TeleInvoiceFragment extends Fragment implements WSEventListener {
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
     * The single list reused for every response: it is cleared and refilled in place, and a new
     * adapter's data and mArrayList both point at this same instance until a filter publishes a
     * different list.
     */
    ArrayList<LabPrescriptionModel> prescriptionlist = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tele_my_prescription_list,container,false);
        recgrid = view.findViewById(R.id.recgrid);
        cancel = view.findViewById(R.id.cancel);
        search = view.findViewById(R.id.search);
        Util.applyRippleEffect(search);
        edtsearch = view.findViewById(R.id.edtsearch);
        llenddate = view.findViewById(R.id.llenddate);
        llstartdate = view.findViewById(R.id.llstartdate);
        txt_start_date = view.findViewById(R.id.txt_start_date);
        txt_end_date = view.findViewById(R.id.txt_end_date);
        // Only the hint changes here; the adapter's filter still matches the search text against
        // each entry's date alone.
        edtsearch.setHint("Search Invoice");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing a non-empty box also fires onTextChanged, which already filters with
                // the empty string; the explicit filter("") below repeats that and brings back the
                // full list.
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
                // Each keystroke starts an asynchronous filter pass: the Filter does
                // performFiltering on a worker thread and publishResults back on the UI thread, so
                // the grid updates slightly after typing.
                if (recyclerDashboardAdapter != null)
                    recyclerDashboardAdapter.getFilter().filter(charSequence);
                // The cancel button depends on the trimmed text, while the filter gets the raw
                // text; typing two spaces hides the button yet filters for dates containing two
                // spaces.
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
                // Type 1 targets the start label and type 2 the end label; startdate reads no
                // other values.
                startdate(1);
            }
        });
        llenddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdate(2);

            }
        });
        nodata = view.findViewById(R.id.nodata);
        nodata.setText(""+getString(R.string.no_invoice));
        get_prescription_list();
        return view;
    }
    /**
     * Opens a date dialog preset to today and writes the pick as day-month-year without zero
     * padding; DatePicker months are zero-based, so day 5 with month index 2 becomes "5-3-"
     * followed by the year.
     */
    public void startdate(int type){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                try {
                    // A type other than 1 or 2 leaves both labels as they were.
                    if (type == 1) {
                        txt_start_date.setText((day) + "-" + (month + 1) + "-" + year);
                    } else if (type == 2) {
                        txt_end_date.setText((day) + "-" + (month + 1) + "-" + year);
                    }
                } catch (Exception e) {
                    // Failures are sent to the app logger with the full stack trace and also
                    // printed.
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();
                }
            }
        }, year, month, day);
        datePickerDialog.show();
        // Caps the selectable range at the current moment, so future days cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Grid adapter with a search filter: data is what is shown, mArrayList is the unfiltered
     * source, and both start as the same list handed in by setreclist.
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
            // Counts the current, possibly filtered, list rather than mArrayList.
            return data.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    // The stored date and the query are both lowercased before the contains check.
                    String charString = charSequence.toString().toLowerCase();
                    ArrayList<LabPrescriptionModel> result;
                    // An empty query returns the source list instance itself, not a copy, so the
                    // grid shows every entry again.
                    if (charString.isEmpty()) {

                        result = mArrayList;
                    } else {

                        // A query of "12" keeps any entry whose date text contains "12" anywhere,
                        // so day, month and year digits all match alike.
                        ArrayList<LabPrescriptionModel> filteredList = new ArrayList<>();

                        // Keep entries whose date contains the search text
                        for (LabPrescriptionModel androidVersion : mArrayList) {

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

                    // Only data is replaced; mArrayList stays the full list, so every later search
                    // starts from all entries rather than from the last result.
                    data = (ArrayList<LabPrescriptionModel>) results.values;
                    notifyDataSetChanged();
                }
            };
        }


        /**
         * Holds one grid cell; the image click opens the entry's file full size.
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
                        // The position is read at click time, so after filtering the tap opens the
                        // entry now shown in this cell, not the one first bound to it.
                        Util.showFullImage(data.get(getAdapterPosition()).getFile_path(),img,context,"",null);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the default, so every cell shares one view type and one layout.
            return super.getItemViewType(position);
        }


        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tele_my_prescription_item, viewGroup, false);
            return new CustomViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so the same entry gets a different id after filtering.
            return position;
        }

        @Override
        public void onBindViewHolder(final CustomViewHolder holder, final int position) {

            holder.date.setText(data.get(position).getDate());
            holder.time.setText(data.get(position).getTime());
            Util.loadImage(holder.img, data.get(position).getFile_path(), R.drawable.splash_bg);
            // The bottom bar shows for role id 5, and for role id 1 only when AppGlobals.lab_role
            // equals "LAB_OWNER" ignoring case; for any other role id its visibility stays as
            // inflated or as a recycled holder last had it.
            if(AppPreferences.getInstance(getActivity()).getRoleId()==5){
                holder.llbottom.setVisibility(View.VISIBLE);
            }else if(AppPreferences.getInstance(getActivity()).getRoleId()==1) {
                if(AppGlobals.lab_role.equalsIgnoreCase("LAB_OWNER")) {
                    holder.llbottom.setVisibility(View.VISIBLE);
                }else{
                    holder.llbottom.setVisibility(View.GONE);
                }
            }

        }

    }
    /**
     * Switches between the grid and the empty message based on the list size, and on a non-empty
     * list builds a fresh adapter over that list.
     */
    public void setreclist(ArrayList<LabPrescriptionModel> prescriptionlist){
        if (prescriptionlist.size() > 0) {
            recgrid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            // Two columns laid out vertically; cell heights may differ, as in any staggered grid.
            StaggeredGridLayoutManager gridlayout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recgrid.setLayoutManager(gridlayout);
            recgrid.addItemDecoration(new GridSpacingItemDecoration(2, 1, false));
            recyclerDashboardAdapter = new PrescriptionAdapter(getActivity(), prescriptionlist);
            recgrid.setAdapter(recyclerDashboardAdapter);
        } else {
            recgrid.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sends the request only while AppGlobals.isOnline is set; otherwise just a toast appears and
     * the grid keeps what it had.
     */
    public void get_prescription_list() {

        if (AppGlobals.isOnline) {
            Cmd cmd = new CMDget_telemedicine_folder_data();
            cmd.addData("main_app_category", AppGlobals.App_category);
            // This type selects bills; TeleMyPrescriptionFragment sends "PRESCRIPTION" to the same
            // command.
            cmd.addData("type", "MEDICAL BILL");
            // The progress dialog opened here is closed at the start of onWSResultEvent.
            Util.showProDialog(getActivity());
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), TelePrescriptionResponse.class, TeleInvoiceFragment.this);
            interaction.execute();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse result) {

        // Dismissed first, so the dialog closes whether the call succeeded or not.
        Util.dimissProDialog();
        if (result.isSuccess()) {
            // Only this command's action is handled; responses with any other action leave the
            // list and grid untouched.
            if (result.action.equals("get_telemedicine_folder_data")) {

                // Cleared before copying so a repeated request replaces the entries instead of
                // appending duplicates.
                prescriptionlist.clear();
                TelePrescriptionResponse adddata = (TelePrescriptionResponse) result.data;
                for (LabPrescriptionModel mydata : adddata.getList()) {
                    prescriptionlist.add(mydata);
                }
                setreclist(prescriptionlist);
            }
        } else {
            // On failure the list is emptied, so setreclist hides the grid and shows the
            // no-invoice message.
            if (result.action.equals("get_telemedicine_folder_data")) {
                prescriptionlist.clear();
                setreclist(prescriptionlist);

            }
        }
    }
}
