/*
 * Packs a kind code, an int index and two untyped operands into one immutable object. The object
 * can either answer a local-store query through ResultSink.write or be replayed to player
 * listeners through ListenerSet.Event.invoke. The path depends on kind: write handles kind 0 and
 * otherwise does the named-flag lookup, while invoke handles kind 2 and otherwise fires an
 * AnalyticsListener media-item transition. The constructor sets kind, so callers must pair the
 * constructor with the method that matches it.
 */
package app.bridge;

import app.sink.ResultSink;

import app.response.ResponseWriter;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import java.util.List;

public final class EventDispatchAction implements ResultSink, ListenerSet.Event {
    public final int kind;
    public final Object first;
    public final Object second;
    public final int index;

    public EventDispatchAction(
            int index, Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    @Override
    public void write(ResponseWriter writer) {
        switch (this.kind) {
            case 0:
                StorePair storePair = (StorePair) this.first;
                List items = (List) this.second;
                Boolean applyList = storePair.localStore.applyList(this.index, items);
                // getClass() throws NullPointerException when applyList is null, so a null store
                // result fails here instead of being written.
                applyList.getClass();
                writer.write(applyList);
                writer.flush();
                return;
            default:
                StorePair namedStorePair = (StorePair) this.first;
                String name = (String) this.second;
                writer.write(namedStorePair.localStore.getNamedFlag(this.index, name));
                writer.flush();
                return;
        }
    }

    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 2:
                Player.Listener listener = (Player.Listener) obj;
                // Both the single-argument and the three-argument onPositionDiscontinuity
                // callbacks fire, with index passed as the reason, so listeners that override
                // either form are notified.
                listener.onPositionDiscontinuity(this.index);
                listener.onPositionDiscontinuity((Player.PositionInfo) this.first,
                        (Player.PositionInfo) this.second, this.index);
                return;
            default:
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                analyticsListener.onMediaItemTransition(
                        (AnalyticsListener.EventTime) this.first, (MediaItem) this.second, this.index);
                return;
        }
    }

    public EventDispatchAction(StorePair storePair, String name, String unusedName, int index) {
        this.kind = 1;
        this.first = storePair;
        this.second = name;
        this.index = index;
    }

    public EventDispatchAction(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int index) {
        this.kind = 2;
        this.index = index;
        this.first = oldPosition;
        this.second = newPosition;
    }
}
