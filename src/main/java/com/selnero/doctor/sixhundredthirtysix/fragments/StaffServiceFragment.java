/*
 * Lets the user choose which service a staff member offers. The list comes from the server, a tap
 * marks one row, and saving posts the chosen service id and then closes the host activity. Until a
 * row is tapped, save uses the adapter's default service id. Both the fetch and the save reply
 * arrive at onWSResultEvent, told apart by response.action. HOSPITAL admins also get a button that
 * opens AddService, after which onResume reloads the list.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AddService;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentAddStaff;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.adapters.CustomStaffServiceAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppoinmentStaffServiceModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseAppointmentStaffService;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetAppointmentStaffService;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDappointment_edit_staff_service;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class StaffServiceFragment extends Fragment implements WSEventListener {

    View view;
    Context mContext;
    EditText edtmsg;
    private Button save;
    ArrayList<AppoinmentStaffServiceModel> serviceList = new ArrayList<>();
    RecyclerView list;
    CustomStaffServiceAdapter adapter;
    FloatingActionButton add_service_button;
    /**
     * Service id to send on save, taken either from the tapped row or from the adapter default at
     * save time.
     */
    int id = 0;
    /**
     * Stays true until the user taps a row. While it is true, save replaces id with the adapter's
     * default.
     */
    boolean useDefaultServiceId = true;
    /**
     * Becomes yes when AddService is launched. Once yes, every later resume reloads the list,
     * since this class never sets it back.
     */
    String refresh = "no";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.staffservicefragment, container, false);
        edtmsg = (EditText) view.findViewById(R.id.edtmsg);
        list = (RecyclerView) view.findViewById(R.id.list);
        save = (Button) view.findViewById(R.id.save);
        add_service_button = (FloatingActionButton) view.findViewById(R.id.add_service_button);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL") && AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
            add_service_button.setVisibility(View.VISIBLE);
        }

        add_service_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting refresh before launching makes the resume after returning fetch the list
                // again, so the newly added service appears.
                refresh = "yes";
                Intent intent = new Intent(getActivity(), AddService.class);
                intent.putExtra("PARENT", "OTHER");
                intent.putExtra("ID", 12);
                startActivityForResult(intent, 1284);
            }
        });

        list.setLayoutManager(manager);
        // A tap records the tapped row's service id and highlights that row. Clearing
        // useDefaultServiceId stops save from overriding the choice.
        list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                useDefaultServiceId = false;
                id = serviceList.get(position).getService_id();
                adapter.setSelected(position);
            }
        }));

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no services, save only shows a toast. Otherwise it sends the tapped id or,
                // if no row was tapped, the adapter's default id.
                if (serviceList.size() > 0) {
                    if (useDefaultServiceId) {
                        id = adapter.getDefaultServiceId();
                    }
                    appointment_edit_staff_service(id);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.add_your_service), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        // Reload the services after returning from AddService
        if (refresh.equalsIgnoreCase("no")) {
            super.onResume();
        } else {
            // The fetch is issued only when refresh is yes; otherwise the fragment just resumes.
            get_appointment_staff_services();
            super.onResume();
        }

    }

    public void get_appointment_staff_services() {
        Util.showProDialog2(getActivity());
        Cmd offerRequest = new CMDGetAppointmentStaffService();
        offerRequest.addData("staff_id", AppointmentAddStaff.staffid);
        WSInteraction interaction = WSInteraction.getInstance("post", offerRequest.getJsonData(), offerRequest.getCmd(), ResponseAppointmentStaffService.class, this);
        interaction.execute();
    }

    public void appointment_edit_staff_service(int id) {
        Util.showProDialog2(getActivity());
        Cmd offerRequest = new CMDappointment_edit_staff_service();
        offerRequest.addData("staff_id", AppointmentAddStaff.staffid);
        // services_id carries a single id as an int.
        offerRequest.addData("services_id", id);
        WSInteraction interaction = WSInteraction.getInstance("post", offerRequest.getJsonData(), offerRequest.getCmd(), ResponseAppointmentStaffService.class, this);
        interaction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog2();
        try {
            if (response.isSuccess()) {
                // The list is cleared on every successful reply, including the edit reply, before
                // the action is checked; only a fetch refills it.
                serviceList.clear();
                if (response.action.equals("get_appointment_staff_services")) {
                    ResponseAppointmentStaffService service = (ResponseAppointmentStaffService) response.data;
                    for (AppoinmentStaffServiceModel model : service.getService_list()) {
                        serviceList.add(model);
                    }
                    setServiceList();
                } else {
                    if (response.action.equals("appointment_edit_staff_service")) {
                        Util.showCenteredToast(getActivity(), response.getMessage());
                        // A successful save closes the host activity after showing the server
                        // message.
                        getActivity().finish();
                    }
                }

            } else {
                Util.showCenteredToast(getActivity(), response.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }


    /**
     * Builds a fresh adapter over the shared serviceList each time, so any earlier selection
     * highlight is dropped. Tap positions index into this same list.
     */
    public void setServiceList() {
        adapter = new CustomStaffServiceAdapter(getActivity(), serviceList);
        list.setAdapter(adapter);
    }
}
