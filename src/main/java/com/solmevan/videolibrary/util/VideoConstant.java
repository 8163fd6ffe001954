/*
 * Holds storage paths under a CooTalk folder and the message used for thumbnail refresh events.
 */
package com.solmevan.videolibrary.util;

import java.io.File;

public class VideoConstant {
    /**
     * Computed once at class initialisation from FileUtil, so later storage changes are not
     * reflected.
     */
    public static final String BASE_PATH = FileUtil.getInstance().getSDCardPath() + File.separator + "CooTalk";
    public static final String PHOTO_SAVE_PATH = BASE_PATH + File.separator + "photo";
    public static final String VIDEO_SAVE_PATH = BASE_PATH + File.separator + "video";
    public static final String GIF_SAVE_PATH = BASE_PATH + File.separator + "gif";


    public interface VideoFileConstant {
        String REFRESH_VIDEO_VIEW = "video_frame";
    }
}
