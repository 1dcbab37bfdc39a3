/*
 * Launch screen that, all at once, starts a remote config fetch, prepares an optional interstitial
 * ad, runs the intro animations and scans installed apps in the background. The scan stores every
 * non-system app in the database, keeps each app's earlier selected flag, and saves a package and
 * label list to preferences; the screen itself ignores its result. The last animation callback
 * chooses the exit: VIP members go straight to the game tray, others see the interstitial if it
 * has loaded, and closing the ad also leads to the game tray. Back presses are ignored, and finish
 * is called only from navigateToGameTray.
 */
package com.tormetix.gamebooster;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormetix.gamebooster.gametray.GameTrayActivity;
import com.tormetix.gamebooster.model.AppEntry;
import com.tormetix.gamebooster.model.AppInfo;
import com.tormetix.gamebooster.utils.AppPreferences;
import com.github.a.a.c;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    private ImageView iconView;
    private TextView nameView, descView;
    private LinearLayout containerLayout;
    private AVLoadingIndicatorView loadingView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // The fetch is asynchronous, so the ad settings read right after it come from values
        // already active, not from this fetch.
        fetchRemoteConfig();

        iconView = findViewById(R.id.appIcon);
        nameView = findViewById(R.id.appName);
        containerLayout = findViewById(R.id.container);
        loadingView = findViewById(R.id.loading);
        descView = findViewById(R.id.shortDesText);

        loadFullscreenAd();

        startAnimations();

        loadInstalledApps();
    }

    private void loadFullscreenAd() {
        String fullscreenId = remoteConfig.getString("start_app_fullscreen_ad_id");
        boolean isShowFullscreenAd = remoteConfig.getBoolean("show_start_app_fullscreen_ad");

        // The ad object is created even when ads are switched off, so interstitialAd is never null
        // afterwards. An unloaded ad simply fails the isLoaded check at exit.
        interstitialAd = new InterstitialAd(SplashActivity.this);

        if(!isShowFullscreenAd){
            return;
        }

        // The ad unit id has to be set before loadAd is called.
        interstitialAd.setAdUnitId(fullscreenId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            // Once show() has been called, this is the only path to the game tray, because the
            // exit callback does not navigate after showing the ad.
            @Override
            public void onAdClosed() {
                navigateToGameTray();
            }

            // A failed load needs no handling here, since isLoaded stays false and the exit
            // callback navigates directly.
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    private void startAnimations() {
        // The icon starts hidden and the description fully transparent. The first callback body
        // below makes the icon visible again.
        iconView.setVisibility(View.INVISIBLE);
        descView.setAlpha(0f);

        c.a(iconView)
                .d(0, 1)
                .a(7000L)
                .a(new com.github.a.a.b_2.a_2() {
                    @Override
                    public void a() {
                        iconView.setVisibility(View.VISIBLE);
                    }
                })
                .b(iconView)
                .i()
                .a(ValueAnimator.INFINITE)
                .b(ValueAnimator.REVERSE)
                .c();

        c.a(descView)
                .d(0, 1)
                .a(7000L).c();

        c.a(containerLayout)
                .j()
                .a(2000L)
                .a(new com.github.a.a.b_2.a_2() {
                    @Override
                    public void a() {
                        loadingView.setAlpha(0);
                    }
                })
                .b(loadingView)
                .d(0f, 1f)
                .a(2000L)
                .b(loadingView)
                .d(1f, 1f)
                .a(2000L)
                .a(new com.github.a.a.b_2.b_3() {
                    @Override
                    public void a() {
                        // VIP status is checked before the ad, so VIP members never see it.
                        // SplashActivity never sets billingHelper, so the stored preference gives
                        // the answer.
                        if(isVipMember()){
                            navigateToGameTray();
                        }
                        else if(interstitialAd != null && interstitialAd.isLoaded()){
                            interstitialAd.show();
                        }
                        else{
                            navigateToGameTray();
                        }
                    }
                })
                .c();
    }

    protected void loadInstalledApps() {

        // A single dummy emission makes the scan run inside map on the io scheduler instead of on
        // the main thread.
        Disposable disposable = Observable
                .just(true)
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, List<AppInfo>>() {
                    @Override
                    public List<AppInfo> apply(Boolean refresh) throws Exception {
                        PackageManager pm = getPackageManager();
                        List<AppInfo> list = new ArrayList<>();
                        // Flag 0 requests basic info only, and each entry is then filtered by its
                        // FLAG_SYSTEM bit.
                        List<ApplicationInfo> applications = pm.getInstalledApplications(0);
                        List<AppEntry> cachedAppInfoList = new ArrayList<>();

                        for (ApplicationInfo app : applications) {

                            String packageName = app.packageName;

                            // only user-installed apps
                            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                // An app whose flags include FLAG_SYSTEM gives a nonzero AND
                                // result and is skipped, so only non-system apps reach this point.
                                String name = pm.getApplicationLabel(app).toString();
                                Drawable icon = app.loadIcon(pm);

                                AppInfo appInfo = new AppInfo();
                                appInfo.setAppName(name);
                                appInfo.setPackageName(packageName);
                                appInfo.setIcon(icon);
                                appInfo.setSelected(false);

                                cachedAppInfoList.add(new AppEntry(packageName, name));

                                // Reading the existing row before insertAll keeps the user's
                                // selected choice, so rescanning on each launch does not reset it
                                // to false.
                                AppInfo cachedAppInfo = appDao.getAppByPackageName(packageName);
                                if (cachedAppInfo != null ) {
                                    appInfo.setSelected(cachedAppInfo.isSelected());
                                }

                                list.add(appInfo);
                            }
                        }

                        // This runs after the loop, so every row written already carries its
                        // restored selected flag.
                        appDao.insertAll(list);
                        // Preferences receive only package names and labels. The Drawable icons
                        // are not part of AppEntry.
                        AppPreferences.getInstance(SplashActivity.this).saveInstalledApps(cachedAppInfoList);

                        return list;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AppInfo>>() {
                    @Override
                    public void accept(List<AppInfo> apps) {}
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any exception from the package manager, the DAO or preferences ends the
                        // stream and is shown as a long toast.
                        Toast.makeText(SplashActivity.this, "error: " + throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        // Registering the subscription lets BaseActivity.onDestroy dispose of it if the splash
        // closes mid-scan.
        disposables.add(disposable);
    }

    private void navigateToGameTray() {
        startActivity(new Intent(this, GameTrayActivity.class));
        // finish removes the splash from the back stack, so going back from the game tray does not
        // return here.
        finish();
    }

    /**
     * Back does nothing here, so the splash cannot be dismissed before navigation.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected void onResume() {
        super.onResume();

        // The boosting flag is reset each time the splash comes to the foreground.
        AppPreferences.getInstance(getApplicationContext()).setBoosting(false);
    }
}
