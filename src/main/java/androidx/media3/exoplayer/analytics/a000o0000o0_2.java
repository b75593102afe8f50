package androidx.media3.exoplayer.analytics;

import app.bridge.StorePair;
import app.response.ResponseWriter;
import app.sink.ResultSink;

/**
 * The app's list-by-flag request (kind 3): writes localStore.listByFlag(index, flag).
 */
public final class a000o0000o0_2 implements ResultSink {
    public final StorePair stores;
    public final int index;
    public final boolean flag;
    public final int kind;

    public a000o0000o0_2(StorePair stores, int index, boolean flag, int kind) {
        this.stores = stores;
        this.index = index;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void write(ResponseWriter writer) {
        writer.write(this.stores.localStore.listByFlag(this.index, this.flag));
        writer.flush();
    }
}
