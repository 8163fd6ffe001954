package com.ixsarex.cootalk.view.function.call.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixsarex.cootalk.R;

/**
 * The dial pad: a number field, the keys 0-9, * and #, a delete key (a long press clears) and
 * the chat, call and add-contact buttons. Each change of the number is reported through
 * onSearch(text, added) so the tab can list matching contacts.
 */
public class KeyBroadView extends LinearLayout implements View.OnClickListener {

    private static final int[] KEY_IDS = {R.id.keybroad_0, R.id.keybroad_1, R.id.keybroad_2, R.id.keybroad_3,
            R.id.keybroad_4, R.id.keybroad_5, R.id.keybroad_6, R.id.keybroad_7, R.id.keybroad_8,
            R.id.keybroad_9, R.id.keybroad_star, R.id.keybroad_pound};
    private static final String KEYS = "0123456789*#";

    private EditText input;
    private OnFunctionListener onFunctionListener;
    /** whether the pad is shown (slid in) */
    private boolean keybroadshow = true;
    /** whether the system soft keyboard is on screen */
    private boolean systemShowing = false;
    private String lastText = "";

    public KeyBroadView(Context context) {
        this(context, null);
    }

    public KeyBroadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_keybroad, this, true);
        input = (EditText) findViewById(R.id.keybroad_input);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        for (int id : KEY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.keybroad_delete).setOnClickListener(this);
        findViewById(R.id.keybroad_delete).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                input.setText("");
                return true;
            }
        });
        findViewById(R.id.keybroad_chat).setOnClickListener(this);
        findViewById(R.id.keybroad_call).setOnClickListener(this);
        findViewById(R.id.keybroad_add).setOnClickListener(this);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                boolean added = text.length() > lastText.length();
                lastText = text;
                input.setSelection(text.length());
                if (onFunctionListener != null) {
                    onFunctionListener.onSearch(text, added);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i < KEY_IDS.length; i++) {
            if (KEY_IDS[i] == id) {
                input.getText().insert(input.getText().length(), String.valueOf(KEYS.charAt(i)));
                return;
            }
        }
        if (id == R.id.keybroad_delete) {
            Editable text = input.getText();
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else if (onFunctionListener != null) {
            if (id == R.id.keybroad_chat) {
                onFunctionListener.onChat(v);
            } else if (id == R.id.keybroad_call) {
                onFunctionListener.onCall(v);
            } else if (id == R.id.keybroad_add) {
                onFunctionListener.onAddContact(v);
            }
        }
    }

    public String getCurrentNumber() {
        return input.getText().toString().trim();
    }

    /** Puts the number field in focus (with the cursor at the end). */
    public void getFocus() {
        input.requestFocus();
        input.setSelection(input.getText().length());
    }

    public boolean getKeybroadshow() {
        return keybroadshow;
    }

    public void setKeybroadshow(boolean keybroadshow) {
        this.keybroadshow = keybroadshow;
    }

    public void setContent(String content) {
        input.setText(content == null ? "" : content);
    }

    public void setSystemShowing(boolean systemShowing) {
        this.systemShowing = systemShowing;
    }

    public boolean isSystemShowing() {
        return systemShowing;
    }

    /** Hides the system soft keyboard from the number field. */
    public void hindSoftKeyBroad() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /** The number field, for showing the system keyboard on it. */
    public EditText getInput() {
        return input;
    }

    public void setOnFunctionListener(OnFunctionListener onFunctionListener) {
        this.onFunctionListener = onFunctionListener;
    }

    public interface OnFunctionListener {
        void onChat(View v);

        void onCall(View v);

        void onAddContact(View v);

        void onSearch(String text, boolean add);
    }
}
