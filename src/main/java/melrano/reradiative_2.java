package melrano;

/**
 * Cache of the secondary interstitial source.
 */
public class reradiative_2 extends verse_2 {
}
