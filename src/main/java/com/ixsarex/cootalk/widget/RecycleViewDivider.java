package com.ixsarex.cootalk.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between RecyclerView cells: every cell keeps the given number of pixels free on each
 * side.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int space;

    public RecycleViewDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
