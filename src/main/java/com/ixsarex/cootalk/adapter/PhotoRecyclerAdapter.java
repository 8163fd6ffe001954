/*
 * Shows photos in a RecyclerView at a set image height, with a radio button on each item that
 * toggles selection. Each selected item is marked by its own checked flag and also kept in the
 * result list. After every toggle, result is handed to the listener's onSelect. Touches on an
 * image reach the listener with their position only while currentPosition is -1. The touched
 * cell's radio button is remembered so setCurrentPosition can hide it while a position is active
 * and show it again when reset to -1.
 */
package com.ixsarex.cootalk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.PhotoRecyclerItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoRecyclerAdapter extends RecyclerView.Adapter<PhotoRecyclerAdapter.ViewHolder> {

    private List<PhotoRecyclerItem> products;
    private List<PhotoRecyclerItem> result;
    private OnTouchListener listener;
    private int height;
    private Context context;
    /**
     * -1 means no position is active. Image touches are forwarded only in that state.
     */
    private int currentPosition = -1;
    /**
     * Set by the image touch handler and cleared when setCurrentPosition receives -1.
     */
    private RadioButton currentButton = null;

    public PhotoRecyclerAdapter(List<PhotoRecyclerItem> products, int height, Context context) {
        this.products = products;
        this.height = height;
        this.context = context;
        result = new ArrayList<PhotoRecyclerItem>();
    }

    public void setHeight(int height) {
        this.height = height;
        notifyDataSetChanged();
    }

    /**
     * Needs an image touch since the last reset, because only the touch handler sets currentButton
     * and this method reads it in both branches.
     */
    public void setCurrentPosition(int currentPosition) {
        if (currentPosition == -1) {
            currentButton.setVisibility(View.VISIBLE);
            currentButton = null;
        } else {
            currentButton.setVisibility(View.GONE);
        }
        this.currentPosition = currentPosition;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents of the constructor's list in place and does nothing if either list is
     * null. result is not changed.
     */
    public void addList(List<PhotoRecyclerItem> products) {
        if (this.products != null && products != null) {
            this.products.clear();
            this.products.addAll(products);
            notifyDataSetChanged();
        }
    }

    public List<PhotoRecyclerItem> getResult() {
        return result;
    }

    /**
     * Empties result and unchecks every item, keeping the flags and result in step.
     */
    public void clear() {
        if (result != null) {
            result.clear();
            clearChecked();
        }
    }

    private void clearChecked() {
        for (PhotoRecyclerItem item : products
                ) {
            item.setChecked(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.swipe_item_recycler, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder masonryView, final int position) {

        // The height is applied on every bind, so setHeight takes effect when notifyDataSetChanged
        // rebinds the cells.
        ViewGroup.LayoutParams params = masonryView.imageView.getLayoutParams();
        params.height = height;
        masonryView.imageView.setLayoutParams(params);
        Glide.with(context).load(products.get(position).getPath()).error(R.drawable.default_image).into(masonryView.imageView);
        // Sets the button from the item's flag each time, because a reused view may still show
        // another item's state.
        if (products.get(position).isChecked()) {
            masonryView.radioButton.setChecked(true);
        } else {
            masonryView.radioButton.setChecked(false);
        }
        masonryView.imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false while a position is active leaves the touch unconsumed. With no
                // listener the touch is consumed.
                if (currentPosition != -1) {
                    return false;
                } else {
                    currentButton = masonryView.radioButton;
                    if (listener != null) {
                        return listener.onTouch(v, event, position);
                    } else {
                        return true;
                    }
                }
            }
        });
        masonryView.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the item's flag and its membership in result together. onSelect then gets
                // the adapter's own result list.
                if (products.get(position).isChecked()) {
                    ((RadioButton) v).setChecked(false);
                    result.remove(products.get(position));
                    products.get(position).setChecked(false);
                } else {
                    ((RadioButton) v).setChecked(true);
                    products.get(position).setChecked(true);
                    result.add(products.get(position));
                }
                if (listener != null) {
                    listener.onSelect(getResult());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private RadioButton radioButton;
        private View parent;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.recycler_item_img);
            radioButton = (RadioButton) itemView.findViewById(R.id.recycler_item_rb);
            parent = itemView.findViewById(R.id.recycler_item_parent);
        }
    }

    /**
     * Callbacks for image touches, whose return value tells whether the touch was consumed, and
     * for selection changes.
     */
    public interface OnTouchListener {

        boolean onTouch(View v, MotionEvent event, int position);

        void onSelect(List<PhotoRecyclerItem> result);
    }
}
