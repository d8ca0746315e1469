/*
 * Takes a purchase described by intent extras (price, a purpose code in recharge_for, remark, SMS
 * count, storage) and shows the payable amount. When the user pays, it opens a hosted payment page
 * in an embedded WebView. MyBrowser watches each page that starts loading for a success or failure
 * result URL, takes the transaction id from it, and calls onSuccess or onFailure. These route on
 * recharge_for to one server command through WSInteraction, and the reply comes back to
 * onWSResultEvent. A success first writes the purchase to the "payment" shared preferences with
 * pending "yes", and onWSResultEvent clears that record only when the server reports success. A
 * wallet checkbox can subtract a fetched wallet balance, with old_amount and old_balance keeping
 * the values that unchecking restores.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import com.selnero.doctor.sixhundredthirtysix.network.NetworkMgr;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppFeatureModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_annual_payment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_user_payment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_buy_app_feature;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_recharge_sms;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_start_post_visit_chat;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_wallet_get_amount;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_user_payment_to_wallet;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSettingPaymentActivity extends BaseActivity implements WSEventListener {

    /**
     * Shows the amount still to pay, updated when the wallet checkbox changes.
     */
    TextView total_Amount;
    /**
     * The price currently payable, starting from the "price" extra and lowered by the wallet
     * checkbox; the server commands send this value as total_price, price or fees.
     */
    float amount;
    /**
     * recharge_for picks the command, compared case-insensitively against "PAY", "RENEW",
     * "feature", "WALLET", "postvisit", "SMS" and "CLOUD"; any other value ends up in
     * recharge_sms.
     */
    String remark, intentName, intentEmail, total_storage, recharge_for;
    int total_sms;
    /**
     * total_price is the amount put into the payment URL and the Instamojo payload; old_amount
     * keeps the original price so unchecking the wallet box can restore it.
     */
    float total_price, old_amount;
    InstapayListener listener;
    /**
     * Name of the shared-preferences file holding the pending-payment record written in onSuccess
     * and cleared in onWSResultEvent.
     */
    public static final String PAYMENT = "payment";

    CardView llwallet;
    CheckBox radioWallet;
    TextView walletbalance;
    /**
     * balance is the wallet balance left after applying it to the price; old_balance is the
     * balance as fetched; wallet_usage is their difference, taken when Pay is tapped.
     */
    float balance = 0.0F;
    float old_balance;
    float wallet_usage;
    /**
     * Holds the optional "FROM" extra, or "DEFAULT" when the intent has none.
     */
    String from ="DEFAULT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting_payment);

        // A missing or non-numeric "total_sms" or "price" extra throws here, so onCreate fails
        // before any view is set up.
        total_sms = Integer.parseInt(getIntent().getStringExtra("total_sms"));
        total_storage = getIntent().getStringExtra("total_storage");
        amount = Float.parseFloat(getIntent().getStringExtra("price"));
        recharge_for = getIntent().getStringExtra("recharge_for");
        remark = getIntent().getStringExtra("remark");
        intentName = getIntent().getStringExtra("name");
        intentEmail = getIntent().getStringExtra("email");

        // All three start equal, e.g. a "price" of "500" gives amount, total_price and old_amount
        // of 500.0.
        total_price = amount;
        old_amount = amount;
        web1 = (WebView)findViewById(R.id.webView1);

        if(getIntent().hasExtra("FROM"))
        {
            from = getIntent().getStringExtra("FROM");
        }


        CardView btn_pay = (CardView)findViewById(R.id.btn_pay);
        total_Amount = (TextView)findViewById(R.id.totalAmount);
        walletbalance = (TextView)findViewById(R.id.walletbalance);
        llwallet = (CardView)findViewById(R.id.llwallet);
        radioWallet = (CheckBox)findViewById(R.id.radioWallet);

        // Either branch hides the wallet card; the only place that shows it is a wallet_get_amount
        // reply with a positive balance.
        if(recharge_for.equalsIgnoreCase("PAY"))
        {
            llwallet.setVisibility(View.GONE);
        }else
        {
            llwallet.setVisibility(View.GONE);
        }

        // String.valueOf on a float keeps the decimal, so 500 is shown as "500.0/-".
        total_Amount.setText(String.valueOf(amount) +"/-");

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                        // For "PAY", wallet_usage is zero unless the checkbox applied the wallet,
                        // e.g. old_balance 300 against a 500 price leaves balance 0, so usage is
                        // 300 and total_price is 200.
                        if(recharge_for.equalsIgnoreCase("PAY")){
                            wallet_usage = old_balance - balance;
                            if(total_price > 0) {
                                // The order id is the local time to the second, so two taps within
                                // one second produce the same id.
                                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
                                // Only the name is URI-encoded; the amount, the mobile number from
                                // preferences and the recharge_for note go into the query as they
                                // are.
                                String url ="https://payments.example/doctor/cashfree/payment.php?thinapp_id=607&order_amount="+total_price+"&order_id="+timeStamp+"&name="+Uri.encode(intentName)+"&mobile="+AppPreferences.getInstance(AppSettingPaymentActivity.this).getMobileNo()+"&note="+recharge_for;
                                Open_Api(url);
                            }else if(old_balance > 0 && total_price == 0){
                                add_user_payment("SUCCESS","wallet",String.valueOf(wallet_usage));
                            }
                        }else{
                            String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
                            String url ="https://payments.example/doctor/cashfree/payment.php?thinapp_id=607&order_amount="+total_price+"&order_id="+timeStamp+"&name="+Uri.encode(intentName)+"&mobile="+AppPreferences.getInstance(AppSettingPaymentActivity.this).getMobileNo()+"&note="+recharge_for;
                            Open_Api(url);
                        }


                }catch (Exception e){
                    AppGlobals.logger.error("" + Log.getStackTraceString(e),AppSettingPaymentActivity.this);
                    e.printStackTrace();
                }
            }
        });

        radioWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    try{
                        // A local copy is adjusted so the field old_amount keeps the original
                        // price for the unchecked branch.
                        float old_amount = AppSettingPaymentActivity.this.old_amount;
                        if(old_amount > balance){
                            // when the wallet almost covers the amount, still pay at least 10 online
                            if((old_amount - balance) > 0 && (old_amount - balance) < 10){
                                // Example: price 505 and balance 500 leave a gap of 5, so add is
                                // 5, the payable becomes 10 and 5 stays in the wallet, which then
                                // covers 495.
                                float add = 10 - (old_amount - balance);
                                float due = old_amount - balance;
                                balance = 0.0F;
                                old_amount = due + add;
                                balance = balance + add;
                            }else{
                                // Example: price 500 and balance 200 give 300 payable and an empty
                                // wallet.
                                old_amount = old_amount - balance;
                                balance = 0.0F;
                            }
                        }else if(old_amount <= balance){
                            // Example: price 300 and balance 500 leave 200 in the wallet and 0
                            // payable, so Pay then takes the wallet-only branch for "PAY".
                            balance = balance - old_amount;
                            old_amount = 0;
                        }
                        total_Amount.setText("" + old_amount);
                        walletbalance.setText(""+ balance);
                        // Both fields change so the URL and the later server commands use the
                        // reduced amount.
                        amount = old_amount;
                        total_price = amount;

                    }catch (Exception e){
                        AppGlobals.logger.error("" + Log.getStackTraceString(e),AppSettingPaymentActivity.this);
                        e.printStackTrace();
                    }
                }else{
                    // Unchecking restores the price and the balance from the old_ fields, undoing
                    // whatever the checked branch did.
                    total_Amount.setText(""+ old_amount);
                    walletbalance.setText(""+ old_balance);
                    amount = old_amount;
                    total_price = old_amount;
                    balance = old_balance;
                }
            }
        });
    }

    /**
     * Shows a progress dialog and posts the balance request; the reply is handled in
     * onWSResultEvent under "wallet_get_amount", which sets balance and old_balance.
     */
    public void wallet_get_amount(){
        Util.showProDialog(AppSettingPaymentActivity.this);
        Cmd cmd = new CMD_wallet_get_amount();
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),null,this).execute();
    }

    /**
     * Builds the Instamojo callback into the listener field, so it has to run before
     * instamojoPay.start receives that field.
     */
    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {

                // The id is the text after "=" in the last colon-separated segment, e.g.
                // "...:id=abc" gives "abc"; a segment without "=" throws
                // ArrayIndexOutOfBoundsException.
                String responseFinal = response.split("\\:")[response.split("\\:").length - 1];
                String transaction_id = responseFinal.split("=")[1];

                // The record is written before the server call and stays "yes" unless
                // onWSResultEvent gets a successful reply and clears it.
                SharedPreferences.Editor editor = getSharedPreferences(PAYMENT, MODE_PRIVATE).edit();
                editor.putString("pending", "yes");
                editor.putString("amount", String.valueOf(amount));
                editor.putString("recharge_for", recharge_for);
                editor.putString("transaction_id", transaction_id);
                editor.putString("remark", remark);
                editor.putString("total_sms", String.valueOf(total_sms));
                editor.putString("total_storage", String.valueOf(total_storage));
                editor.putString("wallet_deduct", String.valueOf(wallet_usage));
                editor.commit();

                if (recharge_for.equalsIgnoreCase("RENEW")) {
                    add_annual_payment("SUCCESS", transaction_id);
                } else if (recharge_for.equalsIgnoreCase("PAY")) {
                    add_user_payment("SUCCESS", transaction_id, String.valueOf(wallet_usage));
                } else if (recharge_for.equalsIgnoreCase("feature")) {
                    buy_app_feature("SUCCESS", transaction_id);
                } else if (recharge_for.equalsIgnoreCase("WALLET")) {
                    add_wallet("SUCCESS", transaction_id);
                } else if (recharge_for.equalsIgnoreCase("postvisit")) {
                    start_post_visit_chat(transaction_id);
                } else {
                    recharge_sms("SUCCESS", transaction_id);
                }

                // Finishes at once; the reply to the queued command still arrives at
                // onWSResultEvent.
                finish();
            }

            @Override
            public void onFailure(int code, String reason) {
                // Failures are reported with "FAILED" as the transaction id, and "PAY" passes "0"
                // as the wallet usage.
                if (recharge_for.equalsIgnoreCase("RENEW")) {
                    add_annual_payment("FAILURE", "FAILED");
                } else if (recharge_for.equalsIgnoreCase("PAY")) {
                    add_user_payment("FAILURE", "FAILED", "0");
                } else if (recharge_for.equalsIgnoreCase("feature")) {
                    buy_app_feature("FAILURE", "FAILED");
                } else if (recharge_for.equalsIgnoreCase("WALLET")) {
                    add_wallet("FAILURE", "FAILED");
                } else if (recharge_for.equalsIgnoreCase("postvisit")) {
                    // a failed post-visit payment is not reported
                } else {
                    recharge_sms("FAILURE", "FAILED");
                }
                Toast.makeText(getApplicationContext(), "Payment Failure", Toast.LENGTH_SHORT).show();
                finish();
            }
        };
    }

    /**
     * Sets a per-purpose code in AppGlobals.razerpaySmsBack, registers the library's receiver for
     * its broadcast action, builds the JSON payment request and starts it with a fresh listener.
     */
    private void callInstamojoPay(String email, String phone, String amount, String purpose, String buyername) {

        if(recharge_for.equalsIgnoreCase("SMS")){
            AppGlobals.razerpaySmsBack = 1;
        }else if(recharge_for.equalsIgnoreCase("CLOUD")){
            AppGlobals.razerpaySmsBack = 2;
        }else if(recharge_for.equalsIgnoreCase("RENEW")){
            AppGlobals.razerpaySmsBack = 3;
        }else if(recharge_for.equalsIgnoreCase("feature")){
            AppGlobals.razerpaySmsBack = 5;
        }else if(recharge_for.equalsIgnoreCase("WALLET")){
            AppGlobals.razerpaySmsBack = 8;
        }else if(recharge_for.equalsIgnoreCase("postvisit")){
            AppGlobals.razerpaySmsBack = 7;
        }else{
            AppGlobals.razerpaySmsBack = 4;
        }

        InstamojoPay instamojoPay = new InstamojoPay();
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        registerReceiver(instamojoPay, filter);
        JSONObject pay = new JSONObject();
        String mobileNo = AppPreferences.getInstance(this).getMobileNo();
        // A 13-character number has "+91" removed, e.g. "+91" followed by ten digits leaves those
        // ten digits; any other length is replaced by a fixed number.
        if (mobileNo.length() == 13) {
            mobileNo = mobileNo.replace("+91", "");
        } else {
            mobileNo = "9000000000";
        }
        try {
            pay.put("email", email);
            pay.put("phone", mobileNo);

            // The purpose is a fixed prefix for each recharge_for value plus the user id.
            String userId = AppPreferences.getInstance(this).getUserId();
            if (recharge_for.equalsIgnoreCase("SMS")) {
                pay.put("purpose", "607XXXsmsbuyXXX" + userId);
            } else if (recharge_for.equalsIgnoreCase("CLOUD")) {
                pay.put("purpose", "607XXXCloudXXX" + userId);
            } else if (recharge_for.equalsIgnoreCase("RENEW")) {
                pay.put("purpose", "607XXXSubscriptionXXX" + userId);
            } else if (recharge_for.equalsIgnoreCase("feature")) {
                pay.put("purpose", "607XXXFeatureXXX" + userId);
            } else if (recharge_for.equalsIgnoreCase("WALLET")) {
                pay.put("purpose", "607XXXWalletXXX" + userId);
            } else if (recharge_for.equalsIgnoreCase("postvisit")) {
                pay.put("purpose", "607XXXPostvisitXXX" + userId);
            } else {
                // The remark has "*" removed because "*" separates the fields of this purpose
                // string.
                pay.put("purpose", "607*payDoc*" + userId + "*" + remark.replace("*", ""));
            }

            // The payload amount comes from the field total_price, which includes any wallet
            // deduction.
            pay.put("amount", total_price);
            pay.put("name", buyername);
            pay.put("env", "test");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        initListener();
        instamojoPay.start(this, pay, listener);
    }

    /**
     * Sends the SMS count with zero storage when recharge_for is "SMS"; any other value, such as
     * "CLOUD", sends the storage with zero SMS.
     */
    public void recharge_sms(String transaction_status, String transaction_id) {
        Util.showProDialog(getApplicationContext());
        Cmd cmd = new CMD_recharge_sms();

        cmd.addData("total_price", amount);
        cmd.addData("transaction_status", transaction_status);
        if (recharge_for.equalsIgnoreCase("SMS")) {
            cmd.addData("total_sms", total_sms);
            cmd.addData("total_storage", 0);
        } else {
            cmd.addData("total_storage", total_storage);
            cmd.addData("total_sms", 0);
        }
        cmd.addData("support_admin_id", 0);
        cmd.addData("recharge_by", "APP_ADMIN");
        cmd.addData("recharge_for", recharge_for);
        cmd.addData("transaction_id", transaction_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }


    /**
     * The server gets the full price back as amount plus wallet usage, e.g. 200 paid online plus
     * 300 from the wallet gives 500; on failure "0" is passed, so only amount is sent.
     */
    public void add_user_payment(String transaction_status, String transaction_id,String wallet_usage) {
        Util.showProDialog(getApplicationContext());
        Cmd cmd = new CMD_add_user_payment();
        // Set to 4 on every call, whatever recharge_for is.
        AppGlobals.razerpaySmsBack = 4;
        cmd.addData("transaction_status", transaction_status);
        cmd.addData("total_price", amount + Float.parseFloat(wallet_usage));
        cmd.addData("transaction_id", transaction_id);
        cmd.addData("remark", remark);
        cmd.addData("payment_type", "RAZORPAY");
        cmd.addData("wallet_deduct",wallet_usage);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    public void add_annual_payment(String transaction_status, String transaction_id) {
        Util.showProDialog(getApplicationContext());
        Cmd cmd = new CMD_add_annual_payment();
        cmd.addData("total_price", amount);
        cmd.addData("payment_by", "APP_ADMIN");
        cmd.addData("transaction_id", transaction_id);
        cmd.addData("transaction_status", transaction_status);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * For post-visit chats the remark extra carries the appointment id.
     */
    public void start_post_visit_chat(String transaction_id) {
        Util.showProDialog(getApplicationContext());
        Cmd cmd = new CMD_start_post_visit_chat();
        cmd.addData("fees", amount);
        cmd.addData("appointment_id", remark);
        cmd.addData("transaction_id", transaction_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    public void buy_app_feature(String transaction_status, String transaction_id) {
        Util.showProDialog(getApplicationContext());
        // This local remark hides the field, so the command always sends an empty remark.
        String remark = "";
        ArrayList<AppFeatureModel> feature_id_list = new ArrayList<>();
        feature_id_list = AppGlobals.getFeature_id_list();
        String feature_id = "";
        // The ids are joined with a trailing comma, e.g. ids 3 and 7 give "3,7,".
        for (int i = 0; i < feature_id_list.size(); i++) {
            feature_id = feature_id + feature_id_list.get(i).getId() + ",";
        }

        // The global feature list is cleared after it is read, so a second call would send an
        // empty id list.
        AppGlobals.feature_id_list.clear();

        Cmd cmd = new CMD_buy_app_feature();
        cmd.addData("price", amount);
        cmd.addData("remark", remark);
        cmd.addData("transaction_id", transaction_id);
        cmd.addData("feature_id", feature_id);
        cmd.addData("payment_status", transaction_status);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Credits amount to the wallet and sends an empty remark from the local variable.
     */
    public void add_wallet(String transaction_status, String transaction_id) {
        Util.showProDialog(getApplicationContext());
        String remark = "";

        Cmd cmd = new CMDadd_user_payment_to_wallet();
        cmd.addData("price", amount);
        cmd.addData("remark", remark);
        cmd.addData("transaction_id", transaction_id);
        cmd.addData("payment_status", transaction_status);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nr) {
        Util.dimissProDialog();
        Util.dimissProDialog1();
        if (nr.isSuccess()) {
            SharedPreferences.Editor editor = getSharedPreferences(PAYMENT, MODE_PRIVATE).edit();
            editor.putString("pending", "no");
            editor.putString("amount", "");
            editor.putString("recharge_for", "");
            editor.putString("transaction_id", "");
            editor.putString("remark", "");
            editor.putString("total_sms", "");
            editor.putString("total_storage", "");
            editor.putString("wallet_deduct", "");
            editor.commit();
        }
        // This toast and finish run whether or not the request succeeded, and the same holds for
        // the branches below.
        if (nr.action.equals("recharge_sms")) {
            Toast.makeText(this, "" + nr.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }  else if (nr.action.equals("add_annual_payment")) {
            Toast.makeText(this, "" + nr.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        } else if (nr.action.equals("start_post_visit_chat")){
            Toast.makeText(this, "" + nr.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
        else if (nr.action.equals("add_user_payment_to_wallet")){
            finish();
        }
        else if (nr.action.equals("buy_app_feature")){
            Toast.makeText(this, "" + nr.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        } else if (nr.action.equals("wallet_get_amount")){
            try {
                // Reads the balance from "data"; any parse error is swallowed, leaving the
                // previous balance and wallet card unchanged.
                JSONObject jobj = new JSONObject(nr.respStr);
                String amount = jobj.getString("data");
                balance = Float.parseFloat(amount);
                old_balance = balance;
                walletbalance.setText(""+ balance);


                if(balance > 0){
                    llwallet.setVisibility(View.VISIBLE);
                }else{
                    llwallet.setVisibility(View.INVISIBLE);
                }
                // The raw string from the server is stored globally, not the parsed float.
                AppGlobals.wallet_balance = amount;
            }catch (Exception e){

            }

        }
        else {
            // Any other action also shows the message and closes the screen.
            Toast.makeText(this, "" + nr.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Because setCancelable(false) is set, the dialog closes only through Yes, which finishes
        // the screen, or No, which keeps it open.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(AppSettingPaymentActivity.this);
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
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    WebView web1;
    /**
     * Shows the WebView, loads the URL through NetworkMgr.resolve, installs MyBrowser to watch
     * result pages, enables JavaScript and takes over the back key.
     */
    public void Open_Api(String url)
    {
        web1.setVisibility(View.VISIBLE);
        if(web1 != null)
        {
            String clinicId = AppPreferences.getInstance(AppGlobals.appContext).getUserId();

            web1.loadUrl(NetworkMgr.resolve(url));
            web1.setWebViewClient(new AppSettingPaymentActivity.MyBrowser());

            web1.getSettings().setJavaScriptEnabled(true);
            web1.setOnKeyListener(new View.OnKeyListener() {


                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // With history, back on key-down goes back a page and both key events are
                    // consumed; otherwise false is returned so the key reaches the activity's back
                    // handling.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (web1.canGoBack()) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    web1.goBack();
                                }
                                return true;
                            }

                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Keeps every navigation inside the embedded WebView and checks each page as it starts loading
     * for the payment result.
     */
    public class MyBrowser extends WebViewClient {
        ProgressDialog pd;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url1) {
            // Loading the URL here and returning true keeps the gateway's redirects in this
            // WebView.
            view.loadUrl(url1);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
           // the gateway's result page carries the transaction id as the third query parameter
           if(url.contains("SUCCESS")){
                // Example: "...?a=1&b=2&txn=XYZ" splits so that arrof[2] is "txn=XYZ" and the id
                // is "XYZ"; a URL with fewer than three "&"-parts throws.
                String[] arrof = url.split("&");
                String[] param_id = arrof[2].split("=");
                String transaction_id = param_id[1];
                onSuccess(transaction_id);

            }else if(url.contains("failer.php")){
                String[] arrof = url.split("&");
                String[] param_id = arrof[2].split("=");
                String transaction_id = param_id[1];
                onFailure();

            }
            // The base class is called after the result has been handled.
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Receives the transaction id parsed from the success URL and works like the Instamojo
     * listener's onSuccess.
     */
    public void onSuccess(String transaction_id) {

            SharedPreferences.Editor editor = getSharedPreferences(PAYMENT, MODE_PRIVATE).edit();
            editor.putString("pending", "yes");
            editor.putString("amount", String.valueOf(amount));
            editor.putString("recharge_for", recharge_for);
            editor.putString("transaction_id", transaction_id);
            editor.putString("remark", remark);
            editor.putString("total_sms", String.valueOf(total_sms));
            editor.putString("total_storage", String.valueOf(total_storage));
            editor.putString("wallet_deduct", String.valueOf(wallet_usage));
            editor.commit();

            if (recharge_for.equalsIgnoreCase("RENEW")) {
                add_annual_payment("SUCCESS", transaction_id);
            } else if (recharge_for.equalsIgnoreCase("PAY")) {
                add_user_payment("SUCCESS", transaction_id, String.valueOf(wallet_usage));
            } else if (recharge_for.equalsIgnoreCase("feature")) {
                buy_app_feature("SUCCESS", transaction_id);
            } else if (recharge_for.equalsIgnoreCase("WALLET")) {
                add_wallet("SUCCESS", transaction_id);
            } else if (recharge_for.equalsIgnoreCase("postvisit")) {
                start_post_visit_chat(transaction_id);
            } else {
                recharge_sms("SUCCESS", transaction_id);
            }

            finish();
    }

    /**
     * Reports a failure to the server the same way the Instamojo listener's onFailure does.
     */
    public void onFailure() {
            if (recharge_for.equalsIgnoreCase("RENEW")) {
                add_annual_payment("FAILURE", "FAILED");
            } else if (recharge_for.equalsIgnoreCase("PAY")) {
                add_user_payment("FAILURE", "FAILED", "0");
            } else if (recharge_for.equalsIgnoreCase("feature")) {
                buy_app_feature("FAILURE", "FAILED");
            } else if (recharge_for.equalsIgnoreCase("WALLET")) {
                add_wallet("FAILURE", "FAILED");
            } else if (recharge_for.equalsIgnoreCase("postvisit")) {
                // a failed post-visit payment is not reported
            } else {
                recharge_sms("FAILURE", "FAILED");
            }
            Toast.makeText(getApplicationContext(), "Payment Failure", Toast.LENGTH_SHORT).show();
            finish();
    }
}
