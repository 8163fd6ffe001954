package com.ixsarex.cootalk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.R;

import java.util.List;
import java.util.Locale;

/**
 * Resource, screen, keyboard and package helpers bound to the application context.
 */
public class ContextUtils {

    private static ContextUtils instance;
    private final Context context;

    private ContextUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ContextUtils getInstance() {
        if (instance == null) {
            instance = new ContextUtils(MyApplication.getInstance());
        }
        return instance;
    }

    /** Hides the soft keyboard shown for the window that holds the view. */
    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public String getResourcesString(int id) {
        return context.getResources().getString(id);
    }

    public Drawable getResourcesDrawable(int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public int getResourcesColor(int id) {
        return ContextCompat.getColor(context, id);
    }

    public int dip2px(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public int px2dip(float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Screen width in pixels. */
    public int getScreenW() {
        return getScreenWidth();
    }

    /** The longer screen side in pixels. */
    public int getScreenMaxSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /** Language of the current locale, e.g. "zh" or "en"; sent to the server as msgLanguage. */
    public String getCurrentLanguage() {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** True when no process of this app is in the foreground. */
    public boolean isBackground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /** A message text as a one-line summary: line breaks become spaces. */
    public String getSimpleText(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\r\n", " ").replace('\n', ' ').trim();
    }

    /** Every country as "name*+code". */
    public String[] getAllCountryCode() {
        return context.getResources().getStringArray(R.array.all_country_code);
    }
}
