/*
 * Formats and parses dates with SimpleDateFormat patterns. Converting between two patterns parses
 * with stringToDate and then formats with getDateTimeString, so an empty or unparsable input comes
 * out as "" instead of an exception.
 */
package com.torberel.luatvietnam.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeHelper {

    public static String getCurrDateStr(String format) {
        return getDateTimeString(new Date(), format);
    }

    public static String getDateTimeString(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat is built on each call because its instances hold mutable state;
        // it formats in the default locale.
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * The date the text holds in that format, or null when it holds none (an empty text included).
     */
    public static Date stringToDate(String value, String format) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * For example, "2020-01-31" read with "yyyy-MM-dd" and written with "dd/MM/yyyy" gives
     * "31/01/2020".
     */
    public static String convertDateTimeFormatforString(String value, String inFormat, String outFormat) {
        return getDateTimeString(stringToDate(value, inFormat), outFormat);
    }

    public static String getStringTimeArticle(String publishTime, String inFormat, String outFormat) {
        return convertDateTimeFormatforString(publishTime, inFormat, outFormat);
    }
}
