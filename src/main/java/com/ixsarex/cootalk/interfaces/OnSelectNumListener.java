package com.ixsarex.cootalk.interfaces;

import android.view.View;

/**
 * The listener receives the selected count, the view and the position of the clicked entry.
 */
public interface OnSelectNumListener {
    void inviteNum(int inviteNum, View view, int position);
}
