package ixsarex.com.circle.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ixsarex.com.circle.R;

/**
 * Times of the circle. f_format is the form moments and comments carry on the wire; s_format,
 * to the minute, reads praise times (it also reads a full f_format time, ignoring the seconds).
 */
public class TimeUtils {

    public static final SimpleDateFormat f_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat s_format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    private TimeUtils() {
    }

    /**
     * A moment's age in words: just now (under a minute), minutes or hours ago on the same day,
     * yesterday, else the date.
     *
     * @param seconds the time in seconds since the epoch
     */
    public static String getFriendlyTimeDesc(Context context, long seconds) {
        long millis = seconds * 1000;
        long now = System.currentTimeMillis();
        long diff = now - millis;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        if (diff < 60 * 1000L) {
            return context.getString(R.string.circle_time_just_now);
        }
        if (millis >= startOfToday) {
            if (diff < 60 * 60 * 1000L) {
                return context.getString(R.string.circle_time_minutes_ago, (int) (diff / (60 * 1000L)));
            }
            return context.getString(R.string.circle_time_hours_ago, (int) (diff / (60 * 60 * 1000L)));
        }
        if (millis >= startOfToday - 24 * 60 * 60 * 1000L) {
            return context.getString(R.string.circle_time_yesterday);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
