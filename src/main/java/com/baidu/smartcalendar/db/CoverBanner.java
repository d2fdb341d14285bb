package com.baidu.smartcalendar.db;

/**
 * A cover from the server: a BackgroundDescription with the source and share links that the
 * cover pages read. The background table keeps none of them.
 */
public class CoverBanner extends BackgroundDescription {
    private String source;
    private String sourceUrl;
    private String shareUrl;

    public CoverBanner(int id, String name, String url, String path, long startTime, long endTime,
            String thumbnailUrl, String thumbnailPath, String description) {
        super(id, name, url, path, startTime, endTime, thumbnailUrl, thumbnailPath, description);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
