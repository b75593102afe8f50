/*
 * Defers a single resolveFlag call on a StorePair's local store and writes its result to the
 * ResponseWriter, flushing afterward; it carries no kind code, so every write makes the same call.
 */
package app.bridge;

import app.sink.ResultSink;

import app.response.ResponseWriter;

import android.graphics.Point;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.io.Serializable;
import java.util.List;

public final class TrackSelectorFactory implements ResultSink {
    public final Object owner;
    public final String name;
    public final Serializable extra;
    public final Object flag;

    public TrackSelectorFactory(Object owner, String name, Serializable extra, Object flag) {
        this.owner = owner;
        this.name = name;
        this.extra = extra;
        this.flag = flag;
    }

    @Override // app.sink.ResultSink
    public void write(ResponseWriter sink) {
        // owner must be a StorePair, extra a String and flag a Boolean, or the casts throw
        // ClassCastException before anything is written.
        StorePair bookmarkAppInterface = (StorePair) owner;
        sink.write(bookmarkAppInterface.localStore.resolveFlag(name, (String) extra, (Boolean) flag));
        sink.flush();
    }
}
