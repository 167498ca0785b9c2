// Stand-in for Google sign-in, which can't be had here. The sign-in screen is played by the host
// (a test or the example): its result intent carries the account as string extras (see
// GoogleSignInAccount). The account signed in last is remembered until signOut.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static GoogleSignInAccount signedIn;

    /**
     * Ignores options, which in Play services shape the sign-in.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException(12501, "Sign in cancelled"));
        }
        signedIn = new GoogleSignInAccount(data);
        return new Task<>(signedIn, null);
    }
}
