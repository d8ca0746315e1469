/*
 * Shows a searchable list of hospital addresses fetched from the server. getAddressList posts a
 * hospital_get_address_list command, and the reply arrives in onWSResultEvent. That handler fills
 * doclist and calls setRecycler, which builds a StaffListAdapter over the list or shows the
 * empty-state text. Typing in edtsearch runs the adapter's filter, which narrows the shown rows by
 * place or address and leaves doclist unchanged; the cancel icon clears the query. Tapping a row
 * opens HospitalAddressDetailPage with that row's ID.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.selnero.doctor.sixhundredthirtysix.activities.HospitalAddressDetailPage;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseStaffAddressList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAddressListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_get_address_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class HospitalStaffAddressListFragment extends Fragment implements WSEventListener {
    private Handler mHandler = new Handler();
    RecyclerView recycler_doctor_circle;
    View view;
    StaffListAdapter drAdapter;
    LinearLayoutManager drmanager;
    /**
     * Full list as received. The adapter keeps it by reference as its unfiltered source, so
     * searching never changes it.
     */
    ArrayList<StaffAddressListModel> doclist= new ArrayList<>();
    /**
     * Staging list that response items are copied into before they are moved into doclist.
     */
    ArrayList<StaffAddressListModel> tempdetaillist= new ArrayList<>();
    ImageView cancel;
    private EditText edtsearch;
    private TextView txtNosharedfiles;
    /**
     * Decides in onWSResultEvent whether a reply replaces the shown list; nothing in this class
     * changes it from 0.
     */
    int offset = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.hospital_staff_address_list_fragment, container, false);
        recycler_doctor_circle = (RecyclerView) view.findViewById(R.id.mainrec);
        txtNosharedfiles = (TextView)view.findViewById(R.id.txtNosharedfiles);
        edtsearch = (EditText)view.findViewById(R.id.edtsearch);
        drmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        cancel = (ImageView)view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // drAdapter is created only once doclist has rows, so this guard avoids
                    // calling filter on a null adapter. Clearing the text below also fires
                    // onTextChanged.
                    if (doclist.size() > 0) {
                        drAdapter.getFilter().filter("");
                    }
                edtsearch.setText("");
            }
        });
        return view;

    }



    /**
     * Shows the progress dialog that onWSResultEvent dismisses, then sends offset 0 with OrderType
     * as the search term. The reply comes back asynchronously through this listener.
     */
    public void getAddressList(String OrderType) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDhospital_get_address_list();
        cmd.addData("offset", 0);
        cmd.addData("search", OrderType);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseStaffAddressList.class, this);
        wsInteraction.execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Any exception is logged and not rethrown, so a malformed reply leaves the current list
        // on screen.
        try {
            Util.dimissProDialog();
            if (response.isSuccess()) {


                // Successful replies for any other action are ignored.
                if (response.action.equals("hospital_get_address_list")) {
                    try {

                        // With offset 0 both lists restart empty, so a repeated call replaces the
                        // rows rather than appending to them.
                        if (offset == 0) {
                            tempdetaillist.clear();
                            doclist.clear();
                        }
                        for (StaffAddressListModel list : ((ResponseStaffAddressList) response.data).getList()) {
                            tempdetaillist.add(list);
                        }
                        // Only the first page is moved into doclist and displayed; with another
                        // offset, items collect in tempdetaillist alone.
                        if (offset == 0) {
                            doclist.addAll(tempdetaillist);
                            setRecycler();
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                }

            } else if (response.action.equals("hospital_get_address_list")) {
                // A failed first-page request empties doclist, so setRecycler shows the
                // empty-state text instead of stale rows.
                if (offset == 0) {
                    doclist.clear();
                    setRecycler();
                }

            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter from doclist on every call, so it starts with all rows even if
     * edtsearch still holds a query.
     */
    public void setRecycler(){
        recycler_doctor_circle.setLayoutManager(drmanager);
        if (doclist.size() > 0) {
            recycler_doctor_circle.setVisibility(View.VISIBLE);
            txtNosharedfiles.setVisibility(View.GONE);
            drAdapter = new StaffListAdapter(getActivity(), doclist);
            recycler_doctor_circle.setAdapter(drAdapter);
        }
        else {
            recycler_doctor_circle.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);

        }
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same null guard as the cancel button: drAdapter exists only when doclist had
                // rows.
                if (doclist.size() > 0) {
                    drAdapter.getFilter().filter(s);
                }
                // The cancel icon shows only while the trimmed query is nonempty, so a query of
                // only spaces hides it.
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

    /**
     * RecyclerView adapter whose rows show place, address and image. data is the visible (possibly
     * filtered) list and mArrayList is the full source; both start as the same list passed in.
     */
    public class StaffListAdapter extends RecyclerView.Adapter <StaffListAdapter.ViewHolder> implements Filterable {
        int pos=0;
        private Context context;
        private ArrayList<StaffAddressListModel> data,mArrayList;

        public StaffListAdapter(Context context,ArrayList<StaffAddressListModel> list) {
            this.data=list;
            this.mArrayList = list;
            this.context=context;
        }

        @Override
        public StaffListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.hospital_address_item, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.palace.setText(data.get(position).getPlace());
            holder.address.setText(data.get(position).getAddress());
            Util.loadImage(holder.img, data.get(position).getImage(), R.drawable.hospital);
        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, so the row count shrinks as the search narrows.
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView palace;
            public TextView address;
            private ImageView img;
            private CardView crdmain;

            public ViewHolder(View itemView) {
                super(itemView);
                palace=(TextView)itemView.findViewById(R.id.palace);
                address=(TextView)itemView.findViewById(R.id.address);
                img=(ImageView)itemView.findViewById(R.id.img);
                crdmain=(CardView)itemView.findViewById(R.id.crdmain);
                crdmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent= new Intent(getActivity(), HospitalAddressDetailPage.class);
                        // getAdapterPosition indexes data, the filtered list, so the ID matches
                        // the row the user actually tapped.
                        intent.putExtra("ID",data.get(getAdapterPosition()).getId());
                        startActivity(intent);
                    }
                });

            }
        }


        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString().toLowerCase();
                    // An empty query restores the full source list.
                    ArrayList<StaffAddressListModel> result;
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<StaffAddressListModel> filteredList = new ArrayList<>();
                        for (StaffAddressListModel androidVersion : mArrayList) {
                            if (androidVersion.getPlace().toLowerCase().contains(charString) || (androidVersion.getAddress().toLowerCase().contains(charString))) {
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
                    // The result is applied on the main thread and the whole list is redrawn.
                    data = (ArrayList<StaffAddressListModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
}
