package com.ixsarex.cootalk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsarex.cootalk.interfaces.OnRecycleViewItemClickListener;
import com.ixsarex.cootalk.view.holder.BaseHolder;

import java.util.List;

/**
 * A list adapter for one row layout and one BaseHolder class: each row is inflated from the
 * layout, wrapped in a new holder (made through its (View) constructor) and given its item with
 * setData. A tap on a row reports the holder and its position.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {

    private List<T> mDatas;
    private final int mLayoutId;
    private final Class<? extends BaseHolder> mHolderClass;
    private OnRecycleViewItemClickListener mListener;

    public BaseRecyclerAdapter(List<T> datas, int layoutId, Class<? extends BaseHolder> holderClass) {
        this.mDatas = datas;
        this.mLayoutId = layoutId;
        this.mHolderClass = holderClass;
    }

    public void setOnRecycleViewItemClickListener(OnRecycleViewItemClickListener listener) {
        this.mListener = listener;
    }

    public void setmDatas(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        try {
            return (BaseHolder<T>) mHolderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + mHolderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(final BaseHolder<T> holder, int position) {
        holder.setData(mDatas.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
