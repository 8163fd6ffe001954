package com.solmevan.videolibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File cache of video thumbnails, one PNG per name under the video folder's "thumb" folder.
 */
public class FileManager {

    private final File dir = new File(VideoConstant.VIDEO_SAVE_PATH, "thumb");

    /** @return the stored thumbnail of this name, or null */
    public Bitmap getBitmap(String name) {
        File file = new File(dir, name);
        if (!file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    public void saveBitmap(String name, Bitmap bitmap) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
