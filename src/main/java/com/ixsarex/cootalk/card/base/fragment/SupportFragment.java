package com.ixsarex.cootalk.card.base.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ixsarex.cootalk.card.base.activity.SupportActivity;

/**
 * A fragment of the stack kept by SupportActivity.
 */
public class SupportFragment extends Fragment {

    protected SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    /**
     * Opens toFragment on top of this one.
     */
    public void start(SupportFragment toFragment) {
        _mActivity.start(this, toFragment);
    }

    /**
     * Goes back to the fragment below this one.
     */
    public void pop() {
        _mActivity.pop();
    }

    /**
     * Back pressed while this fragment is on top; true when it has handled it.
     */
    public boolean onBackPressedSupport() {
        return false;
    }
}
