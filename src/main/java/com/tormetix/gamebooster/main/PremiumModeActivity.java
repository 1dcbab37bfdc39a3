/*
 * Lets the user earn coins by watching rewarded videos. The button shows the ad only once it has
 * loaded. A completed video adds 5 to the stored coin count and refreshes the label, and a closed
 * ad triggers the next load with the saved request. The ad instance follows the activity's resume,
 * pause and destroy, and the label is refreshed on every resume.
 */
package com.tormetix.gamebooster.main;

import android.animation.ValueAnimator;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.c;
import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.utils.AppPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class PremiumModeActivity extends AppCompatActivity implements RewardedVideoAdListener {

    RewardedVideoAd rewardedVideoAd;
    /**
     * Kept so onRewardedVideoAdClosed can reload with the same request.
     */
    private AdRequest adRequest;

    private TextView titleText;
    TextView coinText;
    Button getCoinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_mode);
        titleText = findViewById(R.id.boosterTitleStep1);
        coinText = findViewById(R.id.currentCoin);
        getCoinButton = findViewById(R.id.getCoinBtn);
        getCoinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the ad has loaded does nothing; if loading fails, the internet
                // toast is shown instead.
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                }
            }
        });
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Creates the ad instance and request and loads the ad.
        loadRewardedAd();

        c.a(titleText)
                .h()
                .a(ValueAnimator.INFINITE)
                .b(ValueAnimator.REVERSE)
                .e();
    }

    private void loadRewardedAd() {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before loadAd so the load callbacks reach this activity.
        rewardedVideoAd.setRewardedVideoAdListener(this);
        // Five device IDs are marked as test devices for this request.
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("2868B793C2D81CC2989B06A59B5C13F6")
                .addTestDevice("176EBA6495749A2CE3671082014F401E")
                .addTestDevice("318349610B122E4AF923AA5F31F4D63B")
                .addTestDevice("37E16F7F122AC7E31D8723F98B8768A0")
                .build();
        rewardedVideoAd.loadAd(getString(R.string.premium_rewarded_ad_unit_id), adRequest);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A shown ad is used up, so the next one is loaded for the next tap.
        rewardedVideoAd.loadAd(getString(R.string.premium_rewarded_ad_unit_id), adRequest);
    }

    @Override
    public void onRewarded(RewardItem reward) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Toast.makeText(this, getString(R.string.toast_need_internet_to_watch_videos), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Coins are credited when the video completes, not in onRewarded: a stored 10 becomes 15.
        AppPreferences.getInstance(this).setCoins(AppPreferences.getInstance(this).getCoins() + 5);
        // coinText is null if the layout has no currentCoin view; the stored count is still
        // changed.
        if (coinText != null) {
            coinText.setText(getString(R.string.coin) + ": " + AppPreferences.getInstance(this).getCoins());
        }
    }

    @Override
    protected void onResume() {
        if (coinText != null) {
            // Shows the coin string, a colon and the stored count, so the label matches storage
            // each time the screen returns.
            coinText.setText(getString(R.string.coin) + ": " + AppPreferences.getInstance(this).getCoins());
        }
        // The null checks cover lifecycle calls that arrive before loadRewardedAd has assigned the
        // ad instance.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }
}
