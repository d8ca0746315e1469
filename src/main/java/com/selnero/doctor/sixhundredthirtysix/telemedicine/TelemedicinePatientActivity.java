/*
 * Shows the patient side of telemedicine as a four-tab screen (home, conversation, prescription,
 * invoice), each tab replacing the fragment in fragment_container. It reuses the icon ids of
 * TelemedicineMainActivity's layout: home drives leads_image, prescription drives history_image,
 * invoice drives setting_image and conversation drives conversation_image. On creation it updates
 * the chat store's read status for TELEMEDICINE, then picks the first tab from the intent. An
 * ACTION extra of NOTIFICATION opens conversation through convert_Converstion, and no ACTION extra
 * opens home. The conversation tab click runs the same convert_Converstion path, so both entries
 * give an identical header and icon sizes.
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

public class TelemedicinePatientActivity extends BaseActivity {

    private TextView header,txt_conversation,txt_home,txt_pres,txt_invoice;
    private ImageView leads_image;
    private ImageView history_image;
    private ImageView conversation_image;
    private ImageView setting_image;
    private LinearLayout llhome;
    private LinearLayout llprescription;
    private LinearLayout llconversation;
    private LinearLayout llinvoice;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tele_patient_activity);
        header = findViewById(R.id.header);
        leads_image = findViewById(R.id.leads_image);
        history_image = findViewById(R.id.history_image);
        conversation_image = findViewById(R.id.conversation_image);
        setting_image = findViewById(R.id.setting_image);
        llhome = findViewById(R.id.llhome);
        llprescription = findViewById(R.id.llprescription);
        llconversation = findViewById(R.id.llconversation);
        llinvoice = findViewById(R.id.llinvoice);
        back = findViewById(R.id.back);
        txt_conversation = findViewById(R.id.txt_conversation);
        txt_home = findViewById(R.id.txt_home);
        txt_pres = findViewById(R.id.txt_pres);
        txt_invoice = findViewById(R.id.txt_invoice);
        // The header is set before the tab choice. It therefore already reads consult_dr when an
        // ACTION other than NOTIFICATION skips every branch below.
        header.setText(""+getString(R.string.consult_dr));

        ChatDao db = ChatDao.getInstance(this);
        db.updateReadStatusWithModuleType(1, "TELEMEDICINE");
        // When present, the ACTION extra must hold a non-null String, because its value is
        // compared directly. Any value other than NOTIFICATION (ignoring case) loads no fragment
        // and leaves the icons at their XML sizes, so the container stays empty until a tab is
        // tapped.
        if(getIntent().hasExtra("ACTION")){
            if(getIntent().getStringExtra("ACTION").equalsIgnoreCase("NOTIFICATION")){
                convert_Converstion();
            }
        }else {
            // Only the path with no ACTION extra opens home, with leads_image serving as home's
            // icon.
            PatientHomeFragment designFragment = new PatientHomeFragment();
            loadFragment(designFragment);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
            leads_image.setLayoutParams(params);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(30, 30);
            history_image.setLayoutParams(params2);
            conversation_image.setLayoutParams(params2);
            setting_image.setLayoutParams(params2);
        }

        // Back finishes the activity whichever tab is showing; tabs are not a back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        llhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new fragment, so tapping the tab that is already showing
                // reloads it.
                PatientHomeFragment designFragment = new PatientHomeFragment();
                header.setText(""+getString(R.string.consult_dr));
                loadFragment(designFragment);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
                leads_image.setLayoutParams(params);
                // Clicking home sets the other icons to 30, as the first load and the other tabs
                // do.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(30, 30);
                history_image.setLayoutParams(params2);
                conversation_image.setLayoutParams(params2);
                setting_image.setLayoutParams(params2);
            }
        });
        llconversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // This takes the same path as the notification entry in onCreate, so both stay in
               // step as long as convert_Converstion is the only place the conversation tab is set
               // up.
               convert_Converstion();
            }
        });
        llprescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              TeleMyPrescriptionFragment designFragment = new TeleMyPrescriptionFragment();
                header.setText(""+getString(R.string.my_pres));
                loadFragment(designFragment);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
                // Prescription marks history_image as selected. The icon ids keep the names from
                // the other screen's layout, not this screen's tabs.
                history_image.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(30, 30);
                leads_image.setLayoutParams(params2);
                conversation_image.setLayoutParams(params2);
                setting_image.setLayoutParams(params2);
            }
        });
        llinvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               TeleInvoiceFragment designFragment = new TeleInvoiceFragment();
                header.setText(""+getString(R.string.invoice));
                loadFragment(designFragment);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
                // Invoice marks setting_image as selected, while the other three, leads_image
                // among them, drop to 30.
                setting_image.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(30, 30);
                history_image.setLayoutParams(params2);
                conversation_image.setLayoutParams(params2);
                leads_image.setLayoutParams(params2);
            }
        });

    }


    /**
     * Loads a new ConversationFragment, sets the conversation header, and makes conversation_image
     * the 60 by 60 icon with the other three at 30 by 30. Both the notification entry and the
     * conversation tab call it.
     */
    private void convert_Converstion(){
        ConversationFragment designFragment = new ConversationFragment();
        header.setText(""+getString(R.string.conversation));
        loadFragment(designFragment);
        // As with every resize here, these sizes are raw pixels and replace the params from the
        // layout XML.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
        conversation_image.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(30, 30);
        history_image.setLayoutParams(params2);
        leads_image.setLayoutParams(params2);
        setting_image.setLayoutParams(params2);
    }

    /**
     * Every caller passes a new fragment, so the false branch is not reached from this class. The
     * replace is not added to the back stack, and commit() is deferred to the main thread and
     * throws IllegalStateException once state is saved.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container ,fragment ).commit();
            return true;
        }
        return false;
    }
}
