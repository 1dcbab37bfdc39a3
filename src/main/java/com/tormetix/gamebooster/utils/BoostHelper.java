/*
 * Kills the background processes of every installed app that is neither a system app nor this app
 * itself. The call blocks while it walks the full list from the package manager, so callers decide
 * which thread it runs on.
 */
package com.tormetix.gamebooster.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Frees memory by killing the background processes of the user-installed apps. */
public class BoostHelper {

    private final Context context;

    public BoostHelper(Context context) {
        this.context = context;
    }

    public void boost() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            // For example, a user app such as com.example.racer is killed, while a system-flagged
            // app and this app are skipped.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(context.getPackageName())) {
                // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and
                // leaves foreground processes alone.
                activityManager.killBackgroundProcesses(app.packageName);
            }
        }
    }
}
