package coroutine;

/** A continuation: resumeWith gets the result (or a FailedResult) of the work it waits for. */
public interface TaskContinuation {
    void resumeWith(Object result);
}
