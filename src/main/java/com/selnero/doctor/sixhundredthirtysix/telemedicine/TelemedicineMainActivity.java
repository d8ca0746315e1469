/*
 * Shows a four-tab telemedicine screen (leads, conversation, history, setting) in which each tab
 * swaps one fragment into fragment_container. On creation it binds the header, the four tab icons
 * and their clickable rows, updates the chat store's read status for the TELEMEDICINE module, and
 * opens the leads tab. Every tab click follows the same steps: build a new fragment, set the
 * header to the tab's string, and replace the container through loadFragment. The selected tab's
 * icon gets 60 by 60 layout params and the other three get 30 by 30, which is the only visual
 * marker of the active tab.
 */
package com.selnero.doctor.sixhundredthirtysix.telemedicine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;

public class TelemedicineMainActivity extends BaseActivity {

    private TextView header;
    /**
     * The four icons are resized as a group on every tab change. A new tab must shrink all
     * existing icons, and each existing handler must also shrink the new tab's icon.
     */
    private ImageView leads_image;
    private ImageView history_image;
    private ImageView conversation_image;
    private ImageView setting_image;
    private LinearLayout llleads;
    private LinearLayout llhistory;
    private LinearLayout llconversation;
    private LinearLayout llsetting;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telemedicine_activity);
        header = findViewById(R.id.header);
        leads_image = findViewById(R.id.leads_image);
        history_image = findViewById(R.id.history_image);
        conversation_image = findViewById(R.id.conversation_image);
        setting_image = findViewById(R.id.setting_image);
        llleads = findViewById(R.id.llleads);
        llhistory = findViewById(R.id.llhistory);
        llconversation = findViewById(R.id.llconversation);
        llsetting = findViewById(R.id.llsetting);
        back = findViewById(R.id.back);
        // Back only finishes this activity; it does not step back through tabs.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // LayoutParams sizes are raw pixels, not dp, so the icons appear physically smaller on
        // denser screens. Each call replaces the params the layout XML gave the icon, so margins
        // or gravity set there stop applying.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
        leads_image.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(30, 30);
        history_image.setLayoutParams(params2);
        conversation_image.setLayoutParams(params2);
        setting_image.setLayoutParams(params2);

        // This runs on every onCreate, including recreation after a configuration change, so the
        // read-status update repeats each time the screen is rebuilt.
        ChatDao db = ChatDao.getInstance(this);
        db.updateReadStatusWithModuleType(1 ,"TELEMEDICINE");
        // After recreation the fragment manager restores the previously shown fragment in
        // super.onCreate. This replace then swaps in a fresh LeadsFragment, so the screen always
        // reopens on leads.
        LeadsFragment designFragment = new LeadsFragment();
        loadFragment(designFragment);
        header.setText(getResources().getString(R.string.leads));

        llleads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new instance is built on every click, even when this tab is already showing,
                // so reselecting a tab reloads its fragment.
                LeadsFragment designFragment = new LeadsFragment();
                header.setText(getResources().getString(R.string.leads));
                loadFragment(designFragment);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
                leads_image.setLayoutParams(params);
                // The leads tab sets the other icons to 30, as every other tab and the first
                // load do.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(30, 30);
                history_image.setLayoutParams(params2);
                conversation_image.setLayoutParams(params2);
                setting_image.setLayoutParams(params2);
            }
        });
        llconversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationFragment designFragment = new ConversationFragment();
                header.setText(getResources().getString(R.string.conversation));
                loadFragment(designFragment);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
                conversation_image.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(30, 30);
                history_image.setLayoutParams(params2);
                leads_image.setLayoutParams(params2);
                setting_image.setLayoutParams(params2);
            }
        });
        llhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryFragment designFragment = new HistoryFragment();
                header.setText(getResources().getString(R.string.history));
                loadFragment(designFragment);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
                history_image.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(30, 30);
                leads_image.setLayoutParams(params2);
                conversation_image.setLayoutParams(params2);
                setting_image.setLayoutParams(params2);
            }
        });
        llsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingFragment designFragment = new SettingFragment();
                header.setText(getResources().getString(R.string.setting));
                loadFragment(designFragment);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
                setting_image.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(30, 30);
                history_image.setLayoutParams(params2);
                conversation_image.setLayoutParams(params2);
                leads_image.setLayoutParams(params2);
            }
        });

    }

    /**
     * The null branch returns false without touching the container, but every caller here passes a
     * freshly built fragment and ignores the result.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            // The replace is not added to the back stack, so Back leaves the activity instead of
            // returning to an earlier tab. commit() runs the transaction later on the main thread
            // and throws IllegalStateException if called after the activity's state is saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container ,fragment ).commit();
            return true;
        }
        return false;
    }
}
