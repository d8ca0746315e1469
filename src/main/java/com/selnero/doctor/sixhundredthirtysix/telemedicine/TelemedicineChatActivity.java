/*
 * Hosts a ChatFragment inside a screen with a header and a back button, forwarding the "ID" and
 * "ACTION" intent extras to it as fragment arguments; the back button just finishes the activity.
 */
package com.selnero.doctor.sixhundredthirtysix.telemedicine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;

public class TelemedicineChatActivity extends BaseActivity {
    private TextView header;
    private ImageView back;
    int telemedicine_lead_id;
    String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telemedicine_chat_activity);
        header = findViewById(R.id.header);
        back = findViewById(R.id.back);
        // A missing "ID" extra becomes 0 and a missing "ACTION" becomes null; both are passed to
        // ChatFragment unchanged.
        telemedicine_lead_id = getIntent().getIntExtra("ID", 0);
        action = getIntent().getStringExtra("ACTION");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadFragment();
    }

    private boolean loadFragment() {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", telemedicine_lead_id);
        bundle.putString("ACTION", action);
        fragment.setArguments(bundle);
        // replace removes whatever fragment_container holds before adding the new ChatFragment;
        // the result is always true and onCreate ignores it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        return true;
    }
}
