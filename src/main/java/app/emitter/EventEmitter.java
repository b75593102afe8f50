package app.emitter;

import app.bus.ActionSubject;

/**
 * Emits events into a subject one at a time, so observers never see two events at once.
 */
public final class EventEmitter {
    public final ActionSubject subject;

    public EventEmitter(ActionSubject subject) {
        this.subject = subject;
    }

    public void emit(Object event) {
        synchronized (subject) {
            subject.onNext(event);
        }
    }
}
