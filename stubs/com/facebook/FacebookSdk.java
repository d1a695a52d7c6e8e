package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's entry point (a sign-in service): plain, it keeps the application
 * context; the login itself is LoginManager's.
 */
public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
