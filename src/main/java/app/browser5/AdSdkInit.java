/*
 * Configures and starts the ad SDK. It builds a TTAdConfig with mediation and splash zoom-out
 * enabled, a theme that follows the current dark-mode state and a PrivacyController, passes that
 * config to TTAdSdk.init, and then calls TTAdSdk.start.
 */
package app.browser5;

import android.content.Context;

import com.bumptech.glide.a0000o00000o0;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

import app.util2.AppUtils;

public abstract class AdSdkInit {
    public static void init(Context context, boolean customized) {
        // When this check returns true, neither init nor start runs.
        if (a0000o00000o0.a00o0000o00()) {
            return;
        }
        // themeStatus is 1 in dark mode and 0 otherwise, and customized becomes the
        // PrivacyController's restricted flag.
        TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_APP_ID"
        ).appName("轻榴浏览器_android"
        ).debug(false
        ).titleBarTheme(-1
        ).themeStatus(AppUtils.isDarkMode(context) ? 1 : 0
        ).supportMultiProcess(false
        ).useMediation(true
        ).setMediationConfig(new MediationConfig.Builder().setSupportSplashZoomout(true
        ).build()
        ).customController(new PrivacyController(customized)
        ).build());
        // start runs only after init has received the config, and its outcome goes to
        // InitCallback.
        TTAdSdk.start(new InitCallback());
    }
}
