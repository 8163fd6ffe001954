/*
 * Common base fragment that adds nothing beyond the support-library Fragment.
 */
package com.ixsarex.cootalk.fragment;

import android.support.v4.app.Fragment;

/**
 * 继承Fragment的基类。
 */
public class BasicFragment extends Fragment {
    public BasicFragment() {
        super();
    }
}
