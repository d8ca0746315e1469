/*
 * Shows a hospital's list of addresses, fetched from a web service, with a search box that filters
 * the loaded list on the device. onCreate wires the views and requests the unfiltered list. The
 * reply arrives in onWSResultEvent, which refills doclist and calls setRecycler; that method
 * builds a fresh StaffListAdapter over doclist or shows the empty-state text. Typing in edtsearch
 * runs the adapter's Filter, which swaps the rows on display while the full list stays intact.
 * Tapping a card opens HospitalAddressDetailPage for that address.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseStaffAddressList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAddressListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_get_address_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class HospitalStaffAddressListActivity extends BaseActivity implements WSEventListener {
    private Handler mHandler = new Handler();
    RecyclerView recycler_doctor_circle;
    StaffListAdapter drAdapter;
    LinearLayoutManager drmanager;
    /**
     * doclist is the list handed to the adapter; tempdetaillist collects the parsed rows of a
     * reply before they are copied into doclist.
     */
    ArrayList<StaffAddressListModel> doclist = new ArrayList<>();
    ArrayList<StaffAddressListModel> tempdetaillist = new ArrayList<>();
    ImageView back, cancel;
    /**
     * Nothing in this class changes offset, so each reply handled here clears and replaces both
     * lists.
     */
    int offset = 0;
    private EditText edtsearch;
    private TextView txtNosharedfiles;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_address_list_activity);
        recycler_doctor_circle = findViewById(R.id.mainrec);
        txtNosharedfiles = findViewById(R.id.txtNosharedfiles);
        edtsearch = findViewById(R.id.edtsearch);
        back = findViewById(R.id.back);
        // Created once and reused by every setRecycler call.
        drmanager = new LinearLayoutManager(HospitalStaffAddressListActivity.this, LinearLayoutManager.VERTICAL, false);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // drAdapter exists only after setRecycler has seen a non-empty doclist, so this
                // size check keeps the filter call off a missing adapter.
                if (doclist.size() > 0) {
                    // An empty query makes the filter restore the full list.
                    drAdapter.getFilter().filter("");
                }
                // Clearing the text also fires the watcher added in setRecycler, which hides the
                // cancel icon.
                edtsearch.setText("");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getAddressList("");
    }

    /**
     * The progress dialog shown here is dismissed in onWSResultEvent, which receives the reply
     * because this activity is passed in as the listener.
     */
    public void getAddressList(String search) {
        Util.showProDialog(HospitalStaffAddressListActivity.this);
        Cmd cmd = new CMDhospital_get_address_list();
        // The request offset is the literal 0, not the offset field.
        cmd.addData("offset", 0);
        cmd.addData("search", search);
        WSInteraction.getInstance("post",
                cmd.getJsonData(),
                cmd.getCmd(),
                ResponseStaffAddressList.class,
                HospitalStaffAddressListActivity.this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        Util.dimissProDialog();
        try {
            if (networkResponse.isSuccess()) {
                // Only replies for this command touch the list; other actions fall through with
                // the dialog already dismissed.
                if (networkResponse.action.equals("hospital_get_address_list")) {
                    if (offset == 0) {
                        tempdetaillist.clear();
                        doclist.clear();
                    }
                    ResponseStaffAddressList ResponseStaffAddressList = (ResponseStaffAddressList) networkResponse.data;
                    for (StaffAddressListModel s : ResponseStaffAddressList.getList()) {
                        tempdetaillist.add(s);
                    }
                    // The rows are copied into doclist before setRecycler, because the new adapter
                    // reads doclist.
                    if (offset == 0) {
                        doclist.addAll(tempdetaillist);
                        setRecycler();
                    }
                }
            } else {
                // A failed reply for this command empties the list, so setRecycler shows the "no
                // files" text instead of stale rows.
                if (networkResponse.action.equals("hospital_get_address_list")) {
                    if (offset == 0) {
                        doclist.clear();
                        setRecycler();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a reply of an unexpected type, is logged, and the screen
            // keeps whatever it showed before.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }

    public void setRecycler() {
        recycler_doctor_circle.setLayoutManager(drmanager);
        if (doclist.size() > 0) {
            recycler_doctor_circle.setVisibility(View.VISIBLE);
            txtNosharedfiles.setVisibility(View.GONE);
            // The adapter holds a reference to doclist itself, and filtering changes only which
            // list the adapter displays, never doclist.
            drAdapter = new StaffListAdapter(HospitalStaffAddressListActivity.this, doclist);
            recycler_doctor_circle.setAdapter(drAdapter);
        } else {
            recycler_doctor_circle.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);
        }

        // Each call to setRecycler adds another watcher to the same field.
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (doclist.size() > 0) {
                    drAdapter.getFilter().filter(s);
                }

                // The cancel icon reflects trimmed text, so input that is only spaces still goes
                // to the filter but leaves the icon hidden.
                if (edtsearch.getText().toString().trim().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.ViewHolder> implements Filterable {
        int pos;
        private Context context;
        /**
         * mArrayList keeps the full list as the source for every search; data is the list
         * currently bound. Both start as the same list.
         */
        private ArrayList<StaffAddressListModel> mArrayList;
        private ArrayList<StaffAddressListModel> data;

        public StaffListAdapter(Context mainCont, ArrayList<StaffAddressListModel> mQuestionList) {
            this.data = mQuestionList;
            this.mArrayList = mQuestionList;
            this.context = mainCont;

        }

        @Override
        public StaffListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.hospital_address_item, viewGroup, false);
            return new StaffListAdapter.ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(final StaffListAdapter.ViewHolder holder, int position) {
            try {
                // Positions index data, so after a search they refer to the filtered rows.
                holder.palace.setText(data.get(position).getPlace());
                holder.address.setText(data.get(position).getAddress());
                Util.loadImage(holder.img, data.get(position).getImage(), R.drawable.hospital);
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), HospitalStaffAddressListActivity.this);


            }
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
                    ArrayList<StaffAddressListModel> result;
                    if (charString.isEmpty()) {
                        // An empty query returns the full list.
                        result = mArrayList;
                    } else {
                        // both sides lower-cased so the search ignores case
                        String query = charString.toLowerCase();
                        ArrayList<StaffAddressListModel> filteredList = new ArrayList<>();
                        // Matching is a case-insensitive substring test on place or address. For
                        // example, the query "nor" keeps a row whose place is "North Wing" and
                        // also one whose address contains "Northgate".
                        for (StaffAddressListModel androidVersion : mArrayList) {
                            if (androidVersion.getPlace().toLowerCase().contains(query) ||
                                    androidVersion.getAddress().toLowerCase().contains(query)) {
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
                    // Android's Filter delivers the results here, on the UI thread, before the
                    // list is redrawn.
                    data = (ArrayList<StaffAddressListModel>) filterResults.values;
                    notifyDataSetChanged();

                }

            };
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView palace, address;
            private ImageView img;
            private CardView crdmain;

            public ViewHolder(View itemView) {
                super(itemView);
                palace =  itemView.findViewById(R.id.palace);
                address =  itemView.findViewById(R.id.address);
                img =  itemView.findViewById(R.id.img);
                crdmain =  itemView.findViewById(R.id.crdmain);
                crdmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HospitalStaffAddressListActivity.this, HospitalAddressDetailPage.class);
                        // getAdapterPosition indexes data, so in a filtered view the ID sent is
                        // that of the tapped filtered row, under the extra key "ID".
                        intent.putExtra("ID",data.get(getAdapterPosition()).getId());
                        startActivity(intent);
                    }
                });


            }
        }

    }
}
