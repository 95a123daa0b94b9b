/*
 * Lists the push messages stored in global.db, newest first. GlobalDatabase gives a cursor of
 * stored notifications. Each row becomes a postNotificationGetSet, and the list goes to a
 * NotifyAdapter in a vertical RecyclerView. The list is read once in onCreate, so a message stored
 * while the screen is open shows only when the screen is created again.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationDrawer;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapters.NotifyAdapter;
import app.database.GlobalDatabase;
import app.ui.CrashHandler;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.postNotificationGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.R;

/**
 * The push messages received so far, as MyFireBaseMessagingService stored them in global.db,
 * newest first.
 */
public class postNotification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_notification);
        // Sets the handler for uncaught exceptions on every thread of the process, replacing any
        // handler set before, with navigationMain.class passed to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), navigationMain.class));
        SharedPreferences settings = getSharedPreferences("Setting", MODE_PRIVATE);
        // The "rotate" setting locks the screen to portrait; when it is false or missing, the
        // orientation is left as it is.
        if (settings.getBoolean("rotate", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        List<postNotificationGetSet> notifications = new ArrayList<>();
        GlobalDatabase globalDatabase = new GlobalDatabase(this);
        // Columns: Time, Content, Header, Com_img, My_img, already ordered by Time descending.
        Cursor cursor = globalDatabase.queryNotifications();
        while (cursor.moveToNext()) {
            notifications.add(new postNotificationGetSet(cursor.getString(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        // The cursor and then the database are closed before the list is used, because the rows
        // have already been copied into postNotificationGetSet objects.
        cursor.close();
        globalDatabase.close();
        // With no rows the toast is shown, but the empty adapter is still set below, so the screen
        // shows an empty list instead of none.
        if (notifications.isEmpty()) {
            Toast.makeText(this, "No notification yet", Toast.LENGTH_SHORT).show();
        }

        RecyclerView recyclerView = findViewById(R.id.notification_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new NotifyAdapter(this, notifications));
    }
}
