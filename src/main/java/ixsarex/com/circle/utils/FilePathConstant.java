/*
 * Fixed storage directories for the circle feature: a base folder under FileUtil's SD card path,
 * with photo, video and gif subfolders.
 */
package ixsarex.com.circle.utils;

import com.solmevan.videolibrary.util.FileUtil;

import java.io.File;


public class FilePathConstant {
    public static final String BASE_PATH = FileUtil.getInstance().getSDCardPath() + File.separator + "CooTalk";
    public static final String PHOTO_SAVE_PATH = BASE_PATH + File.separator + "photo";
    public static final String VIDEO_SAVE_PATH = BASE_PATH + File.separator + "video";
    public static final String GIF_SAVE_PATH = BASE_PATH + File.separator + "gif";
}
