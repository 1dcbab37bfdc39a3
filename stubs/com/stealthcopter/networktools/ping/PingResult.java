// Stand-in for AndroidNetworkTools' ping result: the time one ping took.
package com.stealthcopter.networktools.ping;

public class PingResult {
    private final float ms;

    public PingResult(float ms) {
        this.ms = ms;
    }

    public float getTimeTaken() {
        return ms;
    }
}
