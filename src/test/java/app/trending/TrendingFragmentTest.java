/*
 * Covers the Trending page (page 0 of the main screen): which trends are listed, adding one's own
 * video for diamonds with enough and with too few, and closing the main screen while page loads
 * are still scheduled. Purchases are checked in the backend record, in the local trends table and
 * in the diamond counters.
 */
package app.trending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import app.database.TrendsDatabase;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.MainScreenHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
public class TrendingFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** Taps the add button on Trending, checks the price asked, confirms, and returns the next dialog. */
    private static AlertDialog addVideo(navigationMain main, String price) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0);
        // The price is read from the confirmation dialog and checked before anything is charged.
        MainScreenHost.fragment(main, TrendingFragment.class).getView().findViewById(R.id.add_notice).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Required " + price + " Diamonds", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls up to 100 rounds of AppHost.run(50) until a new dialog replaces the question, and
        // returns the question itself if none appears.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == ask; i++) {
            AppHost.run(50);
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void ownVideoIsAddedForDiamondsAndListed() {
        // Two videos are marked watched: vidk001, which belongs to someone else, and kgnTomato01,
        // one's own video.
        app.getSharedPreferences("Watched", 0).edit().putBoolean(AppHost.CHILD + "vidk001", true)
                .putBoolean(AppHost.CHILD + "kgnTomato01", true).commit();
        navigationMain main = MainScreenHost.open(500, false);
        RecyclerView list = MainScreenHost.fragment(main, TrendingFragment.class).getView().findViewById(R.id.recyclerView);
        // The heading, then every trend but the one watched; one's own stays though watched.
        assertEquals(1 + MainScreenHost.OTHERS + MainScreenHost.MEMBERS + 1 - 1, list.getAdapter().getItemCount());

        AlertDialog done = addVideo(main, "200");
        assertEquals("Successfully added your Video", shadowOf(done).getTitle());
        // The backend record under Tn/ holds the video id in "v" and the title in "t".
        Map<?, ?> trend = (Map<?, ?>) AppHost.read("Tn/" + AppHost.CHILD);
        assertEquals("kgnTomato01", trend.get("v"));
        assertEquals("Tomatoes in a bucket", trend.get("t"));
        try (Cursor row = new TrendsDatabase(app).getReadableDatabase().rawQuery(
                "select Vedio_url, viewCount from new_global_trends_list where Keys_user = ?", new String[]{AppHost.CHILD})) {
            row.moveToNext();
            assertEquals("kgnTomato01", row.getString(0));
            // The local view count must equal the backend's "vc", so the cache copies the server's
            // figure.
            assertEquals(trend.get("vc"), row.getString(1));
        }
        SharedPreferences settings = app.getSharedPreferences("Setting", 0);
        // With the 200-diamond price, the online and offline counters together hold 300.
        assertEquals(300, settings.getInt(AppHost.CHILD + "Diamond_Online", 0) + settings.getInt(AppHost.CHILD + "Diamond_Offline", 0));

        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(navigationMain.class.getName(), back.getComponent().getClassName());
        // Closing the success dialog reopens the main screen with default_viewPage "0", which
        // brings it back to Trending.
        assertEquals("0", back.getStringExtra("default_viewPage"));
    }

    @Test
    public void tooFewDiamondsAddNothing() {
        AppHost.registeredUser();
        app.getSharedPreferences("Setting", 0).edit().putInt(AppHost.CHILD + "Diamond_Online", 100).commit();
        navigationMain main = (navigationMain) AppHost.start(new Intent(app, navigationMain.class));

        // Here the price is 150 and only 100 online diamonds are held, so the refusal asks for 150
        // - 100 = 50 more.
        AlertDialog refused = addVideo(main, "150");
        assertEquals("Not sufficient diamonds", shadowOf(refused).getTitle());
        assertEquals("Need More 50 Diamond", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // Nothing is charged to the offline counter, and no backend record is written.
        assertEquals(0, app.getSharedPreferences("Setting", 0).getInt(AppHost.CHILD + "Diamond_Offline", 0));
        assertNull(AppHost.read("Tn/" + AppHost.CHILD));
    }

    @Test
    public void leavingTheMainScreenLoadsNoDuePage() {
        AppHost.registeredUser();
        // Left at once, Trending's and the campaign grid's next pages are due; a little later, Trending's retry.
        for (long wait : new long[]{0, 2100}) {
            ActivityController<navigationMain> main = Robolectric.buildActivity(navigationMain.class, new Intent(app, navigationMain.class)).setup();
            // idleFor moves the main looper clock forward by the wait, running only the work due
            // in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
            main.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
    }
}
