/*
 * Stand-in for the Facebook login SDK (a sign-in service, not used here): no Facebook server is
 * reached. A token exists only once a login result has come back to the activity that asked.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
