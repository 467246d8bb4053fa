package com.github.shadowsocks;

import android.content.Context;

import com.lzh.easythread.EasyThread;

/**
 * Stand-in for the VPN engine's thread pool, used for server latency tests.
 */
public class ThreadPool {
    private static final EasyThread thread = new EasyThread(4);

    public static EasyThread get(Context context) {
        return thread;
    }
}
