// Stand-in for AndroidNetworkTools' Ping: resolves a host and times one reachability check.
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Unreachable hosts still return a timed result here; the library's PingResult also reports
 * reachability.
 */
public class Ping {
    private final String host;
    private int timeout = 1000;

    private Ping(String host) {
        this.host = host;
    }

    public static Ping onAddress(String host) {
        return new Ping(host);
    }

    public Ping setTimeOutMillis(int timeoutMs) {
        timeout = timeoutMs;
        return this;
    }

    public PingResult doPing() throws UnknownHostException {
        InetAddress address = InetAddress.getByName(host);
        long start = System.nanoTime();
        try {
            address.isReachable(timeout);
        } catch (IOException e) {
            // unreachable: the elapsed time still counts
        }
        return new PingResult((System.nanoTime() - start) / 1e6f);
    }
}
