package app.bus;

import java.util.concurrent.CopyOnWriteArrayList;

import app.stream.EventStream;
import app.stream.LambdaObserver;

/**
 * The event bus subject: every event is handed to the observers subscribed at that moment.
 */
public final class ActionSubject extends EventStream {
    public final CopyOnWriteArrayList<LambdaObserver> observers = new CopyOnWriteArrayList<>();

    @Override
    public void subscribe(LambdaObserver observer) {
        observer.subject = this;
        observers.add(observer);
    }

    public void remove(LambdaObserver observer) {
        observers.remove(observer);
    }

    public void onNext(Object event) {
        for (LambdaObserver observer : observers) {
            observer.onNext(event);
        }
    }
}
