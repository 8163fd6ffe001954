/*
 * A dialog-like activity configured entirely by Intent extras: the message text, an optional
 * image, optional editable text, whether the cancel button shows, and a custom confirm label. ok
 * returns the edited text together with the position, voice path and request code the caller
 * supplied. cancel closes the activity without setting a result.
 */
package com.ixsarex.cootalk.view.function.redpacket;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.base.BaseActivity;

public class MAlertDialog  extends BaseActivity {
    private Button mButton;
    private ImageView imageView;
    private EditText editText;
    private TextView alertMessage;
    private String hint;
    private boolean isEditTextShow;
    private int position;
    private String voicePath;
    @Override
    protected void setMyContentView() {
        setContentView(R.layout.alert_dialog);
    }

    @Override
    protected void initView() {
        mButton = (Button) findViewById(R.id.btn_cancel);
        imageView = (ImageView) findViewById(R.id.image);
        editText = (EditText) findViewById(R.id.edit);
        alertMessage = (TextView) findViewById(R.id.alert_message);

        // Extras are read once in initView; position defaults to -1 when absent, so the caller can
        // tell it was never given.
        String msg =getIntent().getStringExtra("msg");
        voicePath = getIntent().getStringExtra("voicePath");
        position = getIntent().getIntExtra("position",-1);
        hint = getIntent().getStringExtra("hint");
        String ok_hint = getIntent().getStringExtra("ok_hint");
        if(!TextUtils.isEmpty(ok_hint)){
            Button ok = (Button) findViewById(R.id.alert_ok_id);
            ok.setText(ok_hint);
        }
        boolean isCanceShow =getIntent().getBooleanExtra("cancel",false);
        isEditTextShow =getIntent().getBooleanExtra("editTextShow",false);
        String path =getIntent().getStringExtra("forwardImage");


        if (msg!=null){
            alertMessage.setText(msg);
        }
        if (isCanceShow){
            mButton.setVisibility(View.VISIBLE);
        }else {
            mButton.setVisibility(View.GONE);
        }
        // An image replaces the message text, and its URI is parsed from the forwardImage string
        // as it is.
        if (path!=null){
            imageView.setImageURI(Uri.parse(path));
            imageView.setVisibility(View.VISIBLE);
            alertMessage.setVisibility(View.GONE);
        }
        // The edit field stays hidden unless requested; hint fills it as real text rather than as
        // a hint, so ok returns it if the user leaves it untouched.
        if (isEditTextShow){
            editText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hint)) {
                editText.setText(hint);
            }
        }
    }

    public MAlertDialog(){
    }

    public void ok(View view) {
        // retype echoes the caller's request_code extra, or 0 if absent, so the caller can tell
        // which prompt was confirmed.
        int retype = getIntent().getIntExtra("request_code",0);
        setResult(RESULT_OK, new Intent().putExtra("position",position).putExtra("edittext", editText.getText().toString()).putExtra("voicePath",voicePath).putExtra("retype",retype));
        finish();
    }

    public void cancel(View view) {
        finish();
    }

    /**
     * Consuming every touch stops Activity's default handling from running; that handling can
     * finish a dialog-themed activity when the user taps outside it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {



        return true;
    }
}
