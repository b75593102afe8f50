/*
 * Sends a caller-supplied list to the local SettingsStore of a StorePair and writes one result to
 * a ResponseWriter, flushing after the write. Kind 0 asks isListEmpty, and kind 1 runs checkList
 * and returns the converted cached list. Any other kind turns BookmarkRequest items into
 * BookmarkDetail rows and writes countItems for them.
 */
package app.bridge;

import app.sink.ResultSink;

import app.response.ResponseWriter;

import app.bookmark.model.BookmarkDetail;
import app.browser.history2.SettingsStore;
import app.dto.BookmarkRequest;

import com.bumptech.glide.a000OOo000OOo_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ListPayloadAction implements ResultSink {
    public final int kind;
    public final StorePair stores;
    public final List items;

    public ListPayloadAction(StorePair stores, List items, int kind) {
        this.kind = kind;
        this.stores = stores;
        this.items = items;
    }

    @Override
    public final void write(ResponseWriter writer) {
        switch (this.kind) {
            case 0:
                writer.write(this.stores.localStore.isListEmpty(this.items));
                writer.flush();
                return;
            case 1:
                SettingsStore store = this.stores.localStore;
                // checkList runs before getCached is read, and the converted result is copied into
                // a new ArrayList before writing.
                store.checkList(this.items);
                List cached = store.getCached();
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(a000OOo000OOo_2.toCacheCookies(cached));
                writer.write(arrayList);
                writer.flush();
                return;
            default:
                ArrayList bookmarks = new ArrayList();
                Iterator iterator = this.items.iterator();
                while (iterator.hasNext()) {
                    // Every element must be a BookmarkRequest or the cast throws; an empty list
                    // still reaches countItems, as an empty list.
                    BookmarkRequest request = (BookmarkRequest) iterator.next();
                    String url = request.url;
                    String iconBase64 = request.iconBase64;
                    String host = request.host;
                    String path = request.path;
                    BookmarkDetail detail = new BookmarkDetail();
                    // parentUid 1 is the value that ListQueryAction's default branch turns into
                    // kind-1 EventEntry items.
                    detail.parentUid = 1;
                    detail.url = url;
                    detail.iconBase64 = iconBase64;
                    detail.host = host;
                    detail.level = 0;
                    detail.path = path;
                    // The rank is read per item, so entries built within the same millisecond
                    // share a rank.
                    detail.rank = System.currentTimeMillis();
                    detail.pinned = true;
                    detail.visible = true;
                    bookmarks.add(detail);
                }
                writer.write(this.stores.localStore.countItems(bookmarks));
                writer.flush();
                return;
        }
    }
}
