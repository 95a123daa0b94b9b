/*
 * Opens the purchase offers screen from the main screen's drawer. It checks that the three cards,
 * basic, premium and platinum in that order, each show their heading and start purchaseMain with
 * the matching type extra. setUp seeds a signed-in user so navigationMain opens without the
 * sign-in route.
 */
package ml.megamindcore.Youtubers_Clan.ui.initialization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ml.megamindcore.Youtubers_Clan.ui.purchase.purchaseMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
public class PurchaseOffersTest {
    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
    }

    @Test
    public void drawerBuyShowsTheThreeOffersAndEachJoinOpensItsPurchase() {
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), navigationMain.class));
        // Drops the activities started while the main screen came up, so follow and
        // getNextStartedActivity see only what the drawer item and the cards start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.buy, 0);
        Activity offers = AppHost.follow(3000);
        assertEquals(purchaseOffers.class, offers.getClass());
        RecyclerView cards = offers.findViewById(R.id.recyclerViewing);
        // Measuring with unspecified specs and laying out at 6000 px tall leaves room for all
        // three cards, so each view holder exists without scrolling. Otherwise
        // findViewHolderForAdapterPosition could return null.
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 6000);
        String[] types = {"basic", "premium", "platinum"};
        String[] headings = {"Basic Membership", "Premium Membership", "Platinum Membership"};
        for (int i = 0; i < types.length; i++) {
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(headings[i], AppHost.texts(card).get(0));
            card.findViewById(R.id.join).performClick();
            Intent purchase = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Comparing both values as one list reports the class and the type together on
            // failure.
            assertEquals(Arrays.asList(purchaseMain.class.getName(), types[i]),
                    Arrays.asList(purchase.getComponent().getClassName(), purchase.getStringExtra("type")));
        }
    }
}
