package app.task;

import app.operators.ObserveOnOperator;
import app.operators.SubscribeOnOperator;
import app.reactive.Publisher;
import app.reactive.Subscriber;
import app.response.ResponseWriter;
import app.schedulers.PageTurnMode;
import app.sink.ResultSink;
import disposable.DisposableItem;

/**
 * A stream of values: of(source) runs a background task's ResultSink when subscribed;
 * subscribeOn moves that subscription to a scheduler, observeOn delivers the signals on
 * another.
 */
public abstract class TaskBuilder implements Publisher {
    public static final int DEFAULT_BUFFER_SIZE = 128;

    public static TaskBuilder of(final ResultSink source) {
        return new TaskBuilder() {
            @Override
            public void subscribe(final Subscriber subscriber) {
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
                try {
                    source.write(new ResponseWriter() {
                        @Override
                        public void write(Object value) {
                            if (!cancelled[0]) {
                                subscriber.onNext(value);
                            }
                        }

                        @Override
                        public void flush() {
                            if (!cancelled[0]) {
                                cancelled[0] = true;
                                subscriber.onComplete();
                            }
                        }
                    });
                } catch (Throwable e) {
                    if (!cancelled[0]) {
                        cancelled[0] = true;
                        subscriber.onError(e);
                    }
                }
            }
        };
    }

    public final TaskBuilder subscribeOn(PageTurnMode scheduler) {
        return new SubscribeOnOperator(this, scheduler);
    }

    public final TaskBuilder observeOn(PageTurnMode scheduler) {
        return new ObserveOnOperator(this, scheduler, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Same as of(source).
     */
    public static TaskBuilder create(ResultSink source) {
        return of(source);
    }
}
