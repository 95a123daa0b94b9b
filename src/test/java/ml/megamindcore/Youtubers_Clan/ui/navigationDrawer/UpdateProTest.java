/*
 * Drives the updatePro profile form. Save is refused with toasts until a picture, a name and a
 * password are given, in that order. The picture comes back from CropImageActivity, launched for a
 * result, and ends up shrunk in screen.imageBytes. A full save writes the account fields under
 * U/<child>, uploads the picture to Storage at U/<child>/p, stores a row in YoutuberDatabase,
 * sends name, image and password to BackendServer, and opens favourate. Each test gets a fresh
 * updatePro from setUp, after reset and registeredUser.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.storage.FirebaseStorage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.database.YoutuberDatabase;
import backend.BackendServer;
import ml.megamindcore.Youtubers_Clan.ui.modules.refreshingData;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home.favourate;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateProTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in setUp and used by save and cropPicture, so every helper acts on the same form.
     */
    private updatePro screen;

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
        screen = (updatePro) AppHost.start(new Intent(app, updatePro.class));
    }

    @Test
    public void savedProfileIsWrittenUploadedSentAndOpensFavourate() throws Exception {
        save();
        assertEquals("Please select your Image", ShadowToast.getTextOfLatestToast());
        cropPicture(900, 1100);
        Bitmap shrunk = BitmapFactory.decodeByteArray(screen.imageBytes, 0, screen.imageBytes.length);
        // The source picture is 900 by 1100; the stored bytes must decode smaller in both
        // dimensions.
        assertTrue(shrunk.getWidth() < 900 && shrunk.getHeight() < 1100);
        save();
        assertEquals("Please fill your Name", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.userName)).setText(" Kim ");
        save();
        assertEquals("Please set your Password", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.setPassword)).setText("pw1");
        save();

        Intent next = AppHost.awaitStarted(10000);
        assertEquals(favourate.class.getName(), next.getComponent().getClassName());
        Map<?, ?> account = (Map<?, ?>) AppHost.read("U/" + AppHost.CHILD);
        assertEquals("MKim", account.get("n"));
        assertEquals("10000000000", account.get("p"));
        assertEquals("25", account.get("a"));
        // The new upload is still there after the old picture's delete, and "i" is its token.
        String url = storedUrl();
        // The "i" field must equal the token at the end of the uploaded picture's download URL.
        assertTrue(url.endsWith("token=" + account.get("i")));
        // In the personal row, column 1 holds the picture URL and column 2 the name.
        Cursor row = new YoutuberDatabase(app).queryPersonal();
        assertTrue(row.moveToFirst());
        assertEquals(url, row.getString(1));
        assertEquals("MKim", row.getString(2));
        Map<String, String> sent = BackendServer.user(AppHost.EMAIL);
        assertEquals("MKim", sent.get("name"));
        assertEquals(url, sent.get("image"));
        assertEquals("pw1", sent.get("password"));
    }

    @Test
    public void laterSaveOpensRefreshingData() {
        // With firstFavourate false for this child, openHomeScreen sends the user to
        // refreshingData instead of favourate.
        app.getSharedPreferences("Setting", 0).edit().putBoolean(AppHost.CHILD + "firstFavourate", false).commit();
        // openHomeScreen is called on a separate instance with the live screen passed in, so it
        // needs only its argument.
        new updatePro().openHomeScreen(screen);
        assertEquals(refreshingData.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void save() {
        screen.findViewById(R.id.updateUserDetail).performClick();
    }

    /** Taps the picture button and lets the cropper stand-in cut a picked image of the given size. */
    private void cropPicture(int width, int height) throws Exception {
        screen.findViewById(R.id.userProfileEdit).performClick();
        // The picture button must start the cropper for a result with request code 203, which
        // routes the result back to updatePro.
        ShadowActivity.IntentForResult toCrop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(203, toCrop.requestCode);
        File source = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper is built from the exact intent updatePro sent. It then asks for a picked
        // image, and answering that with the PNG's file URI lets it finish with its own result.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        // The cropper's result code and intent are relayed unchanged to updatePro, as the system
        // would deliver them.
        shadowOf(screen).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Clears the picker and cropper starts so a later awaitStarted sees only what save starts.
        shadowOf(app).clearNextStartedActivities();
    }

    private static String storedUrl() {
        // A one-slot array lets the listener lambda hand back the URL, since it cannot assign a
        // local. The result stays null if the lookup fails or has not completed after the idle.
        final String[] out = new String[1];
        FirebaseStorage.getInstance().getReference().child("U/" + AppHost.CHILD + "/p").getDownloadUrl()
                .addOnSuccessListener(uri -> out[0] = uri.toString());
        shadowOf(Looper.getMainLooper()).idle();
        return out[0];
    }
}
