/*
 * Shows a step-by-step boost screen for the app whose package arrives in the
 * BOOSTING_APP_PACKAGE_NAME extra, then launches that app. onCreate binds the step views, sets the
 * target's icon and builds two chains from c: one on the icon, set up with ValueAnimator.INFINITE
 * and REVERSE and kept in pulse, and the step sequence kept in animations. The last step callback
 * shows the interstitial if it has loaded and otherwise calls finishWithExit. Closing the
 * interstitial also calls finishWithExit, which clears ultra mode, launches the target and opens
 * ExitActivity.
 */
package com.tormetix.gamebooster.main;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.a.a.a.c;
import com.tormetix.gamebooster.BaseActivity;
import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.utils.BoostHelper;
import com.tormetix.gamebooster.utils.AppPreferences;
import com.tormetix.gamebooster.utils.analytics.AnalyticsHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Random;

import timber.log.Timber;

public class BoostActivity extends BaseActivity {

	/**
	 * Each step has a container row, a loading indicator and a check image; the callbacks in
	 * startAnimations swap the indicator for the check when a step is done.
	 */
	LinearLayout containerStep1;
	AVLoadingIndicatorView loadingStep1;
	ImageView checkedStep1;

	LinearLayout containerStep2;
	AVLoadingIndicatorView loadingStep2;
	ImageView checkedStep2;

	LinearLayout containerStep3;
	AVLoadingIndicatorView loadingStep3;
	ImageView checkedStep3;

	LinearLayout containerStep4;
	AVLoadingIndicatorView loadingStep4;
	ImageView checkedStep4;

	ImageView boosterIcon;

	private BoostHelper boosterHelper;
	/**
	 * Package of the app being boosted, taken from the intent; it supplies the icon, the launch
	 * intent and the label in the toast.
	 */
	private String boostingPackage;

	private AdRequest adRequest;
	private InterstitialAd interstitialAd;
	/**
	 * Both chain results are kept so that onDestroy can call c() on each of them.
	 */
	private c pulse;
	private c animations;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_boost);
		boosterIcon = findViewById(R.id.boosterIcon);
		containerStep1 = findViewById(R.id.boosterContainerStep1);
		loadingStep1 = findViewById(R.id.boosterLoadingStep1);
		checkedStep1 = findViewById(R.id.boosterCheckedStep1);
		containerStep2 = findViewById(R.id.boosterContainerStep2);
		loadingStep2 = findViewById(R.id.boosterLoadingStep2);
		checkedStep2 = findViewById(R.id.boosterCheckedStep2);
		containerStep3 = findViewById(R.id.boosterContainerStep3);
		loadingStep3 = findViewById(R.id.boosterLoadingStep3);
		checkedStep3 = findViewById(R.id.boosterCheckedStep3);
		containerStep4 = findViewById(R.id.boosterContainerStep4);
		loadingStep4 = findViewById(R.id.boosterLoadingStep4);
		checkedStep4 = findViewById(R.id.boosterCheckedStep4);
		boosterHelper = new BoostHelper(getApplicationContext());
		boostingPackage = getIntent().getStringExtra("BOOSTING_APP_PACKAGE_NAME");

		// If the package is not installed, the icon lookup throws and boosterIcon keeps the image
		// the layout gave it; the screen carries on anyway.
		try {
			boosterIcon.setImageDrawable(getPackageManager().getApplicationIcon(boostingPackage));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		pulseIcon();
		animations = startAnimations();

		// setupAds assigns interstitialAd, which both the final step callback and onAdClosed read.
		setupAds();
	}

	private void setupAds() {
		// The request lists five device IDs as test devices, so those devices get test ads instead
		// of live ones.
		adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("2868B793C2D81CC2989B06A59B5C13F6")
				.addTestDevice("176EBA6495749A2CE3671082014F401E")
				.addTestDevice("318349610B122E4AF923AA5F31F4D63B")
				.addTestDevice("37E16F7F122AC7E31D8723F98B8768A0")
				.build();
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.boosting_interstitial_ad_unit_id));
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {

				}
			}

			@Override
			public void onAdFailedToLoad(int i) {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdClosed() {
				// Closing the shown interstitial is one of the two ways a boost ends; both paths
				// converge on finishWithExit.
				finishWithExit();
			}

		});
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Builds one chain over the step views and returns its e() result. Step 1 begins by hiding
	 * containers 2 to 4, so each later row appears only when its own first callback makes it
	 * visible. Every step repeats one pattern: a callback shows the loading indicator and hides
	 * the check, a callback hides the indicator, and a callback shows the check. A fixed 1000 and
	 * one randomDelay() value are passed between these callbacks.
	 */
	private c startAnimations() {
		com.a.a.a.a_2 animator = c.a(containerStep1)
				.i()
				.a(1000L)
				.a(new com.a.a.a.b_2.a_2() {
					@Override
					public void a() {
						loadingStep1.setVisibility(View.VISIBLE);
						checkedStep1.setVisibility(View.GONE);
						containerStep2.setVisibility(View.GONE);
						containerStep3.setVisibility(View.GONE);
						containerStep4.setVisibility(View.GONE);
					}
				})
				.b(loadingStep1)
				.d(1.0F, 1.0F)
				.a((long) randomDelay())
				.a(new com.a.a.a.b_2.b_3() {
					@Override
					public void a() {
						loadingStep1.setVisibility(View.GONE);
					}
				})
				.b(checkedStep1)
				.d(0.0F, 1.0F)
				.a(1000L)
				.a(new com.a.a.a.b_2.a_2() {
					@Override
					public void a() {
						checkedStep1.setVisibility(View.VISIBLE);
					}
				})
				.b(containerStep2)
				.i()
				.a(1000L)
				.a(new com.a.a.a.b_2.a_2() {
					@Override
					public void a() {
						containerStep2.setVisibility(View.VISIBLE);
						loadingStep2.setVisibility(View.VISIBLE);
						checkedStep2.setVisibility(View.GONE);
					}
				})
				.b(loadingStep2)
				.d(1.0F, 1.0F)
				.a((long) randomDelay())
				.a(new com.a.a.a.b_2.b_3() {
					@Override
					public void a() {
						loadingStep2.setVisibility(View.GONE);
					}
				})
				.b(checkedStep2)
				.d(0.0F, 1.0F)
				.a(1000L)
				.a(new com.a.a.a.b_2.a_2() {
					@Override
					public void a() {
						checkedStep2.setVisibility(View.VISIBLE);
					}
				})
				.b(containerStep3)
				.i()
				.a(1000L)
				.a(new com.a.a.a.b_2.a_2() {
					@Override
					public void a() {
						containerStep3.setVisibility(View.VISIBLE);
						loadingStep3.setVisibility(View.VISIBLE);
						checkedStep3.setVisibility(View.GONE);
					}
				})
				.b(loadingStep3)
				.d(1.0F, 1.0F)
				.a((long) randomDelay())
				.a(new com.a.a.a.b_2.b_3() {
					@Override
					public void a() {
						loadingStep3.setVisibility(View.GONE);
					}
				})
				.b(checkedStep3)
				.d(0.0F, 1.0F)
				.a(1000L)
				.a(new com.a.a.a.b_2.a_2() {
					@Override
					public void a() {
						checkedStep3.setVisibility(View.VISIBLE);
					}
				});


		// The fourth step only runs in ultra mode
		if (AppPreferences.getInstance(this).isUltraModeEnabled()) {
			// Ultra mode adds a fourth step with the same pattern and puts the ad-or-exit callback
			// after it. The else branch attaches that same callback straight after step 3, so
			// exactly one copy of it ends the chain.
			animator.b(containerStep4)
					.i()
					.a(1000L)
					.a(new com.a.a.a.b_2.a_2() {
						@Override
						public void a() {
							containerStep4.setVisibility(View.VISIBLE);
							loadingStep4.setVisibility(View.VISIBLE);
							checkedStep4.setVisibility(View.GONE);
						}
					})
					.b(loadingStep4)
					.d(1.0F, 1.0F)
					.a((long) randomDelay())
					.a(new com.a.a.a.b_2.b_3() {
						@Override
						public void a() {
							loadingStep4.setVisibility(View.GONE);
						}
					})
					.b(checkedStep4)
					.d(0.0F, 1.0F)
					.a(1000L)
					.a(new com.a.a.a.b_2.a_2() {
						@Override
						public void a() {
							checkedStep4.setVisibility(View.VISIBLE);
						}
					})
					.a(new com.a.a.a.b_2.b_3() {
						@Override
						public void a() {
							// If the interstitial has not loaded yet, the boost ends without an ad
							// instead of waiting for one.
							if (interstitialAd.isLoaded()) {
								interstitialAd.show();
							} else {
								finishWithExit();
							}
						}
					});
		} else {
			animator.a(new com.a.a.a.b_2.b_3() {
				@Override
				public void a() {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					} else {
						finishWithExit();
					}
				}
			});
		}
		return animator.e();
	}

	private void finishWithExit() {
		// Ultra mode is cleared here, so it covers a single boost; the next boost runs three steps
		// unless GameTrayActivity's ad callbacks set the flag again.
		AppPreferences.getInstance(getApplicationContext()).setUltraModeEnabled(false);
		// launchBoostedApp may return early with an error toast, but ExitActivity is still started
		// and this activity finished in either case.
		launchBoostedApp();
		Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// ExitActivity reads this extra and finishes itself when it is true.
		intent.putExtra("EXIT", true);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Leaving mid-boost stops the chain, so it launches nothing afterwards.
		pulse.c();
		animations.c();
		super.onDestroy();
	}

	private void pulseIcon() {
		pulse = c.a(boosterIcon)
				.h()
				.a(2000L)
				.a(ValueAnimator.INFINITE)
				.b(ValueAnimator.REVERSE)
				.e();
	}

	/**
	 * Returns a value from 1000 to 2999: nextInt(2000) gives 0 to 1999, so a draw of 742 yields
	 * 1742. A fresh Random is made on each call, and each step calls this once while the chain is
	 * being built.
	 */
	private int randomDelay() {
		int low = 1000;
		int high = 3000;
		Random r = new Random();
		int result = r.nextInt(high - low) + low;
		Timber.d("randomDelay = " + result);
		return result;
	}

	void launchBoostedApp() {
		// The helper's boost and the analytics event run first, so both happen even when the
		// target has no launch intent.
		boosterHelper.boost();
		AnalyticsHelper.logEvent("CLICK", "Click App Booster", "Rootsuz app boostlama tıklandı");
		PackageManager manager = getPackageManager();
		Intent i = manager.getLaunchIntentForPackage(boostingPackage);
		// A null launch intent means the package is not installed or has no launcher entry; the
		// error toast is shown and nothing is started.
		if (i == null) {
			Toast.makeText(this, R.string.app_boost_error, Toast.LENGTH_SHORT).show();
			return;
		}
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager packageManager = getApplicationContext().getPackageManager();
		ApplicationInfo ai;
		try {
			ai = packageManager.getApplicationInfo(boostingPackage, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		// If the label lookup fails, the label becomes "(unknown)", and the toast then reads
		// "(unknown) " followed by the app_boosted text.
		final String applicationName = (String) (ai != null ? packageManager.getApplicationLabel(ai) : "(unknown)");
		Toast.makeText(this, applicationName + " " + getString(R.string.app_boosted), Toast.LENGTH_SHORT).show();
		startActivity(i);
		finish();
	}
}
