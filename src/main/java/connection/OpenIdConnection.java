package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.permission.request.RequestHelper;
import openid.OpenIdProxy;

/**
 * Connection to the OpenID service (kind 0): keeps the bound proxy on the helper and wakes the
 * thread that waits on the helper's lock.
 */
public final class OpenIdConnection implements ServiceConnection {
    public final int kind;
    public final RequestHelper helper;

    public OpenIdConnection(int kind, RequestHelper helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        helper.second = new OpenIdProxy(service);
        Object lock = helper.fourth;
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.second = null;
    }
}
