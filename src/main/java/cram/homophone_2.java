package cram;

/**
 * Host configuration (TEMP: the net-vpn branch writes cram, where this is HttpConfigManager).
 */
public class homophone_2 {
    public static final homophone_2 homophone = new homophone_2();

    public String graiae() {
        return "http://127.0.0.1";
    }

    public String eugenesis() {
        return graiae();
    }
}
