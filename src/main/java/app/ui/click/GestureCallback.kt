package app.ui.click

/**
 * Listener type of gesture.TouchScaleTracker (scale gestures); nothing implements or calls it yet.
 */
interface GestureCallback
