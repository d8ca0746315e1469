/*
 * Shows one patient's or child's past appointments with a doctor. onCreate reads the role from the
 * MyPrefs preferences and the ids from the launching intent, picks CUSTOMER or CHILDREN from the
 * children_appointment extra, and posts one request through WSInteraction with this activity as
 * the listener. The reply comes back to onWSResultEvent, which turns each JSON entry into a
 * StaffAppointmentModel and hands the list to a RecyclerView adapter, or shows the empty-state
 * text when status is not 1. The appointment_user_role and user_type fields must be set before the
 * request is built, because get_customer_appointment_history reads them rather than taking them as
 * arguments.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.Appointment_customer_history_adapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_customer_appointment_history;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Appointment_patient_history_activity extends BaseActivity implements WSEventListener {

    public RecyclerView appointment_list;
    Appointment_customer_history_adapter appointment_list_adapter;
    /**
     * Rebuilt from scratch on every successful reply, and null until the first one; the failure
     * branch checks for null before clearing it.
     */
    List<StaffAppointmentModel> appointment_list_;
    public TextView appointment_not_available;
    private Toolbar toolbar;
    /**
     * All are filled in onCreate. user_type becomes CUSTOMER or CHILDREN and goes into the
     * request, while patient_id, doctor_id and service_id are also passed on to the adapter.
     */
    String patient_id, doctor_id, children_id, children_appointment, service_id,appointment_user_role,user_type;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_customer_history);

        // The role may be null if it was never stored, and that null is handed to addData
        // unchanged when the command is built.
        SharedPreferences pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        appointment_user_role = pref.getString("appointment_user_role", null);
        appointment_not_available = (TextView) findViewById(R.id.appointment_not_available);
        appointment_list = (RecyclerView) findViewById(R.id.appointment_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        appointment_list.setLayoutManager(layoutManager);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.back_white));

        patient_id = getIntent().getStringExtra("patient_id");
        doctor_id = getIntent().getStringExtra("doctor_id");
        children_id = getIntent().getStringExtra("children_id");
        service_id=getIntent().getStringExtra("service_id");
        children_appointment=getIntent().getStringExtra("children_appointment");

        // If the children_appointment extra is absent, equalsIgnoreCase throws here, the catch
        // logs it, and no request is sent. Any value other than NO, ignoring case, counts as a
        // child appointment, so children_id is sent in place of the patient id.
        try {
            if (children_appointment.equalsIgnoreCase("NO")){
                // user_type is assigned before the call because get_customer_appointment_history
                // reads this field when it builds the command.
                user_type="CUSTOMER";
                get_customer_appointment_history(patient_id, doctor_id);

            }else{
                user_type="CHILDREN";

                get_customer_appointment_history(children_id, doctor_id);

            }

        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(android.util.Log.getStackTraceString(e), getApplicationContext());
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse nwResponse) {
        // The progress dialog shown for the request is dismissed on every reply, including replies
        // for other actions.
        Util.dimissProDialog();
        if (nwResponse.action.equals("get_customer_appointment_history")) {
            try {
                JSONObject jsnobj = new JSONObject(nwResponse.respStr);
                // status arrives as a string and is parsed here. A non-numeric value throws into
                // the catch below, which leaves the screen as it was.
                int status = Integer.parseInt(jsnobj.getString("status"));
                if (status == 1) {
                    JSONObject dataObj = jsnobj.getJSONObject("data");
                    JSONArray appointmentArray = dataObj.getJSONArray("appointment_list");
                    // A new list is made each time, so a later reply replaces the earlier entries
                    // instead of adding to them.
                    appointment_list_ = new ArrayList<>();
                    for (int i = 0; i < appointmentArray.length(); i++) {
                        JSONObject appointment_obj = appointmentArray.getJSONObject(i);
                        StaffAppointmentModel model = new StaffAppointmentModel();
                        model.setPatient_name(appointment_obj.optString("customer_name"));
                        model.setPatient_profile(appointment_obj.optString("customer_profile"));
                        model.setPatient_mobile(appointment_obj.optString("customer_mobile"));

                        model.setService_amount(appointment_obj.optString("service_amount"));
                        model.setAppointment_datetime(appointment_obj.optString("appointment_datetime"));
                        model.setCancel(appointment_obj.optString("cancel"));
                        model.setReschedule(appointment_obj.optString("reschedule"));
                        model.setPayment_status(appointment_obj.optString("payment_status"));
                        model.setAddress_id(appointment_obj.optString("address_id"));
                        model.setDoctor_id(appointment_obj.optString("doctor_id"));
                        model.setAppointment_time(appointment_obj.optString("appointment_time"));
                        model.setService_duration(appointment_obj.optString("service_duration"));
                        model.setStatus(appointment_obj.optString("status"));
                        // appointment_id is read with getInt, unlike the optString reads around
                        // it. A missing or non-numeric id therefore throws and aborts the whole
                        // parse, while any other missing field just becomes an empty string.
                        model.setAppointment_id(appointment_obj.getInt("appointment_id"));
                        model.setService_name(appointment_obj.optString("service_name"));
                        model.setBooking_validity_attempt(appointment_obj.optString("booking_validity_attempt"));
                        model.setQueue_number(appointment_obj.optString("queue_number"));
                        model.setPayment_via(appointment_obj.optString("payment_via"));
                        model.setFolder_id(appointment_obj.optString("folder_id"));
                        model.setChildren_id(appointment_obj.optString("children_id"));
                        model.setChildren_appointment(appointment_obj.optString("children_appointment"));
                        model.setShow_fees(appointment_obj.optString("show_fees"));
                        model.setPay(appointment_obj.optString("pay"));
                        model.setIs_skip(appointment_obj.optString("is_skip"));
                        appointment_list_.add(model);

                    }
                    // With status 1 the list is shown even when the array is empty, so an empty
                    // history gives a blank list rather than the not-available text.
                    appointment_not_available.setVisibility(View.GONE);
                    appointment_list.setVisibility(View.VISIBLE);
                    // A fresh adapter is set on every reply. The activity is passed to it twice,
                    // along with the ids taken from the intent.
                    appointment_list_adapter = new Appointment_customer_history_adapter(this, appointment_list_, this,patient_id,doctor_id,service_id);
                    appointment_list.setAdapter(appointment_list_adapter);

                } else {
                    // Both are null until a successful reply has arrived, so this clearing only
                    // has an effect when an earlier reply had filled the list.
                    if (appointment_list_ != null && appointment_list_adapter != null) {
                        appointment_list_.clear();
                        appointment_list_adapter.notifyDataSetChanged();
                    }
                    appointment_not_available.setVisibility(View.VISIBLE);
                    appointment_list.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }


    /**
     * Builds the command from the two arguments plus the appointment_user_role and user_type
     * fields, then starts it; the result arrives later at onWSResultEvent. For a child, the
     * children id is sent under the customer_id key. The progress dialog shown first is closed in
     * onWSResultEvent, and any error while building or starting the request is logged.
     */
    public void get_customer_appointment_history(String patient_id, String doctor_id) {
        try {
            Util.showProDialog(this);
            Cmd cmd = new CMD_get_customer_appointment_history();
            cmd.addData("customer_id", patient_id);
            cmd.addData("doctor_id", doctor_id);
            cmd.addData("appointment_user_role", appointment_user_role);
            cmd.addData("user_type",user_type);
            WSInteraction wsi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsi.execute();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(android.util.Log.getStackTraceString(e), getApplicationContext());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow finishes this activity.
        if (id == android.R.id.home) {
            Appointment_patient_history_activity.this.finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Appointment_patient_history_activity.this.finish();
    }
}
