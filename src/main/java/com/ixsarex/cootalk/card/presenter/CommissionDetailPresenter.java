/*
 * Presenter for a commission detail screen: it keeps an ICommissionDetailView whose succeed()
 * callback takes no data, and its query() method has an empty body.
 */
package com.ixsarex.cootalk.card.presenter;

import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;

public class CommissionDetailPresenter extends BasePresenter {
    private ICommissionDetailView iCommissionDetailView;

    public CommissionDetailPresenter(ICommissionDetailView iCommissionDetailView) {
        this.iCommissionDetailView = iCommissionDetailView;
    }

    public void query(){}
    public interface ICommissionDetailView extends PresenterView {
        void succeed();
    }
}
