package freemasonry;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's language: it follows the system locale.
 */
public class homophone_2 {
    public static Context homophone(Context base) {
        return base;
    }

    public static String overspread() {
        return Locale.getDefault().toLanguageTag();
    }

    public static boolean reradiative() {
        return true;
    }

    public static void dit(Activity activity) {
    }

    // recreates a screen opened under another language
    public static void tormentil(Activity activity, String language) {
        if (language != null && !TextUtils.equals(language, overspread())) {
            activity.recreate();
        }
    }
}
