/*
 * Converter for downloads that holds a target file name, a URL and a download directory path.
 */
package download.convert;

import http.HttpResponse;

import java.io.File;

public final class DownloadConverter implements Converter {
    /**
     * Built with the platform separator, for example "/download/" on Unix.
     */
    public static final String DOWNLOAD_DIR = File.separator + "download" + File.separator;
    public String fileName;
    public String url;

    @Override
    public final Object convert(HttpResponse response) {
        throw null;
    }
}
