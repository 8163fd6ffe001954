package com.ixsarex.cootalk.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the RecyclerView adapters that report clicks through a RecycleViewItemListener.
 */
public abstract class BaseRecycleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected RecycleViewItemListener itemListener;

    public BaseRecycleViewAdapter() {
    }

    public void setItemListener(RecycleViewItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
