/*
 * Holds a name and two booleans for a later call on the owner's local store, chosen by kind, and
 * on write sends that call's result to the ResponseWriter and flushes it.
 */
package app.bridge;

import app.sink.ResultSink;

import app.response.ResponseWriter;

public final class FlagCall implements ResultSink {
    public final int kind;
    public final StorePair owner;
    public final String name;
    public final boolean enabledA;
    public final boolean enabledB;

    public FlagCall(StorePair owner, String name, boolean enabledA, boolean enabledB, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.name = name;
        this.enabledA = enabledA;
        this.enabledB = enabledB;
    }

    @Override // app.sink.ResultSink
    public final void write(ResponseWriter sink) {
        // Kind 0 passes the name and both booleans to setDualFlag; any other kind sends the same
        // arguments, in the same order, to setTriState.
        switch (kind) {
            case 0: {
                    boolean enabledB = this.enabledB;
                    sink.write(owner.localStore.setDualFlag(name, enabledA, enabledB));
                    sink.flush();
                    return;
                }
            default: {
                    boolean enabledB = this.enabledB;
                    sink.write(owner.localStore.setTriState(name, enabledA, enabledB));
                    sink.flush();
                    return;
                }
        }
    }
}
