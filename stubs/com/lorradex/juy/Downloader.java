// Stand-in for the Pangle ad SDK's app downloader (the SDK's Downloader under a renamed package):
// the SDK cannot be had here and shows no ads, so it has no download tasks to pause or resume.
package com.lorradex.juy;

import android.content.Context;

public final class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    private Downloader() {
    }

    public static Downloader getInstance(Context context) {
        return INSTANCE;
    }

    public void pause(int id) {
    }

    public void resume(int id) {
    }
}
