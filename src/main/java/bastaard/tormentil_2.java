package bastaard;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's background threads.
 */
public class tormentil_2 {
    private static final Executor executor = Executors.newFixedThreadPool(4);

    public static Executor graiae() {
        return executor;
    }
}
