package unscripted;

import android.content.Context;

/**
 * Optional start-up feature; no build enables it (AppInitializer.Builder.withUnscripted).
 */
public class homophone_2 {
    public homophone_2 graiae(Context context) {
        return this;
    }

    public void homophone() {
    }
}
