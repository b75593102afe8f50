package task;

/**
 * Settings of one executor thread (DispatchTask kind 4): strictMode forbids network access on the
 * thread; owner is the handler of the errors its jobs throw.
 */
public final class TrackedTask {
    public final boolean strictMode;
    public final Object owner;

    public TrackedTask(boolean strictMode, Object owner) {
        this.strictMode = strictMode;
        this.owner = owner;
    }
}
