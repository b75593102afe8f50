/*
 * Defers one of two calls on a StorePair's local store until a ResponseWriter is supplied, then
 * writes that call's return value to the writer and flushes it. The constructor fixes the target,
 * two arguments and a kind code. write picks the call from the kind, so the arguments' runtime
 * types must match the chosen call or the casts throw ClassCastException.
 */
package app.bridge;

import app.sink.ResultSink;

import app.response.ResponseWriter;

import androidx.media3.common.AdViewProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.List;
import java.util.Map;

public final class DispatchAdapter implements ResultSink {
    // Selects which call this instance forwards to
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public DispatchAdapter(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override // app.sink.ResultSink
    public void write(ResponseWriter sink) {
        // Kind 0 selects sameValue; every other kind, not just 1, falls through to mergeFlag.
        switch (kind) {
            case 0: {
                    StorePair pair = (StorePair) target;
                    // the site editor's user-agent text (RequestTask 14): first the domain,
                    // second the text, stored as the site's ua_string
                    sink.write(pair.localStore.sameValue((String) first, (String) second));
                    sink.flush();
                    return;
                }
            default: {
                    // On this branch second must be a Boolean; a String second, as kind 0 expects,
                    // would fail the cast before anything is written.
                    StorePair pair = (StorePair) target;
                    sink.write(pair.localStore.mergeFlag((String) first, (Boolean) second));
                    sink.flush();
                    return;
                }
        }
    }
}
