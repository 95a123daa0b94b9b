// Stand-in for Firebase Cloud Messaging's RemoteMessage, written for this project (not the real
// SDK): a message whose data payload is the String values of a Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            // Keeps every String key; the real getData drops reserved ones such as "from".
            if (value != null) {
                data.put(key, value);
            }
        }
        return data;
    }
}
