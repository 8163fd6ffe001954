/*
 * Shows a profile picture from the "url" extra in a zoomable view and, unless the "edit" extra is
 * 1, lets the user replace it. A new picture comes from the camera or the gallery through
 * CameraImageUtils and is then cropped, with a storage permission check before the crop;
 * onActivityResult chains these steps by request code. The cropped file is previewed, compressed
 * by UpLoadImageTools, passed through a Handler and uploaded. When the upload returns a non-empty
 * URL, the session profile, the circle cache, the local database and the matching server contact
 * are updated and the activity finishes. Permission prompts resume the interrupted step in
 * onRequestPermissionsResult.
 */
package com.ixsarex.cootalk.view.function.person;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.compress.CompressImageListener;
import com.ixsarex.cootalk.compress.UpLoadImageTools;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.UploadFile;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.CameraImageUtils;
import com.ixsarex.cootalk.utils.ImageOption;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.cootalk.widget.ZoomableImageView;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;
import com.ixsarex.imagesdk.SaveImage;

import java.io.File;

import ixsarex.com.circle.utils.UserSessionCache;

/**
 * 显示个人中心头像图片页面
 *
 */
public class PersonPortraitActivity extends BaseActivity {

    private static final String TAG = "PersonPortraitActivity";

    /**
     * Request codes for the runtime permission prompts; onRequestPermissionsResult compares
     * against them to know which step to resume.
     */
    private static final int REQUEST_TAKE_PHOTO_PERMISSION = 223;
    private static final int REQUEST_OPEN_PHOTO_PERMISSION = 224;
    private static final int REQUEST_CROP_PHOTO_PERMISSION = 225;
    private static final int REQUEST_SD_PERMISSION = 226;
    private SharedPreferenceUtil sp;

    private ZoomableImageView mPhotoDraweeView;
    private String url;
    private long cid;
    private String userIconUrl = "";
    /**
     * Source image from the camera or gallery; kept in a field so the crop can resume with the
     * same file after the storage permission prompt.
     */
    private File mPhotoFile;
    private File mCropFile;
    private ImageView iv;

    private PersonPortraitActivity mContext;
    /**
     * A value of 1 limits the title-bar menu to saving; any other value, including the default 0,
     * offers taking a photo, picking one and saving.
     */
    private int edit = 0;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_person_portrait);
    }

    @Override
    protected void initView() {
        setTitleBarWithIcon(getString(R.string.activity_person_portrait_msg));
        mContext = this;
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // Falls back to 0 when the extra is missing; it is only passed to downLoadImage, while the
        // upload uses the session user id.
        cid = intent.getLongExtra("cid", 0);
        edit = intent.getIntExtra("edit", 0);
        sp = SharedPreferenceUtil.getInstance();
        mPhotoDraweeView = (ZoomableImageView) findViewById(R.id.photo_drawee_view);
        iv = (ImageView) findViewById(R.id.iv);
        initPhoto();
        // Asks for storage access when the screen opens; a grant only produces a toast and starts
        // no other step.
        getSDPermission();

    }

    @Override
    protected void setListener() {
        mPhotoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog(url);//保存图片
                // Returning false leaves the long press unconsumed, so the view's own long-press
                // handling may still run.
                return false;
            }
        });
    }

    private void initPhoto() {
        // The default avatar shows while Glide loads url.
        Glide.with(this).load(url).placeholder(R.drawable.default_user_avatar).into(mPhotoDraweeView);
    }

    @Override
    protected void actionBarRightOnclick() {
        if (edit == 1) {
            showSaveDialog(url);
        } else {
            showEditDialog(url);//弹出编辑框
        }
    }

    private void showSaveDialog(final String url) {
        AlertView mAlertViewExt = new AlertView(null, null, getString(R.string.cancel),
                null, new String[]{getString(R.string.activity_person_portrait_alert_save_pic)},
                mContext, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        downLoadImage(url, PersonPortraitActivity.this.cid);//保存图片
                        break;
                }
            }
        });
        mAlertViewExt.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, so the base class never receives them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Camera result: the captured file is taken from CameraImageUtils.mPhotoFile rather
            // than from data, and cropping starts only if that file exists.
            case 100:
                mPhotoFile = CameraImageUtils.mPhotoFile;
                if (mPhotoFile != null) {
                    if (mPhotoFile.exists()) {
                        getCropPermission();
                    }
                }
                break;
            // Gallery result: the picture path is resolved from the returned data, and a null data
            // ends the case without cropping.
            case 200:
                if (data != null) {
                    String filePath = CameraImageUtils.getPicPathFromData(data, mContext);
                    mPhotoFile = new File(filePath);
                    if (mPhotoFile != null) {
                        if (mPhotoFile.exists()) {
                            getCropPermission();
                        }
                    }
                }
                break;
            // Crop result: the cropped file is previewed at once and sent for compression; a
            // missing file shows a toast and returns before super is called.
            case 300:
                mCropFile = CameraImageUtils.mCropFile;
                if (mCropFile != null) {
                    if (mCropFile.exists()) {
                        String mCompressCamPath = mCropFile.getAbsolutePath();
                        /**
                         * 显示图片
                         */
                        if (!TextUtils.isEmpty(mCompressCamPath)) {
                            ImageLoader.getInstance().displayImage("file://" + mCompressCamPath, mPhotoDraweeView, ImageOption.getInstance().getHeadOptions());
                            compressImage(mCompressCamPath);
                        }
                    } else {
                        ToastUtil.getInstance(getBaseContext()).showToast(getString(R.string.activity_person_toast_no_pic));
                        return;
                    }

                } else {
                    ToastUtil.getInstance(getBaseContext()).showToast(getString(R.string.activity_person_toast_no_pic));
                    return;
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success, a Message with what 0 and the compressed File goes to handler, which starts the
     * upload; a non-empty failure text is shown as a toast, and nothing is uploaded in that case.
     */
    private void compressImage(String path) {
        UpLoadImageTools.from(mContext).post(path, new CompressImageListener() {
            @Override
            public void success(String imagePath) {
                if (!TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    if (file != null) {
                        if (file.exists()) {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.obj = file;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }

                        }
                    }
                }
            }

            @Override
            public void failure(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.getInstance(getBaseContext()).showToast(msg);
                }
            }
        });

    }


    /**
     * Crops mPhotoFile right away when write storage is granted; otherwise the crop resumes in
     * onRequestPermissionsResult with the same file.
     */
    private void getCropPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CROP_PHOTO_PERMISSION);
        } else {
            CameraImageUtils.cropImage(mContext, mPhotoFile, 1, 1, 480);
        }
    }

    /**
     * Created without a Looper argument while the activity is constructed, so handleMessage runs
     * on the main thread even if the compression callback does not.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://获取图片压缩路径
                    File file = (File) msg.obj;
                    if (file != null) {
                        // The progress dialog stays up until updatePersonPortrait's callback
                        // dismisses it, which happens first thing in both the success and failure
                        // paths.
                        showProgressDialog(false, false, "");
                        // Uploads for the session user id, not for the cid extra that came with
                        // the intent.
                        updatePersonPortrait(SessionCache.getInstance().getUserId(), file);
                    }
                    break;

            }
        }
    };

    /**
     * 上传个人中心头像图片
     *
     * @param cid  用户id
     * @param file 图片地址
     */
    private void updatePersonPortrait(long cid, File file) {
        CooTalkServiceFactory.getInstance().getPersonProfileService().updatePersonPortrait(
                mContext, cid, file, new HttpRequest.RequestListener() {
                    @Override
                    public void onSucceed(HttpRequestBean data) {
                        dismissProgressDialog();
                        if (data != null) {
                            // A null response or null UploadFile ends silently, with the dialog
                            // already dismissed and the activity left open.
                            UploadFile uploadFile = (UploadFile) data.getData();
                            if (uploadFile != null) {
                                LogCatUtil.d(TAG, "uploadFile" + uploadFile.toString());
                                String imgUrl = uploadFile.getFileAbsolutePath();
                                // An empty URL counts as a failed upload: the toast is shown and the
                                // profile and caches keep the old picture.
                                if (TextUtils.isEmpty(imgUrl)) {
                                    //上传失败
                                    ToastUtil.getInstance(getBaseContext()).showToast(getString(R.string.activity_person_toast_portrait_failed));
                                    return;
                                }
                                // Without a session profile the new URL is not recorded locally
                                // and the activity stays open.
                                UserProfileInfo userInfo = SessionCache.getInstance().getMyselfUserInfo();
                                // 头像上传成功
                                if (userInfo != null) {
                                    // Changes the session's profile object in place, and
                                    // saveInfoToDataBase then stores that same object.
                                    userInfo.setPicture(imgUrl);
                                    // 放入圈圈缓存
                                    UserSessionCache.getInstance().setUserPic(imgUrl);
                                    // 保存到数据库
                                    saveInfoToDataBase(userInfo);
                                    // Finishes only after the caches and the database have been
                                    // updated.
                                    finish();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        LogCatUtil.d(TAG, "上传头像 = ==onFailed失败错误码 ==" + code);
                        dismissProgressDialog();
                        //上传失败
                        ToastUtil.getInstance(getBaseContext()).showToast(getString(R.string.activity_person_toast_portrait_failed));
                    }
                });
    }

    /**
     * Positions 0 and 1 each check their own permission before opening the camera or gallery;
     * position 2 saves the displayed image.
     */
    private void showEditDialog(final String url) {
        AlertView mAlertViewExt = new AlertView(null, null, getString(R.string.cancel),
                null, new String[]{getString(R.string.activity_person_toast_portrait_take_photo),
                getString(R.string.activity_person_toast_portrait_photo_list_select),
                getString(R.string.activity_person_portrait_alert_save_pic)}, mContext,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        getCameraPermission();
                        break;
                    case 1:
                        getPhotoPermission();
                        break;
                    case 2:
                        downLoadImage(url, PersonPortraitActivity.this.cid);//保存图片
                        break;

                }
            }
        });
        mAlertViewExt.show();
    }

    private void getPhotoPermission() {

        // The gallery path needs both read and write storage, and if either one is missing, both
        // are requested together.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_OPEN_PHOTO_PERMISSION);
        } else {
            CameraImageUtils.openPhotoComponent(mContext);
        }
    }

    private void getCameraPermission() {

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO_PERMISSION);
        } else {
            CameraImageUtils.openCameraComponent(mContext);
        }
    }

    private void getSDPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_SD_PERMISSION);
        }


    }


    /**
     * Delegates to the zoomable view's saveToLocal with PHOTO_SAVE_PATH; success shows the finish
     * dialog and failure a toast.
     */
    private void downLoadImage(String url, long uid) {
        mPhotoDraweeView.saveToLocal(FilePathConstant.PHOTO_SAVE_PATH, new SaveImage<Bitmap>() {

            @Override
            public void onSucceed(Bitmap bitmap) {
                CameraImageUtils.showFinishDialog(mContext);
            }

            @Override
            public void onFailed(int i) {
                ToastUtil.getInstance(mContext).showToast(getString(R.string.camera_image_utils_tools_save_failed));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 请求被中断时 grantResults 可能为空
        if (grantResults.length == 0) {
            return;
        }
        // Each branch decides on grantResults[0] alone; for the two-permission requests that is
        // the write-storage result, because it is listed first.
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                // A SecurityException here is only printed, and the photo flow then stops without
                // any message to the user.
                CameraImageUtils.openCameraComponent(mContext);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_OPEN_PHOTO_PERMISSION &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                CameraImageUtils.openPhotoComponent(mContext);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CROP_PHOTO_PERMISSION &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                // Reuses the mPhotoFile that onActivityResult stored before the permission prompt
                // was shown.
                CameraImageUtils.cropImage(mContext, mPhotoFile, 1, 1, 480);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_SD_PERMISSION &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ToastUtil.getInstance(mContext).showToast(getString
                    (R.string.activity_read_and_write_permissions_to_succed));
        }
    }

    /**
     * 个人中心 更新头像到数据库，通讯录，内存中
     *
     * @param userInfo 个人中心信息
     */
    private void saveInfoToDataBase(UserProfileInfo userInfo) {
        //缓存处理
        ContactSaveManager.getInstance().insertCooTalkUserInfoToDatabase(userInfo);
        //更新内存中的个人信息
        SessionCache.getInstance().setMyselfUserInfo(userInfo);
        //  同步到通讯录
        MCTContacts mctContacts = Database.Tables.TABLE_MCT_CONTACTS.queryByCooTalkUidFromServerContact(
                String.valueOf(userInfo.getCid()));
        // A matching contact row is updated with the new name and picture, and the contact list
        // cache is reloaded, only when one exists; otherwise just the profile table and the
        // session copy change.
        if (mctContacts != null) {
            mctContacts.setName(userInfo.getNick());
            mctContacts.setPhotoId(userInfo.getPicture());
            Database.Tables.TABLE_MCT_CONTACTS.insertOrReplace(mctContacts);
            ContactCache.getInstance().reloadAllContactServerList();
        }
    }
}
