package adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for a mobile ad network SDK (full-screen interstitial and rewarded video ads). A load
 * fills at once on the main thread unless the unit has no fill; a shown ad is a full-screen
 * dialog whose body can be clicked, that counts as watched after PLAY_MILLIS, and that closes by
 * its button or back.
 */
public final class AdNetwork {
    public static final long PLAY_MILLIS = 15_000L;
    private static final Set<String> noFillUnits = new HashSet<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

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

        public void show(Activity activity, ShowCallback callback) {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            TextView body = new TextView(activity);
            body.setText("Ad " + unitId);
            body.setOnClickListener(v -> callback.onClicked());
            Button close = new Button(activity);
            close.setText("Close");
            close.setOnClickListener(v -> dialog.dismiss());
            root.addView(body, new LinearLayout.LayoutParams(-1, 0, 1f));
            root.addView(close);
            dialog.setContentView(root);
            Runnable completed = callback::onCompleted;
            dialog.setOnDismissListener(d -> {
                handler.removeCallbacks(completed);
                callback.onClosed();
            });
            dialog.show();
            callback.onShown();
            handler.postDelayed(completed, PLAY_MILLIS);
        }
    }
}
