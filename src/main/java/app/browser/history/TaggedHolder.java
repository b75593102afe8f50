/*
 * Holds two untyped slots, primary and secondary, plus a kind code, and each method reads those
 * slots as different concrete types. With kind 8 from the int constructor it is an ordered
 * registry that maps names to converter entries. With any other kind from that constructor it is a
 * reference-counted lock table that pools released locks. Other constructors set it up as a Glide
 * fetch callback, a delegate callback holding a weakly referenced activity, or an action handler
 * whose start2 and stop branch on kind. A method called on a holder built for another role fails
 * with a ClassCastException.
 */
package app.browser.history;

import app.task.TaskBuilder;

import app.engine.SearchTextWatcher;
import app.engine.Placeholders;
import app.engine.SourceGenerator;

import model.GroupItem;
import app.cache.WriteLock;
import app.converter.ConverterEntry;
import app.device.VivoIdentifierHelper;
import app.dialog.DialogActionListener;
import app.holder.ItemListHolder;
import app.loader.AppSettings;
import app.dialog2.WebPageFragment;
import app.model2.BrowserItem;
import app.model2.BrowserItemGroup;
import app.model2.StringPair;
import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;
import app.browser.main3.ResultSink;
import java.util.Objects;

import adblock.database.MultiEntityInsertAdapter;

import android.app.Activity;

import com.bumptech.glide.load.data.DataFetcher;
import com.sdk.delegate.DelegateCallback;
import com.sdk.dispatch.CallbackDispatcher;
import com.sdk.util.ActivityUtils;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.xm.plugin_browser.database.XMBrowserDatabase;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TaggedHolder implements DataFetcher.DataCallback, ActionHandler, DelegateCallback, DialogActionListener {
    /**
     * Selects the branch in start2 and stop: 5 and 9 have their own cases, and every other value
     * takes the default case.
     */
    public final int kind;
    public Object primary;
    public Object secondary;

    public TaggedHolder(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    private final void noop() {}

    /**
     * Records the key once in the ordered primary list, because the contains check ignores
     * duplicates. It then returns the list stored in the map, creating and storing an empty one on
     * first use. Entries added through the returned list are the ones findMatchingValues later
     * reads.
     */
    public final synchronized List getKeyList(String key) {
        if (!((ArrayList<String>) primary).contains(key)) {
            ((ArrayList<String>) primary).add(key);
        }
        List list = ((HashMap<String, List>) secondary).get(key);
        if (list == null) {
            list = new ArrayList();
            ((HashMap<String, List>) secondary).put(key, list);
        }
        return list;
    }

    /**
     * Walks names in the order they were first registered. Names with no stored list are skipped.
     * Each result type appears once, in first-found order.
     */
    public final synchronized ArrayList findMatchingValues(Class keyClass, Class valueClass) {
        ArrayList result = new ArrayList();
        Iterator it = ((ArrayList<String>) primary).iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            List<ConverterEntry> list = ((HashMap<String, List>) secondary).get(name);
            if (list == null) {
                continue;
            }
            for (ConverterEntry converterEntry : list) {
                // Example: an entry with keyType Object and valueType String, queried with Integer
                // and CharSequence, passes both checks because Object accepts Integer and
                // CharSequence accepts String, so String is added.
                if (converterEntry.keyType.isAssignableFrom(keyClass) && valueClass.isAssignableFrom(converterEntry.valueType)
                        && !result.contains(converterEntry.valueType)) {
                    result.add(converterEntry.valueType);
                }
            }
        }
        return result;
    }

    @Override
    public void onLoadFailed(Exception e) {
        SourceGenerator fetcherReadyCallback = ((SourceGenerator) secondary);
        AppSettings appSettingsVar = (AppSettings) primary;
        AppSettings loadingData = fetcherReadyCallback.loadingData;
        // Only report failures of the request that is still current
        if (loadingData != null) {
            // This is an identity comparison, so a failure is dropped once the generator's current
            // request is null or a different object.
            if (loadingData == appSettingsVar) {
                SourceGenerator cacheGeneratorVar = ((SourceGenerator) secondary);
                AppSettings appSettingsVar2 = (AppSettings) primary;
                SearchTextWatcher callback = cacheGeneratorVar.callback;
                callback.onDataFetcherFailed(cacheGeneratorVar.originalKey, e, appSettingsVar2.fetcher, appSettingsVar2.fetcher.getDataSource());
            }
        }
    }

    /**
     * Decrements the lock's holder count under this object's monitor. The lock must exist and have
     * a count of at least 1, otherwise requireNonNull or the IllegalStateException stops the call.
     * Example: a count of 2 becomes 1 and the entry stays; a count of 1 becomes 0, and the lock is
     * removed and offered to the pool.
     */
    public void releaseLock(String safeKey) {
        WriteLock writeLock;
        synchronized (this) {
            writeLock = (WriteLock) ((HashMap) primary).get(safeKey);
            Objects.requireNonNull(writeLock, "Argument must not be null");
            int held = writeLock.interestedThreads;
            if (held < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + writeLock.interestedThreads);
            }
            int remaining = held - 1;
            writeLock.interestedThreads = remaining;
            if (remaining == 0) {
                WriteLock removed = (WriteLock) ((HashMap) primary).remove(safeKey);
                // Checks that the map still held the same lock object that was just decremented.
                if (!removed.equals(writeLock)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + writeLock + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
                // Keep a small pool of released locks for reuse
                MultiTaskDispatcher multiTaskDispatcher = (MultiTaskDispatcher) secondary;
                // Pool access is serialised on the deque's own monitor, and the size check caps
                // the pool at 10 locks; any further released locks are simply dropped.
                synchronized (((ArrayDeque) multiTaskDispatcher.target)) {
                    if (((ArrayDeque) multiTaskDispatcher.target).size() < 10) {
                        ((ArrayDeque) multiTaskDispatcher.target).offer(removed);
                    }
                }
            }
        }
        // Unlocking happens after leaving the monitor. The local reference stays usable even
        // though the lock is no longer in the map.
        writeLock.lock.unlock();
    }

    @Override
    public void onDataReady(Object data) {
        // Applies the same current-request check as onLoadFailed before it touches the result.
        SourceGenerator fetcherReadyCallback = ((SourceGenerator) secondary);
        AppSettings appSettingsVar = (AppSettings) primary;
        AppSettings loadingData = fetcherReadyCallback.loadingData;
        // Only handle results of the request that is still current
        if (loadingData != null) {
            if (loadingData == appSettingsVar) {
                SourceGenerator cacheGeneratorVar = ((SourceGenerator) secondary);
                AppSettings appSettingsVar2 = (AppSettings) primary;
                Placeholders diskCacheStrategy = cacheGeneratorVar.helper.diskCacheStrategy;
                // Null data, or data from a source the disk cache strategy will not cache, goes
                // straight to the callback with the request's source key.
                if (data == null || !diskCacheStrategy.isDataCacheable(appSettingsVar2.fetcher.getDataSource())) {
                    SearchTextWatcher callback = cacheGeneratorVar.callback;
                    callback.onDataFetcherReady(appSettingsVar2.sourceKey, data, appSettingsVar2.fetcher, appSettingsVar2.fetcher.getDataSource(), cacheGeneratorVar.originalKey);
                    return;
                }
                // Cacheable data is parked on the generator and the callback is asked to
                // reschedule with argument 2, instead of being delivered here.
                cacheGeneratorVar.dataToCache = data;
                cacheGeneratorVar.callback.reschedule(2);
            }
        }
    }

    @Override
    public final void start2() {
        // Kind 5 does nothing here; its work is done in stop.
        switch (this.kind) {
            case 5:
                break;
            case 9:
                MainMultiWebActivity mainMultiWebActivity = (MainMultiWebActivity) this.secondary;
                // Clears web storage for the activity in the secondary slot, using the list held
                // in primary.
                com.bumptech.glide.a000OOo000OOo_2.clearWebStorage(mainMultiWebActivity, (ArrayList) this.primary);
                break;
            default:
                MainScriptListActivity activity5 = (MainScriptListActivity) this.secondary;
                int sortMode = MainScriptListActivity.DEFAULT_SORT_MODE;
                activity5.refreshList();
                break;
        }
    }

    @Override
    public void stop() {
        // Kind 5 inserts or updates the item in the fragment's group list.
        switch (this.kind) {
            case 5:
                // Merge the item into its group, creating the group when missing
                BrowserItem browserItem = (BrowserItem) this.primary;
                String groupName = browserItem.groupName;
                String groupKey = browserItem.groupKey;
                ArrayList<BrowserItemGroup> groups = ((WebPageFragment) this.secondary).urlGroups;
                BrowserItemGroup promptViewHolder = null;
                Iterator<BrowserItemGroup> it = groups.iterator();
                while (it.hasNext()) {
                    BrowserItemGroup next = it.next();
                    // A group matches only when both its key and its name are equal to the item's.
                    if (next.key.equals(groupKey) && next.name.equals(groupName)) {
                        promptViewHolder = next;
                        break;
                    }
                }
                if (promptViewHolder != null) {
                    ArrayList<Object> items = promptViewHolder.items;
                    BrowserItem existing = null;
                    Iterator<Object> it2 = items.iterator();
                    while (it2.hasNext()) {
                        Object next2 = it2.next();
                        if (next2 instanceof BrowserItem) {
                            BrowserItem candidate = (BrowserItem) next2;
                            // Entries that are not BrowserItem are skipped. A match needs the same
                            // group key, group name and item key.
                            if (candidate.groupKey.equals(groupKey) && candidate.groupName.equals(groupName)
                                    && candidate.itemKey.equals(browserItem.itemKey)) {
                                existing = candidate;
                                break;
                            }
                        }
                    }
                    if (existing != null) {
                        // Only value and extra are copied, so the existing object keeps its place
                        // in the list.
                        existing.value = browserItem.value;
                        existing.extra = browserItem.extra;
                    } else {
                        items.add(browserItem);
                    }
                } else {
                    // When no group matches, a new group is appended at the end with this item as
                    // its only entry.
                    promptViewHolder = new BrowserItemGroup();
                    promptViewHolder.items = new ArrayList();
                    promptViewHolder.key = groupKey;
                    promptViewHolder.name = groupName;
                    promptViewHolder.items.add(browserItem);
                    groups.add(promptViewHolder);
                }
                break;
            case 9:
                ArrayList clearTypes = com.bumptech.glide.a000OOo000OOo_2.getDataClearTypes();
                // The fetched clear types replace the list set by the constructor, so later start2
                // calls use them.
                this.primary = clearTypes;
                com.bumptech.glide.a000OOo000OOo_2.clearBrowserData((MainMultiWebActivity) this.secondary, clearTypes);
                break;
            default:
                VivoIdentifierHelper vivoAppManager = VivoIdentifierHelper.getInstance();
                GroupItem groupItem = (GroupItem) this.primary;
                // Deletes the app data identified by the group item's name and id, then reloads
                // every entry.
                StringPair appInfo = new StringPair(groupItem.name, groupItem.id);
                VivoIdentifierHelper.deleteAppData(vivoAppManager.context, appInfo, true);
                ItemListHolder appSettingsManager = VivoIdentifierHelper.entryCache;
                ArrayList appInfoList = VivoIdentifierHelper.loadAllEntries();
                ArrayList cachedList = appSettingsManager.items;
                // The cached list is refilled in place rather than replaced, so anything holding
                // that list object sees the new entries.
                cachedList.clear();
                cachedList.addAll(appInfoList);
                break;
        }
    }

    @Override
    public void accept(Object consumer) {
        // Forwards only when both slots are non-null; the primary slot is checked for null but is
        // not otherwise used.
        if (((TaskBuilder) this.primary) != null && ((ResultSink) this.secondary) != null) {
            ((ResultSink) this.secondary).deliver(consumer);
        }
    }

    @Override
    public void st() {
        CallbackDispatcher.st((String) this.secondary);
        // get() returns null once the activity has been collected, and that null is passed on as
        // it is.
        ActivityUtils.st((Activity) ((WeakReference) this.primary).get());
    }

    /**
     * Leaves both slots null and ignores the boolean.
     */
    public TaggedHolder(int kind, boolean z) {
        this.kind = kind;
    }

    /**
     * The first object goes into secondary and the second into primary; the boolean is ignored.
     */
    public TaggedHolder(Object obj, Object obj2, int i, boolean z) {
        this.kind = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    @Override
    public void st(String str) {
        CallbackDispatcher.st((String) this.secondary, str);
        ActivityUtils.st((Activity) ((WeakReference) this.primary).get());
    }

    public TaggedHolder(int kind) {
        this.kind = kind;
        // Kind 8 builds the name registry, and every other kind builds the lock table with a
        // dispatcher whose target holds the pool.
        switch (kind) {
            case 8:
                this.primary = new ArrayList();
                this.secondary = new HashMap();
                return;
            default:
                this.primary = new HashMap();
                this.secondary = new MultiTaskDispatcher(6);
                return;
        }
    }

    /**
     * Kind 0 keeps the database in primary and a new insert adapter, built with 14, in secondary.
     */
    public TaggedHolder(XMBrowserDatabase database) {
        this.kind = 0;
        this.primary = database;
        this.secondary = new MultiEntityInsertAdapter(14);
    }

    public TaggedHolder(TTDelegateActivity activity, String str) {
        this.kind = 6;
        this.secondary = str;
        // A weak reference does not keep the activity reachable, which is why the st methods may
        // see null.
        this.primary = new WeakReference(activity);
    }

    public TaggedHolder(MainMultiWebActivity mainMultiWebActivity) {
        this.kind = 9;
        this.secondary = mainMultiWebActivity;
        // Starts with an empty list, which stop replaces with the fetched clear types.
        this.primary = new ArrayList();
    }
}
