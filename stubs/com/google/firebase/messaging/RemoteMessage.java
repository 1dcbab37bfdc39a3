// Stand-in for Firebase Cloud Messaging: a message built from intent extras.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

/**
 * getData() here keeps every string extra except from and notification_body; the library also
 * drops its own reserved keys.
 */
public class RemoteMessage {
    private final String from;
    private final Notification notification;
    private final Map<String, String> data = new HashMap<String, String>();

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        String body = extras.getString("notification_body");
        notification = body == null ? null : new Notification(body);
        for (String k : extras.keySet()) {
            Object v = extras.get(k);
            if (v instanceof String && !k.equals("from") && !k.equals("notification_body")) {
                data.put(k, (String) v);
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }
}
