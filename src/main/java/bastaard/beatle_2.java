package bastaard;

import android.content.Context;
import android.widget.Toast;

public class beatle_2 {
    public static void graiae(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void homophone(int resId) {
        graiae(lockout.AppInitializer.INSTANCE.getAppContext(), resId);
    }

    public static void leadbelly(String text) {
        Toast.makeText(lockout.AppInitializer.INSTANCE.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
