package BookMarkModels;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * One media stream found on a page (by MediaSniffer): its address, the user agent and headers to
 * fetch it with, its MIME type, the page that requested it (referer) and the page it is listed
 * under (pageUrl). The title shown in lists is the address unless set; the file name is the last
 * path segment of the address ("video" when it has none).
 */
public final class MediaSource2 {
    public String url;
    public String userAgent;
    public String mimeType;
    public Map<String, String> headers;
    public String referer;
    public String pageUrl;
    public String title;
    public String fileName;

    public MediaSource2(String url, String userAgent, String mimeType, Map<String, String> headers) {
        this.url = url;
        this.userAgent = userAgent;
        this.mimeType = mimeType;
        this.headers = headers;
        this.title = url;
        String segment = url == null ? null : Uri.parse(url).getLastPathSegment();
        this.fileName = TextUtils.isEmpty(segment) ? "video" : segment;
    }
}
