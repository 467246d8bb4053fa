package freemasonry;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's language: it follows the system locale, as no screen lets the user pick another.
 */
public class LanguageManager {
    public static Context wrapContext(Context base) {
        return base;
    }

    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    // the language is tracked while a screen is open
    public static boolean isTracking() {
        return true;
    }

    public static void onActivityCreated(Activity activity) {
    }

    // recreates a screen opened under another language
    public static void recreateIfChanged(Activity activity, String language) {
        if (language != null && !TextUtils.equals(language, getLanguage())) {
            activity.recreate();
        }
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }
}
