package app.view;

import app.browser.main3.ResultSink;

/**
 * Takes each event: kind 17 delivers it to the ResultSink in target; kind 0 runs the
 * EventConsumer.Action in target.
 */
public final class EventConsumer {
    public final int kind;
    public final Object target;

    public interface Action {
        void accept(Object event);
    }

    public EventConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void accept(Object event) {
        if (kind == 17) {
            ((ResultSink) target).deliver(event);
        } else {
            ((Action) target).accept(event);
        }
    }
}
