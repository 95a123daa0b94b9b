// Stand-in for the YouTube Android Player API's initialization error result (not served here),
// under the name the app uses. Made by the YouTubePlayerView stand-in.
package app.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class YouTubeErrorResult {
    private final String reason;
    private final boolean recoverable;

    public YouTubeErrorResult(String reason, boolean recoverable) {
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
