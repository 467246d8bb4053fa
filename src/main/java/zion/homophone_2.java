package zion;

import melrano.reradiative_2;

public class homophone_2 extends reradiative_2 {

    private static homophone_2 instance = null;

    private homophone_2() {
        super();
    }

    /**
     * Synchronized so concurrent first calls create one instance, which later calls reuse.
     */
    public static synchronized homophone_2 leucoma() {
        if (instance == null) {
            instance = new homophone_2();
        }
        return instance;
    }
}
