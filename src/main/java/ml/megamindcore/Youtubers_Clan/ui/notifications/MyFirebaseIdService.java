/*
 * Receives FCM registration token refreshes through onNewToken and passes each to updateToken,
 * which logs it, wraps it in a notificationToken and reads the app-private "Setting" preferences.
 */
package ml.megamindcore.Youtubers_Clan.ui.notifications;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.notificationToken;

public class MyFirebaseIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String s) {
        updateToken(s);
    }

    /**
     * Runs for every new token FCM issues; the "Always_User_Child" read falls back to "!!!!" when
     * the key is absent.
     */
    private void updateToken(String refreshtoken){
        Log.v("Notify","  Notification updateToken 1st time: "+refreshtoken);
        notificationToken token = new notificationToken(refreshtoken);

        SharedPreferences settings;
        // MODE_PRIVATE limits the "Setting" preferences to this app.
        settings = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
        settings.getString("Always_User_Child", "!!!!");
        Log.v("Notify","  class Notification token : "+token);
    }
}
