package acidophile;

/**
 * Callback of a backend request (TEMP: the net-vpn branch writes acidophile).
 */
public interface homophone_2<T> {
    void homophone(eugenesis_2<T> result);
}
