/*
 * Stand-in for the BGA photo picker (cn.bingoogolapple:bga-photopicker), which is not served: a
 * screen that lets the user pick one picture with the system's own picker and returns its path
 * in the "EXTRA_SELECTED_PHOTOS" list.
 */
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

public class BGAPhotoPickerActivity extends Activity {

    public static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    private static final int PICK = 1;

    public static Intent newIntent(Context context, File takePhotoDir, int maxChooseCount, ArrayList<String> selectedPhotos) {
        Intent intent = new Intent(context, BGAPhotoPickerActivity.class);
        intent.putExtra("EXTRA_MAX_CHOOSE_COUNT", maxChooseCount);
        intent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(data.getData().toString());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, photos));
        }
        finish();
    }
}
