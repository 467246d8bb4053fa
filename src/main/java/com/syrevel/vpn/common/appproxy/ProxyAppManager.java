/*
 * Keeps the apps excluded from the proxy in SpCache as one newline-separated string of package
 * names, and turns it into AppInfo lists or a text config. loadAppList runs on an AppThreads
 * worker and hands back the excluded apps and the remaining installed apps. applyConfig parses a
 * config string on a worker and saves the resulting exclusion list. Stored exclusions are read
 * through getDisallowedPackages, which falls back to a named preference file when the SpCache
 * value is empty. selectedCount is written here and by the adapter, with no locking.
 */
package com.syrevel.vpn.common.appproxy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import bastaard.AppThreads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import patchery.SpCache;

import rheostat.AppInfo;

public class ProxyAppManager {


    /**
     * selectedCount is derived from this as totalCount minus the number of excluded packages.
     */
    public static int totalCount = 0;
    public static int selectedCount = 0;

    // package names separated by line break.
    private static String disallowedAppsKey = "key_disallow_proxy_apps_pkg_names";

    private static String prefName = "go_free_vpn_android";

    private static String selectOptionKey = "sp_key_common_select_option_proxy_apps_pkg_str";

    public static String globalProxyModeKey = "sp_key_common_is_global_proxy_mode";

    public interface LoadCallback {
        void onLoaded(List<AppInfo> proxyApps, List<AppInfo>allApps);
    }

    public interface ProxyCallback {
        void onSuccess();
        void onFailure();
    }

    public static void saveProxyApps(List<String> proxyApps) {
        // Removing duplicates through a HashSet also drops the caller's order and changes the
        // passed list in place. For example, ["a","b","a"] is saved as two lines, "a" and "b", in
        // whatever order the set gives.
        HashSet h = new HashSet(proxyApps);
        proxyApps.clear();
        proxyApps.addAll(h);
        StringBuilder sb = new StringBuilder();
        if (proxyApps.size() != 0) {
            Object[] apps = proxyApps.toArray();
            for (Object app : apps) {
                if (app instanceof String) {
                    // A separator goes only between entries, so there is no trailing newline, and
                    // an empty list saves "".
                    if (sb.toString().equals("")) {
                        sb.append(app);
                    } else {
                        sb.append("\n").append(app);
                    }

                }
            }
        }
        SpCache.put(selectOptionKey, sb.toString());
        // Every save switches back to per-app mode.
        SpCache.put(globalProxyModeKey, false);
    }

    @NonNull
    public static String getDisallowedPackages(Context context) {
        String result = "";
        result = SpCache.getString(selectOptionKey, "");
        // While SpCache holds an empty string, each call reads the preference file again and
        // writes whatever it returns back to SpCache.
        if (TextUtils.isEmpty(result)) {
            result = new unwrap.PrefsReader(context, prefName).getString(disallowedAppsKey);
            SpCache.put(selectOptionKey, result);
        }
        // The fallback can return null, so this makes sure callers always get a non-null string.
        if (result == null) { result = ""; }
        return result;
    }

    private static List<AppInfo> loadProxyApps(Context context) {
        List<AppInfo> proxyApps = new ArrayList<>();
        List<String> appPkgNames = new ArrayList<>();
        // An empty stored string splits into one empty entry, and the isEmpty check below skips
        // it.
        appPkgNames.addAll(Arrays.asList(getDisallowedPackages(context).split("\n")));

        try {
            HashSet h = new HashSet(appPkgNames);
            appPkgNames.clear();
            appPkgNames.addAll(h);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        for (String pkg : appPkgNames) {
            // The app's own package is never listed, and any package for which getApp returns null
            // is dropped.
            if (!TextUtils.isEmpty(pkg) && !TextUtils.equals(pkg, "com.syrevel.vpn.free.safety")) {
                    AppInfo app = unwrap.InstalledApps.getApp(pkg, context);
                    if (app == null) {
                        continue;
                    }
                // Each app returned is marked not proxied, to match its place on the excluded
                // list.
                app.proxied = false;
                proxyApps.add(app);
            }
        }
        // order apps
        unwrap.InstalledApps.sort(proxyApps);

        return proxyApps;
    }

    // configuration format: first line "true" or "false", then package names separated by \n

    public static void applyConfig(Context context, String config, ProxyCallback callback) {
        AppThreads.get().execute(new Runnable() {
            @Override
            public void run() {
                // The callbacks here run on the worker thread. An empty config fails at once.
                if (TextUtils.isEmpty(config)) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                List<String> configList = new ArrayList<>(Arrays.asList(config.split("\\n")));
                // This case is reachable: a config of "\n" splits to an empty array, because split
                // drops trailing empty strings.
                if (configList.size() == 0) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }

                // The first line must be exactly "true" or "false"; anything else, such as "True",
                // fails.
                if (!configList.get(0).equals("true") && !configList.get(0).equals("false")) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                boolean isGlobalMode = Boolean.parseBoolean(configList.get(0));
                configList.remove(0);
                // When the first package line is "null", which is what getConfigString writes for
                // an empty list, no exclusions are saved.
                if (configList.size() == 0 || configList.get(0).equals("null")) {
                    saveProxyApps(new ArrayList<>());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                } else {
                    // If the installed list can't be read, onSuccess is still reported and nothing
                    // is saved.
                    List<AppInfo> installedApps = unwrap.InstalledApps.getApps(context);
                    if (installedApps == null) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return;
                    }

                    // The loop walks a copy because its body changes configList.
                    CopyOnWriteArrayList<String> pkgNames = new CopyOnWriteArrayList<>(configList);

                    for (String configPkg : pkgNames) {
                        for (AppInfo installedApp : installedApps) {
                            if (TextUtils.equals(installedApp.packageName, configPkg)) {
                                List<String> families = unwrap.InstalledApps.setProxied(installedApp, true);
                                if(families.size() > 0){
                                    // Remove-then-add puts each related package in the list once.
                                    // Its own package is included when setProxied returns it.
                                    configList.removeAll(families);
                                    configList.addAll(families);
                                }
                                // Only the first installed app with a matching package name is
                                // handled.
                                break;
                            }
                        }
                    }

                    List<String> saveLs = new ArrayList<>();

                    // set the config packages to be select mode
                    if (!isGlobalMode && installedApps != null) {
                        List<String> selectLs = new ArrayList<>();
                        for (AppInfo installedApp : installedApps) {
                            selectLs.add(installedApp.packageName);
                        }
                        selectLs.removeAll(configList);
                        saveLs.addAll(selectLs);
                    } else {
                        saveLs.addAll(configList);
                    }

                    saveProxyApps(saveLs);

                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                }


            }
        });
    }


    public static void loadAppList(Context context, LoadCallback callback){
        AppThreads.get().execute(new Runnable() {
            @Override
            public void run() {
                List<AppInfo> installedApps = unwrap.InstalledApps.getApps(context);
                List<AppInfo> proxyApps = loadProxyApps(context);
                // totalCount is set by the installed-app list just read.
                selectedCount = totalCount - proxyApps.size();
                if(installedApps == null || installedApps.size() == 0){
                    // Both lists are null when no installed apps are read.
                    callback.onLoaded(null, null);
                }else{
                    for(AppInfo proxyApp: proxyApps){
                        for(AppInfo a: installedApps){
                            if(TextUtils.equals(a.packageName, proxyApp.packageName)){
                                // The break after each remove keeps the for-each iterator from
                                // running on the changed list. installedApps ends up holding only
                                // apps that are not excluded.
                                installedApps.remove(a);
                                break;
                            }
                        }
                    }
                    callback.onLoaded(proxyApps, installedApps);
                }
            }
        });
    }

    public static String getConfigString(Context context) {
        String str = getDisallowedPackages(context);
        // The first line is always "true": every app but the listed ones, which applyConfig saves
        // as they are. An empty list is written as "null" so that applyConfig treats it as no
        // packages.
        return "true\n" + (str.equals("") ? "null" : str);
    }

    public static boolean isGlobalProxyMode(){
        // The value is false when nothing has been stored.
        return SpCache.getBoolean(globalProxyModeKey, false);
    }

}
