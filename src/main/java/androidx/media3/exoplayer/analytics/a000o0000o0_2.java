package androidx.media3.exoplayer.analytics;

import app.bridge.StorePair;
import app.response.ResponseWriter;
import app.sink.ResultSink;

import com.bumptech.glide.a000OOo000OOo_2;

/**
 * The app's list-by-flag request (kind 3): writes localStore.listByFlag(index, flag), its
 * BookmarkNode rows turned into the list's BookMarkItems (as StringQueryAction 4 does).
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
        writer.write(a000OOo000OOo_2.toCookies(this.stores.localStore.listByFlag(this.index, this.flag)));
        writer.flush();
    }
}
