package app.stream;

import java.util.concurrent.Executor;

/**
 * A source of events that observers subscribe to; subscribeOn moves the subscription onto the
 * given executor.
 */
public abstract class EventStream {

    public abstract void subscribe(LambdaObserver observer);

    public EventStream subscribeOn(Executor executor) {
        EventStream source = this;
        return new EventStream() {
            @Override
            public void subscribe(LambdaObserver observer) {
                executor.execute(() -> {
                    if (!observer.isDisposed()) {
                        source.subscribe(observer);
                    }
                });
            }
        };
    }
}
