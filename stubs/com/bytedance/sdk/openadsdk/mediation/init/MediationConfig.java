/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: plain, it loads no ad. */
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfig {
    public boolean supportSplashZoomout;

    public static final class Builder {
        private final MediationConfig config = new MediationConfig();

        public Builder setSupportSplashZoomout(boolean support) {
            config.supportSplashZoomout = support;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
