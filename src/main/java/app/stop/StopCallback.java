package app.stop;

/**
 * Told to stop.
 */
public interface StopCallback {
    void stop();
}
