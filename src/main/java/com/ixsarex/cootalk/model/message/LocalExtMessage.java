/*
 * Holds a path, a time value, width and height, a load flag and a file length, and converts to and
 * from JSON with Gson.
 */
package com.ixsarex.cootalk.model.message;

import com.google.gson.Gson;

public class LocalExtMessage {

    private String path;
    private int time;
    private int width; // 宽
    private int height; //高
    /**
     * Gson reads and writes fields directly, so naming the getter getLoad rather than isLoad does
     * not change the JSON key load.
     */
    private boolean load;
    private long fileLen;


    public long getFileLen() {
        return fileLen;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be part of a setter chain.
     */
    public void setFileLen(long fileLen) {
        this.fileLen = fileLen;
    }

    public LocalExtMessage setPath(String path) {
        this.path = path;
        return this;
    }

    public LocalExtMessage setTime(int time) {
        this.time = time;
        return this;
    }

    public LocalExtMessage setHeight(int height) {
        this.height = height;
        return this;
    }

    public LocalExtMessage setWidth(int width) {
        this.width = width;
        return this;
    }

    public LocalExtMessage setLoad(boolean load) {
        this.load = load;
        return this;
    }

    public String getPath() {
        return path;
    }

    public int getTime() {
        return time;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
    public boolean getLoad() {
        return load;
    }

    /**
     * Returns null on malformed input. Absent numeric keys stay 0 and load stays false.
     */
    public static LocalExtMessage fromJson(String json) {
        LocalExtMessage message = null;
        try {
            message = new Gson().fromJson(json, LocalExtMessage.class);
        } catch (Exception ignore) {
        }
        return message;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

}
