/*
 * Drives parts of the home screen: a repeating pulse on an icon, the connect-time view's resume, a
 * region access check that can show a limit dialog and stop the VPN, and a cloud-configured
 * upgrade popup. checkAccess is the path with state. It reads a stored white-list flag, the static
 * limitShown and this instance's loadRequested. On the first load it observes the
 * RegionsLimitViewModel result, which onLimitResult turns into a stored flag or a blocked state.
 */
package pelvetia;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import bastaard.LinkOpener;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;
import com.syrevel.vpn.HomeActivity;
import com.syrevel.vpn.common.bean.UpgradeConfigBean;
import com.syrevel.vpn.common.vip.VipManager;
import com.syrevel.vpn.dialog.RegionsLimitDialogFragment;
import com.syrevel.vpn.gottime.AddConnectTimeItemView;
import com.syrevel.vpn.popup.UpdatePopup;
import com.syrevel.vpn.viewmodel.RegionsLimitViewModel;

import kotlin.Unit;

import torrelia.CloudConfigManager;

import lockout.AppInitializer;

import patchery.SpCache;

public class OutgameController {
    /**
     * Built by the factory from the application context, so it lives as long as this controller
     * and not in any activity's ViewModelStore.
     */
    private final RegionsLimitViewModel loader;
    private boolean loadRequested = false;
    private AddConnectTimeItemView connectTimeView;
    private AnimatorSet animatorSet;
    /**
     * Static, so once any instance shows the limit dialog, every later checkAccess shows it again
     * without loading.
     */
    public static boolean limitShown = false;

    public OutgameController() {
        loader = new ViewModelProvider.AndroidViewModelFactory(AppInitializer.INSTANCE.getAppContext()).create(RegionsLimitViewModel.class);
    }

    /**
     * Must be called before onResume, which dereferences the stored view; returns this for
     * chaining.
     */
    public OutgameController withConnectTimeView(HomeActivity activity, AddConnectTimeItemView connectTimeView) {
        this.connectTimeView = connectTimeView;
        return this;
    }

    public void onResume() {
        connectTimeView.onResume();
    }

    public void pulseIcon(ImageView iv) {
        animatorSet = new AnimatorSet();
        // Eight keyframes give three swells to 1.2 in each 1500 ms cycle, with a short hold at 1.0
        // after the first.
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv, "scaleY", 1.0f, 1.2f, 1.0f, 1.0f, 1.2f, 1.0f, 1.2f, 1.0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv, "scaleX", 1.0f, 1.2f, 1.0f, 1.0f, 1.2f, 1.0f, 1.2f, 1.0f);
        animatorSet.playTogether(scaleYAnimator, scaleXAnimator);
        startPulse(iv);

    }

    private void startPulse(View view) {
        if (view == null || animatorSet == null) {
            return;
        }

        for (Animator animator : animatorSet.getChildAnimations()) {
            if (animator instanceof ValueAnimator) {
                ValueAnimator valueAnimator = (ValueAnimator) animator;
                // Repeat is set on each child because the AnimatorSet has no repeat count of its
                // own; the set's 1500 ms duration applies to every child.
                valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                valueAnimator.setRepeatMode(ValueAnimator.RESTART);

            }
        }
        // A pivot of 0,0 makes the icon grow from its top-left corner.
        view.setPivotX(0.0f);
        view.setPivotY(0.0f);
        animatorSet.setDuration(1500);
        animatorSet.start();
        view.setVisibility(View.VISIBLE);
    }

    public void hidePulse(ImageView iv) {
        if (iv != null) {
            iv.setVisibility(View.GONE);
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }


    public void checkAccess(AppCompatActivity activity) {
        if (VipManager.getInstance().isVip()) {
            SpCache.put("sp_key_app_white_list_user", Boolean.TRUE);
            return;
        }

        // A stored white-list flag ends the check; it is written for VIP users above and for
        // result 0 below.
        if (SpCache.getBoolean("sp_key_app_white_list_user", false)) {
            return;
        }

        if (limitShown) {
            RegionsLimitDialogFragment.show(activity.getSupportFragmentManager());
            return;
        }

        // After the first load the observer is already attached, so later calls only refresh and
        // the result arrives through it.
        if (loadRequested) {
            loader.refresh();
            return;
        }

        if (scotticism.UserSegment.INSTANCE.isRegionLimited()) {
            limitShown = true;
            RegionsLimitDialogFragment.show(activity.getSupportFragmentManager());
            return;
        }

        loadRequested = true;
        // The observer is bound to the activity's lifecycle and receives results only while that
        // activity is at least started.
        loader.getScanResult().observe(activity, (result) -> onLimitResult(activity, result));
        loader.refresh();
    }

    /**
     * 0 stores the white-list flag; 9 shows the limit dialog and stops the VPN while
     * connecting or connected. Other results change nothing, so the next checkAccess loads again.
     */
    private static void onLimitResult(AppCompatActivity activity, Integer result) {
        // result must not be null, since the switch unboxes the Integer.
        switch (result) {
            case 0:
                SpCache.put("sp_key_app_white_list_user", Boolean.TRUE);
                break;
            case 9:
                limitShown = true;
                RegionsLimitDialogFragment.show(activity.getSupportFragmentManager());
                MMKVStore store = MMKVStore.INSTANCE;
                if (store.getServiceState() == BaseService.State.Connecting || store.getServiceState() == BaseService.State.Connected) {
                    Core.INSTANCE.stopService();
                }
                break;
            default:
                break;
        }
    }

    public void showUpgradePopup(Activity activity) {
        UpgradeConfigBean config = CloudConfigManager.getInstance().getConfig().getUpgradeConfig();

        // The popup appears only when the cloud config's version code is above 23652; the negated
        // force-update flag is passed to showWithText.
        if (config.getVersionCode() <= 23652) {
            return;
        }

        UpdatePopup updatePopup = new UpdatePopup(activity);
        updatePopup.showWithText(config.getTitle(), config.getUpdateDesc(), "GOT IT",
                !config.getForceUpdate(),
                () -> openUpgradeUrl(config, activity));
    }

    /**
     * Returns null to fill the Kotlin Unit return type of the click lambda.
     */
    private static Unit openUpgradeUrl(UpgradeConfigBean config, Activity activity){
        // Jump type 0 opens the store app; every other value the browser.
        if (config.getJumpType() == 0) {
            LinkOpener.openInStore(activity.getApplicationContext(), config.getUrl());
        } else {
            LinkOpener.openInBrowser(activity.getApplicationContext(), config.getUrl());
        }

        return null;
    }

    public AddConnectTimeItemView getConnectTimeView() {
        return connectTimeView;
    }
}
