package dite;

import cram.HttpConfigManager;

/**
 * Signing keys: graiae() for post (business endpoint), homophone() for postAlt (common endpoint).
 */
public class overspread_2 {
    public static String graiae() {
        return HttpConfigManager.INSTANCE.businessEndpoint().getHmacMd5Key();
    }

    public static String homophone() {
        return HttpConfigManager.INSTANCE.commonEndpoint().getHmacMd5Key();
    }
}
