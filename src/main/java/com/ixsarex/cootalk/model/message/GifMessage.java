/*
 * GIF message content: the image's server URL plus its width and height. It is built with
 * chainable setters and converted to and from JSON with Gson.
 */
package com.ixsarex.cootalk.model.message;

import com.google.gson.Gson;

public class GifMessage {

    private String gifUrl; // gif图片的服务器url
    private int width;  // 图片的宽度
    private int height; // 图片的高度

    public GifMessage setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
        return this;
    }

    public GifMessage setWidth(int width) {
        this.width = width;
        return this;
    }

    public GifMessage setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns null if Gson fails. A missing width or height reads as 0.
     */
    public static GifMessage fromJson(String json) {
        GifMessage message = null;
        try {
            message = new Gson().fromJson(json, GifMessage.class);
        } catch (Exception ignore) {
        }
        return message;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

}
