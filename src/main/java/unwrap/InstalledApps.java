/*
 * Keeps a static, process-wide list of installed apps as `AppInfo` entries. The list is built once
 * from the package manager, filtered and sorted, and each later call gets a copy with every
 * entry's `proxied` flag set back to true. `setProxied` changes the flag on cached entries by uid.
 * `clearLater` empties the cache after a one-second delay unless the app has gone to the
 * background. `getApp` builds a single entry on demand and falls back to the cache when the
 * package is unknown.
 */
package unwrap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import bastaard.ForegroundActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InstalledApps
{
    /**
     * Public and replaced wholesale by `getApps` and `clearLater`; every method checks it for
     * null.
     */
    public static ArrayList<rheostat.AppInfo> apps = new ArrayList<rheostat.AppInfo>();

    /**
     * Matches by uid rather than package, so all packages that share the uid are changed and
     * returned; the result is empty when the cache is null or nothing matches.
     */
    public static List<String> setProxied(rheostat.AppInfo appInfo, boolean newSelected){
        List<String> ret = new ArrayList<>();

        if (apps == null) {
            return ret;
        }

        for (rheostat.AppInfo app : apps){
            if(appInfo.uid == app.uid){
                app.proxied = newSelected;
                ret.add(app.packageName);
            }
        }

        return ret;
    }

    /**
     * Returns null when the label, icon or package name is missing, or when loading the icon runs
     * out of memory, and callers skip such entries.
     */
    public static rheostat.AppInfo toAppInfo(ApplicationInfo applicationInfo,PackageManager pm){
        try {
            rheostat.AppInfo app = new rheostat.AppInfo();
            app.label = applicationInfo.loadLabel(pm).toString();
            app.uid = applicationInfo.uid;
            app.icon = applicationInfo.loadIcon(pm);
            app.packageName = applicationInfo.packageName;

            if (TextUtils.isEmpty(app.label) || app.icon == null || TextUtils.isEmpty(app.packageName)) {
                return null;
            }
            return app;
        } catch (OutOfMemoryError e){
            return null;
        }
    }

    public static void clearLater() {
        // A no-argument Handler posts to the calling thread's looper, so this must be called on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ForegroundActivity.isInBackground() || apps == null) {
                    return;
                }
                // Clears the old list in place; callers of getApps hold copies.
                apps.clear();
                apps = new ArrayList<>();
            }
        }, 1000);
    }

    public static List<rheostat.AppInfo> getApps(Context context)
    {
        // A non-empty cache is returned as a copy, after every entry's flag is reset to true, so
        // neither the caller's changes nor the delayed reset reach the other's list.
        if (apps != null && apps.size() > 0) {
            for (rheostat.AppInfo appInfo : apps) {
                appInfo.proxied = true;
            }
            return new ArrayList<>(apps);
        }

        // The cache is reset before building. If the package manager is absent or the query
        // throws, null is returned and the cache stays empty, so the next call tries again.
        apps = new ArrayList<>();

        PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm == null)
        {
            return null;
        }

        List<ApplicationInfo> installedApplications;
        try {
            // This flag also lists packages that were uninstalled but still have their data kept.
            installedApplications = pm.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            return null;
        }

        for(int index=0; index < installedApplications.size(); index++){
            ApplicationInfo applicationInfo = installedApplications.get(index);
            if (applicationInfo == null)
                continue;

            rheostat.AppInfo appInfo = toAppInfo(applicationInfo, pm);
            // Failed conversions and one fixed package name are left out.
            if (appInfo == null || TextUtils.equals(appInfo.packageName, "com.syrevel.vpn.free.safety") || TextUtils.isEmpty(appInfo.packageName)) {
                continue;
            }

            appInfo.proxied = true;
            apps.add(appInfo);
        }

        // Order comes from `AppInfo.compareTo`.
        sort(apps);

        // The caller gets a copy here, as on the cached path.
        List<rheostat.AppInfo> ret = new ArrayList<>();
        ret.addAll(apps);
        // The list size is published to a static counter in another class on each full rebuild,
        // but not on the cached path.
        com.syrevel.vpn.common.appproxy.ProxyAppManager.totalCount = ret.size();

        return ret;
    }

    public static rheostat.AppInfo getApp(String packageName, Context context) {
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            // Both lookups throw `NameNotFoundException` for an unknown package, which leads to
            // the cache search below.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);

            if (applicationInfo == null || packageInfo == null) {
                return null;
            } else {
                rheostat.AppInfo appInfo = new rheostat.AppInfo();
                appInfo.icon = applicationInfo.loadIcon(pm);
                appInfo.uid = applicationInfo.uid;
                appInfo.packageName = packageName;
                appInfo.label = applicationInfo.loadLabel(pm).toString();
                appInfo.proxied = true;
                return appInfo;
            }


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            if (apps == null) {
                return null;
            }

            // On the fallback path the cached entry itself is returned, not a copy, so changes to
            // it show up in the cache.
            for (rheostat.AppInfo appInfo : apps) {
                if (appInfo.packageName.equals(packageName)) {
                    return appInfo;
                }
            }

            return null;
        }
    }

    /**
     * Takes a raw list and sorts it in place, so every element must be an `AppInfo`.
     */
    public static void sort(List apps) {
        Collections.sort(apps, new Comparator<rheostat.AppInfo>() {
            @Override
            public int compare(rheostat.AppInfo lhs, rheostat.AppInfo rhs) {
                return lhs.compareTo(rhs);
            }
        });
    }
}
