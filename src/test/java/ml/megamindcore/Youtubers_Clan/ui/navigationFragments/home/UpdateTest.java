/*
 * Checks that the update screen's two buttons reload local data and then open navigationMain on
 * page "2". The profile button copies the account fields at U/<child> in Firebase into the
 * personal row of youtubers.db. The channel button fetches the channel snippet again from the
 * backend. setUp resets, registers the user and starts update; row() picks the registered user's
 * row out of a query cursor and always closes it.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.database.YoutuberDatabase;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Application app;
    private Activity screen;

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
        app = RuntimeEnvironment.getApplication();
        screen = AppHost.start(new Intent(app, update.class));
    }

    /** Columns 1 to 4 of the user's row (column 0 is the user). */
    private String[] row(Cursor cursor) {
        // Try-with-resources on an existing effectively final variable closes the cursor on every
        // exit, including the null return when no row matches.
        try (cursor) {
            while (cursor.moveToNext()) {
                // Column 0 holds the child key; the rows of other users are skipped.
                if (AppHost.CHILD.equals(cursor.getString(0))) {
                    return new String[]{cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)};
                }
            }
            return null;
        }
    }

    private void assertOpensHome() {
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(navigationMain.class.getName(), home.getComponent().getClassName());
        // The page index is passed as the string "2", not as an int.
        assertEquals("2", home.getStringExtra("default_viewPage"));
    }

    @Test
    public void profileButtonReloadsThePersonalRowFromFirebaseThenOpensHome() {
        String token = "0f6e2b8a-3c1d-4e5f-9a7b-1c2d3e4f5a6b";
        DatabaseReference account = FirebaseDatabase.getInstance().getReference().child("U").child(AppHost.CHILD);
        account.child("n").setValue("FBea");
        account.child("i").setValue(token);
        account.child("a").setValue("31");
        account.child("p").setValue("910000000000");
        // The writes must land before the click, so that the screen reads these values and not the
        // ones registeredUser stored.
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.button_profile).performClick();
        // Five seconds of looper time let the Firebase read, the database update and the
        // navigation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertOpensHome();
        assertEquals("offline data Updated", ShadowToast.getTextOfLatestToast());
        String[] personal = row(new YoutuberDatabase(app).queryPersonal());
        // Only the suffix is fixed: the stored image is the URL-encoded storage path
        // U%2F<child>%2Fp followed by the token from field i, so the code builds a URL from i
        // rather than storing i as it is.
        assertTrue(personal[0].endsWith("U%2F" + AppHost.CHILD + "%2Fp?alt=media&token=" + token));
        assertEquals("FBea", personal[1]);
        assertEquals("31", personal[2]);
        assertEquals("910000000000", personal[3]);
    }

    @Test
    public void channelButtonReloadsTheChannelFromTheBackendThenOpensHome() {
        screen.findViewById(R.id.button_channel).performClick();
        // Polls at most 200 times for 50 ms each, about 10 s of real time, until the success toast
        // shows; its leading and trailing spaces are part of the text.
        for (int i = 0; i < 200 && !" Channel offline updated Successfully! ".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.run(50);
        }

        assertOpensHome();
        String[] snippet = row(new YoutuberDatabase(app).queryChannelSnippet());
        assertNotNull(snippet);
        // Column 3 is the description; the backend's text replaces the "Growing vegetables" that
        // registeredUser stored, which proves the row was fetched again.
        assertEquals("Growing vegetables on a small balcony, one pot at a time.", snippet[2]);
    }
}
