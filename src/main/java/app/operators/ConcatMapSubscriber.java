package app.operators;

import app.reactive.Subscriber;
import app.schedulers.PageTurnMode;
import disposable.DisposableItem;

/**
 * Hands the signals it gets over to the worker, which passes them to the downstream subscriber
 * in the order they came (at most bufferSize values are expected to wait at once).
 */
public final class ConcatMapSubscriber implements Subscriber, DisposableItem {
    public final Subscriber downstream;
    public final PageTurnMode.Worker worker;
    public final int bufferSize;
    public DisposableItem upstream;
    private volatile boolean disposed;

    public ConcatMapSubscriber(Subscriber downstream, PageTurnMode.Worker worker, int bufferSize) {
        this.downstream = downstream;
        this.worker = worker;
        this.bufferSize = bufferSize;
    }

    @Override
    public void onSubscribe(DisposableItem upstream) {
        this.upstream = upstream;
        downstream.onSubscribe(this);
    }

    @Override
    public void onNext(final Object value) {
        worker.schedule(() -> {
            if (!disposed) {
                downstream.onNext(value);
            }
        });
    }

    @Override
    public void onError(final Throwable error) {
        worker.schedule(() -> {
            if (!disposed) {
                downstream.onError(error);
            }
            worker.dispose();
        });
    }

    @Override
    public void onComplete() {
        worker.schedule(() -> {
            if (!disposed) {
                downstream.onComplete();
            }
            worker.dispose();
        });
    }

    @Override
    public void dispose() {
        disposed = true;
        worker.dispose();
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
