package ixsarex.com.circle.bean;

/**
 * One picture of a moment as the feed shows it: the remote original, the poster's own local copy
 * (if any) and the remote thumbnail.
 */
public class MediaResource {

    private String originalUrl;
    private String localPath;
    private String thumbnailUrl;

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
