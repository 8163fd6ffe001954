package ixsarex.com.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import ixsarex.com.circle.R;

/**
 * Picks a new cover: take a photo or choose one from the album. It answers with extra "request"
 * 1 (photo; extra "mNewPhotoUri" is the file Uri of the picture taken) or 2 (album; the data Uri
 * is the picture chosen).
 */
public class SelectCorverActivity extends Activity implements View.OnClickListener {

    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    private static final String FILE_PROVIDER_AUTHORITY = "com.solmevan.start.circle.fileprovider";
    private static final String STATE_PHOTO_URI = "mNewPhotoUri";

    /** The file the camera writes into. */
    private Uri mNewPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cover);
        if (savedInstanceState != null) {
            mNewPhotoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
        }
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PHOTO_URI, mNewPhotoUri);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_take_photo) {
            takePhoto();
        } else if (id == R.id.btn_pick_photo) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
        } else if (id == R.id.btn_cancel) {
            finish();
        }
    }

    private void takePhoto() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.exists() || dir.mkdirs())) {
            Toast.makeText(this, R.string.c_take_picture_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        File photo = new File(dir, "cover_" + System.currentTimeMillis() + ".jpg");
        mNewPhotoUri = Uri.fromFile(photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent result = new Intent();
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            result.putExtra("request", REQUEST_CODE_CAPTURE_PHOTO);
            if (mNewPhotoUri != null && new File(mNewPhotoUri.getPath()).exists()) {
                result.putExtra("mNewPhotoUri", mNewPhotoUri);
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            result.putExtra("request", REQUEST_CODE_PICK_PHOTO);
            if (data != null) {
                result.setData(data.getData());
            }
        } else {
            return;
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
