// Stand-in for Firebase core (firebase-common): the default FirebaseApp, which keeps the application
// context for the other Firebase stand-ins (Remote Config, Messaging, Instance ID). Not the real SDK.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Creates the default app for the process' application. Calling it again with the same application
     * returns the existing app; a different application object (a new process, or a new test
     * application) gets a fresh default app, so state never leaks from an earlier application.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Firebase keeps its first default app for the process; here a different application
        // context replaces it. No FirebaseOptions are read, so this never returns null.
        if (defaultApp == null || defaultApp.applicationContext != appContext) {
            defaultApp = new FirebaseApp(appContext);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException(
                    "Default FirebaseApp is not initialized in this process. Call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
