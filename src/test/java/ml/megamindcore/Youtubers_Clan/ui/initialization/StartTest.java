/*
 * Checks where the launcher routes after splash, using launchAndNext to launch and wait for the
 * next started Intent. The saved settings decide the target. Authe alone leads to searchChannel, a
 * registered user to refreshingData, and fresh diamond and refresh times to navigationMain on page
 * 2. The second test covers the no-network dialog: Exit finishes splash, and Retry on a new
 * splash, after the network is back, routes onward.
 */
package ml.megamindcore.Youtubers_Clan.ui.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import ml.megamindcore.Youtubers_Clan.ui.initialization.modules.searchChannel;
import ml.megamindcore.Youtubers_Clan.ui.modules.refreshingData;
import ml.megamindcore.youtuberssub4sub20.AppHost;

/** The launcher's start: splash, its server message (code 0 here), then the screen the saved state picks. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        AppHost.reset();
    }

    /**
     * Each call launches splash again and waits, with a 5000 bound, for the Intent it starts, so
     * calls can follow one another within one test.
     */
    private static Intent launchAndNext() {
        AppHost.launch();
        return AppHost.awaitStarted(5000);
    }

    @Test
    public void registeredUserIsSentWhereTheSavedStateSays() {
        // (A user without "Authe" lands on signUp: SplashTest.)
        RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0).edit().putBoolean("Authe", true).commit();
        assertEquals(searchChannel.class.getName(), launchAndNext().getComponent().getClassName());

        // registeredUser returns the key prefix for this user. With no recent refresh recorded,
        // the launcher goes to refreshingData.
        String child = AppHost.registeredUser();
        assertEquals(refreshingData.class.getName(), launchAndNext().getComponent().getClassName());

        // Both times are set to now in seconds, so neither refresh is due and the main screen
        // opens on page 2. One is stored as int and one as long; reading either with the other
        // type would make SharedPreferences throw ClassCastException.
        int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0).edit()
                .putInt(child + "Last_Online_Diamond_process_time", now).putLong(child + "refreshing_time", now).commit();
        Intent main = launchAndNext();
        assertEquals(navigationMain.class.getName(), main.getComponent().getClassName());
        assertEquals("2", main.getStringExtra("default_viewPage"));
    }

    @Test
    public void withoutNetworkTheDialogOffersExitAndRetry() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the retry half of the test can restore it.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity first = AppHost.launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Available", shadowOf(dialog).getTitle().toString());
        // No screen starts while the dialog is up, even after time passes.
        AppHost.run(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Exit
        AppHost.run(20);
        assertTrue(first.isFinishing());

        // A new splash stands for the user reopening the app. With no registered user, Retry then
        // leads to signUp.
        ActivityController<splash> second = Robolectric.buildActivity(splash.class).setup();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        second.pause().resume(); // the user turns the network on elsewhere and comes back
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Retry
        assertEquals(signUp.class.getName(), AppHost.awaitStarted(5000).getComponent().getClassName());
    }
}
