package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.SupportChatFirebaseAdapter;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.adapter.ClickListenerChatFirebase;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.UserModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The support chat of the app's user with the support desk, over the Realtime Database under
 * AppGlobals.chat_reference. SupportChatFirebaseAdapter switches between the list (rvListMessage)
 * and the empty text (notext) through getinstance() and is_content.
 */
public class Dashboard_Support_Fragment extends Fragment implements ClickListenerChatFirebase {

    private static Dashboard_Support_Fragment instance;
    /**
     * Set by the adapter once a real message has been shown.
     */
    public static boolean is_content = false;

    public RecyclerView rvListMessage;
    public TextView notext;
    private EditText edMessage;
    private DatabaseReference chatRef;
    private SupportChatFirebaseAdapter adapter;

    public static Dashboard_Support_Fragment getinstance() {
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_support_fragment, container, false);
        instance = this;
        is_content = false;
        rvListMessage = (RecyclerView) view.findViewById(R.id.rvListMessage);
        notext = (TextView) view.findViewById(R.id.notext);
        edMessage = (EditText) view.findViewById(R.id.edMessage);
        ImageView send = (ImageView) view.findViewById(R.id.send);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setStackFromEnd(true);
        rvListMessage.setLayoutManager(manager);
        chatRef = FirebaseDatabase.getInstance().getReference().child(AppGlobals.chat_reference == null || AppGlobals.chat_reference.length() == 0
                ? "support_" + AppPreferences.getInstance(getActivity()).getMobileNo() : AppGlobals.chat_reference);
        adapter = new SupportChatFirebaseAdapter(chatRef, AppPreferences.getInstance(getActivity()).getUserName(), this, true, getActivity());
        rvListMessage.setAdapter(adapter);
        notext.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        return view;
    }

    private void sendMessage() {
        String text = edMessage.getText().toString().trim();
        if (text.length() == 0)
            return;
        UserModel user = new UserModel();
        user.setName(AppPreferences.getInstance(getActivity()).getUserName());
        user.setPhoto_profile(AppPreferences.getInstance(getActivity()).getProfileImage());
        user.setMobile_from(AppPreferences.getInstance(getActivity()).getMobileNo());
        user.setMobile_to("");
        ChatModel message = new ChatModel();
        message.setUserModel(user);
        message.setMessage(text);
        message.setTimeStamp(new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(new Date()));
        message.setUnique_msg_id(String.valueOf(System.currentTimeMillis()));
        chatRef.push().setValue(message);
        edMessage.setText("");
    }

    @Override
    public void clickImageChat(View view, int position, String nameUser, String urlPhotoClick, String fileOriginPhotoClick, String fileResizePhotoClick) {
        if (fileOriginPhotoClick != null && fileOriginPhotoClick.length() > 0)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileOriginPhotoClick)));
    }

    @Override
    public void clickImageMapChat(View view, int position, String latitude, String longitude) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (instance == this)
            instance = null;
    }
}
