/*
 * Robolectric tests of the profile screen opened from Bea's card. setUp stores her account under
 * U/hxyz in Firebase with a q of 0, registers her FCM key with the backend, binds her card with
 * GlobalAdapterTest's helpers and opens the profile. The follow tests read the stored clan entries
 * and counts back with AppHost.read and check the messages the backend sent; the play tests check
 * the intent for the video screen. host must be set before bind, so setUp assigns
 * GlobalAdapterTest.host itself.
 */
package app.adapters;

import static app.adapters.GlobalAdapterTest.await;
import static app.adapters.GlobalAdapterTest.bea;
import static app.adapters.GlobalAdapterTest.bind;
import static app.adapters.GlobalAdapterTest.message;
import static app.adapters.GlobalAdapterTest.nextStarted;
import static app.adapters.GlobalAdapterTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.api.UserApi;
import backend.BackendServer;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.videoPlayer.video;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

/** Bea's profile: following her into one's clan, and playing her video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class UserProfileAdapterTest {
    Activity profile;

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
        GlobalAdapterTest.host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> account = new HashMap<>();
        account.put("n", "FBea");
        account.put("q", "0");
        account.put("e", "bea@example.com");
        // q is stored as a string, and the asserted counts are read back as text too.
        user("hxyz").setValue(account);
        registerBeaKey();
        bind(bea("Global")).userName.performClick();
        profile = AppHost.start(nextStarted());
    }

    /** Bea's app sends its FCM key to the backend, as navigationMain does. */
    public static void registerBeaKey() {
        Map<String, String> token = new HashMap<>();
        token.put("emailId", "bea@example.com");
        token.put("key", "fcmKeyOfBea");
        token.put("called", "navigationMain");
        // Passes null for the two middle arguments; await then polls until the backend holds a
        // record for her email, so the follow test can find her key.
        new UserApi().updateUserNotification(token, null, null, RuntimeEnvironment.getApplication());
        await(() -> BackendServer.user("bea@example.com") != null);
    }

    public static DatabaseReference user(String child) {
        return FirebaseDatabase.getInstance().getReference().child("U").child(child);
    }

    void follow() {
        profile.findViewById(R.id.follow).performClick();
        // Idling the main looper runs the callbacks the tap posted, so the dialog title can be
        // read at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void followJoinsBothClansAndNotifiesTheMember() {
        follow();
        assertEquals("Follow Successfully", title());
        // Each side gets the other under C, and both counts go from 0 to 1.
        assertEquals("FBea", AppHost.read("U/" + AppHost.CHILD + "/C/hxyz/n"));
        assertEquals("0123456789abcdef0123456789abcdef0123", AppHost.read("U/" + AppHost.CHILD + "/C/hxyz/m"));
        assertEquals("MAnn", AppHost.read("U/hxyz/C/" + AppHost.CHILD + "/n"));
        assertEquals("1", AppHost.read("U/" + AppHost.CHILD + "/q"));
        assertEquals("1", AppHost.read("U/hxyz/q"));
        // The backend sends one message, addressed to the key registerBeaKey stored.
        await(() -> BackendServer.sentMessages().size() == 1);
        JsonObject message = BackendServer.sentMessages().get(0);
        assertEquals("fcmKeyOfBea", message.get("to").getAsString());
        assertEquals("Ann joined your clan", message.getAsJsonObject("data").get("title").getAsString());
    }

    @Test
    public void followIsDeniedWhenAClanIsFullAndNotRepeated() {
        // A count of 10 on either side denies the follow; Bea's side is tried first, then the
        // current user's at 10 while hers is 9.
        user("hxyz").child("q").setValue("10");
        follow();
        assertEquals("Follow Denied", title());
        assertEquals("Bea clan is full.", message());
        user("hxyz").child("q").setValue("9");
        user(AppHost.CHILD).child("q").setValue("10");
        follow();
        assertEquals("Your clan is full.", message());
        // A denied follow writes no clan entry.
        assertNull(AppHost.read("U/" + AppHost.CHILD + "/C"));
        user(AppHost.CHILD).child("q").setValue("9");
        follow();
        // The second follow of the same member is refused, and Bea's count went from 9 to 10 only
        // once.
        follow();
        assertEquals("Already Follow", title());
        assertEquals("10", AppHost.read("U/hxyz/q"));
    }

    @Test
    public void playOpensTheVideoScreenWithItsExtras() {
        // A key timestamp of now counts as fresh, so play opens the video screen without asking
        // the backend.
        GlobalAdapterTest.settings().edit().putLong("ui_developer_key_timestamp", GlobalAdapterTest.now()).commit();
        profile.findViewById(R.id.play).performClick();
        Intent player = AppHost.awaitStarted(5000);
        assertEquals(video.class.getName(), player.getComponent().getClassName());
        Bundle extras = player.getExtras();
        assertEquals("pbrChain003", extras.getString("vedio"));
        assertEquals("Fixing a slipping chain", extras.getString("Title"));
        assertEquals("hxyz", extras.getString("user_name"));
        // The title and view count come from the backend's video data, the video id from the card.
        assertEquals("5120", extras.getString("viewCount"));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void playAsksForThePlayerKeyFirstWhenItIsOld() {
        // With no stored timestamp the key counts as old: the backend's key is fetched and stored
        // under ui_developer_key before the screen starts.
        profile.findViewById(R.id.play).performClick();
        Intent player = AppHost.awaitStarted(5000);
        assertEquals(video.class.getName(), player.getComponent().getClassName());
        assertEquals("backend-stand-in-player-key", GlobalAdapterTest.settings().getString("ui_developer_key", null));
        assertEquals("pbrChain003", player.getStringExtra("vedio"));
    }
}
