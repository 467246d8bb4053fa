package bastaard;

import android.content.Context;

public class NetworkUtil {
    // network available
    public static boolean isNetworkAvailable(Context context) {
        return com.bribeza.networklibrary.common.util.reradiative_2.graiae(context);
    }
}
