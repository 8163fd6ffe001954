/*
 * Posts chat notifications that open ChatActivity for a Target, using static state that initialize
 * sets up; initialize must run before any other call. Each notification id comes from the target
 * string through targetToInt. A new message from the same target therefore replaces the earlier
 * notification, and FLAG_UPDATE_CURRENT refreshes its PendingIntent. Every posted id is recorded
 * so that cancelAll can remove them all. notification adds the default sound and green lights,
 * while notificationNoSound never sets a sound.
 */
package com.ixsarex.cootalk.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 通知栏工具
 */
public class NotificationUtils {
    private static NotificationManager notificationManager;
    private static AudioManager audioManager;
    private static Context context;
    /**
     * Records every posted id, duplicates included. cancelAll does not clear it, so the list only
     * grows.
     */
    private static List<Integer> idList;

    /**
     * 建议在Application的onCreate()中调用该方法
     *
     * @param context
     */
    public static void initialize(Context context) {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        NotificationUtils.context = context;
        idList = new ArrayList<>();
    }


    /**
     * Reads three preference flags. The night flag takes precedence over the other two, then the
     * plain no-disturb flag. The close flag gives false, the same result as when no flag is set.
     */
    private static boolean isInNoDisturb() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isNoDisturb = sharedPreferences.getBoolean("ck_no_disturb", false);
        boolean isNoDisturbAtNight = sharedPreferences.getBoolean("ck_no_disturb_at_night", false);
        boolean isClosed = sharedPreferences.getBoolean("ck_close_no_disturb", false);
        boolean isInNoDisturb = false;
        if (isNoDisturbAtNight) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // Both ends are inclusive, so every hour from 22:00 to 08:59 is quiet. For example,
            // hour 8 gives true and hour 9 gives false.
            if ((hour >= 22 || hour <= 8)) {
                isInNoDisturb = true;
            } else {
                isInNoDisturb = false;
            }
        } else if (isNoDisturb) {
            isInNoDisturb = true;
        } else if (isClosed) {
            isInNoDisturb = false;
        }
        return isInNoDisturb;
    }

    /**
     * 发送通知栏消息
     */
    public static void notification(Target target, Uri avatar, String title,
                                    String message) {
        boolean isInNoDisturb = isInNoDisturb();
        // Also serves as the PendingIntent request code, so each target keeps its own intent and
        // its own "target" extra.
        int id = targetToInt(target);
        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(message)
                .setContentTitle(title)
                .setLights(Color.GREEN, 1000, 1000)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(
                        PendingIntent.getActivity(context, id, new Intent(context,
                                ChatActivity.class)
                                .putExtra("target", target), PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        builder.setSmallIcon(R.drawable.cootalk_notify);

        // Sound plays only when the phone is in normal audio mode, not in a call or ringing, and
        // no-disturb is off. Lights are set in every case.
        if (audioManager.getMode() == AudioManager.MODE_NORMAL && !isInNoDisturb) {
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, AudioManager.STREAM_NOTIFICATION);
        }
        notificationManager.notify(id, builder.build());
        idList.add(id);
    }

    /**
     * 发送无声音的通知栏消息
     */
    @SuppressLint("NewApi")
    public static void notificationNoSound(Target target, Uri avatar, String title,
                                           String message) {
        int id = targetToInt(target);
        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(message)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(
                        PendingIntent.getActivity(context, id, new Intent(context,
                                ChatActivity.class)
                                .putExtra("target", target), PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && avatar != null) {
            // On API 23 and above, a non-null avatar URI becomes the small icon. Otherwise the app
            // icon drawable is used, which differs from the cootalk_notify icon used by
            // notification.
            builder.setSmallIcon(Icon.createWithContentUri(avatar));
        } else {
            builder.setSmallIcon(R.drawable.cootalk_icon);
        }

        notificationManager.notify(id, builder.build());
        idList.add(id);
    }

    /**
     * Cancels each recorded id. Because the list is not emptied, later calls cancel the same ids
     * again.
     */
    public static synchronized void cancelAll() {
        for (Integer id : idList) {
            notificationManager.cancel(id);
        }
    }

    /**
     * Integer.decode reads the last five characters of the target string: "13800012345" gives
     * 12345. A leading zero switches to octal, so "00017" gives 15, and "01289" fails. Any
     * failure, or a string shorter than five characters, gives Integer.MIN_VALUE, and all such
     * targets then share that one id.
     */
    public static int targetToInt(Target target) {   //计算得到的是通知栏的通知id
        String targetString = target.get();
        int result = Integer.MIN_VALUE;
        try {
            result = Integer.decode(targetString.substring(targetString.length() - 5));
        } catch (Exception e) {
        }
        return result;
    }
}
