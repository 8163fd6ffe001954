/*
 * Loads JPEG and PNG entries from the external MediaStore images on a new background thread. It
 * hands them to a listener as PhotoRecyclerItem objects, each holding a path and a file
 * modification time. The listener runs on that background thread. The count overload wraps the
 * first method and passes on at most count items.
 */
package com.ixsarex.cootalk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import com.ixsarex.cootalk.model.PhotoRecyclerItem;
import com.ixsarex.cootalk.util.OrderList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUtil {
    
    public interface  OnCompleteListener {
        void onComplete(List<PhotoRecyclerItem> list);
    }
    
    public static void getImages(final Context context, final OnCompleteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Uri imageUri = Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = context.getContentResolver();
                List<PhotoRecyclerItem> list = new OrderList<>();
                // Ordered by DATE_MODIFIED in the default ascending direction.
                Cursor cursor = mContentResolver.query(imageUri, null, Media.MIME_TYPE + "=? or "
                        + Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" }, Media.DATE_MODIFIED);

                // When the query returns null or no rows, the listener is never called, so callers
                // must not wait for it.
                if (cursor == null)
                    return;

                if (cursor.getCount() == 0) {
                    cursor.close();
                    return;
                }

                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
                    // File.lastModified gives 0 when the path no longer exists.
                    long date = new File(path).lastModified();
 
                    list.add(new PhotoRecyclerItem(path, date));
                }
                cursor.close();
                listener.onComplete(list);
            }
        }).start();
    }
    
    public static void getImages(final Context context, final int count, final OnCompleteListener listener) {
        getImages(context, new OnCompleteListener() {
            @Override
            public void onComplete(List<PhotoRecyclerItem> list) {
                List<PhotoRecyclerItem> lis = new ArrayList<>();
                // Takes the smaller of count and the list size: count 20 with 5 images gives 5
                // items. A zero or negative count gives an empty list.
                int num = count < list.size() ? count : list.size();
                for (int i = 0; i < num; i++) {
                    lis.add(list.get(i));
                }
                listener.onComplete(lis);
            }
        });
    }
}
