/*
 * Lists appointment services from the server and opens the detail or add screens.
 * get_appointment_service_list posts an offset behind a PBarDialog. onWSResultEvent closes that
 * dialog, merges the returned services into serviceList, and calls setList, which binds an
 * AppointmentServiceAdapter or, when there are no rows, opens AddService. The refresh string
 * starts as "no", and each path that leaves for another screen sets it to "yes", so onResume
 * reloads only after such a return. Every screen started here uses request code 1284.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AddService;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentServiceDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.AppointmentServiceAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentServiceListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseAppointmentServiceList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetAppointmentServiceList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.views.PBarDialog;

import java.util.ArrayList;

public class Appointment_service_fragment extends Fragment implements WSEventListener {
    AppointmentServiceAdapter adapter;
    FloatingActionButton add_service_button;
    private View footerLayout;
    int offset;
    public int offsetCounter;
    private ProgressBar progressBar;
    TextView txtNoChannel;
    /**
     * Position the list jumps to after each rebuild; nothing in this class assigns it, so it stays
     * 0 unless set from outside through the public field.
     */
    public int value;
    View view;
    ArrayList<AppointmentServiceListModel> serviceList = new ArrayList<AppointmentServiceListModel>();
    Spinner spinner;
    /**
     * Kept as a field so onWSResultEvent can cancel the dialog that the request opened.
     */
    PBarDialog progressDialog = null;
    ListView list;
    String refresh = "no";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.appointmentservice, container, false);
        this.list = (ListView) this.view.findViewById(R.id.list);
        this.add_service_button = (FloatingActionButton) this.view.findViewById(R.id.add_service_button);
        this.txtNoChannel = (TextView) this.view.findViewById(R.id.txtNoChannel);
        this.footerLayout = inflater.inflate(R.layout.listview_footer, null);
        this.progressBar = (ProgressBar) this.footerLayout.findViewById(R.id.load_progress_bar);
        // A row tap opens AppointmentServiceDetailActivity with the tapped service's id.
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Appointment_service_fragment.this.refresh = "yes";
                AppointmentServiceListModel item = Appointment_service_fragment.this.serviceList.get(position);
                Intent intent = new Intent(Appointment_service_fragment.this.getActivity(), AppointmentServiceDetailActivity.class);
                intent.putExtra("ID", item.getId());
                Appointment_service_fragment.this.startActivityForResult(intent, 1284);
            }
        });
        // The add button opens AddService with PARENT "OTHER" and a fixed ID extra of 12.
        this.add_service_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Appointment_service_fragment.this.refresh = "yes";
                Intent intent = new Intent(Appointment_service_fragment.this.getActivity(), AddService.class);
                intent.putExtra("PARENT", "OTHER");
                intent.putExtra("ID", 12);
                Appointment_service_fragment.this.startActivityForResult(intent, 1284);
            }
        });
        return this.view;
    }

    /**
     * Runs only while AppGlobals.isOnline is set. With rows, a new adapter is set and the list
     * jumps to value; with none, refresh is marked and AddService opens in "OTHERS" mode with the
     * same ID of 12, then the empty-state text is shown.
     */
    public void setList() {
        if (AppGlobals.isOnline) {
            if (this.serviceList.size() > 0) {
                this.list.setVisibility(View.VISIBLE);
                this.txtNoChannel.setVisibility(View.GONE);
                this.adapter = new AppointmentServiceAdapter(getActivity(), this.serviceList);
                this.list.setAdapter(this.adapter);
                this.list.setSelection(this.value);
                return;
            }
            this.refresh = "yes";
            Intent intent = new Intent(getActivity(), AddService.class);
            intent.putExtra("PARENT", "OTHERS");
            intent.putExtra("ID", 12);
            startActivityForResult(intent, 1284);
            this.txtNoChannel.setVisibility(View.VISIBLE);
            this.list.setVisibility(View.GONE);
        }
    }

    /**
     * Records offset for the reply handler and creates a new PBarDialog on each call, replacing
     * the field's reference to any earlier one.
     */
    public void get_appointment_service_list(int offset) {
        this.offset = offset;
        this.progressDialog = new PBarDialog(getActivity());
        this.progressDialog.show();
        Cmd cmd = new CMDGetAppointmentServiceList();
        cmd.addData("offset", offset);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentServiceList.class, this);
        ws.execute(new Void[0]);
    }

    public void onWSResultEvent(NetworkResponse response) {
        try {
            // The null and isShowing checks let a reply arrive before any dialog exists or after
            // it has closed without failing.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.cancel();
            }
            // On success, only the get_appointment_service_list action changes the list: offset 0
            // replaces it and other offsets append. A failed response clears the list at offset 0
            // and still runs setList, so an empty result opens AddService.
            if (response.isSuccess()) {
                if (response.action.equals("get_appointment_service_list")) {
                    if (this.offset == 0) {
                        this.serviceList.clear();
                    }
                    for (AppointmentServiceListModel item : ((ResponseAppointmentServiceList) response.data).getService()) {
                        this.serviceList.add(item);
                    }
                    setList();
                }
                return;
            }
            if (this.offset == 0) {
                this.serviceList.clear();
            }
            setList();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    public void onResume() {
        // The list is reloaded from offset 0 only when refresh is not "no", compared ignoring
        // case.
        if (this.refresh.equalsIgnoreCase("no")) {
            super.onResume();
            return;
        }
        get_appointment_service_list(0);
        super.onResume();
    }
}
