/*
 * Forwards each task to the ModelBase stored in executor, and getExecutor exposes that same
 * object. The two dispatch methods differ only in the integer they pass to ModelBase.submit.
 */
package dispatch;

import context.DispatchContext;
import core.BaseDispatcher;

import java.util.concurrent.Executor;

/**
 * Dispatcher that hands its tasks to a {@link ModelBase} executor.
 */
public abstract class ExecutorDispatcher extends BaseDispatcher {
    /**
     * Nothing in this class assigns the field, so it must be set from outside before any tasks are
     * dispatched.
     */
    public ModelBase executor;

    @Override
    public final Executor getExecutor() {
        return executor;
    }

    @Override
    public final void dispatch(DispatchContext context, Runnable runnable) {
        int i = 6;
        ModelBase.submit(executor, runnable, i);
    }

    @Override
    public final void dispatchYield(DispatchContext context, Runnable runnable) {
        int i = 2;
        ModelBase.submit(executor, runnable, i);
    }
}
