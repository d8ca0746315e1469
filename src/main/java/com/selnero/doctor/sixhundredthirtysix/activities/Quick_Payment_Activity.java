/*
 * Collects payment for an appointment whose id, price and options arrive as intent extras,
 * optionally offsetting part of the price against the user's wallet balance. onCreate shows the
 * price and a cached wallet balance, then asks the server for the current balance. Ticking the
 * wallet checkbox recomputes the online amount and the remaining balance from the saved originals.
 * Paying a positive amount hands a payment URL to NewPaymentActivity and closes this screen, while
 * a fully wallet-covered amount is reported straight to the server. Server replies for payment
 * status, cancellation and wallet balance all return through onWSResultEvent, which closes the
 * screen and routes the user onward.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import com.selnero.doctor.sixhundredthirtysix.network.NetworkMgr;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDUpdateAppointmentPaymentStatus;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_wallet_get_amount;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback target for Razorpay checkout results and for every web-service reply it
 * requests, so onWSResultEvent must tell the replies apart by their action string.
 */
public class Quick_Payment_Activity extends BaseActivity implements PaymentResultWithDataListener, WSEventListener {

    /**
     * total_Amount shows what is still to be paid online; walletbalance shows what would remain in
     * the wallet after the current deduction.
     */
    TextView total_Amount, txt_label, walletbalance;
    /**
     * old_amount and old_balance keep the starting price and wallet balance so unchecking the
     * wallet can restore them. amount and total_price hold the amount still due online and are
     * always set together. wallet_usage is computed only when Pay is tapped.
     */
    float amount, total_price, old_amount, old_balance, wallet_usage;
    InstapayListener listener;
    MaterialEditText editextname;
    /**
     * label and customer_name default to empty strings so their views show blank text when the
     * extras are absent.
     */
    String appointment_id, patient_list, label = "", appointment_user_role, customer_name = "", take_booking_convenience_fee;
    CheckBox radioWallet;
    float balance = 0;
    ScrollView scroll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apyment_activity);
        // The role stays null if it was never saved; onWSResultEvent compares it with ADMIN and
        // STAFF to pick where the user goes after a payment update.
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        appointment_user_role = prefs.getString("appointment_user_role", null);
        appointment_id = getIntent().getStringExtra("appointment_id");
        patient_list = getIntent().getStringExtra("patient_list");
        take_booking_convenience_fee = getIntent().getStringExtra("take_booking_convenience_fee");

        // The price extra must be a numeric string, because it is parsed directly and the parse is
        // not guarded here.
        amount = Float.parseFloat(getIntent().getStringExtra("price"));
        if (getIntent().hasExtra("label")) {
            label = getIntent().getStringExtra("label");
        }
        if (getIntent().hasExtra("customer_name")) {
            customer_name = getIntent().getStringExtra("customer_name");
        }
        txt_label = (TextView) findViewById(R.id.label);
        txt_label.setText(label);
        // Both copies start at the full price. Only old_amount stays fixed, while the checkbox
        // listener rewrites amount and total_price.
        old_amount = amount;
        total_price = amount;

        editextname = (MaterialEditText) findViewById(R.id.name);
        editextname.setText("" + customer_name);

        Button btn_pay = (Button) findViewById(R.id.btn_pay);
        total_Amount = (TextView) findViewById(R.id.totalAmount);
        walletbalance = (TextView) findViewById(R.id.walletbalance);
        radioWallet = (CheckBox) findViewById(R.id.radioWallet);
        scroll = (ScrollView) findViewById(R.id.scroll);
        total_Amount.setText(String.valueOf(amount) + "/-");

        // The wallet request runs asynchronously. Until its reply overwrites balance and
        // old_balance, the screen shows the balance cached in AppGlobals by an earlier fetch.
        wallet_get_amount();
        balance = Float.parseFloat(AppGlobals.wallet_balance);
        old_balance = balance;
        walletbalance.setText("" + balance);

        radioWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each check starts from old_amount, and unchecking restores balance to
                // old_balance, so toggling repeatedly never deducts twice.
                if (buttonView.isChecked()) {
                    float amount_total = old_amount;
                    if (amount_total > balance) {
                        // keep at least 10 to be paid online when the wallet almost covers the amount
                        if ((amount_total - balance) > 0 && (amount_total - balance) < 10) {
                            // Example: price 100 and wallet 95 leave a gap of 5. balance_amount is
                            // 10 - 5 = 5, amount_total becomes 5 + 5 = 10 and the wallet keeps 5,
                            // so 90 comes from the wallet and 10 is paid online.
                            float balance_amount = 10 - (amount_total - balance);
                            float deduct = amount_total - balance;
                            balance = 0;
                            amount_total = deduct + balance_amount;
                            balance = balance + balance_amount;
                        } else {
                            // Example: price 100 and wallet 30 give 70 to pay online, and the
                            // wallet is used up completely.
                            amount_total = amount_total - balance;
                            balance = 0;

                        }
                    } else if (amount_total <= balance) {
                        // Example: price 50 and wallet 80 leave 30 in the wallet and nothing to
                        // pay online.
                        balance = balance - amount_total;
                        amount_total = 0;
                    }
                    total_Amount.setText("" + amount_total);
                    walletbalance.setText("" + balance);
                    amount = amount_total;
                    total_price = amount;

                } else {
                    // Unchecking restores the original price and balance both on screen and in the
                    // fields used at payment time.
                    total_Amount.setText("" + old_amount);
                    walletbalance.setText("" + old_balance);
                    amount = old_amount;
                    total_price = old_amount;
                    balance = old_balance;

                }
            }
        });

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Example: with an old balance of 95 and 5 left after deduction, wallet_usage
                    // is 90. It is 0 when the box is unchecked.
                    wallet_usage = old_balance - balance;
                    // A positive amount goes to the online gateway, and a name must be present
                    // first. A zero amount means the wallet covered everything.
                    if (total_price > 0) {
                        if (editextname.getText().length() > 0) {
                            // The order id is the current time down to the second, formatted as
                            // day_month_year_hour_minute_second, so two taps within the same
                            // second produce the same id.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                            Date date = new Date();
                            String orderId = dateFormat.format(date);
                            String url = "";
                            // With the convenience-fee flag set to YES, only the appointment id
                            // goes into the URL. Otherwise the amount, order id, URI-encoded name,
                            // stored mobile number and appointment id are all passed as query
                            // parameters.
                            if ("YES".equals(take_booking_convenience_fee)) {
                                url = NetworkMgr.resolve("https://payments.example/doctor/cashfree/payment.php?appointment_id="+appointment_id);

                            } else {
                                url = NetworkMgr.resolve("https://payments.example/doctor/cashfree/payment.php?thinapp_id=607&order_amount=" + total_price + "&order_id=" + orderId + "&name=" + Uri.encode(editextname.getText().toString()) + "&mobile=" + AppPreferences.getInstance(Quick_Payment_Activity.this).getMobileNo() + "&note=Appointment&appointment_id=" + appointment_id);

                            }
                            Intent intent = new Intent(Quick_Payment_Activity.this, NewPaymentActivity.class);
                            intent.putExtra("URL", url);
                            intent.putExtra("amount", "" + total_price);
                            intent.putExtra("appointment_id", appointment_id);
                            // patient_list is overwritten with a fixed marker for the next screen
                            // instead of passing on the value this screen received.
                            intent.putExtra("patient_list", "quick_payment");
                            intent.putExtra("take_booking_convenience_fee", take_booking_convenience_fee);
                            intent.putExtra("wallet_usage", "" + wallet_usage);
                            startActivity(intent);
                            // Finishing here means Back on the payment screen does not return to
                            // this amount screen.
                            finish();
                        } else {
                            Util.showSnackBar(view, "Enter valid name");
                        }
                    } else {
                        // Wallet-only payment: the server is told SUCCESS with "wallet" as the
                        // transaction id and the deducted amount, and the reply is handled in
                        // onWSResultEvent.
                        if (old_balance > 0 && total_price == 0) {
                            update_quik_appointment("SUCCESS", "wallet", String.valueOf(wallet_usage));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
                }
            }

        });
    }

    /**
     * Shows a progress dialog that is dismissed when the wallet_get_amount reply arrives. An
     * exception while building the request is only logged.
     */
    public void wallet_get_amount() {
        try {
            Util.showProDialog(this);
            Cmd cmd = new CMD_wallet_get_amount();
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    /**
     * Registers an InstamojoPay receiver for the given broadcast action and starts that gateway
     * with the payer details. The result arrives through the listener built in initListener.
     */
    private void callInstamojoPay(String email, String phone, String amount, String purpose, String buyername) {
        InstamojoPay instamojoPay = new InstamojoPay();
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        registerReceiver(instamojoPay, filter);
        JSONObject pay = new JSONObject();
        String mobile = AppPreferences.getInstance(this).getMobileNo();
        // A 13-character stored number has "+91" removed. Any other length is replaced with a
        // fixed number.
        if (mobile.length() == 13 ){
            mobile = mobile.replace("+91", "");
        }else {
            mobile = "9000000000";
        }

        try {
            pay.put("email", email);
            pay.put("phone", mobile);
            JSONObject json = new JSONObject();

            json.accumulate("thin_app_id", 607);
            json.accumulate("purpose", getString(R.string.app_name) + " Appointment");
            final String jsonString = json.toString();
            // The purpose sent to the gateway combines a fixed prefix with the appointment id.
            pay.put("purpose", "607XXXappointmentXXX" + appointment_id);
            pay.put("amount", total_price);
            pay.put("name", buyername);

            pay.put("env", "test");
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
        // The listener field must be assigned before start, because start receives the current
        // field value.
        initListener();
        instamojoPay.start(this, pay, listener);
    }

    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                // The payment id is taken as the text after the first "=" in the third
                // colon-separated piece. For example, "a:b:c=XYZ" gives "c=XYZ" and then "XYZ". A
                // response with fewer pieces throws here.
                String arr = response.split("\\:")[2];
                String pid = arr.split("\\=")[1];
                update_quik_appointment("SUCCESS", pid, String.valueOf(wallet_usage));
                finish();

            }

            @Override
            public void onFailure(int code, String reason) {
                // On failure, the gateway's reason is sent as the transaction id and the wallet
                // deduction is reported as "0".
                update_quik_appointment("FAILURE", "" + reason, "0");
                Toast.makeText(getApplicationContext(), "Payment Failure", Toast.LENGTH_SHORT).show();
                finish();
            }
        };
    }

    /**
     * Opens Razorpay checkout for total_price with the stored mobile number prefilled. The result
     * comes back through onPaymentSuccess or onPaymentError.
     */
    public void startPayment() {
        Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Clinic Payments");
            options.put("description", "Payment from " + getString(R.string.app_name) + " for the appointment");
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            options.put("currency", "INR");
            options.put("amount", total_price);
            JSONObject prefill = new JSONObject();
            prefill.put("contact", AppPreferences.getInstance(this).getMobileNo());
            prefill.put("mobile", AppPreferences.getInstance(this).getMobileNo());
            options.put("prefill", prefill);
            co.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // Razorpay passes its payment id as s, which is recorded with the wallet amount that was
        // deducted.
        update_quik_appointment("SUCCESS", s, String.valueOf(wallet_usage));
        finish();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // On error, s is the error description and no wallet deduction is reported.
        update_quik_appointment("FAILURE", s, "0");
        Toast.makeText(getApplicationContext(), "Payment Failure", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Posts the payment outcome for this appointment. patient_list is sent as payment_by_activity,
     * and the reply is routed by its action name in onWSResultEvent.
     */
    public void update_quik_appointment(String status, String TransactionId, String wallet_usage) {
        Util.showProDialog(getApplicationContext());
        Cmd cmdupdatePaymentStatus = new CMDUpdateAppointmentPaymentStatus();
        cmdupdatePaymentStatus.addData("appointment_id", appointment_id);
        cmdupdatePaymentStatus.addData("status", status);
        cmdupdatePaymentStatus.addData("transaction_id", TransactionId);
        cmdupdatePaymentStatus.addData("wallet_deduct", wallet_usage);
        cmdupdatePaymentStatus.addData("payment_by_activity", patient_list);
        WSInteraction interaction = WSInteraction.getInstance("post", cmdupdatePaymentStatus.getJsonData(), cmdupdatePaymentStatus.getCmd(), null, this);
        interaction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nwResponse) {
        // Status 1 and any other status lead to the same navigation. Admin and staff users only
        // see the server message, while other users are sent to an appointment screen.
        if (nwResponse.action.equals("update_appointment_payment_status")) {
            try {

                JSONObject jsonobj = new JSONObject(nwResponse.respStr);
                int status = Integer.parseInt(jsonobj.getString("status"));
                String message = jsonobj.getString("message");
                if (status == 1) {
                    if (appointment_user_role.equals("ADMIN") || appointment_user_role.equals("STAFF")) {
                        finish();

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                    } else {
                        finish();
                        // The global flag chooses between the two appointment screens. Both
                        // receive appointment id "0" and the quick_payment notification marker.
                        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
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
                    }
                } else {

                    if (appointment_user_role.equals("ADMIN") || appointment_user_role.equals("STAFF")) {
                        finish();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                    } else {
                        finish();
                        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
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
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());

            }
        } else if (nwResponse.action.equals("cancel_appointment")) {
            try {
                JSONObject jsonobj = new JSONObject(nwResponse.respStr);
                int status = Integer.parseInt(jsonobj.getString("status"));
                String message = jsonobj.getString("message");
                // Only a successful cancellation closes this screen and sets the global tab
                // counter. A failed one just shows the server message and leaves the dialog open.
                if (status == 1) {

                    finish();
                    AppGlobals.stafftabCount5 = 1;
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());

            }
        } else if (nwResponse.action.equals("wallet_get_amount")) {
            // Both progress-dialog helpers are dismissed before parsing, so the spinner goes away
            // even if the reply cannot be parsed.
            Util.dimissProDialog();
            Util.dimissProDialog1();
            try {
                JSONObject jsonObject = new JSONObject(nwResponse.respStr);
                String balance_msg = jsonObject.getString("data");
                // The server balance replaces both the working and the original balance. A reply
                // that arrives after the wallet box was ticked therefore resets the starting point
                // without recomputing the amount.
                balance = Float.parseFloat(balance_msg);
                old_balance = balance;
                walletbalance.setText("" + balance);
                // The raw string is cached globally so that the next onCreate can show it before
                // its own fetch returns.
                AppGlobals.wallet_balance = balance_msg;


            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());

            }
        } else if (nwResponse.action.equals("update_appointment_payment_status")) {

        }

    }

    @Override
    public void onBackPressed() {
        try {
            // When this screen was opened from the patient list, Back only asks to drop the
            // payment and close. Otherwise, confirming Back cancels the appointment on the server.
            if (patient_list.equalsIgnoreCase("patient_list")) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Quick_Payment_Activity.this);
                alertDialogBuilder.setTitle("Do you want to cancel payment ?");
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show alert
                alertDialog.show();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Quick_Payment_Activity.this);
                alertDialogBuilder.setTitle("Do you want to cancel appointment ?");
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The dialog is left open here; the screen closes only when the
                                // cancel_appointment reply reports success.
                                cancel_book_appointment(appointment_id);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show alert
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }


    /**
     * Shows a progress dialog and posts the cancellation; onWSResultEvent handles the reply.
     */
    private void cancel_book_appointment(String appointment_id) {
        Util.showProDialog(getApplicationContext());
        Cmd cmd_add_book_appointment = new CMD_cancel_appointment();
        cmd_add_book_appointment.addData("appointment_id", appointment_id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd_add_book_appointment.getJsonData(), cmd_add_book_appointment.getCmd(), null, this);
        interaction.execute();
    }
}
