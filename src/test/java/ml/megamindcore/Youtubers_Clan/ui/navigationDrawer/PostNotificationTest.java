/*
 * Inserts two notifications into GlobalDatabase, then opens the message drawer item. The resulting
 * postNotification RecyclerView must list them newest first, with title, text, formatted time and
 * both images. Images are fetched from the backend at the backend.url system property plus
 * "image/<name>". The test compares the centre pixel of each image as the backend serves it with
 * the centre pixel each ImageView draws, polling until the asynchronous loads finish. NATIVE
 * graphics mode is what lets decoded bitmaps carry real pixels to compare.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationDrawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import app.adapters.NotifyAdapter;
import app.database.GlobalDatabase;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostNotificationTest {
    private Application app;

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
        app = RuntimeEnvironment.getApplication();
    }

    private String image(String name) {
        // backend.url is joined directly to "image/", so the property must end with a slash.
        return System.getProperty("backend.url") + "image/" + name;
    }

    /** The centre colour of a picture: as the backend serves it, or as a view shows it (0 for none). */
    private int served(String name) throws IOException {
        try (InputStream in = new URL(image(name)).openStream()) {
            return centre(BitmapFactory.decodeStream(in));
        }
    }

    private int shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Any drawable that is not a BitmapDrawable, including none while a load is pending,
        // counts as 0, so the polling loop keeps waiting.
        return drawable instanceof BitmapDrawable ? centre(((BitmapDrawable) drawable).getBitmap()) : 0;
    }

    private int centre(Bitmap picture) {
        // Integer halves pick the middle pixel; a 9 by 9 picture is read at (4, 4).
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    @Test
    public void drawerMessageItemListsNotificationsNewestFirstWithBothImages() throws IOException {
        long now = System.currentTimeMillis() / 1000;
        GlobalDatabase database = new GlobalDatabase(app);
        // Times are stored as strings of Unix seconds. This one is an hour older than the other,
        // so it must land at position 1 despite being inserted first.
        database.insertNotification(String.valueOf(now - 3600), "Welcome aboard", "Hello", image("hello"), image("app"));
        database.insertNotification(String.valueOf(now), "Bea is waiting for you", "Bea joined your clan", image("bea"), image("clan"));
        // Closing here happens before navigationMain starts, so the screen reads both rows.
        database.close();
        navigationMain main = (navigationMain) AppHost.start(new Intent(app, navigationMain.class));
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        main.onNavigationItemSelected(new RoboMenuItem(R.id.message));
        Activity screen = AppHost.start(shadowOf(app).getNextStartedActivity());

        assertEquals(postNotification.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.notification_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        // The newest row shows the text, then the title, then the time. formatTimestamp takes
        // milliseconds, hence now * 1000.
        assertEquals(Arrays.asList("Bea joined your clan", "Bea is waiting for you", NotifyAdapter.formatTimestamp(now * 1000)),
                AppHost.texts(newest));
        assertEquals("Hello", AppHost.texts(list.findViewHolderForAdapterPosition(1).itemView).get(0));
        ImageView mine = newest.findViewById(R.id.my_img);
        ImageView combined = newest.findViewById(R.id.Comb);
        // The expected colours are fetched before polling. my_img must show the fifth argument's
        // image ("clan"), and Comb the fourth ("bea").
        int mineColour = served("clan");
        int combinedColour = served("bea");
        // Polls at most 100 rounds of AppHost.run(50) until both views show their colours. The
        // asserts after the loop report which view is still wrong.
        for (int i = 0; i < 100 && (shown(mine) != mineColour || shown(combined) != combinedColour); i++) {
            AppHost.run(50);
        }
        assertEquals(combinedColour, shown(combined));
        assertEquals(mineColour, shown(mine));
    }
}
