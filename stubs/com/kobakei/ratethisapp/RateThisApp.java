// Stand-in for RateThisApp: counts launches and asks once for a rating after five.
package com.kobakei.ratethisapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Only a launch count of five is checked here, and the dialog appears at most once; the library
 * also weighs days since install.
 */
public class RateThisApp {
    private static final String PREFS = "rate_this_app";

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    public static void onCreate(Activity activity) {
        SharedPreferences p = prefs(activity);
        p.edit().putInt("launches", p.getInt("launches", 0) + 1).apply();
    }

    public static void showRateDialogIfNeeded(final Activity activity) {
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
