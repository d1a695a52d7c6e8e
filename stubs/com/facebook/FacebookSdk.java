package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's entry point (a sign-in service): plain, there is nothing to set up;
 * the login itself is LoginManager's.
 */
public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
