package app.config;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.zenlavel.ScriptSaver;

/**
 * Connection to the WebView executor service (kind 1: for ScriptSaver, which keeps the bound
 * executor in its service field while connected).
 */
public final class BrowserManager implements ServiceConnection {
    public final int kind;
    public final Object target;

    public BrowserManager(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        ((ScriptSaver) target).service = binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ((ScriptSaver) target).service = null;
    }
}
