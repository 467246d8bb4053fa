package convincing;

/**
 * Rewarded-ad events on top of {@link AdShowListener}.
 */
public interface RewardedAdListener extends AdShowListener {
    /** The ad started playing. */
    void onAdStarted(String adType, String provider, String adUnit);

    /** The reward was earned. */
    void onRewarded(String adType, String provider, String adUnit);

    /** Click, as RewardedAds forwards it. */
    default void onAdClicked(String adType, String provider, String adUnit, int code) {
    }
}
