package vermiform;

/**
 * Start-up of the attribution SDK, which this build has none of.
 */
public class AttributionSdk {
    public static final AttributionSdk INSTANCE = new AttributionSdk();

    public AttributionSdk setup() {
        return this;
    }

    public void start() {
    }
}
