/*
 * Robolectric tests of the splash screen's app scan. setUp resets the Device helper, installs
 * three apps and opens the DAO. Each test then launches SplashActivity and polls preferences or
 * the DAO until the scan's results appear. The first test also follows the splash into the tray,
 * and the second checks how a rescan treats a stored row.
 */
package com.tormetix.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import com.tormetix.gamebooster.gametray.GameTrayActivity;
import com.tormetix.gamebooster.model.AppDao;
import com.tormetix.gamebooster.model.AppDatabase;
import com.tormetix.gamebooster.model.AppInfo;
import com.tormetix.gamebooster.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Opened in setUp after the installs; every DAO read goes through Device.background.
     */
    private AppDao dao;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        Device.install("com.example.racer", "Racer", false);
        Device.install("com.example.chess", "Chess", false);
        // Installed with the flag set, which is the one app the second test expects the scan to
        // leave out.
        Device.install("com.example.system", "System", true);
        dao = AppDatabase.getInstance(Device.context()).appDao();
    }

    @Test
    public void launchScansAppsThenOpensTheTray() throws Exception {
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A back press during the splash must not finish it.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        // Two ignored apps in preferences are taken as the sign that the scan has run.
        Device.waitFor(() -> AppPreferences.getInstance(splash).getIgnoredApps().size() >= 2);
        assertEquals("Racer", Device.background(() -> dao.getAppByPackageName("com.example.racer")).getAppName());
        Intent next;
        // Pumps the clock 100 ms at a time until the splash starts an activity or 10 s of uptime
        // have passed since launch.
        do {
            Device.run(100);
        } while ((next = shadowOf(splash).getNextStartedActivity()) == null && SystemClock.uptimeMillis() - start < 10000);
        // The tray must not open sooner than 6 s after launch.
        assertTrue(SystemClock.uptimeMillis() - start >= 6000);
        assertEquals(GameTrayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rescanKeepsSelectionAndLeavesOutSystemApps() throws Exception {
        // Stored as selected before the splash runs, so the scan must keep this flag rather than
        // overwrite the row.
        AppInfo racer = new AppInfo();
        racer.setPackageName("com.example.racer");
        racer.setSelected(true);
        Device.background(() -> {
            dao.insertAll(Collections.singletonList(racer));
            return null;
        });

        Robolectric.buildActivity(SplashActivity.class).setup();
        // A Chess row in the DAO shows that the scan has finished writing.
        Device.waitFor(() -> Device.background(() -> dao.getAppByPackageName("com.example.chess")) != null);

        assertTrue(Device.background(() -> dao.getAppByPackageName("com.example.racer")).isSelected());
        assertFalse(Device.background(() -> dao.getAppByPackageName("com.example.chess")).isSelected());
        assertNull(Device.background(() -> dao.getAppByPackageName("com.example.system")));
    }
}
