package scope;

import coroutine.DispatchDebug;

/**
 * A scope that completes once with the result of its block: completeOnce stores the first
 * result and returns the final state (WAITING_CHILDREN while children are active).
 */
public class CoroutineScopeJob {
    public Object state;
    public boolean completed;
    public int activeChildren;

    public synchronized Object completeOnce(Object result) {
        if (!completed) {
            completed = true;
            state = result;
        }
        return activeChildren > 0 ? DispatchDebug.WAITING_CHILDREN : state;
    }
}
