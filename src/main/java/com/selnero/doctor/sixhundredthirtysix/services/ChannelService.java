/*
 * Does channel work on the IntentService worker thread. Static helpers put an action code and any
 * extras into an Intent and start the service, and onHandleIntent picks a handler from that code.
 * Each handler builds a Cmd, sends it with WSInteraction.sendApiRequest, and posts the whole
 * NetworkResponse in a Message to the viewUpdateHandler of DrawerActivity.instance or
 * ChannelDetailActivity.instance when that static instance is non-null. Subscriber lists are also
 * stored through SubscriberDAO. IntentService handles queued intents one at a time, in arrival
 * order.
 */
package com.selnero.doctor.sixhundredthirtysix.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selnero.doctor.sixhundredthirtysix.activities.ChannelDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.database.SubscriberDAO;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChannelListParser;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SubscriberListParser;
import com.selnero.doctor.sixhundredthirtysix.fragments.Splace_Screen_Fragment;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddChannel;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddSubscriber;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetChannelList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDSubscribeList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import org.json.JSONArray;

public class ChannelService extends IntentService {

    /**
     * Key of the int extra that holds one of the action codes below.
     */
    public static final String ACTION = "action";

    /**
     * onHandleIntent compares these codes with ==, so each must stay distinct.
     */
    public static final int GET_CHANNELS = 0;
    public static final int ADD_CHANNEL = 1;
    public static final int UPDATE_CHANNEL = 2;
    public static final int DELETE_CHANNEL = 3;
    public static final int GET_CHANNEL_SUBSCRIBERS = 4;
    public static final int APPOINTMENT_TRACKER = 5;
    /**
     * Each intent overwrites this field; there is no overlap because intents run one after another
     * on the single worker thread.
     */
    private int action;
    public static Context context_dialog;

    public ChannelService() {
        // The simple class name becomes the name of the worker thread.
        super(ChannelService.class.getSimpleName());
    }

    public static void addChannel(Context context, Channel channel) {
        Intent serviceIntent = new Intent(context, ChannelService.class);
        // The channel travels as a Serializable under the key "Serializable", the same key
        // addChannel(Intent) reads it back from.
        serviceIntent.putExtra("Serializable",channel);
        serviceIntent.putExtra(ACTION, ADD_CHANNEL);
        context.startService(serviceIntent);
    }

    public  static void getChannelList(Context context) {
        Intent serviceIntent = new Intent(context, ChannelService.class);
        serviceIntent.putExtra(ACTION, GET_CHANNELS);
        context.startService(serviceIntent);
    }



    public static void appointment_tracker(Context context)
    {
        Intent i = new Intent(context,ChannelService.class);
        i.putExtra(ACTION,APPOINTMENT_TRACKER);
        context.startService(i);

    }

    public static void getSubscriberList(Context context, Long channelId){
        Intent serviceIntent = new Intent(context, ChannelService.class);
        serviceIntent.putExtra(ACTION, GET_CHANNEL_SUBSCRIBERS);
        // getChannelSubscriberList reads this value back with getLong under the same key.
        serviceIntent.putExtra("channel_id", channelId);
        context.startService(serviceIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try{
            // getInt returns 0 when the key is missing, so such an intent runs as GET_CHANNELS. An
            // intent with no extras at all throws here and is caught below.
            action = intent.getExtras().getInt(ACTION);
            if(action == GET_CHANNELS){
                getChannelList();
            }else if(action == ADD_CHANNEL){
                addChannel(intent);
            }else if(action == UPDATE_CHANNEL){

            }else if(action == DELETE_CHANNEL){

            }else if(action == GET_CHANNEL_SUBSCRIBERS){
                getChannelSubscriberList(intent);
            }
            else if(action == APPOINTMENT_TRACKER)
            {
                generateAppointmentTracker();
            }
        } catch (Exception e) {
            // Any failure is only printed. The intent is dropped and no message reaches the
            // activities.
            e.printStackTrace();
        }
    }


    private void generateAppointmentTracker() {
         Splace_Screen_Fragment tracker = new Splace_Screen_Fragment();
        tracker.appointment_tracker_details();


    }


    /**
     * Asks for public channels from the start ("last_id" 0) for the mobile number saved in
     * AppPreferences.
     */
    private void getChannelList() {
        NetworkResponse networkResponse = null;
        Cmd cmd = new CMDGetChannelList();
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("last_id", "0");
        cmd.addData("is_public", "Y");
        networkResponse = WSInteraction.sendApiRequest("post", cmd.getJsonData(), cmd.getCmd(),ChannelListParser .class);
        if(networkResponse.isSuccess()){
            ChannelListParser channelListParser = (ChannelListParser)networkResponse.data;

        }
        // The response is posted whether it succeeded or failed, so the receiving handler must
        // check it.
        if(DrawerActivity.instance != null && networkResponse != null){
            DrawerActivity.instance.viewUpdateHandler.sendMessage(createResponseMessage(networkResponse));
        }
    }

    private void addChannel(Intent intent) {
        try {
            NetworkResponse networkResponse = null;

            Bundle extras = intent.getExtras();
            Channel channel = (Channel) extras.getSerializable("Serializable");

             channel.is_on("N");

            Cmd cmd = new CMDAddChannel();
            cmd.addData("record_id", channel.getRecord_id());
            cmd.addData("channel_name", channel.getChannel_name());
            cmd.addData("channel_desc", channel.getChannel_desc());
            cmd.addData("channel_status", channel.getChannel_status());
            // allow_sms is always sent as "Y", whatever the channel holds. The created channel is
            // also set to "Y" below.
            cmd.addData("allow_sms", "Y");
            cmd.addData("is_searchable", channel.getIs_searchable());
            cmd.addData("is_publish_mbroadcast", channel.getIs_publish_mbroadcast());
            cmd.addData("image_path", channel.getImage_path());
            networkResponse = WSInteraction.sendApiRequest("post", cmd.getJsonData(), cmd.getCmd(), Channel.class);
            if (networkResponse.isSuccess()) {
                Channel createdChannel = (Channel) networkResponse.data;
                // The image path and status from the request copy replace the ones in the server
                // reply.
                createdChannel.setImage_path(channel.getImage_path());
                createdChannel.setChannel_status(channel.getChannel_status());
                // Subscribing to the channel's FCM topic lets pushes sent to that channel reach
                // this device.
                FirebaseMessaging.getInstance().subscribeToTopic(createdChannel.getTopic_name());
               createdChannel.is_allow_sms("Y");

                // The contacts to invite come from the channel that was sent in
                String subscriberStr = channel.getSubscriber_str();
                if (subscriberStr != null) {
                    // subscriber_str must be JSON array text. Malformed text throws JSONException,
                    // which is caught below, so no message is posted.
                    JSONArray arraydata = new JSONArray(subscriberStr);

                    Cmd cmdSubcribers = new CMDAddSubscriber();
                    cmdSubcribers.addData("channel_id", createdChannel.getChannel_id());
                    cmdSubcribers.addData("status", "INVITED");
                    cmdSubcribers.addData("contacts", arraydata);

                    // This reassignment means the message posted later carries the invite result,
                    // not the channel-creation result.
                    networkResponse = WSInteraction.sendApiRequest("post", cmdSubcribers.getJsonData(), cmdSubcribers.getCmd(), Channel.class);
                    if (networkResponse.isSuccess()) {

                        // The count is the number of contacts sent, not a count from the server.
                        // For example, a three-element array gives 3.
                        createdChannel.setSubscriber_count(Long.parseLong(String.valueOf(arraydata.length())));

                    } else {
                        Toast.makeText(getApplicationContext(), "" + networkResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                updateChannelRecord(createdChannel);

            } else {



                // On failure, the server status code is stored on the channel that was sent in.
                channel.setPending_status(networkResponse.getStatusCode());
                updateChannelRecord(channel);

            }

            if(DrawerActivity.instance != null && networkResponse != null){
                DrawerActivity.instance.viewUpdateHandler.sendMessage(createResponseMessage(networkResponse));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateChannelRecord(Channel channel) {

    }

    private void getChannelSubscriberList(Intent intent) {
        // getLong returns 0 when the key is missing.
        Long channelId = intent.getExtras().getLong("channel_id");
        // A channel id of 1 is skipped entirely: no request is made and no message is posted.
        if(channelId.longValue() == 1){
            return;
        }
        Cmd cmd = new CMDSubscribeList();
        // An empty keyword is sent with the request.
        cmd.addData("keyword","");
        cmd.addData("channel_id",channelId);
        NetworkResponse networkResponse = WSInteraction.sendApiRequest("post", cmd.getJsonData(), cmd.getCmd(),SubscriberListParser.class);

        // Subscribers are saved only when the reply succeeded and its action is
        // "get_channel_subscribers". A null action makes equals throw, and the exception ends up
        // in onHandleIntent's catch.
        if (networkResponse.isSuccess() && networkResponse.action.equals("get_channel_subscribers"))
        {
            SubscriberListParser subscriberListParser = (SubscriberListParser) networkResponse.data;
            SubscriberDAO.getInstance(this).addUpdateSubscribers(subscriberListParser.getSubscribers());

        }
        if(ChannelDetailActivity.instance != null && networkResponse != null){
            ChannelDetailActivity.instance.viewUpdateHandler.sendMessage(createResponseMessage(networkResponse));
        }
    }

    /**
     * The whole response is serialized into the bundle under "Serializable". The Message's what
     * and arg fields keep their defaults, so receivers must tell results apart from the response
     * itself.
     */
    private Message createResponseMessage(NetworkResponse networkResponse) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Serializable",networkResponse);
        msg.setData(bundle);
        return msg;
    }
}
