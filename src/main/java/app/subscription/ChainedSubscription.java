package app.subscription;

import app.function.ValueConsumer;
import app.reactive.Subscriber;
import disposable.DisposableItem;

/**
 * End of a presenter's stream: values go to onSuccess, an error to onError, completion runs
 * onComplete. Disposing it cancels the stream.
 */
public final class ChainedSubscription implements Subscriber, DisposableItem {
    public final ValueConsumer onSuccess;
    public final ValueConsumer onError;
    public final Runnable onComplete;
    public DisposableItem upstream;
    private volatile boolean disposed;

    public ChainedSubscription(ValueConsumer onSuccess, ValueConsumer onError, Runnable onComplete) {
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.onComplete = onComplete;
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
            onSuccess.accept(value);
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
        if (disposed) {
            return;
        }
        disposed = true;
        try {
            onComplete.run();
        } catch (Throwable e) {
            e.printStackTrace();
        }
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
