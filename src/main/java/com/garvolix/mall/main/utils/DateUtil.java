/*
 * Formats a chat timestamp with TimeUtils.getTime, choosing the pattern by comparing the
 * timestamp's calendar year and day of year with the current time.
 */
package com.garvolix.mall.main.utils;

import java.util.Calendar;

/**
 * 聊天时间标签：今天只显示时分，今年显示月日时分，更早显示年月日时分
 */
public class DateUtil {

    public static String getMessageTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return TimeUtils.getTime(millis, "yyyy-MM-dd HH:mm");
        }
        // Reached only within the same year; checking DAY_OF_YEAR alone would show the same date
        // last year as today.
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return TimeUtils.getTime(millis, "MM-dd HH:mm");
        }
        return TimeUtils.getTime(millis, "HH:mm");
    }
}
