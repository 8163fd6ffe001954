package com.ixsarex.cootalk.card.fragment.customs;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

/**
 * The status filter drop-down of the card lists.
 */
public class CardSpinner extends AppCompatSpinner {

    public CardSpinner(Context context) {
        super(context);
    }

    public CardSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
