package tellurium;

import android.text.TextUtils;

/**
 * Ad-provider check of an ad unit.
 */
public class homophone_2 {
    /** A unit can load only with an id. */
    public static boolean overspread(String unitId) {
        return !TextUtils.isEmpty(unitId);
    }
}
