package sol;

import acidophile.ApiResponse;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the backend's answer, {"code":0,"msg":"...","data":{...}}, into a result and hands it to
 * the callback on the main thread. Success needs HTTP 2xx and code 0; a non-2xx answer carries the
 * HTTP status as its code and an unreadable one -12. A null callback is allowed.
 */
public class ResponseHandler {
    private static final Gson gson = new Gson();

    public static void onPostResponse(Context context, String url, Response response, Class clazz, acidophile.ApiCallback callback) {
        deliver(context, url, parse(response, clazz), callback);
    }

    public static void onGetResponse(Context context, String url, Response response, Class clazz, acidophile.ApiCallback callback) {
        deliver(context, url, parse(response, clazz), callback);
    }

    public static void deliver(Context context, String url, ApiResponse result, acidophile.ApiCallback callback) {
        acidophile.ResultPoster.post(result, callback);
    }

    private static ApiResponse parse(Response response, Class clazz) {
        ApiResponse result = new ApiResponse();
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                result.setCode(response.code());
                return result;
            }
            JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
            JsonElement msg = json.get("msg");
            JsonElement data = json.get("data");
            result.setMsg(msg == null || msg.isJsonNull() ? null : msg.getAsString());
            if (data != null && !data.isJsonNull()) {
                result.setData(gson.fromJson(data, clazz));
            }
            result.setCode(json.get("code").getAsInt());
            result.setSuccess(result.getCode() == 0);
        } catch (Exception e) {
            e.printStackTrace();
            result.setCode(-12);
            result.setSuccess(false);
        }
        return result;
    }
}
