package dite;

import cram.HttpConfigManager;

/**
 * Header names of the backend protocol and the heartbeat address.
 */
public class graiae_2 {
    // per-request body key
    public static String graiae = "X-Key";
    // body signature
    public static String homophone = "X-Sign";
    // endpoint token
    public static String overspread = "X-Token";

    public static String eugenesis() {
        return HttpConfigManager.INSTANCE.commonHostUrl() + "/app/heartbeat";
    }
}
