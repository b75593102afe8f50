package app.connection;

import java.io.IOException;
import java.util.ArrayDeque;

/**
 * Plans the connection attempts of one call: plan() gives the next attempt, deferredPlans holds
 * follow-up attempts, hasNext tells whether any route is left.
 */
public interface CallbackHost {
    Call getCall();

    Plan plan() throws IOException;

    ArrayDeque<Plan> getDeferredPlans();

    boolean hasNext(PooledConnection failedConnection);

    interface Call {
        boolean getCanceled();
    }

    interface Plan {
        boolean isReady();

        ConnectResult connectTcp();

        ConnectResult connectTls();

        PooledConnection handleSuccess();
    }

    final class ConnectResult {
        public final Plan plan;
        public final Plan nextPlan;
        public final Throwable failure;

        public ConnectResult(Plan plan, Plan nextPlan, Throwable failure) {
            this.plan = plan;
            this.nextPlan = nextPlan;
            this.failure = failure;
        }
    }
}
