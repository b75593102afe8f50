package app.failure;

import app.stream.LambdaObserver;

/**
 * Takes a failure: kind 0 passes it to the LambdaObserver in target; kind 16 (bus subscribers)
 * prints it.
 */
public final class FailureConsumer {
    public final int kind;
    public final Object target;

    public FailureConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void accept(Throwable t) {
        if (kind == 0) {
            ((LambdaObserver) target).onError(t);
        } else {
            t.printStackTrace();
        }
    }
}
