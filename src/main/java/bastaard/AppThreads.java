/*
 * A single EasyThread built with 4, created at class load and shared by all callers.
 */
package bastaard;

import com.lzh.easythread.EasyThread;

/**
 * The app's background threads.
 */
public class AppThreads {
    private static final EasyThread thread = new EasyThread(4);

    public static EasyThread get() {
        return thread;
    }
}
