package dispatch;

/**
 * Shared singleton instance holder.
 */
public final class DispatcherHolder {
    /**
     * Created when the class loads.
     */
    public static final DispatcherHolder INSTANCE = new DispatcherHolder();

    /**
     * State of the device-session dispatcher that RequestHelper.cancelAll resets: the current
     * session, its callback, the queued work and the main-thread handler that runs it.
     */
    public Object current;
    public Object callback;
    public Object pending = new java.util.ArrayList<>();
    public Object handler = new android.os.Handler(android.os.Looper.getMainLooper());
}
