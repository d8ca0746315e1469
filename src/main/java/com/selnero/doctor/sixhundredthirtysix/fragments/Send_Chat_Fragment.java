/*
 * Shows a read-only list of chat messages built from offline message records, and opens
 * attachments or map locations when they are tapped. onCreateView only prepares the RecyclerView
 * and its layout manager; lerMessagensFirebase must be called after it to fill the list, turning
 * each record's JSON message string into a ChatModel. The two click methods answer the
 * ClickListenerChatFirebase callbacks.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BrowserActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.OfflineMessageModel;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.adapter.ChatNewAdapter;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.adapter.ClickListenerChatFirebase;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class Send_Chat_Fragment extends Fragment implements
        ClickListenerChatFirebase {

    /**
     * Each call to lerMessagensFirebase adds to this list without clearing it, so a second call
     * shows the earlier messages again along with the new ones.
     */
    private ArrayList<ChatModel> chatList = new ArrayList<>();
    ChatNewAdapter firebaseAdapter;
    public RecyclerView rvListMessage;
    LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_chat_send, container, false);

        rvListMessage = (RecyclerView) view.findViewById(R.id.messageRecyclerView);
        rvListMessage.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        return view;
    }

    /**
     * Needs onCreateView to have run first; before that the view and layout manager are null and
     * the exception is caught and printed.
     */
    public void lerMessagensFirebase(ArrayList<OfflineMessageModel> messageList) {
        try {
            for (int i = 0; i < messageList.size(); i++) {
                ChatModel chatModel =(ChatModel) Util.getJsonToClassObject(messageList.get(i).getMessage_string(),ChatModel.class);
                chatList.add(chatModel);
            }
        if (chatList.size() > 0) {
            rvListMessage.setVisibility(View.VISIBLE);
            // The list fills from the bottom, so its last entries are visible first.
            linearLayoutManager.setStackFromEnd(true);
            rvListMessage.setLayoutManager(linearLayoutManager);
            firebaseAdapter = new ChatNewAdapter(getActivity(), chatList, null);
            rvListMessage.setAdapter(firebaseAdapter);
        } else {
            rvListMessage.setVisibility(View.GONE);
        }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick, String fileType) {
        // "FILE" in any case opens the address in BrowserActivity under the "URL" extra; any other
        // type goes to whatever app handles ACTION_VIEW for that URI.
        if (fileType.equalsIgnoreCase("FILE")) {

            Intent intent=new Intent(getActivity(),BrowserActivity.class);
            intent.putExtra("URL",urlPhotoClick);
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPhotoClick));
            startActivity(intent);
        }


    }


    @Override
    public void clickImageMapChat(View view, int position, String latitude, String longitude) {
        // For latitude "12.5" and longitude "77.1" this builds "geo:12.5,77.1?z=17&q=12.5,77.1",
        // centring at zoom 17 with a query for the same point.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(String.format("geo:%s,%s?z=17&q=%s,%s", latitude, longitude, latitude, longitude)));
        startActivity(intent);
    }
}
