package melrano;

/**
 * Cache of the primary interstitial source.
 */
public class tormentil_2 extends verse_2 {
}
