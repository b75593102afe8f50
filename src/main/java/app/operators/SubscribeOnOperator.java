package app.operators;

import app.reactive.Publisher;
import app.reactive.Subscriber;
import app.schedulers.PageTurnMode;
import app.task.TaskBuilder;

/**
 * Subscribes to the source on a worker of the scheduler, so the source's work runs there.
 */
public final class SubscribeOnOperator extends TaskBuilder {
    public final Publisher source;
    public final PageTurnMode scheduler;

    public SubscribeOnOperator(Publisher source, PageTurnMode scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribe(final Subscriber subscriber) {
        final PageTurnMode.Worker worker = scheduler.create();
        worker.schedule(() -> source.subscribe(subscriber));
    }
}
