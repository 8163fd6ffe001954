/*
 * Builds the app's storage directory paths: a CooTalk folder under the SD card path from
 * PublicUtil, with subfolders for photos, video, audio, GIFs, the image cache, logs, drawings,
 * group icons, updates and a simple cache.
 */
package com.ixsarex.cootalk.constant;

import com.ixsarex.cootalk.utils.PublicUtil;

import java.io.File;

public class FilePathConstant {

    /**
     * Static final, so it is computed once at class load; a later change to the SD card path is
     * not reflected, and every path below builds on this one.
     */
    public static final String BASE_PATH = PublicUtil.getInstance().getSDCardPath()
            + File.separator + "CooTalk";

    public static final String PHOTO_SAVE_PATH = BASE_PATH + File.separator
            + "photo";

    public static final String VIDEO_SAVE_PATH = BASE_PATH + File.separator
            + "video";

    public static final String AUDIO_SAVE_PATH = BASE_PATH + File.separator
            + "audio";

    public static final String GIF_SAVE_PATH = BASE_PATH + File.separator
            + "gif";

    public static final String FRESCO_SAVE_PATH = BASE_PATH + File.separator
            + "fresco";

    public static final String LOG_SAVE_PATH = BASE_PATH + File.separator
            + "log";

    public static final String DRAW_BROAD_PATH = BASE_PATH + File.separator + "draw";

    public static final String GROUP_ICON_PATH = BASE_PATH + File.separator + "group";

    public static final String VERSION_UPDATE_PATH = BASE_PATH + File.separator + "update";

    public static final String Simple_Cache_PATH = BASE_PATH + File.separator + "cache";
}
