/*
 * Keeps the view passed to its constructor. The view contract has a single succeed callback, which
 * nothing in this class calls.
 */
package com.ixsarex.cootalk.card.presenter;

import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;

public class AccountsReceivableBillsPresenter extends BasePresenter {
    private IAccountBillView iAccountBillView;
    public AccountsReceivableBillsPresenter(IAccountBillView iAccountBillView){
        this.iAccountBillView = iAccountBillView;
    }

    public interface IAccountBillView extends PresenterView{
        public void succeed();
    }
}
