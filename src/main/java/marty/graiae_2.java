package marty;

import android.content.Context;

/**
 * Optional start-up feature; no build enables it (AppInitializer.Builder.withInterknit).
 */
public class graiae_2 {
    public void graiae(Context context, interknit.styptical_2 config) {
    }
}
