// Stand-in for the Pangle ad SDK's download-task record (the SDK's DownloadInfo under a renamed
// package): the SDK cannot be had here, so no such task exists; only the called members are here.
package com.lorradex.yon;

public final class DownloadInfo {
    private final int id;
    private boolean onlyWifi;

    public DownloadInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }
}
