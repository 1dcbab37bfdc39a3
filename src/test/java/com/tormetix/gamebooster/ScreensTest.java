/*
 * Robolectric tests that drive each screen through its intent and check what it leaves behind:
 * preferences, toasts, dialogs, notifications, killed packages and the next activity it started.
 * setUp resets the device singletons before each test, so every test gets the preferences and
 * database of its own application. The helpers open a screen with the boosted package as an extra
 * and read the class of the next activity it started. Screens that wait on timers or background
 * threads are moved forward with Device.run or Device.waitFor.
 */
package com.tormetix.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.tormetix.gamebooster.addgame.AddGameActivity;
import com.tormetix.gamebooster.boostcompleted.BoostCompletedActivity;
import com.tormetix.gamebooster.gameboostervip.GameBoosterVipActivity;
import com.tormetix.gamebooster.gametray.GameTrayActivityTest;
import com.tormetix.gamebooster.gfxtool.SelectResolutionActivity;
import com.tormetix.gamebooster.main.BoostActivity;
import com.tormetix.gamebooster.main.ExitActivity;
import com.tormetix.gamebooster.model.AppEntry;
import com.tormetix.gamebooster.model.Step2Data;
import com.tormetix.gamebooster.phonecleaning.ScanActivity;
import com.tormetix.gamebooster.schedulenotification.NotificationWorker;
import com.tormetix.gamebooster.setting.SettingActivity;
import com.tormetix.gamebooster.ultraboost.UltraBoostActivity;
import com.tormetix.gamebooster.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The screens that the game tray opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Context context;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The reset must come before AppPreferences.getInstance, or prefs would be the previous
        // test's instance.
        Device.reset();
        context = Device.context();
        prefs = AppPreferences.getInstance(context);
    }

    /**
     * setup creates, starts, resumes and shows the activity; tests pass null where no package is
     * being boosted.
     */
    private static <T extends Activity> T open(Class<T> screen, String boostedPackage) {
        Intent intent = new Intent(Device.context(), screen).putExtra("BOOSTING_APP_PACKAGE_NAME", boostedPackage);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String nextScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the
        // activity started after it; if nothing was started, getComponent fails with a
        // NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void internetBoostScansEachItemThenOpensTheResult() throws Exception {
        prefs.saveInstalledApps(Collections.singletonList(new AppEntry("com.example.racer", "Racer")));
        Step2Data data = new Step2Data();
        data.setTitle(context.getString(R.string.internet_boost));
        data.setItems(Collections.singletonList(new AppEntry("", "DNS cache")));
        Intent intent = new Intent(context, Step2Activity.class).putExtra("STEP2_DATA_KEY", data);
        Step2Activity step2 = Robolectric.buildActivity(Step2Activity.class, intent).setup().get();

        TextView text = step2.findViewById(R.id.processDataText);
        List<String> shown = new ArrayList<>();
        // Records each distinct non-empty text that the progress line shows, until the activity
        // finishes; waitFor stops after 500 rounds of 20 ms, and the asserts below then fail.
        Device.waitFor(() -> {
            String now = text.getText().toString();
            if (!now.isEmpty() && !shown.contains(now)) {
                shown.add(now);
            }
            return step2.isFinishing();
        });
        // The expected order is the given item first, then the app saved above, then a closing
        // line.
        assertEquals(Arrays.asList("Scanning: DNS cache", "Scanning: Racer", "Scanning: Good"), shown);
        assertEquals(BoostCompletedActivity.class.getName(), nextScreen(step2));
    }

    @Test
    public void boostRunsFourStepsInUltraModeThenLaunchesTheGame() throws Exception {
        Device.install("com.example.racer", "Racer", false);
        prefs.setUltraModeEnabled(true);
        BoostActivity boost = open(BoostActivity.class, "com.example.racer");
        // 21 s of looper time, taken in 50 ms steps, is what this test allows for the four steps
        // and the game launch.
        Device.run(21000);

        assertEquals(View.VISIBLE, boost.findViewById(R.id.boosterCheckedStep4).getVisibility());
        // The boost is expected to switch ultra mode off again, so ultra mode covers a single
        // boost.
        assertFalse(prefs.isUltraModeEnabled());
        // The shadow's background package is the last one passed to killBackgroundProcesses.
        assertEquals("com.example.racer", shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals("Racer " + context.getString(R.string.app_boosted), ShadowToast.getTextOfLatestToast());
        // ExitActivity is expected first and the game's launch second; the two
        // getNextStartedActivity calls read them in that order.
        assertEquals(ExitActivity.class.getName(), nextScreen(boost));
        assertEquals("com.example.racer", shadowOf(boost).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(boost.isFinishing());
    }

    @Test
    public void boostLeftMidwayLaunchesNothing() throws Exception {
        Device.install("com.example.racer", "Racer", false);
        Intent intent = new Intent(context, BoostActivity.class).putExtra("BOOSTING_APP_PACKAGE_NAME", "com.example.racer");
        ActivityController<BoostActivity> boost = Robolectric.buildActivity(BoostActivity.class, intent).setup();
        // The user leaves after 3 s and the activity is destroyed; 16 more seconds of looper time
        // then check that no delayed launch still fires.
        Device.run(3000);
        boost.get().onBackPressed();
        boost.pause().stop().destroy();
        Device.run(16000);
        assertNull(shadowOf(boost.get()).getNextStartedActivity());
    }

    @Test
    public void boostOfAnAppWithoutLauncherEntryShowsTheError() throws Exception {
        // com.example.gone is never installed, so it has no launcher entry; ultra mode is off by
        // default, so step 4 is expected to stay hidden.
        BoostActivity boost = open(BoostActivity.class, "com.example.gone");
        Device.run(16000);
        assertEquals(View.GONE, boost.findViewById(R.id.boosterContainerStep4).getVisibility());
        assertEquals(context.getString(R.string.app_boost_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultAsksForRatingEveryFourthTimeAndNeverOnceSwitchedOff() {
        // From 3, two openings leave the counter at 5, and the second opening is expected to show
        // a dialog other than the latest one after the first.
        prefs.setRatingCounter(3);
        open(BoostCompletedActivity.class, null);
        Dialog before = ShadowDialog.getLatestDialog();
        open(BoostCompletedActivity.class, null);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotSame(before, rating);
        assertTrue(rating.isShowing());
        assertEquals(5, prefs.getRatingCounter());

        // A negative counter is expected to switch the dialog off: the screen shows no new dialog
        // and leaves -4 as it was.
        prefs.setRatingCounter(-4);
        open(BoostCompletedActivity.class, null);
        assertSame(rating, ShadowDialog.getLatestDialog());
        assertEquals(-4, prefs.getRatingCounter());
    }

    @Test
    public void scanCleansThenStoresItsTimeAndOpensTheResult() throws Exception {
        // A user app is installed so that the boost has a package to kill.
        Device.install("com.example.racer", "Racer", false);
        ScanActivity scan = open(ScanActivity.class, null);
        Device.waitFor(scan::isFinishing);
        assertEquals("com.example.racer", shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // The scan time must be one written during this test, less than a minute ago.
        assertTrue(System.currentTimeMillis() - prefs.getLastScanTime() < 60000);
        assertEquals(BoostCompletedActivity.class.getName(), nextScreen(scan));
    }

    @Test
    public void checkingAnAppMakesItAGameInTheTray() throws Exception {
        GameTrayActivityTest.store("com.example.racer", "Racer", false);
        ListView list = open(AddGameActivity.class, null).findViewById(R.id.appList);
        // The list fills only after the background load, so the test waits for its single row.
        Device.waitFor(() -> list.getChildCount() == 1);
        // The click toggles the check box, and the listener then marks the app selected and saves
        // it.
        list.getChildAt(0).performClick();

        RecyclerView grid = GameTrayActivityTest.openTray().findViewById(R.id.gameTrayRecyclerView);
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void ultraSwitchTurnsUltraModeOn() {
        open(UltraBoostActivity.class, null).findViewById(R.id.ultraModeSwitch).performClick();
        assertTrue(prefs.isUltraModeEnabled());
    }

    /**
     * Clears the notifications, runs the worker once through WorkManager, waits for SUCCEEDED and
     * counts what was posted; doWork succeeds whether or not it posts, so the wait ends in both
     * cases.
     */
    private int remind() throws Exception {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        OneTimeWorkRequest work = OneTimeWorkRequest.from(NotificationWorker.class);
        WorkManager.getInstance(context).enqueue(work);
        Device.waitFor(() -> WorkManager.getInstance(context).getWorkInfoById(work.getId()).get().getState() == WorkInfo.State.SUCCEEDED);
        return shadowOf(notifications).size();
    }

    @Test
    public void reminderIsPostedUntilSwitchedOffInSettings() throws Exception {
        // The reminder is on by default, so the first run posts one; a single click turns the
        // switch, and with it the preference, off.
        assertEquals(1, remind());
        open(SettingActivity.class, null).findViewById(R.id.reminderSwitch).performClick();
        assertEquals(0, remind());
    }

    @Test
    public void vipScreenSaysWhenBillingIsMissingAndShowsAMember() {
        GameBoosterVipActivity vip = open(GameBoosterVipActivity.class, null);
        // The test expects the offer text and, after a click, the toast that onClick shows when
        // billingHelper is null.
        assertEquals(context.getString(R.string.vip_offer), ((TextView) vip.findViewById(R.id.vipStatusText)).getText().toString());
        vip.findViewById(R.id.monthlyBtn).performClick();
        assertEquals(context.getString(R.string.loading_payment_service_try_again), ShadowToast.getTextOfLatestToast());

        // The status is read in onCreate, so a new screen is opened to see the member text.
        prefs.setVipMember(true);
        TextView status = open(GameBoosterVipActivity.class, null).findViewById(R.id.vipStatusText);
        assertEquals(context.getString(R.string.you_are_vip), status.getText().toString());
    }

    @Test
    public void chosenResolutionIsKeptAndShownChecked() throws Exception {
        ListView list = open(SelectResolutionActivity.class, null).findViewById(R.id.resolutionList);
        Device.waitFor(() -> list.getChildCount() > 1);
        // performItemClick runs the click listener for position 1, which stores the array's second
        // entry.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("1280 x 720", prefs.getResolution());

        ListView again = open(SelectResolutionActivity.class, null).findViewById(R.id.resolutionList);
        // Reopening looks the stored string up with indexOf and checks that row.
        assertEquals(1, again.getCheckedItemPosition());
    }
}
