package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDUpdateAppointmentPaymentStatus;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONObject;

/**
 * The appointment fee's payment page. Quick_Payment_Activity builds the page's URL (already sent
 * through NetworkMgr.resolve) and passes it in "URL", with amount, appointment_id, patient_list,
 * take_booking_convenience_fee and wallet_usage. The result is taken only from the page, as
 * AppSettingPaymentActivity reads it: a URL holding "SUCCESS" is a paid fee (its third query
 * parameter is the transaction id), a URL holding "failer.php" a failed one. Either outcome goes
 * to update_appointment_payment_status; the reply is handled as Quick_Payment_Activity handles it.
 */
public class NewPaymentActivity extends BaseActivity implements WSEventListener {

    String url, amount, appointment_id, patient_list, take_booking_convenience_fee, wallet_usage;
    String appointment_user_role;
    WebView web1;
    /**
     * Set once the page has reported a result, so a page that reports twice is recorded once.
     */
    boolean resultReported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paypage_activity);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        appointment_user_role = prefs.getString("appointment_user_role", "");

        url = getIntent().getStringExtra("URL");
        amount = getIntent().getStringExtra("amount");
        appointment_id = getIntent().getStringExtra("appointment_id");
        patient_list = getIntent().getStringExtra("patient_list");
        take_booking_convenience_fee = getIntent().getStringExtra("take_booking_convenience_fee");
        wallet_usage = getIntent().getStringExtra("wallet_usage");

        TextView title = (TextView) findViewById(R.id.paypage_title);
        TextView txt_amount = (TextView) findViewById(R.id.paypage_amount);
        title.setText("Appointment payment");
        // with the convenience fee the page works out the amount from the appointment itself
        if ("YES".equals(take_booking_convenience_fee)) {
            txt_amount.setText("");
        } else {
            txt_amount.setText(amount + "/-");
        }

        web1 = (WebView) findViewById(R.id.paypage_webview);
        web1.setWebViewClient(new MyBrowser());
        web1.getSettings().setJavaScriptEnabled(true);
        web1.loadUrl(url);
    }

    public class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url1) {
            view.loadUrl(url1);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // the gateway's result page carries the transaction id as the third query parameter
            if (url.contains("SUCCESS")) {
                String[] arrof = url.split("&");
                String[] param_id = arrof[2].split("=");
                onSuccess(param_id[1]);
            } else if (url.contains("failer.php")) {
                onFailure();
            }
            super.onPageStarted(view, url, favicon);
        }
    }

    public void onSuccess(String transaction_id) {
        if (resultReported) {
            return;
        }
        resultReported = true;
        update_appointment_payment_status("SUCCESS", transaction_id, wallet_usage);
    }

    public void onFailure() {
        if (resultReported) {
            return;
        }
        resultReported = true;
        update_appointment_payment_status("FAILURE", "FAILED", "0");
        Toast.makeText(getApplicationContext(), "Payment Failure", Toast.LENGTH_SHORT).show();
    }

    public void update_appointment_payment_status(String status, String transaction_id, String wallet_deduct) {
        Util.showProDialog(this);
        Cmd cmd = new CMDUpdateAppointmentPaymentStatus();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("status", status);
        cmd.addData("transaction_id", transaction_id);
        cmd.addData("wallet_deduct", wallet_deduct);
        cmd.addData("payment_by_activity", patient_list);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nwResponse) {
        Util.dimissProDialog();
        if (nwResponse.action.equals("update_appointment_payment_status")) {
            try {
                JSONObject jsonobj = new JSONObject(nwResponse.respStr);
                String message = jsonobj.getString("message");
                finish();
                if (appointment_user_role.equals("ADMIN") || appointment_user_role.equals("STAFF")) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } else if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                    Intent intent = new Intent(getApplicationContext(), New_Quick_Appointment_Activity.class);
                    intent.putExtra("appointment_id", "0");
                    intent.putExtra("update_notification", "quick_payment");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), Appointment_activity.class);
                    intent.putExtra("appointment_id", "0");
                    intent.putExtra("update_notification", "quick_payment");
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            }
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(NewPaymentActivity.this);
        alertDialog.setTitle("Do you want to cancel payment ?");
        alertDialog.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.create().show();
    }
}
