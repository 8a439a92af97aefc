/*
 * Stand-in for the Facebook login SDK (a sign-in service, not used here): no Facebook server is
 * reached. A token exists only once a login result has come back to the activity that asked.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
