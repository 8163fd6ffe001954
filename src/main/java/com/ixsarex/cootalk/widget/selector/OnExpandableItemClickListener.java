/*
 * Declares one callback that receives an integer id together with the clicked View.
 */
package com.ixsarex.cootalk.widget.selector;

import android.view.View;

/**
 * 展开的列表的事件监听
 *
 */
public interface OnExpandableItemClickListener {
    void onExpandableItemClickListener(int id, View view);
}
