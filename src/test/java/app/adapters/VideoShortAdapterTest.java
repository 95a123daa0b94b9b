/*
 * Robolectric tests of VideoShortAdapter rows on the trending list and the video screen: which
 * screen a tap opens, when the membership offer replaces the video, the channel link and the
 * refresh hint. setUp stores two trends in TrendsDatabase with images served from the backend.url
 * system property. watch opens the video screen on kgnTomato01, so that row 1 shows the other
 * trend, pbrChain001. The player key counts as fresh when its timestamp is recent; freshKey sets
 * one, while the first test starts without one so the backend is asked. next pops the started
 * intents in order.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.database.TrendsDatabase;
import app.trending.TrendingFragment;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.videoGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.videoPlayer.loader;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.videoPlayer.video;
import ml.megamindcore.Youtubers_Clan.ui.purchase.purchaseMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
public class VideoShortAdapterTest {
    /**
     * The key the backend hands out; freshKey stores it directly.
     */
    private static final String KEY = "backend-stand-in-player-key";
    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences("Setting", 0);
        String images = System.getProperty("backend.url") + "image/";
        TrendsDatabase trends = new TrendsDatabase(app);
        // The 40 here reappears as likeCount when the loader opens this video in the second test.
        trends.insertTrend("pbrk", "Fixing a chain", "900", "40", "1", "5", images + "UCpixel", "pbrChain001", "!!!%");
        trends.insertTrend("kgnk", "Tomatoes in a bucket", "2400", "180", "2", "31", images + "UCkitchen", "kgnTomato01", "!!!'");
        trends.close();
    }

    private long now() {
        return System.currentTimeMillis() / 1000;
    }

    private void freshKey() {
        // Both the key and a timestamp of now are written, so the adapter skips the backend fetch.
        settings.edit().putString("ui_searchChannel_video", KEY).putLong("ui_developer_key_timestamp", now()).commit();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The video screen on kgnTomato01, its list at row 1: pbrChain001, a Small_Banner. */
    private video watch() {
        video screen = (video) AppHost.start(new Intent(app, video.class).putExtra("vedio", "kgnTomato01"));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Scrolling and idling 100 ms let row 1 be laid out and bound before rowView looks it up.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    private View rowView(video screen, int id) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for a row not laid out, so rowView is only
        // used after watch.
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(id);
    }

    private videoGetSet bigBanner() {
        // A row built by hand, not read from the database, with the Big_Banner type that opens
        // without the loader.
        videoGetSet row = new videoGetSet();
        row.setKey("kgnk");
        row.setv("kgnHerbs002");
        row.setType("Big_Banner");
        return row;
    }

    @Test
    public void trendTapWithAStaleKeyAsksTheBackendThenOpensTheVideo() {
        Activity main = AppHost.start(new Intent(app, navigationMain.class).putExtra("default_viewPage", "0"));
        RecyclerView trends = null;
        for (Fragment page : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (page instanceof TrendingFragment) {
                trends = page.getView().findViewById(R.id.recyclerView);
            }
        }
        // Drains the intents started while the main screen came up, so the next started intent is
        // the tap's.
        while (next() != null) {
        }
        // Row 0 is the heading; row 1 the newest trend.
        trends.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_name).performClick();
        // The stale key makes the adapter ask the backend before opening the video; AppHost.follow
        // is given 10000 as its limit, and the stored timestamp must then be under 60 s old.
        Activity player = AppHost.follow(10000);

        assertEquals(video.class, player.getClass());
        assertEquals("Tomatoes in a bucket", player.getIntent().getStringExtra("Title"));
        assertTrue(now() - settings.getLong("ui_developer_key_timestamp", 0) < 60);
        assertEquals("kgnTomato01", ((YouTubePlayerView) player.findViewById(R.id.mediaPlayer)).getPlayer().getVideoId());
    }

    @Test
    public void freshKeyOpensBigBannersAtOnceAndOtherRowsThroughTheLoader() {
        freshKey();
        video screen = watch();
        rowView(screen, R.id.trends_img).performClick();
        Intent toLoader = next();
        assertEquals(loader.class.getName(), toLoader.getComponent().getClassName());
        Activity loading = AppHost.start(toLoader);
        // 600 ms lets the loader finish its wait and start the video screen with the row's extras.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent toVideo = next();
        assertEquals(video.class.getName(), toVideo.getComponent().getClassName());
        assertEquals("pbrChain001", toVideo.getStringExtra("vedio"));
        assertEquals("40", toVideo.getStringExtra("likeCount"));
        assertTrue(loading.isFinishing());

        // Each video opened sets the ads flag again: this tap is not under it.
        settings.edit().putBoolean(AppHost.CHILD + "ads", false).commit();
        // Called directly on a new adapter with an empty list, since onVideoClicked is given the
        // row and the activity.
        new VideoShortAdapter(screen, new ArrayList<videoGetSet>()).onVideoClicked(bigBanner(), screen);
        toVideo = next();
        assertEquals(video.class.getName(), toVideo.getComponent().getClassName());
        assertEquals("kgnHerbs002", toVideo.getStringExtra("vedio"));
    }

    @Test
    public void underTheAdsFlagsSomeTapsOpenTheMembershipOfferButNotForPayingUsers() {
        freshKey();
        video screen = watch();
        VideoShortAdapter adapter = new VideoShortAdapter(screen, new ArrayList<videoGetSet>());
        settings.edit().putBoolean(AppHost.CHILD + "ads", true).commit();
        int offers = 0;
        // Over 40 taps the offer must appear at least once, only while the flag was set, with one
        // of three types, and it clears the flag; every other tap opens the video.
        for (int tap = 0; tap < 40; tap++) {
            boolean armed = settings.getBoolean(AppHost.CHILD + "ads", false);
            adapter.onVideoClicked(bigBanner(), screen);
            Intent opened = next();
            if (opened.getComponent().getClassName().equals(purchaseMain.class.getName())) {
                assertTrue(armed);
                assertTrue(Arrays.asList("basic", "premium", "platinum").contains(opened.getStringExtra("type")));
                assertFalse(settings.getBoolean(AppHost.CHILD + "ads", true));
                offers++;
            } else {
                assertEquals(video.class.getName(), opened.getComponent().getClassName());
            }
        }
        assertTrue(offers > 0);

        // With advertisement_release false no tap opens the offer, whatever the ads flag.
        settings.edit().putBoolean(AppHost.CHILD + "advertisement_release", false).commit();
        for (int tap = 0; tap < 20; tap++) {
            adapter.onVideoClicked(bigBanner(), screen);
            assertEquals(video.class.getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void channelPictureOpensTheRowInYouTube() {
        video screen = watch();
        rowView(screen, R.id.v_Channel).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The channel picture opens the row's video in the YouTube scheme, not a channel page.
        assertEquals("vnd.youtube:pbrChain001", view.getDataString());
        assertEquals("Subscribe If you like!", ShadowToast.getTextOfLatestToast());
        // With no app for the scheme, the tap does nothing.
        shadowOf(app).checkActivities(true);
        rowView(screen, R.id.v_Channel).performClick();
        assertNull(next());
    }

    @Test
    public void refreshHintCountsDownAndShowsNowOnceOverdue() {
        // Set before watch so the hint is bound from this time: 1000 s ago shows 28 minutes left.
        settings.edit().putLong(AppHost.CHILD + "refreshing_time", now() - 1000).commit();
        video screen = watch();
        assertTrue(AppHost.texts(rowView(screen, R.id.updaterer_hinter)).contains("Update : 28 Min. Left"));

        // Built on the application context, since getRefreshTimeLeft takes its context as a
        // parameter.
        VideoShortAdapter adapter = new VideoShortAdapter(app, new ArrayList<videoGetSet>());
        settings.edit().putLong(AppHost.CHILD + "refreshing_time", now() - 3000).commit();
        // 3000 s ago and no stored time both give the Now text, with two spaces on each side of
        // Now.
        assertEquals("Update :  Now  Left", adapter.getRefreshTimeLeft(app));
        settings.edit().remove(AppHost.CHILD + "refreshing_time").commit();
        assertEquals("Update :  Now  Left", adapter.getRefreshTimeLeft(app));
    }
}
