/*
 * Drives purchaseMain, the membership screen opened with a "type" extra, through its Join, Mail
 * and Close buttons. The paid test differs from the unpaid one only by calling
 * BillingClient.approveNextPurchase before Join. It then follows the purchase through consumption
 * and registration: a Firestore Adv_Users document, Realtime Database nodes, membership and
 * advertisement settings, diamonds and the Purchasing_count counter. Without that call, or with
 * the counter already at 11, none of this is written. open() idles the looper after starting the
 * screen, so the billing price has arrived before the texts are read.
 */
package ml.megamindcore.Youtubers_Clan.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
public class PurchaseMainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The child key from registeredUser; it prefixes the settings keys and the database paths
     * checked below.
     */
    private String child;

    @Before
    public void setUp() {
        AppHost.reset();
        child = AppHost.registeredUser();
    }

    private purchaseMain open(String type) {
        purchaseMain screen = (purchaseMain) AppHost.start(new Intent(app, purchaseMain.class).putExtra("type", type));
        idle();
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String subHeading(purchaseMain screen) {
        return ((TextView) screen.findViewById(R.id.membershipSubHeading)).getText().toString();
    }

    private SharedPreferences prefs(String file) {
        return app.getSharedPreferences(file, 0);
    }

    @Test
    public void unpaidJoinShowsTheOfferWithBillingsPriceAndRegistersNothing() {
        purchaseMain screen = open("premium");
        // Every visible text in layout order; "$3.00USD" is the price shown next to the offer.
        List<String> offer = Arrays.asList("Premium", "Membership", "$3.00USD", "+3000 Diamonds", "Premium List Member",
                "No Advertisements", "Premium features", "Join", "Close", "Mail Us");
        assertEquals(offer, AppHost.texts(screen.getWindow().getDecorView()));
        screen.findViewById(R.id.join).performClick();
        idle();
        // Join with no approved purchase leaves the offer exactly as it was.
        assertEquals(offer, AppHost.texts(screen.getWindow().getDecorView()));
        assertFalse(prefs("Setting").getBoolean(child + "Staus_Me_Premium", false));
        assertTrue(prefs("Setting").getBoolean(child + "advertisement_release", true));
        // Offline and online diamonds are summed so that the check holds whichever of the two the
        // screen credits.
        assertEquals(0, prefs("Setting").getInt(child + "Diamond_Offline", 0) + prefs("Setting").getInt(child + "Diamond_Online", 0));
        assertEquals(0, prefs("Counter").getInt("Purchasing_count", 0));
        assertNull(AppHost.read("Y/" + child));
    }

    @Test
    public void paidPurchaseIsConsumedAndRegistered() {
        purchaseMain screen = open("platinum");
        BillingClient.approveNextPurchase();
        screen.findViewById(R.id.join).performClick();
        idle();
        assertEquals("Purchase consumed", subHeading(screen));
        assertTrue(ShadowToast.showedToast("Registered successfully! "));
        // currentPurchase is private, so it is read by reflection; the Firestore document id is
        // the child key followed by what purchase.g() returns.
        Purchase purchase = ReflectionHelpers.getField(screen, "currentPurchase");
        Task<DocumentSnapshot> read = FirebaseFirestore.getInstance().collection("Adv_Users").document(child + purchase.g()).get();
        // Firestore's get is a Task; idling completes it before getResult is called.
        idle();
        // A paid registration is stored with Free = "No".
        assertEquals(Arrays.asList(AppHost.UID, AppHost.EMAIL, AppHost.NAME, "No"),
                Arrays.asList(read.getResult().get("UUID"), read.getResult().get("Email"), read.getResult().get("User Name"),
                        read.getResult().get("Free")));
        // Platinum writes both Z/<child>/w and Y/<child>/w.
        assertNotNull(AppHost.read("Z/" + child + "/w"));
        assertNotNull(AppHost.read("Y/" + child + "/w"));
        assertTrue(prefs("Setting").getBoolean(child + "Staus_Me_Advanced", false));
        assertFalse(prefs("Setting").getBoolean(child + "advertisement_release", true));
        // Platinum credits 5000 diamonds in total, against the 3000 that the premium offer lists.
        assertEquals(5000, prefs("Setting").getInt(child + "Diamond_Offline", 0) + prefs("Setting").getInt(child + "Diamond_Online", 0));
        assertEquals(1, prefs("Counter").getInt("Purchasing_count", 0));
    }

    @Test
    public void overTheLimitThePurchaseIsNeitherConsumedNorRegistered() {
        // At 11 the screen refuses the purchase, and the count stays 11 afterwards, so a refused
        // purchase is not counted.
        prefs("Counter").edit().putInt("Purchasing_count", 11).commit();
        purchaseMain screen = open("basic");
        BillingClient.approveNextPurchase();
        screen.findViewById(R.id.join).performClick();
        idle();
        // The spaces at both ends are part of the toast text.
        assertEquals(" Error , Too Many Purchased! ", ShadowToast.getTextOfLatestToast());
        // The sub heading keeps "Membership" instead of turning into "Purchase consumed".
        assertEquals("Membership", subHeading(screen));
        assertFalse(prefs("Setting").getBoolean(child + "Staus_Me_Pro", false));
        assertEquals(11, prefs("Counter").getInt("Purchasing_count", 0));
        // Basic would register under X/<child>.
        assertNull(AppHost.read("X/" + child));
    }

    @Test
    public void mailOpensAMailAppWithTheMembershipSubjectAndText() throws Exception {
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // The package manager knows no mail app by default; this activity with a SENDTO mailto
        // filter gives the screen's intent somewhere to resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        purchaseMain screen = open("basic");
        screen.findViewById(R.id.mail).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        // The data is the bare "mailto:" with no address.
        assertEquals(Arrays.asList(Intent.ACTION_SENDTO, "mailto:", "Youtubers Clan MemberShip", "Sir/Mam, "),
                Arrays.asList(mail.getAction(), mail.getDataString(), mail.getStringExtra(Intent.EXTRA_SUBJECT),
                        mail.getStringExtra(Intent.EXTRA_TEXT)));
    }

    @Test
    public void closeFinishesTheScreen() {
        purchaseMain screen = open("basic");
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }
}
