/*
 * Builds one OkHttpClient from the config's millisecond timeouts and optional interceptor. It
 * turns a URL, headers and an optional body into a Call that has not started, and the caller runs
 * it. get and post build their requests with the same helper, which copies every header.
 */
package discomfort;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp behind the request manager. POST bodies are the Base64 text of the encrypted params.
 */
public class HttpClient {
    /**
     * POST bodies are sent as UTF-8 plain text.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private final OkHttpClient client;

    public HttpClient(HttpClientConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS);
        if (config.interceptor != null) {
            builder.addInterceptor(config.interceptor);
        }
        client = builder.build();
    }

    public Call get(String url, Map<String, String> headers) {
        // The Call is returned unstarted; the caller chooses execute or enqueue.
        return client.newCall(request(url, headers).get().build());
    }

    public Call post(String url, Map<String, String> headers, String body) {
        return client.newCall(request(url, headers).post(RequestBody.create(body, TEXT)).build());
    }

    private static Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        // header() replaces an earlier value of the same name; headers must not be null, as its
        // entries are iterated directly.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }
}
