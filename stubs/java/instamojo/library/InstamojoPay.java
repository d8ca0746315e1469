// Stand-in for instamojo.library.InstamojoPay (the Instamojo payment SDK, not served). A billing
// stand-in: no payment can be made here, so every payment started ends unpaid, reported through
// the "ai.devsupport.instamojo" broadcast the app registers this receiver for, to onFailure.
package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class InstamojoPay extends BroadcastReceiver {

    static final String ACTION = "ai.devsupport.instamojo";
    static final int CODE_NOT_PAID = 4;
    static final String REASON_NOT_PAID = "Payment not completed: no payment service in this build";

    private static int nextPaymentId;

    private InstapayListener listener;
    private int paymentId = -1;

    public InstamojoPay() {
    }

    /** Starts a payment of pay (email, phone, purpose, amount, name, env); it ends unpaid. */
    public void start(Activity activity, JSONObject pay, InstapayListener listener) {
        this.listener = listener;
        synchronized (InstamojoPay.class) {
            paymentId = ++nextPaymentId;
        }
        Intent result = new Intent(ACTION);
        result.setPackage(activity.getPackageName());
        result.putExtra("payment_id", paymentId);
        result.putExtra("code", CODE_NOT_PAID);
        result.putExtra("reason", REASON_NOT_PAID);
        activity.sendBroadcast(result);
    }

    /** Passes the result of this receiver's own payment to its listener. */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent.getIntExtra("payment_id", 0) != paymentId) return;
        InstapayListener l = listener;
        listener = null;
        l.onFailure(intent.getIntExtra("code", CODE_NOT_PAID), intent.getStringExtra("reason"));
    }
}
