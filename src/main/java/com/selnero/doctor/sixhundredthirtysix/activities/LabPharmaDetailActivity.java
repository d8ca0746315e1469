/*
 * One lab or pharmacy request (ID), opened from its LAB_NEW_REQUEST or LAB_UPDATE_STATUS
 * notification: its details and current status. A status change announced while the screen is
 * open (local broadcasts "LAB_UPDATE_STATUS" and "lab_refresh") loads it again.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseLabDetailModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDlab_get_request_detail;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class LabPharmaDetailActivity extends BaseActivity implements WSEventListener {

    ImageView back;
    TextView head, lab_detail, txtNodata;
    int requestId;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getDetail();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.labpharmadetail);
        back = (ImageView) findViewById(R.id.back);
        head = (TextView) findViewById(R.id.head);
        lab_detail = (TextView) findViewById(R.id.lab_detail);
        txtNodata = (TextView) findViewById(R.id.txtNodata);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("ID");
        try {
            requestId = id == null ? 0 : Integer.parseInt(id.toString().trim());
        } catch (NumberFormatException e) {
            requestId = 0;
        }
        IntentFilter filter = new IntentFilter("LAB_UPDATE_STATUS");
        filter.addAction("lab_refresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
        getDetail();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    public void getDetail() {
        Util.showProDialog(this);
        Cmd cmd = new CMDlab_get_request_detail();
        cmd.addData("lab_request_id", requestId);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseLabDetailModel.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            if (response.action.equals("lab_get_request_detail")) {
                JSONObject data = response.isSuccess() ? new JSONObject(response.respStr).optJSONObject("data") : null;
                JSONObject detail = data == null ? null : data.optJSONObject("detail");
                if (detail == null) {
                    lab_detail.setVisibility(View.GONE);
                    txtNodata.setVisibility(View.VISIBLE);
                    txtNodata.setText(response.getMessage());
                    return;
                }
                txtNodata.setVisibility(View.GONE);
                lab_detail.setVisibility(View.VISIBLE);
                lab_detail.setText(describe(detail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    /**
     * Each field of the request on its own line ("patient name: ..."); lists show one entry a
     * line.
     */
    private String describe(JSONObject detail) {
        StringBuilder text = new StringBuilder();
        Iterator<String> keys = detail.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = detail.opt(key);
            if (value == null || value == JSONObject.NULL || value instanceof JSONObject) {
                continue;
            }
            if (text.length() > 0) text.append("\n");
            text.append(key.replace('_', ' ')).append(": ");
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.opt(i);
                    text.append("\n  ");
                    if (item instanceof JSONObject && ((JSONObject) item).has("file_path")) {
                        text.append(((JSONObject) item).optString("file_path"));
                    } else {
                        text.append(String.valueOf(item));
                    }
                }
            } else {
                text.append(String.valueOf(value));
            }
        }
        return text.toString();
    }
}
