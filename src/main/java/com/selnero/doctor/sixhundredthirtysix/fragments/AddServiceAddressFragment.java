/*
 * The fragment lists the addresses that are not yet linked to one service and posts the ids the
 * user checks so they become linked. onCreateView reads the service id and mode from the
 * arguments, wires the buttons, and requests the list at offset 0. onWSResultEvent handles two
 * replies. The list reply refills addressList and builds a new adapter through setStafList. The
 * add reply navigates according to the tapped button and the mode. The inner adapter keeps the
 * checked ids in selectedStrings, which next and save read, deduplicate and send.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AddService;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentServiceDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseServiceAddress;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ServiceAddressModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddAppointmentPlaceToService;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.GetUnassignedAddressByService;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;

public class AddServiceAddressFragment extends Fragment implements WSEventListener {

    View view;
    LinearLayout rl;
    AddressServiceAdapter adapter;
    RecyclerView lvstaffList;
    /**
     * Each new adapter is given this same list object, so the adapter's data and this field are
     * one list; the list reply clears and refills it before an adapter is built.
     */
    ArrayList<ServiceAddressModel> addressList = new ArrayList<>();
    Context mContext;
    private String flag;
    private TextView next, save;
    Button back;
    /**
     * serviceId is sent with both requests and stays 0 when the arguments carry no "ID".
     */
    int serviceId, offset;
    /**
     * tap is set to "NEXT" or "SAVE" just before the add request, so the reply handler can tell
     * which button sent it; it is null until a button sends.
     */
    String tap;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.addserviceaddress, container, false);
        // Closes any soft keyboard that is open on the activity window before the list is shown.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        Bundle bundle = this.getArguments();
        ((AddService) getActivity()).setTitle(getString(R.string.add_new_address));
        // When there are no arguments, serviceId keeps its default of 0.
        if (bundle != null) {
            try {
                flag = getArguments().getString("FLAG");
                // getInt falls back to 0 when "ID" is absent.
                serviceId = bundle.getInt("ID", 0);
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }

        }
        save = (TextView) view.findViewById(R.id.save);
        next = (TextView) view.findViewById(R.id.next);
        back = (Button) view.findViewById(R.id.back);
        rl = (LinearLayout) view.findViewById(R.id.rl);
        back = (Button) view.findViewById(R.id.back);
        next = (TextView) view.findViewById(R.id.next);


        // The mode picks the navigation control: "EDIT", compared without case, shows back and
        // hides next, and any other value shows next and hides back. The save button is not
        // toggled here.
        if (flag.equalsIgnoreCase("EDIT")) {
            back.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing detail activity in the task to the
                // top and clears the activities above it; finish then closes the host activity of
                // this fragment.
                Intent intent = new Intent(getActivity(), AppointmentServiceDetailActivity.class);
                intent.putExtra("ID", serviceId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter is set only after the list request succeeds; before that nothing is
                // selected.
                ArrayList<Integer> selectedString = adapter != null ? adapter.getSelectedString() : new ArrayList<Integer>();
                // The selected ids are deduplicated here before sending; for example [4, 4, 7] is
                // posted as two ids.
                HashSet<Integer> string = new HashSet<>(selectedString);
                // If nothing is selected, the user sees a toast and no request is made.
                if (string.size() > 0) {
                    tap = "NEXT";
                    // The set is turned into an Integer array because that is the form posted as
                    // place_ids_array.
                    Integer[] stringArray = string.toArray(new Integer[string.size()]);
                    add_appointment_place_to_service(stringArray);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.select_address), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Save follows the same path as next and differs only in the tap value, so the reply
        // handler navigates in a different way.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null adapter means the list has not loaded yet, so an empty selection is used.
                ArrayList<Integer> selectedString = adapter != null ? adapter.getSelectedString() : new ArrayList<Integer>();
                HashSet<Integer> string = new HashSet<>(selectedString);
                if (string.size() > 0) {
                    tap = "SAVE";
                    Integer[] stringArray = string.toArray(new Integer[string.size()]);
                    add_appointment_place_to_service(stringArray);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.select_address), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The layout manager is attached before any adapter exists, so the list is ready when
        // setStafList adds one.
        lvstaffList = (RecyclerView) view.findViewById(R.id.lvstafflist);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        lvstaffList.setLayoutManager(mLayoutManager1);

        // Only the first page, at offset 0, is requested when the view is created.
        getAddressList(0);

        return view;
    }

    /**
     * Posts the service id and the deduplicated place ids. No response class is given, and the
     * reply handler reads only the reply's action and success.
     */
    public void add_appointment_place_to_service(Integer[] stringArray) {
        offset = offset;
        // This progress dialog is dismissed at the start of onWSResultEvent, whether the reply
        // succeeds or fails.
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDAddAppointmentPlaceToService();
        cmd.addData("service_id", serviceId);
        cmd.addData("place_ids_array", stringArray);
        WSInteraction req = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        req.execute();
    }


    /**
     * Requests the addresses not yet assigned to this service; the reply is parsed as
     * ResponseServiceAddress.
     */
    public void getAddressList(int offset) {
        Util.showProDialog(getActivity());
        Cmd cmd = new GetUnassignedAddressByService();
        cmd.addData("offset", offset);
        cmd.addData("service_id", serviceId);
        WSInteraction req = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseServiceAddress.class, this);
        req.execute();
    }

    /**
     * One callback serves both requests, and response.action tells them apart.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.isSuccess()) {
            // addressList is emptied only when a new address list arrives.
            if (response.action.equals("get_unassigned_address_list_by_service")) {
                try {
                    addressList.clear();
                    // If getAddress_list returns null, the for-each throws and the catch logs it,
                    // leaving addressList already cleared and no new adapter built.
                    ArrayList<ServiceAddressModel> data = ((ResponseServiceAddress) response.data).getAddress_list();
                    for (ServiceAddressModel str : data) {
                        addressList.add(str);
                    }
                    setStafList();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            } else if (response.action.equals("add_appointment_place_to_service")) {
                try {
                    // NEXT in ADD mode opens the staff step for the same service in ADD mode. SAVE
                    // in EDIT mode returns to the detail screen. Any other pairing leaves the
                    // screen as it is after a successful save.
                    if (tap.equalsIgnoreCase("NEXT")) {
                        if (flag.equalsIgnoreCase("ADD")) {

                            AddServiceStaffFragment pFrag = new AddServiceStaffFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("ID", serviceId);
                            bundle.putString("FLAG", "ADD");
                            pFrag.setArguments(bundle);
                            Util.loadFragment(getActivity(), R.id.addserviceFragContainer, pFrag, true);
                            getActivity().overridePendingTransition(R.anim.slide_out, R.anim.slide_in);

                        }

                    } else if (tap.equalsIgnoreCase("SAVE")) {
                        if (flag.equalsIgnoreCase("EDIT")) {
                            Intent intent = new Intent(getActivity(), AppointmentServiceDetailActivity.class);
                            intent.putExtra("ID", serviceId);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            }
        } else {
            // On failure the server message is shown, and the list and the current selection are
            // left untouched.
            Util.showCenteredToast(getActivity(), response.getMessage());
        }
    }

    /**
     * The container is hidden when the list is empty. A new adapter is built on each call, so
     * selections from a previous adapter are dropped.
     */
    private void setStafList() {
        if (addressList.size() > 0) {
            rl.setVisibility(View.VISIBLE);
        } else {
            rl.setVisibility(View.GONE);
        }
        adapter = new AddressServiceAdapter(getActivity(), addressList);
        lvstaffList.setAdapter(adapter);

    }

    /**
     * Selection is kept in two places: each model's is_associated and is_checked flags, and the
     * selectedStrings id list that the fragment sends.
     */
    public class AddressServiceAdapter extends RecyclerView.Adapter<AddressServiceAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener {
        /**
         * Holds the ids of rows checked by the user and of rows bound while associated. Callers
         * pass it through a HashSet before sending.
         */
        ArrayList<Integer> selectedStrings = new ArrayList<>();

        private Context mContext;
        Dashboard context;
        TextView textView;
        ArrayList<ServiceAddressModel> data;
        /**
         * count starts at 1 and is raised by every user toggle. Binding adds a preselected id only
         * when it is not already in selectedStrings.
         */
        int count = 1;


        public AddressServiceAdapter(Context context, ArrayList<ServiceAddressModel> data) {
            this.mContext = context;
            this.data = data;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public RelativeLayout rlmain;
            public CircleImageView img1;
            CheckBox checkbox;
            public TextView place, address;

            public ViewHolder(View itemView) {
                super(itemView);
                mView = itemView;
                rlmain = (RelativeLayout) itemView.findViewById(R.id.a);
                checkbox = itemView.findViewById(R.id.chkbox);
                place = (TextView) itemView.findViewById(R.id.place);
                address = (TextView) itemView.findViewById(R.id.address);
                int position = getAdapterPosition();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.serviceaddresslistrow, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.place.setText(data.get(position).getPlace());
            holder.address.setText(data.get(position).getAddress());

            // is_checked is recomputed from is_associated on every bind, so is_associated is the
            // real state. The toggle handler writes it so a check survives a rebind. Example: a
            // row with "NO" is checked, so it becomes "YES" and its id is added; the rebind then
            // sets is_checked to true and skips the add because the id is already present.
            if (data.get(position).getIs_associated().equalsIgnoreCase("YES")) {
                data.get(position).setIs_checked(true);
            } else {
                data.get(position).setIs_checked(false);
            }

            // The listener is cleared first so that setChecked on a recycled holder does not fire
            // the listener of the row it showed before and change that row's data.
            holder.checkbox.setOnCheckedChangeListener(null);
            holder.checkbox.setChecked(data.get(position).getIs_checked());
            if (holder.checkbox.isChecked() && !selectedStrings.contains(Integer.valueOf(data.get(position).getAddress_id()))) {
                // Rebinding the same row does not add its id again, so remove() below drops the
                // only copy.
                selectedStrings.add(Integer.valueOf(data.get(position).getAddress_id()));
            }

            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is fixed when the row is bound; notifyDataSetChanged below rebinds
                    // the rows, so each listener is replaced with one for the current position.
                    data.get(position).setIs_checked(isChecked);
                    holder.checkbox.setChecked(isChecked);
                    count = ++count;
                    if (isChecked) {
                        data.get(position).setIs_associated("YES");
                        selectedStrings.add(Integer.valueOf(data.get(position).getAddress_id()));
                    } else {
                        data.get(position).setIs_associated("NO");
                        // Integer.valueOf makes this call remove(Object), which removes the id by
                        // value; a plain int would call remove(int) and remove by index. Only the
                        // first matching copy is dropped.
                        selectedStrings.remove(Integer.valueOf(data.get(position).getAddress_id()));
                    }
                    notifyDataSetChanged();
                }
            });

        }

        /**
         * Returns the live list rather than a copy; the click handlers copy it into a HashSet
         * before use.
         */
        public ArrayList<Integer> getSelectedString() {

            return selectedStrings;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Returning false lets every touch pass through to the rows.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


}
