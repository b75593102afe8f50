package app.overlay;

/**
 * The overlay window currently shown by addViewToWindow, if any.
 */
public final class OverlayState {
    public static Object current;

    private OverlayState() {
    }
}
