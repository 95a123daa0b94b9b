/*
 * Packs the notification fields into a string map under fixed keys and logs the title. It then
 * hands the map to RetrofitRequest, which sends it to the messaging server's base URL on the
 * fcm/send route.
 */
package app.notification;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.retrofit.RetrofitRequest;

/**
 * Sends a push message to one device token through the messaging server's "fcm/send" route. The
 * map keys are the ones ApiClient.requestNotification reads.
 */
public class NotificationBuilder {
    private String logTag = "NotificationBuilder: ";

    public void sendNotification(String userToken, String type, String title, String primaryMessage,
                                 String secondaryMessage, String primaryImage, String secondaryImage,
                                 String primaryAction, String secondaryAction, String soundType, Context context) {
        // HashMap accepts null values, so a null argument is still put under its key.
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", userToken);
        map.put("type", type);
        map.put("title", title);
        map.put("primaryMessage", primaryMessage);
        map.put("secondaryMessage", secondaryMessage);
        map.put("primaryImage", primaryImage);
        map.put("secondaryImage", secondaryImage);
        map.put("primaryAction", primaryAction);
        map.put("secondaryAction", secondaryAction);
        map.put("soundType", soundType);
        // This verbose log carries the title only; the token and the other fields are not logged.
        Log.v(logTag, "Sending notification : " + title + "\n");

        new RetrofitRequest().executeRequest("https://fcm.googleapis.com/", "fcm/send", map, null, null, null, context);
    }
}
