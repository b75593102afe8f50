package app.bridge;

import reactive.ResultSink;

import stream.ResponseWriter;

import bookmark.BookMarkIcon;
import bookmark.PlaceholderItem;
import bookmark.BookMarkController;

import android.view.View;

import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.CameraX;
import androidx.camera.core.impl.Config;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.drm.KeyRequestInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import editor.WebsiteEditHolder;
import editor.InsetsApplier;

import app.bookmark.model.BookmarkNode;
import app.bookmark.model.KeyedName;

/**
 * kind picks the branch only in run and the single-argument invoke. The other callbacks ignore it
 * and rely on owner and payload having the types they cast to.
 */
public final class ListenerAdapter implements ResultSink, Config.OptionMatcher, CallbackToFutureAdapter.Resolver, ListenerSet.Event, ListenerSet.IterationFinishedEvent, OnApplyWindowInsetsListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ListenerAdapter(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // reactive.ResultSink
    public void run(ResponseWriter sink) {
        switch (kind) {
            case 0: {
                    StorePair pair = (StorePair) owner;
                    sink.emit(pair.localStore.loadForNode((BookmarkNode) payload));
                    sink.complete();
                    return;
                }
            case 1: {
                    StorePair pair = (StorePair) owner;
                    sink.emit(pair.localStore.loadForList((ArrayList) payload));
                    sink.complete();
                    return;
                }
            case 2: {
                    StorePair pair = (StorePair) owner;
                    BookMarkIcon ic = (BookMarkIcon) payload;
                    sink.emit(pair.localStore.loadForIcon(ic.firstValue, ic.secondValue, ic.thirdValue, ic.fourthValue));
                    sink.complete();
                    return;
                }
            // This builds one flat list. Local keys come first as type 1 under a leading type-2
            // header, then remote names as type 3 with no header. If neither flag is set, an empty
            // list is emitted.
            default: {
                    StorePair pair = (StorePair) owner;
                    BookMarkController bookMarkController = (BookMarkController) payload;
                    ArrayList<PlaceholderItem> arrayList = new ArrayList<>();
                    if (bookMarkController.includeLocal) {
                        List<KeyedName> keyedNames = pair.localStore.listKeyedNames();
                        ArrayList keyList = new ArrayList();
                        for (KeyedName keyedName : keyedNames) {
                            String label = keyedName.key;
                            PlaceholderItem placeholderItem = new PlaceholderItem();
                            placeholderItem.text = label;
                            placeholderItem.type = 1;
                            keyList.add(placeholderItem);
                        }
                        // A header entry goes first when there are local entries
                        if (keyList.size() > 0) {
                            PlaceholderItem placeholderItem2 = new PlaceholderItem();
                            placeholderItem2.type = 2;
                            // Inserting at index 0 shifts the local items down by one. With two
                            // keys the list becomes header, key, key.
                            keyList.add(0, placeholderItem2);
                        }
                        arrayList.addAll(keyList);
                    }
                    if (bookMarkController.includeRemote) {
                        List<String> groupList = pair.remoteStore.listNames(bookMarkController.remoteQuery);
                        ArrayList accountList = new ArrayList();
                        // listNames must return an ArrayList here, because its result is cast
                        // before iterating.
                        Iterator iterator2 = ((ArrayList) groupList).iterator();
                        while (iterator2.hasNext()) {
                            PlaceholderItem placeholderItem3 = new PlaceholderItem();
                            placeholderItem3.text = (String) iterator2.next();
                            placeholderItem3.type = 3;
                            accountList.add(placeholderItem3);
                        }
                        // Remote entries are appended after local ones, so local entries always
                        // lead when both are included.
                        arrayList.addAll(accountList);
                    }
                    sink.emit(arrayList);
                    sink.complete();
                    return;
                }
        }
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // owner must be a ProcessCameraProvider and payload a CameraX. kind is unused.
        return ProcessCameraProvider.a0000o00000o0((ProcessCameraProvider) owner, (CameraX) payload, completer);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        // Kinds 6 to 16 each map to one collector call, except 9, which is not listed. Any other
        // kind, 9 included, is treated as a CueGroup event.
        switch (kind) {
            case 6: {
                DefaultAnalyticsCollector.a0O0oO0O0oO((AnalyticsListener.EventTime) owner, (PlaybackParameters) payload, (AnalyticsListener) obj);
                return;
                }
            case 7: {
                DefaultAnalyticsCollector.a00000o00000o((AnalyticsListener.EventTime) owner, (TrackSelectionParameters) payload, (AnalyticsListener) obj);
                return;
                }
            case 8: {
                DefaultAnalyticsCollector.a0o0000o000((AnalyticsListener.EventTime) owner, (Player.Commands) payload, (AnalyticsListener) obj);
                return;
                }
            case 10: {
                DefaultAnalyticsCollector.a000O0o000O0o((AnalyticsListener.EventTime) owner, (AudioAttributes) payload, (AnalyticsListener) obj);
                return;
                }
            case 11: {
                DefaultAnalyticsCollector.a0O0Oo0O0Oo((AnalyticsListener.EventTime) owner, (Metadata) payload, (AnalyticsListener) obj);
                return;
                }
            case 12: {
                DefaultAnalyticsCollector.a000oo000oo((AnalyticsListener.EventTime) owner, (Tracks) payload, (AnalyticsListener) obj);
                return;
                }
            case 13: {
                DefaultAnalyticsCollector.a0o00o0o00o((AnalyticsListener.EventTime) owner, (KeyRequestInfo) payload, (AnalyticsListener) obj);
                return;
                }
            case 14: {
                DefaultAnalyticsCollector.a00OO00OO((AnalyticsListener.EventTime) owner, (List) payload, (AnalyticsListener) obj);
                return;
                }
            case 15: {
                DefaultAnalyticsCollector.oOooOoOooO((AnalyticsListener.EventTime) owner, (DeviceInfo) payload, (AnalyticsListener) obj);
                return;
                }
            case 16: {
                DefaultAnalyticsCollector.a00o0o00o0o((AnalyticsListener.EventTime) owner, (VideoSize) payload, (AnalyticsListener) obj);
                return;
                }
            default: {
                DefaultAnalyticsCollector.a0o0oo0o0oo((AnalyticsListener.EventTime) owner, (CueGroup) payload, (AnalyticsListener) obj);
                return;
                }
        }
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        InsetsApplier applier = (InsetsApplier) owner;
        WebsiteEditHolder holder = (WebsiteEditHolder) payload;
        // Insets are returned unchanged either way. ignoreInsets only skips applying them.
        if (applier.ignoreInsets) {
            return insets;
        }
        // The applier receives a new WebsiteEditHolder built from the payload holder, not the
        // payload holder itself.
        applier.applyInsets(insets, new WebsiteEditHolder(holder));
        return insets;
    }

    @Override // androidx.camera.core.impl.Config.OptionMatcher
    public boolean onOptionMatched(Config.Option option) {
        // owner must be a CaptureRequestOptions.Builder and payload a Config. kind is unused.
        return CaptureRequestOptions.Builder.a00000o00000o((CaptureRequestOptions.Builder) owner, (Config) payload, option);
    }

    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public void invoke(Object obj, FlagSet flagSet) {
        // Here owner must be the collector and payload the Player, unlike the single-argument
        // invoke, where owner is an EventTime.
        DefaultAnalyticsCollector.oOooooOooo((DefaultAnalyticsCollector) owner, (Player) payload, (AnalyticsListener) obj, flagSet);
    }
}
