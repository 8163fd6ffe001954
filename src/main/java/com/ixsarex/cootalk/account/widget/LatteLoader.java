package com.ixsarex.cootalk.account.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.ixsarex.cootalk.R;

import java.util.ArrayList;

/**
 * Modal spinner shown while a request runs: showLoading puts one up over the given screen and
 * stopLoading takes every shown one down.
 */
public class LatteLoader {

    private static final LoaderStyle DEFAULT_LOADER = LoaderStyle.BallSpinFadeLoaderIndicator;

    private static final ArrayList<AppCompatDialog> LOADERS = new ArrayList<>();

    public static void showLoading(Context context) {
        showLoading(context, DEFAULT_LOADER);
    }

    public static void showLoading(Context context, LoaderStyle style) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialog_loader);
        // BallSpinFadeLoaderIndicator is the one style: an indeterminate spinner.
        ProgressBar indicator = new ProgressBar(context);
        indicator.setIndeterminate(true);
        dialog.setContentView(indicator);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        LOADERS.add(dialog);
        dialog.show();
    }

    public static void stopLoading() {
        for (AppCompatDialog dialog : LOADERS) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }
        LOADERS.clear();
    }
}
