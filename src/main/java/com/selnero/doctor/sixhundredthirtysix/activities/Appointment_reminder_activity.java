/*
 * Lists appointment reminders. onCreate sets up the toolbar and views and then at once posts a
 * get-reminder command. The reply reaches onWSResultEvent, which maps each entry of
 * data.reminder_list into an AppointmentReminderModel and binds the list to a ListView adapter, or
 * shows the not-available text when status is not 1. Which doctor the request names depends on the
 * app category and user role held in AppGlobals.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.Appointment_reminder_adapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentReminderModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_appointment_reminder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Appointment_reminder_activity extends BaseActivity implements WSEventListener {

    List<AppointmentReminderModel> reminder_list;
    TextView reminder_not_available;
    ListView reminderr_list;
    Appointment_reminder_adapter appointment_reminder_adapter;
    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_reminder_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.back_white));


        reminderr_list=(ListView)findViewById(R.id.reminder_list);
        reminder_not_available=(TextView)findViewById(R.id.reminder_not_available);

        // The request is made last, after the views are found, because the reply handler writes to
        // them.
        get_appointment_reminder();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Appointment_reminder_activity.this.finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Appointment_reminder_activity.this.finish();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nwResponse) {
        // Both dismiss calls run on every reply, whichever of the two dialogs was showing.
        Util.dimissProDialog();
        Util.dimissProDialog1();
        // Only replies tagged get_appointment_reminder_list are handled. Any other action is
        // ignored once the dialogs are closed.
        if (nwResponse.action.equals("get_appointment_reminder_list")) {
            try {
                JSONObject jsnobj = new JSONObject(nwResponse.respStr);
                int status = Integer.parseInt(jsnobj.getString("status"));
                if (status == 1) {

                    JSONObject dataObj = jsnobj.getJSONObject("data");
                    JSONArray appointmentArray = dataObj.getJSONArray("reminder_list");
                    reminder_list = new ArrayList<>();
                    for (int i = 0; i < appointmentArray.length(); i++) {
                        JSONObject appointment_obj = appointmentArray.getJSONObject(i);
                        AppointmentReminderModel model = new AppointmentReminderModel();
                        model.setPatient_name(appointment_obj.optString("customer_name"));
                        // The picture comes from the profile_photo key here, and appointment_id is
                        // read with optString. An entry missing any field therefore still loads,
                        // with an empty string in that field.
                        model.setPatient_profile(appointment_obj.optString("profile_photo"));
                        model.setPatient_mobile(appointment_obj.optString("customer_mobile"));
                        model.setReminder_date(appointment_obj.optString("reminder_date"));
                        model.setRemark(appointment_obj.optString("reminder_message"));
                        model.setAppointment_id(appointment_obj.optString("appointment_id"));
                        reminder_list.add(model);
                    }
                    reminder_not_available.setVisibility(View.GONE);
                    // The adapter gets the application context, and the activity is passed to it
                    // separately.
                    appointment_reminder_adapter = new Appointment_reminder_adapter(
                            getApplicationContext(), reminder_list,this);
                    reminderr_list.setAdapter(appointment_reminder_adapter);

                } else {
                    // For any status other than 1, the list is hidden and the empty-state text is
                    // shown. An adapter set by an earlier reply stays attached.
                    reminder_not_available.setVisibility(View.VISIBLE);
                    reminderr_list.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reminder_not_available.setVisibility(View.VISIBLE);
                reminderr_list.setVisibility(View.GONE);
            }
        }


    }



    public void get_appointment_reminder(){

        try {
            Util.showProDialog(this);
            Cmd cmd = new CMD_get_appointment_reminder();
            // doctor_id is added only when App_category is HOSPITAL, ignoring case. STAFF and
            // ADMIN send AppGlobals.doctor_id. RECEPTIONIST sends hospital_doctor_id only when it
            // is non-null. Any other role or category posts the command with no doctor_id. A null
            // category or role throws, and the catch below logs it, so no request is sent.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")||AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                    cmd.addData("doctor_id", AppGlobals.doctor_id);
                }else{
                    if(AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")){
                        if (AppGlobals.hospital_doctor_id!=null){
                            cmd.addData("doctor_id", AppGlobals.hospital_doctor_id);
                        }
                    }
                }
            }
            // The request is asynchronous; the reply arrives at onWSResultEvent because this
            // activity is the listener.
            WSInteraction wsi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsi.execute();
        } catch (Exception e) {
            e.printStackTrace();
            Util.dimissProDialog();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }


    }
}
