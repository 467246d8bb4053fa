package com.syrevel.vpn.tool;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.syrevel.vpn.HomeActivity;
import com.syrevel.vpn.common.ui.CommonActivity;
import com.syrevel.vpn.free.safety.R;

import pelvetia.HomeNavigator;

import heulandite.Analytics;

import torrelia.CloudConfigManager;

import ixterex.ConnectHelper;

/**
 * Launch screen. It runs app initialization, plays a frame animation, then opens home and
 * finishes.
 */
public class SplashActivity extends CommonActivity {

    private void onSplashTimeout() {
        navigateToHome();
    }

    private final Runnable homeTask = () -> onSplashTimeout();

    private void scheduleHome() {
        // Fixed 3000 ms wait before moving on.
        tellurium.MainHandler.get().postDelayed(homeTask, 3000);
    }

    private void navigateToHome() {
        bastaard.ActivityStarter.start(this, new Intent(this, HomeActivity.class));
        // Finishing here means back from home does not return to the splash.
        finish();
    }

    // Opens home right away when the flag is set, otherwise after a delay
    private void checkAgreementAndProceed() {
        if (HomeNavigator.agreed) {
            navigateToHome();
        } else {
            scheduleHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls run before super.onCreate, so the cold-start sequence and initialization
        // finish before the base activity setup.
        ConnectHelper.onColdStart(this);
        CloudConfigManager.getInstance().refresh(getApplicationContext());
        super.onCreate(savedInstanceState);
        Analytics.logEvent(getApplicationContext(), "splash_open");
        setContentView(R.layout.activity_splash);
        ImageView splashView = findViewById(R.id.splash_view);
        // The view's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable drawable = (AnimationDrawable) splashView.getDrawable();
        drawable.start();
        checkAgreementAndProceed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left by back during its wait opens no home.
        tellurium.MainHandler.get().removeCallbacks(homeTask);
    }
}
