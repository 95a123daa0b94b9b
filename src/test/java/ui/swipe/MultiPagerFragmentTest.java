package ui.swipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui2.GlobalUsersFragment;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.MainScreenHost;
import ml.megamindcore.youtuberssub4sub20.R;
import ui.premium.PremiumUsersFragment;

@RunWith(RobolectricTestRunner.class)
public class MultiPagerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.reset();
    }

    private static RecyclerView list(navigationMain main, Class<? extends androidx.fragment.app.Fragment> type) {
        return MainScreenHost.fragment(main, type).getView().findViewById(R.id.recyclerView);
    }

    /** The names on the user cards of a list, in order (the header card has none). */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.user_name)).getText().toString());
        }
        return names;
    }

    /** Opens the header's filter dialog, sets the shown boxes, saves, and opens the main screen it starts. */
    private navigationMain filter(RecyclerView list, boolean... boxes) {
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
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals("1", reopen.getStringExtra("default_viewPage"));
        navigationMain main = (navigationMain) AppHost.start(reopen);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        return main;
    }

    @Test
    public void premiumAndTopListsFollowTheirFilters() {
        navigationMain main = MainScreenHost.open(500, "");
        main.findViewById(R.id.bottom_multiplex_id).performClick();
        // By default each list leaves out the users who share one's calling code (Lena has none, as one has).
        assertEquals(Arrays.asList("Ravi", "Omar"), names(list(main, PremiumUsersFragment.class)));
        main = filter(list(main, PremiumUsersFragment.class), true, false, true, true);
        assertEquals(Arrays.asList("Lena", "Ravi", "Omar"), names(list(main, PremiumUsersFragment.class)));

        main.findViewById(R.id.multi_top).performClick();
        assertEquals(Arrays.asList("Zoe", "Ivo", "Leo", "Ada", "Iris", "Omar", "Ravi", "Maya"), names(list(main, GlobalUsersFragment.class)));
        // Everyone, fewest diamonds first.
        main = filter(list(main, GlobalUsersFragment.class), false, false, false, false);
        main.findViewById(R.id.multi_top).performClick();
        assertEquals(Arrays.asList("Maya", "Ravi", "Lena", "Omar", "Iris", "Jon", "Ada", "Leo", "Una", "Ivo", "Zoe", "Kai"),
                names(list(main, GlobalUsersFragment.class)));
    }
}
