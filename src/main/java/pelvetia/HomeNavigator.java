/*
 * Static helpers and shared flags for the home screen: opening pages and the home activity with a
 * launch-source extra, asking for notification permission, counting connects in SpCache, showing
 * rating prompts and a disconnect interstitial, and reporting a retention day once per calendar
 * day. Most state lives in public static fields that other classes read and write. The disconnect
 * flow uses waitingForAd, adShown and a shared timer, so the VPN stops either when the ad closes
 * or when the timer ends with no ad shown. connectCount gates the rating prompt and is raised by
 * ConnectionHelper.connect.
 */
package pelvetia;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.format.DateUtils;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import bastaard.StorePage;

import com.github.shadowsocks.Core;
import com.syrevel.vpn.HomeActivity;
import com.syrevel.vpn.common.appproxy.ProxyAppsActivity;
import com.syrevel.vpn.common.more.AboutActivity;
import com.syrevel.vpn.common.more.faq.FAQActivity;
import com.syrevel.vpn.common.ui.CommonActivity;

import java.util.Calendar;

import patchery.SpCache;

import vermiform.UserChecks;

public class HomeNavigator {
    public static boolean pendingLaunch = false;
    public static Boolean enabledFlag = false;
    public static boolean ready = true;
    public static boolean loading = false;
    public static boolean paused = false;
    public static boolean adShown = false;
    public static boolean waitingForAd = false;
    public static boolean dismissed = false;
    public static boolean shownOnce = false;
    public static boolean checked = false;
    // the app's screen flags, one name each for all the screens that share them
    public static boolean agreed = false;
    public static boolean inForeground = false;
    public static boolean exiting = false;
    public static boolean showDisconnectAd = false;
    public static boolean restFinished = false;
    public static boolean rewarded = false;
    public static boolean rewardRequested = false;
    /**
     * 2000 ms timeout; ticks are ignored. If no ad was shown by then, it clears waitingForAd and
     * stops the VPN, just as the ad callback does. The timer is static and restarted on each
     * disconnect ad.
     */
    private static CountDownTimer adTimeoutTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (!adShown) {
                waitingForAd = false;
                Core.INSTANCE.stopService();
            }
        }
    };

    /**
     * Item ids 1, 3, 5 and 6 open the proxy apps page, the store page for this app's own package,
     * the FAQ and About; any other id does nothing.
     */
    public static void openPage(int itemId, AppCompatActivity activity) {
        switch (itemId) {
            case 1:
                bastaard.ActivityStarter.start(activity, ProxyAppsActivity.class);
                break;
            case 3:
                String packageName = activity.getPackageName();
                StorePage.open(activity, packageName);
                break;
            case 5:
                bastaard.ActivityStarter.start(activity, FAQActivity.class);
                break;
            case 6:
                bastaard.ActivityStarter.start(activity, AboutActivity.class);
                break;
            default:
                break;
        }
    }

    public static void openHomeSource1003(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // The openHomeSource methods differ only in the value put under home_activity_launch_src:
        // 1003 here, 1002 and 6003 in the others.
        intent.putExtra("home_activity_launch_src", 1003);
        bastaard.ActivityStarter.start(activity, intent);
    }

    /**
     * 每次打开应用申请通知权限
     * 申请成功不做处理
     */
    public static void requestNotificationPermission(CommonActivity activity) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33; below that, notifications
        // need no request.
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }
        int permissionStatus = ContextCompat.checkSelfPermission(lockout.AppInitializer.INSTANCE.getAppContext(), Manifest.permission.POST_NOTIFICATIONS);
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {//如果之前有授予过，就不再申请了
            return;
        }

        //没有授予过，开始申请
        activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), HomeNavigator::onPermissionResult).launch(Manifest.permission.POST_NOTIFICATIONS);
    }


    public static int connectCount() {
        // Defaults to 0 when the key has never been written.
        return SpCache.getInt("sp_key_app_user_connect_count", 0);
    }

    private static Calendar nextDay(Calendar calendar) {
        // Changes and returns the same Calendar. Because Calendar is lenient by default, a day
        // past the year's end rolls into the next year, so Dec 31 becomes Jan 1.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        return calendar;
    }


    public static void goToLauncher(AppCompatActivity activity) {
        try {
            // An ACTION_MAIN intent with CATEGORY_HOME brings up the home screen, and NEW_TASK
            // lets it start outside this app's task; any failure is only printed.
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(launchIntent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void showPromptDialogs(Activity activity) {
        boolean shouldShowNotificationPrompt = !scotticism.UserSegment.INSTANCE.isRegularUser();
        boolean shouldShowReviewPrompt = outroar.PremiumState.isPremium();

        // Both prompts call the same showRateDialog, so when both flags are true it is called
        // twice.
        if (shouldShowNotificationPrompt) {
            com.syrevel.vpn.common.tool.RateManager.INSTANCE.showRateDialog(activity);
        }
        if (shouldShowReviewPrompt) {
            // at most once a process
            if (connectCount() >= 2 && !hadj.HomeState.rated) {
                hadj.HomeState.rated = true;
                com.syrevel.vpn.common.tool.RateManager.INSTANCE.showRateDialog(activity);
            }
        }
    }

    public static boolean shouldShowAd() {
        boolean isVip = UserChecks.INSTANCE.isVip();
        boolean isRestrictedRegion = outroar.PremiumState.isPremium();

        // True when either the VIP check or the premium check passes; false only when both fail.
        if (isVip) {
            return true;
        }

        if (isRestrictedRegion) {
            return true;
        }

        return false;
    }

    public static void incrementConnectCount() {
        SpCache.put("sp_key_app_user_connect_count", connectCount() + 1);
    }

    public static void open(Activity activity, String id) {
        ixterex.ConnectHelper.reportConnectionState();
        zebra.InterstitialAds.preload(activity, id);
    }

    public static void openHomeSource6003(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("home_activity_launch_src", 6003);
        bastaard.ActivityStarter.start(context, intent);
    }

    public static void onHomeActivity(HomeActivity activity) {
    }

    public static void maybeShowInterstitial(Context context) {
        // The SpCache default of 0 means no report was ever stored; that value, or a new user,
        // sends control to the reset branch below.
        long lastSessionShowFailed = SpCache.getLong(hadj.HomeKeys.lastReportDateKey, 0L);
        long now = System.currentTimeMillis();

        // A second call on the same calendar day as the last report returns here, so at most one
        // retention day is reported per day.
        if (tellurium.DayUtil.isSameDay(lastSessionShowFailed, now)) {
            return;
        }

        boolean needReload = xingu.AppLaunchTracker.isNewUser() || (lastSessionShowFailed == 0);
        if (needReload) {
            SpCache.put(hadj.HomeKeys.firstOpenDateKey, System.currentTimeMillis());
            SpCache.put(hadj.HomeKeys.lastReportDateKey, System.currentTimeMillis());
            tandjungpriok.RetentionTracker.trackDay(context, 1);
            return;
        }

        // The first-open key is written only in the branch above, so the day index counts from the
        // last reload.
        long lastShownTimeMillis = SpCache.getLong(hadj.HomeKeys.firstOpenDateKey, -1L);
        // -1 is the default for a missing first-open key, and in that case no day is reported.
        if (lastShownTimeMillis == -1) {
            return;
        }

        // Only the last-report key is refreshed; the first-open time is kept.
        SpCache.put(hadj.HomeKeys.lastReportDateKey, System.currentTimeMillis());

        int number = dayIndex(lastShownTimeMillis, now);
        tandjungpriok.RetentionTracker.trackDay(context, number);
    }

    public static void openHomeSource1002(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("home_activity_launch_src", 1002);
        bastaard.ActivityStarter.start(activity, intent);
    }

    /**
     * waitingForAd is set before the request and the timer started after it; whichever comes
     * first, the close callback or a timer ending with no ad shown, stops the VPN. The
     * callback also cancels the timer.
     */
    public static void startDisconnectAd(Activity activity) {
        waitingForAd = true;
        zebra.InterstitialAds.showCapped(activity, "ad_scenes_disconnect", new convincing.AdShowListener() {
            @Override
            public void onAdShown(String scene, String adId, String platform) {
                // While adShown is true, the timeout ending leaves the service running; onAdClosed
                // clears the flag and stops the service itself.
                adShown = true;
            }

            @Override
            public void onAdClosed(String scene, String adId, String platform) {
                adShown = false;
                waitingForAd = false;
                adTimeoutTimer.cancel();

                Core.INSTANCE.stopService();
            }

            @Override
            public void onAdClicked(String scene, String adId, String platform) {
            }
        });
        adTimeoutTimer.start();
    }

    // Midnight at the start of the day following the given time
    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Calendar day = nextDay(calendar);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * Day number counted from oldTime, with that day as 1. Example: oldTime is day D at 10:00. A
     * call on D+1 at 09:00 gives 9 h / 24 h = 0, plus 1 for a different day, plus 1, so 2. A call
     * on D+2 at 09:00 gives 1 + 1 + 1 = 3. On day D itself the difference is negative, division
     * truncates toward zero to 0 and no day is added, giving 1.
     */
    private static int dayIndex(long oldTime, long newTime) {
        long oldDayBeginTime = startOfDay(oldTime);
        long index = (newTime - oldDayBeginTime) / DateUtils.DAY_IN_MILLIS;

        boolean  reset = tellurium.DayUtil.isSameDay(oldTime, newTime);
        if (!reset) {
            index++;
        }

        return (int)index + 1;
    }

    private static void onPermissionResult(Boolean result) {
    }
}
