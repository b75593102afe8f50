package storage;

import app.download.DownloadDefaults;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Saves text from a page or script as a file in the download directory.
 */
public final class TextStore {

    private TextStore() {
    }

    public static void write(String fileName, String text) {
        if (TextUtils.isEmpty(fileName) || text == null) {
            return;
        }
        File file = new File(DownloadDefaults.downloadDir, new File(fileName).getName());
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
