/*
 * Shows short toasts, always through the application context; the overloads without a context take
 * it from AppInitializer.
 */
package bastaard;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(lockout.AppInitializer.INSTANCE.getAppContext(), resId);
    }

    public static void show(String text) {
        Toast.makeText(lockout.AppInitializer.INSTANCE.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
