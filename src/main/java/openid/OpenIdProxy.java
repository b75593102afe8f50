package openid;

import android.os.IBinder;

/**
 * The bound OpenID service.
 */
public final class OpenIdProxy {
    public final IBinder remote;

    public OpenIdProxy(IBinder remote) {
        this.remote = remote;
    }
}
