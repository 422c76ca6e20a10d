// Stand-in for a signed-in Google account. Its ID token is the e-mail itself, which the Firebase
// Auth stand-in takes back out of the credential.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getId() {
        return Integer.toHexString(email.hashCode());
    }

    public String getIdToken() {
        return email;
    }

    public String getEmail() {
        return email;
    }
}
