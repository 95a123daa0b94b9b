/*
 * Exercises the video screen: its countdown, the diamonds it pays into the Diamond_Offline
 * setting, the Watched flag and the list of trends beside the player. setUp stores a value under
 * ui_searchChannel_video and inserts three trends whose images point at the backend's image route.
 * It also marks qphPiano001 as watched. Tests open the screen with the video id in the "vedio"
 * extra and advance the main looper by simulated time through idle(), so the countdown runs
 * without real waiting.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationFragments.videoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.database.TrendsDatabase;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences("Setting", 0);
        settings.edit().putString("ui_searchChannel_video", "backend-stand-in-player-key").commit();
        // Images named by the trends load from the local backend, never from outside.
        String images = System.getProperty("backend.url") + "image/";
        TrendsDatabase trends = new TrendsDatabase(app);
        trends.insertTrend("pbrk", "Fixing a chain", "900", "40", "1", "5", images + "UCpixel", "pbrChain001", "!!!%");
        trends.insertTrend("qphk", "Piano for reading", "800", "30", "1", "4", images + "UCquiet", "qphPiano001", "!!!&");
        trends.insertTrend("kgnk", "Tomatoes in a bucket", "2400", "180", "2", "31", images + "UCkitchen", "kgnTomato01", "!!!'");
        trends.close();
        // With qphPiano001 watched and kgnTomato01 playing, only pbrChain001 is left to list after
        // the header row, which is why the first test expects 2 items.
        app.getSharedPreferences("Watched", 0).edit().putBoolean(AppHost.CHILD + "qphPiano001", true).commit();
    }

    private ActivityController<video> open(String videoId) {
        return Robolectric.buildActivity(video.class, new Intent(app, video.class).putExtra("vedio", videoId)).setup();
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int diamonds() {
        return settings.getInt(AppHost.CHILD + "Diamond_Offline", 0);
    }

    @Test
    public void watchingFiftySecondsPaysAndMarksTheVideoWatched() {
        video screen = open("kgnTomato01").get();
        assertEquals("kgnTomato01", ((YouTubePlayerView) screen.findViewById(R.id.mediaPlayer)).getPlayer().getVideoId());
        TextView timer = screen.findViewById(R.id.timering);
        idle(48);
        // The header row of this video, then the trends neither watched nor playing.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second row is bound only after the scroll and a layout pass, so one more second of
        // idling comes before its text is read.
        list.scrollToPosition(1);
        idle(1);
        assertTrue(AppHost.texts(list).contains("Fixing a chain"));
        // At 49 s of looper time the timer still reads "01:…" and nothing has been paid.
        assertTrue(timer.getText().toString().startsWith("01:"));
        assertEquals(0, diamonds());
        idle(2);
        assertEquals("Next", timer.getText().toString());
        // At 51 s the countdown has ended and 25 diamonds are paid for a video not yet watched.
        assertEquals(25, diamonds());
        assertTrue(app.getSharedPreferences("Watched", 0).getBoolean(AppHost.CHILD + "kgnTomato01", false));
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("You Won : 25 Diamonds"));

        screen.onBackPressed();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(navigationMain.class.getName(), next.getComponent().getClassName());
        // Back goes home on page "0", passed as a string.
        assertEquals("0", next.getStringExtra("default_viewPage"));
    }

    @Test
    public void aTrendWithAnEmptyColumnIsListed() {
        TrendsDatabase trends = new TrendsDatabase(app);
        // Null image and count columns do not drop the row: the list is the header, pbrChain001
        // and kteKite0001, which makes 3.
        trends.insertTrend("ktek", "Kites at the beach", "70", "6", "0", null, null, "kteKite0001", "!!!(");
        trends.close();
        RecyclerView list = open("kgnTomato01").get().findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void countdownGoesOnAfterAPauseAndPaysSevenOnceWatched() {
        // A video already watched pays 7 instead of 25.
        app.getSharedPreferences("Watched", 0).edit().putBoolean(AppHost.CHILD + "kgnTomato01", true).commit();
        ActivityController<video> controller = open("kgnTomato01");
        idle(20);
        controller.pause();
        // Sixty seconds paused with no payment show that the countdown stops while the screen is
        // paused.
        idle(60);
        assertEquals(0, diamonds());
        controller.resume();
        // Running time is 20 + 29 = 49 s, still short of the end.
        idle(29);
        assertEquals(0, diamonds());
        idle(2);
        assertEquals("Next", ((TextView) controller.get().findViewById(R.id.timering)).getText().toString());
        // At 51 s of running time it ends, so the pause neither restarted the countdown nor
        // counted toward it.
        assertEquals(7, diamonds());
    }
}
