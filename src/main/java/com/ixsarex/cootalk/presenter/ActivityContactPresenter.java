/*
 * Stores the activity it is given and adds nothing else to the base presenter's lifecycle
 * handling.
 */
package com.ixsarex.cootalk.presenter;

import com.ixsarex.cootalk.view.base.BaseActivity;

public class ActivityContactPresenter extends BasePresenter {

    private BaseActivity mActivity;

    public ActivityContactPresenter(BaseActivity activity) {
        mActivity = activity;
    }
}
