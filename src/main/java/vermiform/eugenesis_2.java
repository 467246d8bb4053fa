package vermiform;

/**
 * Start-up of the attribution SDK, which this build has none of.
 */
public class eugenesis_2 {
    public static final eugenesis_2 eugenesis = new eugenesis_2();

    public eugenesis_2 graiae() {
        return this;
    }

    public void styptical() {
    }
}
