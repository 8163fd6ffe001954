package com.ixsarex.cootalk.model.message;

import com.google.gson.Gson;

/**
 * Video or file payload: the uploaded file's server path, its byte size and pixel size, and for a
 * sent file its name and local path.
 */
public class VideoMessage {

    private String fileAbsolutePath; // 文件的服务器路径
    private String fileName; // 文件名
    private String localPath; // 本地路径
    private long size; // 文件大小
    private int width; // 视频宽度
    private int height; // 视频高度

    public VideoMessage setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
        return this;
    }

    public VideoMessage setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public VideoMessage setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public VideoMessage setSize(long size) {
        this.size = size;
        return this;
    }

    public VideoMessage setWidth(int width) {
        this.width = width;
        return this;
    }

    public VideoMessage setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }

    /**
     * Returns null on a parse failure.
     */
    public static VideoMessage fromJson(String json) {
        VideoMessage message = null;
        try {
            message = new Gson().fromJson(json, VideoMessage.class);
        } catch (Exception ignore) {
        }
        return message;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
