/*
 * Drives the campaign grid on page 3 of the main screen from start to end: the header layout,
 * sorting by calling code and age, the not-near-by filter, and buying one's own profile campaign.
 * The purchase is checked in the backend record, in the local active-list table and in the diamond
 * counters, and then the main screen is reopened to see the new campaign listed.
 */
package app.myworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import app.database.GlobalActiveDatabase;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.MainScreenHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
public class MyWorldFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AppHost.reset runs before each test so the fake backend and stored state left by another
        // test do not change this one.
        AppHost.reset();
    }

    @Test
    public void campaignGridFiltersAndOwnCampaign() {
        // One's number with a plus before its ten digits has no calling code, as the default none: the lists stay.
        app.getSharedPreferences("Setting", 0).edit().putString(AppHost.CHILD + "my_phone_number", "+9876543210").commit();
        navigationMain main = MainScreenHost.open(500, false);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        RecyclerView grid = MainScreenHost.list(main, MyWorldFragment.class);
        // Idling the main looper runs the posted layout and load work, so the view holders read
        // below exist and are placed.
        shadowOf(Looper.getMainLooper()).idle();
        // The header card heads the grid across both columns, the cards follow.
        View header = grid.findViewHolderForAdapterPosition(0).itemView, first = grid.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(header.getBottom() <= first.getTop() && header.getWidth() > first.getWidth());
        // Those who share one's calling code first, then the others, newest first.
        assertEquals(Arrays.asList("Lena", "Jon", "Una", "Kai", "Maya", "Ravi", "Omar", "Iris", "Ada", "Leo", "Ivo", "Zoe", "Clara", "Marco"),
                MainScreenHost.names(MainScreenHost.list(main, MyWorldFragment.class)));
        // Not near by, oldest first.
        main = MainScreenHost.filter(MainScreenHost.list(main, MyWorldFragment.class), true, false, false, false);
        // Filtering rebuilds the main screen but keeps it on page 3, the campaign grid.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        // The filtered list is the last ten of the unfiltered list in reverse; the four that share
        // the calling code are gone.
        assertEquals(Arrays.asList("Marco", "Clara", "Zoe", "Ivo", "Leo", "Ada", "Iris", "Omar", "Ravi", "Maya"),
                MainScreenHost.names(MainScreenHost.list(main, MyWorldFragment.class)));

        MainScreenHost.fragment(main, MyWorldFragment.class).getView().findViewById(R.id.add_notice).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The price comes from the dialog's message view, which shows the cost before anything is
        // charged.
        assertEquals("Required 200 Diamonds", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming starts the purchase, and idling lets it finish before the success dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Successfully added your Profile Campaign", shadowOf(done).getTitle());
        // The local row's LastTime must equal the backend record's "w" field, so the cache stores
        // the server's timestamp rather than making its own.
        String stamp = (String) ((Map<?, ?>) AppHost.read("A/" + AppHost.CHILD)).get("w");
        try (Cursor row = new GlobalActiveDatabase(app).getReadableDatabase().rawQuery(
                "select Name, LastTime from global_active_list where Keys = ?", new String[]{AppHost.CHILD})) {
            row.moveToNext();
            assertEquals("MAnn", row.getString(0));
            assertEquals(stamp, row.getString(1));
        }
        SharedPreferences settings = app.getSharedPreferences("Setting", 0);
        // Only the sum of the online and offline counters is fixed; after the 200-diamond price it
        // is 300.
        assertEquals(300, settings.getInt(AppHost.CHILD + "Diamond_Online", 0) + settings.getInt(AppHost.CHILD + "Diamond_Offline", 0));

        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the success dialog starts the main screen again, and AppHost.start brings that
        // recorded intent up.
        navigationMain again = (navigationMain) AppHost.start(shadowOf(app).getNextStartedActivity());
        assertEquals(3, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        // The reopened grid still applies the filter and lists one's own new campaign last, being
        // the newest under oldest-first order.
        assertEquals(Arrays.asList("Marco", "Clara", "Zoe", "Ivo", "Leo", "Ada", "Iris", "Omar", "Ravi", "Maya", "Ann"),
                MainScreenHost.names(MainScreenHost.list(again, MyWorldFragment.class)));
    }
}
