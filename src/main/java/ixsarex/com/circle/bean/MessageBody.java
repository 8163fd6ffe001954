package ixsarex.com.circle.bean;

import java.util.List;

/**
 * The JSON kept in a moment's body: the text (Base64 when encode is 1), the uploaded pictures or
 * videos with their thumbnails, and, for the poster's own copy, the local files they came from.
 */
public class MessageBody {

    private String body;
    private int encode;
    private List<String> pictures;
    private List<String> videos;
    private List<String> thumbnails;
    private List<String> localPaths;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getEncode() {
        return encode;
    }

    public void setEncode(int encode) {
        this.encode = encode;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public List<String> getLocalPaths() {
        return localPaths;
    }

    public void setLocalPaths(List<String> localPaths) {
        this.localPaths = localPaths;
    }
}
