/*
 * Answers one index-keyed query against the local SettingsStore of a StorePair and writes that
 * single result to a ResponseWriter, flushing right after. The operation code picks the store
 * method: codes 0 to 3 map to specific lookups and every other value goes to getSlotFlag.
 */
package app.bridge;

import app.sink.ResultSink;

import app.response.ResponseWriter;

public final class IndexedResultAction implements ResultSink {
    public final int operation;
    public final StorePair stores;
    public final int index;

    public IndexedResultAction(StorePair stores, int index, int operation) {
        this.operation = operation;
        this.stores = stores;
        this.index = index;
    }

    @Override
    public final void write(ResponseWriter writer) {
        switch (this.operation) {
            case 0:
                int i = this.index;
                writer.write(this.stores.localStore.isSlotSet(i));
                writer.flush();
                return;

            case 1:
                int j = this.index;
                writer.write(this.stores.localStore.getBoolValue(j));
                writer.flush();
                return;

            case 2:
                int k = this.index;
                writer.write(this.stores.localStore.getOptionalFlag(k));
                writer.flush();
                return;

            case 3:
                int l = this.index;
                writer.write(this.stores.localStore.isIndexValid(l));
                writer.flush();
                return;

            // Reached by any operation outside 0 to 3, including negative codes, so an unknown
            // code still produces a getSlotFlag answer.
            default:
                int m = this.index;
                writer.write(this.stores.localStore.getSlotFlag(m));
                writer.flush();
                return;
        }
    }
}
