// Stand-in for Google sign-in's account: it reads the string extras "id", "displayName",
// "email", "photoUrl" and "idToken" of the sign-in screen's result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    private final Intent data;

    GoogleSignInAccount(Intent data) {
        this.data = data;
    }

    public String getId() {
        return data.getStringExtra("id");
    }

    public String getDisplayName() {
        return data.getStringExtra("displayName");
    }

    public String getEmail() {
        return data.getStringExtra("email");
    }

    public Uri getPhotoUrl() {
        String photoUrl = data.getStringExtra("photoUrl");
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getIdToken() {
        return data.getStringExtra("idToken");
    }
}
