package app.reactive;

import disposable.DisposableItem;

/**
 * Receives the signals of a Publisher: first onSubscribe with the handle that cancels the
 * stream, then any number of onNext, then at most one onError or onComplete.
 */
public interface Subscriber {
    void onSubscribe(DisposableItem upstream);

    void onNext(Object value);

    void onError(Throwable error);

    void onComplete();
}
