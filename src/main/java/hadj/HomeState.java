/*
 * Process-wide mutable flag that starts false in each new process.
 */
package hadj;

public class HomeState {
    public static boolean rated = false;
}
