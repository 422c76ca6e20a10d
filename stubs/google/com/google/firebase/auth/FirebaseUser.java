// Stand-in for Firebase Auth's user: the e-mail of the Google account that signed in.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getUid() {
        return Integer.toHexString(email.hashCode());
    }

    public String getEmail() {
        return email;
    }
}
