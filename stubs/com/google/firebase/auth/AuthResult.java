// Stand-in for Firebase Auth's AuthResult, written for this project (not the real SDK): the result
// of a successful sign-in; the signed-in user is FirebaseAuth.getCurrentUser().
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
