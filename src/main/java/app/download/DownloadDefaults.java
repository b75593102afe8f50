package app.download;

import android.os.Environment;

import java.io.File;

/**
 * Default places and tag for downloads. Directory paths end with a separator.
 */
public final class DownloadDefaults {

    /**
     * The public Download folder, where finished files are saved.
     */
    public static final String downloadDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;

    /**
     * Where files are saved when the user starts a download from a page.
     */
    public static final String saveDir = downloadDir;

    /**
     * Where exported files (bookmarks) are written; ends with a separator.
     */
    public static final String downloadPath = downloadDir;

    /**
     * Working folder for media downloads (playlist segments) before they are merged.
     */
    public static final String cacheDir = downloadDir + ".cache" + File.separator;

    /**
     * Tag of downloads started without one of their own.
     */
    public static final String defaultTag = "download";

    /**
     * The download folder as the settings screen shows it (path row and its info dialog).
     */
    public static final String defaultDownloadPath = downloadDir;
    public static final String defaultText = downloadDir;

    private DownloadDefaults() {
    }
}
