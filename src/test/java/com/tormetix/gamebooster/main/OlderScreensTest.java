/*
 * Tests the screens in the main package, reusing GameTrayActivityTest's store and openTray
 * helpers. GameTrayActivity here is the main-package class, since the gametray one is not
 * imported. The tests cover that tray's game grid, its rewarded-ad ultra-mode switch and its refer
 * dialog, which depends on the launch count. They also cover MainActivity's memory text, refreshed
 * by the clear broadcast only while the screen is started, and PremiumModeActivity's coin rewards.
 */
package com.tormetix.gamebooster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;
import com.tormetix.gamebooster.Device;
import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.fragment.MainFragment;
import com.tormetix.gamebooster.gametray.GameTrayActivityTest;
import com.tormetix.gamebooster.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The older version's screens, started by their intents. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        prefs = AppPreferences.getInstance(Device.context());
    }

    /**
     * Passing the class explicitly lets the shared helper open this package's tray.
     */
    private GameTrayActivity openTray() throws Exception {
        return GameTrayActivityTest.openTray(GameTrayActivity.class);
    }

    @Test
    public void olderTrayShowsTheGamesAndGrantsUltraModeForAWatchedAd() throws Exception {
        GameTrayActivityTest.store("com.example.racer", "Racer", true);
        GameTrayActivity tray = openTray();
        RecyclerView grid = tray.findViewById(R.id.gameTrayRecyclerView);
        // The one stored game plus one more tile.
        assertEquals(2, grid.getChildCount());
        assertEquals("Racer", ((TextView) grid.getChildAt(0).findViewById(R.id.appName)).getText().toString());

        SwitchButton ultra = tray.findViewById(R.id.watchAdSwitch);
        assertFalse(ultra.isChecked());
        // One second of clock lets the ad flow finish and turn ultra mode on.
        ultra.toggle();
        Device.run(1000);
        assertTrue(prefs.isUltraModeEnabled());

        // The flag is reset, then the switch is turned off and on again, so the second grant needs
        // a freshly loaded ad.
        prefs.setUltraModeEnabled(false);
        ultra.toggle();
        Device.run(1000);
        ultra.toggle();
        Device.run(1000);
        assertTrue("the next ad was loaded", prefs.isUltraModeEnabled());
    }

    @Test
    public void olderTraySuggestsTheOtherAppEverySecondLaunchUnlessInstalled() throws Exception {
        // From count 1, the first open makes 2 with no dialog, and the second makes 3 and shows
        // it; at 4, the installed plus app suppresses it.
        prefs.setLaunchCount(1);
        assertNull(openTray().getSupportFragmentManager().findFragmentByTag("ReferAppDialog"));
        assertNotNull(openTray().getSupportFragmentManager().findFragmentByTag("ReferAppDialog"));
        assertEquals(3, prefs.getLaunchCount());

        prefs.setLaunchCount(4);
        Device.install("com.fenixx.gameboosterplus", "Plus", false);
        assertNull(openTray().getSupportFragmentManager().findFragmentByTag("ReferAppDialog"));
    }

    @Test
    public void clearBroadcastBoostsAndRefreshesMemoryWhileVisible() throws Exception {
        Context context = Device.context();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1000 of 4000 bytes shows as "1.00 kB of 4.00 kB", so the text counts 1000 bytes to a kB.
        memory.availMem = 1000;
        memory.totalMem = 4000;
        shadowOf(am).setMemoryInfo(memory);
        Device.install("com.example.racer", "Racer", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainFragment fragment = (MainFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        TextView text = fragment.getView().findViewById(R.id.memoryText);
        assertEquals("Free memory: 1.00 kB of 4.00 kB", text.getText().toString());

        memory.availMem = 3000;
        // The fragment's receiver frees memory and re-reads MemoryInfo, so the text becomes 3.00
        // kB.
        context.sendBroadcast(new Intent("com.tormetix.gamebooster.CLEAR_ACTION"));
        Device.waitFor(() -> text.getText().toString().contains("3.00"));
        // Robolectric records the last package passed to killBackgroundProcesses here, so the
        // installed game was the one cleared.
        assertEquals("com.example.racer", shadowOf(am).getBackgroundPackage());
        assertEquals("Free memory: 3.00 kB of 4.00 kB", text.getText().toString());

        // After pause and stop no receiver is left for the action, so the broadcast with 2000
        // bytes leaves the text at 3.00 kB.
        controller.pause().stop();
        memory.availMem = 2000;
        Intent clear = new Intent("com.tormetix.gamebooster.CLEAR_ACTION");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(clear).isEmpty());
        context.sendBroadcast(clear);
        Device.run(2000);
        assertEquals("Free memory: 3.00 kB of 4.00 kB", text.getText().toString());

        controller.get().findViewById(R.id.backBtn).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void watchedVideoAddsFiveCoins() throws Exception {
        // Each watched video adds 5 coins: 10 becomes 15, and after 100 ms for the next video to
        // load, 15 becomes 20.
        prefs.setCoins(10);
        PremiumModeActivity premium = Robolectric.buildActivity(PremiumModeActivity.class).setup().get();
        TextView coins = premium.findViewById(R.id.currentCoin);
        assertEquals("Coins: 10", coins.getText().toString());
        premium.findViewById(R.id.getCoinBtn).performClick();
        assertEquals(15, prefs.getCoins());
        assertEquals("Coins: 15", coins.getText().toString());
        Device.run(100);
        premium.findViewById(R.id.getCoinBtn).performClick();
        assertEquals("the next video was loaded", 20, prefs.getCoins());

        // Calling the failure callback with error code 3 must show the need-internet toast.
        premium.onRewardedVideoAdFailedToLoad(3);
        assertEquals(premium.getString(R.string.toast_need_internet_to_watch_videos), ShadowToast.getTextOfLatestToast());
    }
}
