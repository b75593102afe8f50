package ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.util.AppUtils;

/**
 * Kind 22: stores the fetched splash-ad config text in files/version_code_cache/getSplashAdConfig.json,
 * where BrowserUtils.loadSplashAdConfig reads it.
 */
public final class CallbackGroup {
    public final int kind;

    public CallbackGroup(int kind) {
        this.kind = kind;
    }

    public void onResult(String text) {
        File dir = new File(AppUtils.requireAppContext().getFilesDir(), "version_code_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileOutputStream stream = new FileOutputStream(new File(dir, "getSplashAdConfig.json"))) {
            stream.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
