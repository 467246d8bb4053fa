package selfdom;

import java.util.Arrays;
import java.util.List;

/**
 * The drawer's items, by the ids HomeNavigator.openPage acts on: 1 apps using the VPN, 3 rate
 * us, 5 FAQ, 6 about.
 */
public class DrawerItems {
    public static List<Integer> getItemIds() {
        return Arrays.asList(1, 3, 5, 6);
    }
}
