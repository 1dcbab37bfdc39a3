// Stand-in for Firebase Remote Config: fetch settings (ignored).
package com.google.firebase.remoteconfig;

/**
 * Setters store nothing here; the library's builder keeps them.
 */
public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
