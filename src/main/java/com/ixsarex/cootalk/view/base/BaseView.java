package com.ixsarex.cootalk.view.base;

import android.app.Dialog;

/**
 * A screen that can host the loading dialog shown while an HTTP request runs.
 */
public interface BaseView {
    Dialog getDialog();
}
