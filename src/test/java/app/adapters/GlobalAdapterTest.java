/*
 * Robolectric tests for GlobalAdapter that build a card with bea, bind it in a fresh adapter
 * through bind, tap its views, and check the started activity, the latest dialog and the stored
 * settings. setUp resets AppHost and registers the current user before each test; host is the
 * activity every adapter is built on. Server replies arrive in real time, so await polls through
 * AppHost.run, while idleFor moves the main looper's clock to fire the adapter's 20 s and 5 s
 * checks. subscribe chains these steps in the order the adapter needs them, and
 * UserProfileAdapterTest reuses the helpers.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.cardGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.modules.channelFind;
import ml.megamindcore.Youtubers_Clan.ui.navigationDrawer.updatePro;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.global.profileMain;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home.favourate;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;
import reward.RewardManager;

/** User cards: opening a profile, the flag and last-seen icons, and subscribing to a channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class GlobalAdapterTest {
    /**
     * Bea's channel id; the backend reports 870 subscribers for it, the before count the subscribe
     * tests pass.
     */
    static final String PIXEL = "UCpixel0bike0repairs0002";
    /**
     * Static so UserProfileAdapterTest can set it and use bind; it must be set before any bind.
     */
    static Activity host;

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Bea's card as the lists fill it (her calling code 1 as updatePro stores phones, seen an hour ago). */
    static cardGetSet bea(String type) {
        cardGetSet card = new cardGetSet();
        card.setKey("hxyz");
        card.setn("FBea");
        card.seti("0123456789abcdef0123456789abcdef0123");
        // The 500 diamonds the profile shows come from this field, as the first test checks.
        card.setd("%" + RewardManager.toBase81(500));
        card.setv("pbrChain003");
        card.seta("27");
        card.setp("10000000000");
        card.setc(PIXEL);
        // The epoch second from now(), minus an hour, in the form RewardManager.toBase81 gives.
        card.setw(RewardManager.toBase81(now() - 3600));
        card.sete("bea@example.com");
        card.setType(type);
        return card;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** The card at the given position of a list of that many cards, bound as the list binds it. */
    static GlobalAdapter.GlobalViewHolder bind(List<cardGetSet> cards, int position) {
        GlobalAdapter adapter = new GlobalAdapter(host, cards);
        // A new adapter per call, so holders bound by separate calls share no adapter; the view
        // type for the given position is read before the holder is created.
        GlobalAdapter.GlobalViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    static GlobalAdapter.GlobalViewHolder bind(cardGetSet card) {
        return bind(new ArrayList<>(Arrays.asList(card)), 0);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs in step with real time until the condition holds (server replies), at most 5 s. */
    public static void await(BooleanSupplier condition) {
        // 100 rounds of 50 ms give the 5 s limit; the last check fails the test if the condition
        // never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppHost.run(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idleFor(int seconds) {
        // Robolectric's paused main looper runs the posted and delayed tasks due within this span,
        // so adapter timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static SharedPreferences settings() {
        return host.getSharedPreferences("Setting", 0);
    }

    static String title() {
        // Reads the most recent dialog shown, so each check must follow the step that shows it.
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    static String message() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    /**
     * Only rows the RecyclerView has laid out are its children, so icons on rows not laid out are
     * not counted; invisible or missing icons are skipped too.
     */
    static List<View> editIcons(Activity profile) {
        RecyclerView list = profile.findViewById(R.id.recycler_view);
        List<View> icons = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View icon = list.getChildAt(i).findViewById(R.id.userEditImage);
            if (icon != null && icon.getVisibility() == View.VISIBLE) {
                icons.add(icon);
            }
        }
        return icons;
    }

    @Test
    public void cardOpensProfileWithChannelStatisticsFromBackend() {
        bind(bea("Global")).profileImage.performClick();
        final Activity profile = AppHost.start(nextStarted());
        assertEquals(profileMain.class, profile.getClass());
        // The channel title comes from the backend, so its arrival marks the reply before the
        // counts are read.
        await(() -> AppHost.texts(profile.getWindow().getDecorView()).contains("Pixel Bike Repairs"));
        // diamonds from the card, subscribers and views (sum over the videos) from the backend
        assertTrue(AppHost.texts(profile.getWindow().getDecorView()).containsAll(
                Arrays.asList("Bea", "Age: 27", "Country: United States", "500", "870", "8195", "Total Video : 2")));
        // Another user's profile shows no edit icons.
        assertEquals(0, editIcons(profile).size());
    }

    @Test
    public void ownProfileEditIconsOpenTheEditors() {
        // The current user's key and channel make this the user's own profile, which shows three
        // visible edit icons.
        cardGetSet me = bea("Wifi");
        me.setKey(AppHost.CHILD);
        me.setc(AppHost.CHANNEL);
        bind(me).userName.performClick();
        Activity profile = AppHost.start(nextStarted());
        List<View> icons = editIcons(profile);
        assertEquals(3, icons.size());
        icons.get(0).performClick();
        assertEquals(updatePro.class.getName(), nextStarted().getComponent().getClassName());
        icons.get(1).performClick();
        // the channel search dialog asks for the player key first
        assertEquals(channelFind.class.getName(), AppHost.awaitStarted(5000).getComponent().getClassName());
        icons.get(2).performClick();
        assertEquals(favourate.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void flagShowsCountryWithCurrencyAndWifiShowsLastSeen() {
        cardGetSet card = bea("Wifi");
        // Prefix 91 gives India; last seen 3 hours and 60 s ago is shown as 3 Hours.
        card.setp("910000000000");
        card.setw(RewardManager.toBase81(now() - 3 * 3600 - 60));
        GlobalAdapter.GlobalViewHolder holder = bind(card);
        holder.countryFlag.performClick();
        assertEquals("India", title());
        assertEquals("Currency: Indian Rupee (₹)", message());
        holder.wifiImage.performClick();
        assertEquals("Last Seen: 3 Hours AGO", title());
        ImageView icon = (ImageView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        // The dialog's image is checked by resource id for this last-seen span.
        assertEquals(R.drawable.ui_wifi_logo_l2_240x240, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** Taps Subscribe, lets the channel's count change by delta in YouTube, and runs the 20 s and 5 s checks. */
    static void subscribe(GlobalAdapter.GlobalViewHolder holder, String channel, long before, long delta) {
        holder.subscribeButton.performClick();
        // The count before the tap is stored as old_Enemy_subed once the backend answers; the
        // change is only made after that, so it is measured against that count.
        await(() -> settings().getLong("old_Enemy_subed", -1) == before);
        BackendServer.subscribe(channel, delta);
        // After 20 s the adapter reads the count again into new_Enemy_subed; the further 5 s lets
        // it show the verdict dialog.
        idleFor(20);
        await(() -> settings().getLong("new_Enemy_subed", -1) == before + delta);
        idleFor(5);
    }

    @Test
    public void subscribeOpensYouTubeAndPaysWhenTheCountRises() {
        GlobalAdapter.GlobalViewHolder holder = bind(bea("Global"));
        // 870 to 871 on a Global card pays 30, stored under the current user's Diamond_Offline
        // key. It also marks the channel as subscribed and hides the button.
        subscribe(holder, PIXEL, 870, 1);
        assertEquals("vnd.youtube:pbrChain003", nextStarted().getDataString());
        assertEquals("You Won : 30 Diamonds", title());
        assertEquals(30, settings().getInt(AppHost.CHILD + "Diamond_Offline", 0));
        assertTrue(host.getSharedPreferences("Subscribed", 0).getBoolean(AppHost.CHILD + PIXEL, false));
        assertEquals(View.GONE, holder.subscribeButton.getVisibility());
    }

    @Test
    public void premiumCardPaysFortyAtAnyPosition() {
        List<cardGetSet> cards = new ArrayList<>();
        for (int i = 0; i <= 260; i++) {
            // 261 Primium cards, with the last bound at position 260, so a high position still
            // pays 40.
            cards.add(bea("Primium"));
        }
        subscribe(bind(cards, 260), PIXEL, 870, 1);
        assertEquals("You Won : 40 Diamonds", title());
    }

    @Test
    public void unchangedCountIsNotPaidAndTheWaitHolds() {
        List<cardGetSet> cards = new ArrayList<>(Arrays.asList(bea("Global"), bea("Global")));
        GlobalAdapter.GlobalViewHolder first = bind(cards, 0);
        GlobalAdapter.GlobalViewHolder second = bind(cards, 1);
        first.subscribeButton.performClick();
        nextStarted();
        // The two holders come from separate adapters, so the Please Wait! refusal on the second
        // tap comes from state kept outside one adapter instance while the first check runs;
        // nothing is started for it.
        second.subscribeButton.performClick();
        assertEquals("Please Wait!", title());
        assertNull(nextStarted());
        // the card keeps its status between taps
        first.subscribeButton.performClick();
        assertEquals("Subscribe Now", title());
        await(() -> settings().getLong("old_Enemy_subed", -1) == 870);
        idleFor(20);
        await(() -> settings().getLong("new_Enemy_subed", -1) == 870);
        idleFor(5);
        // An unchanged count of 870, not over 1000, is not paid, and the button reads Subscribe
        // again.
        assertEquals("You have not Subscribed!", title());
        assertEquals("Subscribe", first.subscribeButton.getText().toString());
        assertEquals(0, settings().getInt(AppHost.CHILD + "Diamond_Offline", 0));
    }

    @Test
    public void withNoAppForTheVideoTheCardStaysReadyToSubscribe() {
        // Robolectric then throws ActivityNotFoundException for intents no activity handles, so
        // YouTube cannot open. After 25 s no check has run, no dialog shows and the button still
        // reads Subscribe.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GlobalAdapter.GlobalViewHolder holder = bind(bea("Global"));
        holder.subscribeButton.performClick();
        idleFor(25);
        assertEquals("Subscribe", holder.subscribeButton.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void lowerCountShowsUnsubscribed() {
        // 870 to 869.
        subscribe(bind(bea("Global")), PIXEL, 870, -1);
        assertEquals("You have Unsubscribed!", title());
    }

    @Test
    public void countOverAThousandIsPaidThoughUnchanged() {
        // public counts above 1000 are rounded, so one subscription may not show
        cardGetSet card = bea("Global");
        card.setc("UCquiet0piano0hour000003");
        subscribe(bind(card), "UCquiet0piano0hour000003", 4310, 0);
        assertEquals("You Won : 30 Diamonds", title());
    }
}
