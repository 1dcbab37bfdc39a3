package com.tormetix.gamebooster.main;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.c;
import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.dialog.PlusAppDialog;
import com.tormetix.gamebooster.model.AppItem;
import com.tormetix.gamebooster.utils.GameTrayHelper;
import com.tormetix.gamebooster.utils.PackageUtils;
import com.tormetix.gamebooster.utils.PreferenceHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.suke.widget.SwitchButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.b_2;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rx.g;

public class GameTrayActivity extends BaseActivity implements RewardedVideoAdListener {
    GameTrayHelper trayHelper;
    private g subscription;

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
        // Four app icons per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);

        com.b.a.b_2.a(this);
        com.b.a.b_2.b(this);

        initAds();
        loadRewardedAd();

        c.a(titleText)
                .h()
                .a(-1)
                .b(2)
                .e();

        // The switch reflects the stored ultra-mode flag; turning it on only shows an ad that has
        // already loaded, otherwise nothing happens.
        watchAdSwitch.setChecked(PreferenceHelper.getInstance(getApplicationContext()).isUltraModeEnabled());
        watchAdSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked && rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                }
            }
        });

        int launchCount = PreferenceHelper.getInstance(this).getLaunchCount();

        boolean plusAppInstalled = PackageUtils.isPackageInstalled("com.fenixx.gameboosterplus", getPackageManager());

        // Every second launch, suggest the plus app unless it is already installed
        if (launchCount != 0 && (launchCount % 2) == 0 && !plusAppInstalled) {
            PlusAppDialog dia = PlusAppDialog.newInstance();
            dia.show(getSupportFragmentManager(), PlusAppDialog.class.getSimpleName());
        }

        // Incremented after the check, so the dialog decision uses the count before this launch.
        PreferenceHelper.getInstance(this).setLaunchCount(launchCount + 1);


    }

    private void initAds() {
        MobileAds.initialize(this, getString(R.string.ad_app_id));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    private void loadRewardedAd() {
        rewardedVideoAd.loadAd(getString(R.string.ultra_mode_rewarded_ad_unit_id),
                new AdRequest.Builder().addTestDevice("37617942FF46D212C7692B84E89B724C").build());
    }

    @Override
    protected void onResume() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        // Reloaded on every resume so games installed or removed while away are reflected.
        loadInstalledGames();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.b();
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    protected void loadInstalledGames() {
        Disposable disposable = b_2.a(true)
                .b(Schedulers.a())
                .a(new Function<Boolean, List<AppItem>>() {
                    @Override
                    public List<AppItem> apply(Boolean aBoolean) throws Exception {
                        PackageManager packageManager = getPackageManager();
                        List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);
                        List<AppItem> games = new ArrayList<>();
                        for (ApplicationInfo ai : applications) {
                            // System apps are skipped; only user apps that gameStore recognises by
                            // package name are kept.
                            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                                continue;

                            // getting app details
                            String applicationName = packageManager.getApplicationLabel(ai).toString();
                            String packageName = ai.packageName;
                            Drawable drawable = ai.loadIcon(packageManager);
                            AppItem application = new AppItem();
                            application.setName(applicationName);
                            application.setPackageName(packageName);
                            application.setIcon(drawable);
                            if (gameStore.findByPackageName(packageName) != null) {
                                games.add(application);
                            }
                        }
                        return games;
                    }
                })
                .a(AndroidSchedulers.mainThread())
                .a(new Consumer<List<AppItem>>() {
                    @Override
                    public void accept(List<AppItem> ai) throws Exception {
                        // An empty AppItem is appended as an extra trailing entry after the games.
                        ai.add(new AppItem());
                        GameTrayAdapter adapter = new GameTrayAdapter(ai, GameTrayActivity.this);
                        recyclerView.setAdapter(adapter);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(GameTrayActivity.this, "error: " + throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        // Registered so the pending load can be disposed with the activity.
        disposables.a(disposable);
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
        // Ultra mode is granted on reward and also on opening, starting, completing, leaving the
        // app or even failing to load.
        PreferenceHelper.getInstance(getApplicationContext()).setUltraModeEnabled(true);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        PreferenceHelper.getInstance(getApplicationContext()).setUltraModeEnabled(true);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Resyncs the switch after the ad closes, so it turns back off if no callback granted
        // ultra mode.
        watchAdSwitch.setChecked(PreferenceHelper.getInstance(getApplicationContext()).isUltraModeEnabled());
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        b.a.a_2.a("onRewardedVideoAdFailedToLoad");
        PreferenceHelper.getInstance(getApplicationContext()).setUltraModeEnabled(true);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
        PreferenceHelper.getInstance(getApplicationContext()).setUltraModeEnabled(true);
    }

    @Override
    public void onRewardedVideoStarted() {
        PreferenceHelper.getInstance(getApplicationContext()).setUltraModeEnabled(true);
    }

    @Override
    public void onRewardedVideoCompleted() {
        PreferenceHelper.getInstance(getApplicationContext()).setUltraModeEnabled(true);
    }
}
