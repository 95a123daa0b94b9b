/*
 * Checks how MyFireBaseMessagingService handles a data message. Type "v0" shows notification 1
 * with title, text, a big picture and a large icon, and tapping it opens splash. Every type is
 * stored in GlobalDatabase. receive builds the message bundle and delivers it on a separate
 * thread, which it joins before the asserts run. stored reads the newest row. A last test checks
 * that MyFirebaseIdService logs a new token under the "Notify" tag.
 */
package ml.megamindcore.Youtubers_Clan.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.database.GlobalDatabase;
import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.youtuberssub4sub20.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MyFireBaseMessagingServiceTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        AppHost.reset();
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
    }

    /** Delivers a data message as the messaging service does: on one of its own threads. */
    private void receive(String type) throws InterruptedException {
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("title", "Bea joined your clan");
        data.putString("primaryMessage", "Bea is waiting for you in the chatroom!");
        // Both images come from the local backend's image route, and the stored row keeps these
        // URLs.
        data.putString("primaryImage", System.getProperty("backend.url") + "image/bea");
        data.putString("secondaryImage", System.getProperty("backend.url") + "image/clan");
        MyFireBaseMessagingService service = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();
        // onMessageReceived runs off the main thread, as the messaging library calls it; join
        // waits up to 20 s for it to finish, and after a timeout the asserts see unfinished work.
        Thread delivery = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        delivery.start();
        delivery.join(20000);
    }

    /** The newest stored message: Time, Content, Header, Com_img, My_img. */
    private String[] stored() {
        try (Cursor cursor = new GlobalDatabase(app).queryNotifications()) {
            // Asserting moveToFirst makes an empty table fail here with a clear message instead of
            // inside getString.
            assertTrue(cursor.moveToFirst());
            return new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)};
        }
    }

    @Test
    public void v0MessageShowsANotificationThatOpensSplashAndIsStored() throws Exception {
        receive("v0");
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Bea joined your clan", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bea is waiting for you in the chatroom!", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        assertNotNull(shown.getLargeIcon());
        assertEquals(splash.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        String[] row = stored();
        // Column 0 holds the time in seconds, compared against currentTimeMillis / 1000; 60 s
        // covers the delivery thread's delay.
        assertTrue(System.currentTimeMillis() / 1000 - Long.parseLong(row[0]) < 60);
        assertEquals("Bea is waiting for you in the chatroom!", row[1]);
        assertEquals("Bea joined your clan", row[2]);
        // Com_img keeps primaryImage and My_img keeps secondaryImage.
        assertTrue(row[3].endsWith("image/bea"));
        assertTrue(row[4].endsWith("image/clan"));
    }

    @Test
    public void otherTypesAreStoredWithoutANotification() throws Exception {
        receive("v1");
        // Only "v0" posts a notification, yet "v1" is still stored.
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("Bea joined your clan", stored()[2]);
    }

    @Test
    public void newTokenIsTakenAsANotificationToken() {
        Robolectric.buildService(MyFirebaseIdService.class).create().get().onNewToken("fcm-token-0001");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Notify")) {
            // "|=" lets any matching log line count, and endsWith allows whatever prefix the line
            // carries.
            logged |= item.msg.endsWith("class Notification token : fcm-token-0001");
        }
        assertTrue(logged);
    }
}
