package convincing;

/**
 * Events of a shown full-screen ad; the three strings are ad type, provider and ad unit.
 */
public interface AdShowListener {
    /** Shown. */
    void onAdShown(String adType, String provider, String adUnit);

    /** Clicked. */
    void onAdClicked(String adType, String provider, String adUnit);

    /** Closed. */
    void onAdClosed(String adType, String provider, String adUnit);
}
