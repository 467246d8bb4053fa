package tellurium;

import java.util.Calendar;

/**
 * Day checks on wall-clock milliseconds, in the device's time zone.
 */
public class DayUtil {
    // both times fall on the same day
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    // the time falls today
    public static boolean isToday(long time) {
        return isSameDay(time, System.currentTimeMillis());
    }
}
