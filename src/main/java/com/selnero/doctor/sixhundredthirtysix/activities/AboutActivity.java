/*
 * Shows contact details fetched from the server and lets the user call or email from them.
 * onCreate binds the views, wires the back button and posts a get_contact_us_detail request
 * through WSInteraction while a progress dialog is shown. The reply comes back to onWSResultEvent,
 * which hides the dialog, reads email, mobile, address and whats_app_number from the response's
 * data object and passes them to set_data. set_data writes each value after its localized label
 * and only then attaches the call and email click listeners. Those actions therefore exist only
 * after a successful response.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_contact_us_detail;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the click listener for the back button and the web-service callback,
 * because it passes itself to WSInteraction.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener, WSEventListener {


    private ImageButton imgBtnProfileBack;
    /**
     * These views keep whatever text the layout gives them until set_data fills them from a
     * successful response.
     */
    private TextView address, phone, email, whatsapp;
    private ImageView imgmail, imgcall,imgwhats;
    Button url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutactivity);
        address = (TextView) findViewById(R.id.address);
        phone = (TextView) findViewById(R.id.phone);
        whatsapp = (TextView) findViewById(R.id.whatsapp);
        imgBtnProfileBack = (ImageButton) findViewById(R.id.imgBtnProfileBack);
        email = (TextView) findViewById(R.id.email);
        imgmail = (ImageView) findViewById(R.id.imgmail);
        imgcall = (ImageView) findViewById(R.id.imgcall);
        imgwhats = (ImageView) findViewById(R.id.imgwhats);

        // Only the back button goes through this activity's onClick; the phone and email views get
        // their own listeners later, in set_data.
        imgBtnProfileBack.setOnClickListener(this);

        getAppVersionAfterPermission();
        // The request is started last, after every view field is assigned, because the response
        // handler writes into those views.
        get_contact_us_data();
    }

    public void openWhatsApp(String phone_number) {
        try {

            String text = "";

            String toNumber = phone_number;


            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + toNumber + "&text=" + text));
            startActivity(intent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

    /**
     * The progress dialog shown here is dismissed only in onWSResultEvent, which does so on
     * success, failure and exception alike.
     */
    public void get_contact_us_data() {
        Util.showProDialog(AboutActivity.this);
        Cmd cmd = new CMDget_contact_us_detail();

        // The response class argument is null here, and the handler parses respStr as JSON itself.
        WSInteraction.getInstance("post", cmd.getJsonData() , cmd.getCmd(), null, this).execute();
    }

    private void setActionBar() {
        SpannableString s = new SpannableString("About");
        s.setSpan(new TypefaceSpan("sans-serif-medium"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(s);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtnProfileBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home (up) arrow takes the same path as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always just finishes this screen.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    @Override
    public void onWSResultEvent(NetworkResponse result) {
        try {
            // The dialog is dismissed before any checks, so it also closes for failed responses or
            // responses to other actions.
            Util.dimissProDialog();
            if (result.isSuccess()) {
                // Responses for any other action are ignored.
                if (result.action.equals("get_contact_us_detail")) {
                    try {
                        // The body is expected to look like {data:{email, mobile, address,
                        // whats_app_number}}. getString throws JSONException if any key is
                        // missing; set_data is then skipped and the views keep their layout text.
                        JSONObject object = new JSONObject(result.respStr);

                        final String emailstr = object.getJSONObject("data").getString("email");
                        final String phonestr = object.getJSONObject("data").getString("mobile");
                        set_data(emailstr, object.getJSONObject("data").getString("address"),
                                phonestr, object.getJSONObject("data").getString("whats_app_number"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e),this);

                    }
                }
            }
        }
        catch (Exception e){
            // This catches anything else thrown while handling the result, such as a null action
            // or body, and dismisses the dialog again.
            AppGlobals.logger.error(Log.getStackTraceString(e),this);
            e.printStackTrace();
            Util.dimissProDialog();
        }
    }
    /**
     * Each view shows a localized label, a space and the value; for example, the call_us label
     * followed by " 9876543210".
     */
    private void set_data(final String emailstr, String addressStr, final String phoneStr, String whatsAppNo) {
        address.setText(getResources().getString(R.string.address) + " " + addressStr);
        phone.setText(getResources().getString(R.string.call_us) + " " + phoneStr);
        email.setText(getResources().getString(R.string.email_us) + " " + emailstr);
        whatsapp.setText(getResources().getString(R.string.whatsapp_us) + " "+whatsAppNo);

        // The call and email listeners are attached only here, so tapping these views does nothing
        // before a successful response.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.call(AboutActivity.this, phoneStr.trim());
            }
        });
        // The icon repeats the call action of the text beside it.
        imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.call(AboutActivity.this, phoneStr.trim());
            }
        });

        // The mail intent goes through a chooser, so the user picks a mail app each time; the
        // subject and body start empty.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailintent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailstr.trim()));
                emailintent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailintent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailintent, "Chooser Title"));
            }
        });
        // The icon repeats the email action of the text beside it.
        imgmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailintent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailstr.trim()));
                emailintent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailintent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailintent, "Chooser Title"));
            }
        });

    }
}
