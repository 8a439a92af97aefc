/*
 * Stand-in for Reprint (fingerprint authentication on a device, not served here). This host has
 * no fingerprint hardware, so there is nothing to set up.
 */
package com.github.ajalt.reprint.core;

import android.content.Context;

public class Reprint {
    public static void initialize(Context context) {
    }
}
