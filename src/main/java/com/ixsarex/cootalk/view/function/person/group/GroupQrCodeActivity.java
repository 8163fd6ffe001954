/*
 * Shows the QR code for the group named by the "target" extra and lets the user save it to the
 * photo folder. initView reads the Target, parses its uid as the numeric group id, builds the QR
 * text "Talk_Group:" plus that id, and fills the avatar and name through InfoCache. If there is no
 * target, the activity finishes. onResume posts work to the QR view so that the code is generated
 * at the view's measured size after layout. The title bar's right action and a long press each
 * open a one-item action sheet whose item saves the code.
 */
package com.ixsarex.cootalk.view.function.person.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.zxing.WriterException;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.utils.CameraImageUtils;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.widget.zxing.MakeQRCodeUtil;
import com.ixsarex.imagesdk.SaveImage;
import com.ixsarex.imagesdk.SimpleImage;
import com.ixsarex.imagesdk.widget.SimpleImageView;

/**
 * 显示群二维码，长按或右上角可保存到相册
 */
public class GroupQrCodeActivity extends BaseActivity  implements View.OnLongClickListener{

    /**
     * Points at this activity. It is set in initView and used as the context and the long-click
     * listener.
     */
    private GroupQrCodeActivity mActivity;
    /**
     * The QR code with a background added. This is the bitmap that gets saved, not the one on
     * screen.
     */
    private Bitmap resultBitmap;
    private String qrStr;
    private SimpleImageView groupAvatar;
    private SimpleImageView groupQrCode;
    private TextView groupNick;
    private int type = 0;
    private long groupId;//群id
    private Target target;
    /**
     * These are static, so they are shared by every instance. They are refreshed from the QR
     * view's measured size on each onResume.
     */
    private static int height;
    private static int width;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_group_qr_code);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers the measurement until after layout. Before the first layout pass,
        // measured sizes are 0, so the QR code would be generated at size zero.
        groupQrCode.post(new Runnable() {
            @Override
            public void run() {
                height = groupQrCode.getMeasuredHeight();
                width = groupQrCode.getMeasuredWidth();
                calculateView();
            }
        });
        // mActivity was set in initView, which must run before onResume for this listener to be
        // non-null.
        groupQrCode.setOnLongClickListener(mActivity);
    }

    @Override
    protected void initView() {
        mActivity = this;
        groupAvatar = (SimpleImageView) findViewById(R.id.iv_group_avatar);
        groupQrCode = (SimpleImageView) findViewById(R.id.iv_group_image);
        groupNick = (TextView) findViewById(R.id.tv_group_nick);

        setTitleBarWithIcon(getString(R.string.activity_chat_group_detail_qrcode_card));

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if(extras != null){

            target = extras.getParcelable("target");

            if (target!=null){
                String groupIdStr = target.getUid();
                if(!TextUtils.isEmpty(groupIdStr)){
                    // If the uid is empty, groupId stays 0. A uid that is not numeric makes
                    // Long.valueOf throw NumberFormatException.
                    groupId = Long.valueOf(groupIdStr);
                }
            }

        }

        // For example, group 42 gives "Talk_Group:42". Without a target the id is 0, but
        // displayGroupInfo then finishes the activity.
        qrStr = "Talk_Group:" + groupId;
        displayGroupInfo();
    }

    public void displayGroupInfo() {
        if (target!=null){
            // Both calls fetch the lazy group info for the same target, one filling the avatar
            // view and one the name view.
            InfoCache.getInstance().getLazyGroupInfo(target).setAvatar(groupAvatar);
            InfoCache.getInstance().getLazyGroupInfo(target).setName(groupNick);
        } else {
            finish();
        }
    }

    @Override
    protected void actionBarRightOnclick() {
        showEditDialog();
    }

    private void showEditDialog() {
        // The sheet has a single extra button at index 0, which saves the image. Cancel and any
        // other position do nothing.
        new AlertView(null, null, getString(R.string.cancel),
                null, new String[]{getString(R.string.activity_person_my_qr_code_save_pic_phone)}, mActivity, AlertView.Style.ActionSheet,
                new OnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                               saveQrImage();
                                break;

                            default:
                                break;
                        }
                    }
                }
        ).show();
    }

    private void showSaveDialog() {
        // Same sheet as showEditDialog, with a different label for its one button. Index 0 also
        // goes to saveQrImage.
        new AlertView(null, null, getString(R.string.cancel),
                null, new String[]{getString(R.string.activity_person_portrait_alert_save_pic)}, mActivity, AlertView.Style.ActionSheet,
                new OnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                saveQrImage();
                                break;

                            default:
                                break;
                        }
                    }
                }
        ).show();
    }

    /**
     * save qr image to phone
     */
    private void saveQrImage(){
        // Saves resultBitmap, the version with a background. Success shows the finish dialog, and
        // failure shows a toast whatever the failure code is.
        SimpleImage.saveToLocal(resultBitmap, FilePathConstant.PHOTO_SAVE_PATH, new SaveImage<Bitmap>() {
            @Override
            public void onSucceed(Bitmap bitmap) {
                CameraImageUtils.showFinishDialog(mActivity);
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.getInstance(mActivity).showToast(
                        getString(R.string.camera_image_utils_tools_save_failed));

            }
        });
    }

    private void calculateView() {
        try {
            // width and height are the values measured in onResume's posted runnable.
            Bitmap bitmap = MakeQRCodeUtil.makeQRImage(qrStr, width, height);
            resultBitmap = MakeQRCodeUtil.addBackground(bitmap);

            // The screen shows the plain code, while resultBitmap holds the copy with the
            // background.
            groupQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On WriterException the view keeps its previous image and resultBitmap is left
            // unchanged.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onLongClick(View v) {
            showSaveDialog();
        // Returning true consumes the long press, so no click is also delivered.
        return true;
    }

}
