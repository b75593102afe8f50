/*
 * Wraps a downstream subscriber so that onNext, onError and onComplete from several threads reach
 * it one at a time. A thread that finds another one emitting adds its signal to a lazily created
 * ObjectQueue under this object's lock and returns. The emitting thread drains that queue after
 * its own item. done is volatile so it can be checked cheaply before the lock and is checked again
 * inside it. request and cancel go straight to upstream.
 */
package subscriber.serialized;

import flowable.Subscriber;
import streams.Subscription;

import internal.ObjectQueue;
import internal.ErrorNotification;
import internal.NotificationLite;
import internal.ExceptionHelper;

import subscriptions.SubscriptionHelper;

import app.download.DownloadUtils;

import rules.ExcludeRule;

/**
 * Serializes the signals passed on to the downstream subscriber.
 */
public final class SerializedSubscriber implements Subscriber, Subscription {
    public final streams.Subscriber downstream;
    public Subscription upstream;
    /**
     * True while one thread is delivering to downstream; it is read and written only under the
     * lock.
     */
    public boolean emitting;
    /**
     * Holds signals that arrive during an emission; it is swapped to null each time the emitter
     * takes it.
     */
    public ObjectQueue queue;
    public volatile boolean done;

    public SerializedSubscriber(ExcludeRule actual) {
        this.downstream = actual;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // The field is passed by value, so setOnce cannot store s itself; the assignment does
        // that. Downstream then gets this wrapper, so its request and cancel calls pass through
        // here.
        if (SubscriptionHelper.setOnce(this.upstream, s)) {
            this.upstream = s;
            this.downstream.onSubscribe(this);
        }

    }

    @Override
    public final void onNext(Object t) {
        if (this.done) {
            return;
        }
        // A null item cancels upstream and ends the stream with an error instead.
        if (t == null) {
            this.upstream.cancel();
            this.onError(ExceptionHelper.nullError("onNext called with a null value."));
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            // Another thread holds emission, so the item is queued for that thread to deliver.
            if (this.emitting) {
                ObjectQueue q = this.queue;
                if (q == null) {
                    q = new ObjectQueue();
                    this.queue = q;
                }
                q.add(t);
                return;
            }
            this.emitting = true;
        }
        // Delivery happens outside the lock so that other producers are not blocked while
        // downstream runs.
        this.downstream.onNext(t);
        ObjectQueue q;
        // The loop takes the whole pending queue under the lock and delivers it outside the lock.
        // It stops when nothing is pending, which clears emitting, or when accept returns true.
        do {
            synchronized (this) {
                q = this.queue;
                if (q == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
        } while (!q.accept(this.downstream));
    }

    @Override
    public final void onError(Throwable t) {
        if (this.done) {
            // Once terminated, a later error is handed to reportUndeliverable rather than sent
            // downstream.
            DownloadUtils.reportUndeliverable(t);
            return;
        }
        boolean reportError = false;
        synchronized (this) {
            if (this.done) {
                reportError = true;
            } else if (this.emitting) {
                this.done = true;
                ObjectQueue q = this.queue;
                if (q == null) {
                    q = new ObjectQueue();
                    this.queue = q;
                }
                // store the error in the first slot of the pending queue
                ((Object[]) q.head)[0] = new ErrorNotification(t);
                return;
            }
            else {
                this.done = true;
                this.emitting = true;
            }
        }
        if (reportError) {
            DownloadUtils.reportUndeliverable(t);
        } else {
            this.downstream.onError(t);
        }
    }

    @Override
    public final void onComplete() {
        if (this.done) {
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            // Completion is queued behind items that are still pending, so they reach downstream
            // first.
            if (this.emitting) {
                ObjectQueue q = this.queue;
                if (q == null) {
                    q = new ObjectQueue();
                    this.queue = q;
                }
                this.done = true;
                q.add(NotificationLite.COMPLETE);
                return;
            }
            this.done = true;
            this.emitting = true;
        }
        this.downstream.onComplete();
    }

    @Override

    public final void request(long n) {
        // Valid only after onSubscribe has stored upstream; before that, upstream is null.
        this.upstream.request(n);
    }

    @Override
    public final void cancel() {
        this.upstream.cancel();
    }
}
