package com.selnero.doctor.sixhundredthirtysix.activities;

import com.selnero.doctor.sixhundredthirtysix.network.NetworkMgr;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PaymentDetailModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddAppPaymentTransaction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pays for one payment item opened from PaymentDetail (extras PARENT=PAYMENT, List = the item's
 * PaymentDetailModel with the quantity, answer and delivery address the user gave, ID). The
 * payment page is loaded in a WebView; the result is taken only from the page, as
 * AppSettingPaymentActivity reads it: a URL holding "SUCCESS" is a paid order (its third query
 * parameter is the transaction id), a URL holding "failer.php" a failed one. Either outcome is
 * recorded with add_app_payment_transaction; a paid order then opens the order history.
 */
public class PaymentActivity extends BaseActivity implements WSEventListener {

    PaymentDetailModel model;
    String parent;
    int id;
    float total_price;
    String quantity;
    WebView web1;
    TextView title, amount;
    /**
     * Set once the page has reported a result, so a page that reports twice is recorded once.
     */
    boolean resultReported;
    boolean paid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paypage_activity);
        parent = getIntent().getStringExtra("PARENT");
        id = getIntent().getIntExtra("ID", 0);
        model = (PaymentDetailModel) getIntent().getSerializableExtra("List");

        title = (TextView) findViewById(R.id.paypage_title);
        amount = (TextView) findViewById(R.id.paypage_amount);
        web1 = (WebView) findViewById(R.id.paypage_webview);

        try {
            quantity = model.getQuantity();
            if (!Util.hasText(quantity)) {
                quantity = "1";
            }
            // total_amount is the unit price (the user's own amount for USER_DEFINED items)
            total_price = Float.parseFloat(model.getTotal_amount()) * Integer.parseInt(quantity);
            title.setText(model.getTitle());
            amount.setText(quantity + " x " + model.getTotal_amount() + " = " + total_price + "/-");

            String orderId = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
            String url = "https://payments.example/doctor/cashfree/payment.php?thinapp_id=607&order_amount=" + total_price + "&order_id=" + orderId + "&name=" + Uri.encode(AppPreferences.getInstance(this).getUserName()) + "&mobile=" + AppPreferences.getInstance(this).getMobileNo() + "&note=" + parent;
            Open_Api(url);
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            Toast.makeText(this, "Payment Failure", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void Open_Api(String url) {
        web1.setWebViewClient(new MyBrowser());
        web1.getSettings().setJavaScriptEnabled(true);
        web1.loadUrl(NetworkMgr.resolve(url));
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
        paid = true;
        add_app_payment_transaction("SUCCESS", transaction_id);
    }

    public void onFailure() {
        if (resultReported) {
            return;
        }
        resultReported = true;
        add_app_payment_transaction("FAILURE", "FAILED");
        Toast.makeText(getApplicationContext(), "Payment Failure", Toast.LENGTH_SHORT).show();
    }

    /**
     * Records the order with the fields PaymentDetail sends for a free item, with the amount paid.
     */
    public void add_app_payment_transaction(String transaction_status, String transaction_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMDAddAppPaymentTransaction();
        cmd.addData("contact", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("amount", model.getTotal_amount());
        cmd.addData("quantity", quantity);
        cmd.addData("total_amount", total_price);
        cmd.addData("discount_type", model.getDiscount_type());
        cmd.addData("discount_value", model.getDiscount_value());
        cmd.addData("payment_item_id", model.getId());
        cmd.addData("delivery_address", model.getHome_delivery());
        cmd.addData("answer_of_question", model.getAnswer_of_question());
        cmd.addData("transaction_id", transaction_id);
        cmd.addData("transaction_status", transaction_status);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.action.equals("add_app_payment_transaction")) {
            Util.showCenteredToast(this, response.getMessage());
            if (response.isSuccess() && paid) {
                Intent intent = new Intent(PaymentActivity.this, PaymentFactoryActivity.class);
                intent.putExtra("PARENT", "HISTORY");
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaymentActivity.this);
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
