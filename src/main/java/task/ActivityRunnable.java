package task;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.browser.main.BrowserTask;
import app.browser.main3.ActionHandler;
import app.download.DownloadDefaults;
import app.download.net.NetUtils;
import app.util2.AppUtils;

/**
 * Background work for a page, picked by kind. Kind 5 (main window's page) and 7 (custom tab): saves
 * the image at url (an http(s) address or a data: URL) from a page's long-press menu into the
 * download folder, records it as a finished download and tells the user.
 */
public final class ActivityRunnable implements ActionHandler {
    public final Object target;
    public final String url;
    public final int kind;
    public String savedPath;

    public ActivityRunnable(Object target, String url, int kind) {
        this.target = target;
        this.url = url;
        this.kind = kind;
    }

    /**
     * Kind 20, user-script injection for one page (UserScriptUtils.subscribeScript; ScriptInjector
     * reads these): the page's WebView, its URL, the bridge's scope key and whether the page has
     * just started loading. target holds the DialogHost that asked for it.
     */
    public Object webView;
    public Object pageUrl;
    public Object scopeKey;
    public boolean pageStarted;

    public ActivityRunnable(Object dialogHost, android.webkit.WebView webView, String pageUrl, String scopeKey,
                            boolean pageStarted) {
        this(dialogHost, pageUrl, 20);
        this.webView = webView;
        this.pageUrl = pageUrl;
        this.scopeKey = scopeKey;
        this.pageStarted = pageStarted;
    }

    /**
     * Kind 22, saving the share dialog's QR picture (DialogButtonClickListener type 1): target is the
     * top bar, url the encoded text (it names the file), bitmaps[0] the picture.
     */
    public Bitmap[] bitmaps;

    public ActivityRunnable(Object topBar, Bitmap[] bitmaps, String text) {
        this(topBar, text, 22);
        this.bitmaps = bitmaps;
    }

    /**
     * Writes the bitmap as PNG into the save folder, records it as a finished download and returns
     * its path; null when there is no bitmap or writing fails.
     */
    public static String saveBitmap(Bitmap bitmap, String text) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(DownloadDefaults.saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, NetUtils.md5(text == null ? "" : text) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BrowserTask.addDownloadRecord(null, file.getName(), file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    @Override
    public void stop() {
        switch (kind) {
            case 5:
            case 7:
                savedPath = saveImage(url);
                return;
            case 22:
                savedPath = saveBitmap(bitmaps == null || bitmaps.length == 0 ? null : bitmaps[0], url);
                return;
            default:
                return;
        }
    }

    @Override
    public void start2() {
        switch (kind) {
            case 5:
            case 7:
            case 22:
                AppUtils.showToast(savedPath != null ? "已保存到 " + savedPath : "保存失败");
                return;
            default:
                return;
        }
    }

    public static String saveImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            byte[] bytes;
            String name;
            if (url.startsWith("data:")) {
                int comma = url.indexOf(',');
                if (comma < 0) {
                    return null;
                }
                String header = url.substring(5, comma);
                bytes = header.endsWith(";base64") ? Base64.decode(url.substring(comma + 1), Base64.DEFAULT)
                        : Uri.decode(url.substring(comma + 1)).getBytes("UTF-8");
                String mime = header.split(";")[0];
                String ext = mime.startsWith("image/") ? mime.substring(6) : "png";
                name = "image_" + System.currentTimeMillis() + "." + ext;
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    connection.disconnect();
                }
                bytes = out.toByteArray();
                name = AppUtils.getFileNameFromUrl(url);
                if (TextUtils.isEmpty(name)) {
                    name = "image_" + System.currentTimeMillis() + ".png";
                }
            }
            File dir = new File(DownloadDefaults.saveDir);
            dir.mkdirs();
            File file = new File(dir, name.replaceAll("[\\\\/:*?\"<>|]", "_"));
            FileOutputStream fileOut = new FileOutputStream(file);
            try {
                fileOut.write(bytes);
            } finally {
                fileOut.close();
            }
            BrowserTask.addDownloadRecord(url.startsWith("data:") ? null : url, file.getName(), file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
