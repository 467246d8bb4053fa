/*
 * Weak reference to a View, so holding it here does not keep the View from being garbage
 * collected.
 */
package hag;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewRef extends WeakReference<View> {

    public ViewRef(View referent) {
        super(referent);
    }
}
