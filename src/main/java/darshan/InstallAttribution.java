/*
 * Writes an install's utm source and media source to the Android log under the InstallAttribution
 * tag.
 */
package darshan;

import android.content.Context;
import android.util.Log;

import com.bribeza.base.installl.bean.InstallInfoBean;

/**
 * Attribution analytics stand-in: written to the log.
 */
public class InstallAttribution {
    public static void log(Context context, InstallInfoBean info) {
        Log.i("InstallAttribution", "source=" + info.getUtmSource() + " media=" + info.getUtmMediaSource());
    }
}
