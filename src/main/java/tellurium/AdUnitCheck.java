package tellurium;

import android.text.TextUtils;

/**
 * Ad-provider check of an ad unit.
 */
public class AdUnitCheck {
    /** A unit can load only with an id. */
    public static boolean canLoad(String unitId) {
        return !TextUtils.isEmpty(unitId);
    }
}
