package future;

/** A future whose listeners and waiters the atomic helper (com.bumptech.glide.a000O0o000O0o) updates. */
public class ListenableTask {
    public volatile Object value;
    public volatile TaskListener listeners;
    public volatile app.executor.Waiter waiters;
}
