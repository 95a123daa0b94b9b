/*
 * Sets up two clan members in the realtime database, the registered user AppHost.CHILD and hxyz,
 * each listed under the other's "C" node. It then drives chatroom: a message typed on one side
 * shows on both, is kept in the Setting preferences, triggers a push through BackendServer, and
 * unread messages feed the home badge. Both phones are played in one process by rewriting
 * Always_User_Uid and Always_User_Child in the Setting preferences between the two sides. open and
 * send are public static helpers and rows is package-visible.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationFragments.clan.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapters.GlobalAdapterTest;
import app.adapters.UserProfileAdapterTest;
import backend.BackendServer;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;
import reward.RewardManager;

/** Ann (uid ...abc, child gabc) and Bea (uid ...xyz, child hxyz), each in the other's clan. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1000dp")
public class chatroomTest {
    /**
     * Assigned in setUp from the same "Setting" file the app writes to.
     */
    SharedPreferences settings;

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
        settings = RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0);
        Map<String, Object> bea = new HashMap<>();
        bea.put("n", "FBea");
        bea.put("e", "bea@example.com");
        // member gives each side a clan entry of {key: {n, m}}, using one fixed "m" value for
        // both.
        bea.put("C", member(AppHost.CHILD, "MAnn"));
        UserProfileAdapterTest.user("hxyz").setValue(bea);
        UserProfileAdapterTest.user(AppHost.CHILD).child("C").setValue(member("hxyz", "FBea"));
        // Idling completes the database writes before any test opens a chat.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Map<String, Object> member(String key, String n) {
        Map<String, String> entry = new HashMap<>();
        entry.put("n", n);
        entry.put("m", "0123456789abcdef0123456789abcdef0123");
        Map<String, Object> clan = new HashMap<>();
        clan.put(key, entry);
        return clan;
    }

    /** The chat with a member as the clan list opens it. */
    public static Activity open(String memberKey, String nick) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), chatroom.class);
        // user_name carries the member's child key and user_nick the shown name. imaged points at
        // that key's image path on the local backend.
        intent.putExtra("user_nick", nick).putExtra("user_name", memberKey).putExtra("imaged", "http://127.0.0.1/image/" + memberKey);
        Activity chat = AppHost.start(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    public static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_message)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each shown message with its side: "R " on the right (own), "L " on the left. */
    static List<String> rows(Activity chat) {
        // Only rows the list has laid out count as children, and the w480dp-h1000dp qualifier
        // gives a tall screen for them.
        RecyclerView list = chat.findViewById(R.id.chat_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // View type 1 marks an own message; any other type is the member's.
            rows.add((list.getAdapter().getItemViewType(i) == 1 ? "R " : "L ") + AppHost.texts(row).get(0));
        }
        return rows;
    }

    @Test
    public void bothSidesSeeTheMessagesInOrderAndTheMemberIsNotified() throws InterruptedException {
        UserProfileAdapterTest.registerBeaKey();
        Activity ann = open("hxyz", "FBea");
        send(ann, "Hi Bea");
        assertEquals("[R Hi Bea]", rows(ann).toString());
        // The conversation key xyzabc joins the endings of hxyz and of the user's child. The same
        // key appears under M/ in the badge test.
        assertEquals("Hi Bea", settings.getString("lastChatxyzabc", null));
        // The push is sent asynchronously, so the test waits until BackendServer has recorded one.
        GlobalAdapterTest.await(() -> !BackendServer.sentMessages().isEmpty());
        JsonObject push = BackendServer.sentMessages().get(0);
        // "to" must be the FCM key stored by registerBeaKey.
        assertEquals("fcmKeyOfBea", push.get("to").getAsString());
        assertEquals("Ann Replied:", push.getAsJsonObject("data").get("title").getAsString());
        assertEquals("Hi Bea", push.getAsJsonObject("data").get("primaryMessage").getAsString());
        // a second later, on Bea's phone
        Thread.sleep(1100);
        settings.edit().putString("Always_User_Uid", "hUid0002xyz").putString("Always_User_Child", "hxyz").commit();
        Activity bea = open(AppHost.CHILD, "MAnn");
        send(bea, "Hello Ann");
        // Seen from the other side, the first message is now on the left and the reply on the
        // right.
        assertEquals("[L Hi Bea, R Hello Ann]", rows(bea).toString());
    }

    @Test
    public void badgeCountsTheMemberMessagesNotYetRead() {
        int now = (int) (System.currentTimeMillis() / 1000);
        Map<String, String> message = new HashMap<>();
        // The stored text ends with the sender's child-key ending "xyz"; it was sent 60 s ago and
        // is still unread.
        message.put("m", "Are you there?xyz");
        FirebaseDatabase.getInstance().getReference().child("M").child("xyzabc").child(RewardManager.toBase81(now - 60)).setValue(message);
        // init is given the application context and counts unread messages into the Setting
        // preferences, which the home badge then shows as "1".
        new chatroom().init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), navigationMain.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.notify_num).getVisibility());
        assertEquals("1", ((android.widget.TextView) home.findViewById(R.id.notify_num)).getText().toString());
        open("hxyz", "FBea");
        // Opening the conversation resets the child's _Notify_chat counter to 0; the default of -1
        // fails if the key was never written.
        assertEquals(0, settings.getInt(AppHost.CHILD + "_Notify_chat", -1));
    }
}
