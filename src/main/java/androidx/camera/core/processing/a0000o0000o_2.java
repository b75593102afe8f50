/*
 * Fills two unrelated callback roles with the same three constructor values. As a
 * CallbackToFutureAdapter.Resolver, it reads the first value as a DefaultSurfaceProcessor and
 * passes it, both ints and the completer to a static helper; the helper's result becomes the
 * future's debug tag. As a ListenerSet.Event, it reads the first value as an
 * AnalyticsListener.EventTime and forwards it, both ints and each listener to
 * DefaultAnalyticsCollector.
 */
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class a0000o0000o_2 implements CallbackToFutureAdapter.Resolver, ListenerSet.Event {
    public final Object eventTime;
    public final int eventType;
    public final int windowIndex;

    public a0000o0000o_2(Object obj, int i, int i2) {
        this.eventTime = obj;
        this.eventType = i;
        this.windowIndex = i2;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return DefaultSurfaceProcessor.a0000oO0000oO((DefaultSurfaceProcessor) this.eventTime, this.eventType, this.windowIndex, completer);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        int i = this.eventType;
        DefaultAnalyticsCollector.a0OOoO0OOoO((AnalyticsListener.EventTime) this.eventTime, i, this.windowIndex, (AnalyticsListener) obj);
    }
}
