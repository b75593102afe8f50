/*
 * SDK start callback whose success and failure handlers do nothing, so the outcome is ignored.
 */
package app.browser5;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class InitCallback implements TTAdSdk.Callback {
    @Override
    public final void fail(int code, String message) {
    }
    @Override
    public final void success() {
    }

}
