/*
 * Runs the app's start-up sequence from an Activity and reports the current connection state.
 * onHotStart and onColdStart make the same set of calls: launch tracking, user segment refresh, a
 * connection report, SDK and premium setup, ad preload, server refresh and testing, and VIP
 * initialisation. They differ only in the order of some calls and in the ad scene string.
 * reportConnectionState reads the stored profile and service state and forwards them with the two
 * static tags, which this class only reads.
 */
package ixterex;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;
import com.syrevel.vpn.common.vip.VipManager;

public class ConnectHelper {
    /**
     * Public and mutable, and null until something assigns it; every report passes it as the
     * eighth argument to ConnectionReport.report.
     */
    public static String serverTag;
    /**
     * Passed as the seventh report argument, just before serverTag.
     */
    public static String connectTag;

    /**
     * Reads the stored counter with a default of 0, so the result is true when nothing is stored
     * or the count is 0 or 1; a stored count of 2 gives false.
     */
    public static boolean isFirstConnect() {
        return patchery.SpCache.getInt("sp_key_app_user_connect_count", 0) <= 1;
    }

    public static void onHotStart(Activity activity) {
        xingu.AppLaunchTracker.load();
        xingu.AppLaunchTracker.recordVersion(23652);
        xingu.AppLaunchTracker.recordFirstOpen(activity.getApplicationContext());

        scotticism.UserSegment.INSTANCE.refresh();
        reserved();
        reportConnectionState();

        // Each call gets the application context rather than the Activity. The one exception is
        // PremiumState.register below, which receives the Application.
        bastaard.HelperSdk.init(activity.getApplicationContext(), null);
        vermiform.AttributionSdk.INSTANCE.setup().start();
        outroar.PremiumState.init(activity.getApplicationContext());
        outroar.PremiumState.register(activity.getApplication());
        zebra.InterstitialAds.preload(activity.getApplicationContext(), "ad_scenes_hot_enter");

        torrelia.ServerManager.refreshServers(activity.getApplicationContext(), true, null);
        torrelia.ServerManager.testConnections(activity.getApplicationContext());
        VipManager.getInstance().initialize(activity.getApplicationContext());
    }

    /**
     * Cold-start counterpart of onHotStart. It passes "ad_scenes_cold_enter", and
     * AppLaunchTracker.recordVersion(23652) runs after recordFirstOpen here instead of before it.
     */
    public static void onColdStart(@NonNull Activity activity) {
        xingu.AppLaunchTracker.load();
        xingu.AppLaunchTracker.recordFirstOpen(activity.getApplicationContext());
        xingu.AppLaunchTracker.recordVersion(23652);

        scotticism.UserSegment.INSTANCE.refresh();
        // Unlike onHotStart, the connection report here comes before reserved(), and below
        // AttributionSdk starts before HelperSdk.init rather than after it.
        reportConnectionState();
        reserved();

        vermiform.AttributionSdk.INSTANCE.setup().start();
        bastaard.HelperSdk.init(activity.getApplicationContext(), null);

        outroar.PremiumState.init(activity.getApplicationContext());
        outroar.PremiumState.register(activity.getApplication());
        zebra.InterstitialAds.preload(activity.getApplicationContext(), "ad_scenes_cold_enter");

        torrelia.ServerManager.refreshServers(activity.getApplicationContext(), true, null);
        torrelia.ServerManager.testConnections(activity.getApplicationContext());
        VipManager.getInstance().initialize(activity.getApplicationContext());
    }

    // Reports the current profile together with the connection state
    public static void reportConnectionState() {
        MMKVStore store = MMKVStore.INSTANCE;
        Profile profile = store.getProfile();
        // Enum identity check: any state other than Connected takes the else branch and is
        // reported with false.
        if (store.getServiceState() == BaseService.State.Connected) {
            // Only the connected branch makes the extra setCountry("US") call.
            laevoglucose.AdConnectionState.setConnected(true);
            laevoglucose.AdConnectionState.setCountry("US");
            // Port and weight are turned into strings with String.valueOf, isFirstConnect is read
            // at the moment of the call, and the final true marks a connected report.
            toby.ConnectionReport.report(
                    profile.getHost(),
                    profile.getIsoCode(),
                    String.valueOf(profile.getRemotePort()),
                    String.valueOf(profile.getWeight()),
                    profile.getCity(),
                    profile.getIsp(),
                    connectTag,
                    serverTag,
                    profile.getAppConnLimit(),
                    isFirstConnect(),
                    true
            );
        } else {
            laevoglucose.AdConnectionState.setConnected(false);
            // Passes the same ten leading arguments as the connected call, with false as the last
            // one.
            toby.ConnectionReport.report(
                    profile.getHost(),
                    profile.getIsoCode(),
                    String.valueOf(profile.getRemotePort()),
                    String.valueOf(profile.getWeight()),
                    profile.getCity(),
                    profile.getIsp(),
                    connectTag,
                    serverTag,
                    profile.getAppConnLimit(),
                    isFirstConnect(),
                    false
            );
        }
    }

    /**
     * The body is empty, so the calls to it from both start methods return at once with no effect.
     */
    public static void reserved() {
    }

}
