/* Stand-in for UMeng analytics (com.umeng.commonsdk.UMConfigure), which cannot be had here: plain, it reports nothing. */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
