/*
 * Stand-in for the Facebook login SDK (a sign-in service, not used here): no Facebook server is
 * reached. A token exists only once a login result has come back to the activity that asked.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Hands a login result that came back to the activity on to the registered callback. The result
 * carries the extras "access_token", "user_id" and "granted_permissions" (comma-separated).
 */
public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;

    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || callback == null) return false;
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_OK && token != null) {
            AccessToken.setCurrentAccessToken(new AccessToken(token, data.getStringExtra("user_id")));
            String granted = data.getStringExtra("granted_permissions");
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken(),
                    new HashSet<>(Arrays.asList(granted == null ? new String[0] : granted.split(",")))));
        } else if (resultCode == Activity.RESULT_OK) {
            callback.onError(new FacebookException("No access token in the login result"));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
