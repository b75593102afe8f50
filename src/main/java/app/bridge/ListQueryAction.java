/*
 * Runs one parameterless query on the local SettingsStore of a StorePair, chosen by kind, and
 * writes the result to a ResponseWriter, flushing after the single write. Some branches copy
 * fields one by one into new model objects, and others hand the raw list to a000OOo000OOo_2
 * converters. Two branches write a single store value unchanged. Each call to write issues a fresh
 * store query, so the result reflects the store at that moment.
 */
package app.bridge;

import app.sink.ResultSink;

import app.response.ResponseWriter;

import app.bookmark.model.BookmarkDetail;
import model.EmptyItem;
import model.EventEntry;
import model.FilterRule;
import model.GroupEntry;
import model.GroupItem;
import entity.ScriptEntity;
import app.model.ScriptInfo;
import app.model.ScriptSettings;
import app.model.ScriptStamp;

import com.bumptech.glide.a000OOo000OOo_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ListQueryAction implements ResultSink {
    public final int kind;
    public final StorePair stores;

    /**
     * Kind values 0 to 7 select specific queries; anything else, including negatives, falls to the
     * snapshot branch.
     */
    public ListQueryAction(StorePair stores, int kind) {
        this.kind = kind;
        this.stores = stores;
    }

    @Override
    public final void write(ResponseWriter writer) {
        switch (this.kind) {
            case 0:
                writer.write(this.stores.localStore.isEnabled());
                writer.flush();
                return;

            case 1: {
                List recent = this.stores.localStore.getRecent();
                ArrayList arrayList = new ArrayList();
                ArrayList converted = new ArrayList();
                // The cast only tells the compiler the element type; an element that is not a
                // ScriptInfo throws ClassCastException when the loop reads it.
                for (ScriptInfo source : (List<ScriptInfo>) recent) {
                    EmptyItem mapped = new EmptyItem();
                    mapped.sourceUrl = source.sourceUrl;
                    mapped.fileName = source.fileName;
                    mapped.installTime = source.installTime;
                    mapped.runCount = source.runCount;
                    mapped.enabled = source.enabled;
                    mapped.sortOrder = source.sortOrder;
                    converted.add(mapped);
                }
                // Mapped items are collected first and then copied, so the written list is always
                // a new ArrayList, never the one the store returned.
                arrayList.addAll(converted);
                writer.write(arrayList);
                writer.flush();
                return;
            }

            case 2: {
                List entities = this.stores.localStore.getDefaults();
                ArrayList mapped = new ArrayList();
                Iterator iterator = entities.iterator();
                while (iterator.hasNext()) {
                    ScriptEntity entity = (ScriptEntity) iterator.next();
                    // Field names do not line up: namespace becomes id and description becomes
                    // path on the GroupItem.
                    String id = entity.namespace;
                    String name = entity.name;
                    String path = entity.description;
                    String version = entity.version;
                    boolean enabled = entity.enabled;
                    GroupItem item = new GroupItem();
                    item.id = id;
                    item.name = name;
                    item.path = path;
                    item.version = version;
                    item.enabled = enabled;
                    mapped.add(item);
                }
                writer.write(mapped);
                writer.flush();
                return;
            }

            case 3:
                // Written as returned, without conversion, like kind 0's isEnabled result.
                writer.write(this.stores.localStore.getLatestFlag());
                writer.flush();
                return;

            case 4: {
                List configs = this.stores.localStore.getAllKeys();
                ArrayList arrayList2 = new ArrayList();
                // The converter result is copied into a new ArrayList before writing.
                arrayList2.addAll(a000OOo000OOo_2.toRequestConfigs(configs));
                writer.write(arrayList2);
                writer.flush();
                return;
            }

            case 5: {
                List allEntries = this.stores.localStore.getAllEntries();
                ArrayList arrayList3 = new ArrayList();
                ArrayList converted2 = new ArrayList();
                // Only fileName and sortOrder of each ScriptStamp are carried over into the
                // GroupEntry.
                for (ScriptStamp source : (List<ScriptStamp>) allEntries) {
                    GroupEntry mapped = new GroupEntry();
                    mapped.fileName = source.fileName;
                    mapped.sortOrder = source.sortOrder;
                    converted2.add(mapped);
                }
                arrayList3.addAll(converted2);
                writer.write(arrayList3);
                writer.flush();
                return;
            }

            case 6: {
                List cached = this.stores.localStore.getCached();
                ArrayList arrayList4 = new ArrayList();
                // Same cached-list conversion as ListPayloadAction kind 1, but without calling
                // checkList first.
                arrayList4.addAll(a000OOo000OOo_2.toCacheCookies(cached));
                writer.write(arrayList4);
                writer.flush();
                return;
            }

            case 7: {
                List scriptSettings = this.stores.localStore.getHistory();
                ArrayList arrayList5 = new ArrayList();
                ArrayList converted3 = new ArrayList();
                for (ScriptSettings source : (List<ScriptSettings>) scriptSettings) {
                    FilterRule mapped = new FilterRule();
                    mapped.name = source.name;
                    mapped.sortOrder = source.sortOrder;
                    converted3.add(mapped);
                }
                arrayList5.addAll(converted3);
                writer.write(arrayList5);
                writer.flush();
                return;
            }

            default: {
                List snapshot = this.stores.localStore.getSnapshot();
                ArrayList arrayList6 = new ArrayList();
                Iterator iterator2 = snapshot.iterator();
                while (iterator2.hasNext()) {
                    BookmarkDetail detail = (BookmarkDetail) iterator2.next();
                    // Only details with parentUid 1 or 2 become entries; the two tests exclude
                    // each other, so each detail yields at most one item. Example: a snapshot with
                    // parentUid values 1, 2 and 5 writes two EventEntry items, with kind 1 and
                    // kind 2, and drops the third.
                    if (detail.parentUid == 1) {
                        int uid = detail.uid;
                        String url = detail.url;
                        String iconBase64 = detail.iconBase64;
                        String host = detail.host;
                        int level = detail.level;
                        String path = detail.path;
                        long rank = detail.rank;
                        EventEntry item = new EventEntry();
                        item.uid = uid;
                        // For parentUid 1, host goes to fileName, level to sortOrder, path to
                        // filter and rank to installTime, and url is kept as sourceUrl.
                        item.kind = 1;
                        item.sourceUrl = url;
                        item.icon = iconBase64;
                        item.fileName = host;
                        item.sortOrder = level;
                        item.filter = path;
                        item.installTime = rank;
                        arrayList6.add(item);
                    }
                    if (detail.parentUid == 2) {
                        int uid2 = detail.uid;
                        String iconBase64 = detail.iconBase64;
                        String host = detail.host;
                        int level = detail.level;
                        String path = detail.path;
                        long rank = detail.rank;
                        EventEntry item2 = new EventEntry();
                        item2.uid = uid2;
                        // parentUid 2 entries use the same field mapping as kind 1 but do not
                        // assign sourceUrl, since url is not read in this branch.
                        item2.kind = 2;
                        item2.icon = iconBase64;
                        item2.fileName = host;
                        item2.sortOrder = level;
                        item2.filter = path;
                        item2.installTime = rank;
                        arrayList6.add(item2);
                    }
                }
                // Entries keep the snapshot's order; an empty snapshot, or one with no parentUid 1
                // or 2 rows, writes an empty list.
                writer.write(arrayList6);
                writer.flush();
                return;
            }
        }
    }
}
