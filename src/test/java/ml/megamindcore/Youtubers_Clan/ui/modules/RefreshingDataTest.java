package ml.megamindcore.Youtubers_Clan.ui.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.database.GlobalActiveDatabase;
import app.database.PremiumListDatabase;
import app.database.TopListDatabase;
import app.database.TrendsDatabase;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;
import reward.RewardManager;

@RunWith(RobolectricTestRunner.class)
public class RefreshingDataTest {
    private static final String C = AppHost.CHILD;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("Setting", 0);

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
    }

    @Test
    public void refreshFillsListsSetsFlagsAndOpensMainOnPage2() {
        FirebaseDatabase.getInstance().getReference().child("U/" + C + "/d").setValue("&" + RewardManager.toBase81(250));
        Map<String, Object> doc = new HashMap<>();
        doc.put("Upload_Timer", "0");
        for (int i = 1; i <= 200; i++) {
            doc.put("G" + i, row("g" + i, "Gus" + i));
        }
        for (int i = 1; i <= 100; i++) {
            doc.put("A" + i, row("a" + i, "Ada" + i));
            doc.put("T" + i, "t" + i + "|::|vid" + i + "|::|Title" + i + "|::|10|::|2|::|0|::|1|::|banner|::|w" + i);
        }
        doc.put("Premium_Total_value", "2");
        doc.put("P1", row("p1", "Pia"));
        doc.put("P2", row("p2", "Pam"));
        doc.put("Pro", "|::|zzzz");
        doc.put("Pre", "|::|" + C);
        doc.put("ProPre", "");
        FirebaseFirestore.getInstance().collection("Global").document("Read_1_2").set(doc);
        // A premium row from an earlier refresh is updated, not left as it was.
        PremiumListDatabase premium = new PremiumListDatabase(app);
        premium.insertPremium("p1", "Old", "x", "x", "x", "x", "x", "x", "x", "x");

        AppHost.start(new Intent(app, refreshingData.class));
        Intent next = AppHost.awaitStarted(20000);
        assertEquals(navigationMain.class.getName(), next.getComponent().getClassName());

        assertEquals(250, settings.getInt(C + "Diamond_Online", -1));
        assertEquals(200, count(new TopListDatabase(app), "global_top_list"));
        assertEquals(100, count(new GlobalActiveDatabase(app), "global_active_list"));
        assertEquals(100, count(new TrendsDatabase(app), "new_global_trends_list"));
        assertEquals(2, count(premium, "global_premium_list"));
        Cursor p1 = premium.getReadableDatabase().rawQuery("select Name from global_premium_list where Keys = ?", new String[]{"p1"});
        assertTrue(p1.moveToFirst());
        assertEquals("Pia", p1.getString(0));
        assertTrue(settings.getBoolean(C + "Staus_Me_Premium", false));
        assertFalse(settings.getBoolean(C + "Staus_Me_Pro", true));
        assertFalse(settings.getBoolean(C + "Staus_Me_Advanced", true));
        assertFalse(settings.getBoolean(C + "advertisement_release", true));

        ViewPager pages = AppHost.start(next).findViewById(R.id.viewpager);
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void within45MinutesMainOpensAtOnce() {
        long now = System.currentTimeMillis() / 1000;
        settings.edit().putLong(C + "refreshing_time", now - 2600).putInt(C + "Last_Online_Diamond_process_time", (int) now).commit();
        AppHost.start(new Intent(app, refreshingData.class));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(navigationMain.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("default_viewPage"));
    }

    /** Ten fields, as the admin writes a G, A or P entry. */
    private static String row(String key, String name) {
        return key + "|::|" + name + "|::|img|::|500|::|vid|::|30|::|chan|::|1000|::|mail|::|w";
    }

    private static long count(SQLiteOpenHelper db, String table) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }
}
