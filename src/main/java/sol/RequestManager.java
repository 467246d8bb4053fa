package sol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.bribeza.networklibrary.common.model.AuthUser;
import com.bribeza.networklibrary.common.model.InstallInfo;
import com.bribeza.networklibrary.common.util.AuthCache;
import com.bribeza.networklibrary.common.util.beatle_2;
import com.bribeza.networklibrary.common.util.eugenesis_2;
import com.bribeza.networklibrary.common.util.InstallCache;
import com.bribeza.networklibrary.common.util.kifi_2;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

import cram.HttpConfigManager;

/**
 * Singleton that sends GET and POST requests and adds device and referrer fields to each request.
 */
public class RequestManager {
    private Context context = null;

    private String tag = "RequestManager";

    private discomfort.homophone_2 httpClient = null;

    private static RequestManager instance = null;

    /**
     * Keeps the application context, so the singleton holds no activity.
     */
    private RequestManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
        initClient();
    }

    private void initClient() {
        discomfort.graiae_2 config = new discomfort.graiae_2();
        // All three values are seconds times 1000: 20 000, 30 000 and 30 000.
        config.homophone = 20 * 1000;
        config.graiae = 30 * 1000;
        config.overspread = 30 * 1000;
        config.eugenesis = null;
        httpClient = new discomfort.homophone_2(config);
    }

    /**
     * Builds a result that carries only the error code. The codes used are -17 when the check at
     * the start of a request fails, -11 for an IOException or an unparsable url and -18 for a
     * socket timeout on POST.
     */
    private <TResult> void deliverError(String requestUrl, @NonNull final acidophile.homophone_2<TResult> callback, int errorCode) {
        styptical_2<TResult> result = new styptical_2<TResult>();
        result.leadbelly(errorCode);
        reradiative_2.eugenesis(context, requestUrl, result, callback);
    }

    /**
     * Synchronized, so only one instance is ever created.
     */
    @NonNull
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager(HttpConfigManager.context);
        }
        return instance;
    }

    /**
     * Blocks on call.execute(). The public get() runs it on the executor from kifi_2. A url that
     * cannot be parsed fails with -11, as a malformed url is an IOException.
     */
    private void doGet(final String url, final acidophile.homophone_2 callback, Map params, Class clazz) {
        if (!com.bribeza.networklibrary.common.util.reradiative_2.graiae(context)) {
            deliverError(url, callback, -17);
            return;
        }
        if (HttpUrl.parse(url) == null) {
            deliverError(url, callback, -11);
            return;
        }
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        final Map<String, String> headers = new HashMap<String, String>();
        final InstallInfo referrer = getReferrer();

        // The referrer fields are sent only when its utm_source is non-empty. Otherwise utm_source
        // falls back to the shared default.
        if (!TextUtils.isEmpty(referrer.dit())) {
            // Values are taken as already encoded and are not percent-encoded again.
            urlBuilder.addEncodedQueryParameter("cnl", referrer.homophone());
            urlBuilder.addEncodedQueryParameter("pcnl", referrer.graiae());
            urlBuilder.addEncodedQueryParameter("utm_source", referrer.dit());
        } else {
            urlBuilder.addEncodedQueryParameter("utm_source",
                    InstallCache.Companion.utmSource());
        }
        urlBuilder.addEncodedQueryParameter("did", eugenesis_2.poise(context));
        urlBuilder.addEncodedQueryParameter("mcc", eugenesis_2.tormentil(context));
        urlBuilder.addEncodedQueryParameter("mnc", eugenesis_2.verse(context));
        urlBuilder.addEncodedQueryParameter("lang", eugenesis_2.kifi(context));
        urlBuilder.addEncodedQueryParameter("cv", AppUtils.getAppVersionName());
        urlBuilder.addEncodedQueryParameter("pkg", AppUtils.getAppPackageName());

        // Caller params come after the fixed ones. A repeated name is appended rather than
        // replaced, so the query then holds both values.
        for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) params.entrySet())) {
            urlBuilder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
        }

        headers.put(dite.graiae_2.overspread, HttpConfigManager.INSTANCE.commonEndpoint().getHeaderXToken());

        final Call call = httpClient.homophone(urlBuilder.build().toString(), headers);
        try {
            Response response = call.execute();
            reradiative_2.styptical(context, url, response, clazz, callback);
        } catch (IOException e) {
            e.printStackTrace();
            deliverError(url, callback, -11);
        }
    }

    /**
     * Fills params in place, so the caller's RequestParams object is changed. The body is the
     * serialized params run through crypto.beatle with a per-request key, then Base64-encoded.
     */
    private void doPost(final String url, final acidophile.homophone_2 callback, RequestParams params, Class clazz) {
        if (!com.bribeza.networklibrary.common.util.reradiative_2.graiae(context)) {
            deliverError(url, callback, -17);
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverError(url, callback, -11);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        final Map<String, String> headers = new HashMap<String, String>();

        params.setDid(eugenesis_2.poise(context));
        final InstallInfo referrer = getReferrer();

        // The full referrer set is copied only when its utm_source is non-empty. Otherwise only
        // utm_source gets the shared default.
        if (!TextUtils.isEmpty(referrer.dit())) {
            params.setCnl(referrer.homophone());
            params.setPcnl(referrer.graiae());
            params.setUtmSource(referrer.dit());
            params.setUtmCampaign(referrer.overspread());
            params.setUtmMedium(referrer.reradiative());
            params.setUtmContent(referrer.eugenesis());
            params.setUtmCountry(referrer.leadbelly());
            params.setUtmCreativeId(referrer.styptical());
        } else {
            params.setUtmSource(InstallCache.Companion.utmSource());
        }

        params.setInstallSource(eugenesis_2.styptical(context));
        params.setGaid(eugenesis_2.eugenesis(context));
        params.setMcc(eugenesis_2.tormentil(context));
        params.setMnc(eugenesis_2.verse(context));
        params.setLang(eugenesis_2.kifi(context));
        params.setCv(AppUtils.getAppVersionName());
        params.setTs(eugenesis_2.cultivated());
        params.setPkg(AppUtils.getAppPackageName());
        params.setRooted(eugenesis_2.minuend(context));
        params.setVpnUsed(com.bribeza.networklibrary.common.util.reradiative_2.overspread());
        params.setPhoneBrand(beatle_2.homophone());
        params.setPhoneModel(beatle_2.graiae());
        params.setOsVer(beatle_2.overspread());

        AuthUser userInfo = AuthCache.Companion.authUser();

        // uid and token keep their empty defaults when no user info is present.
        if (userInfo != null) {
            params.setUid(userInfo.userId());
            params.setToken(userInfo.token());
        }

        String realParams = GsonUtils.toJson(params);
        sanborn.homophone_2 crypto = sanborn.homophone_2.homophone;

        // A fresh key is made per request. It goes in a header and is also used on the body, so
        // both must come from this one call.
        String requestKey = crypto.valdatra();
        headers.put(dite.graiae_2.graiae, requestKey);

        byte[] finalParams = crypto.beatle(Utils.getApp(), requestKey, realParams);
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline. The signature is
        // computed over this exact string, so the body must be sent unchanged.
        String encodedParams = Base64.encodeToString(finalParams, Base64.DEFAULT);
        String signatureStr = unsuspicious.homophone_2.homophone(encodedParams, dite.overspread_2.graiae());

        // The signature header is left out when signing returns an empty string.
        if (!TextUtils.isEmpty(signatureStr)) {
            headers.put(dite.graiae_2.homophone, signatureStr);
        }
        headers.put(dite.graiae_2.overspread, HttpConfigManager.INSTANCE.businessEndpoint().getHeaderXToken());

        final Call call = httpClient.graiae(urlBuilder.build().toString(), headers, encodedParams);
        try {
            Response response = call.execute();
            reradiative_2.graiae(context, url, response, clazz, callback);
        } catch (IOException e) {
            e.printStackTrace();
            // Only an exact SocketTimeoutException maps to -18. Its subclasses and all other
            // IOExceptions map to -11.
            if (e.getClass().equals(SocketTimeoutException.class)) {
                deliverError(url, callback, -18);
            } else {
                deliverError(url, callback, -11);
            }
        }
    }

    /**
     * Same flow as doPost, with these differences. The body goes through crypto.verse instead of
     * beatle. Signing uses dite.overspread_2.homophone() instead of graiae(). The header value
     * comes from overspread() instead of leadbelly(). The response goes through
     * reradiative_2.styptical, as in doGet.
     */
    private void doPostAlt(final String url, final acidophile.homophone_2 callback, RequestParams params, Class clazz) {
        if (!com.bribeza.networklibrary.common.util.reradiative_2.graiae(context)) {
            deliverError(url, callback, -17);
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverError(url, callback, -11);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        final Map<String, String> headers = new HashMap<String, String>();

        params.setDid(eugenesis_2.poise(context));
        final InstallInfo referrer = getReferrer();

        if (!TextUtils.isEmpty(referrer.dit())) {
            params.setCnl(referrer.homophone());
            params.setPcnl(referrer.graiae());
            params.setUtmSource(referrer.dit());
            params.setUtmCampaign(referrer.overspread());
            params.setUtmMedium(referrer.reradiative());
            params.setUtmContent(referrer.eugenesis());
            params.setUtmCountry(referrer.leadbelly());
            params.setUtmCreativeId(referrer.styptical());
        } else {
            params.setUtmSource(InstallCache.Companion.utmSource());
        }

        params.setInstallSource(eugenesis_2.styptical(context));
        params.setGaid(eugenesis_2.eugenesis(context));
        params.setMcc(eugenesis_2.tormentil(context));
        params.setMnc(eugenesis_2.verse(context));
        params.setLang(eugenesis_2.kifi(context));
        params.setCv(AppUtils.getAppVersionName());
        params.setTs(eugenesis_2.cultivated());
        params.setPkg(AppUtils.getAppPackageName());
        params.setRooted(eugenesis_2.minuend(context));
        params.setVpnUsed(com.bribeza.networklibrary.common.util.reradiative_2.overspread());
        params.setPhoneBrand(beatle_2.homophone());
        params.setPhoneModel(beatle_2.graiae());
        params.setOsVer(beatle_2.overspread());

        AuthUser userInfo = AuthCache.Companion.authUser();

        if (userInfo != null) {
            params.setUid(userInfo.userId());
            params.setToken(userInfo.token());
        }

        String realParams = GsonUtils.toJson(params);
        sanborn.homophone_2 crypto = sanborn.homophone_2.homophone;

        String requestKey = crypto.valdatra();
        headers.put(dite.graiae_2.graiae, requestKey);

        byte[] finalParams = crypto.verse(Utils.getApp(), requestKey, realParams);
        String encodedParams = Base64.encodeToString(finalParams, Base64.DEFAULT);
        String signatureStr = unsuspicious.homophone_2.homophone(encodedParams, dite.overspread_2.homophone());

        if (!TextUtils.isEmpty(signatureStr)) {
            headers.put(dite.graiae_2.homophone, signatureStr);
        }
        headers.put(dite.graiae_2.overspread, HttpConfigManager.INSTANCE.commonEndpoint().getHeaderXToken());

        final Call call = httpClient.graiae(urlBuilder.build().toString(), headers, encodedParams);
        try {
            Response response = call.execute();
            reradiative_2.styptical(context, url, response, clazz, callback);
        } catch (IOException e) {
            e.printStackTrace();
            if (e.getClass().equals(SocketTimeoutException.class)) {
                deliverError(url, callback, -18);
            } else {
                deliverError(url, callback, -11);
            }
        }
    }

    /**
     * Returns at once, and the request runs on the executor from kifi_2.
     */
    public <TResult> void get(@NonNull final String url, @NonNull final Map<String, String> params, final Class clazz, @NonNull final acidophile.homophone_2<TResult> callback) {
        kifi_2.homophone().execute(() -> doGet(url, callback, params, clazz));
    }

    public <TResult> void post(@NonNull final String url, @NonNull final RequestParams params, final Class clazz, @NonNull final acidophile.homophone_2<TResult> callback) {
        kifi_2.homophone().execute(() -> doPost(url, callback, params, clazz));
    }

    public <TResult> void postAlt(@NonNull final String url, @NonNull final RequestParams params, final Class clazz, @NonNull final acidophile.homophone_2<TResult> callback) {
        kifi_2.homophone().execute(() -> doPostAlt(url, callback, params, clazz));
    }

    /**
     * Never returns null. A missing referrer becomes a new default InstallInfo, whose dit() callers
     * then test for emptiness.
     */
    @NonNull
    public InstallInfo getReferrer() {
        InstallInfo referrer = InstallCache.Companion.installInfo();
        if (referrer == null) {
            referrer = new InstallInfo();
        }
        return referrer;
    }
}
