/*
 * Splits the support Fragment lifecycle into three hooks that subclasses fill in, run in a fixed
 * order: setMyCustomView supplies the root view, initMyView then receives that same view, and
 * setListener runs only after the host activity is created.
 */
package com.ixsarex.cootalk.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsarex.cootalk.view.base.BaseActivity;

public abstract class BaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not passed on, so subclasses build their root view
        // without them and it is never attached here.
        return setMyCustomView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMyView(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
    }

    protected abstract void initMyView(View viewTree, Bundle savedInstanceState);

    protected abstract View setMyCustomView();

    protected abstract void setListener();

    public BaseActivity getBaseActivity() {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        return (BaseActivity) super.getActivity();
    }
}
