/*
 * Callback invoked once a horizontal edge swipe completes, one method per direction.
 */
package com.pelratia.common_lib.Widget.slide;

public interface OnSlideListener {
    void onSlideForward();

    void onSlideBack();
}
