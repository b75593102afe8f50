/*
 * Listener told when an edge swipe is armed or abandoned, one method per side and outcome.
 */
package com.pelratia.common_lib.Widget.slide;

public interface OnSlideStatueListener {
    void onStartSlideLeft();

    void onStartSlideRight();

    void onCancelSlideLeft();

    void onCancelSlideRight();

}
