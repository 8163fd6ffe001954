package com.ixsarex.cootalk.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The dial tab's list of call records and matching contacts.
 */
public class TelephoneRecycleView extends RecyclerView {

    public TelephoneRecycleView(Context context) {
        super(context);
    }

    public TelephoneRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TelephoneRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
