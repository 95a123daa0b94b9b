/*
 * Turns each incoming Firebase Cloud Messaging data message into a stored record and, for type
 * "v0", a visible notification. onMessageReceived copies the payload keys into fields, then builds
 * a high-importance notification that opens the splash screen, blocking while Glide fetches the
 * primary image for the expanded picture and for a circle-cropped large icon. Whatever the type,
 * it then writes the timestamped message to the global database through GlobalDatabase, first
 * checking for the "global.db" file and its global_notification table.
 */
package ml.megamindcore.Youtubers_Clan.ui.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import app.database.GlobalDatabase;
import app.trending.TrendingFragment;

import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.youtuberssub4sub20.R;

import com.bumptech.glide.request.RequestOptions;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    /**
     * Each field is overwritten from the data map on every message and a key missing from the
     * payload leaves null, which then flows into the notification text, Glide and the database
     * row.
     */
    String notificationType ;
    String notificationTitle  ;
    String primaryMessage  ;
    String secondaryMessage  ;
    String primaryImage  ;
    String secondaryImage  ;
    String primaryAction  ;
    String secondaryAction  ;
    String soundType  ;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.v("Notification:","Notification Message Received ");

        notificationType = remoteMessage.getData().get("type");
        notificationTitle = remoteMessage.getData().get("title");
        primaryMessage = remoteMessage.getData().get("primaryMessage");
        secondaryMessage = remoteMessage.getData().get("secondaryMessage");
        primaryImage = remoteMessage.getData().get("primaryImage");
        secondaryImage = remoteMessage.getData().get("secondaryImage");
        primaryAction = remoteMessage.getData().get("primaryAction");
        secondaryAction = remoteMessage.getData().get("secondaryAction");
        soundType = remoteMessage.getData().get("soundType");

        Log.v("MessagingService:", "Notification type: "+ notificationType );
        Log.v("MessagingService:", "Notification title: "+ notificationTitle );
        Log.v("MessagingService:", "Notification primaryMessage: "+ primaryMessage );
        Log.v("MessagingService:", "Notification secondaryMessage: "+ secondaryMessage );
        Log.v("MessagingService:", "Notification primaryImage: "+ primaryImage );
        Log.v("MessagingService:", "Notification secondaryImage: "+ secondaryImage );
        Log.v("MessagingService:", "Notification primaryAction: "+ primaryAction );
        Log.v("MessagingService:", "Notification secondaryAction: "+ secondaryAction );
        Log.v("MessagingService:", "Notification soundType: "+ soundType );

        // Only a type of "v0", after trimming spaces, posts a notification; any other or missing
        // type goes straight to the database write below.
        if(notificationType!=null && notificationType.trim().equals("v0") ) {

            Log.v("MessagingService:", "Launch Version : "+notificationType);

            // Sound URI built from the package name and raw resource id, used both for the channel
            // and for the builder on releases without channels.
            Uri onStart = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.on_start);

            if (soundType != null && soundType.trim().equals("v0")) {
                onStart = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.on_start);
            }
            Intent intent = new Intent(this, splash.class);
            // Request code 0 with FLAG_ONE_SHOT lets the intent fire once; FLAG_IMMUTABLE is
            // required for PendingIntents on Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android 8.0; re-creating "channel-01" each time is
            // harmless, but its sound and importance stay as first created on a device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("channel-01",
                        "Channel Name", NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(onStart, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder
                    (this, "channel-01")
                    .setSmallIcon(R.drawable.ui_logo_splashingapplogo)
                    .setContentTitle(notificationTitle)
                    .setContentText(primaryMessage)
                    .setAutoCancel(true)
                    .setSound(onStart)
                    .setContentIntent(pendingIntent);

            try {

                // submit().get() blocks until the download finishes, which works here because
                // onMessageReceived runs on a background thread; a failed load surfaces as an
                // exception caught below.
                Bitmap bitmap = Glide
                        .with(this)
                        .asBitmap()
                        .load(primaryImage)
                        .submit()
                        .get();
                Bitmap secondBitmap = Glide

                        .with(this)
                        .asBitmap()
                        .apply(RequestOptions.circleCropTransform())
                        .load(primaryImage)
                        .submit()
                        .get();


                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                // Passing null to bigLargeIcon hides the large icon while expanded, so the
                // circle-cropped icon shows only in the collapsed view.
                bigPictureStyle.bigPicture(bitmap).bigLargeIcon((Bitmap) null);
                notificationBuilder.setLargeIcon(secondBitmap);
                notificationBuilder.setStyle(bigPictureStyle);
                Log.v("MessagingService:", "primaryImage set : true");

            } catch (ExecutionException | InterruptedException e) {
                // On failure the builder keeps no image and the notification is still posted as
                // plain text.
                e.printStackTrace();
            }
            // Fixed id 1 means each new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(1, notificationBuilder.build());


            Log.v("MessagingService:", "NotificationManager launch : true");

        }
        GlobalDatabase globalDB;
                // Seconds since the epoch, e.g. 5,250 ms becomes 5; the int cast truncates the
                // value before it widens back to long.
                long time_stamp=  (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                globalDB = new GlobalDatabase(this);


                // When the database file exists, the row is written only if global_notification is
                // present; otherwise it is just logged.
                if(TrendingFragment.databaseExists(this, "global.db" ) ) {

                    if (globalDB.hasTable("global_notification", true)) {


                        globalDB.insertNotification(String.valueOf(time_stamp), primaryMessage, notificationTitle, primaryImage, secondaryImage);

                    } else {

                        Log.e("MessagingService:", " global_notification not found");
                    }


                }   else {
                Log.e("MessagingService:", "globalDb  Table not found");
                // With no database file, the insert is still attempted directly.
                globalDB.insertNotification(String.valueOf(time_stamp), primaryMessage, notificationTitle, primaryImage, secondaryImage);
                Log.i("MessagingService:", "Created Notification Database Successfully");
            }

    }



}
