package ixsarex.com.circle.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import ixsarex.com.circle.R;
import ixsarex.com.circle.bean.PublicMessageData;
import ixsarex.com.circle.presenterImp.SendCirclePresenterImp;
import ixsarex.com.circle.presenterInterface.ISendCirclePresenter;
import ixsarex.com.circle.presenterInterface.ISendCircleView;
import ixsarex.com.circle.utils.BASE64Util;
import ixsarex.com.circle.utils.CameraUtil;

/**
 * Writes a moment: text and up to nine pictures from the album. Send hands them to the publish
 * presenter; once the server has the moment, the screen closes with it as extra
 * "new_public_message".
 */
public class SendShuoshuoActivity extends Activity implements ISendCircleView, View.OnClickListener {

    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    private static final int MAX_PICTURES = 9;
    /** Moment types: text only, or text with pictures. */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_PICTURES = 1;
    /** Seen by all the user's friends. */
    private static final int VISIBLE_TO_FRIENDS = 0;

    private ISendCirclePresenter presenter;
    private EditText etContent;
    private LinearLayout llImages;
    private final ArrayList<String> localPaths = new ArrayList<>();
    private ProgressDialog progressDialog;
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_shuoshuo);
        etContent = (EditText) findViewById(R.id.et_content);
        llImages = (LinearLayout) findViewById(R.id.ll_images);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.btn_add_picture).setOnClickListener(this);
        presenter = new SendCirclePresenterImp(this, this);
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_add_picture) {
            if (localPaths.size() < MAX_PICTURES) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
            }
        } else if (id == R.id.btn_send) {
            send();
        }
    }

    private void send() {
        if (sending) {
            return;
        }
        String text = etContent.getText().toString();
        if (TextUtils.isEmpty(text.trim()) && localPaths.isEmpty()) {
            Toast.makeText(this, R.string.circle_send_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        sending = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.circle_sending));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The body travels Base64-encoded; the presenter marks it encode = 1.
        String body = BASE64Util.encode(text.getBytes());
        int type = localPaths.isEmpty() ? TYPE_TEXT : TYPE_PICTURES;
        presenter.sendPublicMessage(type, VISIBLE_TO_FRIENDS, body, new ArrayList<String>(localPaths));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            String path = CameraUtil.getImagePathFromUri(this, data.getData());
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(this, R.string.c_photo_album_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            localPaths.add(path);
            ImageView iv = new ImageView(this);
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = size / 8;
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            iv.setImageBitmap(BitmapFactory.decodeFile(path, options));
            llImages.addView(iv, lp);
        }
    }

    @Override
    public void showSendPublicMessageSuccess(final PublicMessageData publicMessageData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                Intent intent = new Intent();
                intent.putExtra("new_public_message", publicMessageData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void showSendPublicMessageError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sending = false;
                dismissProgress();
                Toast.makeText(SendShuoshuoActivity.this, R.string.circle_send_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        // Leaving the screen stops the uploads and the post still pending.
        presenter.setIsCancel(true);
        presenter.destroy();
        super.onDestroy();
    }
}
