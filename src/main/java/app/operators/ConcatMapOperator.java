package app.operators;

import java.util.ArrayDeque;

import app.reactive.Publisher;
import app.reactive.Subscriber;
import app.task.TaskBuilder;
import disposable.DisposableItem;
import reactive.ValueMapper;

/**
 * Maps each value of the source to a Publisher and passes on the values of those publishers one
 * publisher after the other, in source order.
 */
public final class ConcatMapOperator extends TaskBuilder {
    public final Publisher source;
    public final ValueMapper mapper;
    public final int prefetch;

    public ConcatMapOperator(Publisher source, ValueMapper mapper, int prefetch) {
        this.source = source;
        this.mapper = mapper;
        this.prefetch = prefetch;
    }

    @Override
    public void subscribe(Subscriber subscriber) {
        source.subscribe(new ConcatSubscriber(subscriber, mapper));
    }

    static final class ConcatSubscriber implements Subscriber, DisposableItem {
        final Subscriber downstream;
        final ValueMapper mapper;
        final ArrayDeque<Object> pending = new ArrayDeque<>();
        DisposableItem upstream;
        DisposableItem inner;
        boolean active;
        boolean sourceDone;
        boolean terminated;
        volatile boolean disposed;

        ConcatSubscriber(Subscriber downstream, ValueMapper mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(DisposableItem upstream) {
            this.upstream = upstream;
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(Object value) {
            synchronized (this) {
                pending.add(value);
            }
            drain();
        }

        @Override
        public void onError(Throwable error) {
            fail(error);
        }

        @Override
        public void onComplete() {
            synchronized (this) {
                sourceDone = true;
            }
            drain();
        }

        void drain() {
            while (true) {
                Object value;
                synchronized (this) {
                    if (active || terminated || disposed) {
                        return;
                    }
                    value = pending.poll();
                    if (value == null) {
                        if (sourceDone) {
                            terminated = true;
                        } else {
                            return;
                        }
                    } else {
                        active = true;
                    }
                }
                if (value == null) {
                    downstream.onComplete();
                    return;
                }
                Publisher next;
                try {
                    next = (Publisher) mapper.apply(value);
                    if (next == null) {
                        throw new NullPointerException("The mapper returned a null Publisher");
                    }
                } catch (Throwable e) {
                    fail(e);
                    return;
                }
                next.subscribe(new InnerSubscriber(this));
            }
        }

        void innerDone() {
            synchronized (this) {
                active = false;
                inner = null;
            }
            drain();
        }

        void fail(Throwable error) {
            synchronized (this) {
                if (terminated || disposed) {
                    return;
                }
                terminated = true;
            }
            dispose();
            downstream.onError(error);
        }

        @Override
        public void dispose() {
            disposed = true;
            DisposableItem up = upstream;
            if (up != null) {
                up.dispose();
            }
            DisposableItem in = inner;
            if (in != null) {
                in.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    static final class InnerSubscriber implements Subscriber {
        final ConcatSubscriber parent;

        InnerSubscriber(ConcatSubscriber parent) {
            this.parent = parent;
        }

        @Override
        public void onSubscribe(DisposableItem upstream) {
            parent.inner = upstream;
        }

        @Override
        public void onNext(Object value) {
            if (!parent.disposed) {
                parent.downstream.onNext(value);
            }
        }

        @Override
        public void onError(Throwable error) {
            parent.fail(error);
        }

        @Override
        public void onComplete() {
            parent.innerDone();
        }
    }
}
