// Stand-in for Firebase Auth's credential: it carries the Google ID token (the e-mail here).
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
