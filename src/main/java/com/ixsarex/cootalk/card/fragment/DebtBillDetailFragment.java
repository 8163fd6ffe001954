/*
 * Shows a debt bill detail screen with a toolbar, four labeled rows, a list backed by
 * DebtBillDetailAdapter and a button. During onViewCreated the views are found, and then init sets
 * the back icon, creates the adapter, caches the presenter and attaches the adapter to the list.
 * After that, setOnClick wires the toolbar, the adapter's item callback and the button. Selecting
 * a list item pushes OrderDetailsFragment holding a newly constructed UserOrder.
 */
package com.ixsarex.cootalk.card.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.UserOrder;
import com.ixsarex.cootalk.card.fragment.adapter.DebtBillDetailAdapter;
import com.ixsarex.cootalk.card.fragment.customs.CustomRL;
import com.ixsarex.cootalk.card.fragment.customs.MyListView;
import com.ixsarex.cootalk.card.presenter.DebtBillDetailPresenter;

/**
 * 描述： 账单欠款详情
 */

public class DebtBillDetailFragment extends BaseFragment implements DebtBillDetailPresenter.IDebtBillDetailView{
    private Toolbar mBill_detail_toolbar;
    /**
     * Typed reference to the presenter built in createPresenter; it is assigned in init.
     */
    private DebtBillDetailPresenter presenter;
    private CustomRL mCr_debt_detail_date;
    private CustomRL mCr_debt_detail_num;
    private CustomRL mCr_debt_detail_amount;
    private CustomRL mCr_debt_detail_over_date;
    private MyListView mLv_debt_detail;
    private Button mBt_debt_details;
    private DebtBillDetailAdapter adapter;

    /**
     * Takes no arguments and sets none, so this screen receives nothing through a Bundle.
     */
    public static DebtBillDetailFragment newInstance() {
        return new DebtBillDetailFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new DebtBillDetailPresenter(this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_debt_bill_detail;
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        // findView must come first, and init must run before setOnClick, because setOnClick
        // registers a listener on the adapter that init creates. In the reverse order, adapter
        // would still be null.
        findView(view);
        init();
        setOnClick();
        super.onViewCreated(savedInstanceState, view);
    }

    private void findView(View view) {
        mBill_detail_toolbar = (Toolbar) view.findViewById(R.id.bill_detail_toolbar);
        mCr_debt_detail_date = (CustomRL) view.findViewById(R.id.cr_debt_detail_date);
        mCr_debt_detail_num = (CustomRL) view.findViewById(R.id.cr_debt_detail_num);
        mCr_debt_detail_amount = (CustomRL) view.findViewById(R.id.cr_debt_detail_amount);
        mCr_debt_detail_over_date = (CustomRL) view.findViewById(R.id.cr_debt_detail_over_date);
        mLv_debt_detail = (MyListView) view.findViewById(R.id.lv_debt_detail);
        mBt_debt_details = (Button) view.findViewById(R.id.bt_debt_details);
    }

    private void init() {
        mBill_detail_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        adapter = new DebtBillDetailAdapter(getContext());
        // The cast matches the DebtBillDetailPresenter type that createPresenter builds.
        presenter = (DebtBillDetailPresenter) getPresenter();
        mLv_debt_detail.setAdapter(adapter);
    }

    private void setOnClick() {
        // The listener sits on the navigation icon, so a tap on the back arrow pops this fragment.
        mBill_detail_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // The adapter calls toOrderDetail without passing any row data, so the opened screen does
        // not depend on which item was tapped.
        adapter.setOnItemListener(new DebtBillDetailAdapter.OnItemListener() {
            @Override
            public void toOrderDetail() {
                // start pushes the order screen with a freshly constructed UserOrder rather than
                // one taken from the list.
                start(OrderDetailsFragment.newInstance(new UserOrder()));
            }
        });
        mBt_debt_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    public void succeed() {

    }

    @Override
    public void failed() {

    }
}
