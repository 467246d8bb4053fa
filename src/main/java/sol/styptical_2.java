package sol;

/**
 * The result the network layer builds.
 */
public class styptical_2<T> extends Resource<T> {
    public void leadbelly(int code) {
        setCode(code);
    }
}
