package convincing;

/**
 * Events of a shown full-screen ad; the three strings are ad type, provider and ad unit.
 */
public interface overspread_2 {
    /** Shown. */
    void eugenesis(String adType, String provider, String adUnit);

    /** Clicked. */
    void homophone(String adType, String provider, String adUnit);

    /** Closed. */
    void overspread(String adType, String provider, String adUnit);
}
