package app.operators;

import app.reactive.Publisher;
import app.reactive.Subscriber;
import app.schedulers.PageTurnMode;
import app.task.TaskBuilder;

/**
 * Delivers the source's signals on a worker of the scheduler (ConcatMapSubscriber does the
 * hand-over); an immediate scheduler delivers them directly.
 */
public final class ObserveOnOperator extends TaskBuilder {
    public final Publisher source;
    public final PageTurnMode scheduler;
    public final int bufferSize;

    public ObserveOnOperator(Publisher source, PageTurnMode scheduler, int bufferSize) {
        this.source = source;
        this.scheduler = scheduler;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribe(Subscriber subscriber) {
        if (scheduler instanceof app.schedulers.QueueFuseable) {
            source.subscribe(subscriber);
        } else {
            source.subscribe(new ConcatMapSubscriber(subscriber, scheduler.create(), bufferSize));
        }
    }
}
