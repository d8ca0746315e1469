package com.selnero.doctor.sixhundredthirtysix.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.database.OfflineMessages;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.OfflineMessageModel;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * Pushes locally stored chat messages to the Firebase database when the app is online.
 */
public class SendOfflineMessagesService extends IntentService {

    public static final String ACTION = "action";
    public static final int SEND_OFFLINE_MESSAGES = 1;
    public static final int GET_CHANNEL_SUBSCRIBERS = 4;
    public static DatabaseReference mFirebaseDatabaseReference;
    public Context context;
    private int action;

    public SendOfflineMessagesService() {
        // The worker thread is named after ChannelService.
        super(ChannelService.class.getSimpleName());
    }

    public static void addOfflineMessages(Context context) {
        // The static reference must be set before the service starts, because
        // send_offline_message_to_firebase uses it without a null check.
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        Intent i = new Intent(context, SendOfflineMessagesService.class);
        i.putExtra(ACTION, SEND_OFFLINE_MESSAGES);
        context.startService(i);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Missing extras cause a NullPointerException, which the catch below logs. No message
            // is sent in that case.
            action = intent.getExtras().getInt(ACTION);
            switch (action) {
                case SEND_OFFLINE_MESSAGES:
                    addOfflineMessages(intent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addOfflineMessages(Intent intent) {
        try {
            send_offline_message_to_firebase();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void send_offline_message_to_firebase() {
        // When offline, nothing is sent and no retry is scheduled here.
        if (AppGlobals.isOnline) {
            ArrayList<OfflineMessageModel> offlineMsg = new ArrayList<>();
            // Reads undelivered messages whose status is "LOCAL".
            offlineMsg = OfflineMessages.getInstance(getApplicationContext()).get_undelievered_message_list("", "LOCAL");

            if (offlineMsg != null) {
                for (OfflineMessageModel offlinemsg : offlineMsg) {
                    final ChatModel chatModel = (ChatModel) Util.getJsonToClassObject(offlinemsg.getMessage_string(), ChatModel.class);
                    // Only messages for which Util.hasText returns true are pushed.
                    if (Util.hasText(chatModel.getMessage())) {

                            // push() creates a new child key, so sending the same message twice
                            // stores two copies.
                            mFirebaseDatabaseReference.child(offlinemsg.getChat_reference())
                                    .push()
                                    .setValue(chatModel, new DatabaseReference.CompletionListener() {
                                        @Override
                                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                            // The local row is marked only after Firebase confirms
                                            // the write. On error it stays "LOCAL" and is picked
                                            // up again on the next run.
                                            if (databaseError == null) {
                                                chatModel.setMessage_status("SERVER");
                                                chatModel.setMsg_from_status("TRUE");
                                                String message_string = Util.getClassObjectToJson(chatModel).toString();
                                                OfflineMessages.getInstance(getApplicationContext()).updatemsgfromStatus("TRUE", chatModel.getUnique_msg_id());
                                                OfflineMessages.getInstance(getApplicationContext()).updatemsgStatus("SERVER", chatModel.getUnique_msg_id());
                                                OfflineMessages.getInstance(getApplicationContext()).updateChatSendStatus(message_string, chatModel.getUnique_msg_id());

                                                // Writes the node a second time so the server copy
                                                // also has the SERVER and TRUE statuses.
                                                databaseReference.setValue(chatModel);

                                            }
                                        }
                                    });

                    }
                }
            }
        }
    }

    private void updateChannelRecord(Channel channel) {
    }

    private Message createResponseMessage(NetworkResponse wsResult) {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putSerializable("Serializable", wsResult);
        msg.setData(b);
        return msg;
    }

}
