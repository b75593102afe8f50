/*
 * Downloads an HTTP response body into a file and reports the outcome to a page script through a
 * ScriptBridge. parseResponse fills in the target directory and file name if they are missing. It
 * then streams the body to disk, posts progress updates to a shared handler and returns the
 * written File. onSuccess casts that result to File, calls the page's success callback, records
 * the download and shows a tip. onFailure calls the other callback and shows a toast.
 */
package userscript.bridge;

import app.executor.OnItemChildClickListener;

import http.HttpResponse;
import http.HttpUrl;
import http.ResponseBody;

import app.dialog2.DialogClickListener;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.bumptech.glide.a0000o0000o_2;
import com.kongzue.dialogx.dialogs.PopTip;
import com.mingzhisoft.browser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import handler.HandlerHolder;

import download.convert.DownloadConverter;

import app.util2.AppUtils;

import app.browser.main.BrowserTask;

public final class DownloadTask extends a0000o0000o_2 {
    public final ScriptBridge bridge;
    public final String       callbackId;
    public final String       successCallbackId;
    /**
     * dir, mimeType and url are only passed on to the download record in onSuccess and do not
     * decide where the file is written.
     */
    public final String dir;
    public final String mimeType;
    public final String url;
    /**
     * Holds the target directory in its url field along with the file name. parseResponse fills in
     * either one when it is empty, and the same object goes with each progress post.
     */
    public final DownloadConverter downloadRequest;

    /**
     * The url argument is the directory to write into, not the address fetched, while url2 is what
     * ends up in the download record.
     */
    public DownloadTask(final ScriptBridge bridge, final String url, final String fileName, final String callbackId, final String successCallbackId,
                 final String dir, final String mimeType, final String url2) {
        this.bridge = bridge;
        this.callbackId = callbackId;
        this.successCallbackId = successCallbackId;
        this.dir = dir;
        this.mimeType = mimeType;
        this.url = url2;
        final DownloadConverter downloadRequest = new DownloadConverter();
        downloadRequest.url = url;
        downloadRequest.fileName = fileName;
        this.downloadRequest = downloadRequest;
    }

    @Override
    public Object parseResponse(final HttpResponse response) throws IOException {
        final DownloadConverter downloadRequest = this.downloadRequest;
        final ResponseBody body = response.body;
        // With no directory given, the external storage root followed by
        // DownloadConverter.DOWNLOAD_DIR is used.
        if (TextUtils.isEmpty(downloadRequest.url)) {
            final StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory());
            sb.append(DownloadConverter.DOWNLOAD_DIR);
            downloadRequest.url = sb.toString();
        }
        if (TextUtils.isEmpty(downloadRequest.fileName)) {
            final String s = ((HttpUrl) response.request.url).url;
            final String header = HttpResponse.header(response, "Content-Disposition");
            String fileName = null;
            int index;
            if (header != null && (index = header.indexOf("filename=")) != -1) {
                // The value after "filename=" up to the next ";" is kept, with quotes removed and anything before
                // the last slash or backslash dropped, so "a/b.pdf" becomes "b.pdf".
                fileName = header.substring(index + 9, header.length()).split(";", 2)[0].replaceAll("\"", "").trim();
                fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
                if (".".equals(fileName) || "..".equals(fileName)) {
                    fileName = null;
                }
            }
            // Without a usable header the last path segment of the URL is used, query excluded
            if (TextUtils.isEmpty(fileName)) {
                final int lastIndex = s.lastIndexOf('?');
                if (lastIndex > 1) {
                    fileName = s.substring(s.lastIndexOf('/', lastIndex) + 1, lastIndex);
                } else {
                    fileName = s.substring(s.lastIndexOf('/') + 1);
                }
            }
            // An empty name, "." or ".." would point at the directory itself or its parent, so a
            // fixed placeholder is used instead.
            if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                fileName = "nofilename";
            }
            downloadRequest.fileName = fileName;
        }
        final File file = new File(downloadRequest.url);
        if (!file.exists()) {
            file.mkdirs();
        }
        final File file2 = new File(file, downloadRequest.fileName);
        if (file2.exists()) {
            file2.delete();
        }
        final byte[] array = new byte[2048];
        FileOutputStream fileOutputStream = null;
        InputStream inputStream2 = null;
        try {
            inputStream2 = body.openStream();
            final long contentLength = body.contentLength;
            fileOutputStream = new FileOutputStream(file2);
            long n = 0L;
            // lastTime starts at zero, so the first chunk read always triggers a progress post.
            long lastTime = 0L;
            long lastBytes = 0L;
            int read;
            while ((read = inputStream2.read(array)) != -1) {
                n += read;
                fileOutputStream.write(array, 0, read);
                final long elapsed = System.currentTimeMillis() - lastTime;
                // Progress is posted at most every 100 ms and once the whole body is written
                if (elapsed >= 100L || n == contentLength) {
                    // Speed is the bytes since the last post divided by the whole elapsed seconds,
                    // with a floor of one second: 50,000 bytes in 250 ms gives 50,000 per second.
                    long seconds = elapsed / 1000L;
                    if (seconds == 0L) {
                        seconds = 1L;
                    }
                    ((Handler) HandlerHolder.instance.handler).post(new OnItemChildClickListener(downloadRequest, n, contentLength, (n - lastBytes) / seconds));
                    lastTime = System.currentTimeMillis();
                    lastBytes = n;
                }
            }
            fileOutputStream.flush();
        }
        finally {
            // Each close is tried on its own and a failure is only logged, so a failing input
            // close still lets the output stream close.
            if (inputStream2 != null) {
                try {
                    inputStream2.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                }
                catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        // Reached only when the copy finished without an exception.
        response.close();
        return file2;
    }

    @Override
    public void onFailure(final HttpResponse httpResponse) {
        // The callback id is inserted unquoted into the script, so it must already be a valid
        // JavaScript argument such as a number.
        final StringBuilder sb = new StringBuilder();
        sb.append("javascript: (function() { window.wrappedJSObject.receiveMsg(");
        sb.append(this.callbackId);
        sb.append(",1);})()");
        this.bridge.evaluateScript(sb.toString());
        AppUtils.showToast(this.bridge.activity.getString(R.string.qv));
    }

    @Override
    public void onSuccess(final Object result, final HttpResponse httpResponse) {
        final File file = (File) result;
        final StringBuilder sb = new StringBuilder();
        sb.append("javascript: (function() { window.wrappedJSObject.receiveMsg(");
        sb.append(this.successCallbackId);
        sb.append(",1);})()");
        this.bridge.evaluateScript(sb.toString());
        // The record is built from the dir, mimeType and url2 values given to the constructor.
        BrowserTask.getInstance().addDownloadRecord(this.dir, this.mimeType, this.url);
        final Context activity = this.bridge.activity;
        final PopTip tip = PopTip.show(activity.getResources().getString(R.string.qx), activity.getResources().getString(R.string.qw));
        // The tip's button is wired to a DialogClickListener that is given this task.
        tip.setOnButtonClickListener(new DialogClickListener(2, this));
        tip.showLong();
    }
}
