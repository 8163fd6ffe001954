/*
 * Singleton that shows one short toast at a time with the custom toast layout, cancelling the
 * toast it showed before. getInstance must run first, since it sets the static context that both
 * showToast methods inflate from.
 */
package com.ixsarex.cootalk.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.R;

public class ToastUtil {
    private static Context myContext;
    private static ToastUtil instance = null;
    private Toast toast;

    public static ToastUtil getInstance(Context context) {
        // The context argument is not used; the application instance from MyApplication replaces
        // the static context on every call.
        myContext = MyApplication.getInstance();
        if (null == instance) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void showToast(String str) {
        // Cancelling the previous toast makes a new message replace it instead of queueing behind
        // it.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = new Toast(myContext);
        View root = ((LayoutInflater) myContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cootalk_custom_view_toast, null);
        // 设置toast显示自定义view
        TextView toast_tv = (TextView) root.findViewById(R.id.cootalk_toast_content);
        toast_tv.setText(str);
        toast.setView(root);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Same as the String version, but the text comes from a string resource id.
     */
    public void showToast(int resId) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = new Toast(myContext.getApplicationContext());
        View root = ((LayoutInflater) myContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cootalk_custom_view_toast, null);
        // 设置toast显示自定义view
        TextView toast_tv = (TextView) root.findViewById(R.id.cootalk_toast_content);
        toast_tv.setText(resId);
        toast.setView(root);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
