package rocker;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the attribution SDK's part in purchases: its id and extra values for the purchase
 * check (none here, so the request keeps its own), and its purchase event (dropped).
 */
public class leadbelly_2 {
    public static final leadbelly_2 homophone = new leadbelly_2();

    public String homophone() {
        return "";
    }

    public Map<String, String> graiae() {
        return Collections.emptyMap();
    }

    public void leadbelly(Context context, int event, String productType, String productId) {
    }
}
