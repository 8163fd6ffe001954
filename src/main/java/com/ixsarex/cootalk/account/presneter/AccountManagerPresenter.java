/*
 * Presenter for an account-management screen; it adds nothing to BasePresenter beyond declaring
 * the view contract below.
 */
package com.ixsarex.cootalk.account.presneter;

import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;

import java.util.List;

public class AccountManagerPresenter extends BasePresenter {
    @Override
    public void onViewAttached(PresenterView presenterView) {
        super.onViewAttached(presenterView);
    }

    /**
     * Contract for a view that lists the main number with its sub accounts and opens the bind or
     * unbind flow with a transaction id and phone number.
     */
    public interface IAccountManagerView extends PresenterView {
        void showAccounts(String mainNumber, List<String> subAccounts);

        void toOnBind(String transId, String phoneNum);

        void toOnUnbind(String transId, String phoneNum);
    }

}
