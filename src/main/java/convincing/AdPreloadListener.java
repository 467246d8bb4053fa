package convincing;

/**
 * Load listener that is also told when a load starts.
 */
public interface AdPreloadListener extends AdLoadListener {
    void onLoadStarted();
}
