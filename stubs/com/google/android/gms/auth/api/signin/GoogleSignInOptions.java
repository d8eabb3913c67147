// Stand-in for Google Sign-In's GoogleSignInOptions: the two defaults, carrying nothing.
package com.google.android.gms.auth.api.signin;

/**
 * Builder.build returns the very options given, not a new object as in Google Sign-In.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        private final GoogleSignInOptions options;

        public Builder(GoogleSignInOptions options) {
            this.options = options;
        }

        public GoogleSignInOptions build() {
            return options;
        }
    }
}
