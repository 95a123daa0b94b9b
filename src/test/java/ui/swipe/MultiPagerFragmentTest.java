/*
 * Exercises, under Robolectric, the premium and top user lists on the main screen's pager. The
 * test opens the main screen through MainScreenHost, switches tabs by clicking views, and reads
 * each list's names back through MainScreenHost. The filter helper saves a set of filter boxes and
 * checks that the screen it returns is on page 1. Because that helper hands back a new screen,
 * every later lookup goes through the reassigned main. The final loop leaves the top list while
 * more of it is pending, then checks that the premium list is unchanged.
 */
package ui.swipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import app.ui.GlobalUsersFragment;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.MainScreenHost;
import ml.megamindcore.youtuberssub4sub20.R;
import ui.premium.PremiumUsersFragment;

@RunWith(RobolectricTestRunner.class)
public class MultiPagerFragmentTest {
    @Before
    public void setUp() {
        // JUnit runs this before each @Test, so AppHost.reset is in place ahead of every test
        // method in the class.
        AppHost.reset();
    }

    /** Saves the filter boxes of a list and checks the main screen reopens on the pager. */
    private static navigationMain filter(RecyclerView list, boolean... boxes) {
        navigationMain main = MainScreenHost.filter(list, boxes);
        // Both the requested page in the intent extra and the pager's actual position are checked;
        // an intent asking for "1" while the pager shows another page fails the second assert.
        assertEquals("1", main.getIntent().getStringExtra("default_viewPage"));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        return main;
    }

    @Test
    public void premiumAndTopListsFollowTheirFilters() {
        navigationMain main = MainScreenHost.open(500, false);
        main.findViewById(R.id.bottom_multiplex_id).performClick();
        // By default each list leaves out the users who share one's calling code (Lena has none, as one has).
        assertEquals(Arrays.asList("Ravi", "Omar", "Marco"), MainScreenHost.names(MainScreenHost.list(main, PremiumUsersFragment.class)));
        // Saving these boxes brings Lena into the premium list, which grows from three to four
        // names, read from the screen filter returned.
        main = filter(MainScreenHost.list(main, PremiumUsersFragment.class), true, false, true, true);
        assertEquals(Arrays.asList("Lena", "Ravi", "Omar", "Marco"), MainScreenHost.names(MainScreenHost.list(main, PremiumUsersFragment.class)));

        main.findViewById(R.id.multi_top).performClick();
        assertEquals(Arrays.asList("Marco", "Zoe", "Ivo", "Leo", "Ada", "Clara", "Ann", "Iris", "Omar", "Ravi", "Maya"), MainScreenHost.names(MainScreenHost.list(main, GlobalUsersFragment.class)));
        // Everyone, fewest diamonds first.
        main = filter(MainScreenHost.list(main, GlobalUsersFragment.class), false, false, false, false);
        // The top tab is clicked again on the screen that filter returned before its list is read.
        main.findViewById(R.id.multi_top).performClick();
        // With all four boxes cleared, the list grows from 11 to 15 names, and Marco moves from
        // first to last.
        assertEquals(Arrays.asList("Maya", "Ravi", "Lena", "Omar", "Ann", "Iris", "Jon", "Clara", "Ada", "Leo", "Una", "Ivo", "Zoe", "Kai", "Marco"),
                MainScreenHost.names(MainScreenHost.list(main, GlobalUsersFragment.class)));

        // Left for Premium while the top list's next page is due: a scroll's, then a retry's.
        for (long wait : new long[]{0, 1100}) {
            main.findViewById(R.id.multi_top).performClick();
            RecyclerView top = MainScreenHost.list(main, GlobalUsersFragment.class);
            // Scrolling to the last adapter position (itemCount - 1) is what makes the next page
            // of the top list due.
            top.scrollToPosition(top.getAdapter().getItemCount() - 1);
            // Robolectric's paused main looper runs only the tasks that fall due within this wait.
            // With 0, the tab is left before anything delayed runs; with 1100 ms, tasks posted up
            // to 1.1 s ahead run first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
            main.findViewById(R.id.multi_premium).performClick();
            // Ten seconds lets any work still posted for the top list run out before the next pass
            // or the final assert.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        // After both passes the premium list must still match the filtered list checked earlier,
        // so the top list's pending pages did not leak into it.
        assertEquals(Arrays.asList("Lena", "Ravi", "Omar", "Marco"), MainScreenHost.names(MainScreenHost.list(main, PremiumUsersFragment.class)));
    }
}
