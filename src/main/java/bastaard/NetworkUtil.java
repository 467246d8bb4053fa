/*
 * Takes the connectivity answer as-is from the network library's NetworkState for the given
 * context.
 */
package bastaard;

import android.content.Context;

public class NetworkUtil {
    // network available
    public static boolean isNetworkAvailable(Context context) {
        return com.bribeza.networklibrary.common.util.NetworkState.isConnected(context);
    }
}
