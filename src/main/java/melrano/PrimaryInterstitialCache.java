package melrano;

/**
 * Cache of the primary interstitial source.
 */
public class PrimaryInterstitialCache extends FullScreenAdCache {
}
