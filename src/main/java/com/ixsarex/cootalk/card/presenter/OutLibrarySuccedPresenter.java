package com.ixsarex.cootalk.card.presenter;

import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;

/**
 * Presenter of the stock-out success screen; the delivery is already done when it shows.
 */
public class OutLibrarySuccedPresenter extends BasePresenter {

    private IShowSucceedOutLibrary iShowSucceedOutLibrary;

    public OutLibrarySuccedPresenter(IShowSucceedOutLibrary iShowSucceedOutLibrary) {
        this.iShowSucceedOutLibrary = iShowSucceedOutLibrary;
    }

    public interface IShowSucceedOutLibrary extends PresenterView {
        void seccueed();
    }
}
