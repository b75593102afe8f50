package app.schedulers;

/**
 * The immediate scheduler: its workers run each task at once on the calling thread, so a
 * stream observed on it needs no hand-over.
 */
public final class QueueFuseable extends PageTurnMode {
    public static final QueueFuseable INSTANCE = new QueueFuseable();

    @Override
    public Worker create() {
        return new Worker(Runnable::run);
    }
}
