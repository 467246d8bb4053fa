package bastaard;

import android.content.Context;

public class dit_2 {
    // network available
    public static boolean graiae(Context context) {
        return com.bribeza.networklibrary.common.util.reradiative_2.graiae(context);
    }
}
