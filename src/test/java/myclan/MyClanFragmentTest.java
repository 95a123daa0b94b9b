/*
 * Tests the clan page of the main screen against a two-member clan built in setUp: the registered
 * user and hxyz each list the other under C and both hold q = "1". Each test opens navigationMain
 * on page 4 through clanList and then works the single row. Tapping the row leads to the chat or,
 * under the ads flags, sometimes to the purchase screen. Long-pressing it opens a Report or Remove
 * menu.
 */
package myclan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.adapters.UserProfileAdapterTest.user;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.clan.modules.chatroom;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.clan.modules.chatroomTest;
import ml.megamindcore.Youtubers_Clan.ui.purchase.purchaseMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

/** My Clan, page 4 of the main screen: Bea follows Ann and Ann follows Bea. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1000dp")
public class MyClanFragmentTest {
    @Before
    public void setUp() {
        // reset clears what earlier tests left before the user is registered.
        AppHost.reset();
        AppHost.registeredUser();
        Map<String, Object> bea = new HashMap<>();
        bea.put("n", "FBea");
        bea.put("q", "1");
        // Bea's own record holds her marked name and q = "1"; the removal test expects q to drop
        // to "0" on both sides.
        user("hxyz").setValue(bea);
        // Each side lists the other under C by key. Bea's entry for the user carries an http image
        // link, while the user's entry for Bea carries a bare string that later appears as the
        // token in her storage URL.
        user("hxyz").child("C").child(AppHost.CHILD).setValue(member("MAnn", "http://127.0.0.1/gUid0001abc.png"));
        user(AppHost.CHILD).child("q").setValue("1");
        user(AppHost.CHILD).child("C").child("hxyz").setValue(member("FBea", "0123456789abcdef0123456789abcdef0123"));
        // Idle so the writes land before any test opens the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * n and m are the two fields of a clan entry: the marked name and the image link or token.
     */
    static Map<String, String> member(String n, String m) {
        Map<String, String> member = new HashMap<>();
        member.put("n", n);
        member.put("m", m);
        return member;
    }

    /** The clan list of the main screen opened on page 4. */
    static RecyclerView clanList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), navigationMain.class);
        // The page is passed as the string "4", not as an int extra.
        intent.putExtra("default_viewPage", "4");
        FragmentActivity main = (FragmentActivity) AppHost.start(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the list of the first MyClanFragment; if the page never attaches, the
        // AssertionError names the missing page.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MyClanFragment) {
                return page.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no My Clan page");
    }

    static Intent next(Class<?> screen) {
        Intent next;
        // Consumes started activities until one targets the given class. Intents without a
        // component are skipped, other non-matching starts are dropped from the queue, and null
        // means none matched.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName())));
        return next;
    }

    @Test
    public void membersShowTheirLastChatAndOpenTheChat() {
        // A message is sent first so the row has a last chat to show.
        chatroomTest.send(chatroomTest.open("hxyz", "FBea"), "See you at noon");
        RecyclerView clan = clanList();
        // The clan has one member, so exactly one row is laid out.
        assertEquals(1, clan.getChildCount());
        List<String> row = AppHost.texts(clan.getChildAt(0));
        // The row shows the name without its leading mark, so "FBea" becomes "Bea".
        assertEquals("Bea", row.get(0));
        assertEquals("See you at noon", row.get(1));
        // The message was just sent, so the time reads " Now " or a single-digit count of seconds;
        // the actual text is the assertion message.
        assertTrue(row.get(2), row.get(2).matches(" Now |\\d Seconds ago"));
        clan.getChildAt(0).performClick();
        Intent opened = next(chatroom.class);
        assertEquals("hxyz", opened.getStringExtra("user_name"));
        assertEquals("FBea", opened.getStringExtra("user_nick"));
        // The m value of Bea's entry ends the URL as its token, after the percent-encoded storage
        // path U/hxyz/p.
        assertTrue(opened.getStringExtra("imaged").endsWith("U%2Fhxyz%2Fp?alt=media&token=0123456789abcdef0123456789abcdef0123"));
    }

    @Test
    public void tapsSometimesOfferMembershipUnderTheAdsFlags() {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0);
        // Turns on the ads flag for this user; its key is the user's key followed by "ads".
        settings.edit().putBoolean(AppHost.CHILD + "ads", true).commit();
        RecyclerView clan = clanList();
        String offer = purchaseMain.class.getName();
        String previous = "";
        int offers = 0;
        // Each of forty taps must start exactly one screen: the chat, or the purchase screen as
        // long as the previous tap did not also give it. At least one of the forty must be an
        // offer.
        for (int i = 0; i < 40; i++) {
            clan.getChildAt(0).performClick();
            String next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
            assertTrue(next, next.equals(chatroom.class.getName()) || next.equals(offer) && !previous.equals(offer));
            offers += next.equals(offer) ? 1 : 0;
            previous = next;
        }
        assertTrue(offers > 0);
        // a member (advertisement_release false) is never offered it
        settings.edit().putBoolean(AppHost.CHILD + "advertisement_release", false).commit();
        // With advertisement_release false, all ten taps lead straight to the chat.
        for (int i = 0; i < 10; i++) {
            clan.getChildAt(0).performClick();
            assertEquals(chatroom.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Long-presses the member and picks the context menu's item. */
    static void menu(RecyclerView clan, int item) {
        // performLongClick returns true only if a listener handled the press.
        assertTrue(clan.getChildAt(0).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The label at that position is checked before the click, so item 0 must be Report and
        // item 1 Remove.
        assertEquals(item == 0 ? "Report" : "Remove", menu.getListView().getAdapter().getItem(item).toString());
        shadowOf(menu.getListView()).performItemClick(item);
        // Idle so the item's action, including its database writes, finishes before the caller
        // reads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressReportsOrRemovesTheMember() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "Compose";
        // Registers a mail app for mailto SENDTO so the package manager can resolve the report
        // intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")), mail);
        RecyclerView clan = clanList();
        // Report comes first, since Remove takes the row away.
        menu(clan, 0);
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        assertEquals("Youtubers Clan Report", report.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body must name the reported member's key.
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("hxyz"));
        menu(clan, 1);
        // Remove must clear both sides: each C node is deleted, each q goes back to "0", and the
        // row disappears.
        assertNull(AppHost.read("U/" + AppHost.CHILD + "/C"));
        assertNull(AppHost.read("U/hxyz/C"));
        assertEquals("0", AppHost.read("U/" + AppHost.CHILD + "/q"));
        assertEquals("0", AppHost.read("U/hxyz/q"));
        assertEquals(0, clan.getChildCount());
    }
}
