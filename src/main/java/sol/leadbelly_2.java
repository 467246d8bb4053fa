package sol;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Request sender (TEMP: the net-vpn branch writes sol, where this is RequestManager). Posts the
 * params as JSON and hands {code, msg, data} back on the main thread.
 */
public class leadbelly_2 {
    private static final leadbelly_2 instance = new leadbelly_2();
    private final OkHttpClient client = new OkHttpClient();

    public static leadbelly_2 reradiative() {
        return instance;
    }

    public <T> void leadbelly(String url, RequestParams params, Class clazz, acidophile.homophone_2<T> callback) {
        new Thread(() -> {
            acidophile.eugenesis_2<T> result = new acidophile.eugenesis_2<>();
            Gson gson = new Gson();
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(gson.toJson(params), MediaType.get("application/json"))).build();
            try (Response response = client.newCall(request).execute()) {
                JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
                result.code = body.get("code").getAsInt();
                result.msg = body.has("msg") ? body.get("msg").getAsString() : "";
                JsonElement data = body.get("data");
                if (data != null && !data.isJsonNull()) {
                    result.data = (T) gson.fromJson(data, clazz);
                }
            } catch (Exception e) {
                result.code = -11;
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.homophone(result));
        }).start();
    }
}
