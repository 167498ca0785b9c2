// Stand-in for Google sign-in's options, part of the Google sign-in stand-in: the stand-in's
// sign-in screen gives the whole account whatever is requested.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static class Builder {
        public Builder requestProfile() {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        /**
         * Ignored; Play services would request an ID token.
         */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
