// Stand-in for the Pangle/GroMore ad SDK's callback dispatcher (com.sdk.dispatch.CallbackDispatcher):
// no SDK runs here, so there is nobody to tell; the calls do nothing.
package com.sdk.dispatch;

public final class CallbackDispatcher {
    private CallbackDispatcher() {
    }

    public static void st(String key) {
    }

    public static void st(String key, String message) {
    }
}
