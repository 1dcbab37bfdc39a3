// Stand-in for Firebase Remote Config: serves the XML defaults; fetching fails (no server).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

/**
 * Values come only from the setDefaults XML, unlike the library: fetchAndActivate never reaches a
 * server and returns a task that has already failed, whose getResult throws, and setConfigSettings
 * is ignored. getBoolean also rejects "t", which the library reads as true.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<String, String>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public void setDefaults(int xmlResId) {
        XmlResourceParser p = ActivityThread.currentApplication().getResources().getXml(xmlResId);
        try {
            String tag = null, key = null, value = null;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    tag = p.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (ev == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = p.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = p.getText();
                    }
                } else if (ev == XmlPullParser.END_TAG) {
                    if ("entry".equals(p.getName()) && key != null) {
                        values.put(key, value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            // keep what was read
        } finally {
            p.close();
        }
    }

    public Task<Boolean> fetchAndActivate() {
        return new Task<Boolean>() {
            public boolean isSuccessful() {
                return false;
            }

            public Boolean getResult() {
                throw new IllegalStateException("no server");
            }
        };
    }

    public String getString(String key) {
        String v = values.get(key);
        return v == null ? "" : v;
    }

    public boolean getBoolean(String key) {
        String v = getString(key).trim().toLowerCase();
        return v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("y") || v.equals("on");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
