package usps;

import android.content.Context;

import java.io.File;

public class homophone_2 {

    /** The app's cache folder on external storage. */
    public static File homophone(Context context) {
        return context.getExternalCacheDir();
    }
}
