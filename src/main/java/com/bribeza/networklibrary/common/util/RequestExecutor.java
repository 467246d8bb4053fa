/*
 * Holds one cached thread pool shared by all callers.
 */
package com.bribeza.networklibrary.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The network library's request threads.
 */
public class RequestExecutor {
    /**
     * Creates threads on demand with no upper bound and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService get() {
        return executor;
    }
}
