package convincing;

/**
 * Rewarded-ad events on top of {@link overspread_2}.
 */
public interface leadbelly_2 extends overspread_2 {
    /** The ad started playing. */
    void reradiative(String adType, String provider, String adUnit);

    /** The reward was earned. */
    void styptical(String adType, String provider, String adUnit);

    /** Click, as RewardedAds forwards it. */
    default void graiae(String adType, String provider, String adUnit, int code) {
    }
}
