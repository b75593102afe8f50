/*
 * Defers one of two record calls on the owner's local store, each taking an index and two strings,
 * and writes the call's result to the ResponseWriter, then flushes it.
 */
package app.bridge;

import app.sink.ResultSink;

import app.response.ResponseWriter;

public final class QueryCall implements ResultSink {
    public final int kind;
    public final StorePair owner;
    public final int index;
    public final String first;
    public final String second;

    /**
     * Which constructor is used selects the call: putting the index before the strings sets kind
     * 0, which routes write to matchRecord.
     */
    public QueryCall(StorePair owner, int index, String first, String second) {
        this.kind = 0;
        this.owner = owner;
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override // app.sink.ResultSink
    public final void write(ResponseWriter sink) {
        switch (kind) {
            case 0: {
                    String second = this.second;
                    sink.write(owner.localStore.matchRecord(this.index, first, second));
                    sink.flush();
                    return;
                }
            default: {
                    int index = this.index;
                    sink.write(owner.localStore.updateRecord(index, first, this.second));
                    sink.flush();
                    return;
                }
        }
    }

    /**
     * Putting the strings before the index sets kind 1, which routes write to updateRecord with
     * the same three values.
     */
    public QueryCall(StorePair owner, String first, String second, int index) {
        this.kind = 1;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.index = index;
    }
}
