/*
 * Prepares and then carries out a WebView download for one of two hosts. The router's delegate is
 * a WebPageFragment for kind 0 and a BrowserFragment for any other kind. stop() runs first: it
 * offers the url to UserScriptUtils.installScript, decides whether the url is inline data, and
 * stores the result of DownloadUtils.buildDownloadInfo in response. start2() reads response, so it
 * does nothing unless stop has stored a response whose first value is non-empty. Depending on the
 * url, start2 then loads inline data, runs a blob script in the WebView, or opens a download
 * dialog.
 */
package app.dialog2;

import app.browser.util.BrowserUtils;
import app.download.DownloadUtils;
import app.dialog.UserScriptUtils;
import app.browser.history.BrowserDataHelper;
import app.browser.main3.ActionHandler;
import app.browser.host.BrowserFragment;

import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.xm.xmvpbase.basemvp.BaseMvpActivity;

public final class DownloadTask implements ActionHandler {

    public final String contentDisposition;

    public final long contentLength;

    /**
     * Must be a DownloadRouter, because both methods cast it to read its delegate.
     */
    public final DownloadListener listener;

    /**
     * Written only by stop(). start2() returns early while it is null, which includes the case
     * where a user script was installed and stop returned before building it.
     */
    public BrowserDataHelper response;

    public final String url;

    public final String userAgent;

    /**
     * 0 casts the router's delegate to WebPageFragment. Any other value casts it to
     * BrowserFragment.
     */
    public final int kind;

    /**
     * Set by stop(). When true, start2 passes the url straight to loadInlineData instead of using
     * the blob or dialog paths.
     */
    public boolean inlineData;

    public final String mimeType;

    public DownloadTask(DownloadListener listener, String url, String mimeType, String contentDisposition, long contentLength, String userAgent, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.contentLength = contentLength;
        this.mimeType = mimeType;
    }

    @Override
    public final void start2() {
        switch (kind) {
            case 0: {
                DownloadListener listener = this.listener;
                WebPageFragment page = (WebPageFragment) ((DownloadRouter) listener).delegate;
                BrowserDataHelper info = this.response;
                // A missing response, or one with an empty first value, ends the call without any
                // action.
                if (info == null || TextUtils.isEmpty((String) info.first)) return;
                boolean inlineData = this.inlineData;
                String url = this.url;
                if (inlineData) {
                    page.loadInlineData((String) info.first, url);
                } else if (url.startsWith("blob:")) {
                    String first = (String) info.first;
                    String second = (String) info.second;

                    WebView webView = page.webView;
                    String script = BrowserUtils.buildBlobDownloadScript(first, url, second);
                    webView.evaluateJavascript(script, null);
                } else {
                    String second = (String) info.second;

                    // Other URLs open a download dialog. The url serves as both title and url, the
                    // response's first value is the referer, its second is the MIME type, and
                    // contentLength goes into windowId.
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.title = url;
                    videoInfo.url = url;
                    videoInfo.referer = (String) info.first;
                    videoInfo.userAgent = this.userAgent;
                    videoInfo.mimeType = second;
                    videoInfo.windowId = this.contentLength;
                    page.showDownloadDialog(videoInfo);
                }

                break;
            }
            // Follows the same three paths as kind 0, but on a BrowserFragment, whose dialog
            // method is showVideoInfoDialog.
            default: {
                DownloadListener listener = this.listener;
                BrowserFragment fragment = (BrowserFragment) ((DownloadRouter) listener).delegate;
                BrowserDataHelper info = this.response;
                if (info == null || TextUtils.isEmpty((String) info.first)) return;
                boolean inlineData = this.inlineData;
                String url = this.url;
                if (inlineData) {
                    String first = (String) info.first;
                    fragment.loadInlineData(first, url);
                } else if (url.startsWith("blob:")) {
                    String first = (String) info.first;
                    String second = (String) info.second;

                    WebView webView = fragment.webView;
                    String script = BrowserUtils.buildBlobDownloadScript(first, url, second);
                    webView.evaluateJavascript(script, null);
                } else {
                    String second = (String) info.second;
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.title = url;
                    videoInfo.url = url;
                    videoInfo.referer = (String) info.first;
                    videoInfo.userAgent = this.userAgent;
                    videoInfo.mimeType = second;
                    videoInfo.windowId = this.contentLength;
                    fragment.showVideoInfoDialog(videoInfo);
                }

                break;
            }


        }
    }

    @Override
    public final void stop() {
        switch (kind) {
            case 0: {
                DownloadListener listener = this.listener;
                WebPageFragment page = (WebPageFragment) ((DownloadRouter) listener).delegate;
                BaseMvpActivity activity = page.getActivity();
                String url = this.url;
                // If installScript accepts the url, nothing else happens here, so response stays
                // unset and the later start2 returns at its null check.
                boolean installed = UserScriptUtils.installScript(activity, url);
                if (installed) return;
                // Long URLs and base64 data URLs are handled inline
                this.inlineData = url.length() > 600 || (url.startsWith("data:") && url.contains("base64,"));
                // Example: an 800-character http url counts as inline because it is longer than
                // 600. So does a short "data:image/png;base64,..." url. A short
                // "data:text/plain,hi" does not.
                if (this.inlineData) {
                    url.length();

                    String siteKey = page.isSiteAllowed;
                    // Inline data is built without the content disposition and with the flag set
                    // to true.
                    this.response = DownloadUtils.buildDownloadInfo(url, null, this.mimeType, siteKey, true, null);
                } else {
                    String siteKey = page.isSiteAllowed;

                    // A normal download passes the stored url, content disposition and MIME type
                    // with the flag set to false.
                    this.response = DownloadUtils.buildDownloadInfo(this.url, this.contentDisposition, this.mimeType, siteKey, false, null);
                }

                break;
            }

            default: {
                DownloadListener listener = this.listener;
                BrowserFragment fragment = (BrowserFragment) ((DownloadRouter) listener).delegate;
                BaseMvpActivity activity = fragment.activity;
                String url = this.url;
                boolean installed = UserScriptUtils.installScript(activity, url);
                if (installed) return;
                // Uses the same inline test as kind 0: longer than 600 characters, or a data: URL
                // containing "base64,".
                this.inlineData = url.length() > 600 || (url.startsWith("data:") && url.contains("base64,"));
                if (this.inlineData) {
                    url.length();

                    // The site key is the custom tab's page address (initialUrl), as kind 0 uses
                    // the page's isSiteAllowed.
                    String siteKey = fragment.initialUrl;
                    this.response = DownloadUtils.buildDownloadInfo(url, null, this.mimeType, siteKey, true, null);
                } else {
                    String siteKey = fragment.initialUrl;

                    this.response = DownloadUtils.buildDownloadInfo(this.url, this.contentDisposition, this.mimeType, siteKey, false, null);
                }

                break;
            }
        }
    }
}
