/*
 * Runs one key-based query on the local SettingsStore of a StorePair and writes the result to a
 * ResponseWriter, flushing after the write. Kinds 0 to 6 select specific lookups and any other
 * value reads getStoredFlag. The key is passed unchanged to whichever store method is chosen, so
 * how null or empty keys are handled is up to the store.
 */
package app.bridge;

import app.sink.ResultSink;

import app.response.ResponseWriter;

import com.bumptech.glide.a000OOo000OOo_2;

import java.util.ArrayList;
import java.util.List;

public final class StringQueryAction implements ResultSink {
    public final int kind;
    public final StorePair stores;
    public final String key;

    public StringQueryAction(StorePair stores, String key, int kind) {
        this.kind = kind;
        this.stores = stores;
        this.key = key;
    }

    @Override
    public final void write(ResponseWriter writer) {
        switch (this.kind) {
            case 0: {
                String key = this.key;
                writer.write(this.stores.localStore.isValidKey(key));
                writer.flush();
                return;
            }
            case 1: {
                String key = this.key;
                writer.write(this.stores.localStore.getFlagObject(key));
                writer.flush();
                return;
            }
            case 2: {
                String key = this.key;
                writer.write(this.stores.localStore.isStored(key));
                writer.flush();
                return;
            }
            case 3: {
                String key = this.key;
                writer.write(this.stores.localStore.readFlag(key));
                writer.flush();
                return;
            }
            case 4: {
                String key = this.key;
                List listByPrefix = this.stores.localStore.listByPrefix(key);
                // The toCookies result is written as returned, unlike kind 6, which copies its
                // converted list into a new ArrayList first.
                writer.write(a000OOo000OOo_2.toCookies(listByPrefix));
                writer.flush();
                return;
            }
            case 5: {
                String key = this.key;
                writer.write(this.stores.localStore.findFlag(key));
                writer.flush();
                return;
            }
            case 6: {
                String key = this.key;
                // listForKey's rows go through toRequestConfigs, the same converter that
                // ListQueryAction kind 4 applies to getAllKeys.
                List listForKey = this.stores.localStore.listForKey(key);
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(a000OOo000OOo_2.toRequestConfigs(listForKey));
                writer.write(arrayList);
                writer.flush();
                return;
            }
            // Also reached by negative or out-of-range kind values.
            default: {
                String key = this.key;
                writer.write(this.stores.localStore.getStoredFlag(key));
                writer.flush();
                return;
            }
        }
    }
}
