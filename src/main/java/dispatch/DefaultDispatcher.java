/*
 * Routes every task from the shared INSTANCE to the executor held by DispatcherRegistry.dispatcher
 * and tags it with SchedulerDefaults.nonBlockingContext. dispatch and dispatchYield differ only in
 * the last flag passed to enqueue: false for a plain dispatch and true for a yield.
 * limitedParallelism validates the request and returns this same dispatcher when the limit is at
 * or above SchedulerDefaults.parallelismLimit; otherwise the superclass builds the limited view.
 */
package dispatch;

import concurrency.ParallelismCheck;
import context.DispatchContext;
import core.ParallelDispatcher;

/**
 * Dispatcher that enqueues tasks on the shared executor with the non-blocking context.
 */
public final class DefaultDispatcher extends ParallelDispatcher {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    @Override
    public final void dispatch(DispatchContext context, Runnable block) {
        final ExecutorDispatcher nonBlockingContext = DispatcherRegistry.dispatcher;
        {
            SettingsEntry executor = SchedulerDefaults.nonBlockingContext;
            nonBlockingContext.executor.enqueue(block, executor, false);
        }
    }

    @Override
    public final void dispatchYield(DispatchContext context, final Runnable block) {
        final ExecutorDispatcher nonBlockingContext = DispatcherRegistry.dispatcher;
        {
            SettingsEntry executor = SchedulerDefaults.nonBlockingContext;
            boolean tailDispatch = true;
            // Passing true here is the only difference from dispatch, which passes false.
            nonBlockingContext.executor.enqueue(block, executor, tailDispatch);
        }
    }

    @Override
    public final ParallelDispatcher limitedParallelism(int parallelism) {
        ParallelismCheck.check(parallelism);
        // Any limit at or above the scheduler's own limit cannot narrow anything, so the caller
        // gets this instance instead of a wrapper.
        if (parallelism >= SchedulerDefaults.parallelismLimit) {
            return this;
        }
        return super.limitedParallelism(parallelism);
    }
}
