/*
 * Writes analytics events only to the Android log.
 */
package com.tormetix.gamebooster.utils.analytics;

import android.util.Log;

public class AnalyticsHelper {

    public static void logEvent(String category, String action, String label) {
        // For ("boost", "click", "racer") the log line is "boost / click / racer" under the tag
        // Analytics; a null part prints as "null".
        Log.i("Analytics", category + " / " + action + " / " + label);
    }
}
