package ml.megamindcore.youtuberssub4sub20;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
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
    public static String[] user(int n) {
        String key = String.format("k%03d", n);
        String phone = n % 3 == 2 ? "0" : (n % 2 == 0 ? "91" : "44") + "98765432" + String.format("%02d", n);
        return new String[]{key, NAMES[n], "token" + key, "vid" + key, String.valueOf(20 + n), CHANNELS[n % 2], phone,
                NAMES[n].substring(1).toLowerCase() + "@example.com"};
    }

    /** The value RewardManager stores in U/<child>/d: a length mark, then base 81. */
    public static String diamonds(int count) {
        String digits = RewardManager.toBase81(count);
        return "!%&'()*+-".charAt(digits.length() - 1) + digits;
    }

    /** Publishes Global/Read_1_2 as the admin does; premium lists the members of Pre. */
    public static void publishLists(String pre) {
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
        Activity next = AppHost.follow(20000);
        return (navigationMain) next;
    }

    /** The value at a Realtime Database path (a Map for a node), null when there is none. */
    public static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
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

    /** DrawerLayout and ViewPager only move in computeScroll, which drawing calls; Robolectric never draws. */
    public static void settle(View view) {
        for (int i = 0; i < 100; i++) {
            view.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
