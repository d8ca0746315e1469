/*
 * Lists services that are not yet in a category and lets the user check some of them to add.
 * onCreateView reads the category ID, wires save, empties the list and requests the unassigned
 * services. The result callback appends the rows and builds the inner CategoryServiceAdapter. That
 * adapter keeps the ids of checked rows, and save sends them to the server. The adapter draws each
 * row's check mark from that id list, so the state survives row recycling.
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
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseCategory;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ServiceCategoryListLodel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetUnassignedServiceListForCategory;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_appointment_service_to_category;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

public class AddServiceToCategoryfargment extends Fragment implements WSEventListener {
    private Button save, skip;
    private MaterialEditText categoryName;
    ArrayList<ServiceCategoryListLodel> categoryList = new ArrayList<>();
    View view;
    ListView lvcategorylist;
    /**
     * Read from the "ID" argument; it is 0 when the argument is missing.
     */
    int categoryId;
    CategoryServiceAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.addservicecategoryfragment, container, false);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("ID", 0);
        }
        ((AddCategory) getActivity()).setActionBarTitle("Add Services");
        init(view);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the list has loaded there is no adapter, so this counts as no selection
                // and shows the toast.
                ArrayList<Integer> servicelist = adapter != null ? adapter.getSelectedString() : new ArrayList<Integer>();
                if (servicelist.size() > 0) {
                    // The ids are sent in the order they were checked.
                    Integer[] stringArray = servicelist.toArray(new Integer[servicelist.size()]);
                    add_appointment_service_to_category(stringArray);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.wrongservicelist), Toast.LENGTH_SHORT).show();

                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The list belongs to the fragment and outlives its view, so without this it would keep
        // rows from an earlier load.
        categoryList.clear();
        getCategoryList(0);
        return view;

    }

    private void init(View view) {
        save = (Button) view.findViewById(R.id.save);
        lvcategorylist = (ListView) view.findViewById(R.id.lvcategorylist);
        skip = (Button) view.findViewById(R.id.skip);
    }
    /**
     * Posts the category id and the checked ids. No response class is given, so no body is parsed
     * into a model.
     */
    public void add_appointment_service_to_category(Integer[] stringArray){
        Util.showProDialog(getActivity());
        Cmd cmd=new CMDadd_appointment_service_to_category();
        cmd.addData("category_id",categoryId);
        cmd.addData("services_ids_array",stringArray);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }
    /**
     * Asks for services not yet in this category, starting at the given offset.
     */
    public void getCategoryList(int offset) {
        Util.showProDialog(getActivity());
        Cmd cmd=new CMDGetUnassignedServiceListForCategory();
        cmd.addData("offset",offset);
        cmd.addData("category_id",categoryId);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseCategory.class, this);
        interaction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        // The try also covers the failure branch, so an error while showing the toast is logged as
        // well.
        try {
            if (response.isSuccess()) {
                if(response.action.equals("get_unassigned_service_list_for_category")){
                    ResponseCategory responseCategory = (ResponseCategory) response.data;
                    // Rows are appended; the list is cleared in onCreateView before each fresh
                    // load.
                    for (ServiceCategoryListLodel serviceCategoryModel : responseCategory.getService_list()) {
                        categoryList.add(serviceCategoryModel);
                    }
                    // Each load builds a new adapter, so earlier selections are dropped.
                    setStafList();
                }
                else if(response.action.equals("add_appointment_service_to_category")){
                }
            }
            else
                Util.showCenteredToast(getActivity(), response.getMessage());
        }
            catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }

    }

    private void setStafList() {
        adapter = new CategoryServiceAdapter(getActivity(), categoryList);
        lvcategorylist.setAdapter(adapter);

    }

    /**
     * Binds service rows to check boxes. selectedStrings holds the ids from getAddress_id of the
     * checked rows, and getSelectedString hands that list to save.
     */
    public class CategoryServiceAdapter extends BaseAdapter {

        ArrayList<ServiceCategoryListLodel> data;
        TextView textView;
        Dashboard context;
        ArrayList<Integer> selectedStrings = new ArrayList<>();
        int pos;
        private Context mContext;
        private LayoutInflater layoutInflater;

        public CategoryServiceAdapter(Context context, ArrayList<ServiceCategoryListLodel> object) {
            this.mContext = context;
            this.data = object;
            layoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data;
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;

            View vi = convertView;
            if (convertView == null) {
                holder = new Holder();
                vi = layoutInflater.inflate(R.layout.servicecategorylistrow, parent, false);
                holder.name = (TextView) vi.findViewById(R.id.name);
                holder.chkbox = (CheckBox) vi.findViewById(R.id.chkbox);
                vi.setTag(holder);
            } else {
                // Recycled rows keep their holder; the checkbox state is restored below for
                // the new position.
                holder = (Holder) convertView.getTag();
            }
            holder.name.setText(data.get(position).getName());
            // A recycled row still carries the listener for its old position. Without clearing it
            // first, setChecked would change the old row's id in the selection.
            holder.chkbox.setOnCheckedChangeListener(null);
            // A row shows as checked only when its id is already in selectedStrings.
            holder.chkbox.setChecked(selectedStrings.contains(data.get(position).getAddress_id()));

            // The listener is set after the checked state is restored, so restoring it does
            // not fire it. Only user toggles change the selection.
            holder.chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // position is captured when the row is bound, so a toggle changes the id
                        // of the row this view is showing now.
                        selectedStrings.add(data.get(position).getAddress_id());
                    } else {
                        // The cast makes this remove(Object) instead of remove(int). For id 7 it
                        // removes the value 7, not the element at index 7.
                        selectedStrings.remove((Integer) data.get(position).getAddress_id());

                    }

                }
            });

            return vi;
        }


        /**
         * Returns the same list the check box listeners change, not a copy.
         */
        public ArrayList<Integer> getSelectedString() {
            return selectedStrings;
        }

        /**
         * Caches the row's views in the view tag, so findViewById runs only when a row is first
         * inflated.
         */
        public class Holder {
            private TextView name;
            private CheckBox chkbox;
        }
    }

}
