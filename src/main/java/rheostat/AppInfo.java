package rheostat;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the per-app proxy list shows it; proxied is true while the app goes through
 * the VPN.
 */
public class AppInfo implements Comparable<AppInfo> {
    public String label;
    public int uid;
    public Drawable icon;
    public String packageName;
    public boolean proxied;

    // by label, ignoring case
    @Override
    public int compareTo(AppInfo other) {
        return String.CASE_INSENSITIVE_ORDER.compare(label, other.label);
    }
}
