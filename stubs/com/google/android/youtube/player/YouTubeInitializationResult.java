// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served here). Made
// by the YouTubePlayerView stand-in.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class YouTubeInitializationResult {
    private final String reason;
    private final boolean recoverable;

    public YouTubeInitializationResult(String reason, boolean recoverable) {
        this.reason = reason;
        this.recoverable = recoverable;
    }

    public boolean isUserRecoverableError() {
        return recoverable;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The player could not start: " + reason)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public String toString() {
        return reason;
    }
}
