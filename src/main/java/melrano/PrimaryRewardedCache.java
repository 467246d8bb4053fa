package melrano;

/**
 * Cache of the primary rewarded source.
 */
public class PrimaryRewardedCache extends FullScreenAdCache {
}
