/*
 * Activity used as an alert, configured entirely through intent extras: a message or an image, an
 * optional cancel button and an optional input field. initView reads the extras and shows or hides
 * the views. ok returns the position, entered text, voice path and request code to the caller with
 * RESULT_OK, while cancel closes without setting a result.
 */
package com.ixsarex.cootalk.h5;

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

public class MAlertDialog extends BaseActivity {
    private Button mButton;
    private TextView alertMessage;
    private EditText editText;
    private ImageView imageView;
    private int position;
    private String voicePath,hint;
    private boolean isEditTextShow;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.alert_dialog);
    }

    @Override
    protected void initView() {
        mButton = (Button) findViewById(R.id.btn_cancel);
        imageView = (ImageView) findViewById(R.id.image);
        editText = (EditText) findViewById(R.id.edit);
        alertMessage= (TextView) findViewById(R.id.alert_message);
        String msg = getIntent().getStringExtra("msg");// 获取从上个界面传过来的消息内容
        voicePath = getIntent().getStringExtra("voicePath");// 语音路径
        // -1 marks that no position was passed; ok returns the value unchanged.
        position = getIntent().getIntExtra("position",-1);// 位置，默认-1
        hint= getIntent().getStringExtra("hint");// edit 默认的内容
        String ok_hint = getIntent().getStringExtra("ok_hint");// 确认按钮文字
        if(!TextUtils.isEmpty(ok_hint)){
            Button  ok = (Button) findViewById(R.id.alert_ok_id);
            ok.setText(ok_hint);
        }
        // The cancel button is visible only when the caller sets cancel to true.
        boolean isCanceShow = getIntent().getBooleanExtra("cancel", false);// 是否显示取消按钮  true 显示 false 不显示 默认不显示
        isEditTextShow =getIntent().getBooleanExtra("editTextShow",false);// edittext是否显示 默认不显示
        String path = getIntent().getStringExtra("forwardImage");
        // 如果消息不为空，将消息显示
        if (msg != null) {
            alertMessage.setText(msg);
        }
        if (isCanceShow) {
            mButton.setVisibility(View.VISIBLE);
        }else{
            mButton.setVisibility(View.GONE);
        }

        // An image path replaces the message: the image is shown and the text is hidden.
        if(path != null){
            imageView.setImageURI(Uri.parse(path));
            imageView.setVisibility(View.VISIBLE);
            alertMessage.setVisibility(View.GONE);
        }
        // hint is placed as the field's initial text rather than as a hint, so ok returns it if it
        // is left unedited.
        if(isEditTextShow){
            editText.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(hint)){
                editText.setText(hint);
            }
        }
    }

    public void ok(View view){
        // 把位置、输入内容、语音路径和请求码返回给上个界面
        Intent intent = new Intent();
        // The request_code extra is echoed back as retype, and is 0 when absent.
        int retype = getIntent().getIntExtra("request_code",0);
        // The field's text is returned even when the field was never shown, in which case it is
        // whatever the layout holds.
        setResult(RESULT_OK,intent.putExtra("position",position).putExtra("edittext",editText.getText().toString()).putExtra("voicePath",voicePath).putExtra("retype",retype));
        finish();
    }

    public void cancel(View view){
        finish();
    }

    /**
     * Returning true consumes touches that no view handles, so Activity's default handling, which
     * can close the screen on an outside touch, never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
