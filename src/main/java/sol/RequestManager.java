/*
 * Sends the app's HTTP requests through one shared client and reports each outcome to an
 * ApiCallback through ResponseHandler. The public get, post and postAlt return at once and queue
 * doGet, doPost or doPostAlt on the RequestExecutor pool. There each request checks connectivity,
 * parses the url, adds device, install-referrer and login fields, and then blocks on the call. GET
 * puts those fields in the query string, while both POST paths put them in an encrypted,
 * Base64-encoded, signed JSON body. A failure before or during the call becomes a result that
 * holds only a negative code.
 */
package sol;

import acidophile.ApiResponse;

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
import com.bribeza.networklibrary.common.util.DeviceFields;
import com.bribeza.networklibrary.common.util.DeviceInfo;
import com.bribeza.networklibrary.common.util.InstallCache;
import com.bribeza.networklibrary.common.util.RequestExecutor;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

import cram.HttpConfigManager;

public class RequestManager {
    /**
     * Holds the application context rather than the one passed in, since the static instance lives
     * for the rest of the process.
     */
    private Context context = null;

    private String tag = "RequestManager";

    /**
     * Built once by initClient and shared by all three request paths.
     */
    private discomfort.HttpClient httpClient = null;

    /**
     * Created lazily in getInstance, which is synchronized on the class so two threads cannot both
     * build it.
     */
    private static RequestManager instance = null;

    private RequestManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
        initClient();
    }

    private void initClient() {
        discomfort.HttpClientConfig config = new discomfort.HttpClientConfig();
        // Values are in milliseconds: 20 s to connect, 30 s to read and 30 s to write. A call that
        // runs past these ends in the IOException handling of each path.
        config.connectTimeout = 20 * 1000;
        config.readTimeout = 30 * 1000;
        config.writeTimeout = 30 * 1000;
        config.interceptor = null;
        httpClient = new discomfort.HttpClient(config);
    }

    /**
     * Builds a result that carries only the error code. The codes used are -17 when the check at
     * the start of a request fails, -11 for an IOException or an unparsable url and -18 for a
     * socket timeout on POST.
     */
    private <TResult> void deliverError(String requestUrl, @NonNull final acidophile.ApiCallback<TResult> callback, int errorCode) {
        // Only the code is set, so the data stays empty. Delivery, with the context and url, is
        // left to ResponseHandler.deliver.
        ApiResponse<TResult> result = new ApiResponse<TResult>();
        result.setCode(errorCode);
        ResponseHandler.deliver(context, requestUrl, result, callback);
    }

    @NonNull
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            // HttpConfigManager.context is read only here, on the first call. If it is still null
            // then, getApplicationContext() in the constructor throws a NullPointerException.
            instance = new RequestManager(HttpConfigManager.context);
        }
        return instance;
    }

    /**
     * Blocks on call.execute(). The public get() runs it on the executor from RequestExecutor. A url that
     * cannot be parsed fails with -11, as a malformed url is an IOException.
     */
    private void doGet(final String url, final acidophile.ApiCallback callback, Map params, Class clazz) {
        // This check runs first, so with no connection the callback gets -17 and no url parsing or
        // field lookup happens.
        if (!com.bribeza.networklibrary.common.util.NetworkState.isConnected(context)) {
            deliverError(url, callback, -17);
            return;
        }
        // HttpUrl.parse returns null for text it cannot read as an http or https url, for example
        // "example.com" with no scheme, and that ends with -11.
        if (HttpUrl.parse(url) == null) {
            deliverError(url, callback, -11);
            return;
        }
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        final Map<String, String> headers = new HashMap<String, String>();
        final InstallInfo referrer = getReferrer();

        // With a stored referrer source, its cnl, pcnl and utm_source go on the query. Otherwise
        // only the utm_source from InstallCache is added.
        if (!TextUtils.isEmpty(referrer.getUtmSource())) {
            urlBuilder.addEncodedQueryParameter("cnl", referrer.getCnl());
            urlBuilder.addEncodedQueryParameter("pcnl", referrer.getPcnl());
            urlBuilder.addEncodedQueryParameter("utm_source", referrer.getUtmSource());
        } else {
            urlBuilder.addEncodedQueryParameter("utm_source",
                    InstallCache.Companion.utmSource());
        }
        // Values are added as already percent-encoded, so they are not escaped a second time.
        urlBuilder.addEncodedQueryParameter("did", DeviceFields.getDeviceId(context));
        urlBuilder.addEncodedQueryParameter("mcc", DeviceFields.getMcc(context));
        urlBuilder.addEncodedQueryParameter("mnc", DeviceFields.getMnc(context));
        urlBuilder.addEncodedQueryParameter("lang", DeviceFields.getLanguage(context));
        urlBuilder.addEncodedQueryParameter("cv", AppUtils.getAppVersionName());
        urlBuilder.addEncodedQueryParameter("pkg", AppUtils.getAppPackageName());

        // The caller's params are appended last. A key already added above, such as "lang", gets a
        // second value rather than replacing the first, so the query then holds lang twice.
        for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) params.entrySet())) {
            urlBuilder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
        }

        // GET sends only the token header from the common endpoint, with no body key and no
        // signature.
        headers.put(dite.ApiHeaders.tokenHeader, HttpConfigManager.INSTANCE.commonEndpoint().getHeaderXToken());

        final Call call = httpClient.get(urlBuilder.build().toString(), headers);
        try {
            // Blocks this executor thread until a response arrives or a timeout set in initClient
            // runs out.
            Response response = call.execute();
            // The response is handed on with the url as given, not the one with the added query
            // parameters.
            ResponseHandler.onGetResponse(context, url, response, clazz, callback);
        } catch (IOException e) {
            e.printStackTrace();
            // Every IOException here, a timeout included, gives -11. Only the POST paths give a
            // timeout its own code.
            deliverError(url, callback, -11);
        }
    }

    /**
     * Fills params in place, so the caller's RequestParams object is changed. The body is the
     * serialized params run through crypto.encrypt with a per-request key, then Base64-encoded.
     */
    private void doPost(final String url, final acidophile.ApiCallback callback, RequestParams params, Class clazz) {
        if (!com.bribeza.networklibrary.common.util.NetworkState.isConnected(context)) {
            deliverError(url, callback, -17);
            return;
        }
        // The url is parsed once and reused. Nothing is added to it here, because all the fields
        // go into the body.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverError(url, callback, -11);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        final Map<String, String> headers = new HashMap<String, String>();

        // Every field below is written into the caller's object. If one RequestParams is reused
        // across calls, values from the earlier call can carry over, such as a uid when no user is
        // cached now.
        params.setDid(DeviceFields.getDeviceId(context));
        final InstallInfo referrer = getReferrer();

        // When a referrer source exists, all eight referrer fields are copied. Otherwise only
        // utm_source is set, and the other seven keep whatever the object held before.
        if (!TextUtils.isEmpty(referrer.getUtmSource())) {
            params.setCnl(referrer.getCnl());
            params.setPcnl(referrer.getPcnl());
            params.setUtmSource(referrer.getUtmSource());
            params.setUtmCampaign(referrer.getUtmCampaign());
            params.setUtmMedium(referrer.getUtmMedium());
            params.setUtmContent(referrer.getUtmContent());
            params.setUtmCountry(referrer.getUtmCountry());
            params.setUtmCreativeId(referrer.getUtmCreativeId());
        } else {
            params.setUtmSource(InstallCache.Companion.utmSource());
        }

        params.setInstallSource(DeviceFields.getInstallSource(context));
        params.setGaid(DeviceFields.getGaid(context));
        params.setMcc(DeviceFields.getMcc(context));
        params.setMnc(DeviceFields.getMnc(context));
        params.setLang(DeviceFields.getLanguage(context));
        params.setCv(AppUtils.getAppVersionName());
        // Set on every call, so a reused params object carries the new time.
        params.setTs(DeviceFields.getTimestamp());
        params.setPkg(AppUtils.getAppPackageName());
        params.setRooted(DeviceFields.isRooted(context));
        params.setVpnUsed(com.bribeza.networklibrary.common.util.NetworkState.isVpnUsed());
        params.setPhoneBrand(DeviceInfo.getBrand());
        params.setPhoneModel(DeviceInfo.getModel());
        params.setOsVer(DeviceInfo.getOsVersion());

        // uid and token are set only when a user is cached. Otherwise they stay "" or keep their
        // earlier values.
        AuthUser userInfo = AuthCache.Companion.authUser();

        if (userInfo != null) {
            params.setUid(userInfo.userId());
            params.setToken(userInfo.token());
        }

        // Serialized only after all the setters have run, so the JSON holds the filled fields
        // under the keys named by @SerializedName in RequestParams.
        String realParams = GsonUtils.toJson(params);
        sanborn.BodyCrypto crypto = sanborn.BodyCrypto.INSTANCE;

        // A new key is made for each request. It goes out in the key header and is the same key
        // passed to encrypt.
        String requestKey = crypto.newKey();
        headers.put(dite.ApiHeaders.keyHeader, requestKey);

        byte[] finalParams = crypto.encrypt(Utils.getApp(), requestKey, realParams);
        // Base64.DEFAULT inserts line breaks every 76 characters. The signature is taken over this
        // exact encoded string, which is also sent as the body.
        String encodedParams = Base64.encodeToString(finalParams, Base64.DEFAULT);
        String signatureStr = unsuspicious.Signer.sign(encodedParams, dite.SignKeys.businessKey());

        // The sign header is added only when signing returns a non-empty string, and the request
        // is sent either way.
        if (!TextUtils.isEmpty(signatureStr)) {
            headers.put(dite.ApiHeaders.signHeader, signatureStr);
        }
        // POST uses the business endpoint's token, where doGet and doPostAlt use the common
        // endpoint's token.
        headers.put(dite.ApiHeaders.tokenHeader, HttpConfigManager.INSTANCE.businessEndpoint().getHeaderXToken());

        final Call call = httpClient.post(urlBuilder.build().toString(), headers, encodedParams);
        try {
            Response response = call.execute();
            // Of the three paths, only this one reads the reply through onPostResponse.
            ResponseHandler.onPostResponse(context, url, response, clazz, callback);
        } catch (IOException e) {
            e.printStackTrace();
            // The class is matched exactly, so only a SocketTimeoutException itself gives -18. A
            // subclass of it, or any other IOException, gives -11.
            if (e.getClass().equals(SocketTimeoutException.class)) {
                deliverError(url, callback, -18);
            } else {
                deliverError(url, callback, -11);
            }
        }
    }

    /**
     * Same flow as doPost, with these differences. The body goes through crypto.encryptAlt instead
     * of encrypt. Signing uses SignKeys.commonKey() instead of businessKey(). The token header
     * comes from the common endpoint instead of the business one. The response goes through
     * ResponseHandler.onGetResponse, as in doGet.
     */
    private void doPostAlt(final String url, final acidophile.ApiCallback callback, RequestParams params, Class clazz) {
        if (!com.bribeza.networklibrary.common.util.NetworkState.isConnected(context)) {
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

        params.setDid(DeviceFields.getDeviceId(context));
        final InstallInfo referrer = getReferrer();

        if (!TextUtils.isEmpty(referrer.getUtmSource())) {
            params.setCnl(referrer.getCnl());
            params.setPcnl(referrer.getPcnl());
            params.setUtmSource(referrer.getUtmSource());
            params.setUtmCampaign(referrer.getUtmCampaign());
            params.setUtmMedium(referrer.getUtmMedium());
            params.setUtmContent(referrer.getUtmContent());
            params.setUtmCountry(referrer.getUtmCountry());
            params.setUtmCreativeId(referrer.getUtmCreativeId());
        } else {
            params.setUtmSource(InstallCache.Companion.utmSource());
        }

        params.setInstallSource(DeviceFields.getInstallSource(context));
        params.setGaid(DeviceFields.getGaid(context));
        params.setMcc(DeviceFields.getMcc(context));
        params.setMnc(DeviceFields.getMnc(context));
        params.setLang(DeviceFields.getLanguage(context));
        params.setCv(AppUtils.getAppVersionName());
        params.setTs(DeviceFields.getTimestamp());
        params.setPkg(AppUtils.getAppPackageName());
        params.setRooted(DeviceFields.isRooted(context));
        params.setVpnUsed(com.bribeza.networklibrary.common.util.NetworkState.isVpnUsed());
        params.setPhoneBrand(DeviceInfo.getBrand());
        params.setPhoneModel(DeviceInfo.getModel());
        params.setOsVer(DeviceInfo.getOsVersion());

        AuthUser userInfo = AuthCache.Companion.authUser();

        if (userInfo != null) {
            params.setUid(userInfo.userId());
            params.setToken(userInfo.token());
        }

        String realParams = GsonUtils.toJson(params);
        sanborn.BodyCrypto crypto = sanborn.BodyCrypto.INSTANCE;

        String requestKey = crypto.newKey();
        headers.put(dite.ApiHeaders.keyHeader, requestKey);

        byte[] finalParams = crypto.encryptAlt(Utils.getApp(), requestKey, realParams);
        String encodedParams = Base64.encodeToString(finalParams, Base64.DEFAULT);
        String signatureStr = unsuspicious.Signer.sign(encodedParams, dite.SignKeys.commonKey());

        if (!TextUtils.isEmpty(signatureStr)) {
            headers.put(dite.ApiHeaders.signHeader, signatureStr);
        }
        headers.put(dite.ApiHeaders.tokenHeader, HttpConfigManager.INSTANCE.commonEndpoint().getHeaderXToken());

        final Call call = httpClient.post(urlBuilder.build().toString(), headers, encodedParams);
        try {
            Response response = call.execute();
            ResponseHandler.onGetResponse(context, url, response, clazz, callback);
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
     * Returns at once, and the request runs on the executor from RequestExecutor.
     */
    public <TResult> void get(@NonNull final String url, @NonNull final Map<String, String> params, final Class clazz, @NonNull final acidophile.ApiCallback<TResult> callback) {
        // url, params and callback are captured here, and doGet reads params later on an executor
        // thread, so changes made to the map before then are sent.
        RequestExecutor.get().execute(() -> doGet(url, callback, params, clazz));
    }

    public <TResult> void post(@NonNull final String url, @NonNull final RequestParams params, final Class clazz, @NonNull final acidophile.ApiCallback<TResult> callback) {
        // The same RequestParams object is filled on the executor thread after post has already
        // returned.
        RequestExecutor.get().execute(() -> doPost(url, callback, params, clazz));
    }

    public <TResult> void postAlt(@NonNull final String url, @NonNull final RequestParams params, final Class clazz, @NonNull final acidophile.ApiCallback<TResult> callback) {
        // Same as post, except that the work runs through doPostAlt.
        RequestExecutor.get().execute(() -> doPostAlt(url, callback, params, clazz));
    }

    /**
     * Never returns null. A missing referrer becomes a new default InstallInfo, whose getUtmSource() callers
     * then test for emptiness.
     */
    @NonNull
    public InstallInfo getReferrer() {
        InstallInfo referrer = InstallCache.Companion.installInfo();
        if (referrer == null) {
            // The default object is returned but not stored in InstallCache, so the next call
            // looks in the cache again.
            referrer = new InstallInfo();
        }
        return referrer;
    }
}
