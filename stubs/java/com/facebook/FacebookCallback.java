/*
 * Stand-in for the Facebook login SDK (a sign-in service, not used here): no Facebook server is
 * reached. A token exists only once a login result has come back to the activity that asked.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
