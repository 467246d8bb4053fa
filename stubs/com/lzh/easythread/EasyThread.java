package com.lzh.easythread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the EasyThread thread-pool library (not served by Maven Central): a fixed pool
 * that runs tasks, and async tasks whose outcome is delivered on the main thread.
 */
public class EasyThread {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService pool;

    public EasyThread(int threads) {
        pool = Executors.newFixedThreadPool(threads);
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    // async: runs the task, then calls back with its result, taken as the callback's type, or failure
    @SuppressWarnings("unchecked")
    public <T> void async(Callable<?> task, AsyncCallback<T> callback) {
        pool.execute(() -> {
            try {
                T result = (T) task.call();
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (Throwable t) {
                mainHandler.post(() -> callback.onFailed(t));
            }
        });
    }
}
