package rocker;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the attribution SDK's part in purchases: its id and extra values for the purchase
 * check (none here, so the request keeps its own), and its purchase event (dropped).
 */
public class AttributionPurchase {
    public static final AttributionPurchase INSTANCE = new AttributionPurchase();

    public String getUid() {
        return "";
    }

    public Map<String, String> getExtraValues() {
        return Collections.emptyMap();
    }

    public void logPurchase(Context context, int event, String productType, String productId) {
    }
}
