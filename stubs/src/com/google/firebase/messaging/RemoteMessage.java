// Stand-in for Firebase Cloud Messaging's message (not served here): a sender and a data map,
// read from a Bundle whose "from" entry is the sender and whose other entries are the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString("from");
        for (String key : bundle.keySet()) {
            // Only "from" is held out here, while Firebase also leaves out its google. keys.
            if (!key.equals("from") && bundle.get(key) != null) {
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
