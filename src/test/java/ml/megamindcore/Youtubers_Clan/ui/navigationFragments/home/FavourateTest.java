/*
 * Drives the favourate screen against the local backend and a freshly reset Firebase. It checks
 * that confirming a video id, whether listed or searched, writes that id to the account node
 * U/<child>/v and to settings, then opens the next screen. Every test starts from AppHost.reset
 * and registeredUser, so the account holds v = kgnTomato01 and the channel rows are already in
 * youtubers.db. serverList opens the screen and runs the main looper in real time until the
 * backend's two uploads are listed. The second test uses that first load to fill the cache and
 * then reopens the screen at once. Whether tutorial or refreshingData follows depends on the
 * firstTutorial setting.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.database.YoutuberDatabase;
import ml.megamindcore.Youtubers_Clan.ui.modules.refreshingData;
import ml.megamindcore.Youtubers_Clan.ui.tutorials.tutorial;
import ml.megamindcore.youtuberssub4sub20.AppHost;
import ml.megamindcore.youtuberssub4sub20.R;

@RunWith(RobolectricTestRunner.class)
public class FavourateTest {
    /**
     * The same "Setting" file that registeredUser writes, so keys prefixed with CHILD can be read
     * back here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("Setting", 0);

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.registeredUser();
    }

    @Test
    public void uploadsFromServerConfirmedVideoIsStoredThenTutorial() {
        RecyclerView list = serverList();
        // A RecyclerView creates no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition(0) returns null and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String id = ((TextView) row.findViewById(R.id.channelId)).getText().toString();
        assertEquals("kgnHerbs002", id); // U/<child>/v holds kgnTomato01 so far
        row.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation dialog's message must equal the channelId text of the tapped row, which
        // ties the dialog to that row's video id.
        assertEquals(id, shadowOf(confirm).getMessage().toString());

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted Firebase write callbacks and the activity start before the reads
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, AppHost.read("U/" + AppHost.CHILD + "/v"));
        assertEquals(id, settings.getString(AppHost.CHILD + "VideoID", null));
        // registeredUser never writes firstTutorial, so this path leads to tutorial; the second
        // test sets the flag and gets refreshingData instead.
        assertEquals(tutorial.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withinThirtySecondsListComesFromCacheAndSearchedIdLeadsToRefresh() {
        serverList();
        // Without the channel row an online load would list nothing: the list below is the cache.
        new YoutuberDatabase(app).getWritableDatabase().delete("my_channel_snippet", null, null);
        // Marks the tutorial as seen, the state TutorialTest leaves behind.
        settings.edit().putBoolean(AppHost.CHILD + "firstTutorial", false).commit();
        favourate screen = (favourate) AppHost.start(new Intent(app, favourate.class));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) screen.findViewById(R.id.search)).setText("pbrChain003");
        screen.findViewById(R.id.search_button).performClick();
        long end = System.currentTimeMillis() + 10000;
        // The search shows a ProgressDialog while the backend looks the id up; the loop steps the
        // looper in 50 ms slices until another dialog replaces it or 10 s pass, and after a
        // timeout the cast below fails.
        while (ShadowDialog.getLatestDialog() instanceof ProgressDialog && System.currentTimeMillis() < end) {
            AppHost.run(50);
        }
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("pbrChain003", shadowOf(confirm).getMessage().toString());
        // Drops any start recorded earlier, so the read below sees only the screen that the
        // confirmation opens.
        shadowOf(app).clearNextStartedActivities();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pbrChain003", AppHost.read("U/" + AppHost.CHILD + "/v"));
        assertEquals(refreshingData.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the screen and waits for the channel's two uploads from the backend. */
    private RecyclerView serverList() {
        favourate screen = (favourate) AppHost.start(new Intent(app, favourate.class));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        // The adapter can still be null until the backend reply, which arrives on another thread,
        // is posted and run; AppHost.run keeps the looper moving meanwhile. After 10 s the assert
        // reports the count actually reached.
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() < 2) && System.currentTimeMillis() < end) {
            AppHost.run(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        return list;
    }
}
