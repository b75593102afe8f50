package app.task;

import android.text.TextUtils;
import android.util.Base64;


import java.io.File;
import java.io.FileOutputStream;

import app.browser.main.BrowserTask;
import app.browser.main3.ActionHandler;
import app.download.DownloadDefaults;
import app.util2.AppUtils;

/**
 * Saves a file that a page hands over as a data URL ("data:<mime>;base64,..." or plain text data)
 * under the given name in the download folder, records it as a finished download and tells the
 * user. kind 1: from a web tab (WebPageFragment), kind 2: from the custom tab (BrowserFragment).
 */
public final class ActionTask implements ActionHandler {
    public final Object host;
    public final String data;
    public final String name;
    public final int kind;
    public String savedPath;

    public ActionTask(Object host, String data, String name, int kind) {
        this.host = host;
        this.data = data;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public void stop() {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            byte[] bytes;
            int comma = data.indexOf(',');
            if (data.startsWith("data:") && comma > 0) {
                String header = data.substring(0, comma);
                String body = data.substring(comma + 1);
                bytes = header.endsWith(";base64") ? Base64.decode(body, Base64.DEFAULT)
                        : android.net.Uri.decode(body).getBytes("UTF-8");
            } else {
                bytes = Base64.decode(data, Base64.DEFAULT);
            }
            String fileName = TextUtils.isEmpty(name) ? "download_" + System.currentTimeMillis() : name;
            File dir = new File(DownloadDefaults.saveDir);
            dir.mkdirs();
            File file = new File(dir, fileName.replaceAll("[\\\\/:*?\"<>|]", "_"));
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            savedPath = file.getAbsolutePath();
            BrowserTask.addDownloadRecord(null, file.getName(), savedPath);
        } catch (Exception e) {
            e.printStackTrace();
            savedPath = null;
        }
    }

    @Override
    public void start2() {
        if (savedPath != null) {
            AppUtils.showToast("已保存到 " + savedPath);
        } else {
            AppUtils.showToast("保存失败");
        }
    }
}
