/*
 * Runs a cold launch end to end. It resets the app's shared state, starts the backend on the stock
 * data and saves a US region group, then opens the package's launcher activity. The test checks
 * that the splash animation runs and that the server list arrives. It then steps the main looper
 * clock to show that the home screen starts between 2.9 s and 3 s after setup, and builds that
 * screen to check its idle layout and the flag of the saved region.
 */
package com.syrevel.vpn;

import static com.syrevel.vpn.Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.free.safety.R;
import com.syrevel.vpn.tool.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import torrelia.ServerGroupHelper;
import torrelia.ServerManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheSplashThenHomeIdleWithTheChosenRegion() throws Exception {
        Application app = Support.freshApp();
        Support.backend(Support.DATA);
        ServerGroup chosen = new ServerGroup();
        chosen.groupId = "1";
        chosen.isoCode = "US";
        chosen.mode = 1;
        // The servers field is an ArrayList, so the immutable List.of result is copied into one;
        // the single profile points at localhost port 18331.
        chosen.servers = new ArrayList<>(List.of(Support.profile("127.0.0.1", 18331)));
        ServerGroupHelper.saveSelectedGroup(chosen);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must resolve to the splash, and the same intent is reused
        // to build it.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ImageView splashView = splash.findViewById(R.id.splash_view);
        assertTrue(((AnimationDrawable) splashView.getDrawable()).isRunning());
        // the cold start fetched the server list
        await(() -> ServerManager.getServerResponse().serverGroups.size() > 1);

        // The peek after 2900 ms must see nothing started. The getNextStartedActivity call after
        // another 100 ms (3000 ms in all) must find the home intent, which it also consumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Runs the work the home screen posted during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_connect_info).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_remain_time).getVisibility());
        ImageView flag = home.findViewById(R.id.rl_region_flag_info);
        // Each load yields a new Drawable object, so the images are compared through their shared
        // constant state.
        assertEquals(app.getDrawable(R.mipmap.flag_us).getConstantState(),
                flag.getDrawable().getConstantState());
    }
}
