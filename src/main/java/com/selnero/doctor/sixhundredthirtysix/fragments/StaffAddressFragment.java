/*
 * Lets the user pick which addresses a staff member is linked to, with time ranges, and saves the
 * choice to the server. get_appointment_staff_services asks for the addresses of
 * AppointmentAddStaff.staffid; its reply refills serviceList and setServiceList attaches a new
 * adapter. The save button collects the checked entries, encodes each as "id##from##to" and sends
 * them through appointment_edit_staff_address. Both replies reach onWSResultEvent and are told
 * apart by response.action; after the save reply, successful or not, the hosting activity's
 * ViewPager moves to index 3.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentAddStaff;
import com.selnero.doctor.sixhundredthirtysix.adapters.CustomeAddressServiceAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentStaffAddressListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseAppointmentStaffAddress;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDappointment_edit_staff_address;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_appointment_staff_address;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class StaffAddressFragment extends Fragment implements WSEventListener {
    private Button save;
    Context mContext;
    View view;
    RecyclerView list;
    EditText edtmsg;
    CustomeAddressServiceAdapter adapter;
    /**
     * Filled from the fetch reply and read by the save button, which also uses the check marks set
     * on its items.
     */
    ArrayList<AppointmentStaffAddressListModel> serviceList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.staffaddressfragment, container, false);

        edtmsg = view.findViewById(R.id.edtmsg);
        list = view.findViewById(R.id.list);
        save = view.findViewById(R.id.save);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> address = new ArrayList<>();

                for (int i = 0; i < serviceList.size(); i++) {
                    // Only checked entries are sent, each marked is_associated "YES" first; for
                    // example id 7 from "09:00" to "13:00" becomes "7##09:00##13:00".
                    if (serviceList.get(i).getIsChecked() == true) {
                        serviceList.get(i).setIs_associated("YES");
                        address.add(serviceList.get(i).getId() + "##" + serviceList.get(i).getFrom_time() + "##" + serviceList.get(i).getTo_time());
                    }
                }

                // With nothing checked no request is sent and a toast asks the user to select an
                // address.
                if (address.size() > 0) {
                    String ss[] = address.toArray(new String[address.size()]);
                    appointment_edit_staff_address(ss);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.select_address), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Nothing in this fragment calls this method, so the host must call it for the list to fill;
     * the reply is parsed into ResponseAppointmentStaffAddress.
     */
    public void get_appointment_staff_services() {
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDget_appointment_staff_address();

        // staffid is a static field of AppointmentAddStaff and must be set before either request
        // is sent.
        cmd.addData("staff_id", AppointmentAddStaff.staffid);

        WSInteraction wi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentStaffAddress.class, this);
        wi.execute();

    }


    public void appointment_edit_staff_address(String[] address) {

        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDappointment_edit_staff_address();
        cmd.addData("staff_id", AppointmentAddStaff.staffid);
        cmd.addData("address_ids_array", address);
        // Passes null as the response class because only the reply's message is used.
        WSInteraction wi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wi.execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The progress dialog opened by either request is closed before the reply is handled.
        Util.dimissProDialog2();
        try {
            if (response.isSuccess()) {
                if (response.action.equals("get_appointment_staff_address")) {
                    try {

                        // Cleared first so that a repeated fetch replaces the entries instead of
                        // adding to them.
                        serviceList.clear();

                        ResponseAppointmentStaffAddress date = (ResponseAppointmentStaffAddress) response.data;

                        for (AppointmentStaffAddressListModel item : date.getAddress_list()) {
                            serviceList.add(item);
                        }

                        setServiceList();


                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }


                } else if (response.action.equals("appointment_edit_staff_address")) {
                    try {
                        Util.showCenteredToast(getActivity(),response.getMessage());

                        ViewPager pager = (ViewPager) getActivity().findViewById(R.id.viewpager);
                        // The activity must contain a ViewPager with id viewpager; index 3 is its
                        // fourth page.
                        pager.setCurrentItem(3);



                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }


                }
            } else {
                // A failed reply, from either request, also moves to index 3 before showing the
                // server's message.
                ViewPager pager = (ViewPager) getActivity().findViewById(R.id.viewpager);
                pager.setCurrentItem(3);
                Util.showCenteredToast(getActivity(),response.getMessage());
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }


    public void setServiceList() {
        // Builds a new adapter over serviceList on every fetch instead of updating the existing
        // one.
        adapter = new CustomeAddressServiceAdapter(getActivity(), serviceList);
        list.setAdapter(adapter);
    }

}
