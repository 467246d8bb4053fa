package acidophile;

/**
 * Result of a backend request (TEMP: the net-vpn branch writes acidophile).
 */
public class eugenesis_2<T> {
    public int code;
    public String msg;
    public T data;

    public int homophone() {
        return code;
    }

    public String graiae() {
        return msg;
    }

    public T overspread() {
        return data;
    }

    public boolean eugenesis() {
        return code == 0;
    }
}
