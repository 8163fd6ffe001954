package com.ixsarex.cootalk.http.parser;

/**
 * Payload of a chat file upload (voice, image, gif, video, file): the stored file, its thumbnail,
 * its size in bytes and, for pictures, its width and height.
 */
public class UploadChatFile extends BaseData {
    private String fileAbsolutePath;
    private String fileThumbnailPath;
    private long fileSize;
    private int width;
    private int height;

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public String getFileThumbnailPath() {
        return fileThumbnailPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "UploadChatFile{" +
                "fileAbsolutePath='" + fileAbsolutePath + '\'' +
                ", fileThumbnailPath='" + fileThumbnailPath + '\'' +
                ", fileSize=" + fileSize +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
