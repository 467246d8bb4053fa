/*
 * Opens a package's page through a market link and falls back to the store's web address when
 * nothing handles that link.
 */
package bastaard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of a package.
 */
public class StorePage {
    public static void open(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Throwable t) {
            // no store app: the store's web page instead
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            // The retry reuses the same intent, flags included, with only the link changed; a
            // second failure is printed and dropped.
            try {
                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
