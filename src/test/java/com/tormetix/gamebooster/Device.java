package com.tormetix.gamebooster;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tormetix.gamebooster.model.AppDatabase;
import com.tormetix.gamebooster.utils.AppPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** The test device: installs apps, runs the main looper, and forgets the app's singletons between tests. */
public final class Device {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a user app (or a system app) with a launcher entry. */
    public static void install(String packageName, String label, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        // Sets both name and nonLocalizedLabel, so the label is found whichever one the code
        // reads.
        app.name = label;
        app.nonLocalizedLabel = label;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        pm.installPackage(info);
        // The launcher entry lets a launch intent resolve for this package.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /** Runs the work on a background thread, as the database asks. */
    public static <T> T background(Callable<T> work) throws Exception {
        // A fresh single-thread executor on each call. get blocks, and rethrows the work's
        // exception wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Runs the main looper in step with the clock, letting background threads work, until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms give the 10 s limit. On timeout it returns quietly, so the caller's
        // asserts report the failure. The real sleep lets io threads run.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs the main looper for the given time. */
    public static void run(long ms) throws InterruptedException {
        // Each 50 ms of looper time costs 5 ms of real time, so run(21000) is 420 rounds, about 2
        // s.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Lets animations run with the clock rather than at once, and forgets the database, preferences and
     * WorkManager of the previous test's application.
     */
    public static void reset() throws Exception {
        ShadowChoreographer.setPaused(true);
        for (Class<?> c : new Class<?>[]{AppDatabase.class, AppPreferences.class,
                Class.forName("androidx.work.impl.WorkManagerImpl")}) {
            for (Field f : c.getDeclaredFields()) {
                // Static fields typed as their own class are the singleton instances.
                // WorkManagerImpl is looked up by name.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }
}
