package com.bumptech.glide.manager;

/**
 * Listener told about lifecycle changes (kept under the shrunk name its callers use).
 */
public interface a000Oo000Oo_2 {
    void onStart();

    void onStop();

    void onDestroy();
}
