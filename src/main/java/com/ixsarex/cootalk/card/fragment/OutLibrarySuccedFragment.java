/*
 * Shows the outcome of an outbound operation. newInstance stores an OutStoreRequest as an
 * argument, and init reads it back to show its order id and card list through
 * OutLibrarySuccedAdapter. The commit button, the toolbar arrow and the system back key all finish
 * the hosting activity rather than returning to earlier fragments.
 */
package com.ixsarex.cootalk.card.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.OutStoreCard;
import com.ixsarex.cootalk.card.bean.OutStoreRequest;
import com.ixsarex.cootalk.card.fragment.adapter.OutLibrarySuccedAdapter;
import com.ixsarex.cootalk.card.fragment.customs.MyListView;
import com.ixsarex.cootalk.card.presenter.OutLibrarySuccedPresenter;

import java.util.ArrayList;
import java.util.List;

public class OutLibrarySuccedFragment extends BaseFragment implements OutLibrarySuccedPresenter.IShowSucceedOutLibrary {
    private Toolbar out_succeed_toolbar;
    /**
     * Starts as an empty list so the field is never null when no request argument exists;
     * otherwise it is replaced by the request's list.
     */
    private List<OutStoreCard> mCardList = new ArrayList<>();
    private static final String M_LIST = "list";
    private OutLibrarySuccedAdapter outLibrarySuccedAdapter;
    private TextView tv_out_library_number;
    private MyListView lv_out_library_succed;
    private Button cl_out_library_succed_commit;
    private OutStoreRequest outStoreRequest;

    public static OutLibrarySuccedFragment newInstance(OutStoreRequest outStoreRequest) {
        OutLibrarySuccedFragment fragment = new OutLibrarySuccedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(M_LIST, outStoreRequest);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new OutLibrarySuccedPresenter(this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_out_succed;
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        tv_out_library_number = (TextView) view.findViewById(R.id.tv_out_library_number);
        lv_out_library_succed = (MyListView) view.findViewById(R.id.lv_out_library_succed);
        cl_out_library_succed_commit = (Button) view.findViewById(R.id.cl_out_library_succed_commit);
        out_succeed_toolbar = (Toolbar) view.findViewById(R.id.out_succeed_toolbar);
        out_succeed_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        init();
        setOnclick();

        super.onViewCreated(savedInstanceState, view);
    }

    /**
     * The adapter is attached before any data arrives, so a missing request argument simply leaves
     * the order id text and the list untouched.
     */
    private void init() {
        outLibrarySuccedAdapter = new OutLibrarySuccedAdapter(getContext());
        lv_out_library_succed.setAdapter(outLibrarySuccedAdapter);

        outStoreRequest = (OutStoreRequest) getArguments().get(M_LIST);
        // The request can be absent from the arguments; in that case the screen keeps its layout
        // defaults.
        if (outStoreRequest != null) {
            tv_out_library_number.setText(outStoreRequest.getOrderid());
            mCardList = outStoreRequest.getOutStoreCardList();
            outLibrarySuccedAdapter.updateListView(mCardList);
        }


    }

    private void setOnclick() {
        cl_out_library_succed_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });

        out_succeed_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });
    }

    /**
     * The presenter's success callback has no effect on this screen.
     */
    @Override
    public void seccueed() {
    }

    /**
     * Back closes the whole activity here, as the two buttons do, instead of popping to the
     * previous fragment.
     */
    @Override
    public boolean onBackPressedSupport() {
        _mActivity.finish();
        return false;
    }

}
