package com.selnero.doctor.sixhundredthirtysix.firebase;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Runs when the instance ID token is refreshed.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {
    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        FirebaseInstanceId.getInstance().getToken();
    }
}
