/*
 * Shows a list of appointment tracker statuses supplied by the caller, without any network
 * request. onCreate sets up a vertical RecyclerView, reads the list from the intent's list extra,
 * and binds it to Appointment_tracker_status_adapter. A back image in the layout closes the
 * screen.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.Appointment_tracker_status_adapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Appointment_tracker_model;

import java.util.List;

public class Appointment_tracker_activity extends BaseActivity {

    ImageView back_press;
    RecyclerView live_tracker_status;
    Appointment_tracker_status_adapter appointment_tracker_status_adapter;
    List<Appointment_tracker_model> tracker_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_tracker_status_layout);
        back_press = (ImageView) findViewById(R.id.tracker_back);
        live_tracker_status = (RecyclerView) findViewById(R.id.live_tracker_status);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        live_tracker_status.setLayoutManager(layoutManager);
        // The extra must be a serializable List of Appointment_tracker_model. The cast is
        // unchecked, and a missing extra leaves tracker_list null, which is passed straight to the
        // adapter.
        tracker_list=(List<Appointment_tracker_model>) getIntent().getSerializableExtra("list");
        appointment_tracker_status_adapter=new Appointment_tracker_status_adapter(getApplicationContext(),tracker_list);
        live_tracker_status.setAdapter(appointment_tracker_status_adapter);
        // This layout has its own back image instead of a toolbar, so closing the screen is wired
        // here.
        back_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Appointment_tracker_activity.this.finish();
            }
        });
    }
}
