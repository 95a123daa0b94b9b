/*
 * Builds a send-to intent with a subject and body and starts it, or shows a toast when no app can
 * take it.
 */
package email;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens the user's mail app with a prepared subject and text; the user picks the recipient.
 */
public class EmailHelper {

    public void composeEmail(String subject, String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // A mailto URI with no address limits the choice to mail apps and leaves the recipient
        // empty.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A non-activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "No mail app found", Toast.LENGTH_SHORT).show();
        }
    }
}
