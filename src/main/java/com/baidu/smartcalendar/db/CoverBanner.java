package com.baidu.smartcalendar.db;

/**
 * A cover from the server: a BackgroundDescription with the share link that the cover pages read.
 * Its source text and link go to localPath and cacheUrl, where the cover story page reads them.
 * The background table keeps none of them.
 */
public class CoverBanner extends BackgroundDescription {
    private String shareUrl;

    public CoverBanner(int id, String name, String url, String path, long startTime, long endTime,
            String thumbnailUrl, String thumbnailPath, String description) {
        super(id, name, url, path, startTime, endTime, thumbnailUrl, thumbnailPath, description);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
