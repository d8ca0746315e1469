/*
 * Lists the appointment staff from the server and sends taps to the staff setting screens.
 * appointment_get_staff_list posts an offset and the stored role id, and onWSResultEvent fills
 * serviceList and calls setList. setList either binds an AppointmentStaffAdapter or, when there
 * are no rows, opens AppointmentAddDetail with profile fields read from a failed response. The
 * refresh string starts as "no", so onResume fetches only after a click or the empty-list path has
 * set it to "yes". AppGlobals.staff_id and AppGlobals.appointment_setting_for are shared state
 * written and read here.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Setting;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentAddDetail;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentAddStaff;
import com.selnero.doctor.sixhundredthirtysix.adapters.AppointmentStaffAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentStaffListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseAppointmentStaff;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAppointmentGetStaffList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Constants;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class Appointment_doctor_fragment extends Fragment implements WSEventListener {
    Spinner spinner;
    View view;
    ListView list;
    AppointmentStaffAdapter adapter;
    /**
     * Rows shown by the adapter, indexed by list position in the click handler.
     */
    ArrayList<AppointmentStaffListModel> serviceList = new ArrayList<AppointmentStaffListModel>();
    FloatingActionButton add_doctor_button;
    /**
     * onWSResultEvent reads this to decide whether to clear serviceList;
     * appointment_get_staff_list does not assign it, so it keeps its current value, 0 from the
     * start.
     */
    int offset;
    String refresh = "no";
    private TextView txtNoChannel;
    /**
     * Profile values taken from the data object of a failed staff-list response and forwarded to
     * AppointmentAddDetail; only is_online_consulting starts as an empty string, and the other
     * four start as null.
     */
    String education,exp_year,exp_month,profile_image,is_online_consulting="";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.appointmentstaffactivity, container, false);
        this.list = (ListView) this.view.findViewById(R.id.list);
        this.add_doctor_button = (FloatingActionButton) this.view.findViewById(R.id.add_doctor_button);
        this.txtNoChannel = (TextView) this.view.findViewById(R.id.txtNoChannel);
        // A row tap stores the staff id in AppGlobals, then chooses a screen by
        // appointment_setting_for. "OLD" (any case) opens AppointmentAddStaff with the id for a
        // result; anything else opens New_Quick_Appointment_Setting, which gets the id only
        // through AppGlobals.staff_id.
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Appointment_doctor_fragment.this.refresh = "yes";
                AppointmentStaffListModel item = Appointment_doctor_fragment.this.serviceList.get(position);
                AppGlobals.staff_id = item.getStaff_id();
                if (AppGlobals.appointment_setting_for.equalsIgnoreCase("OLD")) {
                    Intent intent = new Intent(Appointment_doctor_fragment.this.getActivity(), AppointmentAddStaff.class);
                    intent.putExtra("ID", item.getStaff_id());
                    Appointment_doctor_fragment.this.startActivityForResult(intent, Constants.configConst.back);
                    return;
                }
                Intent intent2 = new Intent(Appointment_doctor_fragment.this.getActivity(), New_Quick_Appointment_Setting.class);
                Appointment_doctor_fragment.this.startActivity(intent2);
            }
        });
        // The add button opens AppointmentAddDetail with "Appointment" as its AppointmentDashboard
        // extra.
        this.add_doctor_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Appointment_doctor_fragment.this.refresh = "yes";
                Intent intent = new Intent(Appointment_doctor_fragment.this.getActivity(), AppointmentAddDetail.class);
                intent.putExtra("AppointmentDashboard", "Appointment");
                Appointment_doctor_fragment.this.startActivity(intent);
            }
        });
        return this.view;
    }

    /**
     * Sends offset and the stored role id; the reply is mapped to ResponseAppointmentStaff and
     * delivered to onWSResultEvent.
     */
    public void appointment_get_staff_list(int offset) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDAppointmentGetStaffList();
        cmd.addData("offset", offset);
        cmd.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentStaff.class, this);
        ws.execute(new Void[0]);
    }

    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        // On success, only the appointment_get_staff_list action updates the list; if anything
        // throws, it is logged and the method returns without calling setList.
        if (response.isSuccess()) {
            try {
                if (response.action.equals("appointment_get_staff_list")) {
                    if (this.offset == 0) {
                        this.serviceList.clear();
                    }
                    for (AppointmentStaffListModel item : ((ResponseAppointmentStaff) response.data).getStaff_list()) {
                        this.serviceList.add(item);
                    }
                    setList();
                }
                return;
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e2), getActivity());
                    return;
                }
            }
        }
        // For a failed response, the list is cleared at offset 0 before the profile fields are
        // read from respStr.
        if (this.offset == 0) {
            this.serviceList.clear();
        }
        try {
            // If respStr is not JSON, or lacks data or any of its five keys, the catch logs the
            // error and setList is skipped, so the empty-list redirect does not happen.
            JSONObject jsonObject = new JSONObject(response.respStr);
             education = jsonObject.getJSONObject("data").getString("education");
             exp_year = jsonObject.getJSONObject("data").getString("exp_year");
             exp_month = jsonObject.getJSONObject("data").getString("exp_month");
             profile_image = jsonObject.getJSONObject("data").getString("profile_image");
             is_online_consulting = jsonObject.getJSONObject("data").getString("is_online_consulting");
            setList();

        } catch(Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());

        }
    }

    /**
     * Does nothing unless AppGlobals.isOnline is set. With rows, it binds a new adapter; with
     * none, it marks refresh, opens AppointmentAddDetail with the five profile values, and shows
     * the empty-state text.
     */
    public void setList() {
        if (AppGlobals.isOnline) {
            if (this.serviceList.size() > 0) {
                this.list.setVisibility(View.VISIBLE);
                this.txtNoChannel.setVisibility(View.GONE);
                this.adapter = new AppointmentStaffAdapter(getActivity(),  this.serviceList, this,null);
                this.list.setAdapter(this.adapter);
                return;
            }
            this.refresh = "yes";
            Intent intent = new Intent(getActivity(), AppointmentAddDetail.class);
            intent.putExtra("AppointmentDashboard", "AppointmentDashboard");
            intent.putExtra("education",education);
            intent.putExtra("exp_year",exp_year);
            intent.putExtra("exp_month",exp_month);
            intent.putExtra("profile_image",profile_image);
            intent.putExtra("is_online_consulting",is_online_consulting);
            startActivity(intent);
            this.list.setVisibility(View.GONE);
            this.txtNoChannel.setVisibility(View.VISIBLE);
        }
    }

    public void onResume() {
        // The list is reloaded from offset 0 only when refresh is not "no", compared ignoring
        // case.
        if (this.refresh.equalsIgnoreCase("no")) {
            super.onResume();
            return;
        }
        appointment_get_staff_list(0);
        super.onResume();
    }
}
