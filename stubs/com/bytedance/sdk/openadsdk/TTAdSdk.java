/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: plain, it loads no ad. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig config) {
    }

    /** Answers that the SDK could not start: there is no ad service. */
    public static void start(Callback callback) {
        if (callback != null) {
            callback.fail(-1, "no ad");
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
