/*
 * Runs the game tray screen: it shows saved games as a four-column grid ending in an add tile, a
 * storage usage arc, a live ping reading, and buttons that open the scan, boost, GFX tool,
 * settings and VIP screens. onCreate wires the views, reads remote config values for the VIP and
 * refer-app prompts, starts billing and bumps the open counter. onResume restarts the ping loop
 * and reloads the game list, so both refresh each time the screen comes back. Background work runs
 * through RxJava, each subscription is added to disposables, and results are applied on the main
 * thread. Billing callbacks switch the VIP views once the billing processor is ready.
 */
package com.tormetix.gamebooster.gametray;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.tormetix.gamebooster.BaseActivity;
import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.Step2Activity;
import com.tormetix.gamebooster.addgame.AddGameActivity;
import com.tormetix.gamebooster.main.BoostActivity;
import com.tormetix.gamebooster.dialog.ReferAppDialog;
import com.tormetix.gamebooster.gameboostervip.GameBoosterVipActivity;
import com.tormetix.gamebooster.gfxtool.SelectResolutionActivity;
import com.tormetix.gamebooster.model.AppEntry;
import com.tormetix.gamebooster.model.AppInfo;
import com.tormetix.gamebooster.model.Step2Data;
import com.tormetix.gamebooster.phonecleaning.ScanActivity;
import com.tormetix.gamebooster.setting.SettingActivity;
import com.tormetix.gamebooster.ultraboost.UltraBoostActivity;
import com.tormetix.gamebooster.utils.AppPreferences;
import com.tormetix.gamebooster.utils.IconLoader;
import com.tormetix.gamebooster.utils.MemoryInfo;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.stealthcopter.networktools.Ping;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class GameTrayActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    private TextView pingText;
    private ArcProgress storageProgress;
    private Button scanButton;
    private LinearLayout memoryBoostButton;
    private LinearLayout gfxToolButton;
    private LinearLayout ultraBoostButton;
    private View vipButton;

    private View vipContainer;
    private TextView boosterTitle;
    /**
     * Filled from the internet_boost_array resource in onCreate and handed whole to Step2Activity
     * when memoryBoostBtn is tapped.
     */
    private List<AppEntry> internetBoostItems = new ArrayList<AppEntry>();

    private RecyclerView gameRecyclerView;
    /**
     * The current GameTrayAdapter holds this same list object, so an adapter position read in
     * itemClickListener indexes the row the user saw.
     */
    ArrayList<AppInfo> gameItems = new ArrayList<AppInfo>();

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter stores each holder as its view's tag. getAdapterPosition can return -1
            // while the list is changing, which is why the range check below is needed.
            int position = ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition();
            if (gameItems.size() > 0 && position >= 0 && position < gameItems.size()) {

                // An entry whose name and package are both null or empty is treated as the
                // add-game tile appended by loadInstalledApps, whatever its position.
                if (TextUtils.isEmpty(gameItems.get(position).getAppName()) && TextUtils.isEmpty(gameItems.get(position).getPackageName())) {
                    // the last item is the add game
                    Intent i = new Intent(GameTrayActivity.this, AddGameActivity.class);
                    startActivity(i);

                } else {
                    // go to boost activity of this game
                    Intent i = new Intent(GameTrayActivity.this, BoostActivity.class);
                    i.putExtra("BOOSTING_APP_PACKAGE_NAME", gameItems.get(position).getPackageName());
                    startActivity(i);
                    // finish() removes the tray from the back stack, so leaving BoostActivity does
                    // not return to this screen.
                    finish();
                }
            }
        }
    };

    /**
     * Rebuilds the list from the string array, one AppEntry per name with an empty first argument;
     * clearing first keeps a repeated call from doubling the entries.
     */
    private void loadInternetBoostItems() {
        internetBoostItems.clear();
        List<String> internetBoostNames = Arrays.asList(getResources().getStringArray(R.array.internet_boost_array));

        for (int i = 0; i < internetBoostNames.size(); i++) {
            AppEntry app = new AppEntry("", internetBoostNames.get(i));
            internetBoostItems.add(app);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_tray);

        // Called before remoteConfig is read by showReferDialogIfNeeded and shouldShowVip below.
        fetchRemoteConfig();
        loadInternetBoostItems();

        gameRecyclerView = findViewById(R.id.gameTrayRecyclerView);
        boosterTitle = findViewById(R.id.boosterTitleStep1);

        vipContainer = findViewById(R.id.vipContainer);
        vipButton = findViewById(R.id.vipBtn);
        pingText = findViewById(R.id.pingText);
        storageProgress = findViewById(R.id.storageProgress);
        scanButton = findViewById(R.id.scanBtn);
        gfxToolButton = findViewById(R.id.gfxToolBtn);
        memoryBoostButton = findViewById(R.id.memoryBoostBtn);
        rootView = findViewById(R.id.settingBtn);
        ultraBoostButton = findViewById(R.id.ultraBoostBtn);

        scanButton.setOnClickListener(this);
        memoryBoostButton.setOnClickListener(this);
        gfxToolButton.setOnClickListener(this);
        ultraBoostButton.setOnClickListener(this);
        rootView = findViewById(R.id.settingBtn);
        if (rootView != null) {
            rootView.setOnClickListener(this);
        }

        // show usage percentage
        long availableSize = MemoryInfo.getAvailableSize();
        long totalSize = MemoryInfo.getTotalSize();
        // Percentage of storage in use: with 64 units total and 16 available, (64 - 16) / 64 * 100
        // = 75. The float cast keeps the division from truncating to 0 before the multiply.
        storageProgress.setProgress((int) ((float) (totalSize - availableSize) / totalSize * 100.0f));

        //init vip
        if (BillingProcessor.isIabServiceAvailable(this)) {
            billingHelper = BillingProcessor.newBillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
            billingHelper.initialize();
        }

        vipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent vipIntent = new Intent(GameTrayActivity.this, GameBoosterVipActivity.class);
                startActivity(vipIntent);
            }
        });

        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent vipIntent = new Intent(GameTrayActivity.this, GameBoosterVipActivity.class);
                startActivity(vipIntent);
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gameRecyclerView.setLayoutManager(gridLayoutManager);

        // This sets the initial VIP visibility. onBillingInitialized() sets it again.
        if (shouldShowVip()) {
            vipContainer.setVisibility(View.VISIBLE);
        } else {
            vipContainer.setVisibility(View.GONE);
        }

        // Must follow fetchRemoteConfig, and it advances its own refer counter on every call.
        showReferDialogIfNeeded();

        // The open count is incremented only after the VIP check above, so that check compared
        // against the count from earlier opens; later calls to shouldShowVip see the new value.
        int numberOfTimeAppOpened = AppPreferences.getInstance(this).getOpenAppCount();
        AppPreferences.getInstance(this).setOpenAppCount(numberOfTimeAppOpened + 1);

        scheduleNotifications();
    }

    /**
     * Shows ReferAppDialog only when the user is not VIP, the stored counter is nonzero and a
     * multiple of the remote value, and the referred app is not installed. With a remote value of
     * 3, counters 3, 6 and 9 show it, and counter 0 never does. The counter is incremented after
     * the check whether or not the dialog was shown.
     */
    private void showReferDialogIfNeeded() {
        Long numberOfAppForReferApp = remoteConfig.getLong("number_of_opening_app_to_show_refer_app");
        String referAppPackageId = remoteConfig.getString("refer_app_id");
        int openValue = AppPreferences.getInstance(this).getReferAppCounter();
        boolean isInstalledReferApp = IconLoader.isAppInstalled(referAppPackageId, this.getPackageManager());
        if (!isVipMember() && openValue != 0 && openValue%numberOfAppForReferApp == 0 && !isInstalledReferApp) {
            ReferAppDialog.newInstance().show(getSupportFragmentManager(), ReferAppDialog.class.getSimpleName());
        }

        AppPreferences.getInstance(this).setReferAppCounter(++openValue);
    }

    @Override
    protected void onResume() {
        // Started here so the ping and the game list refresh on every return to the screen; each
        // call adds new subscriptions to disposables.
        startPingTest();
        loadInstalledApps();
        super.onResume();
    }

    /**
     * Builds the game list off the main thread: every installed non-system app is looked up in
     * appDao by package name and kept only if found, then the result is shown on the main thread.
     */
    protected void loadInstalledApps() {
        Disposable disposable = Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, List<AppInfo>>() {
                    @Override
                    public List<AppInfo> apply(Boolean input) {
                        final PackageManager pm = getPackageManager();
                        final List<ApplicationInfo> packages = pm.getInstalledApplications(0);

                        final ArrayList<AppInfo> appList = new ArrayList<>();

                        for (ApplicationInfo packageInfo : packages) {
                            // Skips apps with FLAG_SYSTEM set.
                            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                // The label and icon are loaded for each non-system app before the
                                // appDao lookup decides whether it is kept.
                                final String label = pm.getApplicationLabel(packageInfo).toString();
                                final String packageName = packageInfo.packageName;
                                final Drawable icon = packageInfo.loadIcon(pm);

                                AppInfo appInfo = new AppInfo();
                                appInfo.setAppName(label);
                                appInfo.setPackageName(packageName);
                                appInfo.setIcon(icon);

                                if (appDao.findByPackageName(packageName) != null) {
                                    appList.add(appInfo);
                                }
                            }
                        }
                        return appList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<List<AppInfo>>() {
                            @Override
                            public void accept(List<AppInfo> appInfos) {
                                // add the last item to be the add button
                                appInfos.add(new AppInfo());

                                // Replacing the contents rather than the list keeps gameItems the
                                // same object that the new adapter and itemClickListener read.
                                gameItems.clear();
                                gameItems.addAll(appInfos);
                                GameTrayAdapter gameTrayAdapter = new GameTrayAdapter(gameItems, GameTrayActivity.this);

                                gameRecyclerView.setAdapter(gameTrayAdapter);
                                // Set right after setAdapter, because each holder copies
                                // clickListener in its constructor, so the listener must be in
                                // place before the grid creates holders.
                                gameTrayAdapter.setItemClickListener(itemClickListener);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // A failure while scanning shows its message as a long toast, and
                                // the grid keeps its previous contents.
                                Toast.makeText(GameTrayActivity.this, "error: " + throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                );
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        if (billingHelper != null) {
            billingHelper.release();
        }
        super.onDestroy();
    }

    /**
     * Sets the VIP views once billing is ready. Members see vipButton, with the VIP container and
     * booster title hidden. Other users see the title, and the container follows shouldShowVip as
     * it does in onCreate.
     */
    @Override
    public void onBillingInitialized() {
        Timber.d("onBillingInitialized");

        // if the user is not vip member
        if (!isVipMember()) {
            vipButton.setVisibility(View.GONE);
            boosterTitle.setVisibility(View.VISIBLE);
            if (shouldShowVip()) {
                vipContainer.setVisibility(View.VISIBLE);
            } else {
                vipContainer.setVisibility(View.GONE);
            }

        } else {
            vipButton.setVisibility(View.VISIBLE);
            vipContainer.setVisibility(View.GONE);
            boosterTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Timber.d("onProductPurchased:" + productId);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Logs the error message when there is one, otherwise the numeric error code.
        Timber.d("onBillingError:" + (error != null && !TextUtils.isEmpty(error.getLocalizedMessage()) ? error.getLocalizedMessage() : ("" + errorCode)));
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Timber.d("onPurchaseHistoryRestored");
        for (String sku : billingHelper.listOwnedSubscriptions())
            Timber.d("Owned Subscription: " + sku);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult");

        if (billingHelper == null) {
            Timber.d("onActivityResult: BillingProcessor = null: " + getString(R.string.loading_payment_service_try_again));

        } else {
            // The billing processor gets the result first; only results it does not handle reach
            // the superclass.
            if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * True once the stored open count reaches the remote threshold: with a threshold of 5, counts
     * of 5 and above show the VIP container.
     */
    private boolean shouldShowVip() {
        // whether the number of times the user opened the app reached X
        int numberOfTimeAppOpened = AppPreferences.getInstance(this).getOpenAppCount();
        Long numberOfTimeOpenAppToShowVip = remoteConfig.getLong("number_of_time_open_app_to_show_vip_function");
        return (numberOfTimeAppOpened >= numberOfTimeOpenAppToShowVip);
    }

    private void startPingTest() {
        // Pings google.com every 2 seconds, with the first tick after an initial 2-second wait and
        // a 1000 ms timeout per ping, and writes the time to pingText.
        Disposable disposable = Observable.interval(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) {
                        String ping = "";
                        try {
                            float pingTime = Ping.onAddress("google.com").setTimeOutMillis(1000).doPing().getTimeTaken();
                            // A time of 23.456 is shown as "23.46 ms".
                            ping = String.format("%.2f ms", pingTime);
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                        // An unresolved host leaves ping empty, so the text shows only the label
                        // and the colon.
                        return ping;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String ping) {
                        pingText.setText(getString(R.string.ping) + ": " + ping);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error ends the interval stream and is only logged, so the ping text
                        // stops updating after it.
                        Timber.d(throwable.getLocalizedMessage());
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scanBtn:
                onScanClicked();
                break;

            case R.id.ultraBoostBtn:
                Intent ultraBoostIntent = new Intent(GameTrayActivity.this, UltraBoostActivity.class);
                startActivity(ultraBoostIntent);
                break;

            case R.id.memoryBoostBtn:
                // The memoryBoostBtn case opens Step2Activity with the internet boost title and
                // items.
                Step2Data internetBoostData = new Step2Data();
                internetBoostData.setTitle(getString(R.string.internet_boost));
                internetBoostData.setItems(internetBoostItems);

                Intent internetIntent = new Intent(GameTrayActivity.this, Step2Activity.class);
                internetIntent.putExtra("STEP2_DATA_KEY", internetBoostData);
                startActivity(internetIntent);
                break;

            case R.id.gfxToolBtn:
                Intent gfxToolIntent = new Intent(GameTrayActivity.this, SelectResolutionActivity.class);
                startActivity(gfxToolIntent);
                break;

            case R.id.settingBtn:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    private void onScanClicked() {
        // Within five minutes of the last scan, ScanActivity is skipped and
        // openBoostCompletedActivity is called instead.
        if (isRecentlyScanned()) {
            openBoostCompletedActivity("abcdjaslkdjsalkdjlksa");
        } else {
            // go to the scanning page
            Intent scanIntent = new Intent(this, ScanActivity.class);
            startActivity(scanIntent);
        }
    }

    protected boolean isRecentlyScanned()  {
        long lastScanTime = AppPreferences.getInstance(this).getLastScanTime();
        // 5 * 60 * 1000 = 300000 ms. A stored time in the future gives a negative difference and
        // also counts as recent.
        return (System.currentTimeMillis() - lastScanTime) < 5 * 60 * 1000;
    }
}
