/*
 * Drives Google sign-in on signUp without the real sign-in service. A GoogleSignInAccount is built
 * by hand from a SafeParcel, wrapped as the service's result Intent, and handed to the screen
 * through Robolectric's receiveResult. signIn ties these steps together and returns the screen
 * started afterwards, so each test checks where the user is routed: searchChannel for a new user,
 * refreshingData once the local database holds a channel for them, and nothing but a toast when
 * sign-in is cancelled. The stored settings, the Authe flag and the toasts show the rest of the
 * outcome. Each test starts from the state AppHost.reset leaves.
 */
package ml.megamindcore.Youtubers_Clan.ui.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.database.YoutuberDatabase;
import ml.megamindcore.Youtubers_Clan.ui.initialization.modules.searchChannel;
import ml.megamindcore.Youtubers_Clan.ui.modules.refreshingData;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

/** Google sign-in on signUp: the sign-in service's answer, then Firebase, the settings and the next screen. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** The Intent the sign-in service returns for the account (read by Auth.GoogleSignInApi). */
    private static Intent signInResult() {
        // The account is written in SafeParcelWriter's numbered-field layout and read back through
        // GoogleSignInAccount.CREATOR. Its id token comes from AppHost.idToken for the same uid,
        // email and name.
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 3);
        SafeParcelWriter.writeString(parcel, 2, AppHost.UID, false);
        SafeParcelWriter.writeString(parcel, 3, AppHost.idToken(AppHost.UID, AppHost.EMAIL, AppHost.NAME), false);
        SafeParcelWriter.writeString(parcel, 4, AppHost.EMAIL, false);
        SafeParcelWriter.writeString(parcel, 5, AppHost.NAME, false);
        SafeParcelWriter.writeParcelable(parcel, 6, Uri.parse("http://127.0.0.1/" + AppHost.UID + ".png"), 0, false);
        // In seconds, not milliseconds: one hour after now.
        SafeParcelWriter.writeLong(parcel, 8, System.currentTimeMillis() / 1000 + 3600);
        SafeParcelWriter.writeString(parcel, 9, AppHost.UID, false);
        SafeParcelWriter.writeTypedList(parcel, 10, Collections.singletonList(new Scope("email")), false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // The parcel must be rewound to 0 before createFromParcel, which reads from the current
        // position. recycle returns the parcel to the pool once the account is built.
        parcel.setDataPosition(0);
        GoogleSignInAccount account = GoogleSignInAccount.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return new Intent().putExtra("googleSignInAccount", account);
    }

    /** Taps the Google button and answers the sign-in Intent it starts; returns the screens started after. */
    private Intent signIn(int resultCode, Intent result) {
        Activity signUp = AppHost.start(new Intent(app, signUp.class));
        ((ViewGroup) signUp.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", request.intent.getComponent().getClassName());
        // That request is also the next started activity. It is consumed here so the value
        // returned below is only what follows the result.
        assertEquals(request.intent, shadowOf(app).getNextStartedActivity());
        shadowOf(signUp).receiveResult(request.intent, resultCode, result);
        // Lets the Firebase sign-in and the routing that follows finish before the next screen is
        // read. The value is null when nothing starts, as on a cancelled sign-in.
        AppHost.run(100);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void signInStoresTheUserAndOpensChannelSearch() {
        Intent next = signIn(Activity.RESULT_OK, signInResult());
        assertEquals(searchChannel.class.getName(), next.getComponent().getClassName());
        SharedPreferences settings = app.getSharedPreferences("Setting", 0);
        assertEquals(AppHost.UID, settings.getString("Always_User_Uid", null));
        assertEquals(AppHost.CHILD, settings.getString("Always_User_Child", null));
        assertEquals(AppHost.EMAIL, settings.getString("Always_User_Email", null));
        assertEquals(AppHost.NAME, settings.getString("Always_User_Display_Name", null));
        assertEquals("http://127.0.0.1/" + AppHost.UID + ".png", settings.getString("Always_User_Google_Image", null));
        // Routed to channel search, the user is stored but Authe stays false. Only the
        // refreshingData path in the next test sets it.
        assertFalse(settings.getBoolean("Authe", false));
    }

    @Test
    public void theNextScreenStartsOnce() {
        // The database is opened for writing before sign-in, with no channel rows, so the first
        // sign-in finds no channel and goes to channel search.
        YoutuberDatabase db = new YoutuberDatabase(app);
        db.getWritableDatabase();
        assertEquals(searchChannel.class.getName(), signIn(Activity.RESULT_OK, signInResult()).getComponent().getClassName());
        assertEquals("Ready", ShadowToast.getTextOfLatestToast());
        // A null here shows the next screen started exactly once, with the "Ready" toast.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Signing out of Firebase and adding a channel row for AppHost.CHILD sends the same
        // sign-in to refreshingData instead. It still starts that screen only once, and sets
        // Authe.
        FirebaseAuth.getInstance().signOut();
        db.insertChannelSnippet(AppHost.CHILD, "Kitchen Garden Notes", AppHost.CHANNEL, "", "", "", "none", "country");
        assertEquals(refreshingData.class.getName(), signIn(Activity.RESULT_OK, signInResult()).getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(app.getSharedPreferences("Setting", 0).getBoolean("Authe", false));
    }

    @Test
    public void aSignedInUserIsRoutedAndBackDoesNotReturnHere() {
        // An already registered user is sent on to refreshingData at start, and signUp finishes so
        // back doesn't return to it.
        AppHost.registeredUser();
        Activity signUp = AppHost.start(new Intent(app, signUp.class));
        assertEquals(refreshingData.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void aFailedSignInSaysSo() {
        // A cancelled result with no data starts nothing and shows the failure toast.
        assertNull(signIn(Activity.RESULT_CANCELED, null));
        assertEquals("Connection failed!", ShadowToast.getTextOfLatestToast());
    }
}
