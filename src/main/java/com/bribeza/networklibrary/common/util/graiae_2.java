package com.bribeza.networklibrary.common.util;

import android.os.Handler;
import android.os.Looper;

public class graiae_2 {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler homophone() {
        return handler;
    }
}
