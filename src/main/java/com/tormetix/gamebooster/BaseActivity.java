/*
 * Shared base for the app's screens. onCreate gives each activity remote config, the boost option
 * strings, a BoostHelper and the app DAO, and onDestroy clears every Rx subscription that
 * subclasses add to disposables. Subclasses call the helpers here to fetch remote config, check
 * VIP status against subscriptions, schedule hourly notification work, count calls toward a rating
 * prompt and open the boost-completed screen. VIP status falls back to a stored preference when no
 * billing processor is set, and each successful billing check rewrites that preference.
 */
package com.tormetix.gamebooster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.tormetix.gamebooster.boostcompleted.BoostCompletedActivity;
import com.tormetix.gamebooster.model.AppDao;
import com.tormetix.gamebooster.model.AppDatabase;
import com.tormetix.gamebooster.schedulenotification.NotificationWorker;
import com.tormetix.gamebooster.utils.AppPreferences;
import com.tormetix.gamebooster.utils.BoostHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.anjlab.android.iab.v3.BillingProcessor;
import io.reactivex.disposables.CompositeDisposable;
import timber.log.Timber;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BaseActivity extends AppCompatActivity {

    /**
     * This stays null unless a subclass assigns it, and then isVipMember answers from the cached
     * preference.
     */
    protected BillingProcessor billingHelper;
    protected FirebaseRemoteConfig remoteConfig;
    protected List<String> boostOptions;
    /**
     * Subclasses add their Rx subscriptions here so that onDestroy can dispose of them before the
     * activity goes away.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    protected View rootView;
    protected BoostHelper boostHelper;
    protected AppDao appDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fields start null for each new instance, so these guards skip creation only when a
        // subclass has assigned a value before calling super.onCreate.
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        }

        if (boostOptions == null) {
            boostOptions = Arrays.asList(getResources().getStringArray(R.array.boost_option_array));
        }

        if (boostHelper == null) {
            boostHelper = new BoostHelper(getApplicationContext());
        }

        if (appDao == null) {
            appDao = AppDatabase.getInstance(this).appDao();
        }
    }

    protected void fetchRemoteConfig() {
        // A network fetch is allowed at most once per 3600 seconds (one hour). Within that window,
        // fetchAndActivate reuses the cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .setMinimumFetchIntervalInSeconds(3600)
                .build();

        remoteConfig.setConfigSettings(configSettings);
        // With these defaults set, getString and getBoolean return the XML values until a fetch
        // activates server values.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        remoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Timber.d("Config params updated: " + updated);
                        } else {
                            Timber.d("Fetch failed");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // clear() disposes every subscription but leaves the container usable, unlike dispose().
        if (disposables != null) {
            disposables.clear();
        }

        super.onDestroy();
    }

    protected boolean isVipMember() {
        try {
            // Without a billing processor, the last stored answer is returned as it is.
            if (billingHelper == null) {
                return AppPreferences.getInstance(BaseActivity.this).isVipMember();
            }

            // Any one of the three subscription product ids is enough. The outcome is written back
            // so that later calls made without a billing processor see it.
            boolean isMonthlyPurchased = billingHelper.isSubscribed("com_tormetix_gamebooster_monthly");
            boolean isThreeMonthsPurchased = billingHelper.isSubscribed("com_tormetix_gamebooster_3_months");
            boolean isYearlyPurchased = billingHelper.isSubscribed("com_tormetix_gamebooster_yearly");

            if (isMonthlyPurchased || isThreeMonthsPurchased || isYearlyPurchased) {
                AppPreferences.getInstance(BaseActivity.this).setVipMember(true);
                return true;
            }

            AppPreferences.getInstance(BaseActivity.this).setVipMember(false);
        } catch (Exception e) {
            e.printStackTrace();
            Timber.d("isVipMember: err = " + e.getLocalizedMessage());
        }

        return false;
    }

    protected void scheduleNotifications() {
        // NotificationWorker runs about once an hour, and its first run is delayed one hour after
        // enqueueing.
        PeriodicWorkRequest notificationsWorkRequest = new PeriodicWorkRequest.Builder(NotificationWorker.class, 1, TimeUnit.HOURS)
                .setInitialDelay(1, TimeUnit.HOURS)
                .build();

        // pruneWork deletes the records of finished work from WorkManager's database. It does not
        // cancel pending work.
        WorkManager.getInstance(getApplicationContext()).pruneWork();

        // KEEP leaves an already enqueued job with this name untouched and drops the new request,
        // so repeated calls do not restart the hourly schedule.
        WorkManager.getInstance(getApplicationContext()).enqueueUniquePeriodicWork(
                "NOTIFICATION_WORK_NAME",
                ExistingPeriodicWorkPolicy.KEEP, notificationsWorkRequest);
    }

    protected void showRatingDialogIfNeeded() {
        int counter = AppPreferences.getInstance(this).getRatingCounter();
        final List<String> comments = Arrays.asList(
                getString(R.string.very_bad),
                getString(R.string.not_good),
                getString(R.string.quite_ok),
                getString(R.string.very_good),
                getString(R.string.excellent)
        );

        // A negative stored counter disables the prompt permanently, because the method returns
        // before incrementing.
        if (counter < 0) {
            return;
        }

        // shows rating dialog each 4 times
        if (counter != 0 && counter % 4 == 0) {
            // With the stored counter at 0, 1, 2 or 3 this chain is skipped, while at 4, 8, 12 and
            // so on it runs. For example, a stored 4 runs it and then becomes 5.
            new com.stepstone.apprating.a_2.a_3()
                    .d(R.string.submit)
                    .e(android.R.string.cancel)
                    .f(R.string.later)
                    .a(comments)
                    .a(4)
                    .b(R.string.did_you_like_the_app)
                    .c(R.string.let_us_know_what_you_think)
                    .a(true)
                    .g(R.color.rate_app_star_color)
                    .h(R.color.iconColor)
                    .i(R.color.black)
                    .j(R.color.iconColor)
                    .k(R.color.rate_app_note_text_color)
                    .l(R.color.rate_app_comment_background_color)
                    .m(R.style.MyDialogFadeAnimation)
                    .b(true)
                    .c(true)
                    .a(this)
                    .a();
        }

        // The counter advances on every non-negative call, whether or not the chain above ran.
        AppPreferences.getInstance(this).setRatingCounter(counter + 1);
    }

    /**
     * BoostCompletedActivity starts on top of the caller, with the package name under the
     * BOOSTING_APP_PACKAGE_NAME key. The caller is not finished here.
     */
    protected void openBoostCompletedActivity(String packageName) {
        Intent intent = new Intent(this, BoostCompletedActivity.class);
        intent.putExtra("BOOSTING_APP_PACKAGE_NAME", packageName);
        startActivity(intent);
    }
}
