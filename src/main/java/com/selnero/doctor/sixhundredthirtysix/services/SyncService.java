package com.selnero.doctor.sixhundredthirtysix.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MessageListParser;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetChannelMessages;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

/**
 * Requests channel messages. onHandleIntent does no work, so this only runs when getMessageList is
 * called.
 */
public class SyncService extends IntentService implements WSEventListener {

    private String channel_name;
    private long channel_id;


    public SyncService() {
        super(SyncService.class.getSimpleName());
    }

    /**
     * Sends last_id, channel_id and channel_name.
     */
    private void getMessageList(long lastId, Long channelId, String channelName) {
        String mobileNo = AppPreferences.getInstance(this).getMobileNo();
        // Without a stored mobile number, no request is sent.
        if (mobileNo != null) {

            Cmd cmd = new CMDGetChannelMessages();
            cmd.addData("channel_id", channelId);
            cmd.addData("channel_name", channelName);
            cmd.addData("last_id", lastId+"");
            cmd.addData("app_key", "MBROADCAST");
            cmd.addData("mobile", mobileNo);
            // Always requests as a non-admin.
            cmd.addData("is_admin", 0);

            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), MessageListParser.class, this);
            wsInteraction.execute();
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse wsResult) {

        // Failed responses are only logged.
        if (wsResult.isSuccess()) {

            // Both actions go to the same handler.
            if (wsResult.action.equals("add_message_revised")) {

                setMessageListData(wsResult);

            } else if (wsResult.action.equals("get_channel_messages_list")) {

                setMessageListData(wsResult);

            }

        } else {
            Log.v(getString(R.string.app_name)+"SyncService", wsResult.getMessage());
        }
    }

    /**
     * Has no body, so a successful response currently changes nothing.
     */
    private void setMessageListData(NetworkResponse res) {


    }

    private Message createResponseMessage(NetworkResponse wsResult) {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putSerializable("Serializable", wsResult);
        msg.setData(b);
        return msg;
    }

    /**
     * Has no body, so starting this service by intent does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {


    }
}
