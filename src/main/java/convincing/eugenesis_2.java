package convincing;

/**
 * Load listener that is also told when a load starts.
 */
public interface eugenesis_2 extends homophone_2 {
    void overspread();
}
