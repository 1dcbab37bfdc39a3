/*
 * Shows a timed scanning screen. It reads a Step2Data from the launching intent, builds the list
 * of entries to show, then displays one entry name, plus its icon when found, every 500 ms before
 * finishing and opening the boost-completed screen. The list is filled only when the title equals
 * the internet boost string. It then holds the data's apps, the ignored apps from preferences and
 * a final entry with an empty package labelled good, and the bundled antivirus animation plays.
 * For any other title the list stays empty and the scan ends at once.
 */
package com.tormetix.gamebooster;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tormetix.gamebooster.model.AppEntry;
import com.tormetix.gamebooster.model.Step2Data;
import com.tormetix.gamebooster.utils.AppPreferences;
import com.tormetix.gamebooster.utils.IconLoader;
import com.github.a.a.c;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Step2Activity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView processText;
    private ImageView backButton, appIconView;
    private LottieAnimationView animationView;

    /**
     * The list is filled only in onCreate and read by index in the scan callback, so it must not
     * change while the scan runs.
     */
    private List<AppEntry> appItems = new ArrayList<>();
    private Step2Data step2Data;
    private List<AppEntry> ignoredApps = new ArrayList<>();
    private c progressAnimator;
    private Disposable scanDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_step2);

        titleView = findViewById(R.id.actionBarTitle);
        backButton = findViewById(R.id.backBtn);
        processText = findViewById(R.id.processDataText);
        appIconView = findViewById(R.id.appIcon);
        animationView = findViewById(R.id.step2AnimationView);

        backButton.setOnClickListener(this);

        if (getIntent() != null) {
            // The intent must carry a Step2Data under this key, because its title is read right
            // away.
            step2Data = getIntent().getParcelableExtra("STEP2_DATA_KEY");
            String title = step2Data.getTitle();
            titleView.setText(title);
            ignoredApps = AppPreferences.getInstance(Step2Activity.this).getIgnoredApps();

            if (title.equals(getString(R.string.internet_boost))) {
                appItems.clear();
                appItems.addAll(step2Data.getAppList());
                appItems.addAll(ignoredApps);
                // This entry is appended last, so its label is the final text shown before
                // completion.
                appItems.add(new AppEntry("", getString(R.string.good)));

                animationView.setAlpha(1);
                animationView.setAnimation("antivirus.json");
                animationView.playAnimation();
            }
        }

        startScanning();
    }

    private void startScanning() {
        // Kept in a field so that onBackPressed can call c() on it.
        progressAnimator = c
                .a(processText)
                .h()
                .b(ValueAnimator.REVERSE)
                .a(999)
                .c();

        // emits one index every 500 ms over the scanned items
        scanDisposable = Observable
                .intervalRange(0L, appItems.size(), 0L, 500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // intervalRange(0, n, 0, 500) emits 0 to n-1, the first at once. With 3
                        // items, indices 0, 1 and 2 arrive at 0, 500 and 1000 ms, then completion
                        // calls finishScan. With 0 items it completes at once. Values arrive on
                        // the main thread, so views are set directly.
                        int index = aLong.intValue();
                        String appName = appItems.get(index).getName();
                        String appPackage = appItems.get(index).getPackageName();
                        Drawable icon = IconLoader.getAppIcon(Step2Activity.this, appPackage);
                        String scanning = getString(R.string.scanning);

                        processText.setText(scanning + ": " + appName);

                        // The icon view is hidden for entries without an icon, so an earlier icon
                        // is not left showing.
                        if (icon != null) {
                            appIconView.setVisibility(View.VISIBLE);
                            appIconView.setImageDrawable(icon);
                        } else {
                            appIconView.setVisibility(View.GONE);
                        }

                        // For the internet boost title the icon is always hidden again, overriding
                        // the branch above.
                        if (!TextUtils.isEmpty(step2Data.getTitle())
                                && step2Data.getTitle().equals(getString(R.string.internet_boost))) {
                            appIconView.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error ends the stream without running the completion action below, so
                    // finishScan is not called in that case.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        // This runs once, after the last index has been handled.
                        finishScan();
                    }
                });

        disposables.add(scanDisposable);
    }

    private void finishScan() {
        // The activity is finished before the next screen starts, so back from that screen does
        // not return here.
        finish();
        openBoostCompletedActivity("abcdjaslkdjsalkdjlksa");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backBtn) {
            onBackPressed();
        }
    }

    /**
     * After the default handling finishes the activity, onDestroy clears disposables, which stops
     * any pending interval ticks.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (progressAnimator != null) {
            progressAnimator.c();
        }
    }
}
