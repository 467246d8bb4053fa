package bastaard;

import com.lzh.easythread.EasyThread;

/**
 * The app's background threads.
 */
public class tormentil_2 {
    private static final EasyThread thread = new EasyThread(4);

    public static EasyThread graiae() {
        return thread;
    }
}
