/*
 * Digit-only password field with a toggle image drawn at its right edge. Typing and focus decide
 * whether the toggle shows: it appears only while the field has focus and holds text. A tap
 * released on the toggle's area swaps the input type between masked and plain number. The toggle's
 * drawable follows the input type that is current when it is redrawn.
 */
package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixsarex.cootalk.R;

public class PasswordEdittext extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable cross;
    private Drawable cross2;

    public PasswordEdittext(Context context) {
        this(context, null);
    }

    public PasswordEdittext(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right compound drawable. One given in XML is kept, and only when none is
        // set are both toggle images loaded from resources.
        cross = getCompoundDrawables()[2];
        if (cross == null) {
            cross = getResources().getDrawable(R.drawable.password_enable);
            cross2 = getResources().getDrawable(R.drawable.password_able);
        }
        assert cross != null;
        assert cross2 != null;
        cross.setBounds(0, 0, cross.getIntrinsicWidth(), cross.getIntrinsicHeight());
        cross2.setBounds(0, 0, cross2.getIntrinsicWidth(), cross2.getIntrinsicHeight());

        // Right padding is raised to at least 20 pixels and never lowered.
        int min_right = 20;
        setPadding(getPaddingLeft(), getPaddingTop(),
                getPaddingRight() >= min_right ? getPaddingRight() : min_right, getPaddingBottom());

        // The toggle starts hidden; the focus and text listeners registered next show it once the
        // field has focus and text.
        setCrossVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);

    }

    private void setCrossVisible(boolean is) {
        // Replaces only the right drawable and keeps the other three. It uses cross while the
        // input is masked, cross2 while it is plain, and null when the toggle is hidden.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], is ? getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD) ? cross : cross2 : null,
                getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (getCompoundDrawables()[2] != null) {
                // A touch counts only between the start of the right drawable's area (width minus
                // total right padding) and the inner padding edge. For a 300 px wide field with 60
                // px total right padding and 20 px plain padding, x must lie between 240 and 280.
                if (event.getX() > getWidth() - getTotalPaddingRight()
                        && (event.getX() < ((getWidth() - getPaddingRight())))) {
                    // toggles between hidden and visible password
                    int selection = getSelectionStart();
                    if (getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                        setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    }
                    // The cursor position read before the input type changed is put back
                    // afterwards.
                    setSelection(selection);
                }
            }
        }
        // The event is always passed on, so normal text-field touch handling still runs after a
        // toggle.
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit re-evaluates the toggle, so clearing the field hides it.
        setCrossVisible(getText().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setCrossVisible(getText().length() > 0);
        } else {
            // Losing focus always hides the toggle, whatever text the field holds.
            setCrossVisible(false);
        }
    }

}
