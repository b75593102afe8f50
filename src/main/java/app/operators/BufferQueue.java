package app.operators;

import app.reactive.Subscriber;
import app.task.TaskBuilder;
import disposable.DisposableItem;

/**
 * A stream of the one value given, then completion.
 */
public final class BufferQueue extends TaskBuilder {
    public final Object value;

    public BufferQueue(Object value) {
        this.value = value;
    }

    @Override
    public void subscribe(Subscriber subscriber) {
        final boolean[] cancelled = {false};
        subscriber.onSubscribe(new DisposableItem() {
            @Override
            public void dispose() {
                cancelled[0] = true;
            }

            @Override
            public boolean isDisposed() {
                return cancelled[0];
            }
        });
        if (!cancelled[0]) {
            subscriber.onNext(value);
        }
        if (!cancelled[0]) {
            subscriber.onComplete();
        }
    }
}
