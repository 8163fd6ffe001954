package com.ixsarex.cootalk.h5;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.base.BaseActivity;

/**
 * Base of the PIN screens (red packets, transfers, top-ups, card payments): six digit fields
 * filled from an on-screen keypad in keyboard_container. When the sixth digit is in,
 * onPinLockInserted runs; subclasses read the PIN from pinCodeField1..6.
 */
public abstract class AbstractPassCodeKeyboardActivity extends BaseActivity {
    private static final int KEY_DELETE = -1;
    private static final int[][] ROWS = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {Integer.MIN_VALUE, 0, KEY_DELETE}};

    protected EditText pinCodeField1;
    protected EditText pinCodeField2;
    protected EditText pinCodeField3;
    protected EditText pinCodeField4;
    protected EditText pinCodeField5;
    protected EditText pinCodeField6;
    private EditText[] fields;

    protected Handler handler = new Handler();

    /** Runs once all six digits are in. */
    protected abstract void onPinLockInserted();

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.input_password_keyboard);
    }

    @Override
    protected void initView() {
        pinCodeField1 = (EditText) findViewById(R.id.pin_code_field1);
        pinCodeField2 = (EditText) findViewById(R.id.pin_code_field2);
        pinCodeField3 = (EditText) findViewById(R.id.pin_code_field3);
        pinCodeField4 = (EditText) findViewById(R.id.pin_code_field4);
        pinCodeField5 = (EditText) findViewById(R.id.pin_code_field5);
        pinCodeField6 = (EditText) findViewById(R.id.pin_code_field6);
        fields = new EditText[]{pinCodeField1, pinCodeField2, pinCodeField3, pinCodeField4, pinCodeField5, pinCodeField6};

        LinearLayout keypad = (LinearLayout) findViewById(R.id.pin_keypad);
        keypad.removeAllViews();
        for (int[] row : ROWS) {
            LinearLayout line = new LinearLayout(this);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (final int key : row) {
                Button button = new Button(this);
                if (key == KEY_DELETE) {
                    button.setText(R.string.pin_key_delete);
                } else if (key >= 0) {
                    button.setText(String.valueOf(key));
                } else {
                    button.setEnabled(false);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            keypad.addView(line);
        }
    }

    private void onKey(int key) {
        if (key == KEY_DELETE) {
            for (int i = fields.length - 1; i >= 0; i--) {
                if (fields[i].length() > 0) {
                    fields[i].setText("");
                    return;
                }
            }
            return;
        }
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].length() == 0) {
                fields[i].setText(String.valueOf(key));
                if (i == fields.length - 1) {
                    onPinLockInserted();
                }
                return;
            }
        }
    }

    /** Empties the six fields for a new PIN. */
    protected void clearInputNumber() {
        for (EditText field : fields) {
            field.setText("");
        }
    }

    /** A wrong PIN: the fields are emptied and the user told. */
    protected void showPasswordError(int mode) {
        clearInputNumber();
        Toast.makeText(this, R.string.pin_wrong, Toast.LENGTH_SHORT).show();
    }
}
