package app.touch;

import com.xm.plugin_browser.multiple.manage.MultiWindowManager;

import userscript.bridge.ScriptBridge;

/**
 * GM_openInTab on the main thread: opens url in a new window, shown at once when active, else
 * behind the current one.
 */
public final class OpenTabTask implements Runnable {
    public final ScriptBridge bridge;
    public final String url;
    public final boolean active;

    public OpenTabTask(ScriptBridge bridge, String url, boolean active) {
        this.bridge = bridge;
        this.url = url;
        this.active = active;
    }

    @Override
    public void run() {
        if (active) {
            MultiWindowManager.addUrlWindow(url);
        } else {
            MultiWindowManager.addUrlWindowAndRefresh(url);
        }
    }
}
