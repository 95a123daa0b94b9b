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

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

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
 * The main screen as a registered user reaches it: the lists an admin publishes in Firestore
 * Global/Read_1_2 and the user's diamonds in U/<child>/d, pulled in by the app's own refresh
 * (refreshingData), which then opens navigationMain on page 2.
 */
public final class MainScreenHost {
    private MainScreenHost() {
    }

    private static final String[] NAMES = {"FMaya", "MRavi", "FLena", "MOmar", "FIris", "MJon", "FAda", "MLeo", "FUna", "MIvo", "FZoe", "MKai"};
    private static final String[] CHANNELS = {"UCpixel0bike0repairs0002", "UCquiet0piano0hour000003"};
    /** How many other users the admin lists. */
    public static final int OTHERS = NAMES.length;

    /**
     * Other user n: key, name (gender first), image token, video, age, channel, phone, email. Every
     * third one shares the user's calling code (none), the others have one.
     */
    private static String[] user(int n) {
        String key = String.format("k%03d", n);
        String phone = n % 3 == 2 ? "0" : (n % 2 == 0 ? "91" : "44") + "98765432" + String.format("%02d", n);
        return new String[]{key, NAMES[n], "token" + key, "vid" + key, String.valueOf(20 + n), CHANNELS[n % 2], phone,
                NAMES[n].substring(1).toLowerCase() + "@example.com"};
    }

    /** The value RewardManager stores in U/<child>/d: a length mark, then base 81. */
    private static String diamonds(int count) {
        String digits = RewardManager.toBase81(count);
        return "!%&'()*+-".charAt(digits.length() - 1) + digits;
    }

    /** Publishes Global/Read_1_2 as the admin does; premium lists the members of Pre. */
    private static void publishLists(String pre) {
        int now = (int) (System.currentTimeMillis() / 1000);
        Map<String, Object> doc = new HashMap<>();
        doc.put("Upload_Timer", "0");
        for (int i = 1; i <= 200; i++) {
            int n = i % OTHERS;
            String[] u = user(n);
            String row = u[0] + "|::|" + u[1] + "|::|" + u[2] + "|::|" + diamonds(100 * (n + 1)) + "|::|" + u[3]
                    + "|::|" + u[4] + "|::|" + u[5] + "|::|" + u[6] + "|::|" + u[7] + "|::|" + RewardManager.toBase81(now - 60 * n);
            doc.put("G" + i, row);
            if (i <= 100) {
                doc.put("A" + i, row);
                // The user's own video is among the trends, after the others'.
                int t = i % (OTHERS + 1);
                String[] trend = t < OTHERS ? new String[]{user(t)[0], user(t)[3], NAMES[t].substring(1) + " tries a new trick"}
                        : new String[]{AppHost.CHILD, "kgnTomato01", "Tomatoes in a bucket"};
                doc.put("T" + i, trend[0] + "|::|" + trend[1] + "|::|" + trend[2] + "|::|1200|::|75|::|0|::|9|::|http://127.0.0.1/image/"
                        + trend[0] + "|::|" + RewardManager.toBase81(now - 60 * t));
            }
            if (i <= 3) {
                doc.put("P" + i, row);
            }
        }
        doc.put("Premium_Total_value", "3");
        doc.put("Pro", "");
        doc.put("Pre", pre);
        doc.put("ProPre", "");
        FirebaseFirestore.getInstance().collection("Global").document("Read_1_2").set(doc);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A registered user with the given diamonds, the lists published, refreshed into navigationMain. */
    public static navigationMain open(int diamonds, String pre) {
        AppHost.registeredUser();
        FirebaseDatabase.getInstance().getReference().child("U").child(AppHost.CHILD).child("d").setValue(diamonds(diamonds));
        publishLists(pre);
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), refreshingData.class));
        return (navigationMain) AppHost.follow(20000);
    }

    /** The fragment of the given class that the main screen shows (its pages and their lists). */
    public static <T extends Fragment> T fragment(AppCompatActivity main, Class<T> type) {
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
        return fragment(main, type).getView().findViewById(R.id.recyclerView);
    }

    /**
     * The names on the user cards of a list, in order (the header card has none). The further
     * pages that scrolling asks for are loaded before it returns.
     */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.user_name)).getText().toString());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return names;
    }

    /**
     * Opens the filter dialog of a list's header card, sets its shown boxes (subscribed, diamonds,
     * near by, recent), saves, and starts the main screen that saving opens.
     */
    public static navigationMain filter(RecyclerView list, boolean... boxes) {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.filter_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.checkBox, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4};
        for (int i = 0; i < ids.length; i++) {
            CheckBox box = dialog.findViewById(ids[i]);
            if (box.getVisibility() == View.VISIBLE) {
                box.setChecked(boxes[i]);
            }
        }
        dialog.findViewById(R.id.filter_nower).performClick();
        return (navigationMain) AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** DrawerLayout and ViewPager only move in computeScroll, which drawing calls; Robolectric never draws. */
    public static void settle(View view) {
        for (int i = 0; i < 100; i++) {
            view.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
