package cephalochordate;

import android.content.Context;
import android.os.SystemClock;

import com.github.shadowsocks.database.Profile;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Server latency: the time a TCP connect to the profile's host and port takes.
 */
public class LatencyTest {
    private static final int TIMEOUT_MS = 3000;

    // milliseconds (at least 1), or -1 when the server cannot be reached
    public static long measure(Context context, Profile profile) {
        long start = SystemClock.elapsedRealtime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(profile.getHost(), profile.getRemotePort()), TIMEOUT_MS);
            return Math.max(1, SystemClock.elapsedRealtime() - start);
        } catch (Exception e) {
            // A server down at its test is left out of the pick for 15 minutes, as a connected one
            // is, so once the others were used the rotation's fallback hands back the whole list.
            // Its source is no group's, so no group's fallback clears it.
            tellurium.MainHandler.get().post(() -> pelvetia.ConnectionHelper.recordFailure(
                    profile.getHost(), profile.getRemotePort(), "latency_test"));
            return -1;
        }
    }
}
