/*
 * Writes one info line under the ConnectionReport tag that joins all the connection's fields and
 * returns nothing.
 */
package toby;

import android.util.Log;

/**
 * Analytics stand-in for the connection report: written to the log.
 */
public class ConnectionReport {
    public static void report(String host, String isoCode, String port, String weight, String city, String isp,
                                 String connectTag, String serverTag, int appConnLimit, boolean firstConnect, boolean connected) {
        // Fields are concatenated as given, so a null string prints as null.
        Log.i("ConnectionReport", host + ":" + port + " " + isoCode + " weight=" + weight + " " + city + " " + isp
                + " tags=" + connectTag + "/" + serverTag + " limit=" + appConnLimit + " first=" + firstConnect
                + " connected=" + connected);
    }
}
