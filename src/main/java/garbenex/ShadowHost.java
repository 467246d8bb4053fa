/*
 * Contract for a host that reports whether shadows are on and accepts shadow padding and
 * background.
 */
package garbenex;

import android.graphics.drawable.Drawable;

public interface ShadowHost {

    boolean isShadowEnabled();

    void setShadowPadding(int left, int top, int right, int bottom);

    void setShadowBackground(Drawable background);

}
