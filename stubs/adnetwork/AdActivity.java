package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for an ad network's full-screen ad activity: the ad's body can be clicked, the ad
 * counts as watched after {@link AdNetwork#PLAY_MILLIS}, and it closes by its button or back.
 * The show callback stays in this process and the intent carries its key.
 */
public class AdActivity extends Activity {
    private static final String EXTRA_UNIT = "ad_unit";
    private static final String EXTRA_CALLBACK = "ad_callback";
    private static final AtomicInteger keys = new AtomicInteger();
    private static final Map<Integer, AdNetwork.ShowCallback> callbacks = new ConcurrentHashMap<>();

    private AdNetwork.ShowCallback callback;
    private final Runnable completed = () -> callback.onCompleted();

    static Intent intent(Context context, String unitId, AdNetwork.ShowCallback callback) {
        int key = keys.incrementAndGet();
        callbacks.put(key, callback);
        return new Intent(context, AdActivity.class).putExtra(EXTRA_UNIT, unitId).putExtra(EXTRA_CALLBACK, key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = callbacks.remove(getIntent().getIntExtra(EXTRA_CALLBACK, 0));
        if (callback == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView body = new TextView(this);
        body.setText("Ad " + getIntent().getStringExtra(EXTRA_UNIT));
        body.setOnClickListener(v -> callback.onClicked());
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(body, new LinearLayout.LayoutParams(-1, 0, 1f));
        root.addView(close);
        setContentView(root);
        callback.onShown();
        AdNetwork.handler.postDelayed(completed, AdNetwork.PLAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            AdNetwork.handler.removeCallbacks(completed);
            callback.onClosed();
        }
    }
}
