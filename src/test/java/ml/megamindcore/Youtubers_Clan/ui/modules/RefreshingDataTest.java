/*
 * Exercises refreshingData under Robolectric for a user set up by AppHost.registeredUser. The
 * screen either refreshes or, when the last refresh is recent, starts navigationMain at once. A
 * refresh reads realtime database and Firestore data, fills the local top, active, trends and
 * premium SQLite lists, sets the user's status flags in the Setting preferences and then starts
 * navigationMain. Per-user preference keys are prefixed with the child key C. Times written to the
 * backend are Unix seconds encoded with RewardManager.toBase81, as the app writes them.
 */
package ml.megamindcore.Youtubers_Clan.ui.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.database.GlobalActiveDatabase;
import app.database.PremiumListDatabase;
import app.database.TopListDatabase;
import app.database.TrendsDatabase;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;
import reward.RewardManager;

@RunWith(RobolectricTestRunner.class)
public class RefreshingDataTest {
    private static final String C = AppHost.CHILD;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("Setting", 0);

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
    }

    @Test
    public void refreshFillsListsSetsFlagsAndOpensMainOnPage2() {
        // Besides the data file's two members (each with a campaign and a video), as the app writes
        // them: Pia holds a premium membership, Gus has only his profile, Ada a campaign and a video;
        // one holds basic, and the user premium.
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        // The user's "d" field is "&" plus base-81 of 250, which the refresh turns into the
        // Diamond_Online value of 250 checked after navigationMain starts.
        root.child("U/" + C + "/d").setValue("&" + RewardManager.toBase81(250));
        // The current time in whole seconds, encoded the same way, so every marker written with it
        // counts as fresh.
        String now = RewardManager.toBase81((int) (System.currentTimeMillis() / 1000));
        for (String[] user : new String[][]{{"pia1", "FPia"}, {"gus1", "MGus"}, {"ada1", "FAda"}}) {
            root.child("U/" + user[0] + "/n").setValue(user[1]);
            root.child("U/" + user[0] + "/d").setValue("&" + RewardManager.toBase81(500));
        }
        root.child("Y/pia1/w").setValue(now);
        root.child("A/ada1/w").setValue(now);
        root.child("Tn/ada1/v").setValue("vidada");
        root.child("Tn/ada1/w").setValue(now);
        // X/zzzz has a time but no U profile.
        root.child("X/zzzz/w").setValue(now);
        // Putting the user under Y is what makes Staus_Me_Premium true below.
        root.child("Y/" + C + "/w").setValue(now);
        // A premium row from an earlier refresh is updated, not left as it was.
        PremiumListDatabase premium = new PremiumListDatabase(app);
        // This row shares the key pia1 with a Y entry. The refresh must replace it, so the premium
        // count stays 3 and the name becomes FPia.
        premium.insertPremium("pia1", "Old", "x", "x", "x", "x", "x", "x", "x", "x");

        AppHost.start(new Intent(app, refreshingData.class));
        // Allows up to 20000 ms for the whole refresh before navigationMain must have been
        // started.
        Intent next = AppHost.awaitStarted(20000);
        assertEquals(navigationMain.class.getName(), next.getComponent().getClassName());

        assertEquals(250, settings.getInt(C + "Diamond_Online", -1));
        // One row a user, whatever the slots that repeat him.
        assertEquals(6, count(new TopListDatabase(app), "global_top_list"));
        assertEquals(3, count(new GlobalActiveDatabase(app), "global_active_list"));
        assertEquals(3, count(new TrendsDatabase(app), "new_global_trends_list"));
        assertEquals(3, count(premium, "global_premium_list"));
        Cursor pia = premium.getReadableDatabase().rawQuery("select Name from global_premium_list where Keys = ?", new String[]{"pia1"});
        assertTrue(pia.moveToFirst());
        assertEquals("FPia", pia.getString(0));
        // The other flags are read with a default of true, so they pass only if the refresh
        // actually wrote false for them.
        assertTrue(settings.getBoolean(C + "Staus_Me_Premium", false));
        assertFalse(settings.getBoolean(C + "Staus_Me_Pro", true));
        assertFalse(settings.getBoolean(C + "Staus_Me_Advanced", true));
        assertFalse(settings.getBoolean(C + "advertisement_release", true));

        ViewPager pages = AppHost.start(next).findViewById(R.id.viewpager);
        // The main screen opens on page index 2, the same page as the default_viewPage extra in
        // the quick path.
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void listsWithoutSomeFieldsOrWithAnEmptyLastFieldStillRefresh() {
        // One top-list entry whose time is empty; no campaign, trend or premium fields at all.
        FirebaseFirestore.getInstance().collection("Global").document("Read_1_2").set(Collections.singletonMap("G1",
                "pia1|::|FPia|::|http://127.0.0.1/pia1.png|::|&7|::|vidpia|::|30|::|UCpia|::|555|::|pia@example.com|::|"));
        AppHost.start(new Intent(app, refreshingData.class));
        assertEquals(navigationMain.class.getName(), AppHost.awaitStarted(20000).getComponent().getClassName());
        Cursor pia = new TopListDatabase(app).getReadableDatabase().rawQuery("select Email, LastTime from global_top_list", null);
        assertTrue(pia.moveToFirst());
        assertEquals("pia@example.com", pia.getString(0));
        assertEquals("", pia.getString(1));
        assertEquals(1, pia.getCount());
        // A refresh that completes also sets this child's auto_update flag.
        assertTrue(settings.getBoolean(C + "auto_update", false));
    }

    @Test
    public void within45MinutesMainOpensAtOnce() {
        long now = System.currentTimeMillis() / 1000;
        // 2600 s ago is about 43 minutes, inside the 45-minute window, which skips the refresh.
        // The start of navigationMain then happens during AppHost.start, so getNextStartedActivity
        // needs no waiting.
        settings.edit().putLong(C + "refreshing_time", now - 2600).putInt(C + "Last_Online_Diamond_process_time", (int) now).commit();
        AppHost.start(new Intent(app, refreshingData.class));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(navigationMain.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("default_viewPage"));
    }

    /**
     * queryNumEntries counts every row of the table with no filter.
     */
    private static long count(SQLiteOpenHelper db, String table) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }
}
