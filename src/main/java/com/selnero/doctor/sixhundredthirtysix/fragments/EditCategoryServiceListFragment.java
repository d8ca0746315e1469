/*
 * Lets the user tick which services belong to the category passed in the fragment arguments, and
 * then sends the chosen set to the server. onCreateView reads "ID" and "NAME", wires the buttons
 * and calls getCategoryList(0). The response arrives in onWSResultEvent, which fills categoryList
 * and rebuilds the inner adapter through setStafList. The adapter starts its selection from the
 * rows the server marks as linked and keeps it in step with the checkboxes. The save button reads
 * that selection back and passes it to edit_service_from_category. Until the first list response
 * the adapter is null, so save only shows the wrongservicelist toast.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AddCategory;
import com.selnero.doctor.sixhundredthirtysix.datamodels.EditCategoryServiceListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseEditCategoryList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDEditServiceFromCategory;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetAllServiceListForCategory;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

public class EditCategoryServiceListFragment extends Fragment implements WSEventListener {


    View view;
    /**
     * Offset of the most recent list request. onWSResultEvent reads it to decide whether to
     * replace categoryList or to append to it.
     */
    int offset;
    /**
     * Taken from the "ID" argument. It stays 0 when there is no arguments bundle or the key is
     * absent, and 0 is then sent as category_id.
     */
    int categoryId ;
    ListView lvcategorylist;
    private Button save,skip;
    private String imageurl,cName;
    /**
     * The same list object is handed to each adapter, so the rows the adapter shows are exactly
     * what onWSResultEvent put here.
     */
    ArrayList<EditCategoryServiceListModel> categoryList = new ArrayList<>();
    private MaterialEditText categoryName;
    EditCategoryServiceAdapter adapter;

    public EditCategoryServiceListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.addservicecategoryfragment, container, false);
        // Closes any open soft keyboard, using the window token of the activity's decor view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        Bundle bundle = getArguments();
        if(bundle!=null) {
            categoryId = bundle.getInt("ID",0);
            // May be null if no "NAME" argument was given. It is sent unchanged as "name" by
            // edit_service_from_category.
            cName = bundle.getString("NAME");
        }
        ((AddCategory)getActivity()).setActionBarTitle("Add Services");
        init(view);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holds getAddress_id() values of the linked and ticked rows. An empty
                // list is refused here, so the server is never sent an empty id array.
                ArrayList<Integer> selecteditems = adapter != null ? adapter.getSelectedString() : new ArrayList<Integer>();
                if(selecteditems.size()>0){
                    // Copies the selected ids into an Integer array for the "services_ids_array"
                    // request field.
                    Integer[] selectedItems = selecteditems.toArray(new Integer[selecteditems.size()]);
                    edit_service_from_category(selectedItems);
                }else{
                    Toast.makeText(getActivity(),getString(R.string.wrongservicelist),Toast.LENGTH_SHORT).show();
                }

            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Loads from offset 0, so the first response replaces any rows held before.
        getCategoryList(0);
        return view;
    }

    private void init(View view) {
        save = (Button) view.findViewById(R.id.save);
        lvcategorylist = (ListView) view.findViewById(R.id.lvcategorylist);
        skip = (Button) view.findViewById(R.id.skip);
    }

    /**
     * Records the offset before posting, because the shared response handler needs it to choose
     * between clearing and appending. The progress dialog shown here is dismissed at the top of
     * onWSResultEvent, and the reply is parsed as ResponseEditCategoryList.
     */
    public void getCategoryList(int offset) {
        this.offset=offset;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDGetAllServiceListForCategory();
        cmd.addData("offset", offset);
        cmd.addData("category_id", categoryId);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseEditCategoryList.class, EditCategoryServiceListFragment.this);
        wsInteraction.execute();

    }


    /**
     * Posts the chosen ids together with the category name and id. No response class is passed, so
     * the reply carries no typed data.
     */
    public void edit_service_from_category(Integer[] idlist) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDEditServiceFromCategory();
        cmd.addData("services_ids_array", idlist);
        cmd.addData("name", cName);
        cmd.addData("category_id",categoryId);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, EditCategoryServiceListFragment.this);
        wsInteraction.execute();

    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The dialog is dismissed first, so it closes on success, on a server failure and on an
        // exception alike.
        Util.dimissProDialog();
        try {
            if (response.isSuccess()) {
                // Both requests report to this same listener, so the action string tells the
                // replies apart.
                if (response.action.equals("get_all_service_list_for_category")) {
                    // Example: after getCategoryList(0) the list is cleared and refilled. A later
                    // call with offset 20 would append its rows after the existing ones.
                    if (offset == 0)
                        categoryList.clear();
                    ResponseEditCategoryList categoryResponse = (ResponseEditCategoryList) response.data;
                    for (EditCategoryServiceListModel stafflist : categoryResponse.getService_list()) {
                        categoryList.add(stafflist);
                    }
                    // Builds a new adapter, which starts its selection again from the is_linked
                    // flags, so ticks not yet saved are lost on every reload.
                    setStafList();

                } else if (response.action.equals("edit_service_from_category")) {

                }

            }else {
                // On failure the server's message is shown and the list is left as it was.
                Util.showCenteredToast(getActivity(), response.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception, for example a cast or null error on response.data, is logged here and
            // not rethrown.
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    private void setStafList() {
        adapter =new EditCategoryServiceAdapter(getActivity(),categoryList);
        lvcategorylist.setAdapter(adapter);
    }

    /**
     * List adapter for the service rows. selectedStrings holds address ids, not strings, despite
     * its name.
     */
    public class EditCategoryServiceAdapter extends BaseAdapter {
        private Context mContext;
        Dashboard context;
        TextView textView;
        int pos;
        ArrayList<EditCategoryServiceListModel> data;
        private LayoutInflater layoutInflater;
        /**
         * Ids of the ticked rows. getSelectedString returns this list itself, so the save handler
         * sees the current ticks.
         */
        ArrayList<Integer> selectedStrings = new ArrayList<Integer>();

        public EditCategoryServiceAdapter(Context context, ArrayList<EditCategoryServiceListModel> data) {
            mContext = context;
            this.data = data;
            layoutInflater = LayoutInflater.from(mContext);
            // Compared ignoring case against "YES"; a null getIs_linked() would throw here.
            for (EditCategoryServiceListModel item : data) {
                if (item.getIs_linked().equalsIgnoreCase("YES")) {
                    selectedStrings.add(item.getAddress_id());
                }
            }
        }

        @Override
        public int getCount() {
            // Follows the shared categoryList, so its size is the number of rows.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            final Holder holder;

            // Holder pattern: a row is inflated once and its views are found once, then reused
            // through the view tag when the row is recycled.
            if (view == null) {
                holder = new Holder();
                view = layoutInflater.inflate(R.layout.servicecategorylistrow, parent, false);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.chkbox = (CheckBox) view.findViewById(R.id.chkbox);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            holder.name.setText(data.get(position).getName());

            // The listener is replaced on every bind, before setChecked. A recycled view's old
            // listener therefore cannot write with a stale position. Because setChecked runs after
            // it, a changed state fires the new listener, which keeps each id at most once.
            holder.chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // An id is added only when it is not already held, so the list has no
                    // duplicates.
                    if (isChecked)
                    {
                        if (!selectedStrings.contains(data.get(position).getAddress_id()))
                            selectedStrings.add(data.get(position).getAddress_id());
                    }
                    else
                    {
                        // remove by value, not by index
                        selectedStrings.remove(Integer.valueOf(data.get(position).getAddress_id()));
                    }
                }
            });
            // The checked state follows selectedStrings, so re-binding keeps the user's choice.
            if (selectedStrings.contains(data.get(position).getAddress_id())) {
                holder.chkbox.setChecked(true);
            } else {
                holder.chkbox.setChecked(false);
            }


            return view;
        }

        /**
         * Returns the live list, not a copy, so changes made by the caller also change the
         * adapter's selection.
         */
        public ArrayList<Integer> getSelectedString()
        {
            return selectedStrings;
        }

        public class Holder {
            private TextView name;
            private CheckBox chkbox;
        }
    }

}
