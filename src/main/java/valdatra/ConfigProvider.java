package valdatra;

/**
 * Supplies the {@link Config}.
 */
public interface ConfigProvider {
    /**
     * Single accessor through which callers obtain the Config.
     */
    Config config();
}
