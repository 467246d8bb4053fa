package usps;

import android.content.Context;

import java.io.File;

public class CacheDirs {

    /** The app's cache folder on external storage. */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
