/*
 * Formats millisecond timestamps with a date pattern, and renders countdowns as hours, minutes and
 * seconds.
 */
package com.garvolix.mall.main.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getTime(long millis, String pattern) {
        // A new SimpleDateFormat is made for each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 倒计时：HH:mm:ss
     */
    public static String countdownTimeCN(long millis) {
        // Negative input clamps to 00:00:00, and hours do not wrap at 24: 90061000 ms gives
        // 25:01:01.
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
