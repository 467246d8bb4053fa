/*
 * Loads the ad unit lists from an asset once and hands each cache its own list. The first forCache
 * call parses the whole file into a static map, and every later call is served from that map, so
 * changes to the asset are seen only in a new process.
 */
package centare;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Config of one ad unit. The units of each ad cache are listed in the asset ad_units.json under
 * the cache's class name.
 */
public class AdUnitConfig {
    /**
     * The parsed ad_units.json keyed by cache name, filled on the first forCache call.
     */
    private static Map<String, List<AdUnitConfig>> units;

    @SerializedName("type")
    private int type;
    @SerializedName("unit_id")
    private String unitId;
    @SerializedName("provider")
    private String provider;
    @SerializedName("order")
    private int order;
    @SerializedName("expire_sec")
    private int expireSec;
    @SerializedName("delay_sec")
    private int delaySec;
    @SerializedName("ratio")
    private double ratio;

    /**
     * Synchronized so two first calls cannot both read and parse the asset.
     */
    public static synchronized List<AdUnitConfig> forCache(Context context, String cacheName) {
        if (units == null) {
            try (InputStreamReader in = new InputStreamReader(context.getAssets().open("ad_units.json"))) {
                units = new Gson().fromJson(in, new TypeToken<Map<String, List<AdUnitConfig>>>() {}.getType());
            } catch (Exception e) {
                // A missing asset or bad JSON leaves an empty map, so the read is not retried and
                // every cache gets no units.
                units = Collections.emptyMap();
            }
        }
        List<AdUnitConfig> list = units.get(cacheName);
        return list == null ? Collections.emptyList() : list;
    }

    public int getType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getProvider() {
        return provider;
    }

    public int getOrder() {
        return order;
    }

    public int getExpireSec() {
        return expireSec;
    }

    public int getDelaySec() {
        return delaySec;
    }

    public double getRatio() {
        return ratio;
    }
}
