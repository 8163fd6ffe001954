package com.sytalor.coobill.widget.inputview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sytalor.coobill.widget.keyboard.NumberKeyboard;
import com.sytalor.libcoobill.R;

/**
 * Six boxes for the pay password, filled from a NumberKeyboard; each box shows a dot. When the
 * sixth digit is in, the listener gets the password.
 */
public class InputPwdView extends LinearLayout {
    public static final int LENGTH = 6;

    public interface OnInputListener {
        void onKeyInput(int key);

        void onPasswordComplete(String password);
    }

    private final EditText[] boxes = new EditText[LENGTH];
    private final StringBuilder text = new StringBuilder();
    private OnInputListener listener;

    public InputPwdView(Context context) {
        this(context, null);
    }

    public InputPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_input_pwd, this, true);
        int[] ids = {R.id.view_input_pwd_et1, R.id.view_input_pwd_et2, R.id.view_input_pwd_et3,
                R.id.view_input_pwd_et4, R.id.view_input_pwd_et5, R.id.view_input_pwd_et6};
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = (EditText) findViewById(ids[i]);
        }
    }

    public void setKeyboard(NumberKeyboard keyboard) {
        keyboard.setInputView(this);
    }

    public void setListener(OnInputListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return text.toString();
    }

    public void clear() {
        text.setLength(0);
        refresh();
    }

    /** A key from the keyboard: a digit, or NumberKeyboard.KEY_DELETE. */
    public void onKey(int key) {
        boolean added = false;
        if (key == NumberKeyboard.KEY_DELETE) {
            if (text.length() > 0) {
                text.deleteCharAt(text.length() - 1);
            }
        } else if (key >= 0 && key <= 9 && text.length() < LENGTH) {
            text.append((char) ('0' + key));
            added = true;
        }
        refresh();
        if (listener != null && added && text.length() == LENGTH && key != NumberKeyboard.KEY_DELETE) {
            listener.onPasswordComplete(text.toString());
        }
    }

    private void refresh() {
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < text.length() ? "\u2022" : "");
        }
    }
}
