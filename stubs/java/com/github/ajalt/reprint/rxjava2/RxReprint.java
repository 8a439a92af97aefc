/*
 * Stand-in for Reprint's RxJava 2 module (fingerprint authentication on a device, not served
 * here). This host has no fingerprint hardware, so every attempt ends in a fatal failure.
 */
package com.github.ajalt.reprint.rxjava2;

import com.github.ajalt.reprint.core.AuthenticationResult;

import io.reactivex.Flowable;

public class RxReprint {
    public static Flowable<AuthenticationResult> authenticate() {
        return Flowable.just(new AuthenticationResult(AuthenticationResult.Status.FATAL_FAILURE,
                "Fingerprint authentication is not available on this device"));
    }
}
