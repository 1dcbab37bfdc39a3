/*
 * Sells three subscriptions through the anjlab BillingProcessor and shows whether the user is a
 * VIP member. onCreate creates the processor only when the billing service is present. Clicks then
 * start a subscription flow, or show a retry toast while billingHelper is null. Each billing
 * callback re-runs showStatus, purchase results come back through onActivityResult, and onDestroy
 * releases the processor.
 */
package com.tormetix.gamebooster.gameboostervip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.tormetix.gamebooster.BaseActivity;
import com.tormetix.gamebooster.R;

/** The three VIP subscriptions that isVipMember checks, each bought through the billing library. */
public class GameBoosterVipActivity extends BaseActivity implements BillingProcessor.IBillingHandler, View.OnClickListener {

    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        statusText = findViewById(R.id.vipStatusText);
        findViewById(R.id.monthlyBtn).setOnClickListener(this);
        findViewById(R.id.threeMonthsBtn).setOnClickListener(this);
        findViewById(R.id.yearlyBtn).setOnClickListener(this);

        // When the service is absent, billingHelper is not set here, so onClick and
        // onActivityResult take their null branches.
        if (BillingProcessor.isIabServiceAvailable(this)) {
            billingHelper = BillingProcessor.newBillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
            billingHelper.initialize();
        }
        // The status is shown at once from isVipMember, before billing has initialized;
        // onBillingInitialized shows it again once the processor is ready.
        showStatus();
    }

    private void showStatus() {
        statusText.setText(isVipMember() ? R.string.you_are_vip : R.string.vip_offer);
    }

    @Override
    public void onClick(View view) {
        if (billingHelper == null) {
            Toast.makeText(this, R.string.loading_payment_service_try_again, Toast.LENGTH_LONG).show();
        } else if (view.getId() == R.id.monthlyBtn) {
            billingHelper.subscribe(this, "com_tormetix_gamebooster_monthly");
        } else if (view.getId() == R.id.threeMonthsBtn) {
            billingHelper.subscribe(this, "com_tormetix_gamebooster_3_months");
        } else {
            billingHelper.subscribe(this, "com_tormetix_gamebooster_yearly");
        }
    }

    @Override
    public void onBillingInitialized() {
        showStatus();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        showStatus();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        showStatus();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(this, R.string.loading_payment_service_try_again, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true for the results it consumes; only other results, or
        // every result when billing is absent, go to the base class.
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing before super.onDestroy unbinds the billing service; the check covers devices
        // where it was never created.
        if (billingHelper != null) {
            billingHelper.release();
        }
        super.onDestroy();
    }
}
