package psilanthropism;

/**
 * Receives one value of a purchase result.
 */
public interface graiae_2<T> {
    void homophone(T value);
}
