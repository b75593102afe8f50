package app.operator;

import app.action.FinishAction;
import app.failure.FailureConsumer;
import app.mapper.TypedMapper;
import app.stream.EventStream;
import app.stream.LambdaObserver;
import app.subscription.Subscription;
import app.view.EventConsumer;

/**
 * Mode 0 passes on only the events the Subscription accepts; mode 1 passes on each event mapped
 * by the TypedMapper.
 */
public final class OperatorStream extends EventStream {
    public final EventStream source;
    public final Object function;
    public final int mode;

    public OperatorStream(EventStream source, Object function, int mode) {
        this.source = source;
        this.function = function;
        this.mode = mode;
    }

    @Override
    public void subscribe(LambdaObserver downstream) {
        EventConsumer next = new EventConsumer(0, (EventConsumer.Action) event -> {
            if (mode == 0) {
                if (((Subscription) function).test(event)) {
                    downstream.onNext(event);
                }
            } else {
                downstream.onNext(((TypedMapper) function).apply(event));
            }
        });
        LambdaObserver upstream = new LambdaObserver(next, new FailureConsumer(0, downstream),
                new FinishAction(0, downstream));
        source.subscribe(upstream);
    }
}
