// Stand-in for Firebase Cloud Messaging (firebase-messaging): FirebaseMessaging, only the auto-init
// switch. No messages are ever received. Not the real SDK.
package com.google.firebase.messaging;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public class FirebaseMessaging {
    private static final String PREFERENCES = "com.google.firebase.messaging";
    private static final String KEY_AUTO_INIT = "auto_init";

    private static FirebaseMessaging instance;

    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    /** Persists the auto-init switch for the install, as Firebase does. */
    public void setAutoInitEnabled(boolean enable) {
        // Only stores the switch; turning it on does not start a token fetch, as it does in
        // Firebase.
        app.getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_AUTO_INIT, enable)
                .apply();
    }
}
