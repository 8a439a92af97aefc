/*
 * Stand-in for the Facebook login SDK (a sign-in service, not used here): no Facebook server is
 * reached. A token exists only once a login result has come back to the activity that asked.
 */
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public class FacebookSdk {
    /** The SDK initialises itself as the app starts, so its context is the running application. */
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
