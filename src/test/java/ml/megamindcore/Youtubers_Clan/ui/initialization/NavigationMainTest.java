package ml.megamindcore.Youtubers_Clan.ui.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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

    @Before
    public void setUp() {
        AppHost.reset();
    }

    private SharedPreferences settings() {
        return app.getSharedPreferences("Setting", 0);
    }

    @Test
    public void pagesFollowSwipesAndBottomNavigation() {
        navigationMain main = MainScreenHost.open(500, "|::|k002|::|gabc");
        ViewPager pager = main.findViewById(R.id.viewpager);
        BottomNavigationView bottom = main.findViewById(R.id.navigation);
        assertEquals(2, pager.getCurrentItem());

        main.findViewById(R.id.bottom_frag_video_id).performClick();
        MainScreenHost.settle(pager);
        assertEquals(0, pager.getCurrentItem());
        for (int page = 1; page <= 4; page++) {
            pager.beginFakeDrag();
            for (int step = 0; step < 4; step++) {
                pager.fakeDragBy(-pager.getWidth() / 10f);
                ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            pager.endFakeDrag();
            MainScreenHost.settle(pager);
            assertEquals(page, pager.getCurrentItem());
            assertTrue(bottom.getMenu().getItem(page).isChecked());
        }
        AppHost.run(3500);
        assertEquals("500", ((TextView) main.findViewById(R.id.text_diamond)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pre_log).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pro_log).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adv_log).getVisibility());
    }
}
