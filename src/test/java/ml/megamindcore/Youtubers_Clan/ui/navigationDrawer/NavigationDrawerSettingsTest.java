/*
 * Checks the drawer's settings screen. From navigationMain, both the favour drawer item and the
 * menu_setting option start navigationDrawerSettings. Its rotate checkbox writes a "rotate"
 * preference without the child prefix, and screens started afterwards read it to lock portrait or
 * leave the orientation unspecified. Intents are checked through Robolectric's started-activity
 * queue, which the test drains after launching main so each next() call returns the intent from
 * the action just taken.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home.update;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerSettingsTest {
    private Application app;

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Pops the oldest not yet read intent from the application's started-activity queue, or null
     * when the queue is empty.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void rotateKeepsTheScreensUprightAndTheButtonOpensTheUpdateScreen() {
        navigationMain main = (navigationMain) AppHost.start(new Intent(app, navigationMain.class));
        // Drains whatever navigationMain started while launching, so the next next() belongs to
        // the menu action.
        while (next() != null) {
        }
        main.onNavigationItemSelected(new RoboMenuItem(R.id.favour));
        assertEquals(navigationDrawerSettings.class.getName(), next().getComponent().getClassName());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setting));
        Activity settings = AppHost.start(next());
        assertEquals(navigationDrawerSettings.class, settings.getClass());

        CheckBox rotate = settings.findViewById(R.id.settings_rotate);
        rotate.performClick();
        // "rotate" is stored without the child prefix that other settings carry, so it applies to
        // every user on the device.
        assertTrue(app.getSharedPreferences("Setting", 0).getBoolean("rotate", false));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());
        settings.findViewById(R.id.settings_update).performClick();
        Activity offline = AppHost.start(next());
        assertEquals(update.class, offline.getClass());
        // The update screen, started after the tick, reads the preference on start and locks to
        // portrait as well.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, offline.getRequestedOrientation());

        rotate.performClick();
        // The default of true means this passes only if unticking actually wrote false.
        assertFalse(app.getSharedPreferences("Setting", 0).getBoolean("rotate", true));
        // A screen started after unticking keeps the unspecified orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, AppHost.start(new Intent(app, postNotification.class)).getRequestedOrientation());
    }
}
