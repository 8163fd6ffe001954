/*
 * Lets the user type a greeting to a chat target passed in by the intent and send it from the
 * title bar's right action. The target is read again on every resume. Pressing send with text
 * hands it to SendManager, clears the box, returns RESULT_OK and closes the screen.
 */
package com.ixsarex.cootalk.view.function.nearby.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;

/**
 * 向你附近的人打招呼 界面
 */
public class NearBySayHelloActivity extends BaseActivity {
    private static final String TAG = NearBySayHelloActivity.class.getSimpleName();
    private EditText editText;
    private Target target;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_neary_say_hello);
    }

    @Override
    protected void initView() {
        editText = (EditText) findViewById(R.id.et_info);
        setTitleBar(getString(R.string.send_greeting_title), getString(R.string.send));
    }

    @Override
    protected void onResume() {
        // Read before super.onResume, under the 'target' key that the detail screen puts in its
        // bundle. It must be present, because sending calls target.getChatType().
        target = getIntent().getParcelableExtra("target");
        super.onResume();
    }

    @Override
    protected void actionBarRightOnclick() {
        super.actionBarRightOnclick();
        LogCatUtil.d(TAG, "target=" + target);
        String content = editText.getText().toString();
        // Empty input does nothing, and the screen stays open.
        if (!TextUtils.isEmpty(content)) {
            SendManager.getInstance().sendHelloTextMessage(target, target.getChatType(), content, null);
            editText.setText("");
            setResult(RESULT_OK);
            finish();
        }
    }
}
