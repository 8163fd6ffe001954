/*
 * Exposes a bound service whose binder answers contact queries by phone number from in-process
 * caches. Name lookups ask ContactCache for the contact model, then its name. Icon lookups strip
 * one leading zero and find the model's icon URL, falling back to the user profile picture. They
 * then try ImageLoader's memory cache, returning PNG bytes, and its disk cache, returning raw file
 * bytes.
 */
package com.norleto.start.activity;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.solmevan.start.ContactInfoGetter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ContactService extends Service {
    private String TAG = ContactService.class.getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each client binding receives this same stub instance, so calls from all clients share
        // the contact caches.
        return stub;
    }

    /**
     * 按电话号码查询联系人名称和头像的接口实现。
     */
    ContactInfoGetter.Stub stub = new ContactInfoGetter.Stub() {
        // Returns null when no model matches the number; the name comes from a second lookup by
        // the same unmodified number.
        @Override
        public String getNameByNumber(String number) throws RemoteException {
            String userName = null;
            ContactSortModel mode = ContactCache.getInstance().getContactSortModelByPhone(number);
            if (mode != null) {
             userName=   ContactCache.getInstance().getContactSortModeNameByTel(number);
            }
            Log.d(TAG, "ContactService getNameByNumber number=" + number +
                    ";userName=" + userName);
            return userName;
        }

        @Override
        public byte[] getIconByNumber(String number) throws RemoteException {
            //获取icon的byte的数据
            byte[] iconByte = new byte[0];
            String tempN0 = number;
            // Strips one leading zero unless the number starts with a double zero: "0123" becomes
            // "123", while "00123" is kept as is.
            if (number.startsWith("0") && !number.startsWith("00")) {
                tempN0 = number.replaceFirst("^0", "");
            }
            ContactSortModel mode = ContactCache.getInstance().getContactSortModelByPhone(tempN0);
            Log.d(TAG, "ContactService getNameByNumber tempNum=" + tempN0 +
                    ";mode=" + mode);
            if (mode != null) {
                String userIcon = mode.getContactIcon();
                Log.d(TAG, "ContactService getContactIcon=" + userIcon);
                // With no contact icon, the picture URL is taken from the cached user profile for
                // a target built from the model's id and phone number.
                if (TextUtils.isEmpty(userIcon)) {
                    UserProfileInfo userProfileInfo;
                    Target target = Target.obtain(mode.getCooTalkId(), mode.getPhoneNum(), ChatType.CHAT);
                    userProfileInfo = InfoCache.getInstance().getUserInfo(target);
                    if (userProfileInfo != null) {
                        userIcon = userProfileInfo.getPicture();
                        Log.d(TAG, "ContactService userProfileInfo picture=" + userIcon);
                    }
                }
                // Returns null when no URL is found, unlike the empty array returned when no model
                // matches or no cached image exists.
                if (TextUtils.isEmpty(userIcon)) {
                    return null;
                }
                /**
                 * 1.通过url在内存缓存中获取，内存中存在就返回；
                 * 2.返回ImageLoader缓存策略默认文件缓存,file get; 存在就返回。
                 */
                ByteArrayOutputStream baos = null;
                try {
                    // The memory cache is keyed by the icon URL string; a hit is re-encoded, and
                    // PNG compression ignores the quality value of 50.
                    Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(userIcon);
                    if (bitmap != null) {
                        baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                        iconByte = baos.toByteArray();
                        return iconByte;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException e) {
                        }
                    }
                }
                // On a memory miss or encode error, the disk cache file for the URL is returned as
                // its raw stored bytes, not re-encoded.
                File file = ImageLoader.getInstance().getDiskCache().get(userIcon);
                if (file != null) {
                    try {
                        iconByte = readStream(file);
                        return iconByte;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d(TAG, "ContactService getIconByNumber number=" + number +
                    ";byte size=" + iconByte.length);
            // Reached only when no cache produced an image, so the array is still empty.
            return iconByte;
        }
    };


    /**
     * Copies the whole file into memory in 1024-byte chunks until read returns -1; open or read
     * errors propagate to the caller.
     */
    public static byte[] readStream(File file) throws Exception {
        FileInputStream fs = new FileInputStream(file);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = fs.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        fs.close();
        return outStream.toByteArray();
    }
}
