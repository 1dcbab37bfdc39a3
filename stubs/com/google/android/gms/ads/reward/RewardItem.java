// Stand-in for Google Mobile Ads: a granted reward.
package com.google.android.gms.ads.reward;

/**
 * No getType or getAmount here, unlike the real interface.
 */
public interface RewardItem {
}
