package com.tormetix.gamebooster;

import androidx.h.b_2;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reads the ad app id from remote config before any fetch has run, so the first launch sees only
 * defaults or an empty value.
 */
public class App extends b_2 {

    private FirebaseRemoteConfig remoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();

        remoteConfig = FirebaseRemoteConfig.getInstance();

        MobileAds.initialize(this, remoteConfig.getString("admob_app_id"));
    }

}
