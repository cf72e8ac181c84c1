package com.ixdelin.mobile.module.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtils {

    /** reads the date with one pattern and writes it with another; a date that does not parse is returned as it is */
    public static String convert(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** the time (milliseconds) written with the pattern */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** the number of the day (since 1970-01-01) that the time falls on in this device's time zone */
    public static long localDay(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / (1000 * 60 * 60 * 24);
    }
}
