/*
 * Callback receiving the clicked item's holder and its position.
 */
package com.ixsarex.cootalk.interfaces;

import com.ixsarex.cootalk.view.holder.BaseHolder;

public interface OnRecycleViewItemClickListener {


    void OnItemClick(BaseHolder holder, int position);
}
