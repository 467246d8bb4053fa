/*
 * Static helpers that turn a count of seconds into display strings: rounded-up minutes, padded
 * hours-minutes-seconds, a clock face, a playback duration, or bare digits.
 */
package com.syrevel.vpn.common.tool;

import java.util.Formatter;
import java.util.Locale;

public class TimeFormatUtils {

    public static String formatMinutes(int time) {
        // Rounds up to whole minutes: 61 gives "2 mins", 60 gives "1 mins" and 0 gives "0 mins".
        long minutes = time / 60;
        if (time % 60 > 0) {
            minutes++;
        }
        return minutes + " mins";
    }

    public static String formatHms(int time) {
        // Zero returns null rather than a string, so callers must handle null.
        if (time == 0) {
            return null;
        }

        // Example: 3725 splits into 1 h, 2 m and 5 s and prints "01h 02m 05s"; each part is padded
        // to two digits, and hours of 100 or more print in full.
        int hour = time / 3600;
        int minute = (time % 3600) / 60;
        int second = time % 60;

        StringBuilder sb = new StringBuilder();

        if (hour < 10) {
            sb.append("0").append(String.valueOf(hour));
        } else {
            sb.append(String.valueOf(hour));
        }
        sb.append("h").append(" ");

        if (minute < 10) {
            sb.append("0").append(String.valueOf(minute));
        } else {
            sb.append(String.valueOf(minute));
        }
        sb.append("m").append(" ");

        if (second < 10) {
            sb.append("0").append(String.valueOf(second));
        } else {
            sb.append(String.valueOf(second));
        }
        sb.append("s");

        return sb.toString();
    }

    public static String formatClock(int time) {
        // Negative input is clamped to 0 and prints "00:00:00"; 3725 prints "01:02:05".
        if (time < 0) {
            time = 0;
        }

        int hour = time / 3600;
        int minute = (time % 3600) / 60;
        int second = time % 60;

        StringBuilder sb = new StringBuilder();

        if (hour < 10) {
            sb.append("0").append(String.valueOf(hour));
        } else {
            sb.append(String.valueOf(hour));
        }
        sb.append(":");

        if (minute < 10) {
            sb.append("0").append(String.valueOf(minute));
        } else {
            sb.append(String.valueOf(minute));
        }
        sb.append(":");

        if (second < 10) {
            sb.append("0").append(String.valueOf(second));
        } else {
            sb.append(String.valueOf(second));
        }

        return sb.toString();
    }

    /**
     * 格式化播放总时长
     *
     * @param time 秒数
     */
    public static String formatDuration(long time) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        long totalSeconds = time % 60;
        long totalMinutes = (time / 60) % 60;
        // Hours appear only when above zero and are not padded: 3725 gives "1:02:05" and 125 gives
        // "02:05". Digits follow the default locale's Formatter.
        long totalHours = time / 3600;

        mFormatBuilder.setLength(0);
        return totalHours > 0 ? mFormatter.format("%d:%02d:%02d", totalHours, totalMinutes, totalSeconds).toString()
                : mFormatter.format("%02d:%02d", totalMinutes, totalSeconds).toString();
    }

    public static String formatMinutesUp(int time) {
        // Same rounding as formatMinutes: 119 gives "2 mins".
        long minutes = time / 60;
        // 分钟向上取整
        if (time % 60 > 0) {
            minutes++;
        }
        return minutes + " mins";
    }

    /**
     * Whole seconds as plain digits; callers append the unit.
     */
    public static String formatRemainingSeconds(long time) {
        return String.valueOf(time);
    }
}
