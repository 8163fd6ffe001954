package com.ixsarex.cootalk.share;

import android.content.Context;
import android.widget.Toast;

import com.ixsarex.cootalk.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares text or an image link to one platform by its ShareSDK name ("WhatsApp", "Facebook",
 * "Wechat", "Line"). With silent false the content opens in the platform's own compose screen for
 * the user to send; the share SDK here always goes through that screen. A failure (no such
 * platform, client not installed) is told with a toast.
 */
public class ShareUtil {

    private static ShareUtil instance;

    private ShareUtil() {
    }

    public static synchronized ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    public void showTextShare(Context context, String platformName, String text, boolean silent) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_TEXT);
        params.setText(text);
        share(context, platformName, params);
    }

    public void showImgShare(Context context, String platformName, String imageUrl, boolean silent) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setImageUrl(imageUrl);
        share(context, platformName, params);
    }

    private void share(final Context context, String platformName, Platform.ShareParams params) {
        ShareSDK.initSDK(context);
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        platform.share(params);
    }
}
