package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for a mobile ad network SDK (full-screen interstitial and rewarded video ads). A load
 * fills at once on the main thread unless the unit has no fill; a shown ad is an activity of its
 * own ({@link AdActivity}), so the screen below pauses while it shows and resumes when it closes.
 */
public final class AdNetwork {
    public static final long PLAY_MILLIS = 15_000L;
    private static final Set<String> noFillUnits = new HashSet<>();
    static final Handler handler = new Handler(Looper.getMainLooper());

    public interface LoadCallback {
        void onLoaded(Ad ad);

        void onFailed(int code, String message);
    }

    public interface ShowCallback {
        void onShown();

        void onClicked();

        void onCompleted();

        void onClosed();
    }

    /** A unit without fill answers every load with "no fill" (code 3). */
    public static synchronized void setNoFill(String unitId, boolean noFill) {
        if (noFill) noFillUnits.add(unitId);
        else noFillUnits.remove(unitId);
    }

    public static void load(Context context, String unitId, LoadCallback callback) {
        handler.post(() -> {
            boolean noFill;
            synchronized (AdNetwork.class) {
                noFill = noFillUnits.contains(unitId);
            }
            if (noFill) callback.onFailed(3, "No fill");
            else callback.onLoaded(new Ad(unitId));
        });
    }

    public static final class Ad {
        public final String unitId;

        Ad(String unitId) {
            this.unitId = unitId;
        }

        /** Starts the ad's own full-screen activity over the given one, as an ad network does. */
        public void show(Activity activity, ShowCallback callback) {
            activity.startActivity(AdActivity.intent(activity, unitId, callback));
        }
    }
}
