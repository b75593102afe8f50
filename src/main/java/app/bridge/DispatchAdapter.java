package app.bridge;

import reactive.ResultSink;

import stream.ResponseWriter;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.List;
import java.util.Map;

/**
 * An instance only works for the interface whose casts match how it was built. A mismatch between
 * kind, target, first and second throws ClassCastException when the call happens.
 */
public final class DispatchAdapter implements ResultSink, CallbackToFutureAdapter.Resolver, Consumer, DefaultTrackSelector.TrackInfo.Factory {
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

    @Override // reactive.ResultSink
    public void run(ResponseWriter sink) {
        // Any kind other than 0 takes the flag branch, so second must then be a Boolean.
        switch (kind) {
            case 0: {
                    StorePair pair = (StorePair) target;
                    sink.emit(pair.localStore.loadByKeys((String) first, (String) second));
                    // Emit comes before complete, as in every sink here: one value, then
                    // completion.
                    sink.complete();
                    return;
                }
            default: {
                    StorePair pair = (StorePair) target;
                    sink.emit(pair.localStore.loadByFlag((String) first, (Boolean) second));
                    sink.complete();
                    return;
                }
        }
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // Kinds 4 and 5 go to the ads loader. Every other kind is treated as an event-dispatcher
        // call, so target must then be an EventDispatcher.
        switch (kind) {
            case 4: {
                HlsInterstitialsAdsLoader.a000OOo000OOo((AdsMediaSource) target, first, (Timeline) second, (HlsInterstitialsAdsLoader.Listener) obj);
                return;
                }
            case 5: {
                HlsInterstitialsAdsLoader.a00000o00000o((MediaItem) target, first, (AdViewProvider) second, (HlsInterstitialsAdsLoader.Listener) obj);
                return;
            }
            default:
                MediaSourceEventListener.EventDispatcher.a0000o0000o((MediaSourceEventListener.EventDispatcher) target, (MediaSource.MediaPeriodId) first, (MediaLoadData) second, (MediaSourceEventListener) obj);
        }
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Only kind 2 selects DefaultSurfaceProcessor. Any other kind selects
        // DualSurfaceProcessor.
        switch (kind) {
            case 2: {
                    return DefaultSurfaceProcessor.a000Oo0000Oo0((DefaultSurfaceProcessor) target, (DynamicRange) first, (Map) second, completer);
                }
            default: {
                    return DualSurfaceProcessor.a000Oo0000Oo0((DualSurfaceProcessor) target, (DynamicRange) first, (Map) second, completer);
                }
        }
    }

    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public List create(int index, TrackGroup trackGroup, int[] formatSupport) {
        // kind is not consulted here. target must be DefaultTrackSelector.Parameters, and first
        // and second must both be Strings.
        return DefaultTrackSelector.a0000oo0000oo((DefaultTrackSelector.Parameters) target, (String) first, (String) second, index, trackGroup, formatSupport);
    }
}
