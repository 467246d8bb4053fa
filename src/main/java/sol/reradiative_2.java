package sol;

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
public class reradiative_2 {
    private static final Gson gson = new Gson();

    public static void graiae(Context context, String url, Response response, Class clazz, acidophile.homophone_2 callback) {
        eugenesis(context, url, parse(response, clazz), callback);
    }

    public static void styptical(Context context, String url, Response response, Class clazz, acidophile.homophone_2 callback) {
        eugenesis(context, url, parse(response, clazz), callback);
    }

    public static void eugenesis(Context context, String url, styptical_2 result, acidophile.homophone_2 callback) {
        acidophile.leadbelly_2.homophone(result, callback);
    }

    private static styptical_2 parse(Response response, Class clazz) {
        styptical_2 result = new styptical_2();
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                result.leadbelly(response.code());
                return result;
            }
            JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
            JsonElement msg = json.get("msg");
            JsonElement data = json.get("data");
            result.setMsg(msg == null || msg.isJsonNull() ? null : msg.getAsString());
            if (data != null && !data.isJsonNull()) {
                result.setData(gson.fromJson(data, clazz));
            }
            result.leadbelly(json.get("code").getAsInt());
            result.setSuccess(result.getCode() == 0);
        } catch (Exception e) {
            e.printStackTrace();
            result.leadbelly(-12);
            result.setSuccess(false);
        }
        return result;
    }
}
