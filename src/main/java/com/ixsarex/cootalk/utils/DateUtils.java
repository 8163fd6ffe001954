package com.ixsarex.cootalk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting. Full times are "yyyy-MM-dd HH:mm:ss", days are "yyyy-MM-dd".
 */
public class DateUtils {

    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static String dateToStr(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(FULL_PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not parse.
     */
    public static Date parseStringToDate(String str) {
        return parse(str, FULL_PATTERN);
    }

    /**
     * Parses "yyyy-MM-dd"; null when the text does not parse.
     */
    public static Date parseStringYYYY_MM_DDToData(String str) {
        return parse(str, DAY_PATTERN);
    }

    public static String longTimeTodate(long time) {
        return new SimpleDateFormat(FULL_PATTERN, Locale.getDefault()).format(new Date(time));
    }

    public static String longTimeTodate_1(long time) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(new Date(time));
    }

    public static String longTimeToDateYYYYMMDD(long time) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(new Date(time));
    }

    /**
     * A duration in milliseconds as "HH:mm:ss"; hours go past 24 rather than wrapping.
     */
    public static String formatDuring(long mss) {
        long totalSeconds = mss / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    private static Date parse(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str.trim());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
