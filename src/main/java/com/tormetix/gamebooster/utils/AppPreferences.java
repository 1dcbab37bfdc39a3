/*
 * Wraps one private SharedPreferences file named app_preferences with a typed getter and setter
 * for each setting. There is a single instance, built from the application context. Every setter
 * commits with apply, so the value is visible at once in memory and is written to disk later.
 * Defaults when a key is absent: false for flags except reminder, which is true; 0 for counts and
 * times; null for resolution.
 */
package com.tormetix.gamebooster.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormetix.gamebooster.model.AppEntry;

import java.util.ArrayList;
import java.util.List;

/** Every setting of the app, in one SharedPreferences file. */
public class AppPreferences {

    /**
     * Device.reset clears static fields of this type, so each test gets preferences built on its
     * own application.
     */
    private static AppPreferences instance;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's application context is kept; later calls only return the same instance.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public boolean isVipMember() {
        return prefs.getBoolean("vip_member", false);
    }

    public void setVipMember(boolean vipMember) {
        prefs.edit().putBoolean("vip_member", vipMember).apply();
    }

    public int getRatingCounter() {
        return prefs.getInt("rating_counter", 0);
    }

    public void setRatingCounter(int counter) {
        prefs.edit().putInt("rating_counter", counter).apply();
    }

    /** The user-installed apps found by the splash scan, one "package\tlabel" line each. */
    public void saveInstalledApps(List<AppEntry> apps) {
        // Two apps (com.a, A) and (com.b, B) are stored as "com.a\tA\ncom.b\tB\n".
        StringBuilder lines = new StringBuilder();
        for (AppEntry app : apps) {
            lines.append(app.getPackageName()).append('\t').append(app.getName()).append('\n');
        }
        prefs.edit().putString("installed_apps", lines.toString()).apply();
    }

    /** The list saved by saveInstalledApps. */
    public List<AppEntry> getIgnoredApps() {
        List<AppEntry> apps = new ArrayList<>();
        // split drops the trailing empty piece after the last newline, and an unset key gives
        // [""], which has no tab and is skipped, so the result is an empty list.
        for (String line : prefs.getString("installed_apps", "").split("\n")) {
            // The limit of 2 splits only at the first tab, so any later tab stays part of the
            // label.
            String[] fields = line.split("\t", 2);
            if (fields.length == 2) {
                apps.add(new AppEntry(fields[0], fields[1]));
            }
        }
        return apps;
    }

    public void setBoosting(boolean boosting) {
        prefs.edit().putBoolean("boosting", boosting).apply();
    }

    public int getOpenAppCount() {
        return prefs.getInt("open_app_count", 0);
    }

    public void setOpenAppCount(int count) {
        prefs.edit().putInt("open_app_count", count).apply();
    }

    public int getReferAppCounter() {
        return prefs.getInt("refer_app_counter", 0);
    }

    public void setReferAppCounter(int counter) {
        prefs.edit().putInt("refer_app_counter", counter).apply();
    }

    public long getLastScanTime() {
        return prefs.getLong("last_scan_time", 0);
    }

    public void setLastScanTime(long time) {
        prefs.edit().putLong("last_scan_time", time).apply();
    }

    public boolean isUltraModeEnabled() {
        return prefs.getBoolean("ultra_mode", false);
    }

    public void setUltraModeEnabled(boolean enabled) {
        prefs.edit().putBoolean("ultra_mode", enabled).apply();
    }

    public int getLaunchCount() {
        return prefs.getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        prefs.edit().putInt("launch_count", count).apply();
    }

    public int getCoins() {
        return prefs.getInt("coins", 0);
    }

    public void setCoins(int coins) {
        prefs.edit().putInt("coins", coins).apply();
    }

    public boolean isReminderEnabled() {
        return prefs.getBoolean("reminder", true);
    }

    public void setReminderEnabled(boolean enabled) {
        prefs.edit().putBoolean("reminder", enabled).apply();
    }

    public String getResolution() {
        // null means no resolution has been chosen yet.
        return prefs.getString("resolution", null);
    }

    public void setResolution(String resolution) {
        prefs.edit().putString("resolution", resolution).apply();
    }
}
