package com.xm.plugin_browser.multiple.manage;

import android.net.Uri;

import java.io.File;

/**
 * Opens local HTML files (finished downloads) as browser pages.
 */
public final class LocalPageManager {

    private LocalPageManager() {
    }

    /**
     * Opens the file in a new window behind the current one; the caller tells the user.
     */
    public static void openHtmlFile(String filePath) {
        MultiWindowManager.addUrlWindowAndRefresh(Uri.fromFile(new File(filePath)).toString());
    }
}
