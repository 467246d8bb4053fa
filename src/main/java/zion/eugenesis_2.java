package zion;

import melrano.beatle_2;

public class eugenesis_2 extends beatle_2 {

    private static eugenesis_2 instance = null;

    private eugenesis_2() {
        super();
    }

    /**
     * Synchronized so concurrent first calls create one instance, which later calls reuse.
     */
    public static synchronized eugenesis_2 leucoma() {
        if (instance == null) {
            instance = new eugenesis_2();
        }
        return instance;
    }
}
