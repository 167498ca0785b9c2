// Stand-in for Google Play services' ApiException, part of the Google sign-in stand-in: a failure
// with its status code and message.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
