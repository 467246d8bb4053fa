package dite;

import cram.HttpConfigManager;

/**
 * Signing keys: businessKey() for post (business endpoint), commonKey() for postAlt (common
 * endpoint).
 */
public class SignKeys {
    public static String businessKey() {
        return HttpConfigManager.INSTANCE.businessEndpoint().getHmacMd5Key();
    }

    public static String commonKey() {
        return HttpConfigManager.INSTANCE.commonEndpoint().getHmacMd5Key();
    }
}
