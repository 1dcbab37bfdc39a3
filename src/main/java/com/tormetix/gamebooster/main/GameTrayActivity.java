/*
 * Lists the installed user apps that appDao recognises as games in a four-column grid, rebuilt on
 * every resume. Each rebuild runs on a computation thread. A switch shows a rewarded video, and
 * the ad callbacks store the ultra-mode flag that BoostActivity reads and later clears. onCreate
 * also runs the rate-app prompt, counts launches to decide when to offer the referral dialog, and
 * creates and loads the rewarded ad. The ad instance is paused, resumed and destroyed together
 * with the activity.
 */
package com.tormetix.gamebooster.main;

import android.animation.ValueAnimator;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.c;
import com.tormetix.gamebooster.BaseActivity;
import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.dialog.ReferAppDialog;
import com.tormetix.gamebooster.gametray.GameTrayAdapter;
import com.tormetix.gamebooster.model.AppInfo;
import com.tormetix.gamebooster.utils.GameTrayHelper;
import com.tormetix.gamebooster.utils.IconLoader;
import com.tormetix.gamebooster.utils.AppPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.kobakei.ratethisapp.RateThisApp;
import com.suke.widget.SwitchButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import timber.log.Timber;

public class GameTrayActivity extends BaseActivity implements RewardedVideoAdListener {
    GameTrayHelper trayHelper;
    private Subscription subscription;

    private boolean enabled = true;

    RewardedVideoAd rewardedVideoAd;

    RecyclerView recyclerView;
    TextView titleText;
    SwitchButton watchAdSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_tray);

        recyclerView = findViewById(R.id.gameTrayRecyclerView);
        titleText = findViewById(R.id.boosterTitleStep1);
        watchAdSwitch = findViewById(R.id.watchAdSwitch);
        trayHelper = new GameTrayHelper();
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);

        // RateThisApp.onCreate runs before showRateDialogIfNeeded, which decides from the launch
        // state that onCreate records.
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);

        // The rewarded ad is created before it is loaded; loadRewardedAd and the switch listener
        // both need rewardedVideoAd to be set.
        initAds();
        loadRewardedAd();

        c.a(titleText)
                .h()
                .a(ValueAnimator.INFINITE)
                .b(ValueAnimator.REVERSE)
                .e();

        // The switch starts from the stored ultra-mode flag, which BoostActivity clears after
        // every boost.
        watchAdSwitch.setChecked(AppPreferences.getInstance(getApplicationContext()).isUltraModeEnabled());
        watchAdSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning the switch off, or turning it on while no ad is loaded, leaves the
                // stored flag as it is; only the ad callbacks below set it.
                if (isChecked && rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                }
            }
        });

        // Read before the increment: counts 2, 4 and 6 offer the referral dialog when the other
        // app is missing, while 0, 1 and 3 do not. The very first launch reads 0 and stores 1.
        int launchCount = AppPreferences.getInstance(this).getLaunchCount();

        boolean plusAppInstalled = IconLoader.isAppInstalled("com.fenixx.gameboosterplus", getPackageManager());

        // Every second launch, suggest the plus app unless it is already installed
        if (launchCount != 0 && (launchCount % 2) == 0 && !plusAppInstalled) {
            ReferAppDialog.newInstance().show(getSupportFragmentManager(), ReferAppDialog.class.getSimpleName());
        }

        AppPreferences.getInstance(this).setLaunchCount(launchCount + 1);


    }

    private void initAds() {
        // MobileAds is initialised with the app ID before the shared rewarded instance is fetched,
        // and this activity receives every callback from that instance.
        MobileAds.initialize(this, getString(R.string.ad_app_id));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    private void loadRewardedAd() {
        rewardedVideoAd.loadAd(getString(R.string.ultra_mode_rewarded_ad_unit_id),
                new AdRequest.Builder().addTestDevice("37E16F7F122AC7E31D8723F98B8768A0").build());
    }

    @Override
    protected void onResume() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        // The game list is rebuilt on each resume, so apps installed or removed while the user was
        // away appear on return.
        loadInstalledGames();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    /**
     * Scans the installed packages on a computation thread and delivers the result on the main
     * thread. Each call builds a new adapter and adds its Disposable to disposables. Any error is
     * shown as a short toast with the error's message.
     */
    protected void loadInstalledGames() {
        Disposable disposable = Observable.just(true)
                .subscribeOn(Schedulers.computation())
                .map(new Function<Boolean, List<AppInfo>>() {
                    @Override
                    public List<AppInfo> apply(Boolean aBoolean) throws Exception {
                        PackageManager packageManager = getPackageManager();
                        List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);
                        List<AppInfo> games = new ArrayList<>();
                        for (ApplicationInfo ai : applications) {
                            // System apps are skipped; only user apps that appDao recognises by
                            // package name are kept.
                            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                                continue;

                            // getting app details
                            String applicationName = packageManager.getApplicationLabel(ai).toString();
                            String packageName = ai.packageName;
                            // Icons are loaded here, off the main thread, so the adapter receives
                            // ready Drawables.
                            Drawable drawable = ai.loadIcon(packageManager);
                            AppInfo application = new AppInfo();
                            application.setAppName(applicationName);
                            application.setPackageName(packageName);
                            application.setIcon(drawable);
                            if (appDao.findByPackageName(packageName) != null) {
                                games.add(application);
                            }
                        }
                        return games;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AppInfo>>() {
                    @Override
                    public void accept(List<AppInfo> ai) throws Exception {
                        // An empty AppInfo is appended as an extra trailing entry after the games.
                        ai.add(new AppInfo());
                        // The list already ends with the empty entry, so the adapter holds the
                        // games plus one; with no games it holds only that entry.
                        GameTrayAdapter adapter = new GameTrayAdapter(ai, GameTrayActivity.this);
                        recyclerView.setAdapter(adapter);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(GameTrayActivity.this, "error: " + throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onPause() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Opening, starting, completing, leaving the app, failing to load and the reward itself
        // each set ultra mode to on.
        AppPreferences.getInstance(getApplicationContext()).setUltraModeEnabled(true);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        AppPreferences.getInstance(getApplicationContext()).setUltraModeEnabled(true);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Resyncs the switch with the stored flag, since the callbacks above may have changed it
        // while the ad was showing.
        watchAdSwitch.setChecked(AppPreferences.getInstance(getApplicationContext()).isUltraModeEnabled());
        // A shown ad is used up, so the next one is loaded for the switch's next turn.
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Timber.d("onRewardedVideoAdFailedToLoad");
        AppPreferences.getInstance(getApplicationContext()).setUltraModeEnabled(true);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
        AppPreferences.getInstance(getApplicationContext()).setUltraModeEnabled(true);
    }

    @Override
    public void onRewardedVideoStarted() {
        AppPreferences.getInstance(getApplicationContext()).setUltraModeEnabled(true);
    }

    @Override
    public void onRewardedVideoCompleted() {
        AppPreferences.getInstance(getApplicationContext()).setUltraModeEnabled(true);
    }
}
