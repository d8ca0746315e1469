// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid is served only in AndroidX
// versions, which clash with the support library here): the token is made on this device, once
// per process, since there is no messaging server to issue one.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
