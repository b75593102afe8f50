package app.action;

import app.browser.main3.ResultSink;
import app.stream.LambdaObserver;

/**
 * Runs at the end of a stream: kind 0 completes the LambdaObserver in target; kind 25 calls
 * finish2 on the ResultSink in target.
 */
public final class FinishAction implements Runnable {
    public final int kind;
    public final Object target;

    public FinishAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((LambdaObserver) target).onComplete();
        } else {
            ((ResultSink) target).finish2();
        }
    }
}
