package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixsarex.cootalk.R;

/**
 * Input field with a cross on the right while it has focus and text; tapping the cross empties the
 * field and tells the OnClearListener.
 */
public class CrossEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    public interface OnClearListener {
        void onClear();
    }

    private Drawable cross;

    private OnClearListener onClearListener;

    public CrossEditText(Context context) {
        this(context, null);
    }

    public CrossEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CrossEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        cross = getCompoundDrawables()[2];
        if (cross == null) {
            cross = getResources().getDrawable(R.drawable.edit_text_cross);
        }
        cross.setBounds(0, 0, cross.getIntrinsicWidth(), cross.getIntrinsicHeight());
        setCrossVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    private void setCrossVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? cross : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
            if (onClearListener != null) {
                onClearListener.onClear();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setCrossVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setCrossVisible(hasFocus && getText().length() > 0);
    }
}
