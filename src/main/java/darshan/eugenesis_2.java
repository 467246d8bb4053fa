package darshan;

/**
 * Attribution analytics stand-in: it needs no setup.
 */
public class eugenesis_2 {
    public static void verse() {
    }
}
