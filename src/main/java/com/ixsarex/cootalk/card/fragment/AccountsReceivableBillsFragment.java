/*
 * Screen for debt bills. It inflates fragment_debt_bill and, in init, builds a presenter bound to
 * this view and a DebtBillAdapter. findView, setOnclick and the succeed callback have empty
 * bodies, so nothing is bound or shown from data yet.
 */
package com.ixsarex.cootalk.card.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.fragment.adapter.DebtBillAdapter;
import com.ixsarex.cootalk.card.presenter.AccountsReceivableBillsPresenter;

/*
 * 账单管理 ,需要挂载presenter
 */
public class AccountsReceivableBillsFragment extends BaseFragment implements AccountsReceivableBillsPresenter.IAccountBillView {

    private AccountsReceivableBillsPresenter presenter;
    private DebtBillAdapter debtBillAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return new AccountsReceivableBillsPresenter(this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_debt_bill;
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        // Same setup order as the other card fragments: find views, init, wire clicks, then super.
        findView(view);
        init();
        setOnclick();
        super.onViewCreated(savedInstanceState, view);
    }

    private void init() {
        // This presenter is built directly with new. It is not taken from getPresenter.
        presenter=new AccountsReceivableBillsPresenter(this);
        debtBillAdapter = new DebtBillAdapter(getContext());
    }

    private void setOnclick() {

    }

    private void findView(View view) {

    }

    @Override
    public void succeed() {

    }
}
