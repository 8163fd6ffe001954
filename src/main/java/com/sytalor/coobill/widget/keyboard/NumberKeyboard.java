package com.sytalor.coobill.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sytalor.coobill.widget.inputview.InputPwdView;
import com.sytalor.libcoobill.R;

/**
 * A digit pad at the bottom of the screen for the pay password, used instead of the system
 * keyboard. Each key goes to the listener and to the InputPwdView bound with
 * InputPwdView.setKeyboard.
 */
public class NumberKeyboard {
    public static final int KEY_DELETE = -5;
    private static final int[][] ROWS = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {Integer.MIN_VALUE, 0, KEY_DELETE}};

    private final View keyboardView;
    private final InputPwdView.OnInputListener listener;
    private InputPwdView inputView;

    public NumberKeyboard(Context context, InputPwdView.OnInputListener listener) {
        this.listener = listener;
        keyboardView = LayoutInflater.from(context).inflate(R.layout.item_my_keyboard_view, null);
        LinearLayout keys = (LinearLayout) keyboardView.findViewById(R.id.keyboard);
        for (int[] row : ROWS) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (final int key : row) {
                Button button = new Button(context);
                if (key == KEY_DELETE) {
                    button.setText(R.string.keyboard_delete);
                } else if (key >= 0) {
                    button.setText(String.valueOf(key));
                } else {
                    button.setEnabled(false);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NumberKeyboard.this.listener != null) {
                            NumberKeyboard.this.listener.onKeyInput(key);
                        }
                        if (inputView != null) {
                            inputView.onKey(key);
                        }
                    }
                });
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            keys.addView(line);
        }
        if (context instanceof Activity) {
            FrameLayout content = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
            content.addView(keyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        keyboardView.setVisibility(View.GONE);
    }

    public void setInputView(InputPwdView inputView) {
        this.inputView = inputView;
    }

    public void show() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        keyboardView.setVisibility(View.GONE);
    }
}
