/*
 * Drives the home list of the main screen while Robolectric's main looper is paused. It opens the
 * screen through MainScreenHost with saved task settings, then reads the RecyclerView rows for the
 * profile header, the membership strip and two recommendation strips. Rows are reached only
 * through row(), which scrolls and idles so the view holder exists before it is read. Time moves
 * only through explicit idleFor calls, so delayed page loads and the header's periodic task run
 * only when the test advances the clock. AppHost.reset in setUp clears state between tests.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.global.profileMain;
import ml.megamindcore.Youtubers_Clan.ui.purchase.purchaseMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.MainScreenHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /**
     * Scrolls first because RecyclerView binds only positions near the viewport. Idling lets the
     * layout pass run; without it findViewHolderForAdapterPosition returns null and the
     * dereference throws.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls a strip to its end; its next page arrives after the strip's delay. */
    private static int nextPage(RecyclerView strip) {
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        // The one-second wait must exceed the strip's delay. A shorter wait returns the count
        // before the next page is appended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return strip.getAdapter().getItemCount();
    }

    @Test
    public void homeShowsProfileMembershipsAndRecommendations() {
        SharedPreferences settings = app.getSharedPreferences("Setting", 0);
        // The keys are prefixed with AppHost.CHILD, like the app's other settings keys. Task 1 and
        // job 5 shape the level line asserted on the header.
        settings.edit().putInt(AppHost.CHILD + "task_no", 1).putInt(AppHost.CHILD + "current_job", 5).commit();
        navigationMain main = MainScreenHost.open(500, false);
        RecyclerView home = MainScreenHost.fragment(main, HomeFragment.class).getView().findViewById(R.id.recycler_view);
        View header = row(home, 0);
        // Five seconds lets the header's delayed work finish. The diamond total is then the
        // starting 500 plus 175; it is split across the online and offline keys, so the test sums
        // both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AppHost.texts(header).contains("Ann"));
        assertEquals("Level 2: # Join 10 Friends (0/10)", AppHost.texts(header).get(1));
        assertEquals(500 + 175, settings.getInt(AppHost.CHILD + "Diamond_Online", 0) + settings.getInt(AppHost.CHILD + "Diamond_Offline", 0));

        // The click starts the profile screen. Its Intent is read back and started through AppHost
        // so the texts it shows can be checked.
        header.findViewById(R.id.viewProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(profileMain.class.getName(), profile.getComponent().getClassName());
        assertEquals("kgnTomato01", profile.getStringExtra("Default_Video"));
        assertTrue(AppHost.texts(AppHost.start(profile).getWindow().getDecorView()).contains("Ann"));

        // Row 2 holds the membership strip, whose cards run platinum, premium, basic: the reverse
        // of the order on the offers screen.
        RecyclerView memberships = row(home, 2).findViewById(R.id.userRecycleView);
        String[] types = {"platinum", "premium", "basic"};
        for (int i = 0; i < types.length; i++) {
            row(memberships, i).findViewById(R.id.join).performClick();
            Intent buy = shadowOf(app).getNextStartedActivity();
            assertEquals(purchaseMain.class.getName(), buy.getComponent().getClassName());
            assertEquals(types[i], buy.getStringExtra("type"));
        }

        // Rows 4 and 6 are the user and video strips. Each starts with 8 items and, after
        // nextPage, grows to the totals MainScreenHost defines; the video strip holds one item
        // more.
        RecyclerView users = row(home, 4).findViewById(R.id.userRecycleView);
        assertEquals(8, users.getAdapter().getItemCount());
        assertEquals(MainScreenHost.OTHERS + MainScreenHost.MEMBERS, nextPage(users));
        RecyclerView videos = row(home, 6).findViewById(R.id.userRecycleView);
        assertEquals(8, videos.getAdapter().getItemCount());
        assertEquals(MainScreenHost.OTHERS + MainScreenHost.MEMBERS + 1, nextPage(videos));

        // Every row binds again, and each strip gets a snap helper again (it goes on from the offset reached).
        home.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RecyclerView) row(home, 4).findViewById(R.id.userRecycleView)).getAdapter().getItemCount() > 0);

        // However often the header binds, its level task ticks once every six seconds.
        row(home, 0);
        // Binds the header again before the clock runs, so a task started on every bind would show
        // up as extra ticks.
        home.getAdapter().notifyDataSetChanged();
        row(home, 0);
        // The log is cleared before the twelve-second window, so only ticks inside that window
        // count. Exactly two ticks means one task on a six-second period.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(2, ShadowLog.getLogs().stream().filter(log -> log.msg.contains("My Task Called")).count());
    }
}
