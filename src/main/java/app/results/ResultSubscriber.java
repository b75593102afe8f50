package app.results;

import app.function.ValueConsumer;
import app.reactive.Subscriber;
import disposable.DisposableItem;

/**
 * End of a stream: each value goes to onNext, an error to onError; completion ends it. Disposing
 * it cancels the stream.
 */
public final class ResultSubscriber implements Subscriber, DisposableItem {
    public final ValueConsumer onNext;
    public final ValueConsumer onError;
    public DisposableItem upstream;
    private volatile boolean disposed;

    public ResultSubscriber(ValueConsumer onNext, ValueConsumer onError) {
        this.onNext = onNext;
        this.onError = onError;
    }

    @Override
    public void onSubscribe(DisposableItem upstream) {
        this.upstream = upstream;
        if (disposed) {
            upstream.dispose();
        }
    }

    @Override
    public void onNext(Object value) {
        if (disposed) {
            return;
        }
        try {
            onNext.accept(value);
        } catch (Throwable e) {
            dispose();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable error) {
        disposed = true;
        try {
            onError.accept(error);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        disposed = true;
    }

    @Override
    public void dispose() {
        disposed = true;
        DisposableItem up = upstream;
        if (up != null) {
            up.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
