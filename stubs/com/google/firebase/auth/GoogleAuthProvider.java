// Stand-in for Firebase Auth's GoogleAuthProvider, written for this project (not the real SDK).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /** idToken is the Google account's ID token; accessToken is not used. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Firebase Auth keeps both tokens in the credential.
        return new AuthCredential(idToken);
    }
}
