package app.stream;

import android.os.Handler;
import android.os.Looper;

import app.action.FinishAction;
import app.bus.ActionSubject;
import app.failure.FailureConsumer;
import app.view.EventConsumer;
import disposable.DisposableItem;

/**
 * Hands each event to onNext, a failure to onError and the end to onComplete; disposing it
 * detaches it from the subject it listens to. The listeners are screens and pages, so an event
 * posted from a background task reaches them on the main thread.
 */
public final class LambdaObserver implements DisposableItem {
    public final EventConsumer onNext;
    public final FailureConsumer onError;
    public final FinishAction onComplete;
    public volatile boolean disposed;
    public ActionSubject subject;

    public LambdaObserver(EventConsumer onNext, FailureConsumer onError, FinishAction onComplete) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    public void onNext(Object event) {
        if (disposed) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> onNext(event));
            return;
        }
        try {
            onNext.accept(event);
        } catch (Throwable t) {
            onError(t);
        }
    }

    public void onError(Throwable t) {
        if (disposed) {
            return;
        }
        dispose();
        onError.accept(t);
    }

    public void onComplete() {
        if (disposed) {
            return;
        }
        dispose();
        onComplete.run();
    }

    @Override
    public void dispose() {
        disposed = true;
        ActionSubject source = subject;
        if (source != null) {
            source.remove(this);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
