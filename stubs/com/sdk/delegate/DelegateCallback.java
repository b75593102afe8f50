// Stand-in for the Pangle/GroMore ad SDK's delegate callback (com.sdk.delegate.DelegateCallback):
// the SDK cannot be had here; only the called members exist.
package com.sdk.delegate;

public interface DelegateCallback {
    void st();

    void st(String message);
}
