/*
 * Robolectric tests of the game tray. The public helpers are shared with OlderScreensTest: store
 * writes an app row and installs the package, and openTray builds a tray and waits until its grid
 * is bound. The tests cover the grid's tiles and clicks and the five-minute scan cooldown. They
 * also cover the refer dialog and VIP offer, both driven by counters in AppPreferences, and the
 * storage arc.
 */
package com.tormetix.gamebooster.gametray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.tormetix.gamebooster.Device;
import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.addgame.AddGameActivity;
import com.tormetix.gamebooster.boostcompleted.BoostCompletedActivity;
import com.tormetix.gamebooster.main.BoostActivity;
import com.tormetix.gamebooster.model.AppDatabase;
import com.tormetix.gamebooster.model.AppInfo;
import com.tormetix.gamebooster.phonecleaning.ScanActivity;
import com.tormetix.gamebooster.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTrayActivityTest {

    /**
     * The AppPreferences singleton, fetched after the reset so each test starts from its own
     * state.
     */
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        prefs = AppPreferences.getInstance(Device.context());
    }

    /** Stores the app as the splash scan does, selected as a game or not. */
    public static void store(String packageName, String label, boolean selected) throws Exception {
        // Installed as well as stored, so the package manager and the database both know the app.
        Device.install(packageName, label, false);
        AppInfo app = new AppInfo();
        app.setPackageName(packageName);
        app.setAppName(label);
        app.setSelected(selected);
        Device.background(() -> {
            AppDatabase.getInstance(Device.context()).appDao().insertAll(Collections.singletonList(app));
            return null;
        });
    }

    public static GameTrayActivity openTray() throws Exception {
        return openTray(GameTrayActivity.class);
    }

    /** Opens a tray, of this version or the older one, and waits until its grid is bound. */
    public static <T extends Activity> T openTray(Class<T> screen) throws Exception {
        // setup() runs create, start, resume and makes the activity visible.
        T tray = Robolectric.buildActivity(screen).setup().get();
        RecyclerView grid = tray.findViewById(R.id.gameTrayRecyclerView);
        // The grid fills later, so the test waits until every adapter item has a laid-out child.
        Device.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        return tray;
    }

    @Test
    public void trayShowsChosenGamesAndTheAddTileAndOpensEach() throws Exception {
        store("com.example.racer", "Racer", true);
        store("com.example.chess", "Chess", false);
        GameTrayActivity tray = openTray();

        RecyclerView grid = tray.findViewById(R.id.gameTrayRecyclerView);
        // Only the selected Racer is shown, plus the add tile; the unselected Chess is left out.
        assertEquals(2, grid.getChildCount());
        assertEquals("Racer", ((TextView) grid.getChildAt(0).findViewById(R.id.appName)).getText().toString());

        // The add tile comes after the games, here at index 1.
        grid.getChildAt(1).performClick();
        assertEquals(AddGameActivity.class.getName(), shadowOf(tray).getNextStartedActivity().getComponent().getClassName());
        grid.getChildAt(0).performClick();
        Intent boost = shadowOf(tray).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals("com.example.racer", boost.getStringExtra("BOOSTING_APP_PACKAGE_NAME"));
        // Opening a game also finishes the tray.
        assertTrue(tray.isFinishing());

        TextView ping = tray.findViewById(R.id.pingText);
        // The ping text is filled in later, with a prefix taken from the ping string resource.
        Device.waitFor(() -> ping.getText().toString().startsWith(tray.getString(R.string.ping) + ":"));
        assertTrue(ping.getText().toString().startsWith(tray.getString(R.string.ping) + ":"));
        // get() blocks until WorkManager reports the unique work, which opening the tray must have
        // enqueued.
        List<WorkInfo> work = WorkManager.getInstance(tray).getWorkInfosForUniqueWork("NOTIFICATION_WORK_NAME").get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void scanOpensTheScanUnlessOneRanInTheLastFiveMinutes() throws Exception {
        GameTrayActivity tray = openTray();
        // Four minutes ago is inside the five-minute window, so the click goes to
        // BoostCompletedActivity; six minutes ago is outside it and opens ScanActivity.
        prefs.setLastScanTime(System.currentTimeMillis() - 4 * 60 * 1000);
        tray.findViewById(R.id.scanBtn).performClick();
        assertEquals(BoostCompletedActivity.class.getName(), shadowOf(tray).getNextStartedActivity().getComponent().getClassName());

        prefs.setLastScanTime(System.currentTimeMillis() - 6 * 60 * 1000);
        tray.findViewById(R.id.scanBtn).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(tray).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets the counter, opens a tray, checks that the open raised the counter by exactly one and
     * returns the dialog fragment or null.
     */
    private Object referDialogAt(int counter) throws Exception {
        prefs.setReferAppCounter(counter);
        GameTrayActivity tray = openTray();
        assertEquals(counter + 1, prefs.getReferAppCounter());
        return tray.getSupportFragmentManager().findFragmentByTag("ReferAppDialog");
    }

    @Test
    public void referDialogEveryThirdOpenUnlessVipOrTheAppIsInstalled() throws Exception {
        // Counter values before the open: 0 and 2 give no dialog, and 3 gives one; at 6, VIP
        // membership or an installed refer app suppresses it.
        assertNull(referDialogAt(0));
        assertNull(referDialogAt(2));
        assertNotNull(referDialogAt(3));

        prefs.setVipMember(true);
        assertNull(referDialogAt(6));
        prefs.setVipMember(false);
        // Installing this package counts as the referred app being present.
        Device.install("com.example.referapp", "Refer", false);
        assertNull(referDialogAt(6));
    }

    @Test
    public void vipOfferShowsFromTheThirdOpenAndVipButtonOnceBillingKnowsAMember() throws Exception {
        // Count 2 becomes 3 on this open and the offer stays hidden; the next open, starting from
        // 3, shows it.
        prefs.setOpenAppCount(2);
        View offer = openTray().findViewById(R.id.vipContainer);
        assertEquals(View.GONE, offer.getVisibility());
        assertEquals(3, prefs.getOpenAppCount());

        GameTrayActivity tray = openTray();
        assertEquals(View.VISIBLE, tray.findViewById(R.id.vipContainer).getVisibility());
        prefs.setVipMember(true);
        // Called directly in place of the billing callback; with VIP set, it shows the VIP button
        // and hides the offer.
        tray.onBillingInitialized();
        assertEquals(View.VISIBLE, tray.findViewById(R.id.vipBtn).getVisibility());
        assertEquals(View.GONE, tray.findViewById(R.id.vipContainer).getVisibility());
    }

    @Test
    public void storageArcShowsTheUsedShareOfTheDataPartition() throws Exception {
        // 64 blocks in total with 16 free and 16 available, so (64 - 16) / 64 gives 75% used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 64, 16, 16);
        ArcProgress arc = openTray().findViewById(R.id.storageProgress);
        assertEquals(75, arc.getProgress());
    }
}
