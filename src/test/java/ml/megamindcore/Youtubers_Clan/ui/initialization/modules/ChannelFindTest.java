/*
 * Drives channel registration through the link screen under Robolectric. The test signs in, opens
 * searchChannel, and follows its find button to channelFind. It then checks the empty-input toast,
 * the Confirm dialog's title and the screen opened next. It also checks that the channel id is
 * stored both in the local SQLite table and under U/<child> in the realtime database. The polling,
 * confirm and query helpers are SearchChannelTest's static methods, so both tests share their wait
 * budget and their row lookup by AppHost.CHILD.
 */
package ml.megamindcore.Youtubers_Clan.ui.initialization.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import ml.megamindcore.Youtubers_Clan.ui.navigationDrawer.updatePro;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

/** Registering one's channel by its link: searchChannel's find button, then channelFind. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFindTest {
    @Before
    public void setUp() {
        // The reset comes before the sign-in so every test starts from empty local and backend
        // state. The sign-in task only completes once the main looper is idled on the next line
        // but one.
        AppHost.reset();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(AppHost.idToken(AppHost.UID, AppHost.EMAIL, AppHost.NAME), null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChannelFoundByItsLinkIsRegistered() {
        Activity search = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), searchChannel.class));
        search.findViewById(R.id.find).performClick();
        // follow waits up to 5000 ms for the activity the find click starts and launches it, so
        // find is the live channelFind screen.
        Activity find = AppHost.follow(5000);
        assertEquals(channelFind.class, find.getClass());
        // Lets pending work advance so the player has its video id before it is read.
        AppHost.run(20);
        assertEquals("qphNight005", ((YouTubePlayerView) find.findViewById(R.id.mediaPlayer)).getPlayer().getVideoId());

        // The first tap is made with the search field still empty, so it may only toast; no dialog
        // may appear yet.
        find.findViewById(R.id.search_button).performClick();
        assertEquals("Please paste url link!", ShadowToast.getTextOfLatestToast());
        ((EditText) find.findViewById(R.id.search)).setText("https://www.youtube.com/@pixelbikerepairs");
        find.findViewById(R.id.search_button).performClick();
        AlertDialog found = SearchChannelTest.dialogWith("Confirm");
        assertEquals("Pixel Bike Repairs", shadowOf(found).getTitle().toString());
        assertEquals(updatePro.class.getName(), SearchChannelTest.confirm(found).getComponent().getClassName());
        // value binds AppHost.CHILD to the single placeholder, so this reads the current user's
        // row. The same id must also reach the "c" field of the account node.
        assertEquals("UCpixel0bike0repairs0002", SearchChannelTest.value("SELECT Channel_id FROM my_channel_snippet WHERE ID = ?"));
        assertEquals("UCpixel0bike0repairs0002", ((Map<?, ?>) AppHost.read("U/" + AppHost.CHILD)).get("c"));
    }
}
