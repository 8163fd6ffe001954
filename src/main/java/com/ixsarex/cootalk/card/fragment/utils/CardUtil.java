package com.ixsarex.cootalk.card.fragment.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Money and date helpers of the card screens. Amounts are written with a dot and grouped by
 * commas ("1,234,567.5"); month bounds are "yyyy-MM-dd HH:mm:ss" texts.
 */
public class CardUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Puts a comma between each group of three digits of the whole part: "1234567.89" gives
     * "1,234,567.89", "-5000" gives "-5,000". Text that is not a number comes back unchanged.
     */
    public static String addComma(String number) {
        if (number == null) {
            return "";
        }
        String str = number.trim();
        if (!str.matches("[-+]?\\d+(\\.\\d*)?")) {
            return number;
        }
        String sign = "";
        if (str.startsWith("-") || str.startsWith("+")) {
            sign = str.startsWith("-") ? "-" : "";
            str = str.substring(1);
        }
        int dot = str.indexOf('.');
        String whole = dot < 0 ? str : str.substring(0, dot);
        String fraction = dot < 0 ? "" : str.substring(dot);
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < whole.length(); i++) {
            if (i > 0 && (whole.length() - i) % 3 == 0) {
                grouped.append(',');
            }
            grouped.append(whole.charAt(i));
        }
        return sign + grouped + fraction;
    }

    /**
     * The amount with at most two decimals and no trailing zeros: 4500.0 gives "4500", 1200.7
     * gives "1200.7", 33.333 gives "33.33".
     */
    public static String stringFormat(double number) {
        DecimalFormat df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(number);
    }

    public static String stringFormatAddComma(Double number) {
        if (number == null) {
            return "";
        }
        return addComma(stringFormat(number));
    }

    /**
     * The amount text formatted as by stringFormat and grouped; text that is not a number comes
     * back unchanged.
     */
    public static String stringFormatAddComma(String number) {
        if (number == null) {
            return "";
        }
        try {
            return stringFormatAddComma(Double.valueOf(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * A bound of the month the date falls in: with first true the first second of that month,
     * otherwise the first second of the month after (the end of the range). Null for a null date.
     */
    public static String getDateByMonthFirst(Date date, boolean first) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!first) {
            calendar.add(Calendar.MONTH, 1);
        }
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(calendar.getTime());
    }
}
