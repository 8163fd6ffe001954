package com.ixsarex.cootalk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.FilePathConstant;

import java.io.File;

/**
 * Taking, picking and cropping pictures. Results come back to the calling activity's
 * onActivityResult with request code 100 (camera: the picture is in mPhotoFile), 200 (gallery:
 * read the path with getPicPathFromData) or 300 (crop: the result is in mCropFile).
 */
public class CameraImageUtils {

    private static final int REQUEST_CAMERA = 100;

    private static final int REQUEST_PHOTO = 200;

    private static final int REQUEST_CROP = 300;

    /**
     * Where the last camera picture is written.
     */
    public static File mPhotoFile;

    /**
     * Where the last crop is written.
     */
    public static File mCropFile;

    private static ProgressDialog loadingDialog;

    private static File newPhotoFile(String prefix) {
        File dir = new File(FilePathConstant.PHOTO_SAVE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    public static void openCameraComponent(Activity activity) {
        mPhotoFile = newPhotoFile("IMG_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void openPhotoComponent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }

    /**
     * The file path of the picture a gallery result points at (a file:// uri, or a media
     * content:// uri looked up in MediaStore); null when there is none.
     */
    public static String getPicPathFromData(Intent data, Context context) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Starts the system crop of file with the given aspect ratio, size x size pixels out, into a
     * new mCropFile.
     */
    public static void cropImage(Activity activity, File file, int aspectX, int aspectY, int size) {
        mCropFile = newPhotoFile("CROP_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Closes a loading dialog still open and tells that the picture was saved to the photo
     * folder.
     */
    public static void showFinishDialog(Context context) {
        dismissLoadingDialog();
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.camera_image_utils_tools_save_success,
                        FilePathConstant.PHOTO_SAVE_PATH))
                .setPositiveButton(R.string.camera_image_utils_tools_ok, null)
                .show();
    }

    /**
     * Shows a "saving" progress dialog; cancelable lets the user close it with back.
     */
    public static void showLoadingDialog(Context context, boolean cancelable) {
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(context.getString(R.string.camera_image_utils_tools_save_doing));
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    private static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
