package unscripted;

import android.content.Context;

/**
 * Optional start-up feature; no build enables it (AppInitializer.Builder.withUnscripted).
 */
public class UnscriptedStarter {
    public UnscriptedStarter withContext(Context context) {
        return this;
    }

    public void start() {
    }
}
