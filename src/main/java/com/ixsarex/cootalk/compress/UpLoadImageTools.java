/*
 * Wraps ImageCompressUtils so a caller passes an image path and gets the compressed file's
 * absolute path back through a CompressImageListener. An empty or null path shows a toast and
 * returns before any compression starts. A compression error shows a different toast and does not
 * call the listener, so failure never reaches the caller.
 */
package com.ixsarex.cootalk.compress;

import android.content.Context;
import android.text.TextUtils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;

import java.io.File;

/**
 * 此类只做图片压缩功能
 */
public class UpLoadImageTools {

    private Context mContext;
    private BaseActivity mActivity;

    private UpLoadImageTools(Context context) {
        this.mContext = context;
    }

    /**
     * Each call builds a new instance that keeps the given context for toasts and string lookups.
     */
    public static UpLoadImageTools from(Context context) {
        return new UpLoadImageTools(context);
    }


    public void post(final String imgPath, final CompressImageListener compressImageListener) {
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtil.getInstance(mContext).showToast(mContext.getString(R.string.activity_person_toast_portrait_no_pic_path));
            return;
        }
        ImageCompressUtils.from(mContext).load(imgPath).execute(new ImageCompressUtils.OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                // A null result file is dropped, so in that case the listener hears nothing at
                // all.
                if (file != null && file.getAbsolutePath() != null) {
                    compressImageListener.success(file.getAbsolutePath());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The progress dialog is dismissed only when an activity reference is present.
                if (mActivity != null) {
                    mActivity.dismissProgressDialog();
                }
                ToastUtil.getInstance(mContext).showToast(mContext.getString(R.string.activity_person_toast_portrait_error_pic_resource));
            }
        });
    }
}
