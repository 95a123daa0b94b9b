/*
 * Builds the main screen for tests by seeding the database with one registered user and twelve
 * other users with their videos, then letting the app's refresh carry that data into
 * navigationMain. open is the entry point: it writes the user's own diamonds and optional premium
 * marker, calls enterOthers (which uses user, diamonds and trend), drains the main looper and
 * follows the refresh to its end. The other helpers work on the screen open returns: fragment and
 * list find a page's RecyclerView, names reads its user cards, filter drives the header's filter
 * dialog and settle advances scrolling views. Each helper pumps the main looper itself, so callers
 * need not idle between steps.
 */
package ml.megamindcore.youtuberssub4sub20;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.Youtubers_Clan.ui.modules.refreshingData;
import reward.RewardManager;

/**
 * The main screen as a registered user reaches it: the lists that the service publishes in
 * Firestore Global/Read_1_2 from the users' records, and the user's diamonds in U/<child>/d, pulled
 * in by the app's own refresh (refreshingData), which then opens navigationMain on page 2.
 */
public final class MainScreenHost {
    private MainScreenHost() {
    }

    private static final String[] NAMES = {"FMaya", "MRavi", "FLena", "MOmar", "FIris", "MJon", "FAda", "MLeo", "FUna", "MIvo", "FZoe", "MKai"};
    /**
     * Users alternate between these two channel ids by n % 2.
     */
    private static final String[] CHANNELS = {"UCpixel0bike0repairs0002", "UCquiet0piano0hour000003"};
    /** How many other users the tests enter, and how many members the backend's data file has. */
    public static final int OTHERS = NAMES.length, MEMBERS = 2;

    /**
     * Other user n: key, name (gender first), image token, video, age, channel, phone, email. Every
     * third one shares the user's calling code (none), the others have one.
     */
    private static String[] user(int n) {
        // Zero-padded to three digits, so user 7 gets key k007 and the keys sort in user order.
        String key = String.format("k%03d", n);
        // The concatenation is the whole else branch, so the "0" case gets no digits. Worked
        // cases: n = 2 gives "0"; n = 4 gives "91" + "98765432" + "04" = 919876543204; n = 1 gives
        // 449876543201.
        String phone = n % 3 == 2 ? "0" : (n % 2 == 0 ? "91" : "44") + "98765432" + String.format("%02d", n);
        // Position matters: index 0 is the key, and enterOthers copies the next seven values by
        // position into fields n, i, v, a, c, p, e; ages run from 20 to 31.
        return new String[]{key, NAMES[n], "token" + key, "vid" + key, String.valueOf(20 + n), CHANNELS[n % 2], phone,
                NAMES[n].substring(1).toLowerCase() + "@example.com"};
    }

    /** The value RewardManager stores in U/<child>/d: a length mark, then base 81. */
    private static String diamonds(int count) {
        // The prefix is picked from the mark string by digit count: its first character for one
        // digit, its second for two, and so on, so counts of up to nine base-81 digits are
        // covered.
        String digits = RewardManager.toBase81(count);
        return "!%&'()*+-".charAt(digits.length() - 1) + digits;
    }

    /**
     * The other users' records as the app writes them: each has his profile, a campaign and a
     * video; users 1 to 3 hold a premium membership. One's own video is among the trends too.
     */
    private static void enterOthers() {
        // Seconds since the epoch, cut to int, the same form open uses for the premium marker.
        int now = (int) (System.currentTimeMillis() / 1000);
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        // User n is stamped now - 60 * n, so user 0 is the newest and each later user is one
        // minute older.
        for (int n = 0; n < OTHERS; n++) {
            String[] u = user(n);
            String[] fields = {"n", "i", "v", "a", "c", "p", "e"};
            Map<String, Object> record = new HashMap<>();
            for (int f = 0; f < fields.length; f++) {
                record.put(fields[f], u[f + 1]);
            }
            // Diamonds grow with the index: user 0 holds 100 and user 11 holds 1200.
            record.put("d", diamonds(100 * (n + 1)));
            // setValue replaces the whole U/<key> node, so any earlier fields of that user are
            // dropped.
            root.child("U").child(u[0]).setValue(record);
            String time = RewardManager.toBase81(now - 60 * n);
            // The campaign marker A/<key>/w and the video's w carry the same time.
            root.child("A").child(u[0]).child("w").setValue(time);
            trend(u[0], u[3], NAMES[n].substring(1) + " tries a new trick", time);
            // Only users 1, 2 and 3 get a Y/<key>/w premium marker.
            if (n >= 1 && n <= 3) {
                root.child("Y").child(u[0]).child("w").setValue(time);
            }
        }
        // The user's own video is stamped 60 * OTHERS = 720 seconds back, older than every other
        // user's.
        trend(AppHost.CHILD, "kgnTomato01", "Tomatoes in a bucket", RewardManager.toBase81(now - 60 * OTHERS));
    }

    /** A video record as TrendingFragment writes it when a user adds his video. */
    private static void trend(String key, String video, String title, String time) {
        Map<String, Object> record = new HashMap<>();
        // The counts are the same fixed strings for every video; only the title, video id, time
        // and the owner key in the thumbnail path vary.
        String[][] fields = {{"t", title}, {"vc", "1200"}, {"lc", "75"}, {"dc", "0"}, {"cc", "9"},
                {"cb", "http://127.0.0.1/image/" + key}, {"v", video}, {"w", time}};
        for (String[] field : fields) {
            record.put(field[0], field[1]);
        }
        // Keyed by owner under Tn, so each user has one video and a second call for the same key
        // replaces the first.
        FirebaseDatabase.getInstance().getReference().child("Tn").child(key).setValue(record);
    }

    /**
     * A registered user with the given diamonds (and a premium membership if asked), the other
     * users' records, the service's lists published from them, refreshed into navigationMain.
     */
    public static navigationMain open(int diamonds, boolean premium) {
        AppHost.registeredUser();
        DatabaseReference own = FirebaseDatabase.getInstance().getReference().child("U").child(AppHost.CHILD);
        // Encoded like the other users' counts: open(250, ...) stores two base-81 digits, since
        // 250 = 3 * 81 + 7, behind the two-digit mark.
        own.child("d").setValue(diamonds(diamonds));
        // A premium user gets a Y/CHILD/w marker stamped with the current second, in the same form
        // as users 1 to 3.
        if (premium) {
            FirebaseDatabase.getInstance().getReference().child("Y").child(AppHost.CHILD).child("w")
                    .setValue(RewardManager.toBase81((int) (System.currentTimeMillis() / 1000)));
        }
        enterOthers();
        // Drains pending main-looper work so the seeded writes are in place before refreshingData
        // starts reading them.
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), refreshingData.class));
        // If the refresh ends on another screen, this cast throws ClassCastException and the test
        // fails here.
        return (navigationMain) AppHost.follow(20000);
    }

    /** The fragment of the given class that the main screen shows (its pages and their lists). */
    public static <T extends Fragment> T fragment(AppCompatActivity main, Class<T> type) {
        // Idles first so pending fragment transactions commit and the pages are listed. The first
        // instance found is returned, subclasses included.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The list (R.id.recyclerView) of the page or list fragment of the given class. */
    public static RecyclerView list(AppCompatActivity main, Class<? extends Fragment> type) {
        // The id is looked up inside this fragment's view only, so lists with the same id on other
        // pages are not picked.
        return fragment(main, type).getView().findViewById(R.id.recyclerView);
    }

    /**
     * The names on the user cards of a list, in order (the header card has none). The further
     * pages that scrolling asks for are loaded before it returns.
     */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the header card at position 0. The count is re-read on each pass, so
        // cards appended by loading further pages are read too.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            // Holders off screen are not bound, so each position is scrolled to and the looper
            // idled before findViewHolderForAdapterPosition can return it.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.user_name)).getText().toString());
        }
        // Ten seconds of virtual time lets delayed callbacks started by the scrolling finish
        // before the list is handed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return names;
    }

    /**
     * Opens the filter dialog of a list's header card, sets its shown boxes (subscribed, diamonds,
     * near by, recent), saves, and starts the main screen that saving opens.
     */
    public static navigationMain filter(RecyclerView list, boolean... boxes) {
        // Position 0 is the header card; scrolling back and idling binds its holder again after
        // names has scrolled away.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.filter_button).performClick();
        // Takes the most recently shown dialog, which the filter button's click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.checkBox, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4};
        // boxes[i] belongs to ids[i] by position. A hidden box is left as it is and its value is
        // never read, so a caller may pass fewer values when the trailing boxes are hidden.
        for (int i = 0; i < ids.length; i++) {
            CheckBox box = dialog.findViewById(ids[i]);
            if (box.getVisibility() == View.VISIBLE) {
                box.setChecked(boxes[i]);
            }
        }
        // Saving starts an activity, which is taken from the queue of started activities and
        // launched through AppHost.start.
        dialog.findViewById(R.id.filter_nower).performClick();
        return (navigationMain) AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** DrawerLayout and ViewPager only move in computeScroll, which drawing calls; Robolectric never draws. */
    public static void settle(View view) {
        // Each round runs one scroll step and advances the clock by one 16 ms frame, so 100 rounds
        // cover 1.6 seconds of motion.
        for (int i = 0; i < 100; i++) {
            view.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
