package intrinsics;

import coroutine.TaskContinuation;

/** Creating and intercepting continuations for a block started on a receiver. */
public final class CoroutineIntrinsics {
    private CoroutineIntrinsics() {
    }

    /** A continuation that, when resumed, runs delegate and then hands its outcome to completion. */
    public static TaskContinuation createUnintercepted(final TaskContinuation delegate, final TaskContinuation completion, final Object receiver) {
        return new TaskContinuation() {
            @Override
            public void resumeWith(Object result) {
                try {
                    delegate.resumeWith(receiver);
                } catch (Throwable e) {
                    completion.resumeWith(new coroutine.FailedResult(e, false));
                    return;
                }
                completion.resumeWith(result);
            }
        };
    }

    /** No dispatcher is involved: the continuation runs on the resuming thread. */
    public static TaskContinuation intercepted(TaskContinuation continuation) {
        return continuation;
    }
}
