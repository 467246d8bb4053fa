package rocker;

import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the app's debug event log to analytics. No analytics service is reachable here, so
 * the event is dropped.
 */
public class DebugEvents {
    public static void log(Application application, String event, Bundle params, String extra) {
    }
}
