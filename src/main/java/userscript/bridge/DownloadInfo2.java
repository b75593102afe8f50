/*
 * Plain mutable holder for a download's URL, file name, directory and MIME type.
 */
package userscript.bridge;

public final class DownloadInfo2 {
    public String downloadUrl;
    public String fileName;
    public String dir;
    public String mimeType;
}
