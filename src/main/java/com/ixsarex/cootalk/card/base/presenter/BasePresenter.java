package com.ixsarex.cootalk.card.base.presenter;

import com.ixsarex.cootalk.card.base.view.PresenterView;

/**
 * Base of the card presenters. The fragment that owns the presenter attaches its view once its
 * views are set up.
 */
public abstract class BasePresenter {

    protected PresenterView view;

    public void onViewAttached(PresenterView view) {
        this.view = view;
    }
}
