package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CallHistoryModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseCallHistory;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_telemedicine_call_history;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * The call log of one telemedicine lead (a VIDEO_CALL or AUDIO_CALL lead), opened from
 * LeadsFragment and HistoryFragment with the lead id in the int extra "ID". The calls come from
 * get_telemedicine_call_history as a ResponseCallHistory.
 */
public class CallHistory extends BaseActivity implements WSEventListener {

    int telemedicine_lead_id;
    ListView list;
    TextView nodata;
    ArrayList<CallHistoryModel> call_list = new ArrayList<>();
    CallHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callhistory_screen);
        telemedicine_lead_id = getIntent().getIntExtra("ID", 0);
        list = (ListView) findViewById(R.id.callhistory_list);
        nodata = (TextView) findViewById(R.id.callhistory_empty);
        adapter = new CallHistoryAdapter(this, call_list);
        list.setAdapter(adapter);
        get_call_history();
    }

    public void get_call_history() {
        Util.showProDialog(this);
        Cmd cmd = new CMDget_telemedicine_call_history();
        cmd.addData("telemedicine_lead_id", telemedicine_lead_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseCallHistory.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.action.equals("get_telemedicine_call_history")) {
            call_list.clear();
            if (response.isSuccess() && response.data != null && ((ResponseCallHistory) response.data).getList() != null) {
                call_list.addAll(((ResponseCallHistory) response.data).getList());
            } else if (!response.isSuccess()) {
                Util.showCenteredToast(this, response.getMessage());
            }
            adapter.notifyDataSetChanged();
            nodata.setVisibility(call_list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One row a call: its type, status, duration and when it was made.
     */
    class CallHistoryAdapter extends BaseAdapter {
        ArrayList<CallHistoryModel> data;
        LayoutInflater inflater;

        CallHistoryAdapter(Context context, ArrayList<CallHistoryModel> data) {
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.callhistory_row, viewGroup, false);
            }
            CallHistoryModel model = data.get(position);
            ((TextView) view.findViewById(R.id.callhistory_row_type)).setText(model.getCall_type());
            ((TextView) view.findViewById(R.id.callhistory_row_status)).setText(model.getStatus());
            ((TextView) view.findViewById(R.id.callhistory_row_duration)).setText(model.getDuration());
            ((TextView) view.findViewById(R.id.callhistory_row_created)).setText(model.getCreated());
            return view;
        }
    }
}
