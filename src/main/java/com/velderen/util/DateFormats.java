/*
 * Caches one SimpleDateFormat per pattern string, creating each on first request and reusing it
 * afterwards.
 */
package com.velderen.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class DateFormats {
    private static HashMap<String, DateFormat> cache = new HashMap<>();

    /**
     * Formats epoch milliseconds in the default time zone as year, month, day and time, with
     * Chinese unit characters.
     */
    public static String formatDate(long date){
        return getDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(date));
    }

    public static DateFormat getDateFormat(String format) {
        if (!cache.containsKey(format)) {
            DateFormat dateFormat = new SimpleDateFormat(format);
            cache.put(format, dateFormat);
        }
        return cache.get(format);
    }
}
