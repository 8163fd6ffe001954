/*
 * Shows the profile passed in the intent's "userInfo" extra next to a QR code that encodes "Talk:"
 * followed by the profile's cid, drawn over one of three background images. initView reads the
 * profile and fills the avatar, nickname, region and sex views. onResume restores the saved
 * background index and, once the image view has been laid out, calculateView renders the code at
 * the view's measured size. The title-bar menu and a long press on the code both lead to
 * saveQrImage. saveQrImage writes resultBitmap as a PNG named after the session user id, then
 * either confirms the save or opens ShardQrCodeActivity with that file path. Switching style
 * advances type and redraws.
 */
package com.ixsarex.cootalk.view.function.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.zxing.WriterException;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.CameraImageUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.widget.zxing.MakeQRCodeUtil;
import com.ixsarex.imagesdk.SaveImage;
import com.ixsarex.imagesdk.SimpleImage;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.io.File;

/**
 * 个人中心我的二维码页面
 *
 */
public class MyQrCodeActivity extends BaseActivity implements View.OnLongClickListener {

    private static final String TAG = "MyQrActivity";

    /**
     * QR payload, built in getContent as "Talk:" plus cid; calculateView encodes exactly this
     * string.
     */
    private String qr;
    private String avatar = "";
    /**
     * Defaults to "0"; getContent ends up showing the woman icon only for "1" and the man icon for
     * every other value.
     */
    private String sex = "0";
    private String username = "";
    private String area = "";
    /**
     * Kept as text; when no profile arrives it stays null and qr becomes "Talk:null".
     */
    private String cid;
    private SimpleImageView iv_avatar;
    private SimpleImageView iv_image;
    private TextView tv_nick;
    private TextView tv_region;
    private ImageView iv_sex;
    private Intent intent;

    /**
     * Measured size of iv_image, captured in onResume's posted runnable and used as the QR bitmap
     * size; being static, the values are shared by every instance of this activity.
     */
    private static int height;
    private static int width;
    private MyQrCodeActivity mActivity;
    /**
     * The QR bitmap after MakeQRCodeUtil.addBackground; this, not the bitmap shown on screen, is
     * what saving and sharing write out.
     */
    private Bitmap resultBitmap;
    //二维码背景样式在 imgs 中的下标
    private int type = 0;

    private UserProfileInfo userProfileInfo;

    /**
     * Background resources indexed by type; its length of 3 is the point where style switching
     * wraps back to 0.
     */
    int[] imgs = new int[]{R.mipmap.qr_bg_0, R.mipmap.qr_bg_1, R.mipmap.qr_bg_2};

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_person_my_qr_code);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the last style index that calculateView stored under "code_type", with 0 when
        // nothing was saved yet.
        type = SharedPreferenceUtil.getInstance().getSharePreferenceInt("code_type", 0);
        // Posting defers the measurement until after layout, when getMeasuredWidth and
        // getMeasuredHeight return the real size instead of 0; calculateView needs that size to
        // build the bitmap.
        iv_image.post(new Runnable() {
            @Override
            public void run() {
                height = iv_image.getMeasuredHeight();
                width = iv_image.getMeasuredWidth();
                calculateView();
            }
        });
        // Registered here rather than in setListener, and it relies on initView having already set
        // iv_image and mActivity.
        iv_image.setOnLongClickListener(mActivity);
    }

    @Override
    protected void initView() {
        mActivity = this;
        iv_avatar = (SimpleImageView) findViewById(R.id.iv_avatar);
        iv_image = (SimpleImageView) findViewById(R.id.iv_image);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_region = (TextView) findViewById(R.id.tv_region);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        setTitleBarWithIcon(getString(R.string.activity_person_my_qr_code));
        userProfileInfo = getUserInfo();
        getContent();
    }

    /**
     * Returns the "userInfo" parcelable, or finishes the activity and returns null when it is
     * absent; finish does not stop initView, so getContent still runs on the default field values.
     */
    private UserProfileInfo getUserInfo() {
        intent = getIntent();
        UserProfileInfo userProfileInfo = intent.getParcelableExtra("userInfo");
        if (userProfileInfo == null) {
            finish();
            return null;
        }
        return userProfileInfo;
    }

    private void getContent() {
        // Without a profile the defaults remain: empty avatar, nickname and region, sex "0" and a
        // null cid.
        if (userProfileInfo != null) {
            sex = userProfileInfo.getSex();
            area = userProfileInfo.getArea();
            username = userProfileInfo.getNick();
            avatar = userProfileInfo.getPicture();
            cid = userProfileInfo.getCid() + "";
        }

        // An empty or null picture URL falls back to the bundled default avatar drawable.
        if (!TextUtils.isEmpty(avatar)) {
            iv_avatar.setImageURI(avatar);
        } else {
            iv_avatar.setImageDrawable(getResources().getDrawable(R.drawable.default_user_avatar));
        }
        if (!TextUtils.isEmpty(area)) {
            tv_region.setText(area);
        } else {
            tv_region.setText("");
        }
        if (!TextUtils.isEmpty(username)) {

            tv_nick.setText(username);
        } else {
            tv_nick.setText("");
        }
        qr = "Talk:" + cid;
        // The if/else below overrides this check, so "0" ends with the man icon either way and
        // only "1" switches to the woman icon, null included in the man case.
        if ("0".equals(sex)) {
            iv_sex.setBackgroundResource(R.drawable.man);
        }
        if ("1".equals(sex)) {
            iv_sex.setBackgroundResource(R.drawable.woman);
        } else {
            iv_sex.setBackgroundResource(R.drawable.man);
        }
    }


    @Override
    protected void setListener() {
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void actionBarRightOnclick() {
        showEditDialog(avatar);
    }

    /**
     * 调用菜单弹出框
     * actionSheet 形式
     *
     */
    private void showEditDialog(String avatar) {

        // Item positions follow the array order: 0 shares, 1 saves to the album, 2 switches the
        // background style.
        AlertView mAlertViewExt = new AlertView(null, null,
                getString(R.string.cancel), null, new String[]{getString(R.string.activity_person_my_qr_code_share),
                getString(R.string.activity_person_my_qr_code_save_pic_phone), getString(R.string.activity_person_my_qr_code_change)},

                mActivity, AlertView.Style.ActionSheet, new OnItemClickListener() {

            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0: {//分享
                        // Both flags false: on success the saved file path is handed to
                        // ShardQrCodeActivity instead of showing the finish dialog.
                        saveQrImage(resultBitmap, false, false);
                        break;
                    }
                    case 1: {//保存相册
                        saveQrImage(resultBitmap, true, true);
                        break;
                    }
                    case 2: {//切换样式
                        // Wraps at imgs.length; for example, type 2 becomes 3, which is reset to 0
                        // before calculateView redraws and persists it.
                        type++;
                        if (type >= imgs.length) {
                            type = 0;
                        }
                        calculateView();
                        break;
                    }

                }

            }
        });
        mAlertViewExt.show();
    }

    /**
     * Saves the field resultBitmap as <userId>.png under PHOTO_SAVE_PATH, so every save or share
     * for one user targets the same file name; isSaveOrShareSuccess chooses between the
     * save-finished dialog and starting the share screen.
     */
    private void saveQrImage(Bitmap bmap, final boolean isSaveOrShareSuccess, final boolean isSaveOrShareFailed) {
        SimpleImage.saveToLocal(resultBitmap, FilePathConstant.PHOTO_SAVE_PATH, SessionCache.getInstance().getUserId() + ".png", true, new SaveImage<Bitmap>() {
            @Override
            public void onSucceed(Bitmap bitmap) {
                if (isSaveOrShareSuccess) {//保存相册
                    CameraImageUtils.showFinishDialog(mActivity);
                } else {
                    Intent intent = new Intent(mActivity, ShardQrCodeActivity.class);
                    // Rebuilds the same directory and file name that saveToLocal was given above,
                    // so the two must change together or the share screen gets a wrong path.
                    String shareUrl = FilePathConstant.PHOTO_SAVE_PATH + File.separator + SessionCache.getInstance().getUserId() + ".png";
                    LogCatUtil.d(TAG, shareUrl);
                    intent.putExtra("shareUrl", shareUrl);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailed(int i) {
                if (isSaveOrShareFailed) {//保存相册
                    ToastUtil.getInstance(mActivity).showToast(getString(R.string.camera_image_utils_tools_save_failed));
                } else {
                    ToastUtil.getInstance(mActivity).showToast(getString(R.string.camera_image_utils_tools_save_failed));
                }
            }
        });
    }

    /**
     * Single-item action sheet reached by a long press on the code; position 0 saves the current
     * resultBitmap to the album.
     */
    private void showSaveDialog(final String url) {
        AlertView mAlertViewExt = new AlertView(null, null, getString(R.string.cancel),
                null, new String[]{getString(R.string.activity_person_portrait_alert_save_pic)},
                mActivity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        saveQrImage(resultBitmap, true, true);//保存图片
                        break;
                }
            }
        });
        mAlertViewExt.show();
    }

    /**
     * 生成二维码图片并设置当前背景样式
     */
    private void calculateView() {
        try {

            // Guards the array index against a stored or incremented type beyond the last
            // background before indexing imgs.
            if (type >= imgs.length) {
                type = 0;
            }
            SharedPreferenceUtil.getInstance().savePreference("code_type", type);
            int img = imgs[type];
            // Uses the width and height captured after layout; until that runnable has run they
            // can still be 0 for the first instance.
            Bitmap bmap = MakeQRCodeUtil.makeQRImage(qr, width, height);
            resultBitmap = MakeQRCodeUtil.addBackground(bmap);
            // The view shows the plain QR bitmap with the background set as a view resource, while
            // resultBitmap keeps the composed version for saving.
            iv_image.setImageBitmap(bmap);
            iv_image.setBackgroundResource(img);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a style index to a decoded background through MakeQRCodeUtil.gainBitmap; any index
     * outside 0 to 2 returns null.
     */
    private Bitmap getBg(int type) {
        Bitmap bmap = null;

        switch (type) {
            case 0: {
                bmap = MakeQRCodeUtil.gainBitmap(mActivity, R.mipmap.qr_bg_0);
                break;
            }
            case 1: {
                bmap = MakeQRCodeUtil.gainBitmap(mActivity, R.mipmap.qr_bg_1);
                break;
            }
            case 2: {
                bmap = MakeQRCodeUtil.gainBitmap(mActivity, R.mipmap.qr_bg_2);
                break;
            }
        }
        return bmap;
    }


    @Override
    public boolean onLongClick(View v) {
        showSaveDialog(avatar);//保存图片
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
