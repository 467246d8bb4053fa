package melrano;

/**
 * Cache of the primary rewarded source.
 */
public class beatle_2 extends verse_2 {
}
