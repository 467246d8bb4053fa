package com.telsavio.handler.hotsplash;

import android.app.Activity;

/**
 * Splash page shown when the app returns to the foreground; the summary screens name it.
 */
public class HotSplashPageActivity extends Activity {
}
