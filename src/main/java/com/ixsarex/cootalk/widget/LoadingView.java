/*
 * Shows a looping frame animation with a tip line beneath it. setMessage, show and dismiss each
 * return the view so calls can be chained. show and dismiss change the view's visibility and start
 * or stop the animation together.
 */
package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

public class LoadingView extends RelativeLayout {
    private ImageView loading;
    private TextView tip;
    private AnimationDrawable loadingDrawable;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_loading, this);
        loading = (ImageView) findViewById(R.id.loading);
        tip = (TextView) findViewById(R.id.tip);
        // If the layout's image has no drawable, loadingDrawable is null, and show and dismiss
        // then change nothing.
        loadingDrawable = (AnimationDrawable) loading.getDrawable();
    }

    public LoadingView setMessage(String message) {
        tip.setText(message);
        return this;
    }

    public LoadingView show() {
        if (null != loadingDrawable) {
            setVisibility(VISIBLE);
            loadingDrawable.start();
        }
        return this;
    }


    public LoadingView dismiss() {
        if (null != loadingDrawable) {
            // INVISIBLE rather than GONE keeps the view's space in the layout while it is hidden.
            setVisibility(INVISIBLE);
            loadingDrawable.stop();
        }
        return this;
    }
}
