package com.ixsarex.cootalk.interfaces;

import android.view.View;

/**
 * The listener receives the position, the view and an ID for the selected entry.
 */
public interface OnSelectNumListener {
    void inviteNum(int position, View view, int ID);
}
