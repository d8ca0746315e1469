/*
 * Loads a doctor's appointment schedule from the server and shows it as a vertical list. onCreate
 * sets up the views and sends the request, and the reply arrives through onWSResultEvent. That
 * method parses a three-level JSON structure into nested NewQuickAppointmentModel lists: dates
 * holding addresses, which hold time ranges. It then hands the top list to a
 * New_Quick_Appointment_Schedule_Adapter. The back button only finishes the activity.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class New_Quick_Appointment_Doctor_Schedule_Activity extends AppCompatActivity implements WSEventListener{

    ImageView back;
    RecyclerView schedule_list_recycler;
    /**
     * All three are reassigned while parsing. schedule_list ends up as the adapter's data, while
     * address_list and time_list are left pointing at the last lists built.
     */
    ArrayList<NewQuickAppointmentModel> schedule_list,address_list,time_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_quick_appointment_doctor_schedule_layout);

        back = (ImageView) findViewById(R.id.back);
        schedule_list_recycler = (RecyclerView) findViewById(R.id.schedule_list);

        LinearLayoutManager llm8 = new LinearLayoutManager(New_Quick_Appointment_Doctor_Schedule_Activity.this, LinearLayoutManager.VERTICAL, false);
        schedule_list_recycler.setLayoutManager(llm8);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Sent after the recycler has its layout manager, since the reply handler fills that
        // recycler.
        new_get_doctor_appointment_schedule();



    }

    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        // Both progress dialogs are closed for every reply, before the action is checked, so a
        // reply for any other action also clears them and is otherwise ignored.
        Util.dimissProDialog();
        Util.dimissProDialog1();

        if (networkResponse.action.equals("new_get_doctor_appointment_schedule")) {

            try {
                JSONObject j = new JSONObject(networkResponse.respStr);

                // status arrives as a string and is parsed. Any value other than 1 leaves the
                // screen unchanged, and a non-numeric one throws and is logged.
                if (Integer.parseInt(j.getString("status")) == 1) {

                   JSONObject data = j.getJSONObject("data");



                        JSONArray sj = data.getJSONArray("schedule_list");


                    // A fresh list is created for each level on every loop pass, so each model
                    // keeps its own child list even though the same fields are reused. Example:
                    // two dates, the first with one address holding three time ranges, give two
                    // top models, the first holding a one-element address list whose model holds
                    // three time models.
                    schedule_list = new ArrayList<NewQuickAppointmentModel>();
                    for (int a = 0; a < sj.length(); a++) {
                        JSONObject json_data =sj.getJSONObject(a);
                        NewQuickAppointmentModel schedule = new NewQuickAppointmentModel();
                        // optString gives an empty string when a key is missing, whereas
                        // getJSONArray throws. A missing address_list or time_list therefore
                        // aborts the whole parse.
                        schedule.setDate(json_data.optString("date"));

                        JSONArray aj = json_data.getJSONArray("address_list");

                        address_list = new ArrayList<NewQuickAppointmentModel>();
                        for (int b = 0; b < aj.length(); b++) {

                            JSONObject data_address = aj.getJSONObject(b);

                            NewQuickAppointmentModel model_address = new NewQuickAppointmentModel();
                            model_address.setAddress(data_address.optString("address"));


                            JSONArray tj = data_address.getJSONArray("time_list");


                            time_list = new ArrayList<NewQuickAppointmentModel>();
                            for (int c = 0; c < tj.length(); c++) {

                                JSONObject data_time = tj.getJSONObject(c);

                                NewQuickAppointmentModel model_time = new NewQuickAppointmentModel();
                                model_time.setFrom_time(data_time.optString("from_time"));
                                model_time.setTo_time(data_time.optString("to_time"));


                                time_list.add(model_time);
                            }

                            model_address.setTime_array_list(time_list);

                            address_list.add(model_address);

                        }

                        schedule.setAddress_array_list(address_list);

                        schedule_list.add(schedule);
                    }


                    // A new adapter replaces any earlier one on each successful reply, built over
                    // the newly parsed list.
                    New_Quick_Appointment_Schedule_Adapter schedule_adapter = new New_Quick_Appointment_Schedule_Adapter(getApplicationContext(),schedule_list);
                    schedule_list_recycler.setAdapter(schedule_adapter);


                }

            } catch (Exception e) {
                // Any parse failure is only logged; the recycler keeps whatever adapter it already
                // had, which is none on first load.
                AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());

            }
        }

    }

    public void new_get_doctor_appointment_schedule(){
        // The dialog shown here is closed at the start of onWSResultEvent.
        Util.showProDialog(New_Quick_Appointment_Doctor_Schedule_Activity.this);
        Cmd cmd = new CMD_new_get_doctor_appointment_schedule();
        // The activity is passed as the WSEventListener whose onWSResultEvent handles the reply.
        WSInteraction wsInteraction1 = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction1.execute();
    }
}
