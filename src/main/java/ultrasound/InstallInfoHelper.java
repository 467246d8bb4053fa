/*
 * Collects install attribution from two asynchronous sources, the Play install referrer and
 * AppsFlyer conversion data, picks one result, stores it and tells registered listeners. init
 * starts both lookups; handleReferrerDetails parses the referrer into gpInfo, and
 * onAfConversionData either builds afInfo or adds its data to gpInfo. referrerState and
 * attributionState let whichever callback arrives second start processInstallInfo, while a marked
 * referrer and the null or organic AppsFlyer paths start it at once. processInstallInfo chooses a
 * bean, keeps the first one with an info source in SpCache, rewrites the utm copy, sends it unless
 * sending is switched off, and notifies listeners after a short random delay. All state is static
 * and shared by every caller.
 */
package ultrasound;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppsFlyerLib;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.bribeza.base.installl.bean.InstallInfoBean;
import com.bribeza.networklibrary.common.util.RandomUtil;

import darshan.AttributionAnalytics;
import darshan.InstallAttribution;

import insistent.ReferrerReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import patchery.SpCache;

/**
 * All members are static, so the class holds one shared attribution state.
 */
public class InstallInfoHelper {

    /**
     * Filled in init from AppsFlyerLib after start; stays empty if the setup throws before that
     * line.
     */
    public static String appsFlyerUid = "";
    // 2: AppsFlyer conversion data arrived
    // 1: the conversion data triggered processing
    private static int attributionState;
    /**
     * Referrer string with an info_source suffix, set in handleReferrerDetails and copied into
     * gpInfo and afInfo before they are processed.
     */
    private static String gpReferrerUrl = "";
    // get data from GP Referrer
    private static InstallInfoBean gpInfo;
    // get data from AF Attribution
    private static InstallInfoBean afInfo;
    // in-memory copy of the stored install info
    private static InstallInfoBean cachedInfo;
    /**
     * Created lazily by addListener; the notify methods return early while it is null.
     */
    private static List<InstallCallback> listeners;
    /**
     * Filled by parseReferrer and read by getReferrerParam and resolveSource.
     */
    private static final Map<String, String> referrerParams = new HashMap<>();
    /**
     * Labels returned by resolveSource when the referrer has neither utm_source nor pid.
     */
    private static String googleAdsLabel = "Google Ads ACI";
    private static String afNullLabel = "Af value null";
    private static String facebookLabel = "Facebook";
    private static String tiktokLabel = "TikTok";
    /**
     * Set on every init call, even when init returns early; used by the referrer reader and
     * onAfAttributionFailure.
     */
    private static Context appContext;
    // 2: install referrer lookup finished
    // 1: the referrer triggered processing
    private static int referrerState;
    private static boolean initInProgress;
    /**
     * Memory copy of the referrer utm source; getGpUtmSource reloads it from SpCache while it is
     * empty.
     */
    private static String gpUtmSource;
    /**
     * When true, handleReferrerDetails replaces the store's referrer with referrerOverride.
     */
    public static boolean useReferrerOverride;
    public static String referrerOverride = "";

    /**
     * Plain substring test; null or empty input gives false.
     */
    private static boolean containsTelsavio(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return false;
        }
        if (referrer.contains("telsavio")) {
            return true;
        }
        return false;
    }

    /**
     * A null bean is ignored. Otherwise its ten utm fields are copied into a TelsavioUtm and stored
     * as JSON under the telsavio key, replacing the earlier value.
     */
    public static void saveInstallInfo(InstallInfoBean installInfo) {
        if (installInfo == null) {
            return;
        }
        continental.TelsavioUtm telsavioInfo = new continental.TelsavioUtm();
        telsavioInfo.setUtmSource(installInfo.getUtmSource());
        telsavioInfo.setUtmCampaign(installInfo.getUtmCampaign());
        telsavioInfo.setUtmCampaignName(installInfo.getUtmCampaignName());
        telsavioInfo.setUtmContent(installInfo.getUtmContent());
        telsavioInfo.setUtmMedium(installInfo.getUtmMedium());
        telsavioInfo.setUtmMediumName(installInfo.getUtmMediumName());
        telsavioInfo.setUtmCountry(installInfo.getUtmCountry());
        telsavioInfo.setUtmCreativeId(installInfo.getUtmCreativeId());
        telsavioInfo.setUtmCreativeName(installInfo.getUtmCreativeName());
        telsavioInfo.setUtmMediaSource(installInfo.getUtmMediaSource());
        SpCache.putObject("file_key_install_info_for_telsavio", new Gson().toJson(telsavioInfo), true);
    }

    /**
     * Returns the memory copy only when it has a non-empty utm source; otherwise it reads storage
     * again on each call and may return null when nothing was stored.
     */
    public static InstallInfoBean getCachedInfo() {
        if (cachedInfo != null && !TextUtils.isEmpty(cachedInfo.getUtmSource())) {
            return cachedInfo;
        }
        cachedInfo = loadInstallInfo();
        return cachedInfo;
    }

    /**
     * Falls back to the referrer info when AppsFlyer attribution fails.
     */
    public static void onAfAttributionFailure() {
        // A null gpInfo is left alone, but processing still runs, so afInfo can be chosen if it is
        // set. For example, info source "gp" becomes "gp_af".
        if (gpInfo != null) {
            gpInfo.setInfoSource(gpInfo.getInfoSource() + "_af");
            gpInfo.setAfReferrer("onAttributionFailure= limit count");
            gpInfo.setGpReferrerUrl(gpReferrerUrl);
        }
        processInstallInfo(appContext);
    }

    /**
     * Overwrites both the memory copy and the stored bean; processInstallInfo calls it only when
     * no stored bean has an info source.
     */
    public static void cacheInstallInfo(InstallInfoBean installInfo) {
        cachedInfo = installInfo;
        SpCache.putObject("file_key_install_info", installInfo, true);
    }

    /**
     * Nothing is sent while the send-off flag is true.
     */
    public static void sendInstallInfo(@NonNull Context context, @NonNull InstallInfoBean installInfo) {
        // Both reporters get the same bean, InstallAttribution first and then InstallReporter.
        if (!SpCache.getBoolean(patchery.InstallFlagKeys.sendOffKey,false)){
            InstallAttribution.log(context,installInfo);
            darshan.InstallReporter.logInstall(context,installInfo);
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice.
     */
    public static void addListener(InstallCallback listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Checks run in order: gclid first, then the AppsFlyer keys, then substrings of the raw
     * referrer. Example: "gclid=abc&utm_medium=x" gives the Google Ads label whatever else the
     * text contains. A referrer with parsed pairs but none of these keys or keywords gives the
     * null label, and one containing google-play gives an empty string.
     */
    private static String resolveSource(String rawReferrer) {
        // An empty map, as when the referrer had no well-formed pairs, yields an empty source.
        if (referrerParams.isEmpty()) {
            return "";
        }
        if (referrerParams.containsKey("gclid")) {
            return googleAdsLabel;
        } else if (referrerParams.containsKey("af_tranid") || referrerParams.containsKey("not%20set")) {
            return afNullLabel;
        } else if (rawReferrer.contains("facebook")) {
            return facebookLabel;
        } else if (rawReferrer.contains("bytedance")) {
            return tiktokLabel;
        } else if (rawReferrer.contains("google-play")) {
            return "";
        } else {
            return afNullLabel;
        }
    }

    public static String getAppsFlyerUid() {
        return appsFlyerUid;
    }

    /**
     * Persists the value so that getGpUtmSource can restore it after a restart.
     */
    public static void setGpUtmSource(String gpUtmSource) {
        InstallInfoHelper.gpUtmSource = gpUtmSource;
        SpCache.put("file_key_install_gp_referrer_utm_source", gpUtmSource);
    }

    /**
     * The context is stored before the guard, so later callbacks use the latest one.
     */
    public static void init(Context context, String sdkKey) {
        appContext = context;
        if (initInProgress) {
            return;
        }
        initInProgress = false;
        AttributionAnalytics.init();
        try {
            // The referrer lookup is asynchronous; its result arrives through the listener below,
            // possibly after AppsFlyer has started.
            InstallReferrerClient referrerClient = InstallReferrerClient
                    .newBuilder(context)
                    .build();

            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Failure codes, the unlisted ones too, only mark the lookup finished.
                    // Processing then waits for the AppsFlyer callback.
                    switch (responseCode) {
                        // Only the OK case reads the referrer; ReferrerReader calls back into
                        // handleReferrerDetails, which also ends the connection.
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            ReferrerReader helper = new ReferrerReader(appContext);
                            helper.setListener(details -> handleReferrerDetails(context, referrerClient, details));
                            helper.read(referrerClient);
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            referrerState = 2;
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        default:
                            referrerState = 2;
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // A dropped connection counts as finished, so a later non-organic AppsFlyer
                    // callback can start processing.
                    referrerState = 2;
                }
            });

            AppsFlyerLib.getInstance().setDebugLog(false);
            AppsFlyerLib.getInstance().init(sdkKey, null, context);
            AppsFlyerLib.getInstance().start(context);
            appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        } catch (Throwable t) {
        }
        // Errors from the setup above are caught, so this step still runs. If the reported flag is
        // unset and a bean was stored earlier, the bean is sent again and listeners are told at
        // once, without waiting for either source. If the flag is set, only the utm copy is
        // rewritten from storage, and saveInstallInfo ignores a null result.
        if (!SpCache.getBoolean(patchery.InstallFlagKeys.reportedKey,false)){
            InstallInfoBean localValue = loadInstallInfo();
            if (localValue != null) {
                initInProgress = false;
                saveInstallInfo(loadInstallInfo());
                sendIfNeeded(context, localValue);
                notifyInstallInfo(shouldUseGp(), localValue);
            }
        }else {
            initInProgress=false;
            saveInstallInfo(loadInstallInfo());
        }
    }

    /**
     * Precedence is a telsavio-tagged referrer first, then AppsFlyer data, then any referrer data.
     * When neither source has data, nothing happens.
     */
    private static void processInstallInfo(Context context) {
        initInProgress = false;
        // Once the reported flag is set, no source can change the stored info or reach listeners
        // through this path.
        if (SpCache.getBoolean(patchery.InstallFlagKeys.reportedKey,false)){
            return;
        }
        InstallInfoBean av = null;
        // a referrer tagged with telsavio takes precedence over the AppsFlyer data
        if (gpInfo != null && containsTelsavio(gpInfo.getReferrerUrl())) {
            av = gpInfo;
        } else {
            // Example: with gpInfo from a plain referrer and afInfo from non-organic data, afInfo
            // wins. If an organic callback cleared afInfo, gpInfo is used.
            if (afInfo != null) {
                av = afInfo;
            } else {
                av = gpInfo;
            }
        }

        if (av == null) {
            return;
        } else {
            InstallInfoBean localValue = loadInstallInfo();
            // Only the first attribution with an info source is kept under
            // "file_key_install_info". The telsavio copy below is overwritten every time.
            if (localValue == null || TextUtils.isEmpty(localValue.getInfoSource())) {
                cacheInstallInfo(av);
            }
            InstallInfoBean installInfoBean = av;
            saveInstallInfo(installInfoBean);
            // sendIfNeeded drops only a null bean, and av is non-null here, so sending depends on
            // the send-off flag alone.
            sendIfNeeded(context, installInfoBean);
            InstallInfoBean infoToSend = installInfoBean;
            // Listeners are told after a delay that RandomUtil.nextLong computes from 200 and 500, not
            // synchronously.
            tellurium.MainHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // shouldUseGp is evaluated when the task runs, so it reads the cached info as
                    // it stands after the delay.
                    notifyInstallInfo(shouldUseGp(), infoToSend);
                }
            }, RandomUtil.nextLong(200L, 500L));
        }
    }

    /**
     * Prefers the cached bean's utm source, which may be empty, and falls back to the referrer
     * source only when no bean is cached.
     */
    public static String getUtmSource() {
        if (getCachedInfo() == null) {
            return getGpUtmSource();
        } else {
            return getCachedInfo().getUtmSource();
        }
    }

    private static void sendIfNeeded(@NonNull Context context, InstallInfoBean install) {
        if (install == null) {
            return;
        }
        sendInstallInfo(context, install);
    }

    /**
     * Called from handleReferrerDetails when the referrer yields a utm source. The snapshot lets
     * listeners add others during the loop without disturbing the iteration.
     */
    public static void notifyAppsFlyerReady() {
        if (listeners == null) {
            return;
        }
        if (listeners.size() != 0) {
            CopyOnWriteArrayList<InstallCallback> cloneList =
                    new CopyOnWriteArrayList<>(listeners);
            for (InstallCallback listener : cloneList) {
                if (listener == null) {
                    continue;
                }
                listener.onUtmSourceReady();
            }
        }
    }

    @NonNull
    private static String getReferrerParam(String key) {
        // Always returns a non-null string, and gives an empty one for an empty key, a missing key
        // or an empty value.
        if (referrerParams == null) {
            return "";
        }

        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String reVl = "";
        if (referrerParams.containsKey(key)) {
            reVl = referrerParams.get(key);
        }
        if (!TextUtils.isEmpty(reVl)) {
            return reVl;
        }
        return "";
    }

    public static InstallInfoBean loadInstallInfo() {
        return SpCache.getObject("file_key_install_info", null, InstallInfoBean.class);
    }

    /**
     * Splits on & and then on =, keeping only pairs with exactly one = and a non-empty key and
     * value. Example: "utm_source=ads&x=a=b&info_source=gp" stores utm_source and info_source and
     * skips x. An empty referrer returns a bean with every field unset.
     */
    private static InstallInfoBean parseReferrer(String referrer) {
        InstallInfoBean referrerInfo = new InstallInfoBean();
        if (!TextUtils.isEmpty(referrer)) {
            new StringBuilder().append("install referrer").append(referrer);

            if (!TextUtils.isEmpty(referrer)) {
                String[] referrerSplit = referrer.split("&");
                if (referrerSplit != null && referrerSplit.length > 0) {
                    for (String oneReferrer : referrerSplit) {
                        if (!TextUtils.isEmpty(oneReferrer)) {
                            String[] oneKv = oneReferrer.split("=");
                            if (oneKv != null && oneKv.length == 2) {
                                String k = oneKv[0];
                                String v = oneKv[1];
                                if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                                    referrerParams.put(k, v);
                                }
                            }
                        }
                    }
                }

                String cnl = getReferrerParam("cnl");
                referrerInfo.setCnl(cnl);
                // The source falls back from utm_source to pid to resolveSource. For example,
                // "pid=net&gclid=1" gives "net" because pid is checked before gclid.
                String source = getReferrerParam("utm_source");
                if (TextUtils.isEmpty(source)) {
                    source = getReferrerParam("pid");
                }

                if (TextUtils.isEmpty(source)) {
                    source = resolveSource(referrer);
                }
                referrerInfo.setUtmSource(source);

                String campaign = getReferrerParam("utm_campaign");
                referrerInfo.setUtmCampaign(campaign);

                String medium = getReferrerParam("utm_medium");
                referrerInfo.setUtmMedium(medium);

                String content = getReferrerParam("utm_content");
                referrerInfo.setUtmContent(content);

                // handleReferrerDetails overwrites this value with "gp" right after parsing.
                String infoSource = getReferrerParam("info_source");
                referrerInfo.setInfoSource(infoSource);

                String cpiCost = getReferrerParam("cpi_cost");
                referrerInfo.setCpiCost(cpiCost);

                referrerInfo.setReferrerUrl(referrer);

            }
        }
        return referrerInfo;
    }

    /**
     * Uses the same snapshot-and-skip-null loop as notifyAppsFlyerReady, firing onReferrerReady.
     */
    public static void notifyReferrerReady() {
        if (listeners == null) {
            return;
        }
        if (listeners.size() != 0) {
            CopyOnWriteArrayList<InstallCallback> cloneList =
                    new CopyOnWriteArrayList<>(listeners);
            for (InstallCallback listener : cloneList) {
                if (listener == null) {
                    continue;
                }
                listener.onReferrerReady();
            }
        }
    }

    /**
     * fromGp is whatever the caller passes; both callers here pass shouldUseGp().
     */
    public static void notifyInstallInfo(boolean fromGp, InstallInfoBean installInfo) {
        if (listeners == null) {
            return;
        }
        if (listeners.size() != 0) {
            CopyOnWriteArrayList<InstallCallback> cloneList =
                    new CopyOnWriteArrayList<>(listeners);
            for (InstallCallback listener : cloneList) {
                if (listener == null) {
                    continue;
                }
                listener.onInstallInfo(fromGp, installInfo);
            }
        }
    }

    /**
     * Falls back to the application context from Utils when init has not stored one.
     */
    public static void onAfConversionData(Map<String, Object> conversionData) {
        Context context = appContext;
        if (context == null) {
            context = Utils.getApp();
        }
        // Set before any branch, so a referrer arriving later sees that AppsFlyer data has come
        // in.
        attributionState = 2;
        if (conversionData == null) {
            // no conversion data, fall back to the referrer info
            processInstallInfo(context);
        } else {
            String afStatus = "";
            if (conversionData.get("af_status") == null) {
                afStatus = "";
            } else {
                afStatus = (String) (conversionData.get("af_status"));
            }
            // Only the exact string "Non-organic" selects the conversion mappers; any other
            // status, a missing one included, takes the organic path.
            boolean isNonOrganic = Objects.equals(afStatus, "Non-organic");
            if (isNonOrganic) {
                // The first matching mapper wins, in this order. The generic mapper also gets
                // gpUtmSource, which may still be empty if the referrer has not arrived.
                if (oligarchic.FacebookConversion.matches(conversionData)) {
                    afInfo = oligarchic.FacebookConversion.toInstallInfo(conversionData);
                } else if (oligarchic.GoogleAdsConversion.matches(conversionData)) {
                    afInfo = oligarchic.GoogleAdsConversion.toInstallInfo(conversionData);
                } else if (oligarchic.BytedanceConversion.matches(conversionData)) {
                    afInfo = oligarchic.BytedanceConversion.toInstallInfo(conversionData);
                } else {
                    afInfo = oligarchic.Conversion.toInstallInfo(conversionData, gpUtmSource);
                }
                afInfo.setGpReferrerUrl(gpReferrerUrl);
                // Processes only when the referrer lookup has finished without processing itself;
                // otherwise handleReferrerDetails sees attributionState 2 and processes later.
                // Setting 1 stops a later referrer from processing again.
                if (referrerState == 2) {
                    attributionState = 1;
                    processInstallInfo(appContext);
                }
            } else {
                // Example: {af_status=Organic} becomes "af_status=Organic&", with a trailing
                // ampersand; entries follow the map's iteration order.
                afInfo = null;
                StringBuilder afReferrerSb = new StringBuilder();
                for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
                    afReferrerSb.append(entry.getKey());
                    afReferrerSb.append("=");
                    afReferrerSb.append(entry.getValue());
                    afReferrerSb.append("&");
                }
                String afReferrer = afReferrerSb.toString();

                if (gpInfo != null) {
                    // An empty referrer source is replaced by the status text, for example
                    // "Organic".
                    if (TextUtils.isEmpty(gpInfo.getUtmSource())) {
                        String status = (String) conversionData.get("af_status");
                        gpInfo.setUtmSource(status);
                    }

                    String canonicalInfoSource = gpInfo.getInfoSource();
                    gpInfo.setInfoSource(canonicalInfoSource + "_af");
                    gpInfo.setAfReferrer(afReferrer);
                    gpInfo.setGpReferrerUrl(gpReferrerUrl);
                }
                // Runs even when the referrer has not arrived; with gpInfo and afInfo both null,
                // the call does nothing.
                processInstallInfo(context);
            }
        }
    }

    /**
     * Uses the cached bean's utm source when it has one, else the referrer source, and returns
     * UserChecks.INSTANCE.isOrganic for that value.
     */
    public static boolean shouldUseGp() {
        if (getCachedInfo() != null && !TextUtils.isEmpty(getCachedInfo().getUtmSource())) {
            return vermiform.UserChecks.INSTANCE.isOrganic(getCachedInfo().getUtmSource());
        }

        if (TextUtils.isEmpty(gpUtmSource)) {
            gpUtmSource = getGpUtmSource();
        }
        return vermiform.UserChecks.INSTANCE.isOrganic(gpUtmSource);
    }

    public static String getGpUtmSource() {
        if (!TextUtils.isEmpty(gpUtmSource)) {
            return gpUtmSource;
        }

        // An empty stored value leaves gpUtmSource empty, so each call reads SpCache again until a
        // source is stored.
        gpUtmSource = SpCache.getString("file_key_install_gp_referrer_utm_source", "");
        return gpUtmSource;
    }

    private static void handleReferrerDetails(Context context, InstallReferrerClient referrerClient, ReferrerDetails response) {
        String referrer ;
        // A null response still builds gpInfo from an empty referrer, giving info source gp and no
        // utm source, and keeps any earlier gpReferrerUrl.
        if (response == null) {
            referrerState = 2;
            referrer = "";
        } else {
            referrer = response.getInstallReferrer() + "&info_source=gp";
            // The override replaces the whole string, including the suffix added above.
            if (useReferrerOverride) {
                referrer = referrerOverride;
            }
            gpReferrerUrl = referrer + "&info_source=gp";
        }

        gpInfo = parseReferrer(referrer);
        gpInfo.setGpReferrerUrl(gpReferrerUrl);
        gpInfo.setInfoSource("gp");
        // setGpUtmSource and notifyAppsFlyerReady run only when the referrer yielded a source.
        if (!TextUtils.isEmpty(gpInfo.getUtmSource())) {
            setGpUtmSource(gpInfo.getUtmSource());
            notifyAppsFlyerReady();
        }

        // Marks the lookup finished before the check, so a later non-organic AppsFlyer callback
        // processes if this one does not.
        referrerState = 2;
        // process right away for telsavio referrers or when AppsFlyer data already arrived
        if (containsTelsavio(referrer) || attributionState == 2) {
            // Set to 1 when processing here, which stops a later non-organic callback from
            // processing a second time.
            referrerState = 1;
            processInstallInfo(context);
        }

        try {
            // The client is ended after handling, for null and non-null responses alike; errors
            // are only printed.
            referrerClient.endConnection();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
