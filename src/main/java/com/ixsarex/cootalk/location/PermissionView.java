/*
 * Supplies the Activity and listener that LocationPresenter uses to request location permission
 * and report the result.
 */
package com.ixsarex.cootalk.location;

import android.app.Activity;

import com.ixsarex.cootalk.utils.PermissionUtil;

public interface PermissionView {
    Activity getActivity();
    PermissionUtil.PermissionListener getPermissionListener();
}
