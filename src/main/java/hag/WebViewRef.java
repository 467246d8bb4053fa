/*
 * Weak reference to a WebView, so holding it here does not keep the WebView from being garbage
 * collected.
 */
package hag;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewRef extends WeakReference<WebView> {

    public WebViewRef(WebView referent) {
        super(referent);
    }
}
