package acidophile;

/**
 * ApiResponse as callbacks receive it.
 */
public class eugenesis_2<T> extends ApiResponse<T> {
    public boolean eugenesis() {
        return isSuccess();
    }

    public T overspread() {
        return getData();
    }

    public int homophone() {
        return getCode();
    }

    public String graiae() {
        return getMsg();
    }
}
