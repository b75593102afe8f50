package result;

import coroutine.FailedResult;

/** Wraps a throwable as a failed result for TaskContinuation.resumeWith. */
public final class Failures {
    private Failures() {
    }

    public static Object create(Throwable e) {
        return new FailedResult(e, false);
    }
}
