package dispatch;

/**
 * Shared singleton instance holder.
 */
public final class DispatcherHolder {
    /**
     * Created when the class loads; the class has no other members or state.
     */
    public static final DispatcherHolder INSTANCE = new DispatcherHolder();
}
