package com.syrevel.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.syrevel.vpn.free.safety.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import adnetwork.AdActivity;

/**
 * The start command, not a test: Robolectric plays the host. It starts the backend stand-in,
 * lets the manifest's Application and launcher activity start, then runs the main looper as time
 * passes, bringing up each screen the app starts, until the app is home with its region flag.
 * Each screen shown is drawn into a PNG in the folder -Dstart.out names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    private static final Duration STEP = Duration.ofMillis(100);

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        File out = new File(System.getProperty("start.out", "target/screens"));
        out.mkdirs();
        Support.backend(Support.DATA);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = show(intent);
        int shots = 0;
        shoot(screen.get().getWindow(), new File(out, ++shots + "-" + name(screen) + ".png"));
        int homeSteps = 0;
        Set<Dialog> shot = new HashSet<>();
        Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
        for (int step = 0; step < 600; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            // worker threads (the backend requests) run on real time
            Thread.sleep(20);
            // a window of its own, such as an ad, is a screen too
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && shot.add(dialog)) {
                    String file = ++shots + "-" + name(screen) + "-dialog.png";
                    shoot(dialog.getWindow(), new File(out, file));
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                screen.pause().stop();
                if (screen.get().isFinishing()) {
                    screen.destroy();
                } else {
                    below.push(screen);
                }
                screen = show(next);
                if (screen.get() instanceof AdActivity) {
                    // the user looks at the ad and closes it by its button
                    shoot(screen.get().getWindow(), new File(out, ++shots + "-" + name(screen) + ".png"));
                    Support.closeAd((ActivityController<AdActivity>) screen);
                    screen = below.pop();
                    screen.restart().resume();
                }
            } else if (screen.get() instanceof HomeActivity && ++homeSteps >= 10
                    && flagShown(screen.get())) {
                // a second on home lets the engine's first state report arrive
                shoot(screen.get().getWindow(), new File(out, ++shots + "-" + name(screen) + ".png"));
                System.out.println("The app is home; " + shots + " screens in " + out);
                return;
            }
        }
        throw new AssertionError("the app did not reach home; it shows " + name(screen));
    }

    private static ActivityController<? extends Activity> show(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen =
                Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static boolean flagShown(Activity home) {
        return ((ImageView) home.findViewById(R.id.rl_region_flag_info)).getDrawable() != null;
    }

    private static String name(ActivityController<? extends Activity> screen) {
        return screen.get().getClass().getSimpleName();
    }

    private static void shoot(Window window, File file) throws Exception {
        View decor = window.getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
