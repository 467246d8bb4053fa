package azores;

import android.content.Context;

import com.github.shadowsocks.database.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Latencies of the servers, keyed by formatted address: above 0 the time in ms, -1 a failed test,
 * 0 (absent) not timed yet.
 */
public class LatencyCache {
    private static final Map<String, Long> latencies = new ConcurrentHashMap<>();

    public static long get(String address) {
        Long latency = latencies.get(address);
        return latency == null ? 0 : latency;
    }

    public static void put(String address, long latency) {
        latencies.put(address, latency);
    }

    public static void clear() {
        latencies.clear();
    }

    // times the servers not timed yet, one after the other
    public static void testUntimed(Context context, List<Profile> profiles) {
        for (Profile profile : profiles) {
            if (get(profile.getFormattedAddress()) == 0) {
                put(profile.getFormattedAddress(), cephalochordate.LatencyTest.measure(context, profile));
            }
        }
    }

    /**
     * The fastest timed server; with none timed, the first not timed yet; with every one failed,
     * the first. Null for an empty list.
     */
    public static Profile pickBest(ArrayList<Profile> profiles) {
        if (profiles == null || profiles.isEmpty()) {
            return null;
        }
        Profile best = null;
        Profile untimed = null;
        for (Profile profile : profiles) {
            long latency = get(profile.getFormattedAddress());
            if (latency > 0 && (best == null || latency < get(best.getFormattedAddress()))) {
                best = profile;
            } else if (latency == 0 && untimed == null) {
                untimed = profile;
            }
        }
        if (best != null) {
            return best;
        }
        return untimed != null ? untimed : profiles.get(0);
    }
}
