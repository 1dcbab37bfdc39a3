/*
 * Application entry point that initializes the mobile ads SDK with an app id read from remote
 * config and supplies the configuration WorkManager starts with.
 */
package com.tormetix.gamebooster;

import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class App extends MultiDexApplication implements Configuration.Provider {

    private FirebaseRemoteConfig remoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();

        // This runs before any activity calls fetchRemoteConfig, so the id read below comes from
        // remote config values already active in the process.
        remoteConfig = FirebaseRemoteConfig.getInstance();

        MobileAds.initialize(this, remoteConfig.getString("admob_app_id"));
    }

    // WorkManager starts on demand with this configuration.
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

}
