package acidophile;

/**
 * A result being filled in.
 */
public class overspread_2<T> extends eugenesis_2<T> {
    public void reradiative(boolean success) {
        setSuccess(success);
    }

    public void styptical(T data) {
        setData(data);
    }
}
