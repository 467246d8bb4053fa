package psilanthropism;

/**
 * Receives one value of a purchase result.
 */
public interface ValueListener<T> {
    void onValue(T value);
}
