// Stand-in for Google Play services' GoogleApiAvailability, part of the Google sign-in stand-in:
// the services are always available here.
package com.google.android.gms.common;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Succeeds at once; Play services may prompt.
     */
    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        return new Task<>(null, null);
    }
}
