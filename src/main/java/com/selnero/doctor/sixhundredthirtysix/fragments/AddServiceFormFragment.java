package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AddService;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddAppointmentService;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONObject;

/**
 * First step of the new-service wizard: name, price and slot duration are posted with
 * "add_appointment_service", then AddServiceAddressFragment opens with the new service's id and
 * FLAG "ADD" (addresses, then staff, then categories).
 */
public class AddServiceFormFragment extends Fragment implements WSEventListener {
    View view;
    EditText service_name, service_amount, service_slot_duration;
    TextView next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.addserviceformfragment, container, false);
        ((AddService) getActivity()).setTitle("Add Service");
        service_name = (EditText) view.findViewById(R.id.service_name);
        service_amount = (EditText) view.findViewById(R.id.service_amount);
        service_slot_duration = (EditText) view.findViewById(R.id.service_slot_duration);
        next = (TextView) view.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.eTextValidation(getActivity(), service_name, "Enter service name")
                        && !Util.eTextValidation(getActivity(), service_amount, "Enter service amount")
                        && !Util.eTextValidation(getActivity(), service_slot_duration, "Enter slot duration")) {
                    add_appointment_service();
                }
            }
        });
        return view;
    }

    public void add_appointment_service() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDAddAppointmentService();
        cmd.addData("name", service_name.getText().toString().trim());
        cmd.addData("service_amount", service_amount.getText().toString().trim());
        cmd.addData("service_slot_duration", service_slot_duration.getText().toString().trim());
        cmd.addData("image", "");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            if (response.isSuccess()) {
                if (response.action.equals("add_appointment_service")) {
                    // The new service's id comes back in data.
                    JSONObject data = new JSONObject(response.respStr).optJSONObject("data");
                    int serviceId = 0;
                    if (data != null) {
                        serviceId = data.optInt("service_id", data.optInt("id", 0));
                    }
                    AddServiceAddressFragment fragment = new AddServiceAddressFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", serviceId);
                    bundle.putString("FLAG", "ADD");
                    fragment.setArguments(bundle);
                    Util.loadFragment(getActivity(), R.id.addserviceFragContainer, fragment, true);
                }
            } else {
                Util.showCenteredToast(getActivity(), response.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }
}
