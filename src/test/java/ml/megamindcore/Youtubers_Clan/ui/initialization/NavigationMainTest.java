/*
 * Exercises navigationMain, the main screen, under Robolectric: paging through the pager and
 * bottom navigation, the slide hint dialog, the rating dialog and notification key upload at
 * startup, the toolbar's diamond refresh, and the drawer's menu actions and back handling. Screens
 * open either through MainScreenHost with a preset diamond count or through AppHost after
 * registeredUser seeds a signed-in user. Backend state is read from BackendServer. Every test
 * begins with AppHost.reset so that settings, dialogs and backend records don't carry over between
 * tests. Time moves only when the test idles the main looper or calls AppHost.run.
 */
package ml.megamindcore.Youtubers_Clan.ui.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import ml.megamindcore.Youtubers_Clan.ui.initialization.modules.channelFind;
import ml.megamindcore.Youtubers_Clan.ui.navigationDrawer.navigationDrawerSettings;
import ml.megamindcore.Youtubers_Clan.ui.navigationDrawer.postNotification;
import ml.megamindcore.Youtubers_Clan.ui.navigationDrawer.updatePro;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home.favourate;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.MainScreenHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
public class NavigationMainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app uses. Keys prefixed with AppHost.CHILD hold the signed-in
     * user's values.
     */
    private final SharedPreferences settings = app.getSharedPreferences("Setting", 0);

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /**
     * Throws if the dialog has no TextView with that id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The notification key the backend holds for the user, once it holds one (bounded wait). */
    private static String sentKey(String other) {
        // Polls up to 100 rounds, each running AppHost.run(50), while the user record is missing
        // or still holds the given key. Passing null waits for any key; passing the previous key
        // waits for a new one. If the rounds run out, the return line reads whatever record is
        // there.
        for (int i = 0; i < 100 && (BackendServer.user(AppHost.EMAIL) == null || BackendServer.user(AppHost.EMAIL).get("key").equals(other)); i++) {
            AppHost.run(50);
        }
        return BackendServer.user(AppHost.EMAIL).get("key");
    }

    @Test
    public void mainScreenPagesToolbarAndHint() {
        // Opens with 500 diamonds and the hint enabled. The pager starts on page 2.
        navigationMain main = MainScreenHost.open(500, true);
        ViewPager pager = main.findViewById(R.id.viewpager);
        Menu bottom = ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu();
        assertEquals(2, pager.getCurrentItem());
        // Tapping the video item jumps straight to page 0. settle lets the scroll animation finish
        // before the page is read.
        main.findViewById(R.id.bottom_frag_video_id).performClick();
        MainScreenHost.settle(pager);
        assertEquals(0, pager.getCurrentItem());
        for (int page = 1; page <= 4; page++) {
            // Each fake drag moves four tenths of the width to the left in 16 ms frames, enough
            // for the pager to move one page on. The bottom menu item with the same index must
            // then be checked.
            pager.beginFakeDrag();
            for (int step = 0; step < 4; step++) {
                pager.fakeDragBy(-pager.getWidth() / 10f);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            pager.endFakeDrag();
            MainScreenHost.settle(pager);
            assertEquals(page, pager.getCurrentItem());
            assertTrue(bottom.getItem(page).isChecked());
        }
        // Four seconds lets the toolbar refresh run. With 500 preset it shows "500", with pre_log
        // visible and pro_log and adv_log hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("500", ((TextView) main.findViewById(R.id.text_diamond)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pre_log).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pro_log).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adv_log).getVisibility());

        // A left swipe on the hint's hand goes to My World and points at its add button.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("Slide Left", text(hint, R.id.slideText));
        // The gesture is sent as raw down, move and up events from x 300 to x 20 on one row, a 280
        // px leftward swipe on the hint's hand.
        View hand = hint.findViewById(R.id.slideHand);
        hand.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
        hand.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 160, 10, 0));
        hand.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 20, 10, 0));
        MainScreenHost.settle(pager);
        // The swipe closes this hint, moves the pager to page 3 and opens the next hint, for the
        // add button.
        assertFalse(hint.isShowing());
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Add Campaign", text(ShadowDialog.getLatestDialog(), R.id.slideText));
    }

    @Test
    public void startupsShowTheHintOnceTheRatingWhenDueAndSendTheTokenHourly() {
        // registeredUser seeds a signed-in user so navigationMain opens directly. The first start
        // shows the hint and uploads the messaging token.
        AppHost.registeredUser();
        Intent intent = new Intent(app, navigationMain.class);
        AppHost.start(intent);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("Slide Left", text(hint, R.id.slideText));
        String firstKey = sentKey(null);
        String[] token = new String[1];
        // The token is fetched separately from FirebaseMessaging to check that the uploaded key
        // equals it.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(t -> token[0] = t);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token[0], firstKey);

        // After reset, FirebaseMessaging hands out a different token. A second start within the
        // hour must neither show a new hint nor upload, so the latest dialog is still the first
        // hint and the stored key is unchanged.
        FirebaseMessaging.reset();
        AppHost.start(intent);
        AppHost.run(300);
        assertEquals(hint, ShadowDialog.getLatestDialog());
        assertEquals(firstKey, BackendServer.user(AppHost.EMAIL).get("key"));

        // Moving the saved send time back 3600 s makes the hourly upload due. The launch counter
        // at 16 makes the rating dialog due, so the third start shows the rating dialog and sends
        // a fresh key.
        settings.edit().putLong(AppHost.CHILD + "setNotificationKeyTime", System.currentTimeMillis() / 1000 - 3600).commit();
        app.getSharedPreferences("Counter", 0).edit().putInt("Navaigation", 16).commit();
        AppHost.start(intent);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Rate Our App", text(rate, R.id.dialog_heading));
        assertFalse(firstKey.equals(sentKey(firstKey)));

        // Picking the fifth star and confirming adds an even award from 40 to 60 to
        // Diamond_Offline and shows it as an AlertDialog title. It also sets rate_already and
        // opens the store page for this package.
        rate.findViewById(R.id.i5).performClick();
        rate.findViewById(R.id.dialog_focus_button).performClick();
        int won = settings.getInt(AppHost.CHILD + "Diamond_Offline", 0);
        assertTrue(won >= 40 && won <= 60 && won % 2 == 0);
        assertEquals("You Won : " + won + " Diamonds", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        assertTrue(settings.getBoolean(AppHost.CHILD + "rate_already", false));
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void theToolbarsDiamondRefreshEndsWithTheScreen() {
        AppHost.registeredUser();
        // Built through ActivityController so the test can take the screen down itself.
        ActivityController<navigationMain> main = Robolectric.buildActivity(navigationMain.class, new Intent(app, navigationMain.class)).setup();
        TextView diamonds = main.get().findViewById(R.id.text_diamond);
        // (Long enough for the video page's delayed page loads to end first.)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // The registered user starts with 0 diamonds.
        assertEquals("0", diamonds.getText().toString());
        // After destroy the refresh must stop: the 30 diamonds written afterwards never reach the
        // text view, which still reads 0 five seconds later.
        main.pause().stop().destroy();
        settings.edit().putInt(AppHost.CHILD + "Diamond_Offline", 30).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0", diamonds.getText().toString());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesTheDrawerFirst() {
        AppHost.registeredUser();
        navigationMain main = (navigationMain) AppHost.start(new Intent(app, navigationMain.class));
        Menu drawerMenu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // items and screens are parallel arrays: each drawer id must open the class at the same
        // index, and follow waits for that screen.
        int[] items = {R.id.my_profile, R.id.home, R.id.updateVideo, R.id.message, R.id.buy, R.id.favour};
        Class<?>[] screens = {updatePro.class, channelFind.class, favourate.class, postNotification.class, purchaseOffers.class,
                navigationDrawerSettings.class};
        for (int i = 0; i < items.length; i++) {
            drawerMenu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i], AppHost.follow(5000).getClass());
        }
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setting));
        assertEquals(navigationDrawerSettings.class, AppHost.follow(1000).getClass());

        // A browser entry is registered for this exact intent so the package manager can resolve
        // it when the web item is chosen.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-home.example"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        drawerMenu.performIdentifierAction(R.id.nav_web, 0);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
        // Share wraps its Intent in a chooser. The inner Intent is read from EXTRA_INTENT, and its
        // text carries the store id of this package.
        drawerMenu.performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + app.getPackageName()));
        // The first rate opens the market page. The second, once the app has recorded the rating,
        // only shows a toast.
        drawerMenu.performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
        drawerMenu.performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("Already Rated", ShadowToast.getTextOfLatestToast());

        // With the drawer open, back only closes the drawer and starts nothing. A second back then
        // starts splash.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        MainScreenHost.settle(drawer);
        main.onBackPressed();
        MainScreenHost.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(shadowOf(app).getNextStartedActivity());
        main.onBackPressed();
        assertEquals(splash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Sign out leaves Firebase signed out, sets Authe to false, finishes this screen and opens
        // signUp.
        drawerMenu.performIdentifierAction(R.id.btn_sign_out, 0);
        assertEquals(signUp.class, AppHost.follow(1000).getClass());
        assertTrue(main.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(settings.getBoolean("Authe", true));
    }
}
