package melrano;

/**
 * Cache of the secondary interstitial source.
 */
public class SecondaryInterstitialCache extends FullScreenAdCache {
}
