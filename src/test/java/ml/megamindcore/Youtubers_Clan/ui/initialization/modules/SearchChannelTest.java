/*
 * Covers registering a channel by name on searchChannel. A search fills a RecyclerView, and
 * tapping a row raises an AlertDialog whose positive button reads Confirm. Confirming starts
 * updatePro for a new account, or refreshingData when a U/<child> node already exists. The static
 * helpers dialogWith, confirm and value are shared with ChannelFindTest. They wait by repeating
 * AppHost.run(20) a bounded number of times, so a missing dialog fails with an AssertionError
 * instead of hanging. Each test starts from AppHost.reset and a Google sign-in drained on the main
 * looper.
 */
package ml.megamindcore.Youtubers_Clan.ui.initialization.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.database.YoutuberDatabase;
import ml.megamindcore.Youtubers_Clan.ui.modules.refreshingData;
import ml.megamindcore.Youtubers_Clan.ui.navigationDrawer.updatePro;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

/** Registering one's channel by name: search, pick, confirm, then the account is created or restored. */
@RunWith(RobolectricTestRunner.class)
public class SearchChannelTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.reset();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(AppHost.idToken(AppHost.UID, AppHost.EMAIL, AppHost.NAME), null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls at most 250 rounds of AppHost.run(20). It returns the latest dialog only if that
     * dialog is an AlertDialog whose positive button text equals the given label. A dialog with no
     * positive button, or with another label, is passed over, and polling continues until the
     * rounds run out.
     */
    static AlertDialog dialogWith(String button) {
        for (int i = 0; i < 250; i++) {
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                // The null check comes first because getText on a missing positive button would
                // throw before the label comparison.
                if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null && button.contentEquals(dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText())) {
                    return dialog;
                }
            }
            AppHost.run(20);
        }
        throw new AssertionError("no dialog with " + button);
    }

    /** Confirms the channel dialog and waits for the screen the registration opens next. */
    static Intent confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // assertNotNull makes a screen that never starts fail here, rather than as a
        // NullPointerException in the caller's getComponent().
        Intent next = AppHost.awaitStarted(5000);
        assertNotNull(next);
        return next;
    }

    /**
     * Runs the SQL with AppHost.CHILD bound as its only argument, so every query passed in needs
     * exactly one placeholder. It returns column 0 of the first row, or null when no row matches.
     */
    static String value(String sql) {
        Cursor cursor = new YoutuberDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, new String[]{AppHost.CHILD});
        return cursor.moveToFirst() ? cursor.getString(0) : null;
    }

    private Activity searchFor(String name) {
        Activity search = AppHost.start(new Intent(app, searchChannel.class));
        ((EditText) search.findViewById(R.id.search)).setText(name);
        search.findViewById(R.id.search_button).performClick();
        return search;
    }

    /**
     * Waits up to 250 rounds for the adapter to exist and hold at least one item. It then measures
     * and lays the list out in a fixed 1080 by 1920 box. Without that layout,
     * findViewHolderForAdapterPosition(0) would have no holder to return.
     */
    private AlertDialog pickFirst(Activity search) {
        RecyclerView list = search.findViewById(R.id.recycler_view);
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            AppHost.run(20);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return dialogWith("Confirm");
    }

    @Test
    public void aChannelFoundByNameIsRegisteredForANewUser() {
        // An empty name is rejected with a toast before any search runs.
        Activity search = searchFor("");
        assertEquals("Please Write your Channel name!", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search)).setText("garden");
        search.findViewById(R.id.search_button).performClick();
        AlertDialog picked = pickFirst(search);
        assertEquals("Kitchen Garden Notes", shadowOf(picked).getTitle().toString());
        ((EditText) search.findViewById(R.id.search)).setText("piano");
        search.findViewById(R.id.search_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please Wait for "));

        assertEquals(updatePro.class.getName(), confirm(picked).getComponent().getClassName());
        // A new user gets rows in the snippet, statistics, subscribed, active and personal tables.
        // The name gets an "M" prefix both locally and in the account's "n" field.
        assertEquals(AppHost.CHANNEL, value("SELECT Channel_id FROM my_channel_snippet WHERE ID = ?"));
        assertEquals("2", value("SELECT videoCount FROM my_channel_statistics WHERE ID = ?"));
        // Unlike the other queries, this one matches the child key against the Subscribed column
        // rather than ID.
        assertNotNull(value("SELECT ID FROM my_subcribed WHERE Subscribed = ?"));
        assertNotNull(value("SELECT Timer FROM my_active WHERE ID = ?"));
        assertEquals("M" + AppHost.NAME, value("SELECT name FROM my_personal WHERE ID = ?"));
        Map<?, ?> account = (Map<?, ?>) AppHost.read("U/" + AppHost.CHILD);
        assertEquals(AppHost.CHANNEL, account.get("c"));
        assertEquals("M" + AppHost.NAME, account.get("n"));
        assertEquals(AppHost.EMAIL, account.get("e"));
    }

    @Test
    public void anOldUsersAccountIsRestored() {
        // An existing account node with c, n, a, p and i fields marks the user as returning.
        // Confirming then leads to refreshingData instead of updatePro.
        Map<String, Object> old = new HashMap<>();
        old.put("c", "UCold");
        old.put("n", "MAnnie");
        old.put("a", "31");
        old.put("p", "5550100");
        old.put("i", "tok1");
        FirebaseDatabase.getInstance().getReference().child("U").child(AppHost.CHILD).setValue(old);
        AlertDialog picked = pickFirst(searchFor("kitchen"));
        assertEquals(refreshingData.class.getName(), confirm(picked).getComponent().getClassName());
        // After the restore, "c" holds the newly picked channel rather than "UCold". The stored
        // name goes to my_personal, and the phone goes to the Setting preferences under child +
        // "my_phone_number".
        assertEquals(AppHost.CHANNEL, ((Map<?, ?>) AppHost.read("U/" + AppHost.CHILD)).get("c"));
        assertEquals("MAnnie", value("SELECT name FROM my_personal WHERE ID = ?"));
        assertEquals("5550100", app.getSharedPreferences("Setting", 0).getString(AppHost.CHILD + "my_phone_number", null));
    }
}
