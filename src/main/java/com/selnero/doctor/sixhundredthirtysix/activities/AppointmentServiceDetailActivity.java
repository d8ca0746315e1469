/*
 * Shows one appointment service (ID extra): its price and slot duration, and the staff,
 * categories and addresses linked to it. Each list has an edit button that opens AddService in the
 * matching edit mode (PARENT STAFF, CATEGORY or ADDRESS); those screens come back here with the ID
 * and CLEAR_TOP, and the detail is loaded again. The service can also be deleted.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentServiceDetailModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseAppointementServiceDetail;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDDeleteService;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetAppointmentServiceDetail;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentServiceDetailActivity extends BaseActivity implements WSEventListener {

    ImageView back;
    TextView head, service_name, service_amount, service_duration;
    TextView staff_count, staff_names, edit_staff;
    TextView category_count, category_names, edit_category;
    TextView address_count, address_names, edit_address;
    TextView delete_service;
    int serviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointmentservicedetail);
        back = (ImageView) findViewById(R.id.back);
        head = (TextView) findViewById(R.id.head);
        service_name = (TextView) findViewById(R.id.service_name);
        service_amount = (TextView) findViewById(R.id.service_amount);
        service_duration = (TextView) findViewById(R.id.service_duration);
        staff_count = (TextView) findViewById(R.id.staff_count);
        staff_names = (TextView) findViewById(R.id.staff_names);
        edit_staff = (TextView) findViewById(R.id.edit_staff);
        category_count = (TextView) findViewById(R.id.category_count);
        category_names = (TextView) findViewById(R.id.category_names);
        edit_category = (TextView) findViewById(R.id.edit_category);
        address_count = (TextView) findViewById(R.id.address_count);
        address_names = (TextView) findViewById(R.id.address_names);
        edit_address = (TextView) findViewById(R.id.edit_address);
        delete_service = (TextView) findViewById(R.id.delete_service);

        serviceId = getIntent().getIntExtra("ID", 0);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edit_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddService("STAFF");
            }
        });
        edit_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddService("CATEGORY");
            }
        });
        edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddService("ADDRESS");
            }
        });
        delete_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AppointmentServiceDetailActivity.this)
                        .setMessage("Delete this service?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                delete_appointment_service();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        get_appointment_service_detail();
    }

    /**
     * The AddService edit fragments return here with CLEAR_TOP and the service ID: the detail is
     * loaded again to show their changes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        serviceId = intent.getIntExtra("ID", serviceId);
        get_appointment_service_detail();
    }

    private void openAddService(String parent) {
        Intent intent = new Intent(AppointmentServiceDetailActivity.this, AddService.class);
        intent.putExtra("PARENT", parent);
        intent.putExtra("ID", serviceId);
        startActivity(intent);
    }

    public void get_appointment_service_detail() {
        Util.showProDialog(this);
        Cmd cmd = new CMDGetAppointmentServiceDetail();
        cmd.addData("service_id", serviceId);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointementServiceDetail.class, this).execute();
    }

    public void delete_appointment_service() {
        Util.showProDialog(this);
        Cmd cmd = new CMDDeleteService();
        cmd.addData("service_id", serviceId);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            if (response.isSuccess()) {
                if (response.action.equals("get_appointment_service_detail")) {
                    AppointmentServiceDetailModel detail = ((ResponseAppointementServiceDetail) response.data).getService_detail();
                    if (detail != null) {
                        setDetail(detail, response.respStr);
                    }
                } else if (response.action.equals("delete_appointment_service")) {
                    Util.showCenteredToast(this, response.getMessage());
                    // The service list that opened this screen reloads on RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                Util.showCenteredToast(this, response.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    private void setDetail(AppointmentServiceDetailModel detail, String respStr) throws JSONException {
        head.setText(detail.getName());
        service_name.setText(detail.getName());
        service_amount.setText(detail.getService_amount());
        service_duration.setText(detail.getService_slot_duration() + " min");

        staff_count.setText("Staff (" + detail.getStaff_count() + ")");
        category_count.setText("Departments (" + detail.getCategory_count() + ")");
        address_count.setText("Addresses (" + detail.getAddress_count() + ")");
        // The names in the three lists are read from the reply's JSON itself.
        JSONObject json = new JSONObject(respStr).optJSONObject("data");
        JSONObject service = json == null ? null : json.optJSONObject("service_detail");
        staff_names.setText(names(service, "staff_list", "name"));
        category_names.setText(names(service, "category_list", "name"));
        address_names.setText(names(service, "address_list", "address"));
    }

    /**
     * The given field of each entry of one list of the service, one a line.
     */
    private String names(JSONObject service, String list, String field) {
        StringBuilder text = new StringBuilder();
        JSONArray array = service == null ? null : service.optJSONArray(list);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) continue;
                if (text.length() > 0) text.append("\n");
                text.append(item.optString(field));
            }
        }
        return text.toString();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
