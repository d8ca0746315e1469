package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.MainFragment;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

/**
 * One-to-one chat with a patient or doctor: the header (name, typing line, online dot, photo,
 * delete of selected messages) and the input bar, with MainFragment showing the conversation. The
 * peer comes in "TO" (mobile) and "TO_USER" (name), the chat id in "ID"; "Type" post_visit and
 * "telemedicine_lead_id" mark post-visit and telemedicine chats.
 */
public class MainactivityMongoChat extends BaseActivity {

    /**
     * Non-null while the chat is in front; read receipts are sent only then.
     */
    public static MainactivityMongoChat instance;

    public String to, to_user, id, module_types = "", chat_type = "CHAT", post_visit_id = "", telemedicine_lead_id = "";
    public EditText edMessage;
    public ImageView buttonMessage, add_media, img_online, profile_image;
    public TextView subtitle, appname;
    public View delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mongo_chat_activity);
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            extras = new Bundle();
        to = extras.getString("TO", "");
        to_user = extras.getString("TO_USER", "");
        id = extras.getString("ID", "");
        if (extras.get("Type") != null)
            module_types = String.valueOf(extras.get("Type"));
        if (extras.get("post_visit_id") != null)
            post_visit_id = String.valueOf(extras.get("post_visit_id"));
        Object lead = extras.get("telemedicine_lead_id");
        if (lead != null && !String.valueOf(lead).equals("") && !String.valueOf(lead).equals("0")) {
            telemedicine_lead_id = String.valueOf(lead);
            chat_type = "TELEMEDICINE";
        }

        edMessage = (EditText) findViewById(R.id.edMessage);
        buttonMessage = (ImageView) findViewById(R.id.buttonMessage);
        add_media = (ImageView) findViewById(R.id.add_media);
        img_online = (ImageView) findViewById(R.id.img_online);
        profile_image = (ImageView) findViewById(R.id.profile_image);
        subtitle = (TextView) findViewById(R.id.subtitle);
        appname = (TextView) findViewById(R.id.appname);
        delete = findViewById(R.id.delete);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        appname.setText(to_user);
        subtitle.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        // A chat that may not be answered (an appointment without text chat) shows no input bar.
        if ("NO".equalsIgnoreCase(extras.getString("ALLOW_SEND_TEXT"))) {
            LinearLayout inputBar = (LinearLayout) findViewById(R.id.input_bar);
            inputBar.setVisibility(View.GONE);
        }
        String message = extras.getString("message");
        if (message != null && message.length() > 0)
            edMessage.setText(message);

        if (savedInstanceState == null) {
            Util.loadFragment(this, R.id.chat_container, new MainFragment(), false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (instance == this)
            instance = null;
    }
}
