package insistent;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.function.Consumer;

/**
 * Reads the install referrer from a connected client and hands it on; null when it cannot be
 * read.
 */
public class ReferrerReader {
    private final Context context;
    private Consumer<ReferrerDetails> listener;

    public ReferrerReader(Context context) {
        this.context = context;
    }

    public void setListener(Consumer<ReferrerDetails> listener) {
        this.listener = listener;
    }

    public void read(InstallReferrerClient client) {
        ReferrerDetails details = null;
        try {
            details = client.getInstallReferrer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener.accept(details);
    }
}
