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

/**
 * Static cache of installed apps, shared by every caller. All methods read and replace the same
 * list.
 */
public class homophone_2
{
    public static ArrayList<rheostat.graiae_2> homophone = new ArrayList<rheostat.graiae_2>();

    /**
     * All entries with the same uid get the new flag, since one uid can cover several packages.
     * Returns the package names of those entries.
     */
    public static List<String> eugenesis(rheostat.graiae_2 appInfo, boolean newSelected){
        List<String> ret = new ArrayList<>();

        if (homophone == null) {
            return ret;
        }

        for (rheostat.graiae_2 app : homophone){
            if(appInfo.beatle == app.beatle){
                app.kifi = newSelected;
                ret.add(app.tormentil);
            }
        }

        return ret;
    }

    /**
     * Returns null when the label, icon or package name is missing, or when loading runs out of
     * memory, so callers skip that app.
     */
    public static rheostat.graiae_2 graiae(ApplicationInfo applicationInfo,PackageManager pm){
        try {
            rheostat.graiae_2 app = new rheostat.graiae_2();
            app.dit = applicationInfo.loadLabel(pm).toString();
            app.beatle = applicationInfo.uid;
            app.verse = applicationInfo.loadIcon(pm);
            app.tormentil = applicationInfo.packageName;

            if (TextUtils.isEmpty(app.dit) || app.verse == null || TextUtils.isEmpty(app.tormentil)) {
                return null;
            }
            return app;
        } catch (OutOfMemoryError e){
            return null;
        }
    }

    public static void homophone() {
        // Handler() with no Looper binds to the calling thread's looper, so this must be called
        // from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ForegroundActivity.isInBackground() || homophone == null) {
                    return;
                }
                // Clears the old list in place; callers of leadbelly hold copies.
                homophone.clear();
                homophone = new ArrayList<>();
            }
        }, 1000);
    }

    public static List<rheostat.graiae_2> leadbelly(Context context)
    {
        // A non-empty cache is returned as a copy, after every entry's flag is reset to true, so
        // neither the caller's changes nor the delayed reset reach the other's list.
        if (homophone != null && homophone.size() > 0) {
            for (rheostat.graiae_2 appInfo : homophone) {
                appInfo.kifi = true;
            }
            return new ArrayList<>(homophone);
        }

        // The cache is replaced before the PackageManager calls, so a failed load leaves it empty
        // and the next call retries.
        homophone = new ArrayList<>();

        PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm == null)
        {
            return null;
        }

        List<ApplicationInfo> installedApplications;
        try {
            // MATCH_UNINSTALLED_PACKAGES also lists apps that were removed but kept their data.
            installedApplications = pm.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            return null;
        }

        for(int index=0; index < installedApplications.size(); index++){
            ApplicationInfo applicationInfo = installedApplications.get(index);
            if (applicationInfo == null)
                continue;

            rheostat.graiae_2 appInfo = graiae(applicationInfo, pm);
            // One package is excluded by name, and entries without a package name are dropped.
            if (appInfo == null || TextUtils.equals(appInfo.tormentil, "com.syrevel.vpn.free.safety") || TextUtils.isEmpty(appInfo.tormentil)) {
                continue;
            }

            appInfo.kifi = true;
            homophone.add(appInfo);
        }

        styptical(homophone);

        // The caller gets a copy here, as on the cached path.
        List<rheostat.graiae_2> ret = new ArrayList<>();
        ret.addAll(homophone);
        com.syrevel.vpn.common.appproxy.ProxyAppManager.totalCount = ret.size();

        return ret;
    }

    /**
     * Looks the package up fresh. If it is not installed, it falls back to the cached entry with
     * that name, or returns null.
     */
    public static rheostat.graiae_2 overspread(String packageName, Context context) {
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);

            if (applicationInfo == null || packageInfo == null) {
                return null;
            } else {
                rheostat.graiae_2 appInfo = new rheostat.graiae_2();
                appInfo.verse = applicationInfo.loadIcon(pm);
                appInfo.beatle = applicationInfo.uid;
                appInfo.tormentil = packageName;
                appInfo.dit = applicationInfo.loadLabel(pm).toString();
                appInfo.kifi = true;
                return appInfo;
            }


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            if (homophone == null) {
                return null;
            }

            for (rheostat.graiae_2 appInfo : homophone) {
                if (appInfo.tormentil.equals(packageName)) {
                    return appInfo;
                }
            }

            return null;
        }
    }

    /**
     * Sorts in place using the entries' own ordering. The list must hold only these entries, or
     * the cast fails.
     */
    public static void styptical(List apps) {
        Collections.sort(apps, new Comparator<rheostat.graiae_2>() {
            @Override
            public int compare(rheostat.graiae_2 lhs, rheostat.graiae_2 rhs) {
                return lhs.compareTo(rhs);
            }
        });
    }
}
