package com.ixsarex.cootalk.card.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the card screens: inflates getLayoutId(), binds the ButterKnife fields, and hands the
 * view to onViewCreated(Bundle, View). The presenter from createPresenter() exists from onCreate
 * on, and gets its view when the subclass calls super.onViewCreated; it keeps it, since a reply that
 * arrives after the screen closed is still handed to it (AddSubTelPresenter casts it unchecked).
 */
public abstract class BaseFragment extends SupportFragment {

    private BasePresenter presenter;
    private Unbinder unbinder;

    protected abstract BasePresenter createPresenter();

    protected abstract PresenterView getPresenterView();

    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        onViewCreated(savedInstanceState, view);
        return view;
    }

    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        if (presenter != null) {
            presenter.onViewAttached(getPresenterView());
        }
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
