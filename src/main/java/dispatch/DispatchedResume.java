package dispatch;

import coroutine.TaskContinuation;

/** Resumes a continuation with a result. */
public final class DispatchedResume {
    private DispatchedResume() {
    }

    public static void resumeCancellable(TaskContinuation continuation, Object result) {
        continuation.resumeWith(result);
    }
}
