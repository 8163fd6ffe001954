/*
 * A base RecyclerView holder that keeps the row view, its context and the last item given to
 * setData. It binds annotated view fields before calling the init hook.
 */
package com.ixsarex.cootalk.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    protected View    mView;
    protected Context mContext;
    protected T       mData;

    public View getView() {
        return mView;
    }

    public BaseHolder(View view) {
        super(view);
        mView = view;
        mContext = mView.getContext();
        ButterKnife.bind(this, mView);
        // Runs after binding, so an overriding init can already use the bound views.
        init();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void init() {

    }

    public void setData(T data) {
        mData = data;
    }

}
