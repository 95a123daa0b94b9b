/*
 * Walks the tutorial's ViewPager through its three pages, checking that each page shows its title
 * and that no screen starts before the last Next. That last click opens refreshingData, finishes
 * the tutorial and sets firstTutorial to false.
 */
package ml.megamindcore.Youtubers_Clan.ui.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ml.megamindcore.Youtubers_Clan.ui.modules.refreshingData;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
    }

    @Test
    public void pagesThenRefreshingDataAndNotAgain() {
        Activity screen = AppHost.start(new Intent(app, tutorial.class));
        ViewPager pager = screen.findViewById(R.id.tutorial_viewpager);
        Button next = screen.findViewById(R.id.tutorial_next);
        String[] titles = {"Become Popular", "Personal Profile", "Live Chat"};
        for (int page = 0; page < titles.length; page++) {
            // Idling commits the pager's fragment transaction before the page is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            // FragmentPagerAdapter tags each page "android:switcher:<viewId>:<position>", which
            // finds the fragment at this position.
            Fragment shownPage = ((FragmentActivity) screen).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.tutorial_viewpager + ":" + page);
            List<String> shown = AppHost.texts(shownPage.getView());
            // The texts found serve as the failure message.
            assertTrue(shown.toString(), shown.contains(titles[page]));
            assertNull(shadowOf(app).getNextStartedActivity());
            next.performClick();
        }
        // Checked after the third click: the label reads "Start" and that click started
        // refreshingData.
        assertEquals("Start", next.getText().toString());
        assertEquals(refreshingData.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // favourate reads this flag to send a later confirmed video straight to refreshingData.
        assertFalse(app.getSharedPreferences("Setting", 0).getBoolean(AppHost.CHILD + "firstTutorial", true));
    }
}
