// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (play-services-gcm is not served):
// registration is answered on the device with an id made once per instance, as there is no GCM
// server.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private String registrationId;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) instance = new GoogleCloudMessaging();
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (registrationId == null) registrationId = "gcm-" + UUID.randomUUID();
        return registrationId;
    }
}
