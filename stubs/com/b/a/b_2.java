// Stand-in for two shrunk libraries: host ping timing and a launch-count rate prompt.
package com.b.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class b_2 {
    private static final String PREFS = "b_2_rate_prompt";

    public static class c {
        private final String host;
        private int timeout = 1000;

        c(String host) {
            this.host = host;
        }

        public c a(int timeoutMs) {
            timeout = timeoutMs;
            return this;
        }

        public d a() throws UnknownHostException {
            InetAddress address = InetAddress.getByName(host);
            long start = System.nanoTime();
            try {
                address.isReachable(timeout);
            } catch (IOException e) {
                // unreachable: the elapsed time still counts
            }
            return new d((System.nanoTime() - start) / 1e6f);
        }
    }

    public static class d {
        private final float ms;

        d(float ms) {
            this.ms = ms;
        }

        public float a() {
            return ms;
        }
    }

    public static c a(String host) {
        return new c(host);
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    public static void a(Activity activity) {
        SharedPreferences p = prefs(activity);
        p.edit().putInt("launches", p.getInt("launches", 0) + 1).apply();
    }

    public static void b(final Activity activity) {
        SharedPreferences p = prefs(activity);
        if (p.getInt("launches", 0) < 5 || p.getBoolean("asked", false)) {
            return;
        }
        p.edit().putBoolean("asked", true).apply();
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("Enjoying it? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // no browser or store
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
