package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.TextConferenceParticipantAdapter;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.adapter.ClickListenerConfFirebase;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.adapter.ConferenceFirebaseAdapter;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ConfMessageModel;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ConfUserModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDConferenceText;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A text conference ("ID", the conference) or a support chat ("chat_reference", with its heading
 * in "Title"), over the Realtime Database: the messages under <key>/messages, the participants
 * under <key>/users. Leaving a conference reports the minutes spent (add_conference_minutes).
 */
public class TextConference extends BaseActivity implements ClickListenerConfFirebase, WSEventListener {

    private String conferenceId = "", chatReference = "", key;
    private TextView title, subtitle;
    private EditText edMessage;
    private RecyclerView rvConf;
    private DatabaseReference conferenceRef;
    private ConferenceFirebaseAdapter adapter;
    private final ArrayList<ConfUserModel> participants = new ArrayList<>();
    private ValueEventListener usersListener;
    private long joinedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_conference);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get("ID") != null)
                conferenceId = String.valueOf(extras.get("ID"));
            if (extras.getString("chat_reference") != null)
                chatReference = extras.getString("chat_reference");
        }
        boolean support = chatReference.length() > 0;
        key = support ? chatReference : "conference_" + conferenceId;

        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        edMessage = (EditText) findViewById(R.id.edMessage);
        rvConf = (RecyclerView) findViewById(R.id.rvConf);
        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView send = (ImageView) findViewById(R.id.send);
        ImageView members = (ImageView) findViewById(R.id.members);
        String heading = extras == null ? null : extras.getString("Title");
        title.setText(heading != null ? heading : (support ? "Support" : "Conference"));
        subtitle.setVisibility(View.GONE);
        members.setVisibility(support ? View.GONE : View.VISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        members.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(TextConference.this)
                        .setTitle("Participants")
                        .setAdapter(new TextConferenceParticipantAdapter(TextConference.this, participants), null)
                        .setPositiveButton("OK", null)
                        .show();
            }
        });

        conferenceRef = FirebaseDatabase.getInstance().getReference().child(key);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setStackFromEnd(true);
        rvConf.setLayoutManager(manager);
        String isAdmin = AppPreferences.getInstance(this).getRoleId() == 5 ? "YES" : "NO";
        adapter = new ConferenceFirebaseAdapter(this, conferenceRef.child("messages"),
                AppPreferences.getInstance(this).getUserName(), this, isAdmin, "ACTIVE", AppGlobals.is_support_user);
        rvConf.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rvConf.scrollToPosition(adapter.getItemCount() - 1);
            }
        });

        usersListener = conferenceRef.child("users").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                participants.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // Only entries shaped as a participant count.
                    if (!(child.getValue() instanceof java.util.Map))
                        continue;
                    ConfUserModel user = child.getValue(ConfUserModel.class);
                    if (user != null)
                        participants.add(user);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        joinedAt = System.currentTimeMillis();
        setPresence("online");
    }

    private void setPresence(String status) {
        ConfUserModel me = new ConfUserModel();
        me.setUsername(AppPreferences.getInstance(this).getUserName());
        me.setStatus(status);
        me.setTyping("");
        conferenceRef.child("users").child(AppPreferences.getInstance(this).getMobileNo()).setValue(me);
    }

    private void sendMessage() {
        String text = edMessage.getText().toString().trim();
        if (text.length() == 0)
            return;
        ConfMessageModel message = new ConfMessageModel();
        message.setText(text);
        message.setName(AppPreferences.getInstance(this).getUserName());
        message.setMobile(AppPreferences.getInstance(this).getMobileNo());
        message.setPhotoUrl(AppPreferences.getInstance(this).getProfileImage());
        message.setImageUrl("");
        message.setMsgType("TEXT");
        message.setIsSupportAdmin(AppGlobals.is_support_user);
        message.setTimeStamp(new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(new Date()));
        conferenceRef.child("messages").push().setValue(message);
        edMessage.setText("");
    }

    /**
     * The other side's name, shown under the title of a support chat.
     */
    public void setSupportName(String name) {
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(name);
    }

    @Override
    public void clickImageChat(View view, int position, String favorite, String confSalt, String userSkey) {
        try {
            ConfMessageModel model = adapter.getItem(position);
            if (model != null && model.getImageUrl() != null && model.getImageUrl().length() > 0)
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getImageUrl())));
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
        }
    }

    @Override
    public void clickImageMapChat(View view, int position, String latitude, String longitude) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setPresence("offline");
        if (usersListener != null)
            conferenceRef.child("users").removeEventListener(usersListener);
        if (conferenceId.length() > 0 && chatReference.length() == 0) {
            Cmd cmd = new CMDConferenceText();
            cmd.addData("conference_id", conferenceId);
            cmd.addData("minutes", Math.max(1, (System.currentTimeMillis() - joinedAt) / 60000));
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The minutes are recorded by the server; nothing to show after leaving.
    }
}
