package zion;

import melrano.tormentil_2;

public class overspread_2 extends tormentil_2 {

    private static overspread_2 instance = null;

    private overspread_2() {
        super();
    }

    /**
     * Synchronized so concurrent first calls create one instance, which later calls reuse.
     */
    public static synchronized overspread_2 leucoma() {
        if (instance == null) {
            instance = new overspread_2();
        }
        return instance;
    }
}
