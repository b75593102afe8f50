/*
 * Wraps one of four deferred lookups on a StorePair and, when write is called, sends the result to
 * the ResponseWriter and flushes it. The kind code picks the lookup and fixes what the payload
 * must be: a BookmarkNode, an ArrayList, a BookMarkIcon or a BookMarkController. The last case
 * builds one combined list of PlaceholderItem rows from the local store's pending keys and the
 * remote store's suggestions, tagging each row with a type code.
 */
package app.bridge;

import app.sink.ResultSink;

import app.response.ResponseWriter;

import bookmark.BookMarkIcon;
import app.browser.model.PlaceholderItem;
import bookmark.BookMarkController;

import android.view.View;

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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import app.bookmark.model.BookmarkNode;
import app.bookmark.model.KeyedName;

public final class ListenerAdapter implements ResultSink {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ListenerAdapter(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // app.sink.ResultSink
    public void write(ResponseWriter sink) {
        // Kinds 0 to 2 each make a single store call; any kind outside them runs the list-building
        // branch below.
        switch (kind) {
            case 0: {
                    StorePair pair = (StorePair) owner;
                    sink.write(pair.localStore.getStatusCode((BookmarkNode) payload));
                    sink.flush();
                    return;
                }
            case 1: {
                    StorePair pair = (StorePair) owner;
                    sink.write(pair.localStore.isAllValid((ArrayList) payload));
                    sink.flush();
                    return;
                }
            case 2: {
                    StorePair pair = (StorePair) owner;
                    BookMarkIcon ic = (BookMarkIcon) payload;
                    sink.write(pair.localStore.matchAll(ic.firstValue, ic.secondValue, ic.thirdValue, ic.fourthValue));
                    sink.flush();
                    return;
                }
            default: {
                    StorePair pair = (StorePair) owner;
                    BookMarkController bookMarkController = (BookMarkController) payload;
                    // Rows go in a fixed order, the local section (header, then keys) before the
                    // remote suggestions; if neither flag is set the list is written empty.
                    ArrayList<PlaceholderItem> arrayList = new ArrayList<>();
                    if (bookMarkController.includeLocal) {
                        List<KeyedName> keyedNames = pair.localStore.getPending();
                        // Local rows are gathered in their own list so the header can be inserted
                        // at index 0 once the count is known.
                        ArrayList keyList = new ArrayList();
                        for (KeyedName keyedName : keyedNames) {
                            String label = keyedName.key;
                            PlaceholderItem placeholderItem = new PlaceholderItem();
                            // Type 1 marks a local key row, and only the key is copied into its
                            // text.
                            placeholderItem.text = label;
                            placeholderItem.type = 1;
                            keyList.add(placeholderItem);
                        }
                        // A header entry goes first when there are local entries
                        if (keyList.size() > 0) {
                            PlaceholderItem placeholderItem2 = new PlaceholderItem();
                            // Type 2 marks the header, which carries no text. Example: with two
                            // pending keys the section becomes header, key1, key2; with none, no
                            // header is added.
                            placeholderItem2.type = 2;
                            keyList.add(0, placeholderItem2);
                        }
                        arrayList.addAll(keyList);
                    }
                    if (bookMarkController.includeRemote) {
                        List<String> groupList = pair.remoteStore.fetchSuggestions(bookMarkController.remoteQuery);
                        ArrayList accountList = new ArrayList();
                        // The cast means the remote store must return an ArrayList, not just any
                        // List, or this line throws ClassCastException.
                        Iterator iterator2 = ((ArrayList) groupList).iterator();
                        while (iterator2.hasNext()) {
                            PlaceholderItem placeholderItem3 = new PlaceholderItem();
                            placeholderItem3.text = (String) iterator2.next();
                            // Type 3 marks a remote suggestion; suggestions keep the order in
                            // which the remote store returned them.
                            placeholderItem3.type = 3;
                            accountList.add(placeholderItem3);
                        }
                        arrayList.addAll(accountList);
                    }
                    sink.write(arrayList);
                    sink.flush();
                    return;
                }
        }
    }
}
