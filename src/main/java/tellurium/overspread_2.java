package tellurium;

import java.util.Calendar;

/**
 * Date utilities (TEMP: the net-vpn branch writes tellurium).
 */
public class overspread_2 {
    /** Whether the epoch millis fall on today's calendar date. */
    public static boolean graiae(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
