package com.ixsarex.cootalk.card.fragment.customs;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An amount field that shows no copy/paste or suggestion menu: what is paid is typed, never pasted.
 */
public class MenuHidingEditText extends AppCompatEditText {

    public MenuHidingEditText(Context context) {
        super(context);
        init();
    }

    public MenuHidingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuHidingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLongClickable(false);
        setTextIsSelectable(false);
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Cut, copy, paste and the rest of the text menu do nothing here.
        return true;
    }
}
