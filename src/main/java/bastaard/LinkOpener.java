package bastaard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

/**
 * Opens a link: in the store app or in the browser.
 */
public class LinkOpener {
    public static void openInStore(Context context, String url) {
        Intent intent = view(url);
        intent.setPackage("com.android.vending");
        try {
            context.startActivity(intent);
        } catch (Throwable t) {
            // no store app: any app that opens the link
            openInBrowser(context, url);
        }
    }

    public static void openInBrowser(Context context, String url) {
        try {
            context.startActivity(view(url));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // a tapped link keeps its colour instead of the selection highlight
    public static void clearHighlight(TextView textView) {
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    // callers may pass the application context, which needs a new task
    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
