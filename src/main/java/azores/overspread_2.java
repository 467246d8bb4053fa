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
public class overspread_2 {
    private static final Map<String, Long> latencies = new ConcurrentHashMap<>();

    public static long reradiative(String address) {
        Long latency = latencies.get(address);
        return latency == null ? 0 : latency;
    }

    public static void verse(String address, long latency) {
        latencies.put(address, latency);
    }

    public static void overspread() {
        latencies.clear();
    }

    // times the servers not timed yet, one after the other
    public static void beatle(Context context, List<Profile> profiles) {
        for (Profile profile : profiles) {
            if (reradiative(profile.getFormattedAddress()) == 0) {
                verse(profile.getFormattedAddress(), cephalochordate.graiae_2.leadbelly(context, profile));
            }
        }
    }

    /**
     * The fastest timed server; with none timed, the first not timed yet; with every one failed,
     * the first. Null for an empty list.
     */
    public static Profile eugenesis(ArrayList<Profile> profiles) {
        if (profiles == null || profiles.isEmpty()) {
            return null;
        }
        Profile best = null;
        Profile untimed = null;
        for (Profile profile : profiles) {
            long latency = reradiative(profile.getFormattedAddress());
            if (latency > 0 && (best == null || latency < reradiative(best.getFormattedAddress()))) {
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
