/*
 * Shows the user's support chat history in a RecyclerView. It reloads the history from the server
 * each time the screen resumes, and again when a local "refresh_dashboard" broadcast arrives while
 * it is in the foreground. get_support_chat_app_list shows a progress dialog and posts
 * CMD_get_support_chat_app_list through WSInteraction. onWSResultEvent dismisses the dialog and,
 * for a successful response to that action, replaces the contents of list and attaches a fresh
 * adapter. Failures appear as a snackbar with the server's message.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.SupportHistoryAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SupportHistoryModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_support_chat_app_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseSupportList;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class SupportHistory extends BaseActivity implements WSEventListener {
    ImageView back;
    TextView title;
    RecyclerView history_list;
    LinearLayoutManager mLayoutManager1;
    /**
     * The same list object is cleared and refilled on every response.
     */
    ArrayList<SupportHistoryModel> list = new ArrayList<SupportHistoryModel>();
    SupportHistoryAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_history);
        title = (TextView) findViewById(R.id.title);

        back = (ImageView) findViewById(R.id.back);
        history_list = (RecyclerView) findViewById(R.id.history_list);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        // Created once here, but attached to history_list only when a non-empty response arrives.
        mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so refresh broadcasts are received only while
        // the screen is resumed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("refresh_dashboard"));
        // Fetching in onResume rather than onCreate also reloads the history each time the user
        // returns to this screen.
        get_support_chat_app_list();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies a custom exit animation after the screen closes.
        overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
    }


    private void get_support_chat_app_list() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_support_chat_app_list();
        WSInteraction wsi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSupportList.class, this);
        wsi.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse result) {
        Util.dimissProDialog();
        // Both dismiss helpers are called, whichever dialog is showing.
        Util.dimissProDialog2();
        if (result.isSuccess()) {
            // Only responses to this command are handled here.
            if (result.action.equals("get_support_chat_app_list")) {
                try {
                    // Clears the list and notifies any existing adapter first. A response with no
                    // items then leaves an empty view; for example, 3 old rows become 0 instead of
                    // lingering.
                    list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ResponseSupportList data = (ResponseSupportList) result.data;
                    // Only a non-empty result attaches the layout manager and a new adapter over
                    // the refilled list.
                    if (data.getApp_list().size() > 0) {
                        for (SupportHistoryModel item : data.getApp_list()) {
                            list.add(item);
                        }
                        history_list.setLayoutManager(mLayoutManager1);
                        adapter = new SupportHistoryAdapter(this, list);
                        history_list.setAdapter(adapter);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // Shows the response's message as a snackbar on the activity's root content view.
            Util.showSnackBar(findViewById(android.R.id.content), result.getMessage());
        }
    }

    /**
     * Logs the broadcast's "message" extra and reloads the history list from the server.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("receiver", "Got message: " + intent.getStringExtra("message"));
            get_support_chat_app_list();
        }
    };
}
