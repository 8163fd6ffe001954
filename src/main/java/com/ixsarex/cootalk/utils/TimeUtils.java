/*
 * Formats millisecond timestamps for chat lists, chat messages, dates, clock times and playback
 * lengths, using the default time zone and locale plus string resources for words like yesterday,
 * year, hour and AM/PM. The two chat parsers compare calendar fields of the send time and the
 * current time and choose a format by month, year and day-of-month gaps. The other methods pick a
 * layout from whether the configuration language is zh.
 */
package com.ixsarex.cootalk.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ixsarex.cootalk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * These are plain static longs in milliseconds; outside these definitions only MINUTE is read,
     * by shouldShowTime.
     */
    private static long SECOND = 1000;
    private static long MINUTE = SECOND * 60;
    private static long HOUR = MINUTE * 60;
    private static long DAY = HOUR * 24;
    private static long WEEK = DAY * 7;

    /**
     * 聊天列表时间显示规则：
     * 1.不同月或不同年显示为“yy/MM/dd”；
     * 2.同一天内，显示时间格式为HH:mm；
     * 3.昨天显示为“昨天”；
     * 4.更早显示为星期。
     *
     * @param send    本条消息发送的时间
     */
    public static String parseChatListTime(Long send, Context context) {
        // A null or zero timestamp yields an empty string rather than a formatted epoch.
        if (send == null || send == 0) {
            return "";
        }

        long now = System.currentTimeMillis();//获取当前时间戳


        Calendar sendCalendar = Calendar.getInstance();
        sendCalendar.setTimeInMillis(send);
        int sendDate = sendCalendar.get(Calendar.DATE);
        int sendMon = sendCalendar.get(Calendar.MONTH);
        int sendYear = sendCalendar.get(Calendar.YEAR);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        int currentDate = current.get(Calendar.DATE);
        int curMon = current.get(Calendar.MONTH);
        int curYear = current.get(Calendar.YEAR);


        // Month is checked before year, and only day-of-month is compared after that, so a message
        // sent on the last day of the previous month shows as yy/MM/dd, not as yesterday.
        if (curMon != sendMon) {
            return (new SimpleDateFormat("yy/MM/dd")).format(new Date(send));
        } else {
            if (curYear != sendYear) {
                return (new SimpleDateFormat("yy/MM/dd")).format(new Date(send));
            } else if (currentDate == sendDate) {
                return (new SimpleDateFormat("HH:mm")).format(new Date(send));
            } else if ((currentDate - sendDate) == 1) {
                return context.getString(R.string.friendly_time_yesterday);
            } else if ((currentDate - sendDate) >= 2) {
                return (new SimpleDateFormat("EEEE")).format(new Date(send));
            } else {
                return (new SimpleDateFormat("yy/MM/dd")).format(new Date(send));
            }

        }
    }

    /**
     * 聊天消息时间显示规则：
     * 1.不同月或不同年显示为“yy/MM/dd”；
     * 2.同一天内，显示时间格式为HH:mm；
     * 3.昨天显示为“昨天+时间”；
     * 4.其余显示为“yy/MM/dd”。
     *
     * @param send    本条消息发送的时间
     */
    public static String parseChatMessageTime(Long send, Context context) {
        if (send == null || send == 0) {
            return "";
        }

        long now = System.currentTimeMillis();//获取当前时间戳


        Calendar sendCalendar = Calendar.getInstance();
        sendCalendar.setTimeInMillis(send);
        int sendDate = sendCalendar.get(Calendar.DATE);
        int sendMon = sendCalendar.get(Calendar.MONTH);
        int sendYear = sendCalendar.get(Calendar.YEAR);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        int currentDate = current.get(Calendar.DATE);
        int curMon = current.get(Calendar.MONTH);
        int curYear = current.get(Calendar.YEAR);


        // Same branch order as parseChatListTime; only the yesterday and older cases differ.
        if (curMon != sendMon) {
            return (new SimpleDateFormat("yy/MM/dd")).format(new Date(send));
        } else {
            if (curYear != sendYear) {
                return (new SimpleDateFormat("yy/MM/dd")).format(new Date(send));
            } else if (currentDate == sendDate) {
                return (new SimpleDateFormat("HH:mm")).format(new Date(send));
            } else if ((currentDate - sendDate) == 1) {
                // The time is appended directly after the resource string with no separator.
                return context.getString(R.string.friendly_time_yesterday)
                        + (new SimpleDateFormat("HH:mm")).format(new Date(send));
            } else {
                return (new SimpleDateFormat("yy/MM/dd")).format(new Date(send));
            }

        }
    }

    public static boolean shouldShowTime(Long curr, @Nullable Long last) {
        if (curr == null) {
            return false;
        }
        // The gap must exceed 300,000 ms, so times exactly five minutes apart return false and
        // 300,001 ms returns true; a null last with a non-null curr returns true.
        return last == null || Math.abs(last - curr) > 5 * MINUTE;
    }

    /**
     * 格式化时间Long转String
     */
    public static String getSystemDate() {
        // In this pattern DD is day-of-year and hh is the 1-12 hour, so the result has no AM/PM
        // marker.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMDDhhmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return simpleDateFormat.format(curDate);
    }


    public static String getDataByTime(long time, Context context) {
        String result = "";
        String amPm = "";


        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int apm = c.get(Calendar.AM_PM);
        if (apm == Calendar.AM) {
            amPm = context.getString(R.string.morining);
        } else {
            amPm = context.getString(R.string.afternoon);
        }

        // Chinese locales get year-first yyyy-MM-dd and others day-first dd/MM/yyyy, both on a
        // 24-hour clock.
        if (context.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // format is given the long directly; DateFormat accepts a Number as milliseconds.
            result = formatter.format(time);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            result = formatter.format(time);
        }


        return result;
    }

    public static String getYearData(Context mContext, long time) {
        Date d = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Splitting the yyyy-MM-dd output gives the year, the zero-padded month and the
        // zero-padded day at indexes 0, 1 and 2.
        String[] dateParts = sdf.format(d).split("-");
        StringBuilder sb = new StringBuilder();
        if (mContext.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
            sb.append(dateParts[0] + mContext.getString(R.string.year))
                    .append(dateParts[1] + mContext.getString(R.string.month))
                    .append(dateParts[2] + mContext.getString(R.string.day));
        } else {
            String month = "";
            // The keys are zero-padded strings to match the MM output, and each abbreviation
            // carries its own trailing space, so the result reads like Mar 05, followed by the
            // year.
            switch (dateParts[1]) {
                case "01":
                    month = "Jan ";
                    break;
                case "02":
                    month = "Feb ";
                    break;
                case "03":
                    month = "Mar ";
                    break;
                case "04":
                    month = "Apr ";
                    break;
                case "05":
                    month = "May ";
                    break;
                case "06":
                    month = "Jun ";
                    break;
                case "07":
                    month = "Jul ";
                    break;
                case "08":
                    month = "Aug ";
                    break;
                case "09":
                    month = "Sep ";
                    break;
                case "10":
                    month = "Oct ";
                    break;
                case "11":
                    month = "Nov ";
                    break;
                case "12":
                    month = "Dec ";
                    break;
            }
            sb.append(month).append(dateParts[2]).append(", ").append(dateParts[0]);
        }

        return sb.toString();
    }

    public static String getHourData(Context mContext, long time) {
        String amPm;
        String result = "";

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int apm = c.get(Calendar.AM_PM);
        if (apm == Calendar.AM) {
            amPm = mContext.getString(R.string.morining);
        } else {
            amPm = mContext.getString(R.string.afternoon);
        }


        Date d = new Date(time);
        // hh is the 12-hour clock, so the AM/PM resource label supplies the half of the day.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        // Chinese puts the label first with two spaces; other languages put it after with one.
        if (mContext.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
            result = amPm + "  " + sdf.format(d);
        } else {
            result = sdf.format(d) + " " + amPm;
        }
        return result ;
    }


    /**
     * 获取播放时间
     */
    public static String getTimeLength(Context mContext,long mills) {
        StringBuilder sb = new StringBuilder();
        // For 3,725,600 ms: hours is 1, minutes is 125,600 / 60,000 = 2, and the leftover 5,600 ms
        // rounds to 6 seconds.
        long hours = mills / (1000 * 60 * 60);//得到小时
        long minutes = (mills % (1000 * 60 * 60)) / (1000 * 60);//得到分钟
        long sec = mills % (1000 * 60);
        // Rounding to the nearest second can give 60, as 59,600 ms does, without carrying into
        // minutes.
        long seconds = Math.round(sec / 1000f);//得到秒
        if (hours > 0) {
            sb.append(hours + mContext.getString(R.string.hour));
        }
        if (minutes > 0) {
            sb.append(minutes + mContext.getString(R.string.minute));
        }
        // True for any non-negative input, so seconds are always appended, 0 included, while zero
        // hours and zero minutes are left out.
        if (seconds >= 0) {
            sb.append(seconds + mContext.getString(R.string.second));
        }
        return sb.toString();
    }
}
