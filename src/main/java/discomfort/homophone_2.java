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
public class homophone_2 {
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private final OkHttpClient client;

    public homophone_2(graiae_2 config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.homophone, TimeUnit.MILLISECONDS)
                .readTimeout(config.graiae, TimeUnit.MILLISECONDS)
                .writeTimeout(config.overspread, TimeUnit.MILLISECONDS);
        if (config.eugenesis != null) {
            builder.addInterceptor(config.eugenesis);
        }
        client = builder.build();
    }

    public Call homophone(String url, Map<String, String> headers) {
        return client.newCall(request(url, headers).get().build());
    }

    public Call graiae(String url, Map<String, String> headers, String body) {
        return client.newCall(request(url, headers).post(RequestBody.create(body, TEXT)).build());
    }

    private static Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }
}
