/*
 * Holds an IDebtBillDetailView with argument-free succeed() and failed() callbacks.
 * queryBillDetail() has an empty body, so nothing here calls the view.
 */
package com.ixsarex.cootalk.card.presenter;

import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;

public class DebtBillDetailPresenter extends BasePresenter {
    private IDebtBillDetailView iDebtBillDetailView;

    public DebtBillDetailPresenter(IDebtBillDetailView detailView) {
        this.iDebtBillDetailView = detailView;
    }

    public void queryBillDetail() {
    }

    public interface IDebtBillDetailView extends PresenterView {
        void succeed();

        void failed();

    }
}
