// Stand-in for Firebase Auth, written for this project (not the real SDK): it signs in, in process,
// the Google account that a Google ID token names. Tests and runs sign in with
// signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)), as the app does, and
// sign out with reset().
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Forgets the signed-in user: the next getInstance() has none. */
    public static synchronized void reset() {
        instance = null;
    }

    /** null when nobody is signed in. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * The credential's ID token is a JWT (header.payload.signature) whose base64url JSON payload
     * names the account: "sub" becomes the uid, "email", "name" and "picture" the email, display
     * name and photo URL. The signature is not checked. The task fails on the main looper when
     * the token has no such payload or no "sub".
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            String[] parts = credential.idToken == null ? new String[0] : credential.idToken.split("\\.");
            if (parts.length < 2) {
                throw new IllegalArgumentException("The supplied auth credential is malformed.");
            }
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            String picture = claims.optString("picture", null);
            FirebaseUser user = new FirebaseUser(claims.getString("sub"), claims.optString("email", null),
                    claims.optString("name", null), picture == null ? null : Uri.parse(picture));
            synchronized (this) {
                currentUser = user;
            }
            return new AuthResult();
        });
    }
}
