/*
 * Manages app file locations and image files. initAppDir resolves and creates the app-specific
 * external directories and keeps their paths in static fields, which the random path helpers then
 * read, so it must run first or those helpers return null. compressImage shrinks images with a
 * lazily created shared Compressor. saveImageToSDCard writes a bitmap as JPEG under a fixed
 * circle/images folder and asks the media scanner to index it.
 */
package ixsarex.com.circle.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.ixsarex.imagesdk.Image;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class CircleFileUtil {

    /**
     * Type codes that choose both the directory and the file extension in getPublicFilePath and
     * getPrivateFilePath.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_ADUIO = 2;
    private static final int TYPE_VIDEO = 3;
    /**
     * Resolved once at class load: the external storage root when media is mounted, otherwise the
     * fixed /mnt/sdcard path.
     */
    private static final String SAVE_PIC_PATH =  Environment.getExternalStorageState().equalsIgnoreCase
            (Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + File.separator + "circle/images";
    private static Compressor compressor;
    private Context context;
    private static String mAppDir;
    private static String mPicturesDir;
    private static String mVoicesDir;
    private static String mVideosDir;
    private static String mFilesDir;

    /**
     * Any getExternalFilesDir call can return null when external storage is unavailable; that
     * directory's field then keeps its previous value, which is null on the first call. The root
     * directory comes from the passed context and the typed ones from its application context.
     */
    public static void initAppDir(Context context){
        File dir = context.getExternalFilesDir(null);
        Context appContext = context.getApplicationContext();
        if(dir != null){
            if(!dir.exists()){
                dir.mkdirs();
            }
        }
        if(dir != null){
            mAppDir = dir.getAbsolutePath();
        }
        dir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if(dir != null){
            if(!dir.exists()){
                dir.mkdirs();
            }
        }
        if(dir != null){
            mPicturesDir = dir.getAbsolutePath();
        }
        dir = appContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if(dir != null){
            if(!dir.exists()){
                dir.mkdirs();
            }
        }
        if(dir != null){
            mVoicesDir = dir.getAbsolutePath();
        }
        dir = appContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if(dir != null){
            if(!dir.exists()){
                dir.mkdirs();
            }
        }
        if(dir != null){
            mVideosDir = dir.getAbsolutePath();
        }
        dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if(dir != null){
            if(!dir.exists()){
                dir.mkdirs();
            }
        }
        if(dir != null){
            mFilesDir = dir.getAbsolutePath();
        }
    }

    /**
     * Returns null for an unknown type, when initAppDir has not set the matching directory, or
     * when the directory neither exists nor can be created. Example: TYPE_IMAGE gives the pictures
     * directory, a separator, 32 hex digits and ".jpg".
     */
    private static String getPublicFilePath(int type){
        String fileName = null;
        File dir = null;
        String dirPath = null;
        String suffix = null;
        switch (type){
            case TYPE_IMAGE:
                dirPath = mPicturesDir;
                suffix = ".jpg";
                break;
            case TYPE_ADUIO:
                dirPath = mVoicesDir;
                suffix = ".mp3";
                break;
            case TYPE_VIDEO:
                dirPath = mVideosDir;
                suffix = ".mp4";
                break;
        }
        if(dirPath != null){
            dir = new File(dirPath);
            if(dir.exists() || dir.mkdirs()){
                // Removing the four dashes from a 36-character random UUID leaves 32 hex digits,
                // so generated names do not collide in practice.
                fileName = dirPath + File.separator + UUID.randomUUID().toString().replaceAll("-", "") + suffix;
            }
        }
        return fileName;
    }

    /**
     * Builds <app dir>/<tel>/Music for audio or <app dir>/<tel>/Movies for video; TYPE_IMAGE sets
     * no directory, so it returns null.
     */
    private static String getPrivateFilePath(int type, String tel){
        String fileName = null;
        File dir = null;
        String dirPath = null;
        String suffix = null;
        switch (type){
            case TYPE_IMAGE:
                break;
            case TYPE_ADUIO:
                dirPath = mAppDir + File.separator + tel + File.separator + Environment.DIRECTORY_MUSIC;
                suffix = ".mp3";
                break;
            case TYPE_VIDEO:
                dirPath = mAppDir + File.separator + tel + File.separator + Environment.DIRECTORY_MOVIES;
                suffix = ".mp4";
                break;
        }
        if(dirPath != null){
            dir = new File(dirPath);
            if(dir.exists() || dir.mkdirs()){
                fileName = dirPath + File.separator + UUID.randomUUID().toString().replaceAll("-", "") + suffix;
            }
        }
        return fileName;
    }

    public static String getRandomImageFilePath(){
        return getPublicFilePath(TYPE_IMAGE);
    }

    public static String getRandomAudioFilePath(){
        return getPublicFilePath(TYPE_ADUIO);
    }

    public static String getRandomVideoFilePath(){
        return getPublicFilePath(TYPE_VIDEO);
    }

    /**
     * Creates any missing parent directories as well. The mkdirs result is not checked, so callers
     * are not told if creation fails.
     */
    public static void createFileDir(String dirPath){
        File fd = new File(dirPath);
        if(!fd.exists()){
            fd.mkdirs();
        }
    }

    /**
     * Only regular files are deleted; a missing path or a directory is left alone, and the boolean
     * result of delete is ignored.
     */
    public static void delFile(String fullName){
        File file = new File(fullName);
        if(file.exists() && file.isFile()){
            try{
                file.delete();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null input, the compressed copy's path on success, or the original file's
     * path if compression throws IOException. The Compressor is built on first use with that
     * call's context and reused afterwards, so later context arguments are ignored. It caps images
     * at 640x480 and writes PNG.
     */
    public static String compressImage(File actualImage, Context context){

        String compressedImagePath = null;

        if(actualImage != null){
            if(compressor == null){
                compressor = new Compressor(context)
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setQuality(50)
                        .setCompressFormat(Bitmap.CompressFormat.PNG);
            }
            File compressedImage = null;
            try{
                compressedImage = compressor.compressToFile(actualImage);
            }catch (IOException e){
                e.printStackTrace();
                return actualImage.getAbsolutePath();
            }
            compressedImagePath = compressedImage.getAbsolutePath();
        }
        return compressedImagePath;
    }

    /**
     * dirName is used as the file name inside circle/images, and an existing file with that name
     * is overwritten. Returns true only after the bitmap is written as JPEG at quality 100 and
     * flushed.
     */
    public static boolean saveImageToSDCard(
            Bitmap bitmap, String dirName, Context context) {
        File fdir = new File(SAVE_REAL_PATH);
        boolean result = false;
        if (!fdir.exists()) {
            fdir.mkdirs();
        }
        File images = new File(fdir, dirName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(images);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            result = true;
            // This runs only after a successful write, so the scanner is never asked to index a
            // half-written file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Image.parseURI(images.getAbsolutePath())));
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not writing succeeded; a close failure is logged but
            // leaves the result unchanged.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
