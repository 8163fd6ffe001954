/*
 * Provides the text entry row of the chat bar: an EditText and a send TextView inflated from
 * view_input and styled from TextInputView XML attributes. A text watcher reruns setSend on every
 * edit, so the send button's background and clickability follow whether the trimmed input is
 * empty. Tapping send clears the field and passes the text to one listener. When the field gains
 * focus, the focus is forwarded as a click, so the handler from setOnInputClickListener runs on
 * focus as well as on tap.
 */
package com.ixsarex.cootalk.widget.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

/**
 * TextInputView 聊天界面底部栏文字输入View
 */
public class TextInputView extends LinearLayout {
    /**
     * Color 0 is fully transparent. This one static instance is the shared default for both send
     * backgrounds and the input background in every instance.
     */
    private static final Drawable DEFAULT_DRAWABLE = new ColorDrawable(0);
    private static final int DEFAULT_MAX_LINES = 5;
    /**
     * Used as pixels, since it is the getDimensionPixelSize default, not dp.
     */
    private static final int DEFAULT_INPUT_HEIGHT = 90;
    private static final int DEFAULT_SEND_TEXT_COLOR = Color.BLACK;

    private EditText et_input;
    private TextView tv_send;

    private Drawable sendBackground = DEFAULT_DRAWABLE;
    private Drawable sendBackgroundIfEmpty = DEFAULT_DRAWABLE;
    private Drawable inputBackground = DEFAULT_DRAWABLE;

    private int maxLines = DEFAULT_MAX_LINES;
    private int inputHeight = DEFAULT_INPUT_HEIGHT;
    private int sendTextColor = DEFAULT_SEND_TEXT_COLOR;

    /**
     * No-op default; setOnSendClickListener ignores null, so l is never null.
     */
    private OnSendClickListener l = new OnSendClickListener() {
        @Override
        public void onSendClick(String msg) {

        }
    };

    public TextInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_input, this);

        et_input = (EditText) findViewById(R.id.input);
        tv_send = (TextView) findViewById(R.id.send);

        // Attributes are read by position in the TextInputView styleable: 0 max lines, 1 height, 2
        // input background, 3 send text color, 4 and 5 the two send backgrounds. Absent drawables
        // come back null, and the setters ignore null, leaving the defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInputView);
        if (a != null) {
            setMaxLines(a.getInt(0, DEFAULT_MAX_LINES));
            setInputHeight(a.getDimensionPixelSize(1, DEFAULT_INPUT_HEIGHT));
            setInputBackground(a.getDrawable(2));
            setSendTextColor(a.getColor(3, DEFAULT_SEND_TEXT_COLOR));
            setSendBackground(a.getDrawable(4));
            setSendBackgroundIfEmpty(a.getDrawable(5));
            a.recycle();
        }

        // Order matters: setOnClickListener makes tv_send clickable. setSend must run after it so
        // that an empty field starts unclickable, with the empty background.
        initListener();

        setSend();
    }

    public TextInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputView(Context context) {
        this(context, null);
    }

    private void initListener() {
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All three callbacks recompute the button state. beforeTextChanged still sees the
                // old text, so the final state comes from the two later calls.
                setSend();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setSend();
            }

            @Override
            public void afterTextChanged(Editable s) {
                setSend();
            }
        });
        et_input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus fires the input's own click listener, so one handler covers both
                // tapping and focusing the field.
                if (hasFocus) {
                    v.callOnClick();
                }
            }
        });
        tv_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is what gets sent: "  hi " arrives as is. Whitespace-only
                // text such as "   " is already blocked by setSend making the button unclickable,
                // so this check only catches a truly empty field.
                String msg = et_input.getText().toString();
                if (!TextUtils.isEmpty(msg)) {
                    // Clearing the field before the callback fires the watcher, so the button is
                    // back in its empty state when the listener runs.
                    et_input.setText("");
                    l.onSendClick(msg);
                }
            }
        });
    }

    public void setMaxLines(int max) {
        maxLines = max;
        et_input.setMaxLines(max);
    }

    /**
     * The input only gets a minimum height, so it can grow with more lines up to maxLines. The
     * send button's equal min and max pin it to exactly this height.
     */
    public void setInputHeight(int height) {
        inputHeight = height;
        et_input.setMinHeight(height);
        tv_send.setMaxHeight(height);
        tv_send.setMinHeight(height);
    }

    public void setInputBackground(Drawable d) {
        if (d != null) {
            inputBackground = d;
            et_input.setBackgroundDrawable(d);
        }
    }

    public void setInputBackground(int id) {
        // 0 is treated as no resource and ignored.
        if (id != 0) {
            et_input.setBackgroundResource(id);
        }
    }

    public void setSendTextColor(int color) {
        sendTextColor = color;
        tv_send.setTextColor(color);
    }

    /**
     * Only stored; it shows the next time setSend runs, that is, on the next text change.
     */
    public void setSendBackground(Drawable d) {
        if (d != null) {
            sendBackground = d;
        }
    }

    public void setSendBackgroundIfEmpty(Drawable d) {
        if (d != null) {
            sendBackgroundIfEmpty = d;
        }
    }

    public void setOnSendClickListener(OnSendClickListener l) {
        if (l != null) {
            this.l = l;
        }
    }

    public void setOnInputClickListener(OnClickListener l) {
        et_input.setOnClickListener(l);
    }

    /**
     * Returns the field itself; text set through it still passes through the watcher and updates
     * the send button.
     */
    public EditText getInput() {
        return et_input;
    }

    /**
     * The trimmed text decides the state. "" or "  " gives sendBackgroundIfEmpty and an
     * unclickable button; "a" gives sendBackground and a clickable one.
     */
    private void setSend() {
        String msg = et_input.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            tv_send.setBackgroundDrawable(sendBackgroundIfEmpty);
            tv_send.setClickable(false);
        } else {
            tv_send.setBackgroundDrawable(sendBackground);
            tv_send.setClickable(true);
        }
    }

    public interface OnSendClickListener {
        void onSendClick(String msg);
    }
}
