package app.download.serial;

import com.xm.browser.feature.download.database.entity.DownloadRequest;

import java.io.Serializable;

import app.browser.main.DownloadTask;

import app.browser.adapter.DownloadItemHolder;

/**
 * Mutable record of one download whose public fields are set directly. retryCount starts at 0, and
 * other fields keep Java defaults until assigned.
 */
public final class DownloadInfo2 {

    public String url;

    public DownloadItemHolder callback;
    public String filePath;

    public String fileName;
    public String mimeType;
    public long totalBytes;

    public long downloadedBytes;

    public boolean resumable;
    public DownloadTask state;
    public float progress;

    public long updateTime;
    public int priority;
    public int retryCount = 0;

    public long startTime;
    public long createTime;

    public String etag;
    public DownloadRequest request;
    public String folder;
    public Serializable extra;

    /**
     * Row id in the download table.
     */
    public int id;
    /**
     * Task key stored with the row.
     */
    public String key;
    /**
     * Bytes per second of the running download.
     */
    public long networkSpeed;
    /**
     * The URL the download request was made for (url is the record key).
     */
    public String sourceUrl;
    /**
     * True for an HLS playlist download.
     */
    public boolean isM3u8;
    /**
     * Segments of an HLS download fetched so far.
     */
    public int finishedCount;
}
