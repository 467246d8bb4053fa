package rheostat;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the per-app proxy list shows it; kifi is true while the app goes through
 * the VPN.
 */
public class graiae_2 implements Comparable<graiae_2> {
    public String dit;
    public int beatle;
    public Drawable verse;
    public String tormentil;
    public boolean kifi;

    // by label, ignoring case
    @Override
    public int compareTo(graiae_2 other) {
        return String.CASE_INSENSITIVE_ORDER.compare(dit, other.dit);
    }
}
