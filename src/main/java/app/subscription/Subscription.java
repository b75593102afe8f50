package app.subscription;

import java.util.List;
import java.util.Map;

import app.cookie.RequestUrl;

/**
 * Kind 2: a filter that accepts events of the class in target. Other kinds: a store whose
 * target is a map of lists keyed by host.
 */
public final class Subscription {
    public final int kind;
    public final Object target;

    public Subscription(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public boolean test(Object event) {
        return ((Class<?>) target).isInstance(event);
    }

    @SuppressWarnings("unchecked")
    public synchronized void store(RequestUrl key, List<?> list) {
        ((Map<Object, Object>) target).put(key.host, list);
    }
}
