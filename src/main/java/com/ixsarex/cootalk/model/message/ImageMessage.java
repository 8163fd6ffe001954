/*
 * Image message content with thumbnail and full-size paths plus the full image's size, width and
 * height. It is built with chainable setters and serialized with Gson.
 */
package com.ixsarex.cootalk.model.message;

import com.google.gson.Gson;

public class ImageMessage {

    private String fileThumbnailPath; // 缩略图的存储路径
    private String fileAbsolutePath; // 大图的存储路径
    /**
     * A primitive, so it reads as 0 when the key is absent from the JSON. The same holds for width
     * and height.
     */
    private long size; // 大图的大小
    private int width; // 大图的宽度
    private int height; // 大图的高度

    public ImageMessage setFileThumbnailPath(String fileThumbnailPath) {
        this.fileThumbnailPath = fileThumbnailPath;
        return this;
    }

    public ImageMessage setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
        return this;
    }

    public ImageMessage setSize(long size) {
        this.size = size;
        return this;
    }

    public ImageMessage setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageMessage setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getFileThumbnailPath() {
        return fileThumbnailPath;
    }

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Discards the parse exception and returns null, so a caller must test the result before
     * reading paths.
     */
    public static ImageMessage fromJson(String json) {
        ImageMessage message = null;
        try {
            message = new Gson().fromJson(json, ImageMessage.class);
        } catch (Exception ignore) {
        }
        return message;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
