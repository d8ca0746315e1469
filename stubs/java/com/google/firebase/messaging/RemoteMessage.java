// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging is served only in
// AndroidX versions, which clash with the support library here): one push message, built from the
// extras of the Intent that carries it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    /** The extra that holds the body of the message's notification part. */
    static final String NOTIFICATION_BODY = "gcm.notification.body";

    private final Map<String, String> data = new HashMap<String, String>();
    private final Notification notification;

    /**
     * Every string extra is a data key, except those of the delivery itself ("google.*",
     * "gcm.*", "from", "collapse_key"); NOTIFICATION_BODY, when present, makes the notification.
     */
    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        String body = bundle.getString(NOTIFICATION_BODY);
        notification = body == null ? null : new Notification(body);
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    /** Null when the message has no notification part. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
