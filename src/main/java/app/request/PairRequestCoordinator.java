/*
 * Runs two requests as one unit under a shared lock and tracks an integer state for each. begin
 * starts the secondary and then the primary. Only the primary may report completion or status
 * changes, and the primary's success or failure is passed on to the parent. After the primary
 * succeeds, it alone may set the image, and the secondary is cleared. Both request fields must be
 * assigned after construction and before begin, clear, pause or isComplete, because those methods
 * dereference them without a null check.
 */
package app.request;

import androidx.media3.common.a00000o00000o_2;

/**
 * Coordinates a primary request with a secondary one and reports their combined state to an optional parent.
 */
public final class PairRequestCoordinator implements RequestCoordinator, Request {
    /**
     * Both request fields start null. isEquivalentTo treats a null request on both sides as a
     * match.
     */
    public volatile FullRequest firstRequest;
    /**
     * The lock is supplied by the caller so it can be shared with other coordinators. Every state
     * read and write except isEquivalentTo happens while holding it.
     */
    public final Object lock;
    public final RequestCoordinator parent;
    public volatile Request secondRequest;
    /**
     * The state codes are read as follows: 1 running, 2 paused, 3 cleared, 4 failed and 5
     * succeeded. Both fields start cleared and return to 3 on clear.
     */
    public int requestState = 3;
    public int secondRequestState = 3;
    /**
     * This flag is true only while begin is running. clear resets it, which lets a clear made
     * during the secondary's begin stop the primary from starting.
     */
    public boolean isUpdating = false;

    public PairRequestCoordinator(Object obj, RequestCoordinator requestCoordinator) {
        this.lock = obj;
        this.parent = requestCoordinator;
    }

    @Override
    public final void begin() {
        synchronized (this.lock) {
            this.isUpdating = true;
            try {
                // The secondary starts first, but only if the primary has not succeeded and the
                // secondary is not already running.
                if (this.requestState != 5 && this.secondRequestState != 1) {
                    this.secondRequestState = 1;
                    this.secondRequest.begin();
                }
                // The flag stays true unless secondRequest.begin re-entered this coordinator and
                // called clear. In that case the primary is not started. For example, starting
                // from a fresh state 3 and 3 with no re-entry, both requests end in state 1 and
                // both are begun.
                if (this.isUpdating) {
                    if (this.requestState != 1) {
                        this.requestState = 1;
                        this.firstRequest.begin();
                    }
                }
            } finally {
                this.isUpdating = false;
            }
        }
    }

    @Override
    public final boolean canNotifyCompleted(Request request) {
        boolean z;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            // Three conditions must hold: the parent agrees or is absent, the caller is the
            // primary, and neither request is complete. Notifications from the secondary are
            // always refused.
            z = (requestCoordinator == null || requestCoordinator.canNotifyCompleted(this)) && request.equals(this.firstRequest) && !isComplete();
        }
        return z;
    }

    @Override
    public final boolean canNotifyStatusChanged(Request request) {
        boolean z;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            // A paused primary, in state 2, may not report status changes.
            z = (requestCoordinator == null || requestCoordinator.canNotifyStatusChanged(this)) && request.equals(this.firstRequest) && this.requestState != 2;
        }
        return z;
    }

    @Override
    public final boolean canSetImage(Request request) {
        boolean z;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            // Any request may set an image until the primary succeeds; after that only the primary
            // may.
            z = (requestCoordinator == null || requestCoordinator.canSetImage(this)) && (request.equals(this.firstRequest) || this.requestState != 5);
        }
        return z;
    }

    @Override
    public final void clear() {
        synchronized (this.lock) {
            // All four resets happen before the requests are cleared, so a callback fired during
            // clear already sees this coordinator in state 3.
            this.isUpdating = false;
            this.requestState = 3;
            this.secondRequestState = 3;
            this.secondRequest.clear();
            this.firstRequest.clear();
        }
    }

    @Override
    public final RequestCoordinator getRoot() {
        RequestCoordinator root;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            // With nested coordinators, the call walks up the parent chain to the top. A
            // coordinator with no parent is its own root.
            root = requestCoordinator != null ? requestCoordinator.getRoot() : this;
        }
        return root;
    }

    @Override
    public final boolean isCleared() {
        boolean z;
        synchronized (this.lock) {
            z = this.requestState == 3;
        }
        return z;
    }

    @Override
    public final boolean isComplete() {
        boolean z;
        synchronized (this.lock) {
            // The pair counts as complete as soon as either request is complete.
            z = this.secondRequest.isComplete() || this.firstRequest.isComplete();
        }
        return z;
    }

    @Override
    public final boolean isEquivalentTo(Request request) {
        // Equivalence compares the two requests pairwise and reads them without taking the lock. A
        // non-pair request is never equivalent.
        if (!(request instanceof PairRequestCoordinator)) {
            return false;
        }
        PairRequestCoordinator pairRequestCoordinator = (PairRequestCoordinator) request;
        FullRequest fullRequest = this.firstRequest;
        if (fullRequest == null) {
            if (pairRequestCoordinator.firstRequest != null) {
                return false;
            }
        } else if (!fullRequest.isEquivalentTo(pairRequestCoordinator.firstRequest)) {
            return false;
        }
        Request request2 = this.secondRequest;
        return request2 == null ? pairRequestCoordinator.secondRequest == null : request2.isEquivalentTo(pairRequestCoordinator.secondRequest);
    }

    @Override
    public final boolean isFailed() {
        boolean z;
        synchronized (this.lock) {
            z = this.requestState == 4;
        }
        return z;
    }

    @Override
    public final boolean isRunning() {
        boolean z;
        synchronized (this.lock) {
            z = this.requestState == 1;
        }
        return z;
    }

    @Override
    public final void onRequestFailed(Request request) {
        synchronized (this.lock) {
            // Any request other than the secondary counts as the primary failing. That failure
            // goes to the parent.
            if (!request.equals(this.secondRequest)) {
                this.requestState = 4;
                RequestCoordinator requestCoordinator = this.parent;
                if (requestCoordinator != null) {
                    requestCoordinator.onRequestFailed(this);
                }
            } else {
                this.secondRequestState = 4;
            }
        }
    }

    @Override
    public final void onRequestSuccess(Request request) {
        synchronized (this.lock) {
            if (request.equals(this.firstRequest)) {
                this.requestState = 5;
                RequestCoordinator requestCoordinator = this.parent;
                if (requestCoordinator != null) {
                    requestCoordinator.onRequestSuccess(this);
                }
                // The secondary is cleared unless a00000o00000o_2.a00000o00000o reports true for
                // its state. The parent is told of the success before that clear happens.
                if (!a00000o00000o_2.a00000o00000o(this.secondRequestState)) {
                    this.secondRequest.clear();
                }
            } else {
                this.secondRequestState = 5;
            }
        }
    }

    @Override
    public final void pause() {
        synchronized (this.lock) {
            // Each request is paused only when that helper reports false for its state. Each
            // paused request is set to 2 first and then paused, the secondary before the primary.
            if (!a00000o00000o_2.a00000o00000o(this.secondRequestState)) {
                this.secondRequestState = 2;
                this.secondRequest.pause();
            }
            if (!a00000o00000o_2.a00000o00000o(this.requestState)) {
                this.requestState = 2;
                this.firstRequest.pause();
            }
        }
    }
}
