// Stand-in for Google sign-in's client (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    public Intent getSignInIntent() {
        // An intent with only this action, unlike Play services' intent for its own sign-in
        // activity.
        return new Intent(ACTION_SIGN_IN);
    }

    /** Answers later on the main thread, as Play services does. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.signedIn;
        Task<GoogleSignInAccount> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(() ->
                task.complete(account, account == null ? new ApiException(4, "Sign in required") : null));
        return task;
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return new Task<>(null, null);
    }
}
