package zion;

import melrano.verse_2;

public class graiae_2 extends verse_2 {

    private static graiae_2 instance = null;

    private graiae_2() {
        super();
    }

    /**
     * Synchronized so concurrent first calls create one instance, which later calls reuse.
     */
    public static synchronized graiae_2 leucoma() {
        if (instance == null) {
            instance = new graiae_2();
        }
        return instance;
    }
}
