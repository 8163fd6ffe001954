/*
 * Callback pair reporting a click or long click on a list item with its view and position.
 */
package com.ixsarex.cootalk.adapter;

import android.view.View;

public interface RecycleViewItemListener {
    void onItemClick(View view, int pos);
    void onItemLongClick(View view, int pos);
}
