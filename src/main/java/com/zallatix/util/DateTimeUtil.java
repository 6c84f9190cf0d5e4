/*
 * Static helpers that format and parse dates with SimpleDateFormat in the device's default time
 * zone and locale. Each call builds a new formatter.
 */
package com.zallatix.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {

    public static String getCurrDateStr() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String getDateStrFromTimeMillion(Long time) {
        // time is unboxed, so a null argument throws NullPointerException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public static String getFormatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static Date getFormatDateTime(String date) throws Exception {
        // The reverse of getFormatDateTime(Date). Text that does not match the pattern throws
        // ParseException, declared here as Exception.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
    }
}
