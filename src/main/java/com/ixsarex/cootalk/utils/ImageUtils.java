/*
 * Avatar helpers for chat views. Two methods attach a click handler that opens the user detail
 * screen, using the profile cached for a phone number. getGroupIconBitmap loads each member icon
 * through SimpleImage and then combines the loaded bitmaps into one group icon through
 * CombineBitmap.
 */
package com.ixsarex.cootalk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.cootalk.widget.groupIcon.CombineBitmap;
import com.ixsarex.imagesdk.LoadImage;
import com.ixsarex.imagesdk.SimpleImage;

import java.util.ArrayList;
import java.util.List;

public class ImageUtils {

    /**
     * Binds the click only when a cached profile exists. With an empty number or no cached
     * profile, the view keeps whatever listener it already had.
     */
    public static void setAvatarClick(String telNo, ImageView v) {
        if (!TextUtils.isEmpty(telNo)) {
            final Context context = v.getContext();
            final Target target = Target.obtain(null, telNo, ChatType.CHAT);
            // The profile is read once, at binding time. A click later opens the screen with this
            // snapshot, even if the cache has changed since.
            final UserProfileInfo data = InfoCache.getInstance().getUserInfo(target);
            if (data != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context,
                                ServerUserDetailActivity.class)
                                .putExtra("userInfo", data).putExtra("target", target));
                    }
                });
            }
        }
    }

    /**
     * Same behaviour as setAvatarClick: a cached profile lookup by phone number, then a click that
     * opens the detail screen with the "userInfo" and "target" extras.
     */
    public static void setAvatarSimpleDraweeViewClick(String telNo, ImageView v) {
        if (!TextUtils.isEmpty(telNo)) {
            final Context context = v.getContext();
            final Target target = Target.obtain(null, telNo, ChatType.CHAT);
            final UserProfileInfo data = InfoCache.getInstance().getUserInfo(target);
            if (data != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context,
                                ServerUserDetailActivity.class)
                                .putExtra("userInfo", data).putExtra("target", target));
                    }
                });
            }
        }
    }

    /**
     * 获取群聊头头像
     */
    @WorkerThread
    public static Bitmap getGroupIconBitmap(List<String> userIconUrlList, Bitmap defaultBitmap) {
        // Every tile in the combined image takes the width and height of the first loaded bitmap.
        // For example, if the first icon is 120x120, all tiles are sized 120x120.
        List<Bitmap> userIconBitmapList = getUserIconBitmapList(userIconUrlList);
        if (userIconBitmapList.size() > 0) {
            Bitmap b = userIconBitmapList.get(0);
            return CombineBitmap.combimeBitmap(defaultBitmap, b.getWidth(),
                    b.getHeight(), userIconBitmapList);
        } else {
            // If no member icon was loaded, null is returned, and the caller must fall back on its
            // own.
            return null;
        }
    }

    /**
     * 获取用户头像的Bitmap
     */
    @WorkerThread
    private static List<Bitmap> getUserIconBitmapList(List<String> userIconUrlList) {
        // Final, so the anonymous LoadImage callback can add to it.
        final List<Bitmap> userIconList = new ArrayList<>();
        if (userIconUrlList != null && userIconUrlList.size() > 0) {
            // A null or empty URL list gives an empty result, which getGroupIconBitmap then turns
            // into null.
            for (String userIcon : userIconUrlList)
                SimpleImage.getBitmap(userIcon, new LoadImage<Bitmap>() {
                    @Override
                    public void onLoad(Bitmap obj) {
                        userIconList.add(obj);
                    }
                });
        }
        // Holds only the bitmaps that onLoad has added by the time the loop ends, in the order
        // they were delivered.
        return userIconList;
    }

}
