package com.veltavex.salk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns times in milliseconds into texts and back, with English day and month names.
 */
public class DateTimeCasting {

    public static String getDateStringFrmLong(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(millis);
    }

    /** Reads a "yyyy-MM-dd hh:mm:ss a" text; 0 when it can't be read. */
    public static long getLongDateFrmString(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH).parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A push message's "yyyy-MM-dd HH:mm:ss" date time as milliseconds in text. */
    public static String getDateLongFrm(String dateTime) throws ParseException {
        return getDateLongFrm(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getDateLongFrm(String time, String pattern) throws ParseException {
        return String.valueOf(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(time).getTime());
    }
}
