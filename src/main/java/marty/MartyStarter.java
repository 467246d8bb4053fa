package marty;

import android.content.Context;

/**
 * Optional start-up feature; no build enables it (AppInitializer.Builder.withInterknit).
 */
public class MartyStarter {
    public void start(Context context, interknit.InterknitConfig config) {
    }
}
