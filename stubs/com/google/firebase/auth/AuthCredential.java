// Stand-in for Firebase Auth's AuthCredential, written for this project (not the real SDK): it
// carries the Google ID token that FirebaseAuth.signInWithCredential reads the account from.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
