package download;

/**
 * Follows one download task.
 */
public interface DownloadListener {
}
