// Stand-in for Google Mobile Ads: a full-screen ad that loads and shows locally.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads succeed for any non-empty unit id without a network, and show() displays nothing but calls
 * onAdOpened and then onAdClosed at once.
 */
public class InterstitialAd {
    private String unitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
        unitId = id;
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                AdListener l = listener;
                if (unitId != null && !unitId.isEmpty()) {
                    loaded = true;
                    if (l != null) {
                        l.onAdLoaded();
                    }
                } else if (l != null) {
                    l.onAdFailedToLoad(3);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdListener l = listener;
        if (l != null) {
            l.onAdOpened();
            l.onAdClosed();
        }
    }
}
