package acidophile;

/**
 * Receives a result on the main thread.
 */
public interface homophone_2<T> {
    void homophone(eugenesis_2<T> result);
}
