package com.ixsarex.imagesdk.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SimpleImageView for layouts that declare it by this name (the forward dialog's avatar).
 */
public class ComplexImageView extends SimpleImageView {

    public ComplexImageView(Context context) {
        super(context);
    }

    public ComplexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComplexImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
