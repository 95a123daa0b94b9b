/*
 * Runs real requests from the app's request layer against the test backend and follows the reply
 * to its effect: the channel refresh reaching the profile store, and the splash screen's reaction
 * to each server message code and to an unreachable server. Replies arrive asynchronously, so
 * results are polled through AppHost.run with a bounded number of rounds instead of being read
 * once.
 */
package app.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import app.api.YcApi;
import app.database.YoutuberDatabase;
import backend.BackendServer;
import ml.megamindcore.Youtubers_Clan.ui.initialization.signUp;
import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.youtuberssub4sub20.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestTest {
    @Before
    public void setUp() {
        AppHost.reset();
    }

    /**
     * Waits at most 250 rounds of AppHost.run(20) for an AlertDialog, then returns the latest
     * dialog whatever it is.
     */
    private static AlertDialog dialogShown() {
        for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            AppHost.run(20);
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call sees only later
     * starts, and null means nothing was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The channel refresh's request (update's map): the backend's channel reaches update.saveChannelSnippet. */
    @Test
    public void ycDataReplyReachesTheHandlerOfItsCaller() {
        AppHost.registeredUser();
        // A bare AppCompatActivity serves only as the Context and host the request layer needs.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Map<String, String> information = new HashMap<>();
        // "called" names the caller whose handler gets the reply, here update, and "rId" is passed
        // through as given.
        information.put("called", "update");
        information.put("user_child", AppHost.CHILD);
        information.put("channelId", "UCpixel0bike0repairs0002");
        information.put("rId", "13");
        new YcApi().fetchChannelsStatisticsSnippet(information, null, null, host);
        YoutuberDatabase db = new YoutuberDatabase(host);
        assertEquals("Pixel Bike Repairs", savedChannelName(db));
        Cursor statistics = db.getReadableDatabase().rawQuery("SELECT videoCount FROM my_channel_statistics WHERE ID = ?", new String[]{AppHost.CHILD});
        statistics.moveToFirst();
        // The reply also fills the statistics table, where the stored video count is "2".
        assertEquals("2", statistics.getString(0));
        // No dialog means the reply went to the handler and not to an error path.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Polls the snippet's column 1, the name, until it matches or 250 rounds pass, and returns the
     * last name read, so a failed wait shows what was saved instead.
     */
    private static String savedChannelName(YoutuberDatabase db) {
        String name = null;
        for (int i = 0; i < 250 && !"Pixel Bike Repairs".equals(name); i++) {
            AppHost.run(20);
            Cursor snippet = db.queryChannelSnippet();
            snippet.moveToFirst();
            name = snippet.getString(1);
            snippet.close();
        }
        return name;
    }

    /** The same request with its route and values parsed from text at run time, not written as literals. */
    @Test
    public void routeAndValuesBuiltAtRunTimeAreMatchedByContent() {
        AppHost.registeredUser();
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Splitting one string gives the route, the request name and the caller, so none of them
        // is a compile-time constant in the call.
        String[] parts = "api/youtubersClan/ycData channelsStatisticsSnippet update".split(" ");
        Map<String, String> information = new HashMap<>();
        information.put("dataRequest", parts[1]);
        information.put("called", parts[2]);
        information.put("user_child", AppHost.CHILD);
        information.put("id", "UCpixel0bike0repairs0002");
        information.put("rId", "13");
        // The id goes under "id" here, and executeRequest takes the base URL and the route
        // separately.
        new RetrofitRequest().executeRequest("https://videohub.example:40000/", parts[0], information, null, null, null, host);
        assertEquals("Pixel Bike Repairs", savedChannelName(new YoutuberDatabase(host)));
    }

    @Test
    public void splashMessageCodesStopOrLetTheSplashGoOn() throws Exception {
        // With message code 0 the splash shows nothing and goes on; only codes 1 and 2 stop it.
        BackendServer.setSplash(0, "Only codes 1 and 2 show this");
        AppHost.launch();
        // Waits until some activity start is recorded, since the splash moves on only after the
        // reply.
        for (int i = 0; i < 250 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            AppHost.run(20);
        }
        assertEquals(signUp.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        BackendServer.setSplash(1, "Down for maintenance");
        Activity first = AppHost.launch();
        AlertDialog error = dialogShown();
        assertEquals("Internal Server Error", shadowOf(error).getTitle().toString());
        assertEquals("Down for maintenance", shadowOf(error).getMessage().toString());
        assertEquals("Exit", error.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // While the error dialog is up, no next screen has been started.
        assertNull(nextStarted());
        // The negative button continues: signUp is started and the splash activity finishes.
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Continue
        AppHost.run(100);
        assertEquals(signUp.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Clearing the dialog record stops dialogShown from returning the previous case's dialog.
        ShadowDialog.reset();
        // The message is split at ';' and only the text before it is shown; the part after it is
        // the link for the Open button.
        BackendServer.setSplash(2, "A new version is out;http://127.0.0.1/download");
        AppHost.launch();
        AlertDialog link = dialogShown();
        assertEquals("Visit Website", shadowOf(link).getTitle().toString());
        assertEquals("A new version is out", shadowOf(link).getMessage().toString());
        assertEquals("Open", link.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertNull(nextStarted());

        ShadowDialog.reset();
        BackendServer.stop();
        // Binding port 0 and closing the socket leaves a port number with nothing listening, so
        // the splash request fails to connect and shows the Retry dialog.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        AppHost.launch();
        AlertDialog failed = dialogShown();
        assertEquals("Failed to reach server", shadowOf(failed).getTitle().toString());
        assertEquals("Retry", failed.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertNull(nextStarted());
    }
}
