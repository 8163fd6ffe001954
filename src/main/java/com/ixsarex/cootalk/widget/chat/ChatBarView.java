/*
 * Bottom chat input bar that switches between a text input and a touch-driven voice button, with a
 * shortcut view beside them. setMode decides which input is visible and puts the shortcut view
 * into the matching mode. setBurn repaints both inputs and the shortcut view for
 * burn-after-reading. Every listener setter hands its listener straight to one child view, so the
 * bar keeps no callback state of its own.
 */
package com.ixsarex.cootalk.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

/**
 * @describle 聊天窗口底部聊天栏
 */

public class ChatBarView extends LinearLayout {

    /**
     * Last mode accepted by setMode; a null argument never reaches it.
     */
    private Mode now;

    public enum Mode {
        TEXT_INPUT,
        VOICE_INPUT
    }


    private TextInputView tiv_textInput;
    private TextView tv_voiceInput;
    private ShortcutView sv_otherInput;

    public ChatBarView(Context context) {
        this(context, null);
    }

    public ChatBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);

        inflate(context, R.layout.view_chat_bar, this);

        tiv_textInput = (TextInputView) findViewById(R.id.textInput);
        tv_voiceInput = (TextView) findViewById(R.id.voiceInput);
        sv_otherInput = (ShortcutView) findViewById(R.id.otherInput);

        // Calling setMode here means a new bar always starts in text mode: text input shown, voice
        // button hidden and shortcut view in INPUT mode.
        setMode(Mode.TEXT_INPUT);
    }

    public void setMode(Mode mode) {
        // A null mode is ignored, leaving the current mode and every child's visibility unchanged.
        if (mode == null) {
            return;
        }

        now = mode;

        // Each mode shows exactly one of the two inputs and moves the shortcut view to the
        // matching mode, so the two never disagree.
        switch (now) {
            case TEXT_INPUT: {
                tiv_textInput.setVisibility(VISIBLE);
                tv_voiceInput.setVisibility(GONE);
                sv_otherInput.setMode(ShortcutView.Mode.INPUT);
                break;
            }

            case VOICE_INPUT: {
                tiv_textInput.setVisibility(GONE);
                tv_voiceInput.setVisibility(VISIBLE);
                sv_otherInput.setMode(ShortcutView.Mode.SPEAK);
                break;
            }
        }
    }

    /**
     * 是否可以被阅后即焚
     *
     * @param b
     */
    public void hasBurn(boolean b) {
        // Only forwarded to the shortcut view; the bar's own inputs are not changed here.
        sv_otherInput.hasBurn(b);
    }


    /**
     * 是否设置为阅后即焚模式
     *
     * @param burn to burn
     */
    public void setBurn(boolean burn) {
        sv_otherInput.setBurn(burn);

        // Both backgrounds are swapped whichever input is visible, so a later setMode call already
        // shows the burn look.
        if (burn) {
            tiv_textInput.setInputBackground(R.drawable.activity_chat_input_burn);
            tv_voiceInput.setBackgroundResource(R.drawable.speak_burn_background);
        } else {
            tiv_textInput.setInputBackground(R.drawable.activity_chat_input);
            tv_voiceInput.setBackgroundResource(R.drawable.speak_background);
        }
    }


    public void setOnInputClickListener(OnClickListener l) {
        tiv_textInput.setOnInputClickListener(l);
    }

    public void setOnSendClickListener(TextInputView.OnSendClickListener l) {
        tiv_textInput.setOnSendClickListener(l);
    }

    public void setOnItemClickListener(ShortcutView.OnItemClickListener l) {
        sv_otherInput.setOnItemClickListener(l);
    }

    public void setOnSpeakTouchListener(OnTouchListener l) {
        tv_voiceInput.setOnTouchListener(l);
    }

    /**
     * Returns the text input's edit field even while voice mode hides it.
     */
    public EditText getInput() {
        return tiv_textInput.getInput();
    }
}
