package com.github.shadowsocks.aidl;

/**
 * Stand-in for the VPN engine's traffic report: rates in bytes per second, totals in bytes.
 */
public class TrafficStats {
    private final long txRate;
    private final long rxRate;
    private final long txTotal;
    private final long rxTotal;

    public TrafficStats(long txRate, long rxRate, long txTotal, long rxTotal) {
        this.txRate = txRate;
        this.rxRate = rxRate;
        this.txTotal = txTotal;
        this.rxTotal = rxTotal;
    }

    // upload rate
    public long getTxRate() {
        return txRate;
    }

    // download rate
    public long getRxRate() {
        return rxRate;
    }

    // bytes received so far
    public long getRxTotal() {
        return rxTotal;
    }
}
