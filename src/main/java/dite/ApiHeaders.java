package dite;

import cram.HttpConfigManager;

/**
 * Header names of the backend protocol and the heartbeat address.
 */
public class ApiHeaders {
    // per-request body key
    public static String keyHeader = "X-Key";
    // body signature
    public static String signHeader = "X-Sign";
    // endpoint token
    public static String tokenHeader = "X-Token";

    public static String heartbeatUrl() {
        return HttpConfigManager.INSTANCE.commonHostUrl() + "/app/heartbeat";
    }
}
